/*
 * Formats the current time or a given value with SimpleDateFormat patterns, and deletes files or
 * directory trees while dropping deleted images from the media store.
 */
package com.dortavel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileAndDateUtils {

    private static SimpleDateFormat sdf;

    public static String formatDate(String formatStr) {
        return formatAny(formatStr, new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatWithPattern(String pattern) {
        // Unlike formatAny this path has no catch, so a pattern SimpleDateFormat rejects throws
        // IllegalArgumentException.
        sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    public static String formatCurrentTime() {
        return formatWithPattern("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A Date is formatted directly; anything else is read as text, parsed with the same pattern
     * and formatted back. A parse failure, a null value (read as "null") or a bad pattern returns
     * null.
     */
    public static String formatAny(String formatStr, Object date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            if (date instanceof Date) {
                return sdf.format(date);
            } else {
                Date d = sdf.parse(String.valueOf(date));
                return sdf.format(d);
            }
        } catch (Exception ex) {
            return null;
        }
    }

	/**
	 * 删除文件，同时去掉媒体里面的引用
	 */
	public static void deleteFile(File file, Context context) {
		// Any exception is printed and swallowed, so callers cannot tell whether deletion
		// succeeded.
		try {
			if (file.exists()) {
				if (file.isFile()) {
                    file.delete();
                    Uri uri = Uri.fromFile(file);
                    // Removes the MediaStore image row whose _data equals the path, then asks the
                    // scanner to recheck the URI.
                    String where = "_data=?";
                    // TODO 没有判断返回值
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[] { file.toString() });
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } else if (file.isDirectory()) {
                    // Children go first because File.delete only removes an empty directory.
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i], context);
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
