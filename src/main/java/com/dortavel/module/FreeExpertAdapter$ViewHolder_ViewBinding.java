/*
 * Fills each view field of FreeExpertAdapter.ViewHolder with the view that has the matching id
 * inside the row's root view, and nulls them again on unbind. ButterKnife.bind in the holder's
 * constructor creates it, so the row layout must contain all ten ids with the declared types.
 */
package com.dortavel.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.JobsTextView;

public class FreeExpertAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FreeExpertAdapter.ViewHolder target;

  public FreeExpertAdapter$ViewHolder_ViewBinding(FreeExpertAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", FontTextView.class);
    target.imgvClublogo = Utils.findRequiredViewAsType(source, R.id.imgv_clublogo, "field 'imgvClublogo'", FilletImageView.class);
    target.tvClubname = Utils.findRequiredViewAsType(source, R.id.tv_clubname, "field 'tvClubname'", FontTextView.class);
    target.ivDongka = Utils.findRequiredViewAsType(source, R.id.iv_dongka, "field 'ivDongka'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", FontTextView.class);
    target.jbtvJobs = Utils.findRequiredViewAsType(source, R.id.jbtv_jobs, "field 'jbtvJobs'", JobsTextView.class);
    target.rlytRootview = Utils.findRequiredViewAsType(source, R.id.rlyt_rootview, "field 'rlytRootview'", RelativeLayout.class);
    target.tvAreaInfo = Utils.findRequiredViewAsType(source, R.id.tv_area_info, "field 'tvAreaInfo'", TextView.class);
    target.ivBootomline = Utils.findRequiredViewAsType(source, R.id.iv_bootomline, "field 'ivBootomline'", ImageView.class);
  }

  @Override
  public void unbind() {
    FreeExpertAdapter.ViewHolder target = this.target;
    // unbind works once only; after it the target is null and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first lets the holder be released even though this binding object may
    // live on.
    this.target = null;

    target.tvItemTitle = null;
    target.imgvClublogo = null;
    target.tvClubname = null;
    target.ivDongka = null;
    target.ivSelect = null;
    target.tvDes = null;
    target.jbtvJobs = null;
    target.rlytRootview = null;
    target.tvAreaInfo = null;
    target.ivBootomline = null;
  }
}
