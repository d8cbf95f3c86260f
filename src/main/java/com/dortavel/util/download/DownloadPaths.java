/*
 * Builds the storage locations of downloaded group files under a single external-storage folder.
 */
package com.dortavel.util.download;

import com.dortavel.common.util.file.FileUtils;

public class DownloadPaths {
    private static String basePath = FileUtils.getExternalStoragePath() + "/dongdongBroker/group/GroupFile/";

    // 获取基础路径
    public static String getBasePath() {
        return basePath;
    }

    // 获取文件路径
    public static String getFilePath(int id, String name) {
        // The id is joined to the name with no separator, so id 7 and doc.pdf give the base path
        // plus /7doc.pdf.
        return getBasePath() + "/" + id + name;
    }

    // 获取文件的临时路径
    public static String getTempFilePath(int id, String name) {
        // Only the last extension is replaced, so a.b.pdf with id 7 becomes 7a.b.temp; a name
        // without a dot just gains .temp.
        if (name.contains(".")) {
            String subName = name.substring(0, name.lastIndexOf("."));
            return getBasePath() + "/" + id + subName + ".temp";
        } else {
            return getBasePath() + "/" + id + name + ".temp";
        }
    }

}
