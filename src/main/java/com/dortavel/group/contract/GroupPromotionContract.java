/*
 * Declares a view and presenter for a group's promotions, loaded by group id and page with a flag
 * for showing a dialog; the view gets either the plain list with an append flag or the whole
 * server response.
 */
package com.dortavel.group.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.entity.group.GroupPromotionEntity;

import java.util.List;

/**
 * 圈活动 Contract
 *
 */

public class GroupPromotionContract {
    public interface GroupPromotionView extends ContextView {
        void showPromotions(List<GroupPromotionEntity> data, boolean append);

        void showPromotionPage(JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>, Object> response);

        void showError();

        void showEmpty();

        void setLoading(boolean loading);

        void hideLoading();

    }

    public interface GroupPromotionPresenter extends Presenter {
        void loadPromotions(boolean showDialog, int groupId, int page);

    }
}
