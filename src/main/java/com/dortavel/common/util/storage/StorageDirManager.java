/*
 * Chooses a root directory for app files, creates one subdirectory per StorageDir value under it
 * and marks the root with a .nomedia file. A single shared instance keeps the chosen root in
 * dirPath, so initDirectory must run before isStorageAvailable, which reads it.
 */
package com.dortavel.common.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Package: com.dortavel.common.util.storage
 * Class: StorageDirManager
 * Description: 存储空间管理类
 * Class Component: 依赖 'StorageDir'
 * Class Component: 依赖 'Environment'
 * Class Component: 依赖 'File'
 */
class StorageDirManager {

    protected static String NO_MEDIA_NAME = ".nomedia";

    private static StorageDirManager instance;
    private String dirPath = null;

    private StorageDirManager() {
    }

    public static synchronized StorageDirManager getInstance() {
        if (instance == null) {
            instance = new StorageDirManager();
        }
        return instance;
    }

    /**
     * A non-empty path is used if it exists or can be created as a directory, with a trailing
     * slash added, so "/sdcard/app" becomes "/sdcard/app/". A root from an earlier call is kept
     * when the new path is empty or unusable; the default applies only if none is set.
     */
    public void initDirectory(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists() && !dir.isFile()) {
                dirPath = path;
                if (!dirPath.endsWith("/")) {
                    dirPath += "/";
                }
            }
        }
        if (TextUtils.isEmpty(dirPath)) {
            setDefaultDirectory(context);
        }
        ensureDirectories();
    }

    private void setDefaultDirectory(Context context) {
        // The default root is the external storage folder named after the package.
        dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/";
    }

    private void ensureDirectories() {
        File appDir = new File(dirPath);
        //如果存在但为文件, 则删除
        if (appDir.exists() && !appDir.isDirectory()) {
            appDir.delete();
        }
        //开始创建子目录
        boolean createDirResult = true;
        for (StorageDir dir : StorageDir.values()) {
            // The &= still runs every createDirectory call after a failure, and the .nomedia file
            // is written only when all of them succeeded.
            createDirResult &= createDirectory(dirPath + dir.getDirName());
        }
        //创建NoMedia文件
        if (createDirResult) createNoMediaFile(dirPath);
    }

    private boolean createDirectory(String path) {
        File dir = new File(path);
        boolean isExist = dir.exists();
        if (!isExist) {
            return dir.mkdirs();
        }
        return isExist;
    }

    private void createNoMediaFile(String path) {
        File noMediaFile = new File(path + "/" + NO_MEDIA_NAME);
        try {
            if (noMediaFile.exists()) return;
            noMediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isStorageAvailable() {
        // Roots on external storage count only while it is mounted; other roots are assumed
        // available.
        if (dirPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        return true;
    }
}
