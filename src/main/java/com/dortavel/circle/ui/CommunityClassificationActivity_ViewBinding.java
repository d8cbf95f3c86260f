/*
 * Connects CommunityClassificationActivity's annotated fields to the views in its layout and
 * undoes that link on request. The constructor finds each required view by id, casts it to the
 * field's type and stores it on the target; the back and action buttons also get debounced click
 * listeners that forward to the target's onClick. unbind clears those fields and listeners and can
 * run only once.
 */
package com.dortavel.circle.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class CommunityClassificationActivity_ViewBinding<T extends CommunityClassificationActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    protected T b;

    /**
     * c and d keep the back and action button views so unbind can remove the click listeners set
     * on them.
     */
    private View c;
    private View d;

    public CommunityClassificationActivity_ViewBinding(final T target, View source) {
        b = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onClick'");
        target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
        c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgbtn_action, "field 'imgbtnAction' and method 'onClick'");
        target.imgbtnAction = Utils.castView(view, R.id.imgbtn_action, "field 'imgbtnAction'", ImageButton.class);
        d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pstsClassification = Utils.findRequiredViewAsType(source, R.id.psts_classification, "field 'pstsClassification'", PagerSlidingTabStripNum.class);
        target.vpCommunityClassification = Utils.findRequiredViewAsType(source, R.id.vp_community_classification, "field 'vpCommunityClassification'", ViewPager.class);
        target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
    }

    @Override public void unbind() {
        T target = this.b;
        // A second call throws, since the first one dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgbtnBack = null;
        target.tvTitle = null;
        target.imgbtnAction = null;
        target.pstsClassification = null;
        target.vpCommunityClassification = null;
        target.proView = null;

        c.setOnClickListener(null);
        c = null;
        d.setOnClickListener(null);
        d = null;

        this.b = null;
    }
}
