/*
 * Connects a CommunityClassificationActivity to its layout. The constructor looks up each required
 * view by id under a source view, casts it, and stores it in the activity's fields. It also gives
 * the back and action buttons debounced click listeners that forward to the activity's onClick.
 * unbind reverses this: it clears the fields and detaches both listeners, and a second call is
 * rejected.
 */
package com.dortavel.dongdongbroker.circle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PagerSlidingTabStripNum;

public class CommunityClassificationActivity_ViewBinding implements Unbinder {
  private CommunityClassificationActivity target;

  private View imgbtnBackView;
  private View imgbtnActionView;

  public CommunityClassificationActivity_ViewBinding(CommunityClassificationActivity target) {
    // The default source is the window's decor view, so ids are searched across the whole activity
    // tree. The content view must already be set, or a required lookup fails with an exception.
    this(target, target.getWindow().getDecorView());
  }

  public CommunityClassificationActivity_ViewBinding(final CommunityClassificationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onClick'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    // Keeps its own reference to the view so that unbind can still detach the listener after the
    // activity's field has been nulled.
    imgbtnBackView = view;
    // The debouncing listener suppresses rapid repeat clicks. Both buttons forward to the same
    // target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_action, "field 'imgbtnAction' and method 'onClick'");
    target.imgbtnAction = Utils.castView(view, R.id.imgbtn_action, "field 'imgbtnAction'", ImageButton.class);
    imgbtnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pstsClassification = Utils.findRequiredViewAsType(source, R.id.psts_classification, "field 'pstsClassification'", PagerSlidingTabStripNum.class);
    target.vpCommunityClassification = Utils.findRequiredViewAsType(source, R.id.vp_community_classification, "field 'vpCommunityClassification'", ViewPager.class);
    target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    CommunityClassificationActivity target = this.target;
    // target is nulled just below, so any later unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnBack = null;
    target.tvTitle = null;
    target.imgbtnAction = null;
    target.pstsClassification = null;
    target.vpCommunityClassification = null;
    target.proView = null;

    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    imgbtnActionView.setOnClickListener(null);
    imgbtnActionView = null;
  }
}
