/*
 * Binds the photo and name views of an invite user row holder and clears them again. The
 * constructor looks up each view by id in the source view and stores it on the holder. The
 * holder's ButterKnife.bind call creates this binding.
 */
package com.dortavel.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class SearchInviteDelegate$UserViewHolder_ViewBinding<T extends SearchInviteDelegate.UserViewHolder> implements Unbinder {
  protected T target;

  public SearchInviteDelegate$UserViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_isiu_photo, "field 'mPhotoIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_isiu_name, "field 'mNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoIv = null;
    target.mNameTv = null;

    this.target = null;
  }
}
