/*
 * The view receives FragmentPagerItems from the smarttablayout library together with a
 * ContainerTab array to set up its tabs. The presenter's only method sets tab visibility from one
 * boolean.
 */
package com.dortavel.circle.contract;

import android.content.Context;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.util.ContainerTab;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * desc   : MVP 契约类
 */
public class SmartTabContract {

    public interface SmartTabView extends MvpView {
        void setupTabs(FragmentPagerItems pages, ContainerTab[] tab);

        Context getContext();
    }

    public interface SmartTabPresenter extends Presenter {
        void setTabVisible(boolean isTabVisiable);
    }

}
