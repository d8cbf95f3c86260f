package com.dortavel.common.util.file;

/**
 * The storage size helpers of FileSizeUtils, under the name the group file screens use.
 */
public final class ReadableSizeFormatter {

    /**
     * 外部存储可用字节数
     */
    public static long getAvailableSize() {
        return FileSizeUtils.getAvailableStorage();
    }

    public static String format(long size) {
        return FileSizeUtils.formatSize(size);
    }
}
