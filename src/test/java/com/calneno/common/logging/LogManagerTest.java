/*
 * Runs a small logging program in a child JVM with LD_LOG pointing at a log file that already
 * holds just over 1 MiB, then checks the console output, the new log file and the rolled-over
 * copy. The main method logs at debug, then info, then switches to file-only mode and logs an
 * error, so the order of the lines shows which destinations each call reached.
 */
package com.calneno.common.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogManagerTest {

    /** A program that logs, run by the test in its own JVM so LD_LOG is read at start as in use. */
    public static void main(String[] args) {
        Logger log = LogManager.getLogger(LogManagerTest.class);
        log.debug("dropped");
        log.info("to console and file");
        LogManager.init(LogManager.Mode.FILE);
        log.error("file only");
    }

    @Test
    void loggersWriteWhereLdLogPointsAndRotatePastOneMiB(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("logs/app.log");
        Files.createDirectories(log.getParent());
        // One byte past 1 MiB, so the child's logging must move this content unchanged to app.log1
        // and start app.log afresh.
        Files.writeString(log, "x".repeat(1024 * 1024 + 1));

        Process program = TestRun.java(dir.toFile(), "-DLD_LOG=" + log, LogManagerTest.class.getName());
        String console = new String(program.getInputStream().readAllBytes());
        assertEquals(0, program.waitFor());

        String category = " (" + LogManagerTest.class.getName() + ":?) - ";
        // The console gets the LD_LOG path line, the info line and the file-only banner but not
        // the later error; debug appears nowhere, and the file ends its lines with CRLF where the
        // console uses LF.
        assertTrue(console.matches("LD Log: " + log + "\n\\S+ INFO\\Q" + category + "\\Eto console and file\nLogManager Init:  FILE ONLY MODE\n"), console);
        assertTrue(Files.readString(log).matches("\\S+ INFO\\Q" + category + "\\Eto console and file\r\n\\S+ ERROR\\Q" + category + "\\Efile only\r\n"));
        assertEquals(1024 * 1024 + 1, Files.size(dir.resolve("logs/app.log1")));
    }
}
