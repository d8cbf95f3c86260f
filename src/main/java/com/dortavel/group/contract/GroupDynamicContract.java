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
     * Replacing the list (showDynamics) and adding to it (appendDynamics) are separate entry
     * points.
     */
    public interface GroupDynamicView extends ContextView {
        void showDynamics(List<GroupDynamicEntity> data);

        void showDynamicDetail(JsonResponse<GroupDynamic, String> response);

        void showLoading(boolean showDialog);

        void showError();

        void showEmpty();

        void hideLoading();

        void hideRefresh();

        void appendDynamics(List<GroupDynamicEntity> data);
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
