/*
 * Public entry points forwarding MD5 hex hashing of strings and file paths to DigestUtils.
 */
package com.dortavel.common.util.digest;

public final class EncryptUtils {

    public static String hashString(String source) {
        return DigestUtils.hashString(source);
    }

    public static String hashFile(String path) {
        return DigestUtils.hashFilePath(path);
    }
}
