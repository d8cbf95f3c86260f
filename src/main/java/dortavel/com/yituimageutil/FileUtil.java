/*
 * Small file helpers for the compression pipeline: write a byte array to a path, read a whole file
 * into memory, delete a regular file, copy one file to another in chunks, and check the storage
 * write permission. Most of them catch and print their own I/O exceptions instead of throwing, and
 * report trouble through a null or false return.
 */
package dortavel.com.yituimageutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 写入文件工具类
 */

public class FileUtil {
    /**
     * 将字节写入到文件中
     *
     * @param contentBytes 字节内容
     * @param fileName     文件名或者路径加文件名
     */
    protected static File writeBytesToFile(byte[] contentBytes, String fileName) {
        // A null byte array, a null name or an empty name returns null without touching the disk.
        if (contentBytes == null || fileName == null || fileName.equals("")) {
            return null;
        }

        File mFile = null;
        BufferedOutputStream mBstream = null;
        try {
            mFile = new File(fileName);
            // Opening the stream creates the file or truncates an existing one.
            FileOutputStream mfstream = new FileOutputStream(mFile);
            mBstream = new BufferedOutputStream(mfstream);
            mBstream.write(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes the remaining bytes and also closes the
            // underlying file stream.
            if (mBstream != null) {
                try {
                    mBstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mFile;
    }

    /**
     * 读取文件内容
     *
     * @param path 文件路径
     * @return 文件内容
     */
    public static byte[] readFileBytes(String path) {
        // Stays null when the file does not exist or cannot be opened.
        byte[] buffer = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);
                // The buffer is sized from file.length(), cast to int.
                buffer = new byte[(int) file.length()];
                try {
                    stream.read(buffer);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * 文件删除
     *
     * @param filePath 文件路径
     */
    protected static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // A missing path or a directory counts as success and returns true. Only an existing
        // regular file is actually deleted, and delete()'s result is returned.
        if (null != file && file.exists() && file.isFile()) {
            return file.delete();
        }

        return true;
    }

    /**
     * Before Android 6.0 (API 23), permissions are granted at install time, so only newer versions
     * check WRITE_EXTERNAL_STORAGE at runtime.
     */
    protected static boolean hasStoragePermission(Context context) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }

        int isPermission= ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return isPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 文件拷贝
     * @param source 源文件路径
     * @param destPath 目的文件路径
     * @return 结果
     */
    protected static boolean copyFile(String source, String destPath) {
        int byteread; // 读取的字节数
        try {
            File oldfile = new File(source);
            // A missing source, like an exception, returns false without writing anything.
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(source); // 读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(destPath);
                    try {
                        // Copies in 1444-byte chunks and writes only as many bytes as each read
                        // returned, so the last partial chunk adds no padding.
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input even if a
                        // read or write throws. That exception then reaches the outer catch, and
                        // false is returned.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
