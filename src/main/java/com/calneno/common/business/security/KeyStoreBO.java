package com.calneno.common.business.security;

import com.calneno.common.application.security.EncryptionSingleton;
import com.calneno.common.business.aws.AmazonS3BO;
import com.calneno.common.util.LDFileIO;
import com.calneno.common.values.AWSBucketAccessVO;
import com.calneno.common.values.EncryptionKeyVO;

import java.io.File;
import java.util.List;

/**
 * Stores the key list as one encrypted object in S3 and reads it back; both directions must derive
 * the key with the same strength setting.
 */
public abstract class KeyStoreBO {
    /** Strength setting passed to the key generation */
    private static final int _ENCRYPTION_STRENGTH_SETTING = 5;

    /**
     * Uses AWS information to download the key file
     * @param vo encompasses the information necessary to pull the KEY file down from AWS
     * @return a List of EncryptionKeyVO objects containing information about the keys
     */
    public static List<EncryptionKeyVO> unmarshal(AWSBucketAccessVO vo, String encryptionKey) throws Exception {
        // Stays null when the object is missing or the download size did not match, so callers
        // must handle a null list.
        List<EncryptionKeyVO> returnList = null;
        File downloadFile = AmazonS3BO.download(vo);
        if(downloadFile != null && downloadFile.exists()) {
            byte[] incomingBytes = LDFileIO.getBytesFromFile(downloadFile);
            // Getting the singleton objects
            EncryptionSingleton encryptionSingleton = EncryptionSingleton.getInstance();
            // Must match the key derivation in marshal, or decryption of the stored bytes fails.
            String presetKey = encryptionSingleton.generateKey(encryptionKey, _ENCRYPTION_STRENGTH_SETTING);
            returnList = (List) encryptionSingleton.decryptObject(incomingBytes, presetKey);
        }
        // The downloaded plaintext-free temporary file is removed whether or not decryption
        // succeeded only when no exception occurs before this point.
        if(downloadFile != null) {
            downloadFile.delete();
        }
        return returnList;
    }

    /**
     * Takes a list of EncryptionKeyVO objects and saved them to a file which is encrypted and pushed to AWS S3
     * @param incomingList the set of EncryptionKeyVO objects that contain the keys encrypted via this method
     * @param vo the bucket access options
     * @param encryptionKey the key to use for encryption
     * @return pathTo the key file on S3 - index 0, elapsed sec to upload - index 1
     */
    public static Object[] marshal(List<EncryptionKeyVO> incomingList, AWSBucketAccessVO vo, String encryptionKey) throws Exception {
        // Getting the singleton objects
        EncryptionSingleton encryptionSingleton = EncryptionSingleton.getInstance();
        String presetKey = encryptionSingleton.generateKey(encryptionKey, _ENCRYPTION_STRENGTH_SETTING);
        byte[] encoded = encryptionSingleton.encryptObject(incomingList, presetKey);
        // The byte overload writes a temporary file, deletes any old object under the key, then
        // uploads.
        return AmazonS3BO.upload(vo, encoded);
    }
}
