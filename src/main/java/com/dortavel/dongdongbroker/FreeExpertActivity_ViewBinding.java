/*
 * Connects FreeExpertActivity's view fields and two click handlers to its layout, and undoes this
 * on unbind. The constructor looks up each view by id under a root view and stores it in the
 * activity field. The back button and the search row also get listeners that call onBackClicked
 * and onViewClicked on the activity. unbind can run only once: it clears the activity fields and
 * removes both listeners.
 */
package com.dortavel.dongdongbroker;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;

public class FreeExpertActivity_ViewBinding implements Unbinder {
  private FreeExpertActivity target;

  /**
   * Only the two clickable views are kept, so unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View imgbtnBackView;
  private View llytSearchClickView;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole activity
   * window.
   */
  public FreeExpertActivity_ViewBinding(FreeExpertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FreeExpertActivity_ViewBinding(final FreeExpertActivity target, View source) {
    this.target = target;

    // The quoted description is used in the error that ButterKnife raises when the id is missing
    // or the view has another type.
    target.gvImgs = Utils.findRequiredViewAsType(source, R.id.gv_imgs, "field 'gvImgs'", HeightBasedGridView.class);
    target.hsvImage = Utils.findRequiredViewAsType(source, R.id.hsv_image, "field 'hsvImage'", HorizontalScrollView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.rlytSelChat = Utils.findRequiredViewAsType(source, R.id.rlyt_sel_chat, "field 'rlytSelChat'", RelativeLayout.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadingView.class);
    View view;
    // The view is fetched first and cast second, because the same view object also needs a click
    // listener.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onBackClicked'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so a quick double tap calls onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_search_click, "field 'llytSearchClick' and method 'onViewClicked'");
    target.llytSearchClick = Utils.castView(view, R.id.llyt_search_click, "field 'llytSearchClick'", LinearLayout.class);
    llytSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.edtKeyword = Utils.findRequiredViewAsType(source, R.id.edt_keyword, "field 'edtKeyword'", EditText.class);
    target.llytSearch = Utils.findRequiredViewAsType(source, R.id.llyt_search, "field 'llytSearch'", LinearLayout.class);
    target.xrlvFreeexpert = Utils.findRequiredViewAsType(source, R.id.xrlv_freeexpert, "field 'xrlvFreeexpert'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FreeExpertActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvImgs = null;
    target.hsvImage = null;
    target.btnShare = null;
    target.rlytSelChat = null;
    target.loadView = null;
    target.imgbtnBack = null;
    target.tvTitle = null;
    target.llytSearchClick = null;
    target.edtKeyword = null;
    target.llytSearch = null;
    target.xrlvFreeexpert = null;

    // Removing the listeners drops the views' hold on the activity through the anonymous classes
    // that capture target.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    llytSearchClickView.setOnClickListener(null);
    llytSearchClickView = null;
  }
}
