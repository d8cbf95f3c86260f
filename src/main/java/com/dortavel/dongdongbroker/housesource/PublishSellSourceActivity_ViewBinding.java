/*
 * Connects the sell-listing form activity to its layout through ButterKnife's Unbinder contract:
 * the constructor looks up each required view by id, stores it in a field of the activity, and
 * attaches listeners to some of them. Clickable rows, buttons and check boxes are sent to the
 * activity's onclick, and radio buttons are sent to its onCheckedChanged. Every view that gets a
 * listener is also kept in a private field here. That lets unbind later detach those listeners and
 * null the activity's view fields. Construction must come before unbind, and unbind may run only
 * once per binding.
 */
package com.dortavel.dongdongbroker.housesource;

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
 * Holds the one activity it binds, plus each view that got a listener. Views that only fill a
 * field are not kept here, because unbind only needs to clear their fields on the activity.
 */
public class PublishSellSourceActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value is how unbind detects a second
     * call and refuses it.
     */
    private PublishSellSourceActivity target;

    /**
     * Binds against the activity's whole window. Call it only after the activity has set its
     * content, or the first required lookup will fail.
     */
    public PublishSellSourceActivity_ViewBinding(PublishSellSourceActivity target) {
        // The decor view is the root of the window, so ids anywhere in the inflated layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up and wires views in a fixed order. If any required id is missing or has the wrong
     * type, the constructor throws partway through. The fields and listeners set before that point
     * stay in place, while later ones stay null.
     */
    public PublishSellSourceActivity_ViewBinding(final PublishSellSourceActivity target, View source) {
        // Stored before any lookup, so unbind works even though the anonymous listeners below also
        // capture the final parameter directly.
        this.target = target;

        // One scratch variable is reused for each view that needs both a typed field and a
        // listener.
        View view;
        // findRequiredView throws IllegalStateException if the id is absent under source. The
        // description string is copied into that message, so a missing back button reports field
        // 'imgbtnBack' and method 'onclick'.
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtnBack' and method 'onclick'");
        // castView checks the found view against ImageButton. A different widget type with this id
        // throws instead of giving a wrong-typed field.
        target.imgbtnBack = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtnBack'", ImageButton.class);
        // Kept so unbind can remove this listener after the activity's own field has been nulled.
        imgbtnBackView = view;
        // The debouncing wrapper drops a click that comes in while an earlier debounced click is
        // still being handled. This damps rapid double taps on every view wired this way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // Every clickable view shares one onclick method and passes itself in, so onclick
                // must tell the sources apart, for example by view id.
                target.onclick(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call. No listener is
        // attached, so no private reference is kept for unbind.
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
        // The project-name row is a LinearLayout, but it still gets a click listener. Tapping
        // anywhere in the row reaches onclick with the row as its argument.
        view = Utils.findRequiredView(source, R.id.llyt_project_name, "field 'llytProjectName' and method 'onclick'");
        target.llytProjectName = Utils.castView(view, R.id.llyt_project_name, "field 'llytProjectName'", LinearLayout.class);
        llytProjectNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Price and building area are plain input fields. The activity reads their text itself,
        // and no change listener is bound here.
        target.edtPrice = Utils.findRequiredViewAsType(source, R.id.edt_price, "field 'edtPrice'", EditText.class);
        target.edtBuildingArea = Utils.findRequiredViewAsType(source, R.id.edt_buildingArea, "field 'edtBuildingArea'", EditText.class);
        // The first radio button in a run that feeds onCheckedChanged. The description names both
        // the field and the handler, so a lookup failure names both too.
        view = Utils.findRequiredView(source, R.id.rbtn_one, "field 'rbtnOne' and method 'onCheckedChanged'");
        target.rbtnOne = Utils.castView(view, R.id.rbtn_one, "field 'rbtnOne'", RadioButton.class);
        rbtnOneView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // CompoundButton calls this on every state change, both checking and unchecking. One
            // tap that moves a selection between two buttons in the same group can therefore give
            // two calls.
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The boolean passed on is the button's new checked state, and the button itself
                // identifies which option changed.
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same pattern as the first button: typed field, kept reference, and forwarding to
        // onCheckedChanged.
        view = Utils.findRequiredView(source, R.id.rbtn_two, "field 'rbtnTwo' and method 'onCheckedChanged'");
        target.rbtnTwo = Utils.castView(view, R.id.rbtn_two, "field 'rbtnTwo'", RadioButton.class);
        rbtnTwoView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The third button of the same run is wired the same way, so the handler sees it by its
        // own view.
        view = Utils.findRequiredView(source, R.id.rbtn_three, "field 'rbtnThree' and method 'onCheckedChanged'");
        target.rbtnThree = Utils.castView(view, R.id.rbtn_three, "field 'rbtnThree'", RadioButton.class);
        rbtnThreeView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The fourth button of the run. Its reference is kept for unbind like the others.
        view = Utils.findRequiredView(source, R.id.rbtn_four, "field 'rbtnFour' and method 'onCheckedChanged'");
        target.rbtnFour = Utils.castView(view, R.id.rbtn_four, "field 'rbtnFour'", RadioButton.class);
        rbtnFourView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Floor, total floor, SourceBM and room number are bound as plain EditText fields with no
        // listeners. Their paired rows for SourceBM and room number get click listeners further
        // down.
        target.edtFloor = Utils.findRequiredViewAsType(source, R.id.edt_floor, "field 'edtFloor'", EditText.class);
        target.edtTotalFloor = Utils.findRequiredViewAsType(source, R.id.edt_total_floor, "field 'edtTotalFloor'", EditText.class);
        target.edtSourceBM = Utils.findRequiredViewAsType(source, R.id.edt_SourceBM, "field 'edtSourceBM'", EditText.class);
        target.edtRoomNum = Utils.findRequiredViewAsType(source, R.id.edt_room_num, "field 'edtRoomNum'", EditText.class);
        // Starts another run of radio buttons that all report to the same onCheckedChanged. The
        // activity has to branch on the button it receives.
        view = Utils.findRequiredView(source, R.id.rbtn_more_floor, "field 'rbtnMoreFloor' and method 'onCheckedChanged'");
        target.rbtnMoreFloor = Utils.castView(view, R.id.rbtn_more_floor, "field 'rbtnMoreFloor'", RadioButton.class);
        rbtnMoreFloorView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Bound and forwarded exactly like rbtnMoreFloor.
        view = Utils.findRequiredView(source, R.id.rbtn_high_floor, "field 'rbtnHighFloor' and method 'onCheckedChanged'");
        target.rbtnHighFloor = Utils.castView(view, R.id.rbtn_high_floor, "field 'rbtnHighFloor'", RadioButton.class);
        rbtnHighFloorView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // rbtnVilla follows the same path. A missing id here throws after all the earlier bindings
        // have already been made.
        view = Utils.findRequiredView(source, R.id.rbtn_villa, "field 'rbtnVilla' and method 'onCheckedChanged'");
        target.rbtnVilla = Utils.castView(view, R.id.rbtn_villa, "field 'rbtnVilla'", RadioButton.class);
        rbtnVillaView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Another run of three radio buttons (Ordinary, Delicacy, NotFitment) wired identically to
        // onCheckedChanged.
        view = Utils.findRequiredView(source, R.id.rbtn_ordinary, "field 'rbtnOrdinary' and method 'onCheckedChanged'");
        target.rbtnOrdinary = Utils.castView(view, R.id.rbtn_ordinary, "field 'rbtnOrdinary'", RadioButton.class);
        rbtnOrdinaryView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Forwarded to the same handler. Only the view passed in tells it apart from its
        // neighbours.
        view = Utils.findRequiredView(source, R.id.rbtn_delicacy, "field 'rbtnDelicacy' and method 'onCheckedChanged'");
        target.rbtnDelicacy = Utils.castView(view, R.id.rbtn_delicacy, "field 'rbtnDelicacy'", RadioButton.class);
        rbtnDelicacyView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Last of the three-button run. Its kept reference is released in unbind like the rest.
        view = Utils.findRequiredView(source, R.id.rbtn_not_fitment, "field 'rbtnNotFitment' and method 'onCheckedChanged'");
        target.rbtnNotFitment = Utils.castView(view, R.id.rbtn_not_fitment, "field 'rbtnNotFitment'", RadioButton.class);
        rbtnNotFitmentView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Starts the run of direction radio buttons, ten in order from East through EastToWest.
        // Each one forwards both checks and unchecks.
        view = Utils.findRequiredView(source, R.id.rbtn_east, "field 'rbtnEast' and method 'onCheckedChanged'");
        target.rbtnEast = Utils.castView(view, R.id.rbtn_east, "field 'rbtnEast'", RadioButton.class);
        rbtnEastView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEast.
        view = Utils.findRequiredView(source, R.id.rbtn_west, "field 'rbtnWest' and method 'onCheckedChanged'");
        target.rbtnWest = Utils.castView(view, R.id.rbtn_west, "field 'rbtnWest'", RadioButton.class);
        rbtnWestView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEast.
        view = Utils.findRequiredView(source, R.id.rbtn_south, "field 'rbtnSouth' and method 'onCheckedChanged'");
        target.rbtnSouth = Utils.castView(view, R.id.rbtn_south, "field 'rbtnSouth'", RadioButton.class);
        rbtnSouthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEast.
        view = Utils.findRequiredView(source, R.id.rbtn_north, "field 'rbtnNorth' and method 'onCheckedChanged'");
        target.rbtnNorth = Utils.castView(view, R.id.rbtn_north, "field 'rbtnNorth'", RadioButton.class);
        rbtnNorthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The combined directions continue the same run, each with its own kept reference.
        view = Utils.findRequiredView(source, R.id.rbtn_east_south, "field 'rbtnEastSouth' and method 'onCheckedChanged'");
        target.rbtnEastSouth = Utils.castView(view, R.id.rbtn_east_south, "field 'rbtnEastSouth'", RadioButton.class);
        rbtnEastSouthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEastSouth.
        view = Utils.findRequiredView(source, R.id.rbtn_west_south, "field 'rbtnWestSouth' and method 'onCheckedChanged'");
        target.rbtnWestSouth = Utils.castView(view, R.id.rbtn_west_south, "field 'rbtnWestSouth'", RadioButton.class);
        rbtnWestSouthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEastSouth.
        view = Utils.findRequiredView(source, R.id.rbtn_east_north, "field 'rbtnEastNorth' and method 'onCheckedChanged'");
        target.rbtnEastNorth = Utils.castView(view, R.id.rbtn_east_north, "field 'rbtnEastNorth'", RadioButton.class);
        rbtnEastNorthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnEastSouth.
        view = Utils.findRequiredView(source, R.id.rbtn_west_north, "field 'rbtnWestNorth' and method 'onCheckedChanged'");
        target.rbtnWestNorth = Utils.castView(view, R.id.rbtn_west_north, "field 'rbtnWestNorth'", RadioButton.class);
        rbtnWestNorthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The two through-directions close the run. Like every radio button here they report
        // through onCheckedChanged, not onclick.
        view = Utils.findRequiredView(source, R.id.rbtn_south_to_north, "field 'rbtnSouthToNorth' and method 'onCheckedChanged'");
        target.rbtnSouthToNorth = Utils.castView(view, R.id.rbtn_south_to_north, "field 'rbtnSouthToNorth'", RadioButton.class);
        rbtnSouthToNorthView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // The last direction button. Its kept reference is nulled near the end of unbind's
        // radio-button section.
        view = Utils.findRequiredView(source, R.id.rbtn_east_to_west, "field 'rbtnEastToWest' and method 'onCheckedChanged'");
        target.rbtnEastToWest = Utils.castView(view, R.id.rbtn_east_to_west, "field 'rbtnEastToWest'", RadioButton.class);
        rbtnEastToWestView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Check boxes are bound to onclick, not onCheckedChanged. CompoundButton.performClick
        // toggles the box before the click listener runs, so onclick can read the new isChecked
        // value. The toggle happens even when the debouncer skips doClick.
        view = Utils.findRequiredView(source, R.id.chk_metro, "field 'chkMetro' and method 'onclick'");
        target.chkMetro = Utils.castView(view, R.id.chk_metro, "field 'chkMetro'", CheckBox.class);
        chkMetroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as chkMetro.
        view = Utils.findRequiredView(source, R.id.chk_degree, "field 'chkDegree' and method 'onclick'");
        target.chkDegree = Utils.castView(view, R.id.chk_degree, "field 'chkDegree'", CheckBox.class);
        chkDegreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as chkMetro.
        view = Utils.findRequiredView(source, R.id.chk_give, "field 'chkGive' and method 'onclick'");
        target.chkGive = Utils.castView(view, R.id.chk_give, "field 'chkGive'", CheckBox.class);
        chkGiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as chkMetro.
        view = Utils.findRequiredView(source, R.id.chk_garden, "field 'chkGarden' and method 'onclick'");
        target.chkGarden = Utils.castView(view, R.id.chk_garden, "field 'chkGarden'", CheckBox.class);
        chkGardenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // chkPermitFor5Years uses the same click path and the same debouncing as the other check
        // boxes.
        view = Utils.findRequiredView(source, R.id.chk_permit_for_5_years, "field 'chkPermitFor5Years' and method 'onclick'");
        target.chkPermitFor5Years = Utils.castView(view, R.id.chk_permit_for_5_years, "field 'chkPermitFor5Years'", CheckBox.class);
        chkPermitFor5YearsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as chkPermitFor5Years.
        view = Utils.findRequiredView(source, R.id.chk_permit_for_2_years, "field 'chkPermitFor2Years' and method 'onclick'");
        target.chkPermitFor2Years = Utils.castView(view, R.id.chk_permit_for_2_years, "field 'chkPermitFor2Years'", CheckBox.class);
        chkPermitFor2YearsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as the other check boxes.
        view = Utils.findRequiredView(source, R.id.chk_red_book_in_hand, "field 'chkRedBookInHand' and method 'onclick'");
        target.chkRedBookInHand = Utils.castView(view, R.id.chk_red_book_in_hand, "field 'chkRedBookInHand'", CheckBox.class);
        chkRedBookInHandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as the other check boxes.
        view = Utils.findRequiredView(source, R.id.chk_the_only, "field 'chkTheOnly' and method 'onclick'");
        target.chkTheOnly = Utils.castView(view, R.id.chk_the_only, "field 'chkTheOnly'", CheckBox.class);
        chkTheOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same click wiring as the other check boxes.
        view = Utils.findRequiredView(source, R.id.chk_quietness, "field 'chkQuietness' and method 'onclick'");
        target.chkQuietness = Utils.castView(view, R.id.chk_quietness, "field 'chkQuietness'", CheckBox.class);
        chkQuietnessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The last check box of the run. Its reference is released with the others in unbind.
        view = Utils.findRequiredView(source, R.id.chk_not_loan, "field 'chkNotLoan' and method 'onclick'");
        target.chkNotLoan = Utils.castView(view, R.id.chk_not_loan, "field 'chkNotLoan'", CheckBox.class);
        chkNotLoanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Title and description are plain inputs. Only the title's surrounding row gets a click
        // listener, further down.
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
        target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
        // The upload-picture views are bound without listeners, so any interaction with them has
        // to be set up by the activity.
        target.tvUploadPic = Utils.findRequiredViewAsType(source, R.id.tv_uploadPic, "field 'tvUploadPic'", TextView.class);
        target.tvUploadPicTxt = Utils.findRequiredViewAsType(source, R.id.tv_uploadPic_txt, "field 'tvUploadPicTxt'", TextView.class);
        target.llytUploadPic = Utils.findRequiredViewAsType(source, R.id.llyt_uploadPic, "field 'llytUploadPic'", LinearLayout.class);
        // Bound with the HeightBasedGridView type check. Any adapter or item listener is left to
        // the activity.
        target.gvHousePic = Utils.findRequiredViewAsType(source, R.id.gv_house_pic, "field 'gvHousePic'", HeightBasedGridView.class);
        // Unlike the earlier radio buttons, these two follow the picture views, but they still
        // forward to the same onCheckedChanged.
        view = Utils.findRequiredView(source, R.id.rbtn_is_reference, "field 'rbtnIsReference' and method 'onCheckedChanged'");
        target.rbtnIsReference = Utils.castView(view, R.id.rbtn_is_reference, "field 'rbtnIsReference'", RadioButton.class);
        rbtnIsReferenceView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // Same wiring as rbtnIsReference.
        view = Utils.findRequiredView(source, R.id.rbtn_is_true, "field 'rbtnIsTrue' and method 'onCheckedChanged'");
        target.rbtnIsTrue = Utils.castView(view, R.id.rbtn_is_true, "field 'rbtnIsTrue'", RadioButton.class);
        rbtnIsTrueView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // A plain container field with no listener.
        target.llytPicType = Utils.findRequiredViewAsType(source, R.id.llyt_pic_type, "field 'llytPicType'", LinearLayout.class);
        // The activity field is named tv_cancelPost, while the kept reference here is
        // tvCancelPostView. A rename must update both this description and the assignment.
        view = Utils.findRequiredView(source, R.id.tv_cancelPost, "field 'tv_cancelPost' and method 'onclick'");
        target.tv_cancelPost = Utils.castView(view, R.id.tv_cancelPost, "field 'tv_cancelPost'", TextView.class);
        // Kept so unbind can detach the cancel listener.
        tvCancelPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The save-draft text gets its own debounced click, so a fast double tap is damped before
        // it reaches onclick.
        view = Utils.findRequiredView(source, R.id.tv_saveDraft, "field 'tvSaveDraft' and method 'onclick'");
        target.tvSaveDraft = Utils.castView(view, R.id.tv_saveDraft, "field 'tvSaveDraft'", TextView.class);
        tvSaveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The submit control is a LinearLayout row, and the whole row is the click target.
        view = Utils.findRequiredView(source, R.id.llyt_submitSource, "field 'llytSubmitSource' and method 'onclick'");
        target.llytSubmitSource = Utils.castView(view, R.id.llyt_submitSource, "field 'llytSubmitSource'", LinearLayout.class);
        llytSubmitSourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The hint row is also clickable and goes to onclick with the row as its argument.
        view = Utils.findRequiredView(source, R.id.llyt_hint, "field 'llytHint' and method 'onclick'");
        target.llytHint = Utils.castView(view, R.id.llyt_hint, "field 'llytHint'", LinearLayout.class);
        llytHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The room-number row is clickable. Its input, edtRoomNum, is a separate field bound
        // earlier without a listener.
        view = Utils.findRequiredView(source, R.id.llyt_room_num, "field 'llytRoomNum' and method 'onclick'");
        target.llytRoomNum = Utils.castView(view, R.id.llyt_room_num, "field 'llytRoomNum'", LinearLayout.class);
        llytRoomNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same row-click pattern for the SourceBM row.
        view = Utils.findRequiredView(source, R.id.llyt_SourceBM, "field 'llytSourceBM' and method 'onclick'");
        target.llytSourceBM = Utils.castView(view, R.id.llyt_SourceBM, "field 'llytSourceBM'", LinearLayout.class);
        llytSourceBMView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same row-click pattern for the title row.
        view = Utils.findRequiredView(source, R.id.llyt_title, "field 'llytTitle' and method 'onclick'");
        target.llytTitle = Utils.castView(view, R.id.llyt_title, "field 'llytTitle'", LinearLayout.class);
        llytTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // Same row-click pattern for the building-area row. This is the last view that gets a
        // listener.
        view = Utils.findRequiredView(source, R.id.llyt_buildingArea, "field 'llytBuildingArea' and method 'onclick'");
        target.llytBuildingArea = Utils.castView(view, R.id.llyt_buildingArea, "field 'llytBuildingArea'", LinearLayout.class);
        llytBuildingAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The root ScrollView is exposed to the activity, and no listener is attached.
        target.svRootView = Utils.findRequiredViewAsType(source, R.id.sv_rootView, "field 'svRootView'", ScrollView.class);
        // The hint and reference-price texts are plain TextView fields, bound last. A missing id
        // here throws after every listener has already been attached.
        target.tvBuildingAreaHint = Utils.findRequiredViewAsType(source, R.id.tv_buildingArea_hint, "field 'tvBuildingAreaHint'", TextView.class);
        target.tvRoomNumHint = Utils.findRequiredViewAsType(source, R.id.tv_room_num_hint, "field 'tvRoomNumHint'", TextView.class);
        target.tvTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_title_hint, "field 'tvTitleHint'", TextView.class);
        target.tvSourceBmHint = Utils.findRequiredViewAsType(source, R.id.tv_sourceBm_hint, "field 'tvSourceBmHint'", TextView.class);
        target.tvReferPriceText = Utils.findRequiredViewAsType(source, R.id.tv_referPriceText, "field 'tvReferPriceText'", TextView.class);
    }

    /**
     * Part of the Unbinder contract. It clears the activity's view fields and then detaches every
     * listener set by the constructor.
     */
    @Override
    public void unbind() {
        // Copied into a local before the field is cleared, so the rest of the method can still
        // reach the activity.
        PublishSellSourceActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException with the
        // message "Bindings already cleared."
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind fails at the check above instead of working on stale
        // state.
        this.target = null;

        // Every field the constructor assigned is nulled, whether or not it had a listener. This
        // keeps the activity from holding views after unbinding.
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
        // Last field cleared. Below, listeners are removed through this class's own kept
        // references, because the activity's fields are now null.
        target.tvReferPriceText = null;

        // Setting a null click listener means a view that is still attached no longer calls back
        // into the activity.
        imgbtnBackView.setOnClickListener(null);
        // Dropping the kept reference releases the view from this binding object as well.
        imgbtnBackView = null;
        llytProjectNameView.setOnClickListener(null);
        llytProjectNameView = null;
        ((CompoundButton) rbtnOneView).setOnCheckedChangeListener(null);
        // The CompoundButton cast mirrors the one in the constructor and is valid because castView
        // already checked RadioButton.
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
        // Check boxes were wired through setOnClickListener, so they are unwired the same way
        // here, not through the checked-change listener.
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
        // These two radio buttons were bound late in the constructor, but they are unwired with
        // the same null checked-change listener.
        rbtnIsReferenceView = null;
        ((CompoundButton) rbtnIsTrueView).setOnCheckedChangeListener(null);
        rbtnIsTrueView = null;
        // From here on every remaining kept view had a click listener, which is cleared before its
        // reference is dropped.
        tvCancelPostView.setOnClickListener(null);
        tvCancelPostView = null;
        tvSaveDraftView.setOnClickListener(null);
        tvSaveDraftView = null;
        llytSubmitSourceView.setOnClickListener(null);
        llytSubmitSourceView = null;
        llytHintView.setOnClickListener(null);
        llytHintView = null;
        llytRoomNumView.setOnClickListener(null);
        llytRoomNumView = null;
        llytSourceBMView.setOnClickListener(null);
        llytSourceBMView = null;
        llytTitleView.setOnClickListener(null);
        llytTitleView = null;
        llytBuildingAreaView.setOnClickListener(null);
        // Last kept reference cleared. After this the binding holds nothing, and any further
        // unbind throws.
        llytBuildingAreaView = null;
    }

    /**
     * References kept only for views that got a listener, so unbind can detach it. Each one is
     * assigned in the constructor and nulled in unbind.
     */
    private View imgbtnBackView;
    private View llytProjectNameView;
    /**
     * Radio-button references are cast back to CompoundButton in unbind to clear their
     * checked-change listener.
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
     * The check-box references are unwired with a null click listener, since click is what the
     * constructor set on them.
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
     * The tracked reference for the activity field tv_cancelPost.
     */
    private View tvCancelPostView;
    private View tvSaveDraftView;
    private View llytSubmitSourceView;
    private View llytHintView;
    private View llytRoomNumView;
    private View llytSourceBMView;
    private View llytTitleView;
    /**
     * Last kept reference. Its listener is the final one removed in unbind.
     */
    private View llytBuildingAreaView;
}
