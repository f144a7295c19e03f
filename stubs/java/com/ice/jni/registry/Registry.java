/*
 * Stand-in for the unserved com.ice.jni.registry library: the root keys of an in-memory,
 * map-backed registry tree (no native Windows registry is used). Where the system property
 * "com.ice.jni.registry.file" names a file in the registry editor's text form (.reg, UTF-8:
 * "[HKEY_...\key]" sections with "name"="text" and "name"=dword:hex lines), the tree starts from
 * that file and every change is written back to it, as a machine's registry keeps its contents.
 */
package com.ice.jni.registry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Registry {

    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
    public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");
    public static final RegistryKey HKEY_USERS = new RegistryKey("HKEY_USERS");

    private static final String FILE = System.getProperty("com.ice.jni.registry.file");
    private static final Pattern VALUE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"=(?:\"((?:[^\"\\\\]|\\\\.)*)\"|dword:([0-9a-fA-F]{1,8}))");

    static {
        try {
            if (FILE != null && Files.exists(Path.of(FILE))) {
                load();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Registry() {
    }

    private static void load() throws IOException {
        RegistryKey key = null;
        for (String line : Files.readAllLines(Path.of(FILE))) {
            Matcher value = VALUE.matcher(line.trim());
            if (line.startsWith("[") && line.endsWith("]")) {
                String[] names = line.substring(1, line.length() - 1).split("\\\\");
                key = root(names[0]);
                for (int i = 1; i < names.length; i++) {
                    key = key.child(names[i]);
                }
            } else if (key != null && value.matches()) {
                String name = value.group(1).replaceAll("\\\\(.)", "$1");
                if (value.group(2) != null) {
                    key.putValue(name, new RegStringValue(key, name, value.group(2).replaceAll("\\\\(.)", "$1")));
                } else {
                    int data = Integer.parseUnsignedInt(value.group(3), 16);
                    key.putValue(name, new RegDWordValue() {
                        public int getData() {
                            return data;
                        }
                    });
                }
            }
        }
    }

    private static RegistryKey root(String name) {
        for (RegistryKey root : new RegistryKey[] {HKEY_LOCAL_MACHINE, HKEY_CURRENT_USER, HKEY_USERS}) {
            if (root.getName().equalsIgnoreCase(name)) {
                return root;
            }
        }
        throw new IllegalArgumentException("unknown root key " + name + " in " + FILE);
    }

    /** Writes the whole tree back to the file, if there is one. */
    static synchronized void save() {
        if (FILE == null) {
            return;
        }
        StringBuilder out = new StringBuilder("Windows Registry Editor Version 5.00\n");
        HKEY_LOCAL_MACHINE.write(out);
        HKEY_CURRENT_USER.write(out);
        HKEY_USERS.write(out);
        try {
            Files.writeString(Path.of(FILE), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
