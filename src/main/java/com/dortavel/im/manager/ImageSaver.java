package com.dortavel.im.manager;

import com.dortavel.common.util.file.FileUtils;

public class ImageSaver {

    /**
     * Returns "" if anything throws before the path is built. A failure during the copy still
     * returns the path.
     */
    public static String cacheImage(String srcPath, String fileName) {
        String imgPath = "";
        try {
            String file_folder = FileUtils.getExternalStoragePath() + "/dongdongBroker/.Message/Image";
            FileUtils.createDir(file_folder);
            imgPath = file_folder + fileName.substring(0, fileName.indexOf(".") + 1) + "j";
            FileUtils.copyFile(srcPath, imgPath);
        } catch (Exception e) {
        }
        return imgPath;
    }
}
