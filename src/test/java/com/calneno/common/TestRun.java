package com.calneno.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a job as a user would: a main in its own JVM (for mains that end in System.exit), or code
 * in this JVM with its console output caught.
 */
public final class TestRun {

    /** Starts java with this test class path in dir; stderr is merged into stdout. */
    public static Process java(File dir, String... args) throws Exception {
        // Taking java from java.home runs the child on the same JDK as the tests, and the class
        // path is passed through unchanged.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(args));
        // The caller must read the merged output, or the child can block once the pipe fills.
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    }

    /** Everything job prints to System.out. */
    public static String stdout(Callable<?> job) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on. System.out is global, so anything other threads print meanwhile is
        // caught as well.
        System.setOut(new PrintStream(out, true));
        try {
            job.call();
        } finally {
            // The console is restored even when the job throws. In that case the exception
            // propagates and the caught output is lost.
            System.setOut(console);
        }
        // Decodes with the default charset, the same one the PrintStream used to encode.
        return out.toString();
    }
}
