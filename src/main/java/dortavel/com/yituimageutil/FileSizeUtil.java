/*
 * Measures a file, or a whole directory tree recursively, in bytes and reports the total in
 * kilobytes rounded to two decimals. getFileSizeKb picks between the file and directory paths,
 * getDirSizeBytes sums getFileSizeBytes over every nested file, and bytesToKb formats the total.
 * Any exception along the way leaves the reported size at 0.
 */
package dortavel.com.yituimageutil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件大小获取类
 */

public class FileSizeUtil {
    /**
     * 获取指定文件大小
     *
     * @param path 文件路径
     * @return 单位kb
     */
    @SuppressWarnings("all")
    protected static double getFileSizeKb(String path) {
        File mFile = new File(path);
        long mSize = 0;
        try {
            mSize = mFile.isDirectory() ? getDirSizeBytes(mFile) : getFileSizeBytes(mFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesToKb(mSize);
    }

    /**
     * 获取指定文件大小
     *
     * @param file 文件路径
     * @return 单位byte
     */
    @SuppressWarnings("all")
    private static long getFileSizeBytes(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream is = new FileInputStream(file);
            try {
                // available() on a fresh stream serves as the byte count.
                size = is.available();
            } finally {
                is.close();
            }
        } else file.createNewFile();
        return size;
    }

    /**
     * 获取指定文件夹大小
     *
     * @param file 文件路径
     * @return 单位byte
     */
    @SuppressWarnings("all")
    private static long getDirSizeBytes(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            // 子目录递归统计
            if (fileList[i].isDirectory()) {
                size = size + getDirSizeBytes(fileList[i]);
            } else {
                size = size + getFileSizeBytes(fileList[i]);
            }
        }
        return size;
    }

    /**
     * byte(字节)转成kb(千字节),保留两位小数
     */
    private static double bytesToKb(long bytes) {
        // Locale.US forces "." as the decimal separator so Double.valueOf can parse the text back.
        // For example, 1536 bytes formats as 1.50 and returns 1.5.
        return Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bytes / 1024.0));
    }
}
