/*
 * Connects the five view fields of CommunityPostAdapter.SearchTagCircleViewHolder, the circle
 * search row, to its inflated views. unbind nulls them and drops target, so it works only once per
 * binding.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$SearchTagCircleViewHolder_ViewBinding<T extends CommunityPostAdapter.SearchTagCircleViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed. If the row layout lacks one of the five ids, or one has a
   * different view class, binding fails with the quoted field text.
   */
  public CommunityPostAdapter$SearchTagCircleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvTopicandattention = Utils.findRequiredViewAsType(source, R.id.tv_topicandattention, "field 'tvTopicandattention'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, any further unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivCollect = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvTopicandattention = null;

    this.target = null;
  }
}
