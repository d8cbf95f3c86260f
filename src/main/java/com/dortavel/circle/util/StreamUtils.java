/*
 * Reads a stream byte by byte to its end into a String.
 */
package com.dortavel.circle.util;

import java.io.IOException;

public class StreamUtils {
    public static String readStreamToString(java.io.InputStream input)
            throws IOException {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        int i;
        try {
            while ((i = input.read()) != -1) {
                output.write(i);
            }
        } finally {
            // The input is closed even when reading fails.
            input.close();
        }
        byte[] bytes = output.toByteArray();
        output.close();
        // Uses the platform default charset; an empty stream yields an empty string.
        return new String(bytes);
    }
}
