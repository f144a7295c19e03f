package com.calneno.common.swing.io;

import com.calneno.common.util.FileExtensionUtil;
import com.calneno.common.util.ImageKit;
import com.calneno.common.util.LDFileIO;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import net.sf.image4j.codec.ico.ICODecoder;
import net.sf.image4j.codec.ico.ICOEncoder;

public abstract class ApplicationGraphicsIO {

	/**
	 * Picks the format from the file extension; an unknown extension falls back to PNG. For "ico"
	 * the image is first encoded as an icon, then read back and written as an icon.
	 */
	public static void setImageIconToFile(ImageIcon imageIcon, File fileOut) throws Exception {
		boolean useICO = false;
		String imageFormat = "png";

		// determines output file type
		String extension = FileExtensionUtil.getFileExtension(fileOut.getName());
		// A switch on a String throws NullPointerException if the extension is null.
		switch (extension) {
		case "png":
			imageFormat = "png";
			break;
		case "jpeg":
			imageFormat = "jpeg";
			break;
		case "gif":
			imageFormat = "gif";
			break;
		case "ico":
			useICO = true;
			imageFormat = "ico";
			break;
		}

		if (useICO == false) {
			// simply write it out
			BufferedImage bufferedImage = ImageKit.toBufferedImage(imageIcon.getImage());
			ImageIO.write(bufferedImage, imageFormat, fileOut);
		} else {
			// encode the image as an icon first, then write it out as an icon
			byte[] iconBinary = imageIconToByteArray(imageIcon, imageFormat);
			setBinaryIconToFile(iconBinary, fileOut);
		}
	}

	private static byte[] imageIconToByteArray(ImageIcon imageIcon, String imageFormat) throws Exception {
		Image image = imageIcon.getImage();
		// Draws into ARGB so transparency survives encoding; width or height of -1 (not yet
		// loaded) makes this constructor throw.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		bufferedImage.getGraphics().drawImage(image, 0, 0, null);
		// Quality 1.0 here means no lossy compression.
		return ImageKit.getBytes(bufferedImage, 1.0F, imageFormat);
	}

	/**
	 * Method that converts a byte array of IconIO content into a file that is
	 * readable
	 * 
	 * @param binaryFileContent
	 *            - The file in the single byte array
	 * @param fileOut
	 * @throws Exception
	 */
	public static void setBinaryIconToFile(byte[] binaryFileContent, File fileOut) throws Exception {
		List<BufferedImage> listOfBufferedImages;
		FileOutputStream fos = null;
		try {
			// Only the first image of a multi-image icon is kept.
			listOfBufferedImages = ICODecoder.read(new ByteArrayInputStream(binaryFileContent));
			BufferedImage bufferedImage = listOfBufferedImages.get(0);
			fos = new FileOutputStream(fileOut);
			ICOEncoder.write(bufferedImage, fos);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each row is {input path, tag}; a repeated tag keeps the last file. compressPercentage is
	 * turned into a fraction, e.g. 80 becomes 0.8.
	 */
	public static void setBatchImagesToSerializedMapCompressedWithICO(String[][] inputFileWithTagIdentifiers, String outputFile, int compressPercentage) throws Exception {
		HashMap<String, byte[]> mapWithBinaryImages = new HashMap<>();
		String inputFile, tagIdentifier, extension;
		byte[] buffer = null;

		for (int i = 0; i < inputFileWithTagIdentifiers.length; i++) {
			inputFile = inputFileWithTagIdentifiers[i][0];
			tagIdentifier = inputFileWithTagIdentifiers[i][1];

			buffer = null;
			extension = FileExtensionUtil.getFileExtension(inputFile);

			// Matches any extension ending in "ico".
			if (extension.endsWith("ico")) {
				buffer = getIconFileToByteArray(inputFile, compressPercentage, extension);
				System.out.println("icon binary acquired: " + inputFile);
			} else {
				buffer = getImageFileToByteArray(inputFile, compressPercentage, extension);
				System.out.println("image binary acquired: " + inputFile);
			}

			mapWithBinaryImages.put(tagIdentifier, buffer);
		}

		// make known content
		setObjectToSerializedFile(outputFile, mapWithBinaryImages);
	}

	/**
	 * Only PNG files go in, as raw bytes; non-PNG or missing files are skipped, so a group can map
	 * to an empty array.
	 */
	public static void setAnimationTransparencyImagesToSerializedMapCompressed(List<TagGroupVO> inputFileWithTagGroups, String outputFile) throws Exception {
		HashMap<String, byte[][]> mapWithBinaryImages = new HashMap<>();
		String inputFile;
		byte[] buffer;

		for (TagGroupVO tagGroup : inputFileWithTagGroups) {
			List<byte[]> listOfTransparencyFiles = new ArrayList<>();

			for (int i = 0; i < tagGroup.getInputFiles().length; i++) {
				inputFile = tagGroup.getInputFiles()[i];

				// get extension to determine if transparency
				if (FileExtensionUtil.getFileExtension(inputFile).endsWith("png")) {
					try {
						// PNG files are added as they are, without compression
						File fileIn = new File(inputFile);
						// A missing PNG is dropped silently, yet still logged as acquired below.
						if (fileIn.exists() == true && fileIn.isFile() == true) {
							buffer = LDFileIO.getBytesFromFile(fileIn);
							listOfTransparencyFiles.add(buffer);
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}

					System.out.println("icon binary acquired: " + inputFile);
				} else {
					System.err.println("CANNOT PROCESS: [" + inputFile + "] -> Transparent .PNG Files Only!");
				}

			}

			// create byte matrix
			byte[][] matrixOfTransparencyBytes = listOfTransparencyFiles.stream().toArray(byte[][]::new);
			mapWithBinaryImages.put(tagGroup.getTagGroupID(), matrixOfTransparencyBytes);

		}

		// make known content
		setObjectToSerializedFile(outputFile, mapWithBinaryImages);
	}

	private static byte[] getImageFileToByteArray(String inputFile, int compressPercentage, String extension) throws Exception {
		byte[] buffer = null;
		File fileIn = new File(inputFile);
		if (fileIn.exists()) {
			BufferedImage image = ImageIO.read(fileIn);
			// The extension names the output format, so the image keeps its own type.
			buffer = ImageKit.getBytes(image, (compressPercentage / 100F), extension);
		} else {
			throw new Exception("File Not Found! - [" + inputFile + "]");
		}

		return buffer;
	}

	/**
	 * The extension passed on is "ico", so the re-encoding is asked for that format.
	 */
	private static byte[] getIconFileToByteArray(String inputFile, int compressPercentage, String extension) throws Exception {
		List<BufferedImage> listOfBufferedImages;

		listOfBufferedImages = ICODecoder.read(new File(inputFile));
		BufferedImage bufferedImage = listOfBufferedImages.get(0);

		return ImageKit.getBytes(bufferedImage, (compressPercentage / 100F), extension);
	}

	/**
	 * Replaces any existing file; a failed write leaves the old file deleted.
	 */
	private static void setObjectToSerializedFile(String outputFile, Object objectToSerialize) throws Exception {
		File fileOut = new File(outputFile);

		// make sure that we use a new file
		if (fileOut.exists()) {
			fileOut.delete();
		}

		FileOutputStream fos = new FileOutputStream(fileOut);
		ObjectOutputStream serializedFile = new ObjectOutputStream(fos);

		// write the object to the file
		serializedFile.writeObject(objectToSerialize);

		fos.flush();
		// Closes only the file stream; the object stream's own buffer is not flushed first.
		fos.close();
		System.gc();
	}

	/**
	 * Helper VO class that stores images in a single tag group
	 * 
	 */
	public static class TagGroupVO {
		/**
		 * Pointer at the array of files to include together under this name
		 */
		private String[] inputFiles;

		/**
		 * String identifying the group of image into one dimensionable entity
		 */
		private String tagGroupID;

		public String[] getInputFiles() {
			return inputFiles;
		}

		public void setInputFiles(String[] inputFiles) {
			this.inputFiles = inputFiles;
		}

		public String getTagGroupID() {
			return tagGroupID;
		}

		public void setTagGroupID(String tagGroupID) {
			this.tagGroupID = tagGroupID;
		}
	}
}
