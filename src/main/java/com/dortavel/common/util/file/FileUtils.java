package com.dortavel.common.util.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dortavel.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    public static void deleteFile(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return;
        }
        deleteFile(new File(filePath));
    }

    /**
     * Depth-first: a directory's children go before the directory itself, since File.delete only
     * removes empty directories. Missing files are ignored and delete results are not reported.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // listFiles returns null when the directory cannot be read, so its contents are
                // skipped and the final delete then fails silently.
                if (files != null) {
                    for (File tempFile : files) {
                        deleteFile(tempFile);
                    }
                }
            }
            // Removes the emptied directory; for a plain file this second call finds nothing and
            // returns false.
            file.delete();
        }
    }

    /**
     * Same recursion as deleteFile, but each plain file is also removed from the external image
     * table by its DATA column path and announced to the media scanner so galleries drop it. Any
     * exception, including one from a null file or context, is printed and stops the processing of
     * that entry.
     */
    public static void deleteFileWithMedia(File file, Context context) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                    // The URI is built from the path alone, so it stays usable after the file is
                    // gone.
                    Uri uri = Uri.fromFile(file);
                    String selection = MediaStore.Images.Media.DATA + "=?";
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
                            new String[]{file.getPath()});
                    //刷新媒体库
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            deleteFileWithMedia(files[i], context);
                        }
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file and removes it from the media store (deleteFileWithMedia).
     */
    public static void deleteFile(File file, Context context) {
        deleteFileWithMedia(file, context);
    }

    /**
     * 外部存储根目录；不可写时为 null
     */
    public static String getRootPath() {
        return getExternalStoragePath();
    }

    public static String getSdCardPath() {
        return getExternalStoragePath();
    }

    public static String createFileName(String prefix, String suffix) {
        return buildTimestampedName(prefix, suffix);
    }

    public static boolean exists(String filePath) {
        return exists2(filePath);
    }

    public static boolean isFileExist(String filePath) {
        return exists2(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return exists2(filePath);
    }

    public static boolean copy(String srcFileName, String destFileName) {
        return copyFile(srcFileName, destFileName);
    }

    /**
     * 文件内容的 Base64 文本（无换行）；读取失败时为 null
     */
    public static String encodeFile(File file) {
        // The buffer is sized from the file length before opening; an empty file encodes to an
        // empty string.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            // read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full or the stream ends; only the off bytes actually read are encoded if the file
            // shrank meanwhile.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return android.util.Base64.encodeToString(data, 0, off, android.util.Base64.NO_WRAP);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    public static String encodeFile(String filePath) {
        return encodeFile(new File(filePath));
    }

    /** The reverse of encodeFile: writes the Base64 text's bytes to the file at path. */
    public static void writeToFile(String base64, String path) {
        File file = new File(path);
        // Creates any missing parent directories first; a bare name has no parent to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole decoded payload is written at once, replacing existing content; an
            // IOException is printed and the call returns normally.
            out.write(android.util.Base64.decode(base64, android.util.Base64.NO_WRAP));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    public static String getExternalStoragePath() {
        // Both checks are needed: a mounted volume can still be read-only, and callers get null
        // rather than an unwritable path.
        boolean canWrite = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
        return canWrite ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    public static boolean copyFile(String srcFileName, String destFileName) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            File srcFile = new File(srcFileName);
            // A missing source returns false before the destination is opened, so no empty
            // destination file is created.
            if (!srcFile.exists()) {
                return false;
            }
            in = new BufferedInputStream(new FileInputStream(srcFileName));
            // An existing destination is truncated, and any failure, such as a missing destination
            // directory, returns false.
            out = new BufferedOutputStream(new FileOutputStream(destFileName));
            byte[] buffer = new byte[1024 * 4];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(in, out);
        }
    }

    public static void createDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 拼接带时间戳的文件名
     **/
    public static String buildTimestampedName(String prefix, String suffix) {
        // Uniqueness rests on the millisecond clock: prefix "IMG_" and suffix ".jpg" give IMG_,
        // the current epoch milliseconds, then .jpg, and two calls in the same millisecond produce
        // the same name.
        return prefix + System.currentTimeMillis() + suffix;
    }

    public static boolean exists2(String filePath) {
        // Null or empty paths return false before any File is built.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * 判断是否存在扩展名
     */
    public static boolean hasExtension(String fullName) {
        return getExtension(fullName).isEmpty() == false;
    }

    /**
     * 获取文件的扩展名
     */
    public static String getExtension(String fullName) {
        if (fullName != null && fullName.length() > 0) {
            int index = fullName.lastIndexOf('.');
            // The last dot counts and must not be the final character: "a.tar.gz" gives "gz",
            // "name." gives no extension, and ".bashrc" gives "bashrc".
            if (index > -1 && index < fullName.length() - 1) {
                return fullName.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * 获取文件的扩展名，没有扩展名时返回 defaultExtension
     */
    public static String getExtension(String fullName, String defaultExtension) {
        String extension = getExtension(fullName);
        return extension.isEmpty() ? defaultExtension : extension;
    }

    /**
     * 获取文件名称
     */
    public static String getFileName(String fullName) {
        if (fullName != null && fullName.length() > 0) {
            int index = fullName.lastIndexOf('/');
            // A trailing slash fails the check, so "dir/" comes back unchanged, as does any name
            // without a slash.
            if (index > -1 && index < fullName.length() - 1) {
                return fullName.substring(index + 1);
            }
        }
        return fullName;
    }

    /**
     * 打开文件
     */
    public static void openFile(Activity activity, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Resolved first because the type decides whether a typed launch is tried at all.
        String type = getMimeType(path);
        Uri uri = null;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            // On Android 7.0 and later a file URI cannot be handed to another app, so a content
            // URI comes from a provider whose authority is the package name plus ".provider"; the
            // manifest must declare it with a path covering the file.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, type);
        // When no activity handles the typed intent, startActivity throws and the generic intent
        // is tried; if that also finds no handler, the exception reaches the caller.
        if (!type.equals("*/*")) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                //需要手动选择打开方式
                activity.startActivity(buildOpenIntent(activity, path));
            }
        } else {
            //需要手动选择打开方式
            activity.startActivity(buildOpenIntent(activity, path));
        }

    }

    /**
     * 需要手动选择打开方式
     */
    private static Intent buildOpenIntent(Context context, String path) {
        // Same URI choice as openFile, with the wildcard type so any viewer may accept the file.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri uri = null;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        intent.setDataAndType(uri, "*/*");
        return intent;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    private static String getMimeType(String path) {

        // The lookup key keeps the leading dot and is lowercased, so "/sdcard/A.PDF" is looked up
        // as ".pdf".
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }
        /* 获取文件的后缀名 */
        String end = path.substring(dotIndex, path.length()).toLowerCase();
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        String mimeType = MimeTypes.lookup(end);
        return mimeType == null ? "*/*" : mimeType;
    }
    
    public static FileType getFileType(String path) {
        // Compares the lowercased extension without its dot; checks run top to bottom, the first
        // match wins, and anything unmatched is OTHER.
        String extension = getExtension(path).toLowerCase();
        if (extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp")) {
            return FileType.JPG;
        } else if (extension.equals("") || extension.equals("avi") || extension.equals("") || extension.equals("")) {
            return FileType.MP4;
        }else if (extension.equals("") || extension.equals("")) {
            return FileType.PPT;
        } else if (extension.equals("doc") || extension.equals("")) {
            return FileType.WORD;
        } else if (extension.equals("pdf")) {
            return FileType.PDF;
        } else if (extension.equals("") || extension.equals("")) {
            return FileType.EXCEL;
        }else if (extension.equals("gif")){
            return FileType.GIF;
        }else {
            return FileType.OTHER;
        }
    }

    /**
     * Android7.0及以上通过FileProvider获取uri
     */
    public static Uri getUri(Context context, File file) {
        // Mirrors the URI choice in openFile, for callers that build their own intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public enum FileType {
        WORD,
        EXCEL,
        JPG,
        MP4,
        PPT,
        PDF,
        OTHER,
        TYPE_FOLDER,
        GIF
    }


}
