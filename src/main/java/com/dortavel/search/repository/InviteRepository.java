/*
 * Parses a single invitable user from JSON and reports the list of found users through the
 * callback, always reporting that no further page exists.
 */
package com.dortavel.search.repository;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.util.JsonResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InviteRepository implements InviteView {

    private InviteCallback<SearchInviteUser> callback;

    private ArrayList<SearchInviteUser> inviteList = new ArrayList<>();

    public InviteRepository(InviteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPage(String json, boolean isLoadMore, boolean isCache) {
        // Cleared before parsing, so a fresh request that fails leaves the list empty, while
        // load-more keeps earlier entries.
        if (!isLoadMore) {
            inviteList.clear();
        }

        Gson gs = new Gson();
        Type type = new InviteResponseType(this).getType();
        JsonResponse<SearchInviteUserEntity, String> response = (JsonResponse<SearchInviteUserEntity, String>) gs.fromJson(json, type);
        if (JsonResponseUtil.hasData(response)) {
            callback.onDataStatus(false, isLoadMore, isCache);

            // An entity with UserId 0 is left out, yet onData still fires, possibly with an empty
            // list.
            if (response.Data.UserId != 0) inviteList.add(response.Data);

            callback.onData(inviteList);
        } else {
            callback.onDataFail(response.Message);
        }
    }

    @Override
    public int getPage() {
        return 0;
    }
}
