/*
 * Runs external commands and lets a caller-supplied function turn the finished process into a
 * result. Every public path ends in executeProcess(String[], Function), which starts the command,
 * captures stdout and stderr on daemon threads, and waits for exit. Only on exit code 0 does it
 * apply the function, to a wrapper that replays the captured output. Other overloads only build
 * the argument array, and executeCommands runs several shell commands in turn.
 */
package com.calneno.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.Function;

public abstract class ProcessUtil {

    /**
     * Returns null when the command exits non-zero or when function is null.
     */
    public static <T> T executeProcess(final String[] command, final Function<Process, T> function) throws Exception {
        Process p = null;
        T result = null;

        try {
            p = Runtime.getRuntime().exec(command);

            //  stdout and stderr are read while the command runs, so a full pipe cannot stall it;
            //  the function reads what they gave
            final Process process = p;
            final FutureTask<byte[]> stdout = readInBackground(p.getInputStream());
            final FutureTask<byte[]> stderr = readInBackground(p.getErrorStream());

            //  waiting for command completion
            if (p.waitFor() == 0) {
                if (function != null) {
                    // Each getInputStream or getErrorStream call returns a new stream over the
                    // captured bytes, starting from the beginning; stdin and process control go to
                    // the real process.
                    result = function.apply(new Process() {
                        @Override public OutputStream getOutputStream() { return process.getOutputStream(); }
                        @Override public InputStream getInputStream() { return readBytes(stdout); }
                        @Override public InputStream getErrorStream() { return readBytes(stderr); }
                        @Override public int waitFor() throws InterruptedException { return process.waitFor(); }
                        @Override public int exitValue() { return process.exitValue(); }
                        @Override public void destroy() { process.destroy(); }
                    });
                }
            }
        } finally {
            if (p != null) {
                if (p.isAlive()) {
                    // A process is still alive here only if waitFor did not return normally, so it
                    // is killed rather than left running.
                    p.destroyForcibly();
                }
            }
        }

        return result;
    }

    private static FutureTask<byte[]> readInBackground(final InputStream in) {
        final FutureTask<byte[]> read = new FutureTask<>(in::readAllBytes);
        final Thread thread = new Thread(read);
        // Daemon threads cannot hold the JVM open while they are blocked on a stream.
        thread.setDaemon(true);
        thread.start();
        return read;
    }

    /**
     * Blocks until the background read finishes; a read failure or an interruption surfaces as
     * IllegalStateException.
     */
    private static InputStream readBytes(final FutureTask<byte[]> read) {
        try {
            return new ByteArrayInputStream(read.get());
        } catch (final Exception exp) {
            throw new IllegalStateException(exp);
        }
    }

    public static void executeProcess(final String pathToExecutable, final String method, final String command) throws Exception {
        executeProcess(pathToExecutable, method, command, null);
    }

    public static <T> T executeProcess(final String pathToExecutable, final String method, final String command, final Function<Process, T> function) throws Exception {
        T result = null;

        final List<String> list = new ArrayList<>();

        // Without an executable nothing runs and null is returned; a null method or command is
        // left out, so ("ls", null, "-l") runs {"ls", "-l"}.
        if (pathToExecutable != null) {
            list.add(pathToExecutable);
            if (method != null) {
                list.add(method);
            }

            if (command != null) {
                list.add(command);
            }

            result = executeProcess(list.stream().toArray(String[]::new), function);
        }

        return result;
    }

    /**
     * @return
     * <ul>
     *     <li>an integer with -1 for error and the process return code when no error was encountered</li>
     * </ul>
     */
    public static int executeProcess(final String ... commands) throws Exception {
        final Integer result = executeProcess(commands, p -> {
            return p.exitValue();
        });

        // The function runs only after exit code 0, so this returns 0 on success and -1 for any
        // non-zero exit.
        return result != null ? result : -1;
    }

    public static int executeProcess(final String commands) throws Exception {
        // The whole string is one array element, which Runtime.exec takes as the program name
        // without splitting on spaces.
        final Integer result = executeProcess(new String[] {commands}, p -> {
            return p.exitValue();
        });

        return result != null ? result : -1;
    }

    public static int executeWithShell(final String command) throws Exception {
        return executeProcess(OS.toShellCommand(command, true));
    }

    public static <T> T executeWithShell(final String command, final Function<Process, T> function) throws Exception {
        return executeProcess(OS.toShellCommand(command, true), function);
    }

    public static boolean executeCommands(final String ... commands) throws Exception {
        boolean result = false;

        boolean[] data = null;

        if (commands != null) {
            if (commands.length > 0) {
                //  build a bool array that contains the result of the command executions
                data = new boolean[commands.length];

                //   execute the commands
                int i = 0;
                // Every command runs, even after an earlier one fails.
                for (final String command : commands) {
                    final int returnCode = executeWithShell(command);
                    data[i++] = returnCode == 0;
                }
            }
        }

        //  now evaluate data
        if (data != null) {
            // result stays true only if every command returned 0; null or empty input leaves it
            // false.
            for (final boolean b : data) {
                result = b;
                if (!b) {
                    break;
                }
            }
        }

        return result;
    }

    public static final class StringResult implements Function<Process, String> {
        @Override
        public String apply(final Process process) {
            String result = null;
            //  extract output of command execution
            try (final InputStream stdout = process.getInputStream()) {
                try (final ByteArrayOutputStream tmp = new ByteArrayOutputStream()) {
                    new Pipe(stdout, tmp).go();
                    // The captured stdout goes through Pipe into tmp and is decoded with the
                    // platform default charset; on any failure the trace is printed and null is
                    // returned.
                    result = tmp.toString();
                }
            } catch (final Exception exp) {
                exp.printStackTrace();
            }

            return result;
        }
    }
}
