package com.calneno.common.util;

import com.calneno.common.constants.framework.SystemConfigConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens objects sealed with the AES key derived (SHA-256) from the static data encryption key.
 */
public abstract class EncryptionUtil {

	public static Object decryptObject(SealedObject sealedObject) throws Exception {
		// SHA-256 of the key's UTF-8 bytes gives 32 bytes, an AES-256 key. Sealing must derive the
		// key the same way.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(SystemConfigConstants._KEY_5120_STATIC_DEK.getBytes(StandardCharsets.UTF_8));
		return sealedObject.getObject(new SecretKeySpec(key, "AES"));
	}
}
