/*
 * Fetches and decodes the community list for a topic. fetchClassifications runs a
 * CommunityCollector whose ClassificationLoadListener passes the raw JSON or an error to the view.
 * parseClassifications decodes such JSON into a CommunityClassificationEntity and keeps it in a
 * field. It then reports the entity's community list through onListLoaded, either whole or
 * filtered to postable entries.
 */
package com.dortavel.circle.community.mvp;

import android.content.Context;

import com.google.gson.Gson;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.entity.circle.CommunityClassificationEntity;
import com.dortavel.entity.circle.ParentCommunityEntity;
import com.dortavel.circle.util.CommunityCollector;

import java.util.ArrayList;

public class CommunityListPresenter implements CommunityListContract {
    /**
     * Holds the last decoded classification; the filter edits its parents' ChildList in place.
     */
    private CommunityClassificationEntity classification;
    /**
     * Package-private so that ClassificationLoadListener can report to the same view.
     */
    CommunityListCallback listView;

    public CommunityListPresenter(CommunityListCallback listView){
        this.listView = listView;
    }

    @Override
    public void parseClassifications(String json,boolean filterAllowPostOnly) {
        filterClassifications(json,filterAllowPostOnly);
    }

    @Override
    public void fetchClassifications(Context context,int topicId,boolean isActivityCommunity) {
        CommunityCollector communityCollector = new CommunityCollector();
        communityCollector.collectCommunity(context, topicId, isActivityCommunity, new ClassificationLoadListener(this));
    }

    // when filtering, keeps only communities (and children) that can be selected for posting
    private void filterClassifications(String json,boolean filterAllowPostOnly) {
        // Blank JSON returns with no callback to the view.
        if (StringUtils.isBlank(json))
            return;
        classification = new Gson().fromJson(json, new ClassificationTypeToken(CommunityListPresenter.this).getType());
        if(!filterAllowPostOnly) {
            listView.onListLoaded(classification.CommunityList);
            return;
        }
        ArrayList<ParentCommunityEntity> parentList = new ArrayList<>();
        for(ParentCommunityEntity parent : classification.CommunityList){
            if(!parent.IsCanPostSelect)
                continue;
            // A postable parent that has no child list and is not flagged HasChild is kept
            // unchanged.
            if(parent.ChildList==null&&!parent.HasChild) {
                parentList.add(parent);
                continue;
            }
            ArrayList<ChildCommunityEntity> childList = new ArrayList<>();
            if(parent.ChildList!=null)
            for(ChildCommunityEntity child : parent.ChildList){
                if(!child.IsCanPostSelect)
                    continue;
                childList.add(child);
            }
            // A parent flagged HasChild with no postable children is dropped. For example,
            // HasChild true with children A (postable) and B (not) is kept with ChildList [A],
            // while HasChild true with a null ChildList is dropped.
            if(childList.size()==0&&parent.HasChild)
                continue;
            // Replaces the parent's list with only its postable children, which also changes the
            // entity held in classification.
            parent.ChildList = childList;
            parentList.add(parent);
        }
        listView.onListLoaded(parentList);

    }
}
