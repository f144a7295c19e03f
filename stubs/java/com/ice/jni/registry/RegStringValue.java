/*
 * Stand-in for the unserved com.ice.jni.registry library: a string value. Where it is stored is
 * decided by RegistryKey.setValue; the key and name given here only mirror that call.
 */
package com.ice.jni.registry;

public final class RegStringValue extends RegistryValue {

    private final String data;

    public RegStringValue(RegistryKey key, String name, String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
