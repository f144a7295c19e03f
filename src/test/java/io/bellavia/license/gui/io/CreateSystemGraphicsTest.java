/*
 * Runs CreateSystemGraphics in a child JVM on a folder of generated PNGs. A second child JVM, with
 * the temp folder ahead of the normal class path, then runs this class's main, which asks
 * LDSwingApplicationRuntime for every ICE_SystemGraphics entry and prints its size. Equal output
 * shows each image reached the runtime under its own name.
 */
package io.bellavia.license.gui.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calneno.common.TestRun;
import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.constants.gui.ConstantsSystemGraphics.ICE_SystemGraphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateSystemGraphicsTest {

    @TempDir
    Path dir;

    /** Images of distinct sizes go in; the runtime, with the new pack first on its class path, reads them back. */
    @Test
    void packsAFolderOfImagesThatTheRuntimeReads() throws Exception {
        Path images = Files.createDirectories(dir.resolve("resources"));
        StringBuilder sizes = new StringBuilder();
        ICE_SystemGraphics[] graphics = ICE_SystemGraphics.values();
        // Graphic i gets size (i+1)x(i+2): the first is 1x2 and the third 3x4. No two share a
        // size, so a swapped or missing image changes a printed line.
        for (int i = 0; i < graphics.length; i++) {
            ImageIO.write(new BufferedImage(i + 1, i + 2, BufferedImage.TYPE_INT_RGB), "png", images.resolve(graphics[i].getFileName()).toFile());
            sizes.append(i + 1).append('x').append(i + 2).append('\n');
        }

        // java.awt.headless lets both child JVMs run without a display.
        java("-Djava.awt.headless=true", CreateSystemGraphics.class.getName(), images.toString());
        assertEquals(sizes.toString(), java("-Djava.awt.headless=true", "-cp", dir + File.pathSeparator + System.getProperty("java.class.path"), CreateSystemGraphicsTest.class.getName()));
    }

    /** Child JVM: prints the size of each system graphic the runtime finds. */
    public static void main(String[] args) {
        for (ICE_SystemGraphics graphic : ICE_SystemGraphics.values()) {
            ImageIcon icon = LDSwingApplicationRuntime.getGraphicFromApplicationSystem(graphic.name());
            System.out.println(icon.getIconWidth() + "x" + icon.getIconHeight());
        }
    }

    private String java(String... args) throws Exception {
        Process process = TestRun.java(dir.toFile(), args);
        // Output is read to its end before waitFor, so a child with a full output pipe cannot
        // block. A nonzero exit fails the test and shows the output as the message.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
