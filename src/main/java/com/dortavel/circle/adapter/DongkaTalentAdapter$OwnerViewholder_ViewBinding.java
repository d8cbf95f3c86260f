/*
 * Binds the five view fields of a DongkaTalentAdapter.OwnerViewholder to the views with matching
 * ids in its row, and clears them again in unbind. The constructor must run on the inflated row
 * before bindData touches the fields, and unbind may run only once.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.UserLableView;

public class DongkaTalentAdapter$OwnerViewholder_ViewBinding<T extends DongkaTalentAdapter.OwnerViewholder> implements Unbinder {
    protected T target;

    public DongkaTalentAdapter$OwnerViewholder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another class, so
        // the row layout must hold all five ids with these view types.
        target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.viewUserlable = Utils.findRequiredViewAsType(source, R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
        target.tvFollowerCount = Utils.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivUserPhoto = null;
        target.tvName = null;
        target.viewUserlable = null;
        target.tvFollowerCount = null;
        target.tvDes = null;

        this.target = null;
    }
}
