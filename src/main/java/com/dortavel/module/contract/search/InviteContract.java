/*
 * Declares an invite view and presenter. The presenter loads invites, filters them by favor type,
 * supplies TabInfo tab definitions, and selects, answers or rejects an invite by type, building
 * ids and query. The view gets the tab items as FragmentPagerItems plus success, failure, network
 * and data exception callbacks.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.search.TabInfo;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public interface InviteContract {
    interface InviteView extends ContextView {
        void onTabAdapter(FragmentPagerItems items);

        void onNotSelectedSelf(int type,String buildingIds,String query);

        void onInviteAnswerSuccess(String message);

        void onInviteSelfFail();

        void onInviteNetworkException();

        void onInviteDataException();
    }

    interface InvitePresenter extends Presenter{

        /**
         * 加载邀请
         */
        void loadInvite();

        /**加载筛选后的邀请数据*/
        void loadInviteByType(int favorType);

        TabInfo[] getInviteTabs();

        void selectInviteSelf(int slectedType,String buildingIds,String query);

        void answerInvite(int type,String buildingIds,String query);

        void rejectInvite(int type);
    }
}
