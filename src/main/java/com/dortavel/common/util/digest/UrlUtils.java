/*
 * Form-URL-encodes text with URLEncoder, returning an empty string when the charset name is
 * unsupported; encodeUtf8 fixes the charset to UTF-8.
 */
package com.dortavel.common.util.digest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

  public static String encode(String source, String charsetName) {
    try {
      return URLEncoder.encode(source, charsetName);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String encodeUtf8(String source){
    return encode(source, "UTF-8");
  }
}
