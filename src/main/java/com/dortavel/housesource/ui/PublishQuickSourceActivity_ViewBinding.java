/*
 * Binds fifteen views of a PublishQuickSourceActivity layout to the activity's fields, and sends
 * their clicks and check changes back to the activity. The constructor finds each view by id under
 * the given root and casts it to the field's type. Eight of these views also get a listener: four
 * forward to target.OnClick and four to target.onCheckedChanged. Those eight views are also kept
 * in private fields. unbind undoes all of this and clears target, so it can succeed only once per
 * binding.
 */
package com.dortavel.housesource.ui;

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

public class PublishQuickSourceActivity_ViewBinding<T extends PublishQuickSourceActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It is null after unbind, and that is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Views that carry listeners are also held here, apart from target's fields, so unbind can still
   * reach them to detach listeners after target's fields have been nulled.
   */
  private View imgbtnBackView;

  private View rlytProjectNameView;

  private View rbtnOneView;

  private View rbtnTwoView;

  private View rbtnThreeView;

  private View rbtnFourView;

  private View llytHistorySourceView;

  private View llytSubmitSourceView;

  /**
   * Each required lookup fails with an exception if the id is missing under source or the view has
   * the wrong type. The quoted descriptions name the field and method for that error message.
   */
  public PublishQuickSourceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'OnClick'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap reaches
    // target.OnClick once. OnClick is shared and must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    // This view has no listener, so a single call does both the lookup and the cast, and no extra
    // reference is kept.
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_project_name, "field 'rlytProjectName' and method 'OnClick'");
    target.rlytProjectName = Utils.castView(view, R.id.rlyt_project_name, "field 'rlytProjectName'", RelativeLayout.class);
    rlytProjectNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    // All four radio buttons forward to the same target.onCheckedChanged. The activity tells them
    // apart by the CompoundButton passed in, and p1 is the new checked state, so the method runs
    // on unchecking as well as checking.
    view = Utils.findRequiredView(source, R.id.rbtn_one, "field 'rbtnOne' and method 'onCheckedChanged'");
    target.rbtnOne = Utils.castView(view, R.id.rbtn_one, "field 'rbtnOne'", RadioButton.class);
    rbtnOneView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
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
    target.gvHousePic = Utils.findRequiredViewAsType(source, R.id.gv_house_pic, "field 'gvHousePic'", HeightBasedGridView.class);
    target.svRootView = Utils.findRequiredViewAsType(source, R.id.sv_rootView, "field 'svRootView'", ScrollView.class);
    target.tvHistorySource = Utils.findRequiredViewAsType(source, R.id.tv_historySource, "field 'tvHistorySource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_historySource, "field 'llytHistorySource' and method 'OnClick'");
    target.llytHistorySource = Utils.castView(view, R.id.llyt_historySource, "field 'llytHistorySource'", LinearLayout.class);
    llytHistorySourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_submitSource, "field 'llytSubmitSource' and method 'OnClick'");
    target.llytSubmitSource = Utils.castView(view, R.id.llyt_submitSource, "field 'llytSubmitSource'", LinearLayout.class);
    llytSubmitSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    target.tvProjectNameHint = Utils.findRequiredViewAsType(source, R.id.tv_project_name_hint, "field 'tvProjectNameHint'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here with a clear message instead of a NullPointerException on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null the activity must not touch its view fields, or it gets a
    // NullPointerException.
    target.imgbtnBack = null;
    target.tvProjectName = null;
    target.rlytProjectName = null;
    target.edtDescription = null;
    target.rbtnOne = null;
    target.rbtnTwo = null;
    target.rbtnThree = null;
    target.rbtnFour = null;
    target.gvHousePic = null;
    target.svRootView = null;
    target.tvHistorySource = null;
    target.llytHistorySource = null;
    target.llytSubmitSource = null;
    target.tvProjectNameHint = null;
    target.tvTitle = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // target.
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

    // target is cleared last because it is the marker the guard above checks.
    this.target = null;
  }
}
