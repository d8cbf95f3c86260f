/*
 * Fills each view field of CommunityPostAdapter.ThreeViewHolder, the text-only post row without
 * photos, by id lookup under the row's root view, and clears them in unbind(). ButterKnife.bind in
 * the holder's constructor runs it.
 */
package com.dortavel.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$ThreeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); null means the bindings are already cleared.
   */
  private CommunityPostAdapter.ThreeViewHolder target;

  public CommunityPostAdapter$ThreeViewHolder_ViewBinding(CommunityPostAdapter.ThreeViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws IllegalStateException naming the field when the id is missing or the
    // type differs, so item_post_three must hold all ten views.
    target.tvTopPrefix = Utils.findRequiredViewAsType(source, R.id.tv_top_prefix, "field 'tvTopPrefix'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserDaren = Utils.findRequiredViewAsType(source, R.id.iv_user_daren, "field 'ivUserDaren'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.ivCommunityIshot = Utils.findRequiredViewAsType(source, R.id.iv_community_ishot, "field 'ivCommunityIshot'", ImageView.class);
    target.tvCommunityBroseNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_brose_number, "field 'tvCommunityBroseNumber'", TextView.class);
    target.tvCommunityCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_comment_number, "field 'tvCommunityCommentNumber'", TextView.class);
    target.tvCommunityHouseStyle = Utils.findRequiredViewAsType(source, R.id.tv_community_house_style, "field 'tvCommunityHouseStyle'", TextView.class);
    // Declared as a plain View, so only its presence is checked.
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
  }

  @Override
  public void unbind() {
    CommunityPostAdapter.ThreeViewHolder target = this.target;
    // target is set to null before the fields are cleared, so repeating unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to this row's views.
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
  }
}
