/*
 * Declares a view, presenter and model for a paged group list. The model fetches a page using a
 * Context, page and page size and reports back through GroupListCallback with either the
 * JsonResponse or a bare failure.
 */
package com.dortavel.group.contract;

import android.content.Context;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.entity.group.GroupListEntity;

import java.util.List;

public interface GroupListContract {
    interface GroupListView extends ContextView {
        void showMessage(String str);

        /**
         * When append is true, the page goes after the groups already shown instead of replacing
         * them.
         */
        void showGroupList(List<GroupEntity> data, boolean append);

        void showEmpty();

        void setLoading(boolean loading);

        void hideLoading();
    }

    interface GroupListPresenter extends Presenter {
        void startLoadGroupList();

        void refreshGroupList();

        void loadGroupListPage(int page);
    }

    interface GroupListModel extends Model {
        void loadGroupList(Context context, int page, int pagesize, GroupListCallback callback);

        interface GroupListCallback {
            void onSuccess(JsonResponse<GroupListEntity, Object> response);

            void onFailure();
        }
    }
}
