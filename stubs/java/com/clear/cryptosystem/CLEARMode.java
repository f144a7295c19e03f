/*
 * Stand-in for the unserved com.clear.cryptosystem library: the modes the engines accept.
 */
package com.clear.cryptosystem;

public final class CLEARMode {

    private CLEARMode() {
    }

    /** String encryption in one call with the caller's key; headerless output is bare Base64. */
    public enum SingleJobEncryptionUserSuppliedKeyMode {
        SINGLE_JOB_USER_SUPPLIED_KEY,
        SINGLE_JOB_USER_SUPPLIED_KEY_HEADERLESS
    }

    /** String decryption in one call with the caller's key; must match the header choice of encryption. */
    public enum SingleJobDecryptionMode {
        SINGLE_JOB_KEY,
        SINGLE_JOB_KEY_HEADERLESS
    }

    /** Byte and file encryption with the caller's key; the HMAC variant adds an HMAC-SHA256 trailer. */
    public enum StreamingEncryptionUserSuppliedKeyMode {
        STREAMING_USER_SUPPLIED_KEY,
        STREAMING_USER_SUPPLIED_KEY_WITH_HMAC
    }

    /** Byte and file decryption with the caller's key; reads either streaming encryption variant. */
    public enum StreamingDecryptionMode {
        STREAMING_KEY
    }
}
