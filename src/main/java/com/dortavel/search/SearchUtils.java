/*
 * Static helpers for the search screens. They check whether an adapter holds items, save a keyed
 * cache record, load avatars through RoundedAvatarTarget, read a response's message, finish an
 * XRecyclerView refresh or load-more, and measure text width.
 */
package com.dortavel.search;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.util.FileAndDateUtils;
import com.dortavel.util.JsonResponseUtil;

import java.text.SimpleDateFormat;

public class SearchUtils {
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public static boolean hasArticles(SingleItemTypeAdapter adapter) {
        return adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0;
    }

    public static void saveRecord(CacheService cacheService, String key, String description, int type, int cityId) {
        // A record is found by cityId as sort order, type and key; a found record is overwritten,
        // otherwise a new one is built.
        ForumRecord forumRecord = cacheService.findByPageTypeAndTag(cityId, type, key);
        boolean exist = forumRecord != null;
        if (!exist) {
            forumRecord = new ForumRecord();
        }
        forumRecord.setType(type);
        forumRecord.setSortOrder(cityId);
        forumRecord.setDescription(description);
        forumRecord.setKey(key);
        // Every save, new or existing, gets today's date and a seven-day expiry.
        forumRecord.setUpdateDate(FileAndDateUtils.formatDate("yyyy-MM-dd"));
        forumRecord.setExpireDays(7);
        if (exist) {
            cacheService.remove(forumRecord);
        } else {
            cacheService.save(forumRecord);
        }
    }

    public static void loadAvatar(Context packageContext,
                                  ImageView avatar, String avatarUrl) {
        // The default head image shows while loading and on failure; both the source and the
        // transformed bitmap are cached on disk.
        com.bumptech.glide.Glide.with(packageContext).load(avatarUrl)
                .asBitmap().centerCrop().error(R.drawable.ic_user_default_head).placeholder(R.drawable.ic_user_default_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(new RoundedAvatarTarget(avatar, packageContext));
    }

    public static String parseMessage(String content) {
        // Parses the content as a raw JsonResponse and returns only its Message field.
        return JsonResponseUtil.parseJsonResponse(content, new JsonResponseTypeToken().getType())
                .Message;
    }

    public static void updateRefreshState(boolean hasMore, boolean loadMore, XRecyclerView xRecyclerView) {
        // Ends whichever indicator is running, refresh for a first load and load-more otherwise;
        // load-more then stays enabled only while hasMore is true.
        if (!loadMore) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        xRecyclerView.setLoadingMoreEnabled(hasMore);
        if (!hasMore) {
            xRecyclerView.noMoreLoading();
        }
    }

    public static int measureTextWidth(TextView view) {
        int width = 0;
        if (view != null) {
            TextPaint p = view.getPaint();
            if (!TextUtils.isEmpty(view.getText()))
                width = (int) p.measureText(view.getText().toString());
        }
        return width;
    }
}
