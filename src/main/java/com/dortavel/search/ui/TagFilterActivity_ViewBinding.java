/*
 * Assigns each of TagFilterActivity's twelve bound view fields from a root view by id in the
 * constructor, and clears them all in unbind. No click listeners are installed here; the activity
 * wires its own in bindTabClicks.
 */
package com.dortavel.search.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class TagFilterActivity_ViewBinding<T extends TagFilterActivity> implements Unbinder
{
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    public TagFilterActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        // Every lookup is required, so a missing id fails here with an error that names the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        // The indicator fields are plain View, so they are looked up without a cast.
        target.viewIndictorAll = Utils.findRequiredView(source, R.id.view_indictor_all, "field 'viewIndictorAll'");
        target.llytAll = Utils.findRequiredViewAsType(source, R.id.llyt_all, "field 'llytAll'", LinearLayout.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
        target.viewIndictorNew = Utils.findRequiredView(source, R.id.view_indictor_new, "field 'viewIndictorNew'");
        target.llytNew = Utils.findRequiredViewAsType(source, R.id.llyt_new, "field 'llytNew'", LinearLayout.class);
        target.tvEssence = Utils.findRequiredViewAsType(source, R.id.tv_essence, "field 'tvEssence'", TextView.class);
        target.viewIndictorEssence = Utils.findRequiredView(source, R.id.view_indictor_essence, "field 'viewIndictorEssence'");
        target.llytEssence = Utils.findRequiredViewAsType(source, R.id.llyt_essence, "field 'llytEssence'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Calling unbind a second time throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.imgBack = null;
        target.tvAll = null;
        target.viewIndictorAll = null;
        target.llytAll = null;
        target.tvNew = null;
        target.viewIndictorNew = null;
        target.llytNew = null;
        target.tvEssence = null;
        target.viewIndictorEssence = null;
        target.llytEssence = null;
        target.viewpager = null;
        // Clearing the target drops this object's reference to the activity.
        this.target = null;
    }
}
