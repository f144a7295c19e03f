/*
 * Exercises command-line entry points and helpers: Base64's main and its encode/decode pair,
 * compared against java.util.Base64, and RecursiveDelete, both its main run in a child JVM and a
 * guarded delete call. TestRun.stdout captures what a block prints to standard output.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandLineMainsTest {

    @Test
    void base64MainEncodesAndDecodes() throws Exception {
        // Base64's main prints two lines; the first is compared with the JDK encoding of a fixed
        // string, and the second is re-encoded byte for byte as ISO-8859-1 and compared with a
        // known Base64 text.
        String[] lines = TestRun.stdout(() -> {
            Base64.main(new String[0]);
            return null;
        }).split("\n");

        java.util.Base64.Encoder jdk = java.util.Base64.getEncoder();
        assertEquals(jdk.encodeToString("ExampleOrg@SECRET_PLACEHOLDER@".getBytes()), lines[0]);
        assertEquals("U0dBMTIzIUAj", jdk.encodeToString(lines[1].getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void base64PadsAndDecodesEveryTailLength() {
        Random random = new Random(7);
        // Lengths 1 to 7 cover every remainder modulo 3 at least twice, so one, two and no padding
        // characters are all checked, and decoding must also accept the text with its padding
        // stripped.
        for (int length = 1; length <= 7; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64.encode(data);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64.decode(encoded));
            assertArrayEquals(data, Base64.decode(encoded.replace("=", "")));
        }
    }

    @Test
    void recursiveDeleteMainRemovesItsTreeAndProtectedPathsStay(@TempDir Path dir) throws Exception {
        // on Linux the main's "c:\temp\nested" is one relative name in the working directory
        Path tree = dir.resolve("c:\\temp\\nested");
        Files.createDirectories(tree.resolve("x/y"));
        Files.writeString(tree.resolve("x/y/f"), "f");
        // a link to a folder outside the tree goes, the folder it points to stays
        Path outside = Files.createDirectories(dir.resolve("outside"));
        Files.writeString(outside.resolve("kept"), "k");
        Files.createSymbolicLink(tree.resolve("x/link"), outside);
        // The child JVM's working directory is the temp folder, so the main's built-in path
        // resolves to the tree created above.
        Process main = TestRun.java(dir.toFile(), RecursiveDelete.class.getName());
        assertEquals(0, main.waitFor());
        assertFalse(Files.exists(tree));
        assertTrue(Files.exists(outside.resolve("kept")));

        // An anonymous File whose absolute path reads /opt makes delete treat it as a protected
        // path, so it prints ABORTED and leaves the real temp folder in place.
        File opt = new File(dir.toString()) {
            @Override
            public String getAbsolutePath() {
                return "/opt";
            }
        };
        assertEquals("ABORTED\n", TestRun.stdout(() -> {
            RecursiveDelete.delete(opt);
            return null;
        }));
        assertTrue(dir.toFile().exists());
    }
}
