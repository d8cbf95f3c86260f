/*
 * Requests a group's activity list page by page and records the highest activity id seen.
 * loadPromotions stores the flags and group ids, sets the page, and hands the reply to
 * GroupActivitySubscriber, which reads refreshing and fills pageSize. saveMaxActivityId writes
 * MaxActivityId into a preference store named after the group kind, the user id and the group id.
 */
package com.dortavel.group.presenter2;

import com.dortavel.api.TeamApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.group.contract.GroupPromotionContract;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;

public class GroupActivityPresenter extends PresenterBase<GroupPromotionContract.GroupPromotionView> implements GroupPromotionContract.GroupPromotionPresenter {
    /**
     * GroupActivitySubscriber reads this when the reply arrives, to choose between replacing and
     * appending and to decide whether to save the max id.
     */
    boolean refreshing;
    int pageSize;
    private int bigGroupId;
    private int smallGroupId;
    private int pageIndex;

    @Override
    public void loadPromotions(boolean refreshing, int bigGroupId, int smallGroupId) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        this.refreshing = refreshing;
        this.bigGroupId = bigGroupId;
        this.smallGroupId = smallGroupId;
        // A refresh starts from page 0 and any other call moves one page on, so calls with true,
        // false, false request pages 0, 1 and 2.
        if (refreshing)
            pageIndex = 0;
        else
            pageIndex++;
        TeamApi.getTeamActivityList(smallGroupId, bigGroupId, pageIndex, new GroupActivitySubscriber(this));
    }

    void saveMaxActivityId(int maxActivityId) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        boolean isBigGroup;
        // A nonzero bigGroupId selects the big-group store even when smallGroupId is also set.
        if (bigGroupId != 0) {
            isBigGroup = true;
        } else {
            isBigGroup = false;
        }
        // For big group 7 and user 42 the store name is "Big42|7"; with bigGroupId 0 and small
        // group 3 it is "Small42|3".
        new PreferenceStore(getView().getContext(),
                (isBigGroup ? "Big" : "Small") + BrokerHelper.getBrokerInfo(getView().getContext()).getUserId() + "|" + (isBigGroup ? bigGroupId : smallGroupId))
                .putInt("MaxActivityId", maxActivityId);
    }
}
