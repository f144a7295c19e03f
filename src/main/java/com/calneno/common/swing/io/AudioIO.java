package com.calneno.common.swing.io;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;
import com.calneno.common.util.LDFileIO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public abstract class AudioIO {
	/**
	 * Size of each read and write chunk during playback.
	 */
	public static final int EXTERNAL_BUFFER_SIZE = 524288; // 512 KB

	enum Position {
		LEFT, RIGHT, NORMAL
	};

	/**
	 * raw playback of audio
	 * 
	 * @param audioArray
	 *            The local content in byte[]
	 * @throws Exception
	 */
	public static void playAudioFromByteArray(byte[] audioArray) throws Exception {
		AudioInputStream audioInputStream = null;
		SourceDataLine sourceDataLine = null;

		audioInputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(audioArray));
		AudioFormat audioFormat = audioInputStream.getFormat();
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
		if (AudioSystem.isLineSupported(info)) {
			sourceDataLine = (SourceDataLine) AudioSystem.getLine(info);
			sourceDataLine.open(audioFormat);

			// boost volume
			if (sourceDataLine.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				FloatControl volumeControl = (FloatControl) sourceDataLine.getControl(FloatControl.Type.MASTER_GAIN);
				// Gain is in decibels; +6 dB roughly doubles amplitude. Values above the control's
				// maximum throw IllegalArgumentException.
				volumeControl.setValue(6.0F);
			}

			sourceDataLine.start();

			// audio playback
			int nBytesRead = 0;
			byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];
			try {
				// read returns -1 at end of stream; a read of 0 writes nothing and loops again.
				while (nBytesRead != -1) {
					nBytesRead = audioInputStream.read(abData, 0, abData.length);
					if (nBytesRead >= 0) {
						sourceDataLine.write(abData, 0, nBytesRead);
					}
				}
			} finally {
				// clean
				sourceDataLine.drain();
				sourceDataLine.close();
			}
		}
	}

	/**
	 * Adds ALL the sounds in a single HashMap<String, byte[]> serialized object
	 * 
	 * @throws Exception
	 */
	public static void setBatchAudioToSerializedMapCompressed(String[][] inputFileWithTagIdentifiers, String outputFile) throws Exception {
		HashMap<String, byte[]> mapWithBinaryAudio = new HashMap<>();
		String inputFile;
		for (int i = 0; i < inputFileWithTagIdentifiers.length; i++) {
			inputFile = inputFileWithTagIdentifiers[i][0];
			byte[] buffer = getAudioFileToByteArrayNoConversion(inputFile);
			mapWithBinaryAudio.put(inputFileWithTagIdentifiers[i][1], buffer);
		}

		// make known content
		setObjectToSerializedFile(outputFile, mapWithBinaryAudio);
	}

	/**
	 * Method to write a serializable object to a file
	 * 
	 * @param outputFile
	 *            - The output file (no extension added)
	 * @param objectToSerialize
	 *            - The serializable object to write out to a file
	 * @throws Exception
	 */
	public static void setObjectToSerializedFile(String outputFile, Object objectToSerialize) throws Exception {
		File fileOut = new File(outputFile);

		// make sure that we use a new file
		if (fileOut.exists()) {
			fileOut.delete();
		}

		FileOutputStream fos = new FileOutputStream(fileOut);
		ObjectOutputStream serializedFile = new ObjectOutputStream(fos);
		serializedFile.writeObject(objectToSerialize);

		fos.flush();
		fos.close();
		System.gc();
	}

	/**
	 * Reads from the custom location when set, else from /resources/; the name is appended
	 * directly, so the location needs its trailing slash.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, byte[]> getCompressedAudioMapFromJAR(String audioMapName) throws Exception {
		ObjectInputStream hsCompressedIn = null;
		InputStream isCompressedIn = null;
		String additionalSwingSoundsLocation = LDSwingApplicationRuntime.getCustomAudioLocation();
		if (additionalSwingSoundsLocation != null) {
			isCompressedIn = AudioIO.class.getResourceAsStream(additionalSwingSoundsLocation + audioMapName);
		} else {
			isCompressedIn = AudioIO.class.getResourceAsStream("/resources/" + audioMapName);
		}
		// A missing resource gives a null stream, which fails here.
		hsCompressedIn = new ObjectInputStream(isCompressedIn);
		HashMap<String, byte[]> hsCompressedSounds = (HashMap<String, byte[]>) hsCompressedIn.readObject();

		hsCompressedIn.close();
		isCompressedIn.close();

		System.gc();

		return hsCompressedSounds;
	}

	/**
	 * Plays the audio file through a source data line.
	 * 
	 * @param inputFile
	 * @return The playback buffer
	 * @throws Exception
	 */
	public static byte[] getAudioFileToByteArray(String inputFile) throws Exception {
		File myFile = new File(inputFile);
		AudioInputStream audioInputStream = null;
		if (myFile.exists()) {
			audioInputStream = AudioSystem.getAudioInputStream(myFile);
		} else {
			throw new Exception("Wave File Not Found! - [" + inputFile + "]");
		}

		AudioFormat audioFormat = audioInputStream.getFormat();
		SourceDataLine sourceDataLine = null;

		DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
		sourceDataLine = (SourceDataLine) AudioSystem.getLine(info);
		sourceDataLine.open(audioFormat);

		// set the pan according to the position
		Position position = Position.NORMAL;
		if (sourceDataLine.isControlSupported(FloatControl.Type.PAN)) {
			FloatControl pan = (FloatControl) sourceDataLine.getControl(FloatControl.Type.PAN);
			if (position == Position.RIGHT) {
				pan.setValue(1.0F);
			} else if (position == Position.LEFT) {
				pan.setValue(-1.0F);
			}
		}

		sourceDataLine.start();
		int nBytesRead = 0;
		byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];

		try {
			while (nBytesRead != -1) {
				nBytesRead = audioInputStream.read(abData, 0, abData.length);
				if (nBytesRead >= 0) {
					sourceDataLine.write(abData, 0, nBytesRead);
				}
			}
		} finally {
			// clean
			sourceDataLine.drain();
			sourceDataLine.close();
			audioInputStream.close();
		}

		return abData;
	}

	/**
	 * Get the audio file in a byte array, without conversion.
	 * 
	 * @param inputFile
	 * @return In-memory byte array file representation
	 * @throws Exception
	 */
	public static byte[] getAudioFileToByteArrayNoConversion(String inputFile) throws Exception {
		File fileIn = new File(inputFile);

		return LDFileIO.getBytesFromFile(fileIn);
	}
}
