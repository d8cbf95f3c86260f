/*
 * Binds the five views of CommunityPostAdapter.SearchTagCircleViewHolder by id under the row's
 * root view, and nulls them again in unbind().
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$SearchTagCircleViewHolder_ViewBinding implements Unbinder {
  private CommunityPostAdapter.SearchTagCircleViewHolder target;

  public CommunityPostAdapter$SearchTagCircleViewHolder_ViewBinding(
      CommunityPostAdapter.SearchTagCircleViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field, so
    // listitem_circle_search_tag must contain all five views.
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTopicandattention = Utils.findRequiredViewAsType(source, R.id.tv_topicandattention, "field 'tvTopicandattention'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityPostAdapter.SearchTagCircleViewHolder target = this.target;
    // target is nulled before the fields are cleared, so calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to the circle row's views.
    target.ivCollect = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvTopicandattention = null;
  }
}
