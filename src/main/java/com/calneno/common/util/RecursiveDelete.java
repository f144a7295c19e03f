package com.calneno.common.util;

import java.io.File;
import java.nio.file.Files;

public abstract class RecursiveDelete {

    public static void delete(final File f) {
        final String[] paths2Protect = new String[]{
                "c:\\",
                "c:\\Windows",
                "c:\\Program Files",
                "/",
                "/opt",
                "/etc",
                "/home",
                "/root",
                "/lib",
                "/Users"
        };

        for (final String path : paths2Protect) {
            // Applied at every level of the recursion, so a protected directory reached from a
            // parent is also kept. Paths compare case-insensitively against the absolute path.
            if (f.isDirectory()) {
                if (f.getAbsolutePath().equalsIgnoreCase(path)) {
                    System.out.println("ABORTED");
                    return;
                }
            }
        }

        // A symbolic link is deleted itself, never followed, so what it points to stays.
        if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
            File[] children = f.listFiles();
            // listFiles is null when the directory cannot be read; then it is left in place
            for (File c : children != null ? children : new File[0]) {
                delete(c);
            }

            // The directory is removed only once it is empty, so a child that could not be deleted
            // keeps its parent in place.
            if (children != null && f.listFiles().length < 1) {
                f.delete();
            }
        } else {
            f.delete();
        }
    }


    public static void main(String[] args) {
        delete(new File("c:\\temp\\nested"));
    }
}
