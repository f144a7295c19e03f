/*
 * Covers two JetpackInterfaceBO helpers: the server status kept as plain text in a file under the
 * jetpack folder, and the lookup of the running Tomcat's process id. The status case writes,
 * overwrites and hand-edits that file to see how getStatus parses it. The process case starts a
 * minimal Tomcat in a separate JVM and compares its pid.
 */
package com.calneno.common.business.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calneno.common.TestRun;
import com.calneno.common.constants.tomcat.TomcatConstants.TomcatServerStatus;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JetpackInterfaceBOTest {

    @Test
    void statusFileIsWrittenAndReadBack() throws Exception {
        Path file = Path.of(JetpackInterfaceBO._JETPACK_DIR, JetpackInterfaceBO._STATUS_FILE);

        JetpackInterfaceBO.setStatus(TomcatServerStatus.STARTING);
        JetpackInterfaceBO.setStatus(TomcatServerStatus.STARTED);
        assertEquals("STARTED", Files.readString(file));
        assertEquals(TomcatServerStatus.STARTED, JetpackInterfaceBO.getStatus());

        // A lowercase name padded with whitespace still reads as STOPPING. An unrecognised word,
        // or a missing file, reads as UNKNOWN.
        Files.writeString(file, " stopping\n");
        assertEquals(TomcatServerStatus.STOPPING, JetpackInterfaceBO.getStatus());
        Files.writeString(file, "halted");
        assertEquals(TomcatServerStatus.UNKNOWN, JetpackInterfaceBO.getStatus());
        Files.delete(file);
        assertEquals(TomcatServerStatus.UNKNOWN, JetpackInterfaceBO.getStatus());
    }

    @Test
    void findsTheRunningTomcatsProcessId(@TempDir Path base) throws Exception {
        Files.createDirectories(base.resolve("conf"));
        // A Server port of -1 turns off Tomcat's shutdown port, and one service with one engine
        // and one host make a minimal configuration.
        Files.writeString(base.resolve("conf/server.xml"), "<Server port=\"-1\"><Service name=\"S\"><Engine name=\"E\" defaultHost=\"h\">"
                + "<Host name=\"h\" appBase=\"webapps\"/></Engine></Service></Server>");
        Process tomcat = TestRun.java(base.toFile(), "-Dcatalina.base=" + base, "-Dcatalina.home=" + base,
                "org.apache.catalina.startup.Bootstrap", "start");
        try {
            assertEquals(tomcat.pid(), JetpackInterfaceBO.getTomcatProcessID());
        } finally {
            // The child process is destroyed and then waited for, so it has exited before the test
            // returns.
            tomcat.destroy();
            tomcat.waitFor();
        }
    }
}
