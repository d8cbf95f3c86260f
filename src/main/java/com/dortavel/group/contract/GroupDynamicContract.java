package com.dortavel.group.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamic;
import com.dortavel.entity.group.GroupDynamicEntity;

import java.util.List;

/**
 * 圈动态 Contract
 *
 */

public class GroupDynamicContract {
    /**
     * Showing the list with its empty state (showDynamics) and only handing the list to the adapter
     * (setDynamics) are separate entry points.
     */
    public interface GroupDynamicView extends ContextView {
        void showDynamics(List<GroupDynamicEntity> data);

        void showJoinTip(JsonResponse<GroupDynamic, String> response);

        void setHasMore(boolean hasMore);

        void showError();

        void completeLoading();

        void notifyDynamicsChanged();

        void hideLoading();

        void setDynamics(List<GroupDynamicEntity> data);
    }

    /**
     * Server dynamics are deleted, praised and updated by DynamicId; the locally stored (not yet
     * sent) posts are resent and deleted by baseId.
     */
    public interface GroupDynamicPresenter extends Presenter {
        void deleteDynamic(int dynamicId);

        void setGroupIds(int bigGroupId, int smallGroupId);

        void praiseDynamic(int dynamicId, boolean cancelPraise);

        void refresh(boolean reload);

        void loadPage(boolean refreshing);

        void showStoredDynamics(boolean clearRefreshed);

        void deleteStoredDynamic(int baseId);

        void resendStoredDynamic(int baseId);

        /**
         * Removes the dynamic from the list, or sets its comment count, praise count and praise
         * flag.
         */
        void updateDynamic(boolean isDel, int dynamicId, int commentCount, int praiseCount, boolean isPraise);
    }
}
