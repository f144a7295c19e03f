/*
 * Stand-in for the unserved com.ice.jni.registry library: one key of an in-memory registry tree.
 * Subkeys and values are held in maps whose names compare case-insensitively and enumerate in
 * sorted order, as in the Windows registry.
 */
package com.ice.jni.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class RegistryKey {

    private final String path;
    private final ConcurrentNavigableMap<String, RegistryKey> subKeys = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ConcurrentNavigableMap<String, RegistryValue> values = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);

    RegistryKey(String path) {
        this.path = path;
    }

    /** Walks a backslash-separated path below this key; empty segments are skipped, so "" gives this key. */
    public RegistryKey openSubKey(String subKeyPath) throws NoSuchKeyException {
        RegistryKey key = this;
        for (String name : subKeyPath.split("\\\\")) {
            if (name.isEmpty()) {
                continue;
            }
            RegistryKey next = key.subKeys.get(name);
            if (next == null) {
                throw new NoSuchKeyException("no key " + key.path + "\\" + name);
            }
            key = next;
        }
        return key;
    }

    /** The in-memory tree has no access control, so the access mask does not restrict the key. */
    public RegistryKey openSubKey(String subKeyPath, int access) throws NoSuchKeyException {
        return openSubKey(subKeyPath);
    }

    public RegistryValue getValue(String valueName) throws RegistryException {
        RegistryValue value = values.get(valueName);
        if (value == null) {
            throw new RegistryException("no value " + valueName + " in " + path);
        }
        return value;
    }

    public String getStringValue(String valueName) throws RegistryException {
        RegistryValue value = getValue(valueName);
        if (!(value instanceof RegStringValue)) {
            throw new RegistryException("value " + valueName + " in " + path + " is not a string");
        }
        return ((RegStringValue) value).getData();
    }

    /** Stores the value under valueName, replacing any value of that name. */
    public void setValue(String valueName, RegistryValue value) {
        putValue(valueName, value);
        Registry.save();
    }

    void putValue(String valueName, RegistryValue value) {
        values.put(valueName, value);
    }

    /** The named direct subkey, created if missing (used when the tree is loaded). */
    RegistryKey child(String name) {
        return subKeys.computeIfAbsent(name, n -> new RegistryKey(path + "\\" + n));
    }

    String getName() {
        return path;
    }

    /** Appends this key and everything below it in the registry editor's text form. */
    void write(StringBuilder out) {
        out.append("\n[").append(path).append("]\n");
        values.forEach((name, value) -> out.append('"').append(escape(name)).append("\"=").append(value instanceof RegStringValue
                ? '"' + escape(((RegStringValue) value).getData()) + '"' : String.format("dword:%08x", ((RegDWordValue) value).getData())).append('\n'));
        subKeys.values().forEach(key -> key.write(out));
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Removes the named direct subkey together with everything below it. */
    public void deleteSubKey(String subKeyName) throws NoSuchKeyException {
        if (subKeys.remove(subKeyName) == null) {
            throw new NoSuchKeyException("no key " + path + "\\" + subKeyName);
        }
        Registry.save();
    }

    /** Names of the direct subkeys, as a snapshot. */
    public Enumeration<String> keyElements() {
        return Collections.enumeration(new ArrayList<>(subKeys.keySet()));
    }

    /** Names of the values, as a snapshot. */
    public Enumeration<String> valueElements() {
        return Collections.enumeration(new ArrayList<>(values.keySet()));
    }
}
