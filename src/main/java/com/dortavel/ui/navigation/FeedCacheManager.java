/*
 * Process-wide singleton that writes an id for each project into a named preference file, under
 * one key for dynamic entries and another for promotion entries.
 */
package com.dortavel.ui.navigation;

import android.content.Context;

import com.dortavel.util.PreferenceStore;

public class FeedCacheManager {
    private PreferenceStore cacheStore;
    private static volatile FeedCacheManager instance;

    public static FeedCacheManager getInstance(){
        if (instance == null) {
            synchronized (FeedCacheManager.class) {
                if (instance == null) {
                    instance = new FeedCacheManager();
                }
            }
        }
        return instance;
    }

    public void saveDynamicId(Context context,int key, int projectid, String fileNmae) {
        cacheStore = new PreferenceStore(context, fileNmae);
        // The key is the project id plus a suffix, so project 12 writes under 12_Dynamic; each
        // call opens a new store for the given file name.
        cacheStore.putInt3(projectid + "_Dynamic", key);
    }


    public void savePromotionId(Context context,int key, int projectid, String fileNmae) {
        cacheStore = new PreferenceStore(context, fileNmae);
        cacheStore.putInt3(projectid + "_Promation", key);
    }
}
