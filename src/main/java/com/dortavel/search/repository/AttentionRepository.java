/*
 * Merges a block of recently invited users with paged followed users parsed from JSON, and reports
 * the list through one callback. showAttentionCount runs RecentInviteTask, which calls
 * setRecentInvites to rebuild recentList and hasRecent. Each first page copies that block to the
 * front of resultList, so a first page parsed before that call finishes shows no recent block.
 */
package com.dortavel.search.repository;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.AttentionListResponse;
import com.dortavel.entity.search.SearchInviteHeader;
import com.dortavel.entity.search.SearchInviteTip;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.util.JsonResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttentionRepository implements AttentionView {

    private AttentionListCallback<SearchInviteUser> callback;

    /**
     * Passed to onData on every page; the same instance keeps growing, so the callback always
     * holds one shared list.
     */
    private ArrayList<SearchInviteUser> resultList = new ArrayList<>();
    private ArrayList<SearchInviteUser> recentList = new ArrayList<>();

    private boolean hasRecent;

    /**
     * Followed users received since the last first page, excluding header and recent rows; getPage
     * returns it.
     */
    private int count;

    public AttentionRepository(AttentionListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPage(String json, boolean isLoadMore, boolean isCache) {
        Gson gs = new Gson();
        Type type = new AttentionResponseType(this).getType();
        JsonResponse<AttentionListResponse, String> response = (JsonResponse<AttentionListResponse, String>) gs.fromJson(json, type);
        if (JsonResponseUtil.hasData(response)) {
            boolean hasMore = false;
            // A first page restarts from the recent block: with two recent invitees, resultList
            // becomes header, u1, u2, and count returns to 0.
            if (!isLoadMore) {
                resultList.clear();
                resultList.addAll(recentList);
                count = 0;
            }

            if (response.Data.List != null && response.Data.List.size() > 0) {
                // Example: a first page of 20 with PageSize 20 adds a second header and 20 users,
                // giving count 20 and hasMore true; a later page of 7 gives count 27 and hasMore
                // false.
                if (!isLoadMore) addHeader("我关注的", resultList);

                count += response.Data.List.size();
                resultList.addAll(response.Data.List);

                callback.onData(resultList);

                hasMore = response.Data.List != null && response.Data.List.size() == response.Data.PageSize;
                callback.onDataStatus(hasMore, isLoadMore, isCache);

                LogUtils.logObject("SearchAttentionR", "size:" + response.Data.List.size() + "------list:" + resultList.size()+"----hasMore:"+hasMore);
            } else {
                // An empty page counts as success when recent invitees exist, and the list is
                // delivered as it stands.
                if (hasRecent) {
                    callback.onData(resultList);
                } else {
                    LogUtils.logObject("SearchAttentionR", "fail");
                    callback.onDataFail(response.Message);
                }
            }
        } else {
            callback.onDataFail(response.Message);
        }
    }

    @Override
    public void showAttentionCount(int userId) {
        new RecentInviteTask(this, userId).execute();
    }

    @Override
    public int getPage() {
        return count;
    }

    void setRecentInvites(ArrayList<SearchInviteUserEntity> userEntities) {
        recentList.clear();
        addHeader("最近邀请回答的人",recentList);

        // The header goes in even with no invitees, followed by a tip row, so afterwards
        // recentList always holds at least two rows.
        hasRecent = userEntities.size() > 0;

        if (hasRecent) {
            recentList.addAll(userEntities);
            for (int i = 0; i < userEntities.size(); i++) {
                LogUtils.logObject("SearchAttentionR", "queryRecentlyAttentionData:" + userEntities.size() + "-----name:" + userEntities.get(i).UserName);
            }
        } else {
            recentList.add(new SearchInviteTip());
        }

        if (callback != null) {
            callback.onRecentLoaded();
        }
    }

    private void addHeader(String txt, ArrayList<SearchInviteUser> list) {
        SearchInviteHeader tip = new SearchInviteHeader(txt);
        list.add(tip);
    }

}
