/*
 * Stand-in for the unserved com.ice.jni.registry library: a failed registry operation.
 */
package com.ice.jni.registry;

public class RegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    RegistryException(String message) {
        super(message);
    }
}
