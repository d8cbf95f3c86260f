package com.dortavel.common.util.storage;

/**
 * The sub-directories StorageDirManager creates under the app's storage directory.
 */
enum StorageDir {
    LOG("log/"),
    TEMP("temp/"),
    FILE("file/"),
    AUDIO("audio/"),
    IMAGE("image/"),
    VIDEO("video/"),
    THUMB("thumb/");

    private final String dirName;

    StorageDir(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
