/*
 * Stand-in for the unserved com.ice.jni.registry library: a key that does not exist.
 */
package com.ice.jni.registry;

public class NoSuchKeyException extends RegistryException {

    private static final long serialVersionUID = 1L;

    NoSuchKeyException(String message) {
        super(message);
    }
}
