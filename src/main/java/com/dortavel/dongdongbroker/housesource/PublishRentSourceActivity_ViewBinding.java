/*
 * Connects the widgets of the rent-listing publish screen to the PublishRentSourceActivity that
 * owns them, using ButterKnife's Unbinder and Utils. The constructor looks up each widget by
 * resource id under one root view, writes typed references into the activity's fields, and
 * attaches click listeners or text watchers that forward events to the activity's handler methods.
 * Every view that receives a listener is also kept in a private field here, so that unbind() can
 * later detach exactly those listeners. unbind() must run at most once, after the constructor, and
 * leaves the activity's bound fields null.
 */
package com.dortavel.dongdongbroker.housesource;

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
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.HeightBasedGridView;

/**
 * Holds the binding state for one activity instance. The constructor does all the wiring, and
 * unbind() reverses it; a second unbind() call throws.
 */
public class PublishRentSourceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null here as its marker that the
     * bindings were already cleared.
     */
    private PublishRentSourceActivity target;

    /**
     * Each private View field below keeps a reference to a view that received a listener, so
     * unbind() can detach that listener. Views that are only assigned to activity fields, such as
     * the title image and the scroll view, have no field here.
     */
    private View viewImgbtnBack;
    private View viewLytHouseName;
    private View viewEtHousePrice;
    /**
     * Stored because removeTextChangedListener needs the same watcher instance that was added; a
     * fresh watcher passed in unbind() would not be removed.
     */
    private TextWatcher viewEtHousePriceWatcher;
    private View viewLytHouseArea;
    private View viewEtHouseArea;
    private TextWatcher viewEtHouseAreaWatcher;
    private View viewRbCashDiscuss;
    private View viewRbCashByOne;
    private View viewRbCashByTwo;
    private View viewRbCashByYear;
    private View viewRbHouseOne;
    private View viewRbHouseTwo;
    private View viewRbHouseThree;
    private View viewRbHouseFour;
    private View viewRbSingleRent;
    private View viewRbJointRent;
    private View viewEtHouseFloor;
    private TextWatcher viewEtHouseFloorWatcher;
    private View viewEtHouseAllFloor;
    private TextWatcher viewEtHouseAllFloorWatcher;
    private View viewRbMoreFloor;
    private View viewRbWithElevator;
    private View viewRbStyleVilla;
    private View viewRbCommonFitment;
    private View viewRbPerfectFitment;
    private View viewRbNotFitment;
    private View viewRbDirectionEast;
    private View viewRbDirectionSouth;
    private View viewRbDirectionWest;
    private View viewRbDirectionNorth;
    private View viewRbDirectionSoutheast;
    private View viewRbDirectionSouthwest;
    private View viewRbDirectionNorthwest;
    private View viewRbDirectionNortheast;
    private View viewRbDirectionNorthAndSouth;
    private View viewRbDirectionWestAndEast;
    private View viewEtHouseCoding;
    private TextWatcher viewEtHouseCodingWatcher;
    private View viewLytHouseCoding;
    private View viewRbReferencePicture;
    private View viewRbRealPicture;
    private View viewEtHouseTitle;
    private TextWatcher viewEtHouseTitleWatcher;
    private View viewLytHouseTitle;
    private View viewLytHouseDescribe;
    private View viewEtHouseDescribe;
    private TextWatcher viewEtHouseDescribeWatcher;
    private View viewTvCancel;
    private View viewTvSave;
    private View viewLytSubmit;
    /**
     * The checkbox fields have no matching single-view field on the activity. The activity reaches
     * these boxes through the two lists assigned at the end of the constructor, while the fields
     * here exist only to detach the click listeners.
     */
    private View viewCbBed;
    private View viewCbTelevision;
    private View viewCbRefrigerator;
    private View viewCbWashingMachine;
    private View viewCbAirConditioner;
    private View viewCbWaterHeater;
    private View viewCbBroadband;
    private View viewCbSofa;
    private View viewCbNearSubway;
    private View viewCbEnterWithBag;
    private View viewCbSeeHouseAnyway;

    /**
     * Uses the activity window's decor view as the search root, so every id below must exist
     * somewhere in the activity's content hierarchy. Calling this before the activity's layout has
     * been set would fail on the first required lookup.
     */
    public PublishRentSourceActivity_ViewBinding(PublishRentSourceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding order follows the layout's form sections: header, price and area, cash option, room
     * count, rent style, floors, building style, fitment, direction, coding, picture type, title,
     * images, description, bottom actions, then the checkbox groups. Any missing id or wrong
     * widget type throws during construction, so the activity never gets a partially wired screen
     * silently.
     */
    public PublishRentSourceActivity_ViewBinding(final PublishRentSourceActivity target, View source) {
        this.target = target;

        // Reused as a scratch variable for each lookup. Its value is meaningful only between a
        // findRequiredView call and the listener attachment that follows it.
        View view;
        // findRequiredView throws an IllegalStateException when the id is absent under source. The
        // description string names the field and method only so that the exception message points
        // at the binding that failed.
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'OnClickBasic'");
        // castView checks that the found view is an ImageButton and throws if it is not. This
        // keeps a layout type change from surfacing later as a ClassCastException inside the
        // activity.
        target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
        // Saved before the listener is attached so that unbind() can reach the same view even
        // after the activity's imgbtnBack field has been nulled.
        viewImgbtnBack = view;
        // The anonymous listener captures the final constructor parameter target, not this.target.
        // Clearing the field in unbind() therefore does not stop callbacks; only removing the
        // listener does.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // Bound as a plain field with no listener, so findRequiredViewAsType does the lookup and
        // the type check in one call, and no private reference is kept for unbind().
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        // OnClickBasic is shared by the back button, several layout rows, cancel, save and submit.
        // The handler can tell the sources apart only through the id of the View it receives.
        view = Utils.findRequiredView(source, R.id.lyt_house_name, "field 'lytHouseName' and method 'OnClickBasic'");
        target.lytHouseName = Utils.castView(view, R.id.lyt_house_name, "field 'lytHouseName'", LinearLayout.class);
        viewLytHouseName = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // Price input: the field is typed as an EditText, but the listener is attached through a
        // TextView cast on the raw view, because addTextChangedListener is declared on TextView.
        view = Utils.findRequiredView(source, R.id.et_house_price, "field 'etHousePrice' and method 'afterTextChangedPrice'");
        target.etHousePrice = Utils.castView(view, R.id.et_house_price, "field 'etHousePrice'", EditText.class);
        viewEtHousePrice = view;
        // Only afterTextChanged forwards to the activity. beforeTextChanged and onTextChanged are
        // intentionally empty, so the activity sees each edit once, after the Editable already
        // holds the new text.
        viewEtHousePriceWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Receives the live Editable of the price box. If the activity changes that Editable
            // inside afterTextChangedPrice, this watcher is called again, so any such change has
            // to reach a stable value.
            public void afterTextChanged(Editable s) {
                target.afterTextChangedPrice(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHousePriceWatcher);
        // The area row and the area input below are separate views. Taps on the row go to
        // OnClickBasic, while typing in the input goes to afterTextChangedArea.
        view = Utils.findRequiredView(source, R.id.lyt_house_area, "field 'lytHouseArea' and method 'OnClickBasic'");
        target.lytHouseArea = Utils.castView(view, R.id.lyt_house_area, "field 'lytHouseArea'", LinearLayout.class);
        viewLytHouseArea = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // The area watcher follows the same pattern as the price watcher and forwards only
        // afterTextChanged, to afterTextChangedArea.
        view = Utils.findRequiredView(source, R.id.et_house_area, "field 'etHouseArea' and method 'afterTextChangedArea'");
        target.etHouseArea = Utils.castView(view, R.id.et_house_area, "field 'etHouseArea'", EditText.class);
        viewEtHouseArea = view;
        viewEtHouseAreaWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedArea(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseAreaWatcher);
        // The four cash radio buttons share OnClickCash. The listener is a click listener, not a
        // checked-change listener, so the handler runs only on user taps and not when code calls
        // setChecked.
        view = Utils.findRequiredView(source, R.id.rb_cash_discuss, "field 'rbCashDiscuss' and method 'OnClickCash'");
        target.rbCashDiscuss = Utils.castView(view, R.id.rb_cash_discuss, "field 'rbCashDiscuss'", RadioButton.class);
        viewRbCashDiscuss = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickCash(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_cash_by_one, "field 'rbCashByOne' and method 'OnClickCash'");
        target.rbCashByOne = Utils.castView(view, R.id.rb_cash_by_one, "field 'rbCashByOne'", RadioButton.class);
        viewRbCashByOne = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickCash(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_cash_by_two, "field 'rbCashByTwo' and method 'OnClickCash'");
        target.rbCashByTwo = Utils.castView(view, R.id.rb_cash_by_two, "field 'rbCashByTwo'", RadioButton.class);
        viewRbCashByTwo = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickCash(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_cash_by_year, "field 'rbCashByYear' and method 'OnClickCash'");
        target.rbCashByYear = Utils.castView(view, R.id.rb_cash_by_year, "field 'rbCashByYear'", RadioButton.class);
        viewRbCashByYear = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickCash(v);
            }
        });
        // The four room-count radio buttons all forward to OnClickHouseNumber. The handler
        // receives the tapped button and must read its id to know which of the four was chosen.
        view = Utils.findRequiredView(source, R.id.rb_house_one, "field 'rbHouseOne' and method 'OnClickHouseNumber'");
        target.rbHouseOne = Utils.castView(view, R.id.rb_house_one, "field 'rbHouseOne'", RadioButton.class);
        viewRbHouseOne = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseNumber(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_house_two, "field 'rbHouseTwo' and method 'OnClickHouseNumber'");
        target.rbHouseTwo = Utils.castView(view, R.id.rb_house_two, "field 'rbHouseTwo'", RadioButton.class);
        viewRbHouseTwo = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseNumber(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_house_three, "field 'rbHouseThree' and method 'OnClickHouseNumber'");
        target.rbHouseThree = Utils.castView(view, R.id.rb_house_three, "field 'rbHouseThree'", RadioButton.class);
        viewRbHouseThree = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseNumber(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_house_four, "field 'rbHouseFour' and method 'OnClickHouseNumber'");
        target.rbHouseFour = Utils.castView(view, R.id.rb_house_four, "field 'rbHouseFour'", RadioButton.class);
        viewRbHouseFour = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseNumber(v);
            }
        });
        // Single and joint rent both route to OnClickRentStyle, which is again told apart only by
        // the clicked view's id.
        view = Utils.findRequiredView(source, R.id.rb_single_rent, "field 'rbSingleRent' and method 'OnClickRentStyle'");
        target.rbSingleRent = Utils.castView(view, R.id.rb_single_rent, "field 'rbSingleRent'", RadioButton.class);
        viewRbSingleRent = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickRentStyle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_joint_rent, "field 'rbJointRent' and method 'OnClickRentStyle'");
        target.rbJointRent = Utils.castView(view, R.id.rb_joint_rent, "field 'rbJointRent'", RadioButton.class);
        viewRbJointRent = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickRentStyle(v);
            }
        });
        // The floor and total-floor inputs get separate watchers and separate handlers,
        // afterTextChangedFloor and afterTextChangedAllFloor, so each handler sees only its own
        // box's text.
        view = Utils.findRequiredView(source, R.id.et_house_floor, "field 'etHouseFloor' and method 'afterTextChangedFloor'");
        target.etHouseFloor = Utils.castView(view, R.id.et_house_floor, "field 'etHouseFloor'", EditText.class);
        viewEtHouseFloor = view;
        viewEtHouseFloorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedFloor(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseFloorWatcher);
        // Bound right after the floor input. Each box has its own watcher field, so unbind() can
        // remove the right instance from the right view.
        view = Utils.findRequiredView(source, R.id.et_house_all_floor, "field 'etHouseAllFloor' and method 'afterTextChangedAllFloor'");
        target.etHouseAllFloor = Utils.castView(view, R.id.et_house_all_floor, "field 'etHouseAllFloor'", EditText.class);
        viewEtHouseAllFloor = view;
        viewEtHouseAllFloorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedAllFloor(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseAllFloorWatcher);
        // The three building-style radio buttons share OnClickHouseStyle.
        view = Utils.findRequiredView(source, R.id.rb_more_floor, "field 'rbMoreFloor' and method 'OnClickHouseStyle'");
        target.rbMoreFloor = Utils.castView(view, R.id.rb_more_floor, "field 'rbMoreFloor'", RadioButton.class);
        viewRbMoreFloor = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseStyle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_with_elevator, "field 'rbWithElevator' and method 'OnClickHouseStyle'");
        target.rbWithElevator = Utils.castView(view, R.id.rb_with_elevator, "field 'rbWithElevator'", RadioButton.class);
        viewRbWithElevator = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseStyle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_style_villa, "field 'rbStyleVilla' and method 'OnClickHouseStyle'");
        target.rbStyleVilla = Utils.castView(view, R.id.rb_style_villa, "field 'rbStyleVilla'", RadioButton.class);
        viewRbStyleVilla = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseStyle(v);
            }
        });
        // The three fitment radio buttons share OnClickFitment.
        view = Utils.findRequiredView(source, R.id.rb_common_fitment, "field 'rbCommonFitment' and method 'OnClickFitment'");
        target.rbCommonFitment = Utils.castView(view, R.id.rb_common_fitment, "field 'rbCommonFitment'", RadioButton.class);
        viewRbCommonFitment = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickFitment(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_perfect_fitment, "field 'rbPerfectFitment' and method 'OnClickFitment'");
        target.rbPerfectFitment = Utils.castView(view, R.id.rb_perfect_fitment, "field 'rbPerfectFitment'", RadioButton.class);
        viewRbPerfectFitment = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickFitment(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_not_fitment, "field 'rbNotFitment' and method 'OnClickFitment'");
        target.rbNotFitment = Utils.castView(view, R.id.rb_not_fitment, "field 'rbNotFitment'", RadioButton.class);
        viewRbNotFitment = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickFitment(v);
            }
        });
        // Ten direction radio buttons, from east through the north-and-south and west-and-east
        // pairs, all forward to OnClickDirection, making it the handler with the most sources in
        // this binding.
        view = Utils.findRequiredView(source, R.id.rb_direction_east, "field 'rbDirectionEast' and method 'OnClickDirection'");
        target.rbDirectionEast = Utils.castView(view, R.id.rb_direction_east, "field 'rbDirectionEast'", RadioButton.class);
        viewRbDirectionEast = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_south, "field 'rbDirectionSouth' and method 'OnClickDirection'");
        target.rbDirectionSouth = Utils.castView(view, R.id.rb_direction_south, "field 'rbDirectionSouth'", RadioButton.class);
        viewRbDirectionSouth = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_west, "field 'rbDirectionWest' and method 'OnClickDirection'");
        target.rbDirectionWest = Utils.castView(view, R.id.rb_direction_west, "field 'rbDirectionWest'", RadioButton.class);
        viewRbDirectionWest = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_north, "field 'rbDirectionNorth' and method 'OnClickDirection'");
        target.rbDirectionNorth = Utils.castView(view, R.id.rb_direction_north, "field 'rbDirectionNorth'", RadioButton.class);
        viewRbDirectionNorth = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_southeast, "field 'rbDirectionSoutheast' and method 'OnClickDirection'");
        target.rbDirectionSoutheast = Utils.castView(view, R.id.rb_direction_southeast, "field 'rbDirectionSoutheast'", RadioButton.class);
        viewRbDirectionSoutheast = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_southwest, "field 'rbDirectionSouthwest' and method 'OnClickDirection'");
        target.rbDirectionSouthwest = Utils.castView(view, R.id.rb_direction_southwest, "field 'rbDirectionSouthwest'", RadioButton.class);
        viewRbDirectionSouthwest = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_northwest, "field 'rbDirectionNorthwest' and method 'OnClickDirection'");
        target.rbDirectionNorthwest = Utils.castView(view, R.id.rb_direction_northwest, "field 'rbDirectionNorthwest'", RadioButton.class);
        viewRbDirectionNorthwest = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_northeast, "field 'rbDirectionNortheast' and method 'OnClickDirection'");
        target.rbDirectionNortheast = Utils.castView(view, R.id.rb_direction_northeast, "field 'rbDirectionNortheast'", RadioButton.class);
        viewRbDirectionNortheast = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        // The combined north-and-south option is a separate radio button with its own id, not a
        // pairing of the north and south buttons bound above.
        view = Utils.findRequiredView(source, R.id.rb_direction_north_and_south, "field 'rbDirectionNorthAndSouth' and method 'OnClickDirection'");
        target.rbDirectionNorthAndSouth = Utils.castView(view, R.id.rb_direction_north_and_south, "field 'rbDirectionNorthAndSouth'", RadioButton.class);
        viewRbDirectionNorthAndSouth = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_direction_west_and_east, "field 'rbDirectionWestAndEast' and method 'OnClickDirection'");
        target.rbDirectionWestAndEast = Utils.castView(view, R.id.rb_direction_west_and_east, "field 'rbDirectionWestAndEast'", RadioButton.class);
        viewRbDirectionWestAndEast = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickDirection(v);
            }
        });
        // The coding input's watcher forwards to afterTextChangedCoding. Its surrounding row,
        // bound next, takes taps through OnClickBasic.
        view = Utils.findRequiredView(source, R.id.et_house_coding, "field 'etHouseCoding' and method 'afterTextChangedCoding'");
        target.etHouseCoding = Utils.castView(view, R.id.et_house_coding, "field 'etHouseCoding'", EditText.class);
        viewEtHouseCoding = view;
        viewEtHouseCodingWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedCoding(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseCodingWatcher);
        // The coding row joins OnClickBasic, which now handles taps from both the name row and the
        // area row as well.
        view = Utils.findRequiredView(source, R.id.lyt_house_coding, "field 'lytHouseCoding' and method 'OnClickBasic'");
        target.lytHouseCoding = Utils.castView(view, R.id.lyt_house_coding, "field 'lytHouseCoding'", LinearLayout.class);
        viewLytHouseCoding = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // Reference and real picture choices share OnClickHousePicture.
        view = Utils.findRequiredView(source, R.id.rb_reference_picture, "field 'rbReferencePicture' and method 'OnClickHousePicture'");
        target.rbReferencePicture = Utils.castView(view, R.id.rb_reference_picture, "field 'rbReferencePicture'", RadioButton.class);
        viewRbReferencePicture = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHousePicture(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_real_picture, "field 'rbRealPicture' and method 'OnClickHousePicture'");
        target.rbRealPicture = Utils.castView(view, R.id.rb_real_picture, "field 'rbRealPicture'", RadioButton.class);
        viewRbRealPicture = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHousePicture(v);
            }
        });
        // The title input's watcher forwards to afterTextChangedTitle. Its row is bound separately
        // to OnClickBasic.
        view = Utils.findRequiredView(source, R.id.et_house_title, "field 'etHouseTitle' and method 'afterTextChangedTitle'");
        target.etHouseTitle = Utils.castView(view, R.id.et_house_title, "field 'etHouseTitle'", EditText.class);
        viewEtHouseTitle = view;
        viewEtHouseTitleWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedTitle(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseTitleWatcher);
        // The title row goes to OnClickBasic, like the other layout rows.
        view = Utils.findRequiredView(source, R.id.lyt_house_title, "field 'lytHouseTitle' and method 'OnClickBasic'");
        target.lytHouseTitle = Utils.castView(view, R.id.lyt_house_title, "field 'lytHouseTitle'", LinearLayout.class);
        viewLytHouseTitle = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // gvImages is checked against the project's HeightBasedGridView type, so the layout must
        // declare that exact class or a subclass of it. It takes no listener here.
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
        // The description row and the description input follow the same row-plus-watcher split
        // used for coding and title.
        view = Utils.findRequiredView(source, R.id.lyt_house_describe, "field 'lytHouseDescribe' and method 'OnClickBasic'");
        target.lytHouseDescribe = Utils.castView(view, R.id.lyt_house_describe, "field 'lytHouseDescribe'", LinearLayout.class);
        viewLytHouseDescribe = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // The description watcher forwards to afterTextChangedDescribe. It is the last of the six
        // text watchers that unbind() must remove.
        view = Utils.findRequiredView(source, R.id.et_house_describe, "field 'etHouseDescribe' and method 'afterTextChangedDescribe'");
        target.etHouseDescribe = Utils.castView(view, R.id.et_house_describe, "field 'etHouseDescribe'", EditText.class);
        viewEtHouseDescribe = view;
        viewEtHouseDescribeWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                target.afterTextChangedDescribe(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtHouseDescribeWatcher);
        // Cancel, save and the submit layout are the last three OnClickBasic sources. With these,
        // that handler covers ten views in total.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'OnClickBasic'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'OnClickBasic'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lyt_submit, "field 'lytSubmit' and method 'OnClickBasic'");
        target.lytSubmit = Utils.castView(view, R.id.lyt_submit, "field 'lytSubmit'", LinearLayout.class);
        viewLytSubmit = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickBasic(v);
            }
        });
        // slScroll is stored for the activity's own use and gets no listener from this class.
        target.slScroll = Utils.findRequiredViewAsType(source, R.id.sl_scroll, "field 'slScroll'", ScrollView.class);
        // Only a method is bound to this checkbox, which is why the description string names no
        // field. The checkbox object is assigned to the activity later, as part of
        // cbHouseWithList.
        view = Utils.findRequiredView(source, R.id.cb_bed, "method 'OnClickHouseWith'");
        viewCbBed = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        // The remaining furnishing checkboxes follow the same pattern: each gets an
        // OnClickHouseWith listener and a private reference for unbind(), but no single field on
        // the activity.
        view = Utils.findRequiredView(source, R.id.cb_television, "method 'OnClickHouseWith'");
        viewCbTelevision = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_refrigerator, "method 'OnClickHouseWith'");
        viewCbRefrigerator = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_washing_machine, "method 'OnClickHouseWith'");
        viewCbWashingMachine = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_air_conditioner, "method 'OnClickHouseWith'");
        viewCbAirConditioner = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_water_heater, "method 'OnClickHouseWith'");
        viewCbWaterHeater = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_broadband, "method 'OnClickHouseWith'");
        viewCbBroadband = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_sofa, "method 'OnClickHouseWith'");
        viewCbSofa = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseWith(v);
            }
        });
        // These three checkboxes forward to OnClickHouseDescribe instead of OnClickHouseWith. They
        // also form the second list assigned below.
        view = Utils.findRequiredView(source, R.id.cb_near_subway, "method 'OnClickHouseDescribe'");
        viewCbNearSubway = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseDescribe(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_enter_with_bag, "method 'OnClickHouseDescribe'");
        viewCbEnterWithBag = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseDescribe(v);
            }
        });
        // This is the last listener attached. After it, every view saved in a private field has
        // exactly one listener that unbind() must clear.
        view = Utils.findRequiredView(source, R.id.cb_see_house_anyway, "method 'OnClickHouseDescribe'");
        viewCbSeeHouseAnyway = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.OnClickHouseDescribe(v);
            }
        });

        // The same eight checkboxes are looked up again and type-checked as CheckBox. The list
        // order here differs from the order of the click bindings above: broadband sits at index 1
        // here but was the seventh box wired to OnClickHouseWith. For example,
        // cbHouseWithList.get(1) is cb_broadband, not cb_television, so code that maps indexes to
        // features must follow this order.
        target.cbHouseWithList = Utils.listOf(new CheckBox[]{
                Utils.findRequiredViewAsType(source, R.id.cb_bed, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_broadband, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_television, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_refrigerator, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_washing_machine, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_air_conditioner, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_water_heater, "field 'cbHouseWithList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_sofa, "field 'cbHouseWithList'", CheckBox.class)});
        // The description list holds three boxes: index 0 is near subway, index 1 is enter with
        // bag, and index 2 is see house anyway. This matches their click-binding order.
        target.cbHouseDescribeList = Utils.listOf(new CheckBox[]{
                Utils.findRequiredViewAsType(source, R.id.cb_near_subway, "field 'cbHouseDescribeList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_enter_with_bag, "field 'cbHouseDescribeList'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb_see_house_anyway, "field 'cbHouseDescribeList'", CheckBox.class)});
    }

    /**
     * Detaches everything the constructor attached, and must be called no more than once per
     * binding.
     */
    @Override
    public void unbind() {
        // Copied into a local variable so the field can be cleared right away, while the activity
        // is still reachable for nulling its fields.
        PublishRentSourceActivity target = this.target;
        // A second call finds target null and throws, instead of silently doing nothing or hitting
        // a NullPointerException on the private view fields that were cleared on the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so that an exception thrown later in this method still
        // leaves the binding marked as cleared.
        this.target = null;

        // Every activity field assigned in the constructor is set to null, including the plain
        // fields that had no listener. Activity code that reads these fields after unbind() will
        // get a NullPointerException.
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
        // The lists themselves are dropped here. The checkboxes inside them are still reached
        // through the private fields below, to remove their listeners.
        target.cbHouseWithList = null;
        target.cbHouseDescribeList = null;


        // Listener removal uses the private references rather than the activity fields, because
        // those fields were nulled just above.
        viewImgbtnBack.setOnClickListener(null);
        viewImgbtnBack = null;
        viewLytHouseName.setOnClickListener(null);
        viewLytHouseName = null;
        ((TextView) viewEtHousePrice).removeTextChangedListener(viewEtHousePriceWatcher);
        // Nulling the watcher after removal drops the binding's last reference to the anonymous
        // class that captured the activity.
        viewEtHousePriceWatcher = null;
        viewEtHousePrice = null;
        // From here on, each click-bound view has its listener set to null and its reference
        // dropped, in the same order the constructor bound them.
        viewLytHouseArea.setOnClickListener(null);
        viewLytHouseArea = null;
        ((TextView) viewEtHouseArea).removeTextChangedListener(viewEtHouseAreaWatcher);
        viewEtHouseAreaWatcher = null;
        viewEtHouseArea = null;
        viewRbCashDiscuss.setOnClickListener(null);
        viewRbCashDiscuss = null;
        viewRbCashByOne.setOnClickListener(null);
        viewRbCashByOne = null;
        viewRbCashByTwo.setOnClickListener(null);
        viewRbCashByTwo = null;
        viewRbCashByYear.setOnClickListener(null);
        viewRbCashByYear = null;
        viewRbHouseOne.setOnClickListener(null);
        viewRbHouseOne = null;
        viewRbHouseTwo.setOnClickListener(null);
        viewRbHouseTwo = null;
        viewRbHouseThree.setOnClickListener(null);
        viewRbHouseThree = null;
        viewRbHouseFour.setOnClickListener(null);
        viewRbHouseFour = null;
        viewRbSingleRent.setOnClickListener(null);
        viewRbSingleRent = null;
        viewRbJointRent.setOnClickListener(null);
        viewRbJointRent = null;
        ((TextView) viewEtHouseFloor).removeTextChangedListener(viewEtHouseFloorWatcher);
        viewEtHouseFloorWatcher = null;
        viewEtHouseFloor = null;
        ((TextView) viewEtHouseAllFloor).removeTextChangedListener(viewEtHouseAllFloorWatcher);
        viewEtHouseAllFloorWatcher = null;
        viewEtHouseAllFloor = null;
        viewRbMoreFloor.setOnClickListener(null);
        viewRbMoreFloor = null;
        viewRbWithElevator.setOnClickListener(null);
        viewRbWithElevator = null;
        viewRbStyleVilla.setOnClickListener(null);
        viewRbStyleVilla = null;
        viewRbCommonFitment.setOnClickListener(null);
        viewRbCommonFitment = null;
        viewRbPerfectFitment.setOnClickListener(null);
        viewRbPerfectFitment = null;
        viewRbNotFitment.setOnClickListener(null);
        viewRbNotFitment = null;
        // The ten direction buttons are released here. A tap arriving after this point no longer
        // reaches OnClickDirection.
        viewRbDirectionEast.setOnClickListener(null);
        viewRbDirectionEast = null;
        viewRbDirectionSouth.setOnClickListener(null);
        viewRbDirectionSouth = null;
        viewRbDirectionWest.setOnClickListener(null);
        viewRbDirectionWest = null;
        viewRbDirectionNorth.setOnClickListener(null);
        viewRbDirectionNorth = null;
        viewRbDirectionSoutheast.setOnClickListener(null);
        viewRbDirectionSoutheast = null;
        viewRbDirectionSouthwest.setOnClickListener(null);
        viewRbDirectionSouthwest = null;
        viewRbDirectionNorthwest.setOnClickListener(null);
        viewRbDirectionNorthwest = null;
        viewRbDirectionNortheast.setOnClickListener(null);
        viewRbDirectionNortheast = null;
        viewRbDirectionNorthAndSouth.setOnClickListener(null);
        viewRbDirectionNorthAndSouth = null;
        viewRbDirectionWestAndEast.setOnClickListener(null);
        viewRbDirectionWestAndEast = null;
        ((TextView) viewEtHouseCoding).removeTextChangedListener(viewEtHouseCodingWatcher);
        viewEtHouseCodingWatcher = null;
        viewEtHouseCoding = null;
        viewLytHouseCoding.setOnClickListener(null);
        viewLytHouseCoding = null;
        viewRbReferencePicture.setOnClickListener(null);
        viewRbReferencePicture = null;
        viewRbRealPicture.setOnClickListener(null);
        viewRbRealPicture = null;
        ((TextView) viewEtHouseTitle).removeTextChangedListener(viewEtHouseTitleWatcher);
        viewEtHouseTitleWatcher = null;
        viewEtHouseTitle = null;
        viewLytHouseTitle.setOnClickListener(null);
        viewLytHouseTitle = null;
        viewLytHouseDescribe.setOnClickListener(null);
        viewLytHouseDescribe = null;
        ((TextView) viewEtHouseDescribe).removeTextChangedListener(viewEtHouseDescribeWatcher);
        viewEtHouseDescribeWatcher = null;
        viewEtHouseDescribe = null;
        // Cancel, save and submit are released, so OnClickBasic receives no further calls from any
        // of its ten sources.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewLytSubmit.setOnClickListener(null);
        viewLytSubmit = null;
        // The checkbox listeners are cleared last, in their click-binding order rather than their
        // list order. Because these views have no activity field, these private references are the
        // only way to reach them here.
        viewCbBed.setOnClickListener(null);
        viewCbBed = null;
        viewCbTelevision.setOnClickListener(null);
        viewCbTelevision = null;
        viewCbRefrigerator.setOnClickListener(null);
        viewCbRefrigerator = null;
        viewCbWashingMachine.setOnClickListener(null);
        viewCbWashingMachine = null;
        viewCbAirConditioner.setOnClickListener(null);
        viewCbAirConditioner = null;
        viewCbWaterHeater.setOnClickListener(null);
        viewCbWaterHeater = null;
        viewCbBroadband.setOnClickListener(null);
        viewCbBroadband = null;
        viewCbSofa.setOnClickListener(null);
        viewCbSofa = null;
        // The three description checkboxes come last. Once they are cleared, every listener
        // attached in the constructor has been removed, and every view and watcher reference held
        // by this binding is null.
        viewCbNearSubway.setOnClickListener(null);
        viewCbNearSubway = null;
        viewCbEnterWithBag.setOnClickListener(null);
        viewCbEnterWithBag = null;
        viewCbSeeHouseAnyway.setOnClickListener(null);
        viewCbSeeHouseAnyway = null;
    }
}
