package com.dortavel.common.util.storage;

import android.content.Context;

/**
 * Package: com.dortavel.common.util.storage
 * Class: StorageHelper
 * Description: 存储管理类
 * Class Component: 依赖 'StorageDirManager'
 */
public class StorageHelper {

    /**
     * 初始化存储空间
     *
     * @param context 上下文对象
     * @param path    自定义储存路径, 为空则使用默认路径
     */
    public static void init(Context context, String path) {
        // Shared singleton, so the directory chosen here applies to all later storage calls.
        StorageDirManager.getInstance().initDirectory(context, path);
    }

    /**
     * 判断存储空间是否可用
     */
    public static boolean isStorageAvailable() {
        // init must be called first, because the check reads the directory set there.
        return StorageDirManager.getInstance().isStorageAvailable();
    }

}
