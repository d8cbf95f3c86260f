/*
 * Launches the system camera, writing into a given file, or the image picker. Each goes through
 * startActivityForResult, so the result returns with the caller's requestCode. openCamera,
 * takePhotoForResult, capture and takePicture all delegate to takePhoto.
 */
package com.dortavel.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.dortavel.common.util.file.FileUtils;

import java.io.File;

/**
 * 调用系统相机拍照（结果写入给定文件）或打开相册，结果回到 onActivityResult 的 requestCode
 */
public class CameraUtil {

    public static void takePhoto(Activity activity, File file, int requestCode) {
        File dir = file.getParentFile();
        // The camera app writes into this file, so its folder has to exist first. A failed mkdirs
        // is not reported.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(activity, file));
        // Grants the camera app read and write access to the URI from FileUtils.getUri, which it
        // needs when that is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    public static void takePhotoForResult(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    public static void capture(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    public static void takePicture(Activity activity, File file, int requestCode) {
        takePhoto(activity, file, requestCode);
    }

    public static void startGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // With ACTION_PICK and an image type, the chosen image's URI comes back as the data of the
        // result intent.
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
