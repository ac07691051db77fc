package com.dorvolin.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Turns a password into an AES key of the asked length: the password's SHA-256 digest, cut or
 * zero-padded to that length, so the same password always gives the same key.
 */
public class KeyDerivation {

    public static byte[] deriveKey(byte[] password, int length) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password);
        return Arrays.copyOf(digest, length);
    }
}
