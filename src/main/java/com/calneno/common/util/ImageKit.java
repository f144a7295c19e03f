/*
 * Converts AWT images and encodes them to byte arrays. toBufferedImage passes a BufferedImage
 * through unchanged and otherwise paints the image onto a new ARGB canvas. getBytes sends ico to
 * an ICO encoder and every other format to the first ImageIO writer registered for that name,
 * collecting the output in memory.
 */
package com.calneno.common.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.sf.image4j.codec.ico.ICOEncoder;

/**
 * Image conversions: any Image to a BufferedImage, and a BufferedImage to encoded bytes.
 */
public abstract class ImageKit {

	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// getWidth(null) gives -1 while the size is not yet known, and the BufferedImage
		// constructor then throws. ARGB keeps any transparency.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bufferedImage;
	}

	/**
	 * Encodes the image in the format named (png, gif, jpg/jpeg, ico); quality (0 to 1) applies
	 * where the format compresses with loss.
	 */
	public static byte[] getBytes(BufferedImage image, float quality, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (format.equalsIgnoreCase("ico")) {
			ICOEncoder.write(image, out);
			return out.toByteArray();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
		if (!writers.hasNext()) {
			throw new Exception("No image writer for format [" + format + "]");
		}
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// Only names starting with jp after lowering, such as jpg, jpeg or JPG, get the explicit
		// quality; png and gif are written with their defaults.
		if (param.canWriteCompressed() && format.toLowerCase().startsWith("jp")) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);
		}
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
		}
		return out.toByteArray();
	}
}
