/*
 * Connects the rent-listing form's layout to a PublishRentSourceActivity instance. The constructor
 * looks up each required view under a root view and stores the typed views in the activity's
 * fields. It also routes clicks and text edits to the activity's handler methods: clicks go
 * through debouncing listeners, and edits go through watchers that forward only the after-change
 * callback. The binder keeps its own reference to every view that received a listener, and to
 * every watcher, so that unbind can later detach exactly what was attached. unbind may run only
 * once; afterwards the activity's view fields are null and the binder holds nothing.
 */
package com.dortavel.housesource.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
 * Binds one activity instance to one root view and is torn down by unbind. T lets the same binder
 * serve subclasses of the activity. The binder writes the activity's view fields and calls its
 * handler methods directly, so those members must be reachable from this package.
 */
public class PublishRentSourceActivity_ViewBinding<T extends PublishRentSourceActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and set to null as the last step of
   * unbind, and that null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can clear the click listener on the back button. The activity's own field
   * for the same view is cleared separately, and earlier, in unbind.
   */
  private View imgbtnBackView;

  /**
   * The clickable layout around the house name, kept for listener removal like the other lyt
   * fields.
   */
  private View lytHouseNameView;

  /**
   * Holds the price input; the paired watcher field is needed because removeTextChangedListener
   * removes only the exact watcher object that was added, so the instance must survive until
   * unbind.
   */
  private View etHousePriceView;
  private TextWatcher etHousePriceTextWatcher;

  /**
   * The clickable layout around the area field, separate from the area input below it; a tap on
   * the layout and typing in the field reach different handlers.
   */
  private View lytHouseAreaView;

  /**
   * Area input and its watcher, kept as a pair for the same removal reason as the price pair.
   */
  private View etHouseAreaView;
  private TextWatcher etHouseAreaTextWatcher;

  /**
   * This and every rb field that follows holds a radio button only so unbind can clear its click
   * listener. They are distinct references from the typed RadioButton fields set on the activity.
   */
  private View rbCashDiscussView;

  private View rbCashByOneView;

  private View rbCashByTwoView;

  private View rbCashByYearView;

  private View rbHouseOneView;

  private View rbHouseTwoView;

  private View rbHouseThreeView;

  private View rbHouseFourView;

  private View rbSingleRentView;

  private View rbJointRentView;

  /**
   * Floor and total-floor inputs each carry their own watcher, so edits to one never invoke the
   * other's handler.
   */
  private View etHouseFloorView;
  private TextWatcher etHouseFloorTextWatcher;

  private View etHouseAllFloorView;
  private TextWatcher etHouseAllFloorTextWatcher;

  private View rbMoreFloorView;

  private View rbWithElevatorView;

  private View rbStyleVillaView;

  private View rbCommonFitmentView;

  private View rbPerfectFitmentView;

  private View rbNotFitmentView;

  private View rbDirectionEastView;

  private View rbDirectionSouthView;

  private View rbDirectionWestView;

  private View rbDirectionNorthView;

  private View rbDirectionSoutheastView;

  private View rbDirectionSouthwestView;

  private View rbDirectionNorthwestView;

  private View rbDirectionNortheastView;

  private View rbDirectionNorthAndSouthView;

  private View rbDirectionWestAndEastView;

  /**
   * The coding input and the coding layout below are bound to different handlers, so both must be
   * kept.
   */
  private View etHouseCodingView;
  private TextWatcher etHouseCodingTextWatcher;

  private View lytHouseCodingView;

  private View rbReferencePictureView;

  private View rbRealPictureView;

  /**
   * Title input and watcher, removed as a pair in unbind.
   */
  private View etHouseTitleView;
  private TextWatcher etHouseTitleTextWatcher;

  private View lytHouseTitleView;

  private View lytHouseDescribeView;

  /**
   * Describe input and watcher, removed as a pair in unbind.
   */
  private View etHouseDescribeView;
  private TextWatcher etHouseDescribeTextWatcher;

  /**
   * Cancel, save and submit views; all three report to the same OnClickBasic handler as the back
   * button and the section layouts.
   */
  private View tvCancelView;

  private View tvSaveView;

  private View lytSubmitView;

  /**
   * Checkbox views. The activity has no individual field for any of these, only the two arrays
   * filled at the end of the constructor, so these fields are the binder's only per-box
   * references.
   */
  private View cbBedView;

  private View cbTelevisionView;

  private View cbRefrigeratorView;

  private View cbWashingMachineView;

  private View cbAirConditionerView;

  private View cbWaterHeaterView;

  private View cbBroadbandView;

  private View cbSofaView;

  /**
   * The last three checkboxes report to OnClickHouseDescribe rather than OnClickHouseWith.
   */
  private View cbNearSubwayView;

  private View cbEnterWithBagView;

  private View cbSeeHouseAnywayView;

  /**
   * Binds every view and listener in one pass. source is the root under which the ids are
   * searched. Each lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException naming the field or method, and the activity stays partly bound. The
   * layout holding these ids must therefore already be in place under source.
   */
  public PublishRentSourceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup. Within each block its value is copied into the matching private
    // field before the next lookup overwrites it.
    View view;
    // The description string is used only in the exception message when the id is absent, so it
    // names both the field and the handler this view feeds.
    view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'OnClickBasic'");
    target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
    imgbtnBackView = view;
    // DebouncingOnClickListener drops a click that arrives immediately after one it has just
    // passed on, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // OnClickBasic serves nine views: the back button, the five section layouts, cancel, save
        // and submit. The activity must branch on v.getId() to know which one was tapped.
        target.OnClickBasic(v);
      }
    });
    // Display-only views: they are set on the activity but given no listener, so the binder keeps
    // no private reference for them and unbind only nulls the activity fields.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lyt_house_name, "field 'lytHouseName' and method 'OnClickBasic'");
    target.lytHouseName = Utils.castView(view, R.id.lyt_house_name, "field 'lytHouseName'", LinearLayout.class);
    lytHouseNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // The price field gets a text watcher instead of a click listener, and the exception text
    // names afterTextChangedPrice as the reason the view is required.
    view = Utils.findRequiredView(source, R.id.et_house_price, "field 'etHousePrice' and method 'afterTextChangedPrice'");
    target.etHousePrice = Utils.castView(view, R.id.et_house_price, "field 'etHousePrice'", EditText.class);
    etHousePriceView = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks are required by the
    // TextWatcher interface and are left empty.
    etHousePriceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Runs after every change to the field's text, whether typed or set from code, with the
        // whole current content in editable rather than just the changed part.
        target.afterTextChangedPrice(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHousePriceTextWatcher);
    // Tapping the area layout goes to the shared basic handler, while typing in the area input,
    // bound next, goes to afterTextChangedArea.
    view = Utils.findRequiredView(source, R.id.lyt_house_area, "field 'lytHouseArea' and method 'OnClickBasic'");
    target.lytHouseArea = Utils.castView(view, R.id.lyt_house_area, "field 'lytHouseArea'", LinearLayout.class);
    lytHouseAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // Same pattern as the price field: a watcher whose only active callback forwards to
    // afterTextChangedArea.
    view = Utils.findRequiredView(source, R.id.et_house_area, "field 'etHouseArea' and method 'afterTextChangedArea'");
    target.etHouseArea = Utils.castView(view, R.id.et_house_area, "field 'etHouseArea'", EditText.class);
    etHouseAreaView = view;
    etHouseAreaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedArea(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseAreaTextWatcher);
    // Four payment buttons share OnClickCash: rb_cash_discuss, rb_cash_by_one, rb_cash_by_two and
    // rb_cash_by_year. The handler receives the clicked view, so its id is what separates the four
    // cases.
    view = Utils.findRequiredView(source, R.id.rb_cash_discuss, "field 'rbCashDiscuss' and method 'OnClickCash'");
    target.rbCashDiscuss = Utils.castView(view, R.id.rb_cash_discuss, "field 'rbCashDiscuss'", RadioButton.class);
    rbCashDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_cash_by_one, "field 'rbCashByOne' and method 'OnClickCash'");
    target.rbCashByOne = Utils.castView(view, R.id.rb_cash_by_one, "field 'rbCashByOne'", RadioButton.class);
    rbCashByOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_cash_by_two, "field 'rbCashByTwo' and method 'OnClickCash'");
    target.rbCashByTwo = Utils.castView(view, R.id.rb_cash_by_two, "field 'rbCashByTwo'", RadioButton.class);
    rbCashByTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCash(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_cash_by_year, "field 'rbCashByYear' and method 'OnClickCash'");
    target.rbCashByYear = Utils.castView(view, R.id.rb_cash_by_year, "field 'rbCashByYear'", RadioButton.class);
    rbCashByYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCash(v);
      }
    });
    // The four rb_house buttons share OnClickHouseNumber in the same way, told apart by id.
    view = Utils.findRequiredView(source, R.id.rb_house_one, "field 'rbHouseOne' and method 'OnClickHouseNumber'");
    target.rbHouseOne = Utils.castView(view, R.id.rb_house_one, "field 'rbHouseOne'", RadioButton.class);
    rbHouseOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseNumber(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_two, "field 'rbHouseTwo' and method 'OnClickHouseNumber'");
    target.rbHouseTwo = Utils.castView(view, R.id.rb_house_two, "field 'rbHouseTwo'", RadioButton.class);
    rbHouseTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseNumber(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_three, "field 'rbHouseThree' and method 'OnClickHouseNumber'");
    target.rbHouseThree = Utils.castView(view, R.id.rb_house_three, "field 'rbHouseThree'", RadioButton.class);
    rbHouseThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseNumber(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_four, "field 'rbHouseFour' and method 'OnClickHouseNumber'");
    target.rbHouseFour = Utils.castView(view, R.id.rb_house_four, "field 'rbHouseFour'", RadioButton.class);
    rbHouseFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseNumber(v);
      }
    });
    // The two rent-style buttons share OnClickRentStyle.
    view = Utils.findRequiredView(source, R.id.rb_single_rent, "field 'rbSingleRent' and method 'OnClickRentStyle'");
    target.rbSingleRent = Utils.castView(view, R.id.rb_single_rent, "field 'rbSingleRent'", RadioButton.class);
    rbSingleRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRentStyle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_joint_rent, "field 'rbJointRent' and method 'OnClickRentStyle'");
    target.rbJointRent = Utils.castView(view, R.id.rb_joint_rent, "field 'rbJointRent'", RadioButton.class);
    rbJointRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRentStyle(v);
      }
    });
    // The floor input's watcher forwards to afterTextChangedFloor, and the total-floor input below
    // uses a separate watcher and handler. This lets the activity read the two numbers
    // independently.
    view = Utils.findRequiredView(source, R.id.et_house_floor, "field 'etHouseFloor' and method 'afterTextChangedFloor'");
    target.etHouseFloor = Utils.castView(view, R.id.et_house_floor, "field 'etHouseFloor'", EditText.class);
    etHouseFloorView = view;
    etHouseFloorTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedFloor(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseFloorTextWatcher);
    // Total-floor input, bound with its own watcher so its edits reach afterTextChangedAllFloor
    // only.
    view = Utils.findRequiredView(source, R.id.et_house_all_floor, "field 'etHouseAllFloor' and method 'afterTextChangedAllFloor'");
    target.etHouseAllFloor = Utils.castView(view, R.id.et_house_all_floor, "field 'etHouseAllFloor'", EditText.class);
    etHouseAllFloorView = view;
    etHouseAllFloorTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedAllFloor(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseAllFloorTextWatcher);
    // Three building-style buttons route to OnClickHouseStyle: rb_more_floor, rb_with_elevator and
    // rb_style_villa.
    view = Utils.findRequiredView(source, R.id.rb_more_floor, "field 'rbMoreFloor' and method 'OnClickHouseStyle'");
    target.rbMoreFloor = Utils.castView(view, R.id.rb_more_floor, "field 'rbMoreFloor'", RadioButton.class);
    rbMoreFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseStyle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_with_elevator, "field 'rbWithElevator' and method 'OnClickHouseStyle'");
    target.rbWithElevator = Utils.castView(view, R.id.rb_with_elevator, "field 'rbWithElevator'", RadioButton.class);
    rbWithElevatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseStyle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_style_villa, "field 'rbStyleVilla' and method 'OnClickHouseStyle'");
    target.rbStyleVilla = Utils.castView(view, R.id.rb_style_villa, "field 'rbStyleVilla'", RadioButton.class);
    rbStyleVillaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseStyle(v);
      }
    });
    // Three fitment buttons route to OnClickFitment.
    view = Utils.findRequiredView(source, R.id.rb_common_fitment, "field 'rbCommonFitment' and method 'OnClickFitment'");
    target.rbCommonFitment = Utils.castView(view, R.id.rb_common_fitment, "field 'rbCommonFitment'", RadioButton.class);
    rbCommonFitmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFitment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_perfect_fitment, "field 'rbPerfectFitment' and method 'OnClickFitment'");
    target.rbPerfectFitment = Utils.castView(view, R.id.rb_perfect_fitment, "field 'rbPerfectFitment'", RadioButton.class);
    rbPerfectFitmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFitment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_not_fitment, "field 'rbNotFitment' and method 'OnClickFitment'");
    target.rbNotFitment = Utils.castView(view, R.id.rb_not_fitment, "field 'rbNotFitment'", RadioButton.class);
    rbNotFitmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFitment(v);
      }
    });
    // Ten orientation buttons all route to OnClickDirection, which must tell them apart by id:
    // eight single directions, then the two combined ones bound at the end.
    view = Utils.findRequiredView(source, R.id.rb_direction_east, "field 'rbDirectionEast' and method 'OnClickDirection'");
    target.rbDirectionEast = Utils.castView(view, R.id.rb_direction_east, "field 'rbDirectionEast'", RadioButton.class);
    rbDirectionEastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_south, "field 'rbDirectionSouth' and method 'OnClickDirection'");
    target.rbDirectionSouth = Utils.castView(view, R.id.rb_direction_south, "field 'rbDirectionSouth'", RadioButton.class);
    rbDirectionSouthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_west, "field 'rbDirectionWest' and method 'OnClickDirection'");
    target.rbDirectionWest = Utils.castView(view, R.id.rb_direction_west, "field 'rbDirectionWest'", RadioButton.class);
    rbDirectionWestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_north, "field 'rbDirectionNorth' and method 'OnClickDirection'");
    target.rbDirectionNorth = Utils.castView(view, R.id.rb_direction_north, "field 'rbDirectionNorth'", RadioButton.class);
    rbDirectionNorthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    // The four diagonal directions follow the four plain ones, still on the same handler.
    view = Utils.findRequiredView(source, R.id.rb_direction_southeast, "field 'rbDirectionSoutheast' and method 'OnClickDirection'");
    target.rbDirectionSoutheast = Utils.castView(view, R.id.rb_direction_southeast, "field 'rbDirectionSoutheast'", RadioButton.class);
    rbDirectionSoutheastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_southwest, "field 'rbDirectionSouthwest' and method 'OnClickDirection'");
    target.rbDirectionSouthwest = Utils.castView(view, R.id.rb_direction_southwest, "field 'rbDirectionSouthwest'", RadioButton.class);
    rbDirectionSouthwestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_northwest, "field 'rbDirectionNorthwest' and method 'OnClickDirection'");
    target.rbDirectionNorthwest = Utils.castView(view, R.id.rb_direction_northwest, "field 'rbDirectionNorthwest'", RadioButton.class);
    rbDirectionNorthwestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_northeast, "field 'rbDirectionNortheast' and method 'OnClickDirection'");
    target.rbDirectionNortheast = Utils.castView(view, R.id.rb_direction_northeast, "field 'rbDirectionNortheast'", RadioButton.class);
    rbDirectionNortheastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    // The two combined orientations are the last to share OnClickDirection.
    view = Utils.findRequiredView(source, R.id.rb_direction_north_and_south, "field 'rbDirectionNorthAndSouth' and method 'OnClickDirection'");
    target.rbDirectionNorthAndSouth = Utils.castView(view, R.id.rb_direction_north_and_south, "field 'rbDirectionNorthAndSouth'", RadioButton.class);
    rbDirectionNorthAndSouthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_direction_west_and_east, "field 'rbDirectionWestAndEast' and method 'OnClickDirection'");
    target.rbDirectionWestAndEast = Utils.castView(view, R.id.rb_direction_west_and_east, "field 'rbDirectionWestAndEast'", RadioButton.class);
    rbDirectionWestAndEastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDirection(v);
      }
    });
    // The coding edit field and its surrounding layout are bound separately. Typing reaches
    // afterTextChangedCoding, while a tap on the layout reaches OnClickBasic.
    view = Utils.findRequiredView(source, R.id.et_house_coding, "field 'etHouseCoding' and method 'afterTextChangedCoding'");
    target.etHouseCoding = Utils.castView(view, R.id.et_house_coding, "field 'etHouseCoding'", EditText.class);
    etHouseCodingView = view;
    etHouseCodingTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedCoding(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseCodingTextWatcher);
    view = Utils.findRequiredView(source, R.id.lyt_house_coding, "field 'lytHouseCoding' and method 'OnClickBasic'");
    target.lytHouseCoding = Utils.castView(view, R.id.lyt_house_coding, "field 'lytHouseCoding'", LinearLayout.class);
    lytHouseCodingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // The two picture-type buttons route to OnClickHousePicture.
    view = Utils.findRequiredView(source, R.id.rb_reference_picture, "field 'rbReferencePicture' and method 'OnClickHousePicture'");
    target.rbReferencePicture = Utils.castView(view, R.id.rb_reference_picture, "field 'rbReferencePicture'", RadioButton.class);
    rbReferencePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHousePicture(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_real_picture, "field 'rbRealPicture' and method 'OnClickHousePicture'");
    target.rbRealPicture = Utils.castView(view, R.id.rb_real_picture, "field 'rbRealPicture'", RadioButton.class);
    rbRealPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHousePicture(v);
      }
    });
    // Title input: its watcher forwards to afterTextChangedTitle, and the title layout bound next
    // goes to OnClickBasic.
    view = Utils.findRequiredView(source, R.id.et_house_title, "field 'etHouseTitle' and method 'afterTextChangedTitle'");
    target.etHouseTitle = Utils.castView(view, R.id.et_house_title, "field 'etHouseTitle'", EditText.class);
    etHouseTitleView = view;
    etHouseTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedTitle(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseTitleTextWatcher);
    view = Utils.findRequiredView(source, R.id.lyt_house_title, "field 'lytHouseTitle' and method 'OnClickBasic'");
    target.lytHouseTitle = Utils.castView(view, R.id.lyt_house_title, "field 'lytHouseTitle'", LinearLayout.class);
    lytHouseTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // The image grid is bound without any listener here, so any item handling must be set up by
    // the activity itself.
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
    // Describe layout; tapping it goes to OnClickBasic, separately from typing in the describe
    // input below.
    view = Utils.findRequiredView(source, R.id.lyt_house_describe, "field 'lytHouseDescribe' and method 'OnClickBasic'");
    target.lytHouseDescribe = Utils.castView(view, R.id.lyt_house_describe, "field 'lytHouseDescribe'", LinearLayout.class);
    lytHouseDescribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // Describe input, forwarded through its own watcher to afterTextChangedDescribe.
    view = Utils.findRequiredView(source, R.id.et_house_describe, "field 'etHouseDescribe' and method 'afterTextChangedDescribe'");
    target.etHouseDescribe = Utils.castView(view, R.id.et_house_describe, "field 'etHouseDescribe'", EditText.class);
    etHouseDescribeView = view;
    etHouseDescribeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedDescribe(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etHouseDescribeTextWatcher);
    // Cancel and save are TextViews but are bound for clicks only, not for text changes.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'OnClickBasic'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'OnClickBasic'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // The submit layout is the last of the nine views sharing OnClickBasic.
    view = Utils.findRequiredView(source, R.id.lyt_submit, "field 'lytSubmit' and method 'OnClickBasic'");
    target.lytSubmit = Utils.castView(view, R.id.lyt_submit, "field 'lytSubmit'", LinearLayout.class);
    lytSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBasic(v);
      }
    });
    // The scroll view is bound for the activity's use with no listener, so unbind only nulls the
    // activity field.
    target.slScroll = Utils.findRequiredViewAsType(source, R.id.sl_scroll, "field 'slScroll'", ScrollView.class);
    // The checkboxes are first looked up only as plain views, with no activity field, and given
    // click listeners. Both lookups for an id under the same root return the same view, so the
    // array entries built below are the very objects carrying these listeners.
    view = Utils.findRequiredView(source, R.id.cb_bed, "method 'OnClickHouseWith'");
    cbBedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Eight amenity checkboxes share OnClickHouseWith. A CheckBox toggles its own checked
        // state before its click listener runs, so the handler sees the new state.
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_television, "method 'OnClickHouseWith'");
    cbTelevisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_refrigerator, "method 'OnClickHouseWith'");
    cbRefrigeratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_washing_machine, "method 'OnClickHouseWith'");
    cbWashingMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_air_conditioner, "method 'OnClickHouseWith'");
    cbAirConditionerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_water_heater, "method 'OnClickHouseWith'");
    cbWaterHeaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_broadband, "method 'OnClickHouseWith'");
    cbBroadbandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_sofa, "method 'OnClickHouseWith'");
    cbSofaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseWith(v);
      }
    });
    // These three checkboxes go to OnClickHouseDescribe instead, matching the second array below.
    view = Utils.findRequiredView(source, R.id.cb_near_subway, "method 'OnClickHouseDescribe'");
    cbNearSubwayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseDescribe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_enter_with_bag, "method 'OnClickHouseDescribe'");
    cbEnterWithBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseDescribe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_see_house_anyway, "method 'OnClickHouseDescribe'");
    cbSeeHouseAnywayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHouseDescribe(v);
      }
    });
    // The array order differs from the order the listeners were attached above: index 0 is bed, 1
    // broadband, 2 television, 3 refrigerator, 4 washing machine, 5 air conditioner, 6 water
    // heater, 7 sofa. Code that maps positions to amenities must follow this order.
    target.cbHouseWithList = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cb_bed, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_broadband, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_television, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_refrigerator, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_washing_machine, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_air_conditioner, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_water_heater, "field 'cbHouseWithList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_sofa, "field 'cbHouseWithList'", CheckBox.class));
    // Array of three, in the order near subway, enter with bag, see house anyway (indices 0 to 2),
    // which matches the order their listeners were attached.
    target.cbHouseDescribeList = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cb_near_subway, "field 'cbHouseDescribeList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_enter_with_bag, "field 'cbHouseDescribeList'", CheckBox.class)
        , Utils.findRequiredViewAsType(source, R.id.cb_see_house_anyway, "field 'cbHouseDescribeList'", CheckBox.class));
  }

  /**
   * Reverses the constructor. It clears the activity's view fields, detaches each click listener
   * and text watcher this binder added, then drops its own references. A second call throws
   * IllegalStateException, because target is already null.
   */
  @Override
  public void unbind() {
    // A local copy so the activity's fields can be cleared through it; this.target itself is
    // cleared only at the very end.
    T target = this.target;
    // This guard is the only protection against double unbinding. Without it the later listener
    // removals would throw NullPointerException on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set on the activity, including the two checkbox arrays.
    // Handlers that read these fields after unbind would see null.
    target.imgbtnBack = null;
    target.ivTitle = null;
    target.tvHouseName = null;
    target.lytHouseName = null;
    target.etHousePrice = null;
    target.lytHouseArea = null;
    target.etHouseArea = null;
    target.rbCashDiscuss = null;
    target.rbCashByOne = null;
    target.rbCashByTwo = null;
    target.rbCashByYear = null;
    target.rbHouseOne = null;
    target.rbHouseTwo = null;
    target.rbHouseThree = null;
    target.rbHouseFour = null;
    target.rbSingleRent = null;
    target.rbJointRent = null;
    target.etHouseFloor = null;
    target.etHouseAllFloor = null;
    target.rbMoreFloor = null;
    target.rbWithElevator = null;
    target.rbStyleVilla = null;
    target.rbCommonFitment = null;
    target.rbPerfectFitment = null;
    target.rbNotFitment = null;
    target.rbDirectionEast = null;
    target.rbDirectionSouth = null;
    target.rbDirectionWest = null;
    target.rbDirectionNorth = null;
    target.rbDirectionSoutheast = null;
    target.rbDirectionSouthwest = null;
    target.rbDirectionNorthwest = null;
    target.rbDirectionNortheast = null;
    target.rbDirectionNorthAndSouth = null;
    target.rbDirectionWestAndEast = null;
    target.etHouseCoding = null;
    target.lytHouseCoding = null;
    target.rbReferencePicture = null;
    target.rbRealPicture = null;
    target.etHouseTitle = null;
    target.lytHouseTitle = null;
    target.gvImages = null;
    target.lytHouseDescribe = null;
    target.etHouseDescribe = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.lytSubmit = null;
    target.slScroll = null;
    target.cbHouseWithList = null;
    target.cbHouseDescribeList = null;

    // Listener removal goes through the binder's own view fields, which are still set even though
    // the activity's fields were just cleared. That is why the two sets of references are kept
    // apart.
    imgbtnBackView.setOnClickListener(null);
    imgbtnBackView = null;
    lytHouseNameView.setOnClickListener(null);
    lytHouseNameView = null;
    ((TextView) etHousePriceView).removeTextChangedListener(etHousePriceTextWatcher);
    // The watcher reference is dropped only after the preceding removal, which needed the same
    // instance that was originally added.
    etHousePriceTextWatcher = null;
    etHousePriceView = null;
    // Click listeners are cleared by setting null, which detaches the debouncing listener and with
    // it the hold on the activity.
    lytHouseAreaView.setOnClickListener(null);
    lytHouseAreaView = null;
    ((TextView) etHouseAreaView).removeTextChangedListener(etHouseAreaTextWatcher);
    // Same remove-then-null order as for the price watcher.
    etHouseAreaTextWatcher = null;
    etHouseAreaView = null;
    // Radio button listeners are detached in the same order they were attached in the constructor.
    rbCashDiscussView.setOnClickListener(null);
    rbCashDiscussView = null;
    rbCashByOneView.setOnClickListener(null);
    rbCashByOneView = null;
    rbCashByTwoView.setOnClickListener(null);
    rbCashByTwoView = null;
    rbCashByYearView.setOnClickListener(null);
    rbCashByYearView = null;
    rbHouseOneView.setOnClickListener(null);
    rbHouseOneView = null;
    rbHouseTwoView.setOnClickListener(null);
    rbHouseTwoView = null;
    rbHouseThreeView.setOnClickListener(null);
    rbHouseThreeView = null;
    rbHouseFourView.setOnClickListener(null);
    rbHouseFourView = null;
    rbSingleRentView.setOnClickListener(null);
    rbSingleRentView = null;
    rbJointRentView.setOnClickListener(null);
    rbJointRentView = null;
    ((TextView) etHouseFloorView).removeTextChangedListener(etHouseFloorTextWatcher);
    // Floor watcher dropped only after its removal, as with the other inputs.
    etHouseFloorTextWatcher = null;
    etHouseFloorView = null;
    ((TextView) etHouseAllFloorView).removeTextChangedListener(etHouseAllFloorTextWatcher);
    // Total-floor watcher dropped after its removal.
    etHouseAllFloorTextWatcher = null;
    etHouseAllFloorView = null;
    rbMoreFloorView.setOnClickListener(null);
    rbMoreFloorView = null;
    rbWithElevatorView.setOnClickListener(null);
    rbWithElevatorView = null;
    rbStyleVillaView.setOnClickListener(null);
    rbStyleVillaView = null;
    rbCommonFitmentView.setOnClickListener(null);
    rbCommonFitmentView = null;
    rbPerfectFitmentView.setOnClickListener(null);
    rbPerfectFitmentView = null;
    rbNotFitmentView.setOnClickListener(null);
    rbNotFitmentView = null;
    rbDirectionEastView.setOnClickListener(null);
    rbDirectionEastView = null;
    rbDirectionSouthView.setOnClickListener(null);
    rbDirectionSouthView = null;
    rbDirectionWestView.setOnClickListener(null);
    rbDirectionWestView = null;
    rbDirectionNorthView.setOnClickListener(null);
    rbDirectionNorthView = null;
    rbDirectionSoutheastView.setOnClickListener(null);
    rbDirectionSoutheastView = null;
    rbDirectionSouthwestView.setOnClickListener(null);
    rbDirectionSouthwestView = null;
    rbDirectionNorthwestView.setOnClickListener(null);
    rbDirectionNorthwestView = null;
    rbDirectionNortheastView.setOnClickListener(null);
    rbDirectionNortheastView = null;
    rbDirectionNorthAndSouthView.setOnClickListener(null);
    rbDirectionNorthAndSouthView = null;
    rbDirectionWestAndEastView.setOnClickListener(null);
    rbDirectionWestAndEastView = null;
    ((TextView) etHouseCodingView).removeTextChangedListener(etHouseCodingTextWatcher);
    // Coding watcher dropped after its removal, before the coding layout's click listener is
    // cleared.
    etHouseCodingTextWatcher = null;
    etHouseCodingView = null;
    lytHouseCodingView.setOnClickListener(null);
    lytHouseCodingView = null;
    rbReferencePictureView.setOnClickListener(null);
    rbReferencePictureView = null;
    rbRealPictureView.setOnClickListener(null);
    rbRealPictureView = null;
    ((TextView) etHouseTitleView).removeTextChangedListener(etHouseTitleTextWatcher);
    // Title watcher dropped after its removal.
    etHouseTitleTextWatcher = null;
    etHouseTitleView = null;
    lytHouseTitleView.setOnClickListener(null);
    lytHouseTitleView = null;
    lytHouseDescribeView.setOnClickListener(null);
    lytHouseDescribeView = null;
    ((TextView) etHouseDescribeView).removeTextChangedListener(etHouseDescribeTextWatcher);
    // Describe watcher dropped after its removal.
    etHouseDescribeTextWatcher = null;
    etHouseDescribeView = null;
    // Cancel, save and submit lose their shared OnClickBasic listener here.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    lytSubmitView.setOnClickListener(null);
    lytSubmitView = null;
    // Checkbox listeners are cleared, but each box's checked state is left untouched.
    cbBedView.setOnClickListener(null);
    cbBedView = null;
    cbTelevisionView.setOnClickListener(null);
    cbTelevisionView = null;
    cbRefrigeratorView.setOnClickListener(null);
    cbRefrigeratorView = null;
    cbWashingMachineView.setOnClickListener(null);
    cbWashingMachineView = null;
    cbAirConditionerView.setOnClickListener(null);
    cbAirConditionerView = null;
    cbWaterHeaterView.setOnClickListener(null);
    cbWaterHeaterView = null;
    cbBroadbandView.setOnClickListener(null);
    cbBroadbandView = null;
    cbSofaView.setOnClickListener(null);
    cbSofaView = null;
    // The three describe checkboxes are detached last.
    cbNearSubwayView.setOnClickListener(null);
    cbNearSubwayView = null;
    cbEnterWithBagView.setOnClickListener(null);
    cbEnterWithBagView = null;
    cbSeeHouseAnywayView.setOnClickListener(null);
    cbSeeHouseAnywayView = null;

    // Cleared last; this is the value the guard at the top of unbind checks.
    this.target = null;
  }
}
