/*
 * Binds the five text views of one post row onto an ItemViewHolder and later releases them. The
 * constructor looks each view up by id under the row's root view and stores it in the matching
 * holder field. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class DongStoreActivity$ItemViewHolder_ViewBinding<T extends DongStoreActivity.ItemViewHolder> implements Unbinder {
  protected T target;

  public DongStoreActivity$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not a TextView; the
    // quoted field name appears in that error message.
    target.tv_house_title = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tv_house_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_look_count = Utils.findRequiredViewAsType(source, R.id.tv_look_count, "field 'tv_look_count'", TextView.class);
    target.tv_reply_count = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tv_reply_count'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_house_title = null;
    target.tv_time = null;
    target.tv_look_count = null;
    target.tv_reply_count = null;
    target.tv_type = null;

    this.target = null;
  }
}
