/*
 * Copies an image into a fixed folder under external storage and returns the new path.
 */
package com.dortavel.im.manager;

import com.dortavel.common.util.file.FileUtils;

public class ImageSaver {

    public static String cacheImage(String srcPath, String fileName) {
        String imgPath = "";
        try {
            String file_folder = FileUtils.getExternalStoragePath() + "/dongdongBroker/.Message/Image";
            FileUtils.createDir(file_folder);
            // Keeps the name up to the first dot and appends "j", so "photo.png" and "photo" both
            // become "photo.j". Any exception is swallowed, and once the path is built it is
            // returned even if the copy then fails.
            int dot = fileName.indexOf(".");
            imgPath = file_folder + "/" + (dot < 0 ? fileName + "." : fileName.substring(0, dot + 1)) + "j";
            FileUtils.copyFile(srcPath, imgPath);
        } catch (Exception e) {
        }
        return imgPath;
    }
}
