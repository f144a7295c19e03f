/*
 * Writes a 16x16 ARGB image with one coloured pixel to an .ico file through ApplicationGraphicsIO
 * and reads it back with image4j's decoder. It checks that the width survives and that the pixel
 * at (3,5) keeps its exact ARGB value, alpha included.
 */
package com.calneno.common.swing.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ImageIcon;

import net.sf.image4j.codec.ico.ICODecoder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationGraphicsIOTest {

    @Test
    void anImageIconIsWrittenToAnIconFile(@TempDir Path dir) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(3, 5, 0xFF336699);
        File icon = dir.resolve("app.ico").toFile();

        ApplicationGraphicsIO.setImageIconToFile(new ImageIcon(image), icon);

        // The icon holds the written image as its first entry.
        BufferedImage read = ICODecoder.read(icon).get(0);
        assertEquals(16, read.getWidth());
        assertEquals(0xFF336699, read.getRGB(3, 5));
    }
}
