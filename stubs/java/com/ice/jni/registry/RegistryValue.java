/*
 * Stand-in for the unserved com.ice.jni.registry library: base type of the values stored in a
 * RegistryKey.
 */
package com.ice.jni.registry;

public abstract class RegistryValue {
}
