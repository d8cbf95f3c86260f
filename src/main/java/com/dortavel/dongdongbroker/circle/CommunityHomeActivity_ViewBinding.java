/*
 * Looks up the views of a CommunityHomeActivity layout by resource id, stores them in the
 * activity's fields, and attaches click handlers to eight of them that all forward to the
 * activity's single Click(View) method. The constructor does every lookup in one pass, so all
 * fields are set before the activity can use them. A missing or wrongly typed view makes Butter
 * Knife's Utils throw at bind time rather than later. unbind() reverses the work: it clears the
 * activity's fields, detaches the listeners and drops the retained views, and it may run only once
 * per binding.
 */
package com.dortavel.dongdongbroker.circle;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class CommunityHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind() sets this to null, and that null is how a
   * second unbind() is detected.
   */
  private CommunityHomeActivity target;

  /**
   * Views that received a click listener, kept only so unbind() can remove those listeners later;
   * the activity never reads these.
   */
  private View rlytIntlligentView;
  private View imgbtnBackView;
  private View imgvSearchView;
  private View imgvCollectView;
  private View imgvShareView;
  private View ivToTopView;
  private View btnBottomCollectView;
  private View ivPostView;

  public CommunityHomeActivity_ViewBinding(CommunityHomeActivity target) {
    // Binds against the window's decor view, so the layout must already be set with setContentView
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CommunityHomeActivity_ViewBinding(final CommunityHomeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast to the field type,
    // remembered in its matching *View field, then given a listener.
    View view;
    // The quoted text only names the field in the exception message raised if R.id.iv_picture is
    // absent or is not an ImageView.
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tvPublic'", TextView.class);
    // Lookup and type check are split into findRequiredView and castView so the same untyped view
    // can also be saved for listener removal in unbind().
    view = Utils.findRequiredView(source, R.id.rlyt_intlligent, "field 'rlytIntlligent' and method 'Click'");
    target.rlytIntlligent = Utils.castView(view, R.id.rlyt_intlligent, "field 'rlytIntlligent'", RelativeLayout.class);
    rlytIntlligentView = view;
    // The debouncing listener filters rapid repeated taps before doClick runs, so one tap reaches
    // target.Click at most once; all eight listeners pass the tapped view, so Click must tell them
    // apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.rclyBottomItem = Utils.findRequiredViewAsType(source, R.id.rcly_bottom_item, "field 'rclyBottomItem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'Click'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgv_search, "field 'imgvSearch' and method 'Click'");
    target.imgvSearch = Utils.castView(view, R.id.imgv_search, "field 'imgvSearch'", ImageView.class);
    imgvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_collect, "field 'imgvCollect' and method 'Click'");
    target.imgvCollect = Utils.castView(view, R.id.imgv_collect, "field 'imgvCollect'", ImageView.class);
    imgvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_share, "field 'imgvShare' and method 'Click'");
    target.imgvShare = Utils.castView(view, R.id.imgv_share, "field 'imgvShare'", ImageView.class);
    imgvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.rllytBar = Utils.findRequiredViewAsType(source, R.id.rllyt_bar, "field 'rllytBar'", RelativeLayout.class);
    target.tlbTop = Utils.findRequiredViewAsType(source, R.id.tlb_top, "field 'tlbTop'", Toolbar.class);
    target.ctlBar = Utils.findRequiredViewAsType(source, R.id.ctl_bar, "field 'ctlBar'", CollapsingToolbarLayout.class);
    target.ablHeader = Utils.findRequiredViewAsType(source, R.id.abl_header, "field 'ablHeader'", AppBarLayout.class);
    target.flytAcbContainer = Utils.findRequiredViewAsType(source, R.id.flyt_acb_container, "field 'flytAcbContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_to_top, "field 'ivToTop' and method 'Click'");
    target.ivToTop = Utils.castView(view, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
    ivToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.rlytTop = Utils.findRequiredViewAsType(source, R.id.rlyt_top, "field 'rlytTop'", RelativeLayout.class);
    target.rlytBottomAa = Utils.findRequiredViewAsType(source, R.id.rlyt_bottom_aa, "field 'rlytBottomAa'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom_collect, "field 'btnBottomCollect' and method 'Click'");
    target.btnBottomCollect = Utils.castView(view, R.id.btn_bottom_collect, "field 'btnBottomCollect'", Button.class);
    btnBottomCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.rlytBottom = Utils.findRequiredViewAsType(source, R.id.rlyt_bottom, "field 'rlytBottom'", RelativeLayout.class);
    target.llytCommunityInfo = Utils.findRequiredViewAsType(source, R.id.llyt_community_info, "field 'llytCommunityInfo'", LinearLayout.class);
    // The field is named ivPost but the id is imgv_to_post; renaming either side means this line
    // and its error text must change to match.
    view = Utils.findRequiredView(source, R.id.imgv_to_post, "field 'ivPost' and method 'Click'");
    target.ivPost = Utils.castView(view, R.id.imgv_to_post, "field 'ivPost'", ImageView.class);
    ivPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityHomeActivity target = this.target;
    // After the first unbind() target is null, so a second call throws here instead of touching
    // already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset so the binding keeps no reference to the activity once
    // unbinding is done.
    this.target = null;

    // Nulling the view fields lets the views be collected even while the activity object is still
    // referenced; any activity code that runs after unbind() will see null in these fields.
    target.ivPicture = null;
    target.tvTitleName = null;
    target.tvTopic = null;
    target.tvAttention = null;
    target.tvPublic = null;
    target.rlytIntlligent = null;
    target.rclyBottomItem = null;
    target.imgbtnBack = null;
    target.tvTitle = null;
    target.imgvSearch = null;
    target.imgvCollect = null;
    target.imgvShare = null;
    target.rllytBar = null;
    target.tlbTop = null;
    target.ctlBar = null;
    target.ablHeader = null;
    target.flytAcbContainer = null;
    target.ivToTop = null;
    target.rlytTop = null;
    target.rlytBottomAa = null;
    target.btnBottomCollect = null;
    target.rlytBottom = null;
    target.llytCommunityInfo = null;
    target.ivPost = null;

    // Removing each listener drops the anonymous listener's hidden reference to target, so a view
    // that outlives the activity can no longer call Click on it.
    rlytIntlligentView.setOnClickListener(null);
    rlytIntlligentView = null;
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    imgvSearchView.setOnClickListener(null);
    imgvSearchView = null;
    imgvCollectView.setOnClickListener(null);
    imgvCollectView = null;
    imgvShareView.setOnClickListener(null);
    imgvShareView = null;
    ivToTopView.setOnClickListener(null);
    ivToTopView = null;
    btnBottomCollectView.setOnClickListener(null);
    btnBottomCollectView = null;
    ivPostView.setOnClickListener(null);
    ivPostView = null;
  }
}
