package io.bellavia.license.util;

import java.awt.image.BufferedImage;

/**
 * Crops a {@link BufferedImage}.
 */
public abstract class PDFCropperUtil {

	/**
	 * Crops the given {@link BufferedImage}.
	 *
	 * @param image
	 *            The image to be cropped.
	 * @param trimLeft
	 *            The left (west) side of the image.
	 * @param trimRight
	 *            The right (east) side of the image.
	 * @param trimTop
	 *            The top (north) side of the image.
	 * @param trimBottom
	 *            The bottom (south) side of the image.
	 *
	 * @return The cropped image.
	 */
	public static BufferedImage cropImage(final BufferedImage image, int trimLeft, int trimRight, int trimTop, int trimBottom) {

		// Image size
		final int width = image.getWidth();
		final int height = image.getHeight();

		// Make sure the input trims are valid
		trimLeft = Math.min(trimLeft, width);
		// The right trim is capped by what the left trim leaves, so the new width is never
		// negative; e.g. width 100, left 80, right 50 gives right 20 and width 0.
		trimRight = Math.min(trimRight, width - trimLeft);

		trimTop = Math.min(trimTop, height);
		// Same cap for the vertical trims; a result of zero height makes getSubimage throw.
		trimBottom = Math.min(trimBottom, height - trimTop);

		// Remove the cropped pixels
		final int newWidth = width - trimLeft - trimRight;
		final int newHeight = height - trimTop - trimBottom;

		// getSubimage shares the pixel data of the source image, so drawing into either one
		// changes both.
		return image.getSubimage(trimLeft, trimTop, newWidth, newHeight);

	}
}
