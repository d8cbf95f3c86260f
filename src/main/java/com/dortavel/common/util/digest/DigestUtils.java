/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as uppercase hexadecimal
 * text. Strings and byte arrays are digested in memory through digestWith, while files are
 * streamed through a DigestInputStream; both results go through toHex. Failures, null input and
 * empty input come back as null rather than throwing.
 */
package com.dortavel.common.util.digest;

import com.dortavel.common.util.file.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class DigestUtils {

  public static String DES_MODE = "DES/ECB/NoPadding";
  public static String DESEDE_MODE = "DESede/ECB/NoPadding";
  public static String AES_MODE = "AES/ECB/NoPadding";

  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Encodes with the platform default charset, so the same text can hash differently where that
   * default differs.
   */
  public static String hashString(String source) {
    return hashBytes(source.getBytes());
  }

  public static String hashBytes(byte[] source) {
    return toHex(digestBytes(source));
  }

  public static byte[] digestBytes(byte[] source) {
    return digestWith(source, "MD5");
  }

  /**
   * A null or all-whitespace path yields null without touching the file system.
   */
  public static String hashFilePath(String path) {
    return hashFile(isBlank(path) ? null : new File(path));
  }

  public static String hashFile(File source) {
    return toHex(digestFile(source));
  }

  public static byte[] digestFile(File source) {
    if (source == null) {
      return null;
    }
    InputStream in = null;
    try {
      in = new FileInputStream(source);
      MessageDigest md = MessageDigest.getInstance("MD5");
      DigestInputStream dis = new DigestInputStream(in, md);
      // Reads in 256 KiB chunks; the loop only drives the stream, since DigestInputStream updates
      // the digest on every read.
      byte[] buffer = new byte[1 << 18];
      while (dis.read(buffer) > 0) ;
      md = dis.getMessageDigest();
      return md.digest();
    } catch (NoSuchAlgorithmException | IOException e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeQuietly(in);
    }
    return null;
  }

  private static byte[] digestWith(byte[] source, String algorithm) {
    // An empty array gives null, not the digest of zero bytes.
    if (source == null || source.length <= 0) {
      return null;
    }
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(algorithm);
      md.update(source);
      return md.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String toHex(byte[] source) {
    if (source == null) {
      return null;
    }
    int maxLength = source.length;
    if (maxLength <= 0) {
      return null;
    }
    char[] target = new char[maxLength << 1];
    int index = 0;
    for (int i = 0; i < maxLength; i++) {
      // The byte widens to a sign-extended int, so the mask drops the extra bits: for 0xAB (-85)
      // the high nibble is 0xA and the low 0xB, giving "AB"; a 16-byte MD5 becomes 32 characters.
      target[index++] = HEX_DIGITS[source[i] >>> 4 & 0x0F];
      target[index++] = HEX_DIGITS[source[i] & 0x0F];
    }
    return new String(target);
  }

  private static boolean isBlank(String source) {
    if (source == null) {
      return true;
    }
    for (int i = 0, len = source.length(); i < len; ++i) {
      if (!Character.isWhitespace(source.charAt(i))) {
        return false;
      }
    }
    return true;
  }
}
