/*
 * Presents a group's feed of dynamics: pages fetched from the server through TeamApi, plus locally
 * stored posts placed in front of them. The shared list dynamics is filled by
 * GroupDynamicSubscriber, laid out by layoutDynamicText and swapped for the result by
 * GroupDynamicCollector. Delete and praise replies edit it in place. Stored posts are tracked in
 * newDynamics so showStoredDynamics can strip them and add them back on each refresh. Requests use
 * the ids last passed to setGroupIds, which are 0 until then.
 */
package com.dortavel.group.presenter2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.dortavel.api.GroupDynamicApi;
import com.dortavel.api.TeamApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dao.db.dao.GroupContentService;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.ChannelRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.entity.group.GroupDynamicImageEntity;
import com.dortavel.group.contract.GroupDynamicContract;
import com.dortavel.net.StringObserver;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.circle.util.PostStarter;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicPresenter extends PresenterBase<GroupDynamicContract.GroupDynamicView> implements GroupDynamicContract.GroupDynamicPresenter {
    /**
     * Index of the last page loaded. GroupDynamicSubscriber resets it to 0 on a refresh and raises
     * it after each page it appends.
     */
    int pageIndex = 0;
    /**
     * Set by loadPage and read by GroupDynamicSubscriber when the reply arrives, to decide between
     * replacing and appending.
     */
    boolean refreshing = true;
    /**
     * Set before each praise call and cleared by PraiseDynamicSubscriber after the reply or error.
     */
    boolean praising = false;
    int praisingDynamicId;
    int deletingDynamicId;
    int smallGroupId;

    List<GroupDynamicEntity> dynamics = new ArrayList<>();
    /**
     * Shared probe whose DynamicId is set just before each indexOf or remove on dynamics.
     * updateDynamic and PraiseDynamicSubscriber both write to it.
     */
    GroupDynamicEntity dynamicKey = new GroupDynamicEntity();
    /**
     * Holds the locally stored posts now at the front of dynamics; its size tells
     * showStoredDynamics how many to strip next time.
     */
    private ArrayList<GroupDynamicEntity> newDynamics = new ArrayList<>();
    private List<GroupDynamicImageEntity> imageList = new ArrayList<>();
    private int bigGroupId;

    /**
     * One subscriber instance serves every praise and cancel call, and it reads praisingDynamicId
     * when each reply arrives.
     */
    private StringObserver praiseSubscriber = new PraiseDynamicSubscriber(this);

    @Override
    public void setGroupIds(int bigGroupId, int smallGroupId) {
        this.bigGroupId = bigGroupId;
        this.smallGroupId = smallGroupId;
    }

    @Override
    public void refresh(boolean reload) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        // Stored posts are refreshed first, so they appear before the server page arrives.
        showStoredDynamics(true);
        if (reload) {
            loadPage(true);
        }
    }

    @Override
    public void loadPage(boolean refreshing) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        this.refreshing = refreshing;
        // A refresh asks for page 0, and any other call asks for the page after pageIndex.
        // pageIndex itself moves only when the reply succeeds.
        TeamApi.getTeamDynamicList(bigGroupId, smallGroupId, refreshing ? 0 : pageIndex + 1, new GroupDynamicSubscriber(this));
    }

    // Builds the styled text and line count of each dynamic off the main thread
    final void layoutDynamicText() {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        final ArrayList list = new ArrayList();
        // The width left for text is the screen width minus the margin on both sides, so 1080 px
        // with a 30 px margin gives 1020.
        final int contentWidth = DensityUtil.getScreenWidth(getViewContext()) - (getViewContext().getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin) * 2);
        final int dimensionPixelOffset = getViewContext().getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin);
        // Lays out a copy of dynamics, so the list may change while the io thread works. Results
        // are gathered into list and swapped in by GroupDynamicCollector.
        Observable.fromIterable(new ArrayList<>(dynamics)).map(new GroupDynamicLayoutFunction(this, dimensionPixelOffset, contentWidth)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GroupDynamicCollector(this, list));
    }

    final void saveMaxDynamicId(int maxDynamicId) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        boolean isBigGroup;
        if (bigGroupId != 0) {
            isBigGroup = true;
        } else {
            isBigGroup = false;
        }
        // Uses the same store naming as the activity presenter, but writes the key MaxDynamicId.
        new PreferenceStore(getViewContext(), (isBigGroup ? "Big" : "Small") + BrokerHelper.getBrokerInfo(getViewContext()).getUserId() + "|" + (isBigGroup ? bigGroupId : smallGroupId)).putInt("MaxDynamicId", maxDynamicId);
    }

    final Context getViewContext() {
        return getView().getContext();
    }

    @Override
    public void deleteDynamic(int dynamicId) {
        // Only one pending delete id is kept, and the reply handler matches on whatever is stored
        // when the reply arrives.
        this.deletingDynamicId = dynamicId;
        GroupDynamicApi.deleteDynamic(dynamicId, new DeleteDynamicSubscriber(this));
    }

    @Override
    public void praiseDynamic(int dynamicId, boolean cancelPraise) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        this.praising = true;
        this.praisingDynamicId = dynamicId;
        if (cancelPraise) {
            GroupDynamicApi.cancelPraiseDynamic(dynamicId, praiseSubscriber);
        } else {
            GroupDynamicApi.praiseDynamic(dynamicId, praiseSubscriber);
        }
    }

    @Override
    public void updateDynamic(boolean isDel, int dynamicId, int commentCount, int praiseCount, boolean isPraise) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        // Ids of 0 or less are ignored, so stored posts, which all have DynamicId 0, can't be
        // updated or removed here.
        if (dynamicId <= 0) {
            return;
        }

        dynamicKey.DynamicId = dynamicId;

        if (isDel) {
            // Removes at most the first matching entry. With no match the view is still refreshed,
            // and an empty list triggers a fresh first-page load.
            dynamics.remove(dynamicKey);
            getView().setDynamics(dynamics);
            if (dynamics == null || dynamics.isEmpty()) {
                loadPage(true);
            }
        } else {
            final int indexOf = dynamics.indexOf(dynamicKey);
            if (indexOf < 0) {
                return;
            }

            final GroupDynamicEntity entity = dynamics.get(indexOf);
            entity.CommentCount = commentCount;
            entity.PraiseCount = praiseCount;
            entity.IsPraise = isPraise;

            getView().setDynamics(dynamics);
        }
    }

    @Override
    public void showStoredDynamics(boolean clearRefreshed) {
        // Drop the locally stored posts that were put in front of the list last time
        if (clearRefreshed) {
            // Removes as many items from the front as were added last time. This holds only while
            // the stored posts are still the first entries.
            for (int i = 0, size = newDynamics.size(); i < size; i++) {
                dynamics.remove(0);
            }
        }
        newDynamics.clear();
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        GroupContentService groupContentService = new GroupContentService();
        User broker = BrokerHelper.getBrokerInfo(getViewContext());
        List<ChannelRecord> dataToShow = groupContentService.findByGroup(1, String.valueOf(broker.getUserId()), smallGroupId);
        // With no stored posts, newDynamics stays empty; the list, which the adapter shares, is
        // shown again, as posts dropped above leave it shorter.
        if(dataToShow.size()==0) {
            getView().setDynamics(dynamics);
            return;
        }

        for (int i = 0, cnt = dataToShow.size(); i < cnt; i++) {
            GroupDynamicEntity entity=new GroupDynamicEntity();
            ChannelRecord dailyPost = dataToShow.get(i);
            // Stored posts get DynamicId 0 and carry their record id in baseId, which
            // resendStoredDynamic and deleteStoredDynamic look up.
            entity.DynamicId = 0;
            entity.PublishTime = 0;
            entity.Detail = dailyPost.getName();
            entity.GroupId = dailyPost.getType();
            // Integer.parseInt throws NumberFormatException if the user's uuid is not a plain
            // integer.
            entity.GroupUserId = Integer.parseInt(broker.getUuid());
            entity.UserName = broker.getNickName();
            entity.UserFace = broker.getUserPhoto();
            // Any positive level gives action type 1; zero or below gives 0.
            entity.ActionType = dailyPost.getLevel() > 0 ? 1 : 0;
            entity.LinkTitle = dailyPost.getUrl();
            // The record's sort order becomes the post's State. resendStoredDynamic later sets
            // both of them to 0.
            entity.State = dailyPost.getSortOrder();
            entity.baseId = Integer.parseInt(dailyPost.getId().toString());
            PostImageService imageService = new PostImageService();
            // Uses the same (4, record id) pair that deleteStoredDynamic passes to
            // removeByTypeAndImage.
            imageList = imageService.toEntities(4, Integer.parseInt(dailyPost.getId().toString()));
            if (imageList.size() > 0) {
                entity.ImageList = imageList;
                entity.IsHaveImage = true;
            } else {
                entity.IsHaveImage = false;
            }
            newDynamics.add(entity);
        }

        // Stored posts go in front of the server dynamics; showStoredDynamics(true) depends on
        // this order to strip them again.
        dynamics.addAll(0,newDynamics);
        getView().setDynamics(dynamics);
    }

    @Override
    public void resendStoredDynamic(int baseId) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        GroupContentService groupContentService = new GroupContentService();
        ChannelRecord post = groupContentService.findById(baseId);
        if (post == null) {
            return;
        }
        // The stored record and the entry on screen are both set to state 0 before the post is
        // started again, so the two match.
        post.setSortOrder(0);
        groupContentService.update(post);
        for (int i = 0; i < dynamics.size(); i++) {
            if (dynamics.get(i).baseId == baseId) {
                dynamics.get(i).State = 0;
                break;
            }
        }
        getView().notifyDynamicsChanged();
        // The record id is converted through its text form, so an id beyond the int range throws
        // NumberFormatException.
        PostStarter.startGroupDynamic(getViewContext(), Integer.parseInt(post.getId().toString()));
    }

    @Override
    public void deleteStoredDynamic(int baseid) {
        GroupContentService groupContentService = new GroupContentService();
        // The record and its images are deleted first, so showStoredDynamics(true) strips the old
        // stored posts and reads back only those that remain.
        groupContentService.deleteByKey((long) baseid);
        PostImageService postImageService = new PostImageService();
        postImageService.removeByTypeAndImage(4, baseid);
        showStoredDynamics(true);
        getView().setDynamics(dynamics);
    }
}
