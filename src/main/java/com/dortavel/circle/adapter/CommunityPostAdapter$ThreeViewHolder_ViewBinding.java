/*
 * Connects the view fields of CommunityPostAdapter.ThreeViewHolder, the post row without a photo,
 * to the views of its inflated row. The constructor fills each field by id from source. unbind
 * nulls the same fields and then target, so only the first unbind succeeds.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$ThreeViewHolder_ViewBinding<T extends CommunityPostAdapter.ThreeViewHolder> implements Unbinder {
  /**
   * The holder being bound. It is cleared by unbind, and that cleared state is what blocks a
   * second release.
   */
  protected T target;

  /**
   * All ten lookups are required. A missing id or a mismatched view class makes binding fail with
   * the quoted field text. This layout carries no photo id, unlike the other post rows.
   */
  public CommunityPostAdapter$ThreeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopPrefix = Utils.findRequiredViewAsType(source, R.id.tv_top_prefix, "field 'tvTopPrefix'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserDaren = Utils.findRequiredViewAsType(source, R.id.iv_user_daren, "field 'ivUserDaren'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.ivCommunityIshot = Utils.findRequiredViewAsType(source, R.id.iv_community_ishot, "field 'ivCommunityIshot'", ImageView.class);
    target.tvCommunityBroseNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_brose_number, "field 'tvCommunityBroseNumber'", TextView.class);
    target.tvCommunityCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_comment_number, "field 'tvCommunityCommentNumber'", TextView.class);
    target.tvCommunityHouseStyle = Utils.findRequiredViewAsType(source, R.id.tv_community_house_style, "field 'tvCommunityHouseStyle'", TextView.class);
    // iv_line is a plain View field, so it is fetched without a class check.
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of running the nulling steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTopPrefix = null;
    target.tvUserName = null;
    target.ivUserDaren = null;
    target.tvTime = null;
    target.tvDetails = null;
    target.ivCommunityIshot = null;
    target.tvCommunityBroseNumber = null;
    target.tvCommunityCommentNumber = null;
    target.tvCommunityHouseStyle = null;
    target.iv_line = null;

    this.target = null;
  }
}
