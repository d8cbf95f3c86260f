/*
 * Looks up a MIME type for a file extension in an unmodifiable map, returning the extension itself
 * when it has no entry.
 */
package com.dortavel.common.util.file;

import java.util.Collections;
import java.util.Map;

final class MimeTypes {

  private static final Map<String, String> MIME_TYPES =
      Collections.unmodifiableMap(new MimeTypeTable());

  static String lookup(String fileExtension) {
    String mimeType = MIME_TYPES.get(fileExtension);
    return mimeType != null ? mimeType : fileExtension;
  }
}
