/*
 * Declared as an interface, so its two nested interfaces are implicitly public and static. The
 * presenter searches by text, with a flag for whether to notify, and accepts a chosen
 * ChildCommunityEntity. The view shows parent communities, errors and loading state, and supplies
 * its Context and Fragment.
 */
package com.dortavel.circle.contract;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.entity.circle.ParentCommunityEntity;

import java.util.ArrayList;


/**
 * desc   : MVP 契约类
 */
public interface CommunitySelectContract {

    public interface CommunitySelectView extends MvpView {

        void showParentList(ArrayList<ParentCommunityEntity> parentCommunityEntities);


        Context getContext();

        void showError(String error);

        void hideLoading();

        Fragment getFragment();
    }

    public interface CommunitySelectPresenter extends Presenter {
        void search(String editTextString, boolean isNotify);
        void selectChild(ChildCommunityEntity childCommunity);
    }
}
