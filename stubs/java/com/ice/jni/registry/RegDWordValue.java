/*
 * Stand-in for the unserved com.ice.jni.registry library: a 32-bit value. Callers only test for
 * and read this type and never create one, so it declares the reader alone.
 */
package com.ice.jni.registry;

public abstract class RegDWordValue extends RegistryValue {

    public abstract int getData();
}
