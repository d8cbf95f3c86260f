/*
 * Loads community categories through the model and hands the finished list to the view. When
 * asked, it first puts a "关注" category at the front, built from a recommend-home JSON response
 * cached for the current user. loadClassifications stores the flag and starts the model. The model
 * reports back through onClassificationsLoaded or onError on this presenter. Each callback first
 * checks that the view is still valid and drops the result if it is not.
 */
package com.dortavel.circle.presenter;

import com.google.gson.Gson;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.circle.contract.ClassificationContract;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.CommunityClassificationEntity;
import com.dortavel.entity.circle.ParentCommunityEntity;
import com.dortavel.entity.circle.RecommendHomeEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClassificationPresenter extends ModelPresenter implements ClassificationContract.ClassificationPresenter
        , com.dortavel.circle.community.mvp.ClassificationContract.ClassificationCallback {

    /**
     * Set by loadClassifications and read later in onClassificationsLoaded. If a second load
     * starts before the first callback arrives, the callback sees the newer flag.
     */
    private boolean showAttention;

    @Override
    public Model getModel() {
        // Nothing is cached, so each call builds a new model and every load runs on a fresh
        // instance.
        return newPresenter();
    }

    /**
     * getModel needs the view already set, because the model takes the view's context.
     */
    public com.dortavel.circle.community.mvp.ClassificationContract newPresenter() {
        return new com.dortavel.circle.community.mvp.ClassificationPresenter(
                this, ((ClassificationContract.ClassificationView) getView()).getContext());
    }

    @Override
    public void loadClassifications(boolean needAttention) {
        // The flag must be stored before the model starts, because the callback reads this field
        // and never sees the argument.
        showAttention = needAttention;
        ((com.dortavel.circle.community.mvp.ClassificationContract) getModel()).loadClassifications();
    }

    @Override
    public void onClassificationsLoaded(List<CommunityClassificationEntity> classifications) {
        if (isViewDetached()) {
            return;
        }

        if (showAttention) {
            // The cache lookup is keyed by page type 70 and the current user's id. The record's
            // description field holds the raw recommend-home JSON.
            User user = BrokerHelper.getBrokerInfo(((ClassificationContract.ClassificationView) getView()).getContext().getApplicationContext());
            ForumRecord forum = new CacheService().findByPageAndType(70, user.getUserId());
            if (forum != null && !StringUtils.isBlank(forum.getDescription())) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the full generic type, so Gson fills Data as a
                // RecommendHomeEntity rather than a plain map.
                Type type = new RecommendHomeTypeToken(this).getType();
                JsonResponse<RecommendHomeEntity, Object> recommendHome = gson.fromJson(forum.getDescription(), type);

                // The category is added only when the status code is 200 and AttentionList is not
                // empty. Otherwise the list goes to the view unchanged.
                if (recommendHome.StatsCode == 200
                        && recommendHome.Data.AttentionList != null
                        && recommendHome.Data.AttentionList.size() > 0) {

                    ArrayList<ParentCommunityEntity> parent = new ArrayList<ParentCommunityEntity>();

                    for (AttentionCommunityEntity attention : recommendHome.Data.AttentionList) {
                        // Each followed community is copied field by field into a
                        // ParentCommunityEntity. HasChild and IsHot are forced to false.
                        ParentCommunityEntity temp = new ParentCommunityEntity();

                        temp.HasChild = false;
                        temp.CommunityId = attention.CommunityId;
                        temp.CommunityName = attention.CommunityName;
                        temp.CommunityType = attention.CommunityType;
                        temp.ImageUrl = attention.ImageUrl;
                        temp.AttentionCount = attention.AttentionCount;
                        temp.TopicCount = attention.TopicCount;
                        temp.IsHot = false;
                        temp.IsCanPostSelect = attention.IsCanPostSelect;

                        parent.add(temp);
                    }

                    CommunityClassificationEntity attentionCategory = new CommunityClassificationEntity();
                    attentionCategory.CategoryName = "关注";
                    attentionCategory.CategoryId = 0;
                    attentionCategory.CommunityList = parent;

                    // This changes the caller's list in place and puts the followed category
                    // first. For example, 3 loaded categories become 4, with "关注" at index 0 and
                    // CategoryId 0.
                    classifications.add(0, attentionCategory);
                }
            }
        }

        ((ClassificationContract.ClassificationView) getView()).onGetClassificationList(classifications);
    }

    @Override
    public void onError(String msg) {
        if (isViewDetached()) {
            return;
        }
        // The model's message is only shown as a toast; nothing is retried and the view is not
        // told.
        ActivityNavigator.showToast(((ClassificationContract.ClassificationView) getView()).getContext(), msg);
    }

    private boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid((ContextView) getView());
    }
}
