/*
 * Runs LOCCounter's main over a small tree and checks the counts it prints. Each call prints a
 * SCANNING FROM header and one line per file suffix, and the second argument picks the suffixes: a
 * single type, ALL for several, or LEGAL to count files of every type without lines.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.TestRun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LOCCounterTest {

    @Test
    void countsFilesAndNonBlankLinesOfOneType(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("a/b"));
        // A.java has 3 non-blank lines, since the empty and whitespace-only lines are skipped, and
        // B.java has 2 without a trailing newline, giving the 5 expected for .java.
        Files.writeString(dir.resolve("a/A.java"), "class A {\n\n  int x;\n \t \n}\n");
        Files.writeString(dir.resolve("a/b/B.java"), "x\ny");
        // C.JAVA is not counted, so .java shows 2 files.
        Files.writeString(dir.resolve("C.JAVA"), "suffixes match case-sensitively\n");
        // c.h appears once under .h in the ALL run.
        Files.writeString(dir.resolve("c.h"), "shared by CPP and IOS\n");

        String out = TestRun.stdout(() -> {
            LOCCounter.main(new String[] {dir.toString(), "java"});
            LOCCounter.main(new String[] {dir.toString(), "ALL"});
            return null;
        });
        // LEGAL counts the files of every type and no lines; a later run counts lines again
        String legal = TestRun.stdout(() -> {
            LOCCounter.main(new String[] {dir.toString(), "LEGAL"});
            LOCCounter.main(new String[] {dir.toString(), "java"});
            return null;
        });

        assertTrue(out.startsWith("SCANNING FROM: [" + dir + "]\n[2] .java Source Files ->  TOAL LOC: [5]\n"), out);
        assertTrue(out.contains("[2] .java Source Files ->  TOAL LOC: [5]\n[1] .h Source Files ->  TOAL LOC: [1]\n[0] .cpp"), out);
        // In LEGAL mode the banner comes before the header and .java shows its 2 files with 0 LOC.
        assertTrue(legal.startsWith("DO NOT COUNT LOC - ONLY NUMBER OF FILES\nSCANNING FROM: [" + dir + "]\n[2] .java Source Files ->  TOAL LOC: [0]\n[1] .h"), legal);
        // The java run after LEGAL reports 5 again, so the LEGAL setting does not carry into the
        // next call.
        assertTrue(legal.endsWith("[2] .java Source Files ->  TOAL LOC: [5]\n"), legal);
    }
}
