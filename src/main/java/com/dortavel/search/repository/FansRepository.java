/*
 * Builds the fans list by putting a block of recently invited users in front of paged fans parsed
 * from JSON, and reports it through one callback. showFansCount starts FansRecentInviteTask, which
 * ends in setRecentInvites and refreshes recentList and hasRecent. requestPage copies that block
 * into resultList only on a first page, so a block loaded later appears at the next first page.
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

public class FansRepository implements FansView{

    private FansListCallback<SearchInviteUser> callback;

    /**
     * Shared list handed to onData each time; load-more pages append to it instead of building a
     * new list.
     */
    private ArrayList<SearchInviteUser> resultList = new ArrayList<>();
    private ArrayList<SearchInviteUser> recentList = new ArrayList<>();

    private boolean hasRecent;

    /**
     * Count of fans received since the last first page, excluding header and recent rows; returned
     * by getPage.
     */
    private int count;

    public FansRepository(FansListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPage(String json, boolean isLoadMore, boolean isCache) {
        Gson gs = new Gson();
        Type type = new FansResponseType(this).getType();
        JsonResponse<AttentionListResponse, String> response = (JsonResponse<AttentionListResponse, String>) gs.fromJson(json, type);
        if (JsonResponseUtil.hasData(response)) {
            boolean hasMore = false;
            // A first page rebuilds from the recent block and zeroes count. For example, with one
            // recent invitee the list starts as header and u1.
            if (!isLoadMore) {
                resultList.clear();
                resultList.addAll(recentList);
                count = 0;
            }

            if (response.Data.List!= null&&response.Data.List.size() > 0) {
                // Example: a first page of 15 with PageSize 20 appends a fans header and 15 fans,
                // so count is 15 and hasMore is false because 15 differs from 20.
                if (!isLoadMore) addHeader("我的粉丝", resultList);

                count += response.Data.List.size();
                resultList.addAll(response.Data.List);

                callback.onData(resultList);

                hasMore = response.Data.List != null && response.Data.List.size() == response.Data.PageSize;
                callback.onDataStatus(hasMore, isLoadMore, isCache);

                LogUtils.logObject("SearchFansRepository", "size:" + response.Data.List.size() + "------list:" + resultList.size()+"----hasMore:"+hasMore);
            } else {
                // With no fans on this page, the recent block alone still counts as data; without
                // it the reply is a failure.
                if (hasRecent) {
                    callback.onData(resultList);
                } else {
                    LogUtils.logObject("SearchFansRepository", "fail");
                    callback.onDataFail(response.Message);
                }
            }
        } else {
            callback.onDataFail(response.Message);
        }
    }

    @Override
    public void showFansCount(int userId) {
        new FansRecentInviteTask(this, userId).execute();
    }

    @Override
    public int getPage() {
        return count;
    }

    void setRecentInvites(ArrayList<SearchInviteUserEntity> userEntities) {
        recentList.clear();
        addHeader("最近邀请回答的人",recentList);

        // Either invitees or a tip row follow the header, so after this call recentList always has
        // at least two rows.
        hasRecent = userEntities.size() > 0;

        if (hasRecent) {
            recentList.addAll(userEntities);
            for (int i = 0; i < userEntities.size(); i++) {
                LogUtils.logObject("SearchFansRepository", "queryRecentlyAttentionData:" + userEntities.size() + "-----name:" + userEntities.get(i).UserName);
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
