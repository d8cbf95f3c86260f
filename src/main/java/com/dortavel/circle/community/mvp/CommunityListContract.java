/*
 * Contract for the community picker list: fetchClassifications collects raw community JSON for a
 * topic, and parseClassifications turns such JSON into ParentCommunityEntity lists, optionally
 * filtered to entries open for posting.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.circle.ParentCommunityEntity;

import java.util.ArrayList;

public interface CommunityListContract extends Model {

    void parseClassifications(String json, boolean filterAllowPostOnly);

    void fetchClassifications(Context context, int topicId, boolean isActivityCommunity);

    interface CommunityListCallback{
        void onError(String msg);
        void onListLoaded(ArrayList<ParentCommunityEntity> list);
        void onSuccess(String msg);
    }
}
