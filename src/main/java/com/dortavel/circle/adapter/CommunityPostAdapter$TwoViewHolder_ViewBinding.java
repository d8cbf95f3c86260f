/*
 * Connects the view fields of CommunityPostAdapter.TwoViewHolder, the wide-photo post row, to the
 * views of its inflated row. The constructor stores target and fills the eleven fields by id from
 * source. unbind nulls them, then target, so the binding can be released once.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$TwoViewHolder_ViewBinding<T extends CommunityPostAdapter.TwoViewHolder> implements Unbinder {
  /**
   * The holder whose fields are set. It is null after unbind.
   */
  protected T target;

  /**
   * Each lookup is required. The row layout must provide every id with the stated class, including
   * iv_photo, otherwise binding stops with the quoted field name.
   */
  public CommunityPostAdapter$TwoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopPrefix = Utils.findRequiredViewAsType(source, R.id.tv_top_prefix, "field 'tvTopPrefix'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserDaren = Utils.findRequiredViewAsType(source, R.id.iv_user_daren, "field 'ivUserDaren'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivCommunityIshot = Utils.findRequiredViewAsType(source, R.id.iv_community_ishot, "field 'ivCommunityIshot'", ImageView.class);
    target.tvCommunityBroseNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_brose_number, "field 'tvCommunityBroseNumber'", TextView.class);
    target.tvCommunityCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_comment_number, "field 'tvCommunityCommentNumber'", TextView.class);
    target.tvCommunityHouseStyle = Utils.findRequiredViewAsType(source, R.id.tv_community_house_style, "field 'tvCommunityHouseStyle'", TextView.class);
    // The divider is typed as plain View in the holder, so the untyped lookup is enough.
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guard against a repeated unbind: a cleared target triggers IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTopPrefix = null;
    target.tvUserName = null;
    target.ivUserDaren = null;
    target.tvTime = null;
    target.tvDetails = null;
    target.ivPhoto = null;
    target.ivCommunityIshot = null;
    target.tvCommunityBroseNumber = null;
    target.tvCommunityCommentNumber = null;
    target.tvCommunityHouseStyle = null;
    target.iv_line = null;

    this.target = null;
  }
}
