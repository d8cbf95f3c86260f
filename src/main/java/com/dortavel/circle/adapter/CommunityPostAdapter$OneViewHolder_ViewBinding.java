/*
 * Connects the view fields of CommunityPostAdapter.OneViewHolder, the one-photo post row, to the
 * views of its inflated row. The constructor stores target and fills its fields by id from source.
 * unbind clears the same fields and then target, which makes a second unbind fail.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$OneViewHolder_ViewBinding<T extends CommunityPostAdapter.OneViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It is null once unbind has run.
   */
  protected T target;

  /**
   * Each of the eleven lookups is required. A missing id or a view of the wrong class stops
   * binding with the quoted field name, so the row layout must contain all of them, including
   * iv_phonto under that exact spelling.
   */
  public CommunityPostAdapter$OneViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopPrefix = Utils.findRequiredViewAsType(source, R.id.tv_top_prefix, "field 'tvTopPrefix'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserDaren = Utils.findRequiredViewAsType(source, R.id.iv_user_daren, "field 'ivUserDaren'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPhonto = Utils.findRequiredViewAsType(source, R.id.iv_phonto, "field 'ivPhonto'", ImageView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.ivCommunityIshot = Utils.findRequiredViewAsType(source, R.id.iv_community_ishot, "field 'ivCommunityIshot'", ImageView.class);
    target.tvCommunityBroseNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_brose_number, "field 'tvCommunityBroseNumber'", TextView.class);
    target.tvCommunityCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_comment_number, "field 'tvCommunityCommentNumber'", TextView.class);
    target.tvCommunityHouseStyle = Utils.findRequiredViewAsType(source, R.id.tv_community_house_style, "field 'tvCommunityHouseStyle'", TextView.class);
    // The divider field is a plain View, so no typed lookup is needed.
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind throw IllegalStateException instead of nulling the fields
    // of a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTopPrefix = null;
    target.tvUserName = null;
    target.ivUserDaren = null;
    target.tvTime = null;
    target.ivPhonto = null;
    target.tvDetails = null;
    target.ivCommunityIshot = null;
    target.tvCommunityBroseNumber = null;
    target.tvCommunityCommentNumber = null;
    target.tvCommunityHouseStyle = null;
    target.iv_line = null;

    this.target = null;
  }
}
