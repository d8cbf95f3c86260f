/*
 * Copies three views from the classification fragment's layout into the target's fields when
 * constructed, and sets them back to null in unbind. After that the binding holds no target, so
 * any further unbind throws.
 */
package com.dortavel.circle.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityClassificationFragment_ViewBinding<T extends CommunityClassificationFragment> implements Unbinder {
    protected T target;

    public CommunityClassificationFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup checks both that the id is present and the view's type, so a layout that
        // drops or retypes one of these ids fails here at bind time.
        target.lvParentBoard = Utils.findRequiredViewAsType(source, R.id.lv_parent_board, "field 'lvParentBoard'", ListView.class);
        target.lvChildBoard = Utils.findRequiredViewAsType(source, R.id.lv_child_board, "field 'lvChildBoard'", ListView.class);
        target.rlytCommunityClassification = Utils.findRequiredViewAsType(source, R.id.rlyt_community_classification, "field 'rlytCommunityClassification'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvParentBoard = null;
        target.lvChildBoard = null;
        target.rlytCommunityClassification = null;


        this.target = null;
    }
}
