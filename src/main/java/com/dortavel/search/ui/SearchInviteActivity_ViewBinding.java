/*
 * Connects SearchInviteActivity's bound fields and click handlers to the views under a given root.
 * The constructor finds each view by id, casts it and stores it on the target. For the search
 * field, clear icon and cancel text, it also installs a DebouncingOnClickListener that calls the
 * matching handler. unbind reverses this: it nulls the target's fields and removes the three
 * listeners, and it may be called only once.
 */
package com.dortavel.search.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.smarttablayout.SmartTabLayout;

public class SearchInviteActivity_ViewBinding<T extends SearchInviteActivity> implements Unbinder
{
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listeners from these views.
     */
    private View searchEditClickView;
    private View cleanClickView;
    private View cancelClickView;

    public SearchInviteActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View searchEditView;
        // The description string ends up in the error thrown when the layout lacks this id.
        searchEditView = Utils.findRequiredView(source, R.id.edt_ihsl_search, "field 'mSearchEdt' and method 'onEditClick'");
        target.mSearchEdt = Utils.castView(searchEditView, R.id.edt_ihsl_search, "field 'mSearchEdt'", EditText.class);
        searchEditClickView = searchEditView;
        // Debouncing ignores a click that arrives before the previous one has been handled, so a
        // quick double tap runs the handler once.
        searchEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onEditClick();
            }
        });

        View cleanView;
        cleanView = Utils.findRequiredView(source, R.id.iv_ihsl_clean, "field 'mSearchCleanIv' and method 'onEdtCleanClick'");
        target.mSearchCleanIv = Utils.castView(cleanView, R.id.iv_ihsl_clean, "field 'mSearchCleanIv'", ImageView.class);
        cleanClickView = cleanView;
        cleanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onEdtCleanClick();
            }
        });

        View cancelView;
        cancelView = Utils.findRequiredView(source, R.id.tv_ihsl_cancle, "field 'mSearchCancelTv' and method 'onCancleClick'");
        target.mSearchCancelTv = Utils.castView(cancelView, R.id.tv_ihsl_cancle, "field 'mSearchCancelTv'", TextView.class);
        cancelClickView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)
            {
                target.onCancleClick();
            }
        });

        // Views with no click handler are found and cast in one step.
        target.mSmartTab = Utils.findRequiredViewAsType(source, R.id.tab_asi_smart, "field 'mSmartTab'", SmartTabLayout.class);
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.tab_asi_top_container, "field 'mTopContainer'", FrameLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_asi_container, "field 'mPager'", ViewPager.class);
        target.mContainerFlyt = Utils.findRequiredViewAsType(source, R.id.flyt_asi_search_result_container, "field 'mContainerFlyt'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A repeated unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchEdt = null;
        target.mSearchCleanIv = null;
        target.mSearchCancelTv = null;
        target.mSmartTab = null;
        target.mTopContainer = null;
        target.mPager = null;
        target.mContainerFlyt = null;
        // Listeners are removed through the stored views, because the target's fields are already
        // null at this point.
        searchEditClickView.setOnClickListener(null);
        searchEditClickView = null;
        cleanClickView.setOnClickListener(null);
        cleanClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        this.target = null;
    }
}
