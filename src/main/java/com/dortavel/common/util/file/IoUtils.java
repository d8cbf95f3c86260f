/*
 * Closes each argument in order; an IOException from one close does not stop the rest, while any
 * other exception still propagates.
 */
package com.dortavel.common.util.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without throwing; null entries are skipped.
 */
public final class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
