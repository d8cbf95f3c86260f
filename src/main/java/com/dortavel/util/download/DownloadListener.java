/*
 * Callbacks that a download task calls as it starts, changes state, makes progress, finishes or
 * fails, each receiving the record concerned.
 */
package com.dortavel.util.download;

import com.dortavel.dao.entity.ArticleRecord;

public interface DownloadListener {
    void onTaskStart(ArticleRecord record);

    void onTaskStateChanged(ArticleRecord record, boolean blockChanged);

    void onTaskFinish(ArticleRecord record);

    void onTaskError(ArticleRecord record, boolean byUser);

    void onTaskProgress(ArticleRecord record);
}
