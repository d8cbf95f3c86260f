/*
 * ButterKnife view binding for PublishQuickSourceActivity. The constructor looks up each required
 * view in source, casts it and assigns it to the activity's field. It also attaches listeners that
 * forward clicks to target.OnClick and radio-button check changes to target.onCheckedChanged.
 * Views that carry listeners are also kept in private fields so that unbind can detach them later.
 * unbind nulls every bound field on the activity and clears those listeners, and a second call
 * throws. The one-argument constructor binds against the window's decor view, so it has to run
 * after the activity's content view is set.
 */
package com.dortavel.dongdongbroker.housesource;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

public class PublishQuickSourceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private PublishQuickSourceActivity target;

  /**
   * Views with listeners are held here only so unbind can remove those listeners.
   */
  private View imgbtnBackView;

  private View rlytProjectNameView;

  private View rbtnOneView;

  private View rbtnTwoView;

  private View rbtnThreeView;

  private View rbtnFourView;

  private View llytHistorySourceView;

  private View llytSubmitSourceView;

  public PublishQuickSourceActivity_ViewBinding(PublishQuickSourceActivity target) {
    // Searches the whole window hierarchy through the decor view, so the layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  public PublishQuickSourceActivity_ViewBinding(final PublishQuickSourceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string is only used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'OnClick'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the next main-thread pass, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, and is used here for views
    // that get no listener.
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_project_name, "field 'rlytProjectName' and method 'OnClick'");
    target.rlytProjectName = Utils.castView(view, R.id.rlyt_project_name, "field 'rlytProjectName'", RelativeLayout.class);
    rlytProjectNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    // All four radio buttons share one handler, so the activity has to tell them apart by the
    // button passed in.
    view = Utils.findRequiredView(source, R.id.rbtn_one, "field 'rbtnOne' and method 'onCheckedChanged'");
    target.rbtnOne = Utils.castView(view, R.id.rbtn_one, "field 'rbtnOne'", RadioButton.class);
    // The stored View is cast to CompoundButton, which declares setOnCheckedChangeListener, both
    // here and in unbind.
    rbtnOneView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, and the callback fires when a button is unchecked as well
        // as when it is checked.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_two, "field 'rbtnTwo' and method 'onCheckedChanged'");
    target.rbtnTwo = Utils.castView(view, R.id.rbtn_two, "field 'rbtnTwo'", RadioButton.class);
    rbtnTwoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_three, "field 'rbtnThree' and method 'onCheckedChanged'");
    target.rbtnThree = Utils.castView(view, R.id.rbtn_three, "field 'rbtnThree'", RadioButton.class);
    rbtnThreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_four, "field 'rbtnFour' and method 'onCheckedChanged'");
    target.rbtnFour = Utils.castView(view, R.id.rbtn_four, "field 'rbtnFour'", RadioButton.class);
    rbtnFourView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The picture grid, scroll view and text views are bound without listeners, so they need no
    // private field and no cleanup beyond nulling.
    target.gvHousePic = Utils.findRequiredViewAsType(source, R.id.gv_house_pic, "field 'gvHousePic'", HeightBasedGridView.class);
    target.svRootView = Utils.findRequiredViewAsType(source, R.id.sv_rootView, "field 'svRootView'", ScrollView.class);
    target.tvHistorySource = Utils.findRequiredViewAsType(source, R.id.tv_historySource, "field 'tvHistorySource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_historySource, "field 'llytHistorySource' and method 'OnClick'");
    target.llytHistorySource = Utils.castView(view, R.id.llyt_historySource, "field 'llytHistorySource'", LinearLayout.class);
    llytHistorySourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The submit row routes through the same OnClick as the back button, so the activity has to
    // branch on the view id.
    view = Utils.findRequiredView(source, R.id.llyt_submitSource, "field 'llytSubmitSource' and method 'OnClick'");
    target.llytSubmitSource = Utils.castView(view, R.id.llyt_submitSource, "field 'llytSubmitSource'", LinearLayout.class);
    llytSubmitSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvProjectNameHint = Utils.findRequiredViewAsType(source, R.id.tv_project_name_hint, "field 'tvProjectNameHint'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local first, so this.target can be cleared before the activity's fields are.
    PublishQuickSourceActivity target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field leaves the activity holding no references to views after unbind.
    target.svRootView = null;
    target.imgbtnBack = null;
    target.tvTitle = null;
    target.llytHistorySource = null;
    target.tvHistorySource = null;
    target.tvProjectNameHint = null;
    target.tvProjectName = null;
    target.rlytProjectName = null;
    target.edtDescription = null;
    target.rbtnOne = null;
    target.rbtnTwo = null;
    target.rbtnThree = null;
    target.rbtnFour = null;
    target.gvHousePic = null;
    target.llytSubmitSource = null;

    // The anonymous listeners capture target, so clearing them removes the path from these views
    // back to the activity. Each view field is then nulled as well.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    rlytProjectNameView.setOnClickListener(null);
    rlytProjectNameView = null;
    ((CompoundButton) rbtnOneView).setOnCheckedChangeListener(null);
    rbtnOneView = null;
    ((CompoundButton) rbtnTwoView).setOnCheckedChangeListener(null);
    rbtnTwoView = null;
    ((CompoundButton) rbtnThreeView).setOnCheckedChangeListener(null);
    rbtnThreeView = null;
    ((CompoundButton) rbtnFourView).setOnCheckedChangeListener(null);
    rbtnFourView = null;
    llytHistorySourceView.setOnClickListener(null);
    llytHistorySourceView = null;
    llytSubmitSourceView.setOnClickListener(null);
    llytSubmitSourceView = null;
  }
}
