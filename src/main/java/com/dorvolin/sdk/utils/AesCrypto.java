/*
 * Encrypts and decrypts strings with AES under a key derived from a password, and carries the
 * ciphertext as uppercase hex. Both directions choose the key source by SDK level:
 * KeyDerivation.deriveKey on API 28 and above, generateSeededKey below it. The key bytes then go
 * to aesEncrypt or aesDecrypt, and toHex and hexToBytes convert between cipher bytes and text.
 * CryptoProvider is the provider that generateSeededKey passes for SHA1PRNG on API 24 and above.
 */
package com.dorvolin.sdk.utils;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

  private static final String ALGORITHM = "AES";
  private static final String HEX_CHARS = "0123456789ABCDEF";

  public static String encrypt(String password, String content)
      throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    byte[] raw;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // decrypt repeats this SDK check, so text encrypted at one device level is decrypted with
      // the key that the same branch produces.
      raw = KeyDerivation.deriveKey(password.getBytes(), 32);
    } else {
      raw = generateSeededKey(password.getBytes());
    }
    byte[] result = aesEncrypt(raw, content.getBytes());
    return toHex(result);
  }

  public static String decrypt(String password, String content)
      throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    byte[] bytes;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      bytes = KeyDerivation.deriveKey(password.getBytes(), 32);
    } else {
      bytes = generateSeededKey(password.getBytes());
    }
    byte[] result = aesDecrypt(bytes, hexToBytes(content));
    return new String(result);
  }

  private static byte[] generateSeededKey(byte[] seed)
      throws NoSuchAlgorithmException, NoSuchProviderException {
    KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
    SecureRandom sr;
    // API 24 and above build a CryptoProvider directly. API 17 to 23 look up a provider named
    // "Crypto" and throw NoSuchProviderException if none is registered. Older releases use the
    // default SHA1PRNG.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
    } else {
      sr = SecureRandom.getInstance("SHA1PRNG");
    }
    // The seed is set before any output is drawn, so SHA1PRNG repeats its stream for the same
    // password and kgen regenerates the same 256-bit, 32-byte key for decrypt.
    sr.setSeed(seed);
    kgen.init(256, sr);
    SecretKey skey = kgen.generateKey();
    return skey.getEncoded();
  }

  private static byte[] aesEncrypt(byte[] raw, byte[] clear)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    return cipher.doFinal(clear);
  }

  private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
    return cipher.doFinal(encrypted);
  }

  private static byte[] hexToBytes(String str) {
    byte[] bytes = new byte[str.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      // Each hex pair becomes one byte, and byteValue wraps values above 127: "FF" parses to 255
      // and is stored as -1. The length / 2 sizing drops a trailing odd character.
      bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
    }
    return bytes;
  }

  private static String toHex(byte[] buf) {
    if (buf == null) {
      return "";
    }
    StringBuffer result = new StringBuffer(2 * buf.length);
    for (int i = 0; i < buf.length; i++) {
      appendHexByte(result, buf[i]);
    }
    return result.toString();
  }

  private static void appendHexByte(StringBuffer buf, byte b) {
    // The high nibble needs the mask because >> sign-extends a negative byte. For b = -1, b >> 4
    // is -1, and & 0x0f turns it into 15, giving "FF".
    buf.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(HEX_CHARS.charAt(b & 0x0f));
  }

  public static class CryptoProvider extends Provider {
    public CryptoProvider() {
      super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
      put("SecureRandom.SHA1PRNG",
          "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
      put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
  }
}
