/*
 * Stand-in for the unserved com.ice.jni.registry library: the root keys of an in-memory,
 * map-backed registry tree (no native Windows registry is used).
 */
package com.ice.jni.registry;

public final class Registry {

    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
    public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");
    public static final RegistryKey HKEY_USERS = new RegistryKey("HKEY_USERS");

    private Registry() {
    }
}
