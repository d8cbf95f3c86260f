/*
 * Finds the widgets of a publish-sale form inside a given root view, stores each one in a field of
 * the activity, and wires their events to the activity's onclick and onCheckedChanged handlers.
 * The constructor looks up every view in a fixed sequence; a missing id or a wrong widget class
 * throws there, leaving the activity only partly bound. Views that get a listener are also kept in
 * private fields here, so that unbind can detach those listeners later. unbind clears every
 * activity field and listener and may run only once per binding object.
 */
package com.dortavel.housesource.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.HeightBasedGridView;

/**
 * The type parameter lets a subclass of PublishSellSourceActivity be bound with the same code,
 * since every assignment below goes through target's fields. Those fields must be reachable from
 * this package for the direct writes to compile.
 */
public class PublishSellSourceActivity_ViewBinding<T extends PublishSellSourceActivity> implements Unbinder {
  /**
   * Set once by the constructor and reset to null by unbind; a null value here is how unbind tells
   * that the bindings are already gone.
   */
  protected T target;

  /**
   * Holds the back button as a plain View only so unbind can detach its click listener without
   * reading the activity field, which unbind has already cleared by then.
   */
  private View imgbtnBackView;

  private View llytProjectNameView;

  /**
   * This and the radio-button fields that follow mirror target's radio fields as plain Views;
   * unbind casts each back to CompoundButton to clear its checked-change listener.
   */
  private View rbtnOneView;

  private View rbtnTwoView;

  private View rbtnThreeView;

  private View rbtnFourView;

  private View rbtnMoreFloorView;

  private View rbtnHighFloorView;

  private View rbtnVillaView;

  private View rbtnOrdinaryView;

  private View rbtnDelicacyView;

  private View rbtnNotFitmentView;

  private View rbtnEastView;

  private View rbtnWestView;

  private View rbtnSouthView;

  private View rbtnNorthView;

  private View rbtnEastSouthView;

  private View rbtnWestSouthView;

  private View rbtnEastNorthView;

  private View rbtnWestNorthView;

  private View rbtnSouthToNorthView;

  private View rbtnEastToWestView;

  /**
   * Check boxes get click listeners, not checked-change listeners, so unbind clears these with
   * setOnClickListener rather than through a CompoundButton cast.
   */
  private View chkMetroView;

  private View chkDegreeView;

  private View chkGiveView;

  private View chkGardenView;

  private View chkPermitFor5YearsView;

  private View chkPermitFor2YearsView;

  private View chkRedBookInHandView;

  private View chkTheOnlyView;

  private View chkQuietnessView;

  private View chkNotLoanView;

  private View rbtnIsReferenceView;

  private View rbtnIsTrueView;

  /**
   * The names of these last listener-holding fields drop their widget prefix, but each one still
   * pairs with one target field assigned in the constructor, for example cancelPostView with
   * tv_cancelPost.
   */
  private View cancelPostView;

  private View saveDraftView;

  private View submitSourceView;

  private View hintView;

  private View roomNumView;

  private View sourceBMView;

  private View titleView;

  private View buildingAreaView;

  /**
   * Must run after source holds the inflated form, since every lookup is required and none is
   * skipped. The anonymous listeners all capture this final target, so the activity stays
   * reachable from its views until unbind removes them.
   */
  public PublishSellSourceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a typed field and a listener, so the same
    // instance goes to the activity field, the private field and setOnClickListener.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source, using the
    // quoted description to name the field and method in the message, so layout mismatches fail at
    // bind time, not at first use.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onclick'");
    // castView checks the found view against ImageButton and throws with the given description if
    // it is some other class, so the field is never assigned a wrongly typed widget.
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    // ButterKnife's DebouncingOnClickListener shares one enable flag across all its instances:
    // after a click it drops further clicks on any such view until a runnable posted to the
    // clicked view re-enables them, which stops a quick double tap from running onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        // Every click-wired view calls the same target method with the view that was clicked, so
        // onclick has to tell the views apart itself, most likely by id.
        target.onclick(clickedView);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which does the lookup and type check
    // together and keeps no private copy, since unbind has nothing to detach for them.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    // A LinearLayout gets a click listener here, so the whole project-name row, not just the text
    // inside it, routes taps to onclick.
    view = Utils.findRequiredView(source, R.id.llyt_project_name, "field 'llytProjectName' and method 'onclick'");
    target.llytProjectName = Utils.castView(view, R.id.llyt_project_name, "field 'llytProjectName'", LinearLayout.class);
    llytProjectNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // The edit fields carry no listener in this binder; their text is left for the activity to
    // read through the assigned fields.
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
    target.edtBuildingArea = Utils.findRequiredViewAsType(source, R.id.edt_buildingArea, "field 'edtBuildingArea'", EditText.class);
    // Each radio button is found, type-checked and then given a checked-change listener through a
    // CompoundButton cast, which cannot fail because castView has just confirmed it is a
    // RadioButton.
    view = Utils.findRequiredView(source, R.id.rbtn_one, "field 'rbtnOne' and method 'onCheckedChanged'");
    target.rbtnOne = Utils.castView(view, R.id.rbtn_one, "field 'rbtnOne'", RadioButton.class);
    rbtnOneView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // CompoundButton fires this on both checking and unchecking, and also on programmatic
      // setChecked calls, so one user selection that unchecks a sibling can reach
      // target.onCheckedChanged twice, once with isChecked false.
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_two, "field 'rbtnTwo' and method 'onCheckedChanged'");
    target.rbtnTwo = Utils.castView(view, R.id.rbtn_two, "field 'rbtnTwo'", RadioButton.class);
    rbtnTwoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_three, "field 'rbtnThree' and method 'onCheckedChanged'");
    target.rbtnThree = Utils.castView(view, R.id.rbtn_three, "field 'rbtnThree'", RadioButton.class);
    rbtnThreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_four, "field 'rbtnFour' and method 'onCheckedChanged'");
    target.rbtnFour = Utils.castView(view, R.id.rbtn_four, "field 'rbtnFour'", RadioButton.class);
    rbtnFourView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    // These four lookups sit between radio groups only because of lookup order; order matters
    // solely in that an earlier failure stops every later assignment.
    target.edtFloor = Utils.findRequiredViewAsType(source, R.id.edt_floor, "field 'edtFloor'", EditText.class);
    target.edtTotalFloor = Utils.findRequiredViewAsType(source, R.id.edt_total_floor, "field 'edtTotalFloor'", EditText.class);
    target.edtSourceBM = Utils.findRequiredViewAsType(source, R.id.edt_SourceBM, "field 'edtSourceBM'", EditText.class);
    target.edtRoomNum = Utils.findRequiredViewAsType(source, R.id.edt_room_num, "field 'edtRoomNum'", EditText.class);
    // The floor-type, fitment and orientation buttons below follow the same pattern and share the
    // single onCheckedChanged handler, which gets the pressed button to work out which group
    // changed.
    view = Utils.findRequiredView(source, R.id.rbtn_more_floor, "field 'rbtnMoreFloor' and method 'onCheckedChanged'");
    target.rbtnMoreFloor = Utils.castView(view, R.id.rbtn_more_floor, "field 'rbtnMoreFloor'", RadioButton.class);
    rbtnMoreFloorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_high_floor, "field 'rbtnHighFloor' and method 'onCheckedChanged'");
    target.rbtnHighFloor = Utils.castView(view, R.id.rbtn_high_floor, "field 'rbtnHighFloor'", RadioButton.class);
    rbtnHighFloorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_villa, "field 'rbtnVilla' and method 'onCheckedChanged'");
    target.rbtnVilla = Utils.castView(view, R.id.rbtn_villa, "field 'rbtnVilla'", RadioButton.class);
    rbtnVillaView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_ordinary, "field 'rbtnOrdinary' and method 'onCheckedChanged'");
    target.rbtnOrdinary = Utils.castView(view, R.id.rbtn_ordinary, "field 'rbtnOrdinary'", RadioButton.class);
    rbtnOrdinaryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_delicacy, "field 'rbtnDelicacy' and method 'onCheckedChanged'");
    target.rbtnDelicacy = Utils.castView(view, R.id.rbtn_delicacy, "field 'rbtnDelicacy'", RadioButton.class);
    rbtnDelicacyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_not_fitment, "field 'rbtnNotFitment' and method 'onCheckedChanged'");
    target.rbtnNotFitment = Utils.castView(view, R.id.rbtn_not_fitment, "field 'rbtnNotFitment'", RadioButton.class);
    rbtnNotFitmentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    // Orientation buttons are wired the same way; none of this code enforces one checked button
    // per group, which rests with the layout or the handler.
    view = Utils.findRequiredView(source, R.id.rbtn_east, "field 'rbtnEast' and method 'onCheckedChanged'");
    target.rbtnEast = Utils.castView(view, R.id.rbtn_east, "field 'rbtnEast'", RadioButton.class);
    rbtnEastView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_west, "field 'rbtnWest' and method 'onCheckedChanged'");
    target.rbtnWest = Utils.castView(view, R.id.rbtn_west, "field 'rbtnWest'", RadioButton.class);
    rbtnWestView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_south, "field 'rbtnSouth' and method 'onCheckedChanged'");
    target.rbtnSouth = Utils.castView(view, R.id.rbtn_south, "field 'rbtnSouth'", RadioButton.class);
    rbtnSouthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_north, "field 'rbtnNorth' and method 'onCheckedChanged'");
    target.rbtnNorth = Utils.castView(view, R.id.rbtn_north, "field 'rbtnNorth'", RadioButton.class);
    rbtnNorthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_east_south, "field 'rbtnEastSouth' and method 'onCheckedChanged'");
    target.rbtnEastSouth = Utils.castView(view, R.id.rbtn_east_south, "field 'rbtnEastSouth'", RadioButton.class);
    rbtnEastSouthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_west_south, "field 'rbtnWestSouth' and method 'onCheckedChanged'");
    target.rbtnWestSouth = Utils.castView(view, R.id.rbtn_west_south, "field 'rbtnWestSouth'", RadioButton.class);
    rbtnWestSouthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_east_north, "field 'rbtnEastNorth' and method 'onCheckedChanged'");
    target.rbtnEastNorth = Utils.castView(view, R.id.rbtn_east_north, "field 'rbtnEastNorth'", RadioButton.class);
    rbtnEastNorthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_west_north, "field 'rbtnWestNorth' and method 'onCheckedChanged'");
    target.rbtnWestNorth = Utils.castView(view, R.id.rbtn_west_north, "field 'rbtnWestNorth'", RadioButton.class);
    rbtnWestNorthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_south_to_north, "field 'rbtnSouthToNorth' and method 'onCheckedChanged'");
    target.rbtnSouthToNorth = Utils.castView(view, R.id.rbtn_south_to_north, "field 'rbtnSouthToNorth'", RadioButton.class);
    rbtnSouthToNorthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_east_to_west, "field 'rbtnEastToWest' and method 'onCheckedChanged'");
    target.rbtnEastToWest = Utils.castView(view, R.id.rbtn_east_to_west, "field 'rbtnEastToWest'", RadioButton.class);
    rbtnEastToWestView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    // A CheckBox toggles its checked state before its click listener runs, so by the time onclick
    // is called the box already shows its new state and the handler can read isChecked from
    // target's field.
    view = Utils.findRequiredView(source, R.id.chk_metro, "field 'chkMetro' and method 'onclick'");
    target.chkMetro = Utils.castView(view, R.id.chk_metro, "field 'chkMetro'", CheckBox.class);
    chkMetroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_degree, "field 'chkDegree' and method 'onclick'");
    target.chkDegree = Utils.castView(view, R.id.chk_degree, "field 'chkDegree'", CheckBox.class);
    chkDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_give, "field 'chkGive' and method 'onclick'");
    target.chkGive = Utils.castView(view, R.id.chk_give, "field 'chkGive'", CheckBox.class);
    chkGiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_garden, "field 'chkGarden' and method 'onclick'");
    target.chkGarden = Utils.castView(view, R.id.chk_garden, "field 'chkGarden'", CheckBox.class);
    chkGardenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // The digits in these ids and names are part of the identifiers; nothing in this binder reads
    // or compares them.
    view = Utils.findRequiredView(source, R.id.chk_permit_for_5_years, "field 'chkPermitFor5Years' and method 'onclick'");
    target.chkPermitFor5Years = Utils.castView(view, R.id.chk_permit_for_5_years, "field 'chkPermitFor5Years'", CheckBox.class);
    chkPermitFor5YearsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_permit_for_2_years, "field 'chkPermitFor2Years' and method 'onclick'");
    target.chkPermitFor2Years = Utils.castView(view, R.id.chk_permit_for_2_years, "field 'chkPermitFor2Years'", CheckBox.class);
    chkPermitFor2YearsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_red_book_in_hand, "field 'chkRedBookInHand' and method 'onclick'");
    target.chkRedBookInHand = Utils.castView(view, R.id.chk_red_book_in_hand, "field 'chkRedBookInHand'", CheckBox.class);
    chkRedBookInHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_the_only, "field 'chkTheOnly' and method 'onclick'");
    target.chkTheOnly = Utils.castView(view, R.id.chk_the_only, "field 'chkTheOnly'", CheckBox.class);
    chkTheOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_quietness, "field 'chkQuietness' and method 'onclick'");
    target.chkQuietness = Utils.castView(view, R.id.chk_quietness, "field 'chkQuietness'", CheckBox.class);
    chkQuietnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_not_loan, "field 'chkNotLoan' and method 'onclick'");
    target.chkNotLoan = Utils.castView(view, R.id.chk_not_loan, "field 'chkNotLoan'", CheckBox.class);
    chkNotLoanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    target.tvUploadPic = Utils.findRequiredViewAsType(source, R.id.tv_uploadPic, "field 'tvUploadPic'", TextView.class);
    target.tvUploadPicTxt = Utils.findRequiredViewAsType(source, R.id.tv_uploadPic_txt, "field 'tvUploadPicTxt'", TextView.class);
    target.llytUploadPic = Utils.findRequiredViewAsType(source, R.id.llyt_uploadPic, "field 'llytUploadPic'", LinearLayout.class);
    // The picture grid is checked against HeightBasedGridView, so the layout must declare that
    // exact widget class or a subclass, or this lookup throws.
    target.gvHousePic = Utils.findRequiredViewAsType(source, R.id.gv_house_pic, "field 'gvHousePic'", HeightBasedGridView.class);
    // These two radio buttons come after the picture views yet send changes to the same
    // onCheckedChanged handler as the earlier groups.
    view = Utils.findRequiredView(source, R.id.rbtn_is_reference, "field 'rbtnIsReference' and method 'onCheckedChanged'");
    target.rbtnIsReference = Utils.castView(view, R.id.rbtn_is_reference, "field 'rbtnIsReference'", RadioButton.class);
    rbtnIsReferenceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_is_true, "field 'rbtnIsTrue' and method 'onCheckedChanged'");
    target.rbtnIsTrue = Utils.castView(view, R.id.rbtn_is_true, "field 'rbtnIsTrue'", RadioButton.class);
    rbtnIsTrueView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button,isChecked);
      }
    });
    target.llytPicType = Utils.findRequiredViewAsType(source, R.id.llyt_pic_type, "field 'llytPicType'", LinearLayout.class);
    // Cancel, save-draft and submit all route to the shared onclick handler; the debounce guard
    // keeps a double tap from running a submit or save action twice in a row.
    view = Utils.findRequiredView(source, R.id.tv_cancelPost, "field 'tv_cancelPost' and method 'onclick'");
    target.tv_cancelPost = Utils.castView(view, R.id.tv_cancelPost, "field 'tv_cancelPost'", TextView.class);
    cancelPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_saveDraft, "field 'tvSaveDraft' and method 'onclick'");
    target.tvSaveDraft = Utils.castView(view, R.id.tv_saveDraft, "field 'tvSaveDraft'", TextView.class);
    saveDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // The submit control is a LinearLayout, so its whole area is clickable and castView expects
    // that class rather than a button.
    view = Utils.findRequiredView(source, R.id.llyt_submitSource, "field 'llytSubmitSource' and method 'onclick'");
    target.llytSubmitSource = Utils.castView(view, R.id.llyt_submitSource, "field 'llytSubmitSource'", LinearLayout.class);
    submitSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // These layout rows get click listeners too, so tapping anywhere in the row reaches onclick,
    // for instance to focus or reveal the field inside it.
    view = Utils.findRequiredView(source, R.id.llyt_hint, "field 'llytHint' and method 'onclick'");
    target.llytHint = Utils.castView(view, R.id.llyt_hint, "field 'llytHint'", LinearLayout.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_room_num, "field 'llytRoomNum' and method 'onclick'");
    target.llytRoomNum = Utils.castView(view, R.id.llyt_room_num, "field 'llytRoomNum'", LinearLayout.class);
    roomNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_SourceBM, "field 'llytSourceBM' and method 'onclick'");
    target.llytSourceBM = Utils.castView(view, R.id.llyt_SourceBM, "field 'llytSourceBM'", LinearLayout.class);
    sourceBMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_title, "field 'llytTitle' and method 'onclick'");
    target.llytTitle = Utils.castView(view, R.id.llyt_title, "field 'llytTitle'", LinearLayout.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_buildingArea, "field 'llytBuildingArea' and method 'onclick'");
    target.llytBuildingArea = Utils.castView(view, R.id.llyt_buildingArea, "field 'llytBuildingArea'", LinearLayout.class);
    buildingAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // The final lookups bind the scroll container and four hint labels with no listeners; only
    // after this last line succeeds is every activity field non-null.
    target.svRootView = Utils.findRequiredViewAsType(source, R.id.sv_rootView, "field 'svRootView'", ScrollView.class);
    target.tvBuildingAreaHint = Utils.findRequiredViewAsType(source, R.id.tv_buildingArea_hint, "field 'tvBuildingAreaHint'", TextView.class);
    target.tvRoomNumHint = Utils.findRequiredViewAsType(source, R.id.tv_room_num_hint, "field 'tvRoomNumHint'", TextView.class);
    target.tvTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_title_hint, "field 'tvTitleHint'", TextView.class);
    target.tvSourceBmHint = Utils.findRequiredViewAsType(source, R.id.tv_sourceBm_hint, "field 'tvSourceBmHint'", TextView.class);
  }

  /**
   * Reverses the constructor: activity fields first, then listeners, then the target reference, so
   * the views no longer reach the activity and the activity no longer reaches the views.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the null check and all the clearing below use one value.
    T target = this.target;
    // A second call, or a call after a constructor that threw, meets a null target and throws
    // IllegalStateException instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every view field assigned in the constructor is reset here, including those that got no
    // listener, so the activity must not touch any of them after unbind.
    target.imgbtnBack = null;
    target.ivTitle = null;
    target.tvAction = null;
    target.tvProjectName = null;
    target.llytProjectName = null;
    target.edtPrice = null;
    target.edtBuildingArea = null;
    target.rbtnOne = null;
    target.rbtnTwo = null;
    target.rbtnThree = null;
    target.rbtnFour = null;
    target.edtFloor = null;
    target.edtTotalFloor = null;
    target.edtSourceBM = null;
    target.edtRoomNum = null;
    target.rbtnMoreFloor = null;
    target.rbtnHighFloor = null;
    target.rbtnVilla = null;
    target.rbtnOrdinary = null;
    target.rbtnDelicacy = null;
    target.rbtnNotFitment = null;
    target.rbtnEast = null;
    target.rbtnWest = null;
    target.rbtnSouth = null;
    target.rbtnNorth = null;
    target.rbtnEastSouth = null;
    target.rbtnWestSouth = null;
    target.rbtnEastNorth = null;
    target.rbtnWestNorth = null;
    target.rbtnSouthToNorth = null;
    target.rbtnEastToWest = null;
    target.chkMetro = null;
    target.chkDegree = null;
    target.chkGive = null;
    target.chkGarden = null;
    target.chkPermitFor5Years = null;
    target.chkPermitFor2Years = null;
    target.chkRedBookInHand = null;
    target.chkTheOnly = null;
    target.chkQuietness = null;
    target.chkNotLoan = null;
    target.edtTitle = null;
    target.edtDescription = null;
    target.tvUploadPic = null;
    target.tvUploadPicTxt = null;
    target.llytUploadPic = null;
    target.gvHousePic = null;
    target.rbtnIsReference = null;
    target.rbtnIsTrue = null;
    target.llytPicType = null;
    target.tv_cancelPost = null;
    target.tvSaveDraft = null;
    target.llytSubmitSource = null;
    target.llytHint = null;
    target.llytRoomNum = null;
    target.llytSourceBM = null;
    target.llytTitle = null;
    target.llytBuildingArea = null;
    target.svRootView = null;
    target.tvBuildingAreaHint = null;
    target.tvRoomNumHint = null;
    target.tvTitleHint = null;
    target.tvSourceBmHint = null;

    // Listeners are detached through the private copies because the activity fields are already
    // null at this point; each copy is then dropped too.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    llytProjectNameView.setOnClickListener(null);
    llytProjectNameView = null;
    ((CompoundButton) rbtnOneView).setOnCheckedChangeListener(null);
    // The cast back to CompoundButton is the same one the constructor made before adding the
    // listener, so passing null removes exactly that listener.
    rbtnOneView = null;
    ((CompoundButton) rbtnTwoView).setOnCheckedChangeListener(null);
    rbtnTwoView = null;
    ((CompoundButton) rbtnThreeView).setOnCheckedChangeListener(null);
    rbtnThreeView = null;
    ((CompoundButton) rbtnFourView).setOnCheckedChangeListener(null);
    rbtnFourView = null;
    ((CompoundButton) rbtnMoreFloorView).setOnCheckedChangeListener(null);
    rbtnMoreFloorView = null;
    ((CompoundButton) rbtnHighFloorView).setOnCheckedChangeListener(null);
    rbtnHighFloorView = null;
    ((CompoundButton) rbtnVillaView).setOnCheckedChangeListener(null);
    rbtnVillaView = null;
    ((CompoundButton) rbtnOrdinaryView).setOnCheckedChangeListener(null);
    rbtnOrdinaryView = null;
    ((CompoundButton) rbtnDelicacyView).setOnCheckedChangeListener(null);
    rbtnDelicacyView = null;
    ((CompoundButton) rbtnNotFitmentView).setOnCheckedChangeListener(null);
    rbtnNotFitmentView = null;
    ((CompoundButton) rbtnEastView).setOnCheckedChangeListener(null);
    rbtnEastView = null;
    ((CompoundButton) rbtnWestView).setOnCheckedChangeListener(null);
    rbtnWestView = null;
    ((CompoundButton) rbtnSouthView).setOnCheckedChangeListener(null);
    rbtnSouthView = null;
    ((CompoundButton) rbtnNorthView).setOnCheckedChangeListener(null);
    rbtnNorthView = null;
    ((CompoundButton) rbtnEastSouthView).setOnCheckedChangeListener(null);
    rbtnEastSouthView = null;
    ((CompoundButton) rbtnWestSouthView).setOnCheckedChangeListener(null);
    rbtnWestSouthView = null;
    ((CompoundButton) rbtnEastNorthView).setOnCheckedChangeListener(null);
    rbtnEastNorthView = null;
    ((CompoundButton) rbtnWestNorthView).setOnCheckedChangeListener(null);
    rbtnWestNorthView = null;
    ((CompoundButton) rbtnSouthToNorthView).setOnCheckedChangeListener(null);
    rbtnSouthToNorthView = null;
    ((CompoundButton) rbtnEastToWestView).setOnCheckedChangeListener(null);
    rbtnEastToWestView = null;
    // Check boxes were given click listeners, so clearing the click listener is enough to cut
    // their link to the activity.
    chkMetroView.setOnClickListener(null);
    chkMetroView = null;
    chkDegreeView.setOnClickListener(null);
    chkDegreeView = null;
    chkGiveView.setOnClickListener(null);
    chkGiveView = null;
    chkGardenView.setOnClickListener(null);
    chkGardenView = null;
    chkPermitFor5YearsView.setOnClickListener(null);
    chkPermitFor5YearsView = null;
    chkPermitFor2YearsView.setOnClickListener(null);
    chkPermitFor2YearsView = null;
    chkRedBookInHandView.setOnClickListener(null);
    chkRedBookInHandView = null;
    chkTheOnlyView.setOnClickListener(null);
    chkTheOnlyView = null;
    chkQuietnessView.setOnClickListener(null);
    chkQuietnessView = null;
    chkNotLoanView.setOnClickListener(null);
    chkNotLoanView = null;
    ((CompoundButton) rbtnIsReferenceView).setOnCheckedChangeListener(null);
    rbtnIsReferenceView = null;
    ((CompoundButton) rbtnIsTrueView).setOnCheckedChangeListener(null);
    rbtnIsTrueView = null;
    // The remaining click-wired views are cleared the same way; if the constructor had thrown
    // before reaching them these fields would still be null here, but unbind never gets past the
    // null check in that case.
    cancelPostView.setOnClickListener(null);
    cancelPostView = null;
    saveDraftView.setOnClickListener(null);
    saveDraftView = null;
    submitSourceView.setOnClickListener(null);
    submitSourceView = null;
    hintView.setOnClickListener(null);
    hintView = null;
    roomNumView.setOnClickListener(null);
    roomNumView = null;
    sourceBMView.setOnClickListener(null);
    sourceBMView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    buildingAreaView.setOnClickListener(null);
    buildingAreaView = null;

    // Clearing target last marks the binding as used up, which is what makes a repeated unbind
    // call throw.
    this.target = null;
  }
}
