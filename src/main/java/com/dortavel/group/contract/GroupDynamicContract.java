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
     * Empty, loading and refreshing flags are set through the presenter as well as shown by the
     * view.
     */
    public interface GroupDynamicPresenter extends Presenter {
        void loadDynamics(int groupId);

        void loadDynamicsPage(int bigGroupId, int smallGroupId);

        void loadDynamicsRefresh(int dynamicId, boolean cancelPraise);

        void setEmpty(boolean showMask);

        void setLoading(boolean refreshing);

        void setRefreshing(boolean clearRefreshed);

        void deleteDynamic(int transId);

        void likeDynamic(int transId);

        /**
         * The whole paging state goes in one call: whether loading shows, page, page size, total
         * count and the isToTransId flag.
         */
        void showDynamicPage(boolean isShowLoading, int page, int pagesize, int tatolCount, boolean isToTransId);
    }
}
