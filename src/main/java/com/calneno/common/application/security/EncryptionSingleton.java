package com.calneno.common.application.security;

import com.clear.cryptosystem.CLEAR;
import com.clear.cryptosystem.CLEARFile;
import com.clear.cryptosystem.CLEARMode;
import com.clear.cryptosystem.CLEARResult;
import com.clear.cryptosystem.CLEARStream;
import com.clear.cryptosystem.CLEARString;
import com.calneno.common.constants.framework.SystemConfigConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.Base64;
import com.calneno.common.util.HexUtil;
import com.calneno.common.util.LDFileIO;
import com.securechannels.xotic.XoticEncryption;
import com.securechannels.xotic.XoticFile;
import com.securechannels.xotic.XoticMedia;
import com.securechannels.xotic.XoticString;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * Single shared holder for three key maps (XOTIC by user, CLEAR by user, CLEAR by release) and the
 * engine objects that use them. Every public operation except isInitialized is synchronized on
 * this one instance, so a long call blocks all the others; a call waiting for a user's key
 * releases the lock while it waits.
 */
public class EncryptionSingleton {

	/*
	 * Keeps the XOTIC user keys, the CLEAR user keys and the CLEAR product release keys in memory and performs
	 * string, byte array, object and file encryption/decryption with them.
	 */
	private static EncryptionSingleton	_INSTANCE								= new EncryptionSingleton();
	protected final Logger				log										= LogManager.getLogger(this.getClass().getName());
	private HashMap<Integer, String>	encryptionKeysByUserID;													//XOTIC key cache
	private HashMap<Integer, String>	clearKeysByUserID;														//CLEAR cache - userIDs
	private HashMap<Integer, String>	clearKeysByReleaseID;													//CLEAR cache - releaseIDs
	private final static int			_DEFAULT_STATIC_ENCRYPTION_STRENGTH		= 6;
	public final static String			_ENCRYPTED_FILE_FORMAT					= ".xotic";
	public final static String			_ENCRYPTED_KEY_FILE_FORMAT				= ".xkf";

	public final static String			_CLEAR_FILE_FORMAT						= ".clear";
	public final static String			_CLEAR_KEY_FILE_FORMAT					= ".ckey";
	private final static int			_SYSTEM_USER_ID							= 1;

	private XoticFile					xf;
	private XoticString					xs;
	private XoticMedia					xm;
	private CLEARFile					cf;
	private CLEARString					cs;
	private CLEARStream					cm;
	private boolean						initialized;

	/**
	 * If any factory call throws, the error is only logged and the engines not yet created stay
	 * null, so later calls that use them will fail.
	 */
	private EncryptionSingleton() {
		try {
			xs = XoticEncryption.xoticString();
			xm = XoticEncryption.xoticMedia();
			xf = XoticEncryption.xoticFile();
			cf = CLEAR.clearFile();
			cs = CLEAR.clearString();
			cm = CLEAR.clearStream();
		} catch (Exception e) {
			log.error("Cannot initialize encryption mechanism: " + e.fillInStackTrace());
		}
	}

	public static EncryptionSingleton getInstance() {
		return _INSTANCE;
	}

	/**
	 * XOTIC user-keys
	 * 
	 * @param keysByUserID
	 */
	public synchronized void initialize_XOTIC_USER_KSM(HashMap<Integer, String> keysByUserID) {
		// The caller's map is stored by reference, not copied, so later changes the caller makes
		// to it show up here.
		this.encryptionKeysByUserID = keysByUserID;
		log.info("ENCRYPTION SINGLETON - XOTIC USER-KEYS INITIALIZED - [OK]");
		this.checkSetTotalInitialization();
	}

	/**
	 * CLEAR user-keys
	 * @param keysByUserID
	 */
	public synchronized void initialize_CLEAR_USER_KSM(HashMap<Integer, String> keysByUserID) {
		this.clearKeysByUserID = keysByUserID;
		log.info("ENCRYPTION SINGLETON - CLEAR USER-KEYS INITIALIZED - [OK]");
		this.checkSetTotalInitialization();
	}

	/** 
	 * CLEAR product release keys
	 * @param keysByReleaseID
	 */
	public synchronized void initialize_CLEAR_PRODUCT_RELEASES_KSM(HashMap<Integer, String> keysByReleaseID) {
		this.clearKeysByReleaseID = keysByReleaseID;
		log.info("ENCRYPTION SINGLETON - PRODUCT-RELEASE KEYS INITIALIZED - [OK]");
		this.checkSetTotalInitialization();
	}

	/**
	 * Marks the singleton as initialized once all three key maps are loaded.
	 */
	private void checkSetTotalInitialization() {
		// All three maps must be non-null before initialized becomes true. The three initialize
		// calls may come in any order, and passing a null map keeps the singleton uninitialized.
		if (this.encryptionKeysByUserID != null && this.clearKeysByUserID != null && this.clearKeysByReleaseID != null) {
			log.info("ENCRYPTION SINGLETON - FULLY INITIALIZED - [OK]");
			this.initialized = true;
		}
	}

	/**
	 * @param userID
	 * @param keyScheduleBytes
	 */
	public synchronized void update(Integer userID, String keyScheduleBytes) {
		// Requires initialize_XOTIC_USER_KSM to have run first, because the map is dereferenced
		// directly.
		if (this.encryptionKeysByUserID.containsKey(userID)) {
			this.encryptionKeysByUserID.remove(userID);
		}
		this.encryptionKeysByUserID.put(userID, keyScheduleBytes);
	}

	/**
	 * CLEAR user keys
	 * @param userID
	 * @param key
	 */
	public synchronized void updateCLEARUser(Integer userID, String key) {
		// Requires initialize_CLEAR_USER_KSM to have run first.
		if (this.clearKeysByUserID.containsKey(userID)) {
			this.clearKeysByUserID.remove(userID);
		}
		this.clearKeysByUserID.put(userID, key);
	}

	/**
	 * CLEAR product release keys
	 * @param releaseId
	 * @param releaseKey
	 */
	public synchronized void updateCLEARRelease(Integer releaseId, String releaseKey) {
		// Requires initialize_CLEAR_PRODUCT_RELEASES_KSM to have run first.
		if (this.clearKeysByReleaseID.containsKey(releaseId)) {
			this.clearKeysByReleaseID.remove(releaseId);
		}
		this.clearKeysByReleaseID.put(releaseId, releaseKey);
	}

	/**
	 * @param clearText
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized String encrypt(String clearText, String keyScheduleBytes) throws Exception {
		// Takes element 0 of the engine result as bytes, Base64-encodes it, then hex-encodes that
		// text. decrypt(String, String) undoes this in the reverse order, hex first and then
		// Base64.
		return (HexUtil.toHex(Base64.encode((byte[]) this.xs.doEncryptString(clearText, keyScheduleBytes)[0])));
	}

	/**
	 * @param clearText
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */

	public synchronized String encryptCLEAR(String clearText, String keyScheduleBytes) throws Exception {
		// The output is hex of the CLEAR cipher text. decryptCLEAR removes the hex before
		// decrypting.
		return (HexUtil.toHex(this.cs.encryptUSK(clearText, keyScheduleBytes, CLEARMode.SingleJobEncryptionUserSuppliedKeyMode.SINGLE_JOB_USER_SUPPLIED_KEY).getCipherTextString()));
	}

	/**
	 * @param clearByteData
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */

	public synchronized byte[] encryptByteArray(byte[] clearByteData, String keyScheduleBytes) throws Exception {
		// encryptObject uses the same call, so decryptByteArray and decryptObject read both
		// formats.
		return (this.xm.doEncryptData(clearByteData, keyScheduleBytes, true, true));
	}

	/**
	 * @param clearByteData
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */

	public synchronized byte[] encryptByteArrayCLEAR(byte[] clearByteData, String keyScheduleBytes) throws Exception {
		return (this.cm.encryptUSKStart(clearByteData, keyScheduleBytes, CLEARMode.StreamingEncryptionUserSuppliedKeyMode.STREAMING_USER_SUPPLIED_KEY, true).getCipherText());
	}

	/**
	 * 
	 * @param object
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */

	public synchronized byte[] encryptObject(Object object, String keyScheduleBytes) throws Exception {
		byte[] byteArray = LDFileIO.serialize(object);
		return (this.xm.doEncryptData(byteArray, keyScheduleBytes, true, true));
	}

	/**
	 * 
	 * @param object
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */

	public synchronized byte[] encryptObjectCLEAR(Object object, String keyScheduleBytes) throws Exception {

		// Goes through the CLEAR streaming path, so decryptObjectCLEAR must be used to read the
		// result back.
		byte[] byteArray = LDFileIO.serialize(object);
		return (this.encryptByteArrayCLEAR(byteArray, keyScheduleBytes));
	}

	/**
	 * @param inFile
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized File encryptFile(File inFile, String keyScheduleBytes) throws Exception {
		this.xf.doEncryptFile(inFile.getAbsolutePath(), keyScheduleBytes, true);

		// The output path is the input path plus ".xotic", e.g. report.pdf becomes
		// report.pdf.xotic, and the key artifact report.pdf.xkf is deleted. String.replace changes
		// every ".xotic" in the path, including any in directory names.
		File out = new File(inFile.getAbsolutePath() + _ENCRYPTED_FILE_FORMAT);
		// clean up encryption artifact
		File artifact = new File(out.getAbsolutePath().replace(_ENCRYPTED_FILE_FORMAT, _ENCRYPTED_KEY_FILE_FORMAT));
		artifact.delete();

		return (out);
	}

	public synchronized File encryptFileCLEAR(File inFile, String keyScheduleBytes) throws Exception {
		// The output location comes from the CLEAR result, not from a name built here.
		CLEARResult result = this.cf.encryptUSK(inFile.getAbsolutePath(), keyScheduleBytes, CLEARMode.StreamingEncryptionUserSuppliedKeyMode.STREAMING_USER_SUPPLIED_KEY_WITH_HMAC);
		return (new File(result.getCipherTextFile()));
	}

	/**
	 * @param inFile
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public synchronized File encryptFile(File inFile, int userID) throws Exception {
		File out = null;
		// 120 seconds. The lock is released during the wait, so update can add the key meanwhile.
		// Only one retry is made before the exception.
		int keyWaitDelay = 120;

		if (this.encryptionKeysByUserID.containsKey(userID)) {
			out = this.encryptFile(inFile, this.encryptionKeysByUserID.get(userID));
		} else {
			log.warn("THERE IS NO ENCRYPTION KEY FOR USER [" + userID + "] INVOKING TWO MINUTE WAIT - THEN RETRY 1X");
			this.wait(keyWaitDelay * 1000);
			if (this.encryptionKeysByUserID.containsKey(userID)) {
				out = this.encryptFile(inFile, this.encryptionKeysByUserID.get(userID));
			} else {
				throw new Exception("AFTER SECOND ATTEMPT - AN ENCRYPTION KEY CANNOT BE LOCATED FOR USER [" + userID + "] - CANNOT ENCRYPT FILE FOR THIS USER");
			}
		}
		return out;
	}

	public synchronized File encryptFileCLEAR(File inFile, int userID) throws Exception {
		File out = null;
		int keyWaitDelay = 120;
		// Same single 120 second wait and retry as the XOTIC variant, but it checks the CLEAR user
		// map.
		if (this.clearKeysByUserID.containsKey(userID)) {
			out = this.encryptFileCLEAR(inFile, this.clearKeysByUserID.get(userID));
		} else {
			log.warn("THERE IS NO ENCRYPTION KEY FOR USER [" + userID + "] INVOKING TWO MINUTE WAIT - THEN RETRY 1X");
			this.wait(keyWaitDelay * 1000);
			if (this.clearKeysByUserID.containsKey(userID)) {
				out = this.encryptFileCLEAR(inFile, this.clearKeysByUserID.get(userID));
			} else {
				throw new Exception("AFTER SECOND ATTEMPT - AN ENCRYPTION KEY CANNOT BE LOCATED FOR USER [" + userID + "] - CANNOT ENCRYPT FILE FOR THIS USER");
			}
		}
		return out;
	}

	/**
	 * Encrypt system file
	 * @param fileToEncrypt
	 * @return
	 * @throws Exception
	 */
	public synchronized File encryptSystemFile(File fileToEncrypt) throws Exception {
		// System files always encrypted with user id 1
		return this.encryptFile(fileToEncrypt, _SYSTEM_USER_ID);
	}

	/**
	 * Uses the CLEAR key of user 1, so the file must be read back with decryptSystemFileCLEAR.
	 */
	public synchronized File encryptSystemFileCLEAR(File fileToEncrypt) throws Exception {
		// System files always encrypted with user id 1
		return this.encryptFileCLEAR(fileToEncrypt, _SYSTEM_USER_ID);
	}

	/**
	 * @param clearText
	 * @return
	 * @throws Exception
	 */
	public synchronized String staticEncryptString(String clearText) throws Exception {
		// The key is regenerated on every call from the fixed seed at strength 6.
		// staticDecryptString must use the same seed and strength, or the text cannot be read
		// back.
		String keyScheduleBytes = this.generateKey("U0dBMTIzIUAj", _DEFAULT_STATIC_ENCRYPTION_STRENGTH);
		return (this.encrypt(clearText, keyScheduleBytes));
	}

	public synchronized String staticEncryptStringCLEAR(String clearText) throws Exception {
		// Uses the shared constant key, which must match the one used in staticDecryptStringCLEAR.
		return (this.encryptCLEAR(clearText, SystemConfigConstants._KEY_5120_STATIC_DEK));
	}

	/**
	 * @param cipherTextFile
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized File decryptFile(String cipherTextFile, String keyScheduleBytes) throws Exception {
		File systemFile = new File(cipherTextFile);
		File parentDirectory = systemFile.getParentFile();
		// The key is written under a UUID name with ".xkf" next to the cipher file, so the path
		// needs a parent directory, and it is deleted whatever the outcome.
		File systemKeyFile = new File(parentDirectory.getAbsolutePath() + File.separator + UUID.randomUUID().toString() + _ENCRYPTED_KEY_FILE_FORMAT);
		LDFileIO.setStringToTextFile(systemKeyFile, keyScheduleBytes);

		File clearText = null;
		try {
			// Only names ending in ".xotic" are decrypted. Any other name gives null.
			if (cipherTextFile.endsWith(_ENCRYPTED_FILE_FORMAT)) {
				this.xf.doDecryptFile(cipherTextFile, systemKeyFile.getAbsolutePath());
				// The clear file is expected at the cipher path with ".xotic" removed, e.g.
				// a.txt.xotic becomes a.txt.
				clearText = new File(cipherTextFile.replace(_ENCRYPTED_FILE_FORMAT, ""));
			}
		} finally {
			// clean up
			systemKeyFile.delete();
		}
		if (clearText != null) {
			// null is returned when the engine produced no file at the expected path.
			if (!clearText.exists()) {
				clearText = null;
			}
		}
		return clearText;
	}

	/**
	 * Utility method to decrypt CLEAR files utilizing user-supplied key 
	 * 
	 * @param cipherTextFile
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized File decryptFileCLEAR(String cipherTextFile, String keyScheduleBytes) throws Exception {
		File cipherFile = new File(cipherTextFile);
		File parentDirectory = cipherFile.getParentFile();
		// UUID for key name
		String keyFileName = UUID.randomUUID().toString();
		File cipherFileKey = new File(parentDirectory.getAbsolutePath() + File.separator + keyFileName + _CLEAR_KEY_FILE_FORMAT);
		LDFileIO.setStringToTextFile(cipherFileKey, keyScheduleBytes);
		File clearText = null;
		try {
			// Only names ending in ".clear" are decrypted. Other names return null.
			if (cipherTextFile.endsWith(_CLEAR_FILE_FORMAT)) {
				CLEARResult result = this.cf.decrypt(cipherTextFile, cipherFileKey.getAbsolutePath(), CLEARMode.StreamingDecryptionMode.STREAMING_KEY);
				clearText = new File(result.getClearTextFile());
			}
		} finally {
			// clean up
			LDFileIO.deleteFile(cipherFileKey, true);
		}
		if (clearText != null) {
			if (!clearText.exists()) {
				clearText = null;
			}
		}
		return clearText;
	}

	public synchronized File decryptFile(String cipherTextFile, int userID) throws Exception {
		int keyWaitDelay = 120;
		File clearText = null;
		// Same single 120 second wait and retry as encryptFile, with the lock released during the wait.
		if (this.encryptionKeysByUserID.containsKey(userID)) {
			clearText = this.decryptFile(cipherTextFile, this.encryptionKeysByUserID.get(userID));
		} else {
			log.warn("THERE IS NO ENCRYPTION KEY FOR USER [" + userID + "] INVOKING TWO MINUTE WAIT - THEN RETRY 1X");
			this.wait(keyWaitDelay * 1000);
			if (this.encryptionKeysByUserID.containsKey(userID)) {
				clearText = this.decryptFile(cipherTextFile, this.encryptionKeysByUserID.get(userID));
			} else {
				throw new Exception("AFTER SECOND ATTEMPT - AN ENCRYPTION KEY CANNOT BE LOCATED FOR USER [" + userID + "] - CANNOT DECRYPT FILE FOR THIS USER");
			}
		}
		return clearText;
	}

	public synchronized File decryptFileCLEAR(String cipherTextFile, int userID) throws Exception {
		int keyWaitDelay = 120;
		File clearText = null;
		if (this.clearKeysByUserID.containsKey(userID)) {
			clearText = this.decryptFileCLEAR(cipherTextFile, this.clearKeysByUserID.get(userID));
		} else {
			log.warn("THERE IS NO ENCRYPTION KEY FOR USER [" + userID + "] INVOKING TWO MINUTE WAIT - THEN RETRY 1X");
			this.wait(keyWaitDelay * 1000);
			if (this.clearKeysByUserID.containsKey(userID)) {
				clearText = this.decryptFileCLEAR(cipherTextFile, this.clearKeysByUserID.get(userID));
			} else {
				throw new Exception("AFTER SECOND ATTEMPT - AN ENCRYPTION KEY CANNOT BE LOCATED FOR USER [" + userID + "] - CANNOT DECRYPT FILE FOR THIS USER");
			}
		}
		return clearText;
	}

	/**
	 * @param fileToDecrypt
	 * @return
	 * @throws Exception
	 */
	public synchronized File decryptSystemFile(File fileToDecrypt) throws Exception {
		// System files always encrypted with user id 1
		return this.decryptFile(fileToDecrypt.getAbsolutePath(), _SYSTEM_USER_ID);
	}

	public synchronized File decryptSystemFileCLEAR(File fileToDecrypt) throws Exception {
		// System files always encrypted with user id 1
		return this.decryptFileCLEAR(fileToDecrypt.getAbsolutePath(), _SYSTEM_USER_ID);
	}

	/**
	 * @param cipherText
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized String decrypt(String cipherText, String keyScheduleBytes) throws Exception {
		// The input must be the hex form produced by encrypt(String, String).
		cipherText = HexUtil.fromHex(cipherText);
		return (this.xs.doDecryptString(Base64.decode(cipherText), keyScheduleBytes));
	}

	public synchronized String decryptCLEAR(String cipherText, String keyScheduleBytes) throws Exception {
		// The input must be the hex form produced by encryptCLEAR.
		cipherText = HexUtil.fromHex(cipherText);
		return this.cs.decrypt(cipherText, keyScheduleBytes, CLEARMode.SingleJobDecryptionMode.SINGLE_JOB_KEY).getClearTextString();
	}

	/**
	 * @param cipherData
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized Object decryptObject(byte[] cipherData, String keyScheduleBytes) throws Exception {
		// Reads element 0 of the engine result as bytes, then deserializes them. This pairs with
		// encryptObject.
		return (LDFileIO.deserialize((byte[]) this.xm.doDecryptDataWithInit(cipherData, keyScheduleBytes, true)[0]));
	}

	/**
	 * @param cipherData
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized Object decryptObjectCLEAR(byte[] cipherData, String keyScheduleBytes) throws Exception {
		return (LDFileIO.deserialize(this.decryptByteArrayCLEAR(cipherData, keyScheduleBytes)));
	}

	/**
	 * @param cipherData
	 * @param keyScheduleBytes
	 * @return
	 * @throws Exception
	 */
	public synchronized byte[] decryptByteArray(byte[] cipherData, String keyScheduleBytes) throws Exception {
		return ((byte[]) this.xm.doDecryptDataWithInit(cipherData, keyScheduleBytes, true)[0]);
	}

	public synchronized byte[] decryptByteArrayCLEAR(byte[] cipherData, String keyScheduleBytes) throws Exception {
		return (this.cm.decryptStart(cipherData, keyScheduleBytes, CLEARMode.StreamingDecryptionMode.STREAMING_KEY, true).getClearText());
	}

	/**
	 * 
	 * @param userKey
	 * @param encryptionStrength
	 * @return
	 * @throws Exception
	 */
	public synchronized String generateKey(String userKey, int encryptionStrength) throws Exception {
		// The same seed and strength always produce the key the static string methods depend on.
		return XoticEncryption.xoticKeyTool().genKey(encryptionStrength, userKey);
	}

	/**
	 * 
	 * @param encryptionKeyLength
	 * @return
	 * @throws Exception
	 */
	public synchronized String generateKeyCLEAR(int encryptionKeyLength) throws Exception {
		return (CLEAR.clearKeyTool().genKey(encryptionKeyLength));
	}

	/**
	 * @param cipherText
	 * @return
	 * @throws Exception
	 */
	public synchronized String staticDecryptString(String cipherText) throws Exception {
		String keyScheduleBytes = this.generateKey("U0dBMTIzIUAj", _DEFAULT_STATIC_ENCRYPTION_STRENGTH);
		return (this.decrypt(cipherText, keyScheduleBytes));
	}

	public synchronized String staticDecryptStringCLEAR(String cipherText) throws Exception {
		return (this.decryptCLEAR(cipherText, SystemConfigConstants._KEY_5120_STATIC_DEK));
	}

	/**
	 * XOTIC API
	 * 
	 * plainText encryption with a given user id (2,3,4 etc.)
	 * 
	 * @param plainText - String containing data to be encrypted.
	 * @param userId - int corresponding to the numeric user ID in the system/database
	 * @return Base64 encoded cipher text, or null if the singleton is not initialized
	 * @throws Exception if no key exists for the user
	 */
	public synchronized String encrypt(String plainText, int userId) throws Exception {
		// Returns null while the singleton is not initialized. The output is Base64 only, with no
		// hex layer, unlike encrypt(String, String).
		String returnValue = null;
		if (this.isInitialized()) {
			String userKey = this.encryptionKeysByUserID.get(userId);
			if (userKey != null) {
				returnValue = Base64.encode((byte[]) this.xs.doEncryptString(plainText, userKey)[0]);
			} else {
				throw new Exception("USER KEY NOT FOUND - CANNOT ENCRYPT");
			}
		}
		return returnValue;
	}

	/**
	 * XOTIC API
	 * 
	 * cipherText decryption from a given user ID (2,3,4 etc.)
	 * 
	 * @param cipherText - encrypted string as returned by the encrypt method.
	 * @param userId - int corresponding to the numeric user ID in the system/database
	 * @return String containing the deciphered (decrypted) plainText, or the cipherText unchanged if the user has no key
	 * @throws Exception
	 */
	public synchronized String decrypt(String cipherText, int userId) throws Exception {
		// The output of encrypt(String, int) is expected. Returns null before initialization, and
		// returns the input unchanged when the user has no key.
		String returnValue = null;
		if (this.isInitialized()) {
			String userKey = this.encryptionKeysByUserID.get(userId);
			if (userKey != null) {
				byte[] decodedCipherData = Base64.decode(cipherText);
				returnValue = this.xs.doDecryptString(decodedCipherData, userKey);
			} else {
				return (cipherText);
			}
		}
		return returnValue;
	}

	/**
	 * encryptVARCHAR - CLEAR for Database write operations
	 * 
	 * @param clearText
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public synchronized String encryptVARCHAR(String clearText, int userId) throws Exception {
		String returnValue = null;
		if (this.isInitialized()) {
			String userKey = this.clearKeysByUserID.get(userId);
			if (userKey != null) {
				// Headerless mode, so only decryptVARCHAR with the headerless key mode can read
				// the value.
				CLEARResult resultStream = this.cs.encryptUSK(clearText, userKey, CLEARMode.SingleJobEncryptionUserSuppliedKeyMode.SINGLE_JOB_USER_SUPPLIED_KEY_HEADERLESS);
				returnValue = resultStream.getCipherTextString();
			} else {
				// wait up to waitTimeSeconds for the user key to appear
				int waitTimeSeconds = 20;
				int counter = 0;
				while (userKey == null) {
					userKey = this.clearKeysByUserID.get(userId);
					if (userKey != null) {
						log.info("Encryption singleton waiting for user key to be created - finished after [" + counter + "] seconds");
						break;
					}
					this.wait(1000);
					counter++;
					if (counter > waitTimeSeconds) {
						log.error("Encryption singleton waiting for user key to be created - ABORTED after [" + counter + "] seconds");
						break;
					}
				}
				if (userKey != null) {
					CLEARResult resultStream = this.cs.encryptUSK(clearText, userKey, CLEARMode.SingleJobEncryptionUserSuppliedKeyMode.SINGLE_JOB_USER_SUPPLIED_KEY_HEADERLESS);
					returnValue = resultStream.getCipherTextString();
				} else {
					// Reached only when the wait ran out without a key appearing.
					throw new Exception("Database write failure - UserID [" + userId + "] Does not have an assigned encryption key");
				}
			}
		}
		return returnValue;
	}

	/**
	 * decryptVARCHAR - CLEAR for Database read operations
	 * 
	 * @param cipherText
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public synchronized String decryptVARCHAR(String cipherText, int userId) throws Exception {
		String returnValue = null;
		// A null input returns null and an empty input is returned as is. Before initialization,
		// or when the user has no key, the result is null.
		if (cipherText != null) {
			if (cipherText.length() > 0) {
				if (this.isInitialized()) {
					String userKey = this.clearKeysByUserID.get(userId);
					if (userKey != null) {
						returnValue = this.cs.decrypt(cipherText, userKey, CLEARMode.SingleJobDecryptionMode.SINGLE_JOB_KEY_HEADERLESS).getClearTextString();
					}
				}
			} else {
				return cipherText;
			}
		}
		return returnValue;
	}

	/**
	 * Not synchronized. It reads the flag set by the initialize methods.
	 */
	public boolean isInitialized() {
		return this.initialized;
	}

}
