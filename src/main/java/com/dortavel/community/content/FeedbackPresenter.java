/*
 * Prepares feedback images and hands the feedback off to a background service. saveSelection
 * compresses a chosen picture into a new file under newPath, falls back to a plain copy if that
 * fails, and saves a cache record for it. saveSelectionList starts FeedbackImgService with the
 * text and at most one image.
 */
package com.dortavel.community.content;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.contract.SelectDataContract.SelectDataPresenter;
import com.dortavel.contract.SelectDataContract.SelectDataView;
import com.dortavel.service.FeedbackImgService;

import java.util.LinkedList;

import dortavel.com.yituimageutil.ImageUtil;

public class FeedbackPresenter extends PresenterBase<SelectDataView> implements SelectDataPresenter {
    /**
     * Both helpers read the view's context. getAppContext assumes a non-null view, and
     * isViewDetached checks the view before calling it.
     */
    private Context getAppContext() {
        return getView().getContext();
    }

    private boolean isViewDetached() {
        return getView() == null || getAppContext() == null;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void saveSelection(String path, String newPath) {
        PostImageService postImageService = new PostImageService();
        CacheRecord record = new CacheRecord();
        record.setExpiryTime(9);
        record.setContent(path);
        record.setType(0);
        record.setVersion(0);
        record.setKey("true");

        // newPath becomes the destination file path by appending a name built by
        // FileUtils.buildTimestampedName.
        newPath += FileUtils.buildTimestampedName("s_", ".j");
        try {
            // Returning here skips both the copy and the saveImage call, so a detached view stores
            // nothing.
            if (isViewDetached()) return;

            // fall back to a plain copy when the compression reports an error
            if (!TextUtils.isEmpty(ImageUtil.builder(getAppContext())
                    .setMaxWidth(250)
                    .setMaxHeight(250)
                    .setQuality(70)
                    .build()
                    .compressToFile(record.getContent(), newPath).error)) {
                FileUtils.copyFile(record.getContent(), newPath);
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // Any exception from the compressor also falls back to copying the original file to
            // the same destination.
            FileUtils.copyFile(record.getContent(), newPath);
        }

        // The record's created-time field is used to hold the output path, which saveImage then
        // stores.
        record.setCreatedTime(newPath);

        postImageService.saveImage(record);
    }

    @Override
    public void saveSelectionList(String content, LinkedList<CacheRecord> data) {
        Intent intent = new Intent(getAppContext(), FeedbackImgService.class);
        if (data != null && data.size() != 0) {
            // Only the first record of the list is passed; a null or empty list sends the text
            // alone.
            intent.putExtra("Image", data.get(0));
        }
        intent.putExtra("Content", content);
        // The service is started with the view's context, so the view must be attached when this
        // runs.
        getAppContext().startService(intent);
    }

}
