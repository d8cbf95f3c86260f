/*
 * Binds the photo ImageView and name TextView of a SearchInviteDelegate.UserViewHolder from its
 * row view. findRequiredViewAsType fails at once if either id is missing or holds another view
 * type. unbind clears both fields and the target, and a second call throws IllegalStateException.
 */
package com.dortavel.module.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class SearchInviteDelegate$UserViewHolder_ViewBinding implements Unbinder {
    private SearchInviteDelegate.UserViewHolder target;

    public SearchInviteDelegate$UserViewHolder_ViewBinding(SearchInviteDelegate.UserViewHolder target, View source) {
        this.target = target;

        target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_isiu_photo, "field 'mPhotoIv'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_isiu_name, "field 'mNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchInviteDelegate.UserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoIv = null;
        target.mNameTv = null;
    }
}
