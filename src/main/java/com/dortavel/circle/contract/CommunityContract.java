/*
 * The view hands its GroupChatAdapter to the presenter and accepts refresh, name, data-changed and
 * empty-state calls. The presenter offers init and a page-change hook that takes the current item
 * and a second int.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.module.circle.GroupChatAdapter;

/**
 * desc   : Mvp 契约类
 */
public class CommunityContract {
    public interface CommunityView extends ContextView {
        GroupChatAdapter getAdapter();

        void setRefreshing(boolean refreshing);

        void setNameText(String name);

        void notifyDataChanged();

        void showEmpty();

        void hideEmpty();
    }

    public interface CommunityPresenter extends Presenter {
        void init();

        void onPageChanged(int viewPageCurrItem, int last);
    }
}
