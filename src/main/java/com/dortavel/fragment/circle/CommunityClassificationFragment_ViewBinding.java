/*
 * Binds the fragment's two lists and its container to their layout views and clears those fields
 * again on unbind.
 */
package com.dortavel.fragment.circle;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityClassificationFragment_ViewBinding implements Unbinder {
    private CommunityClassificationFragment target;

    /**
     * Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is missing
     * under source or the view has a different type.
     */
    public CommunityClassificationFragment_ViewBinding(CommunityClassificationFragment target, View source) {
        this.target = target;

        target.lvParentBoard = Utils.findRequiredViewAsType(source, R.id.lv_parent_board, "field 'lvParentBoard'", ListView.class);
        target.lvChildBoard = Utils.findRequiredViewAsType(source, R.id.lv_child_board, "field 'lvChildBoard'", ListView.class);
        target.rlytCommunityClassification = Utils.findRequiredViewAsType(source, R.id.rlyt_community_classification, "field 'rlytCommunityClassification'", RelativeLayout.class);
    }

    /**
     * Clears the stored target first, so a second unbind throws instead of silently nulling fields
     * again; then the three view fields are nulled.
     */
    @Override
    public void unbind() {
        CommunityClassificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvParentBoard = null;
        target.lvChildBoard = null;
        target.rlytCommunityClassification = null;
    }
}
