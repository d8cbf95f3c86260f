/*
 * Static helpers that measure and empty the app's internal and external cache directories by
 * walking them recursively. Each public method applies the same private helper to both
 * directories.
 */
package com.dortavel.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache: the internal and the external cache directories.
 */
public class CacheUtil {

    /** Bytes held in both cache directories. */
    public static long getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and sizeOf then
        // counts 0.
        size += sizeOf(context.getExternalCacheDir());
        return size;
    }

    /** Deletes what both cache directories hold. */
    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A file adds its length and a directory sums its children. For example, files of 100 and
        // 250 bytes plus an empty subfolder give 350.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete fails on a non-empty directory. The
            // two cache directories themselves are left in place.
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
