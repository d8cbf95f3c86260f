/*
 * Connects the view fields of CommunityPostAdapter.FourViewHolder to the views of its inflated
 * row, and later lets them go. The constructor looks up each view by id in source and stores it on
 * target. unbind sets those same fields back to null and then forgets target, so each binding can
 * be released only once. This class does the work behind the ButterKnife.bind call in that
 * holder's constructor.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityPostAdapter$FourViewHolder_ViewBinding<T extends CommunityPostAdapter.FourViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Every lookup is required. If an id is missing, or a view has the wrong class, Utils fails with
   * the quoted field text. So the row passed as source must contain all thirteen ids, including
   * the three photo views.
   */
  public CommunityPostAdapter$FourViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopPrefix = Utils.findRequiredViewAsType(source, R.id.tv_top_prefix, "field 'tvTopPrefix'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserDaren = Utils.findRequiredViewAsType(source, R.id.iv_user_daren, "field 'ivUserDaren'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.ivPhotoOne = Utils.findRequiredViewAsType(source, R.id.iv_photo_one, "field 'ivPhotoOne'", ImageView.class);
    target.ivPhotoTwo = Utils.findRequiredViewAsType(source, R.id.iv_photo_two, "field 'ivPhotoTwo'", ImageView.class);
    target.ivPhotoThree = Utils.findRequiredViewAsType(source, R.id.iv_photo_three, "field 'ivPhotoThree'", ImageView.class);
    target.ivCommunityIshot = Utils.findRequiredViewAsType(source, R.id.iv_community_ishot, "field 'ivCommunityIshot'", ImageView.class);
    target.tvCommunityBroseNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_brose_number, "field 'tvCommunityBroseNumber'", TextView.class);
    target.tvCommunityCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_community_comment_number, "field 'tvCommunityCommentNumber'", TextView.class);
    target.tvCommunityHouseStyle = Utils.findRequiredViewAsType(source, R.id.tv_community_house_style, "field 'tvCommunityHouseStyle'", TextView.class);
    // iv_line is declared as a plain View, so it is looked up without a type check or cast.
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is read into a local first. A second call finds null and throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTopPrefix = null;
    target.tvUserName = null;
    target.ivUserDaren = null;
    target.tvTime = null;
    target.tvDetails = null;
    target.ivPhotoOne = null;
    target.ivPhotoTwo = null;
    target.ivPhotoThree = null;
    target.ivCommunityIshot = null;
    target.tvCommunityBroseNumber = null;
    target.tvCommunityCommentNumber = null;
    target.tvCommunityHouseStyle = null;
    target.iv_line = null;

    this.target = null;
  }
}
