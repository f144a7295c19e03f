package com.calneno.common.util;

import java.io.File;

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
            if (f.isDirectory()) {
                if (f.getAbsolutePath().equalsIgnoreCase(path)) {
                    System.out.println("ABORTED");
                    return;
                }
            }
        }

        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                delete(c);
            }

            if (f.listFiles().length < 1) {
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
