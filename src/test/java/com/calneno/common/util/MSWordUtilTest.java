/*
 * Builds a small .docx with Apache POI, fills it with MSWordUtil and reads the saved file back. A
 * placeholder may sit whole in one run, be split over two runs, or share its runs with other text,
 * so the checks show that replacement looks across runs, keeps the surrounding text and puts a
 * picture into the run holding the placeholder. Two calls run under a timeout: one whose value
 * contains the text it replaces and one whose image file is missing.
 */
package com.calneno.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSWordUtilTest {

    @Test
    void templatePlaceholdersBecomeTextAndAnImage(@TempDir Path dir) throws Exception {
        Path template = dir.resolve("template.docx");
        // Each createRun adds a separate run, so a placeholder spread over runs only matches if
        // the utility looks across run boundaries.
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(template)) {
            XWPFParagraph greeting = doc.createParagraph();
            greeting.createRun().setText("Dear ");
            greeting.createRun().setText("${name}");
            greeting.createRun().setText(", welcome.");
            XWPFParagraph address = doc.createParagraph();
            address.createRun().setText("${addr");   // a placeholder split over runs, as Word often stores it
            address.createRun().setText("ess}");
            doc.createParagraph().createRun().setText("${logo}");
            doc.createParagraph().createRun().setText("${photo}");
            doc.createParagraph().createRun().setText("Meet at 5 Oak Ave today");
            XWPFParagraph shipTo = doc.createParagraph();
            shipTo.createRun().setText("Ship to ${ci");
            shipTo.createRun().setText("ty} now");
            XWPFParagraph signed = doc.createParagraph();
            signed.createRun().setText("Date: today. ");
            signed.createRun().setText("Signed: ${lo");
            signed.createRun().setText("go} by Ann");
            doc.write(out);
        }
        File logo = dir.resolve("logo.png").toFile();
        // A 4x2 PNG gives real picture data to embed.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", logo);

        Path filled = dir.resolve("filled.docx");
        try (InputStream in = Files.newInputStream(template); XWPFDocument doc = new XWPFDocument(in);
                OutputStream out = Files.newOutputStream(filled)) {
            // A LinkedHashMap gives the fields a fixed iteration order.
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("${name}", "Ann Lee");
            // The newline in this value must come out as a line break that getText shows as \n,
            // leaving the paragraph with two runs.
            fields.put("${address}", "1 Main St\nSpringfield");
            fields.put("${city}", "Springfield");
            MSWordUtil.replace(doc, fields);
            // a value may hold the text it replaces
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> MSWordUtil.replace(doc, "Ave", "Avenue"));
            for (XWPFParagraph paragraph : doc.getParagraphs()) {
                // Called on every paragraph; only those holding the placeholder get a picture.
                MSWordUtil.replaceWithImage(paragraph, "${logo}", logo, 40, 20);
                // a missing image is reported and its placeholder kept
                assertTimeoutPreemptively(Duration.ofSeconds(10),
                        () -> MSWordUtil.replaceWithImage(paragraph, "${photo}", dir.resolve("missing.png").toFile(), 40, 20));
            }
            doc.write(out);
        }

        try (InputStream in = Files.newInputStream(filled); XWPFDocument doc = new XWPFDocument(in)) {
            List<XWPFParagraph> paragraphs = doc.getParagraphs();
            // The whole-run placeholder is replaced and the runs beside it keep their text.
            assertEquals("Dear Ann Lee, welcome.", paragraphs.get(0).getText());
            assertEquals("1 Main St\nSpringfield", paragraphs.get(1).getText());
            assertEquals(2, paragraphs.get(1).getRuns().size());
            // The logo paragraph keeps no text, only the picture, whose description is the image
            // file's name.
            assertEquals("", paragraphs.get(2).getText());
            assertEquals("logo.png", paragraphs.get(2).getRuns().get(0).getEmbeddedPictures().get(0).getDescription());
            // The picture bytes were stored in the package.
            assertTrue(doc.getAllPictures().get(0).getData().length > 0);
            assertEquals("${photo}", paragraphs.get(3).getText());
            // text around a placeholder stays, in its run or in the runs beside it
            assertEquals("Meet at 5 Oak Avenue today", paragraphs.get(4).getText());
            assertEquals("Ship to Springfield now", paragraphs.get(5).getText());
            // Only the split placeholder is removed across runs 1 and 2, and the picture lands in
            // run 1, where the placeholder began.
            assertEquals("Date: today. Signed:  by Ann", paragraphs.get(6).getText());
            assertEquals(1, paragraphs.get(6).getRuns().get(1).getEmbeddedPictures().size());
        }
    }
}
