/*
 * Binds the first page of a house-source form to a shared detail object in both directions.
 * onCreateView inflates the layout, and initViews looks up every widget, attaches the watchers and
 * listeners, and shows addMessage. onResume then writes the project name and, when SourceId or
 * databaseId is positive, fillDetail copies the stored values into the widgets. After that, each
 * text watcher, the checked-change listener and the click listener write user edits straight back
 * into detail: numbers parsed, radio groups as small integer codes, and feature checkboxes as bits
 * of one int. The nested listener classes reach the widgets through the fragment instance they are
 * built with.
 */
package com.dortavel.fragment;

import static com.dortavel.base.BaseFragmentActivity.SourceId;
import static com.dortavel.base.BaseFragmentActivity.addMessage;
import static com.dortavel.base.BaseFragmentActivity.databaseId;
import static com.dortavel.base.BaseFragmentActivity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import android.text.Editable;
import android.text.TextWatcher;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;

import java.math.BigDecimal;

/**
 * First step of adding or editing a house source. It holds no form model of its own: it reads the
 * shared detail, SourceId, databaseId and addMessage statically imported from
 * BaseFragmentActivity. Widget fields without a modifier are visible to every class in
 * com.dortavel.fragment.
 */
public class HouseSourceAddStep1Fragment extends BaseFragment
{
    /**
     * Inflated in onCreateView and searched by initViews; it stays null until then.
     */
    private View rootView;
    private LinearLayout editInfoLayout;
    private FontTextView editInfoText;
    private LinearLayout houseNameLayout;
    private FontTextView houseNameText;
    /**
     * These widgets are read and compared through the fragment reference held by each static
     * nested watcher and listener class.
     */
    RadioButton unitTypeOneRadio;
    RadioButton unitTypeTwoRadio;
    RadioButton unitTypeThreeRadio;
    RadioButton unitTypeFourRadio;
    RadioButton moreFloorRadio;
    RadioButton highFloorRadio;
    RadioButton villaRadio;
    EditText priceEdit;
    EditText squareMeterEdit;
    EditText floorEdit;
    EditText totalFloorEdit;
    EditText roomNumEdit;
    RadioButton ordinaryRadio;
    RadioButton mediumRadio;
    RadioButton luxuriousRadio;
    RadioButton notFitmentRadio;
    RadioButton delicacyRadio;
    RadioButton eastRadio;
    RadioButton westRadio;
    RadioButton southRadio;
    RadioButton northRadio;
    RadioButton eastSouthRadio;
    RadioButton westSouthRadio;
    RadioButton eastNorthRadio;
    RadioButton westNorthRadio;
    RadioButton southToNorthRadio;
    RadioButton eastToWestRadio;
    CheckBox metroCheck;
    CheckBox degreeCheck;
    CheckBox giveCheck;
    CheckBox handbagCheck;
    CheckBox gardenCheck;
    CheckBox swimmingPoolCheck;
    CheckBox nearGardenCheck;
    CheckBox seascapeCheck;
    CheckBox singleHomeCheck;
    CheckBox keyCheck;
    CheckBox quietnessCheck;
    CheckBox frontageCheck;
    CheckBox notLoanCheck;
    CheckBox permitCheck;
    CheckBox redBookCheck;
    CheckBox theOnlyCheck;
    EditText titleEdit;
    EditText descriptionEdit;

    /**
     * Built once per fragment and shared by every feature checkbox and the house name row.
     * RowClickListener picks its branch from the id or object identity of the clicked view.
     */
    private View.OnClickListener clickListener = new RowClickListener(this);
    /**
     * One instance serves all four radio groups. It tells them apart by comparing the button
     * against the fragment's fields.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_add_house_step1, container, false);
        // This must run before returning, and so before onResume, so that fillDetail later finds
        // every widget assigned and its watchers attached.
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the row shows whichever project the shared detail holds at that
        // moment. A projectId of zero or less leaves the text as it is.
        if (detail.getProjectId() > 0) {
            houseNameText.setText(
                    detail.getAreaName() + " " + detail.getPqName() + " " + detail.getProjectName());
        }

        // A positive SourceId or databaseId selects the refill path. When both are zero or less,
        // the widgets keep what the user typed.
        if (SourceId > 0 || databaseId > 0) {
            fillDetail();
        }
    }

    /**
     * Finds each widget by id, then wires the listeners. The casts assume the layout's view types,
     * and a mismatch throws ClassCastException when the view is created.
     */
    private void initViews() {
        editInfoLayout = (LinearLayout) rootView.findViewById(R.id.llyt_editinfo);
        editInfoText = (FontTextView) rootView.findViewById(R.id.tv_edit_text);
        houseNameLayout = (LinearLayout) rootView.findViewById(R.id.llyt_house_name);
        unitTypeOneRadio = (RadioButton) rootView.findViewById(R.id.rbtn_one);
        unitTypeTwoRadio = (RadioButton) rootView.findViewById(R.id.rbtn_two);
        unitTypeThreeRadio = (RadioButton) rootView.findViewById(R.id.rbtn_three);
        unitTypeFourRadio = (RadioButton) rootView.findViewById(R.id.rbtn_four);
        moreFloorRadio = (RadioButton) rootView.findViewById(R.id.rbtn_more_floor);
        highFloorRadio = (RadioButton) rootView.findViewById(R.id.rbtn_high_floor);
        villaRadio = (RadioButton) rootView.findViewById(R.id.rbtn_villa);
        priceEdit = (EditText) rootView.findViewById(R.id.edt_house_price);
        squareMeterEdit = (EditText) rootView.findViewById(R.id.edt_house_square_meter);
        floorEdit = (EditText) rootView.findViewById(R.id.edt_floor);
        totalFloorEdit = (EditText) rootView.findViewById(R.id.edt_total_floor);
        roomNumEdit = (EditText) rootView.findViewById(R.id.edt_room_num);
        houseNameText = (FontTextView) rootView.findViewById(R.id.tv_house_name);
        ordinaryRadio = (RadioButton) rootView.findViewById(R.id.rbtn_ordinary);
        mediumRadio = (RadioButton) rootView.findViewById(R.id.rbtn_medium);
        luxuriousRadio = (RadioButton) rootView.findViewById(R.id.rbtn_luxurious);
        notFitmentRadio = (RadioButton) rootView.findViewById(R.id.rbtn_not_fitment);
        delicacyRadio = (RadioButton) rootView.findViewById(R.id.rbtn_delicacy);
        eastRadio = (RadioButton) rootView.findViewById(R.id.rbtn_east);
        westRadio = (RadioButton) rootView.findViewById(R.id.rbtn_west);
        southRadio = (RadioButton) rootView.findViewById(R.id.rbtn_south);
        northRadio = (RadioButton) rootView.findViewById(R.id.rbtn_north);
        eastSouthRadio = (RadioButton) rootView.findViewById(R.id.rbtn_east_south);
        westSouthRadio = (RadioButton) rootView.findViewById(R.id.rbtn_west_south);
        eastNorthRadio = (RadioButton) rootView.findViewById(R.id.rbtn_east_north);
        westNorthRadio = (RadioButton) rootView.findViewById(R.id.rbtn_west_north);
        southToNorthRadio = (RadioButton) rootView.findViewById(R.id.rbtn_south_to_north);
        eastToWestRadio = (RadioButton) rootView.findViewById(R.id.rbtn_east_to_west);
        metroCheck = (CheckBox) rootView.findViewById(R.id.chk_metro);
        degreeCheck = (CheckBox) rootView.findViewById(R.id.chk_degree);
        giveCheck = (CheckBox) rootView.findViewById(R.id.chk_give);
        handbagCheck = (CheckBox) rootView.findViewById(R.id.chk_handbag);
        gardenCheck = (CheckBox) rootView.findViewById(R.id.chk_garden);
        swimmingPoolCheck = (CheckBox) rootView.findViewById(R.id.chk_swimmingPool);
        nearGardenCheck = (CheckBox) rootView.findViewById(R.id.chk_near_garden);
        seascapeCheck = (CheckBox) rootView.findViewById(R.id.chk_seascape);
        singleHomeCheck = (CheckBox) rootView.findViewById(R.id.chk_single_home);
        keyCheck = (CheckBox) rootView.findViewById(R.id.chk_key);
        quietnessCheck = (CheckBox) rootView.findViewById(R.id.chk_quietness);
        frontageCheck = (CheckBox) rootView.findViewById(R.id.chk_frontage);
        notLoanCheck = (CheckBox) rootView.findViewById(R.id.chk_not_loan);
        permitCheck = (CheckBox) rootView.findViewById(R.id.chk_permit_for_2_years);
        redBookCheck = (CheckBox) rootView.findViewById(R.id.chk_red_book_in_hand);
        theOnlyCheck = (CheckBox) rootView.findViewById(R.id.chk_the_only);
        titleEdit = (EditText) rootView.findViewById(R.id.edt_title);
        descriptionEdit = (EditText) rootView.findViewById(R.id.edt_description);

        // Decoration and direction radios share the checked-change listener with the unit-type and
        // house-type radios wired further down.
        ordinaryRadio.setOnCheckedChangeListener(checkedChangeListener);
        mediumRadio.setOnCheckedChangeListener(checkedChangeListener);
        luxuriousRadio.setOnCheckedChangeListener(checkedChangeListener);
        notFitmentRadio.setOnCheckedChangeListener(checkedChangeListener);
        delicacyRadio.setOnCheckedChangeListener(checkedChangeListener);
        eastRadio.setOnCheckedChangeListener(checkedChangeListener);
        westRadio.setOnCheckedChangeListener(checkedChangeListener);
        southRadio.setOnCheckedChangeListener(checkedChangeListener);
        northRadio.setOnCheckedChangeListener(checkedChangeListener);
        eastSouthRadio.setOnCheckedChangeListener(checkedChangeListener);
        westSouthRadio.setOnCheckedChangeListener(checkedChangeListener);
        eastNorthRadio.setOnCheckedChangeListener(checkedChangeListener);
        westNorthRadio.setOnCheckedChangeListener(checkedChangeListener);
        southToNorthRadio.setOnCheckedChangeListener(checkedChangeListener);
        eastToWestRadio.setOnCheckedChangeListener(checkedChangeListener);
        // Feature boxes use a click listener rather than a checked-change one. It fires only on
        // user taps, so the setChecked calls in fillDetail do not rewrite the feature mask.
        metroCheck.setOnClickListener(clickListener);
        degreeCheck.setOnClickListener(clickListener);
        giveCheck.setOnClickListener(clickListener);
        handbagCheck.setOnClickListener(clickListener);
        gardenCheck.setOnClickListener(clickListener);
        swimmingPoolCheck.setOnClickListener(clickListener);
        nearGardenCheck.setOnClickListener(clickListener);
        seascapeCheck.setOnClickListener(clickListener);
        singleHomeCheck.setOnClickListener(clickListener);
        keyCheck.setOnClickListener(clickListener);
        quietnessCheck.setOnClickListener(clickListener);
        frontageCheck.setOnClickListener(clickListener);
        notLoanCheck.setOnClickListener(clickListener);
        permitCheck.setOnClickListener(clickListener);
        redBookCheck.setOnClickListener(clickListener);
        theOnlyCheck.setOnClickListener(clickListener);

        houseNameLayout.setOnClickListener(clickListener);
        unitTypeOneRadio.setOnCheckedChangeListener(checkedChangeListener);
        unitTypeTwoRadio.setOnCheckedChangeListener(checkedChangeListener);
        unitTypeThreeRadio.setOnCheckedChangeListener(checkedChangeListener);
        unitTypeFourRadio.setOnCheckedChangeListener(checkedChangeListener);
        moreFloorRadio.setOnCheckedChangeListener(checkedChangeListener);
        highFloorRadio.setOnCheckedChangeListener(checkedChangeListener);
        villaRadio.setOnCheckedChangeListener(checkedChangeListener);
        // Each watcher is created with this fragment and writes its field into detail on every
        // text change, including the setText calls made by fillDetail.
        priceEdit.addTextChangedListener(new PriceTextWatcher2(this));
        squareMeterEdit.addTextChangedListener(new SquareMeterTextWatcher2(this));
        floorEdit.addTextChangedListener(new FloorTextWatcher2(this));
        totalFloorEdit.addTextChangedListener(new TotalFloorTextWatcher2(this));
        roomNumEdit.addTextChangedListener(new RoomNumTextWatcher(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher2(this));
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher2(this));

        // addMessage is compared with equals, so it must be non-null here. Any non-empty text is
        // shown in the banner, which fillDetail may later replace with the detail's edit info.
        if (!addMessage.equals("")) {
            editInfoLayout.setVisibility(View.VISIBLE);
            editInfoText.setText(addMessage);
        }
        else {
            editInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each stored value into its widget, skipping values outside the expected ranges so
     * those widgets keep their current state. The listeners are already attached, so every setText
     * and setChecked here also passes through a watcher or the checked-change listener, which
     * writes the same value back into detail. For example, a price of 250.0 shows as "250" and
     * parses back to 250.0.
     */
    private void fillDetail() {
        if (detail != null) {
            // From here on, a tap on the house name row no longer reaches RowClickListener, so the
            // project cannot be chosen again in this mode.
            houseNameLayout.setClickable(false);
            // An empty editInfo hides the banner, overriding any addMessage that initViews showed.
            if (!detail.getEditInfo().equals("")) {
                editInfoLayout.setVisibility(View.VISIBLE);
                editInfoText.setText("客服提示：" + detail.getEditInfo());
            }
            else {
                editInfoLayout.setVisibility(View.GONE);
            }

            // Uses the same area, pq and project format as onResume, but is guarded by a non-empty
            // project name rather than a positive projectId.
            if (!detail.getProjectName().equals("")) {
                houseNameText.setText(detail.getAreaName() + " " + detail.getPqName() + " " + detail.getProjectName());
            }

            if (detail.getPrice() >= 0) {
                // stripTrailingZeros plus toPlainString drops a useless fraction without
                // scientific notation. 100.0 becomes 1E+2 after stripping and prints as "100",
                // while 88.5 prints as "88.5".
                priceEdit.setText(BigDecimal.valueOf(detail.getPrice()).stripTrailingZeros().toPlainString());
            }

            // Codes 1 to 4 pick one radio, and any other code, such as 0, leaves the group
            // untouched. Checking the radio fires CheckedChangeListener, which unchecks its
            // siblings and stores the same code again.
            if (detail.getUnitType() == 1) {
                unitTypeOneRadio.setChecked(true);
            }
            else if (detail.getUnitType() == 2) {
                unitTypeTwoRadio.setChecked(true);
            }
            else if (detail.getUnitType() == 3) {
                unitTypeThreeRadio.setChecked(true);
            }
            else if (detail.getUnitType() == 4) {
                unitTypeFourRadio.setChecked(true);
            }

            // House type codes 1 to 3 map to the three radios in the same way.
            if (detail.getHouseType() == 1) {
                moreFloorRadio.setChecked(true);
            }
            else if (detail.getHouseType() == 2) {
                highFloorRadio.setChecked(true);
            }
            else if (detail.getHouseType() == 3) {
                villaRadio.setChecked(true);
            }

            // Area is formatted like price, so 90.0 shows as "90" and 75.25 as "75.25".
            if (detail.getBuildingArea() >= 0) {
                squareMeterEdit.setText(BigDecimal.valueOf(detail.getBuildingArea()).stripTrailingZeros().toPlainString());
            }

            // Floors are ints and are shown in plain decimal. A negative value leaves the field
            // empty or as typed.
            if (detail.getFloorNum() >= 0) {
                floorEdit.setText(detail.getFloorNum() + "");
            }

            if (detail.getTotalFloor() >= 0) {
                totalFloorEdit.setText(detail.getTotalFloor() + "");
            }

            if (detail.getTotalFloor() >= 0) {
                totalFloorEdit.setText(detail.getTotalFloor() + "");
            }

            // The room number is shown as stored. Its watcher trims it when writing it back.
            if (!detail.getRoomNum().equals("")) {
                roomNumEdit.setText(detail.getRoomNum());
            }

            // Decoration codes 1 to 5, and direction codes 1 to 10 below, follow the same rule: a
            // code outside the range leaves every radio in the group as it is.
            if (detail.getDecoration() == 1) {
                ordinaryRadio.setChecked(true);
            }
            else if (detail.getDecoration() == 2) {
                mediumRadio.setChecked(true);
            }
            else if (detail.getDecoration() == 3) {
                luxuriousRadio.setChecked(true);
            }
            else if (detail.getDecoration() == 4) {
                notFitmentRadio.setChecked(true);
            }
            else if (detail.getDecoration() == 5) {
                delicacyRadio.setChecked(true);
            }

            if (detail.getDirect() == 1) {
                eastRadio.setChecked(true);
            }
            else if (detail.getDirect() == 2) {
                westRadio.setChecked(true);
            }
            else if (detail.getDirect() == 3) {
                southRadio.setChecked(true);
            }
            else if (detail.getDirect() == 4) {
                northRadio.setChecked(true);
            }
            else if (detail.getDirect() == 5) {
                eastSouthRadio.setChecked(true);
            }
            else if (detail.getDirect() == 6) {
                westSouthRadio.setChecked(true);
            }
            else if (detail.getDirect() == 7) {
                eastNorthRadio.setChecked(true);
            }
            else if (detail.getDirect() == 8) {
                westNorthRadio.setChecked(true);
            }
            else if (detail.getDirect() == 9) {
                southToNorthRadio.setChecked(true);
            }
            else if (detail.getDirect() == 10) {
                eastToWestRadio.setChecked(true);
            }

            // feature is a bit mask, one bit per feature checkbox
            int feature = detail.getFeature();
            // Boxes whose bit is set are checked; boxes whose bit is clear are left as they are,
            // never unchecked. For example, feature 37 (32 + 4 + 1) checks the metro, give and
            // handbag boxes. These bit values match the ones in RowClickListener, so the two must
            // change together.
            if ((feature & 1) == 1) {
                metroCheck.setChecked(true);
            }
            if ((feature & 2) == 2) {
                degreeCheck.setChecked(true);
            }
            if ((feature & 4) == 4) {
                giveCheck.setChecked(true);
            }
            if ((feature & 8) == 8) {
                permitCheck.setChecked(true);
            }
            if ((feature & 16) == 16) {
                redBookCheck.setChecked(true);
            }
            if ((feature & 32) == 32) {
                handbagCheck.setChecked(true);
            }
            if ((feature & 64) == 64) {
                gardenCheck.setChecked(true);
            }
            if ((feature & 128) == 128) {
                swimmingPoolCheck.setChecked(true);
            }
            if ((feature & 256) == 256) {
                nearGardenCheck.setChecked(true);
            }
            if ((feature & 512) == 512) {
                seascapeCheck.setChecked(true);
            }
            if ((feature & 1024) == 1024) {
                singleHomeCheck.setChecked(true);
            }
            if ((feature & 2048) == 2048) {
                keyCheck.setChecked(true);
            }
            if ((feature & 4096) == 4096) {
                quietnessCheck.setChecked(true);
            }
            if ((feature & 8192) == 8192) {
                frontageCheck.setChecked(true);
            }
            if ((feature & 16384) == 16384) {
                notLoanCheck.setChecked(true);
            }
            if ((feature & 32768) == 32768) {
                theOnlyCheck.setChecked(true);
            }

            // Title and description are filled only when non-empty. Their watchers write the text
            // back trimmed.
            if (!detail.getTitle().equals("")) {
                titleEdit.setText(detail.getTitle());
            }

            if (!detail.getDesc().equals("")) {
                descriptionEdit.setText(detail.getDesc());
            }
        }
    }

    /**
     * Unchecks all five decoration radios, including the one just chosen, which is why the
     * listener checks that one again afterwards.
     */
    final void clearDecorationChecks() {
        ordinaryRadio.setChecked(false);
        mediumRadio.setChecked(false);
        luxuriousRadio.setChecked(false);
        notFitmentRadio.setChecked(false);
        delicacyRadio.setChecked(false);
    }

    /**
     * Unchecks all ten direction radios in the same way, including the one just chosen.
     */
    final void clearDirectionChecks() {
        eastRadio.setChecked(false);
        westRadio.setChecked(false);
        southRadio.setChecked(false);
        northRadio.setChecked(false);
        eastSouthRadio.setChecked(false);
        westSouthRadio.setChecked(false);
        eastNorthRadio.setChecked(false);
        westNorthRadio.setChecked(false);
        southToNorthRadio.setChecked(false);
        eastToWestRadio.setChecked(false);
    }

    /** At most 7 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class PriceTextWatcher2 implements TextWatcher {
        /**
         * The fragment whose price field this watcher reads. The Editable argument is not used.
         */
        private final HouseSourceAddStep1Fragment fragment;

        PriceTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length counts every character, including a decimal point, so "12345.6" already
            // uses the full 7.
            if (fragment.priceEdit.getText().toString().length() > 7) {
                ToastUtil.show(fragment.getActivity(), "价格不能大于7位数！");
                // setText fires this watcher again with the 7-character text, and that nested call
                // takes the else branch and stores the value. For example, pasting "12345678"
                // shows the toast and stores 1234567.0.
                fragment.priceEdit.setText(fragment.priceEdit.getText().toString().substring(0, 7));
                // setText puts the cursor at the start, so it is moved back to the end for further
                // typing.
                fragment.priceEdit.setSelection(fragment.priceEdit.getText().toString().length());
            } else {
                String text = fragment.priceEdit.getText().toString();
                try {
                    // An empty field stores 0.0 rather than keeping the old price. Text that is
                    // not a number, such as a lone "." or "-", throws and also stores 0.0.
                    detail.setPrice(text.equals("") ? 0.0 : Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    detail.setPrice(0.0);
                }
            }
        }
    }

    /** At most 6 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class SquareMeterTextWatcher2 implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        SquareMeterTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same scheme as the price watcher with a 6-character cap. For example, "1234567" is
            // cut to "123456", which the re-entered call stores as 123456.0.
            if (fragment.squareMeterEdit.getText().toString().length() > 6) {
                ToastUtil.show(fragment.getActivity(), "面积不能大于6位数！");
                fragment.squareMeterEdit.setText(fragment.squareMeterEdit.getText().toString().substring(0, 6));
                fragment.squareMeterEdit.setSelection(fragment.squareMeterEdit.getText().toString().length());
            } else {
                String text = fragment.squareMeterEdit.getText().toString();
                try {
                    // Empty or unparsable text, such as "1..2", stores 0.0 as the building area.
                    detail.setBuildingArea(text.equals("") ? 0.0 : Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    detail.setBuildingArea(0.0);
                }
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class FloorTextWatcher2 implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        FloorTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Capped at 3 characters, so floors up to 999 can be typed.
            if (fragment.floorEdit.getText().toString().length() > 3) {
                ToastUtil.show(fragment.getActivity(), "楼层不能大于3位数！");
                fragment.floorEdit.setText(fragment.floorEdit.getText().toString().substring(0, 3));
                fragment.floorEdit.setSelection(fragment.floorEdit.getText().toString().length());
            } else {
                String text = fragment.floorEdit.getText().toString();
                try {
                    // Integer.parseInt rejects a fraction, so "2.5" throws and stores floor 0, as
                    // does an empty field.
                    detail.setFloorNum(text.equals("") ? 0 : Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    detail.setFloorNum(0);
                }
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class TotalFloorTextWatcher2 implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        TotalFloorTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same 3-character cut and re-entry as the floor watcher.
            if (fragment.totalFloorEdit.getText().toString().length() > 3) {
                ToastUtil.show(fragment.getActivity(), "总楼层不能大于3位数！");
                fragment.totalFloorEdit.setText(fragment.totalFloorEdit.getText().toString().substring(0, 3));
                fragment.totalFloorEdit.setSelection(fragment.totalFloorEdit.getText().toString().length());
            } else {
                String text = fragment.totalFloorEdit.getText().toString();
                try {
                    // Empty or non-integer text stores a total floor of 0.
                    detail.setTotalFloor(text.equals("") ? 0 : Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    detail.setTotalFloor(0);
                }
            }
        }
    }

    /** Every edit goes to the shared detail. */
    static class RoomNumTextWatcher implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        RoomNumTextWatcher(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // No length cap and no parsing: the text is stored as a trimmed string, so "  12 " is
            // kept as "12".
            detail.setRoomNum(fragment.roomNumEdit.getText().toString().trim());
        }
    }

    /** At most 30 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class TitleTextWatcher2 implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        TitleTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cap applies to the untrimmed text, so leading and trailing spaces count toward
            // the 30.
            if (fragment.titleEdit.getText().toString().length() > 30) {
                ToastUtil.show(fragment.getActivity(), "字数不能大于30");
                fragment.titleEdit.setText(fragment.titleEdit.getText().toString().substring(0, 30));
                fragment.titleEdit.setSelection(fragment.titleEdit.getText().toString().length());
            } else {
                // Stored trimmed. The cut branch above stores nothing itself; the call re-entered
                // after its setText does the storing.
                detail.setTitle(fragment.titleEdit.getText().toString().trim());
            }
        }
    }

    /** Every edit goes to the shared detail. */
    static class DescriptionTextWatcher2 implements TextWatcher {
        private final HouseSourceAddStep1Fragment fragment;

        DescriptionTextWatcher2(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored trimmed on every change, with no length cap.
            detail.setDesc(fragment.descriptionEdit.getText().toString().trim());
        }
    }

    /** Unit type (1 to 4), house type (1 to 3), decoration (1 to 5), direction (1 to 10): one checked per group, its code in the shared detail. */
    static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final HouseSourceAddStep1Fragment fragment;

        CheckedChangeListener(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Clearing a sibling calls back with isChecked false; only the checked one writes.
            if (!isChecked) {
                return;
            }
            // Unit-type and house-type radios uncheck their siblings one by one. Each sibling's
            // callback arrives with isChecked false and returns at the guard above.
            if (buttonView == fragment.unitTypeOneRadio) {
                fragment.unitTypeTwoRadio.setChecked(false);
                fragment.unitTypeThreeRadio.setChecked(false);
                fragment.unitTypeFourRadio.setChecked(false);
                detail.setUnitType(1);
            } else if (buttonView == fragment.unitTypeTwoRadio) {
                fragment.unitTypeOneRadio.setChecked(false);
                fragment.unitTypeThreeRadio.setChecked(false);
                fragment.unitTypeFourRadio.setChecked(false);
                detail.setUnitType(2);
            } else if (buttonView == fragment.unitTypeThreeRadio) {
                fragment.unitTypeOneRadio.setChecked(false);
                fragment.unitTypeTwoRadio.setChecked(false);
                fragment.unitTypeFourRadio.setChecked(false);
                detail.setUnitType(3);
            } else if (buttonView == fragment.unitTypeFourRadio) {
                fragment.unitTypeOneRadio.setChecked(false);
                fragment.unitTypeTwoRadio.setChecked(false);
                fragment.unitTypeThreeRadio.setChecked(false);
                detail.setUnitType(4);
            } else if (buttonView == fragment.moreFloorRadio) {
                fragment.highFloorRadio.setChecked(false);
                fragment.villaRadio.setChecked(false);
                detail.setHouseType(1);
            } else if (buttonView == fragment.highFloorRadio) {
                fragment.moreFloorRadio.setChecked(false);
                fragment.villaRadio.setChecked(false);
                detail.setHouseType(2);
            } else if (buttonView == fragment.villaRadio) {
                fragment.moreFloorRadio.setChecked(false);
                fragment.highFloorRadio.setChecked(false);
                detail.setHouseType(3);
            } else if (buttonView == fragment.ordinaryRadio) {
                fragment.clearDecorationChecks();
                buttonView.setChecked(true);
                detail.setDecoration(1);
            } else if (buttonView == fragment.mediumRadio) {
                fragment.clearDecorationChecks();
                buttonView.setChecked(true);
                detail.setDecoration(2);
            } else if (buttonView == fragment.luxuriousRadio) {
                fragment.clearDecorationChecks();
                buttonView.setChecked(true);
                detail.setDecoration(3);
            } else if (buttonView == fragment.notFitmentRadio) {
                fragment.clearDecorationChecks();
                buttonView.setChecked(true);
                detail.setDecoration(4);
            } else if (buttonView == fragment.delicacyRadio) {
                fragment.clearDecorationChecks();
                buttonView.setChecked(true);
                detail.setDecoration(5);
            } else if (buttonView == fragment.eastRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(1);
            } else if (buttonView == fragment.westRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(2);
            } else if (buttonView == fragment.southRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(3);
            } else if (buttonView == fragment.northRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(4);
            } else if (buttonView == fragment.eastSouthRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(5);
            } else if (buttonView == fragment.westSouthRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(6);
            } else if (buttonView == fragment.eastNorthRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(7);
            } else if (buttonView == fragment.westNorthRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(8);
            } else if (buttonView == fragment.southToNorthRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(9);
            } else if (buttonView == fragment.eastToWestRadio) {
                fragment.clearDirectionChecks();
                buttonView.setChecked(true);
                detail.setDirect(10);
            }
        }
    }

    /** The house name row opens the project choice; each feature box sets or clears its bit. */
    static class RowClickListener implements View.OnClickListener {
        private final HouseSourceAddStep1Fragment fragment;

        RowClickListener(HouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The house name row is matched by id, and the checkboxes by identity against the
            // fragment's fields.
            if (v.getId() == R.id.llyt_house_name) {
                // Passes the activity, the constant 4 and the localized title string to the
                // navigator, then returns without touching the feature mask.
                ActivityNavigator.startSelectArea(fragment.getActivity(), 4, fragment.getString(R.string.select_house_name));
                return;
            }
            // Each box owns one distinct power of two, from 1 up to 32768, the same mapping that
            // fillDetail uses.
            int bit;
            if (v == fragment.metroCheck) {
                bit = 1;
            } else if (v == fragment.degreeCheck) {
                bit = 2;
            } else if (v == fragment.giveCheck) {
                bit = 4;
            } else if (v == fragment.permitCheck) {
                bit = 8;
            } else if (v == fragment.redBookCheck) {
                bit = 16;
            } else if (v == fragment.handbagCheck) {
                bit = 32;
            } else if (v == fragment.gardenCheck) {
                bit = 64;
            } else if (v == fragment.swimmingPoolCheck) {
                bit = 128;
            } else if (v == fragment.nearGardenCheck) {
                bit = 256;
            } else if (v == fragment.seascapeCheck) {
                bit = 512;
            } else if (v == fragment.singleHomeCheck) {
                bit = 1024;
            } else if (v == fragment.keyCheck) {
                bit = 2048;
            } else if (v == fragment.quietnessCheck) {
                bit = 4096;
            } else if (v == fragment.frontageCheck) {
                bit = 8192;
            } else if (v == fragment.notLoanCheck) {
                bit = 16384;
            } else if (v == fragment.theOnlyCheck) {
                bit = 32768;
            } else {
                // Any other view is ignored.
                return;
            }
            // A read-modify-write of the shared mask, so only this box's bit changes and the other
            // boxes' bits are kept.
            int value = detail.getFeature();
            // A checkbox toggles itself before its click listener runs, so isChecked is already
            // the new state.
            if (((CheckBox) v).isChecked()) {
                value |= bit;
            } else {
                // Clearing uses the inverted bit. With mask 5 (metro and give), unchecking give
                // gives 5 & ~4 = 1.
                value &= ~bit;
            }
            detail.setFeature(value);
        }
    }
}
