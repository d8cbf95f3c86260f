/*
 * Collects the first step of a rental listing form and mirrors every input straight into the
 * shared static detail object held by the base activity. onCreateView inflates the layout, and
 * initViews binds the widgets, attaches one checked-change listener to all radio buttons, one
 * click listener to the house name row and all check boxes, and a text watcher to each edit field.
 * On every resume with a positive source id or database id, fillFromDetail copies the stored
 * values back into the widgets. Its radio and text changes run through the same listener and
 * watchers, which write the same values back into detail. The nested static classes reach the
 * widgets through the fragment's package-private fields.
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

public class HouseSourceAddRentStep1Fragment extends BaseFragment {
    /**
     * Unit-type group, codes 1 to 4. Like the other widget fields it is package-private, so the
     * nested static listener and watcher classes can read it through their fragment reference.
     */
    RadioButton oneRadio;
    RadioButton twoRadio;
    RadioButton threeRadio;
    RadioButton fourRadio;
    /**
     * House-type group, codes 1 to 3 in the order moreFloor, highFloor, villa.
     */
    RadioButton moreFloorRadio;
    RadioButton highFloorRadio;
    RadioButton villaRadio;
    /**
     * Pay-type group. The codes do not follow field order: personally is 1, cashOne to cashThree
     * are 2 to 4, half year is 5 and year is 6.
     */
    RadioButton cashOneRadio;
    RadioButton cashTwoRadio;
    RadioButton cashThreeRadio;
    RadioButton personallyRadio;
    RadioButton cashHalfYearRadio;
    RadioButton cashYearRadio;
    /**
     * Decoration group, codes 1 to 5 in field order.
     */
    RadioButton ordinaryRadio;
    RadioButton mediumRadio;
    RadioButton luxuriousRadio;
    RadioButton notFitmentRadio;
    RadioButton delicacyRadio;
    /**
     * Direction group, codes 1 to 10 in field order from east to eastToWest.
     */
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
    RadioButton wholeRentRadio;
    RadioButton jointRentRadio;
    /**
     * The first eight boxes each own one bit of detail's Support value, and the last three own one
     * bit of Feature.
     */
    CheckBox bedCheck;
    CheckBox broadbandCheck;
    CheckBox televisionCheck;
    CheckBox refrigeratorCheck;
    CheckBox airConditionCheck;
    CheckBox centralHeatingCheck;
    CheckBox washingMachineCheck;
    CheckBox waterHeaterCheck;
    CheckBox nearMetroCheck;
    CheckBox handbagCheck;
    CheckBox keyCheck;
    /**
     * Each edit field has its own watcher that caps its length and stores the parsed value in
     * detail.
     */
    EditText priceEdit;
    EditText squareMeterEdit;
    EditText floorEdit;
    EditText totalFloorEdit;
    EditText titleEdit;
    EditText descriptionEdit;
    private FontTextView houseNameText;
    private FontTextView editInfoText;
    private View rootView;
    private LinearLayout titleLayout, editInfoLayout, houseNameLayout;

    /**
     * Created at field initialisation with a reference to this fragment. One instance serves the
     * name row and all eleven check boxes, which it tells apart by identity or view id.
     */
    private View.OnClickListener clickListener = new RentStep1ClickListener(this);
    /**
     * One shared instance handles all thirty radio buttons. It dispatches on which button fired
     * and keeps each group to a single checked button.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new RentStep1CheckedChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews needs rootView to be assigned first, because every lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_add_house_rent_step1, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first. A positive project id in detail refreshes the
        // name row as area, pq and project names joined by single spaces.
        if (detail.getProjectId() > 0) {
            houseNameText.setText(detail.getAreaName() + " " + detail.getPqName() + " " + detail.getProjectName());
        }
        // Either id being positive means an existing source is being edited. The form is then
        // refilled from detail each time the fragment comes back to the foreground.
        if (SourceId > 0 || databaseId > 0) {
            fillFromDetail();
        }
    }

    /**
     * All findViewById lookups must come before the listener registrations below, or the
     * registration calls would hit null fields. The listeners are in place before onResume first
     * runs fillFromDetail, so its programmatic checks already report through them.
     */
    private void initViews() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.llyt_title);
        editInfoLayout = (LinearLayout) rootView.findViewById(R.id.llyt_editinfo);
        editInfoText = (FontTextView) rootView.findViewById(R.id.tv_edit_text);
        houseNameLayout = (LinearLayout) rootView.findViewById(R.id.llyt_house_name);
        wholeRentRadio = (RadioButton) rootView.findViewById(R.id.rbtn_whole_rent);
        jointRentRadio = (RadioButton) rootView.findViewById(R.id.rbtn_joint_rent);
        priceEdit = (EditText) rootView.findViewById(R.id.edt_house_price);
        squareMeterEdit = (EditText) rootView.findViewById(R.id.edt_house_square_meter);
        floorEdit = (EditText) rootView.findViewById(R.id.edt_floor);
        totalFloorEdit = (EditText) rootView.findViewById(R.id.edt_total_floor);
        houseNameText = (FontTextView) rootView.findViewById(R.id.tv_house_name);
        oneRadio = (RadioButton) rootView.findViewById(R.id.rbtn_one);
        twoRadio = (RadioButton) rootView.findViewById(R.id.rbtn_two);
        threeRadio = (RadioButton) rootView.findViewById(R.id.rbtn_three);
        fourRadio = (RadioButton) rootView.findViewById(R.id.rbtn_four);
        moreFloorRadio = (RadioButton) rootView.findViewById(R.id.rbtn_more_floor);
        highFloorRadio = (RadioButton) rootView.findViewById(R.id.rbtn_high_floor);
        villaRadio = (RadioButton) rootView.findViewById(R.id.rbtn_villa);
        cashOneRadio = (RadioButton) rootView.findViewById(R.id.rbtn_cash_one);
        cashTwoRadio = (RadioButton) rootView.findViewById(R.id.rbtn_cash_two);
        cashThreeRadio = (RadioButton) rootView.findViewById(R.id.rbtn_cash_three);
        personallyRadio = (RadioButton) rootView.findViewById(R.id.rbtn_personally);
        cashHalfYearRadio = (RadioButton) rootView.findViewById(R.id.rbtn_cash_half_year);
        cashYearRadio = (RadioButton) rootView.findViewById(R.id.rbtn_cash_year);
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
        bedCheck = (CheckBox) rootView.findViewById(R.id.chk_bed);
        broadbandCheck = (CheckBox) rootView.findViewById(R.id.chk_broadband);
        televisionCheck = (CheckBox) rootView.findViewById(R.id.chk_television);
        refrigeratorCheck = (CheckBox) rootView.findViewById(R.id.chk_refrigerator);
        airConditionCheck = (CheckBox) rootView.findViewById(R.id.chk_air_condition);
        centralHeatingCheck = (CheckBox) rootView.findViewById(R.id.chk_central_heating);
        washingMachineCheck = (CheckBox) rootView.findViewById(R.id.chk_washing_machine);
        waterHeaterCheck = (CheckBox) rootView.findViewById(R.id.chk_water_heater);
        nearMetroCheck = (CheckBox) rootView.findViewById(R.id.chk_near_metro);
        handbagCheck = (CheckBox) rootView.findViewById(R.id.chk_handbag);
        keyCheck = (CheckBox) rootView.findViewById(R.id.chk_key);
        titleEdit = (EditText) rootView.findViewById(R.id.edt_title);
        descriptionEdit = (EditText) rootView.findViewById(R.id.edt_description);


        // Radios get a checked-change listener rather than a click listener, so setChecked calls
        // made in code, such as those in fillFromDetail, also reach detail.
        oneRadio.setOnCheckedChangeListener(checkedChangeListener);
        twoRadio.setOnCheckedChangeListener(checkedChangeListener);
        threeRadio.setOnCheckedChangeListener(checkedChangeListener);
        fourRadio.setOnCheckedChangeListener(checkedChangeListener);
        moreFloorRadio.setOnCheckedChangeListener(checkedChangeListener);
        highFloorRadio.setOnCheckedChangeListener(checkedChangeListener);
        villaRadio.setOnCheckedChangeListener(checkedChangeListener);
        cashOneRadio.setOnCheckedChangeListener(checkedChangeListener);
        cashTwoRadio.setOnCheckedChangeListener(checkedChangeListener);
        cashThreeRadio.setOnCheckedChangeListener(checkedChangeListener);
        personallyRadio.setOnCheckedChangeListener(checkedChangeListener);
        cashHalfYearRadio.setOnCheckedChangeListener(checkedChangeListener);
        cashYearRadio.setOnCheckedChangeListener(checkedChangeListener);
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

        // The name row is the only non-checkbox view given the click listener, which matches it by
        // its view id.
        houseNameLayout.setOnClickListener(clickListener);
        wholeRentRadio.setOnCheckedChangeListener(checkedChangeListener);
        jointRentRadio.setOnCheckedChangeListener(checkedChangeListener);
        // Check boxes use a click listener, so only user taps update the Support and Feature bits.
        // A setChecked call made in code leaves detail's bit values alone.
        bedCheck.setOnClickListener(clickListener);
        broadbandCheck.setOnClickListener(clickListener);
        televisionCheck.setOnClickListener(clickListener);
        refrigeratorCheck.setOnClickListener(clickListener);
        airConditionCheck.setOnClickListener(clickListener);
        centralHeatingCheck.setOnClickListener(clickListener);
        washingMachineCheck.setOnClickListener(clickListener);
        waterHeaterCheck.setOnClickListener(clickListener);
        nearMetroCheck.setOnClickListener(clickListener);
        handbagCheck.setOnClickListener(clickListener);
        keyCheck.setOnClickListener(clickListener);

        // Each watcher receives the fragment and reads the current text from the matching field
        // instead of using the Editable it is passed.
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        squareMeterEdit.addTextChangedListener(new SquareMeterTextWatcher(this));
        floorEdit.addTextChangedListener(new FloorTextWatcher(this));
        totalFloorEdit.addTextChangedListener(new TotalFloorTextWatcher(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
        // A non-empty shared add message shows the info row with that text. A null or empty
        // message hides the row.
        if (addMessage != null && !addMessage.equals("")) {
            editInfoLayout.setVisibility(View.VISIBLE);
            editInfoText.setText(addMessage);
        } else {
            editInfoLayout.setVisibility(View.GONE);
        }
        // A source type of 2 hides the title row. Every other value shows it.
        if (detail.getSourceType() == 2) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the reverse of the listeners. It maps each stored field or code back onto its
     * widget, and any code outside the ranges it knows leaves its group unchecked.
     */
    private void fillFromDetail() {
        if (detail != null) {
            // The name row stops responding to taps, so the project of an existing source cannot
            // be chosen again from here.
            houseNameLayout.setClickable(false);
            // This overrides the row set up by addMessage in initViews. A non-empty edit info is
            // shown after a fixed prefix, and an empty one hides the row.
            if (!detail.getEditInfo().equals("")) {
                editInfoLayout.setVisibility(View.VISIBLE);
                editInfoText.setText("客服提示：" + detail.getEditInfo());
            } else {
                editInfoLayout.setVisibility(View.GONE);
            }

            // The name is written only when the project name is non-empty. Otherwise the text set
            // in onResume, or the layout's own text, stays.
            if (!detail.getProjectName().equals("")) {
                houseNameText.setText(detail.getAreaName() + " " + detail.getPqName() + " " + detail.getProjectName());
            }

            // stripTrailingZeros together with toPlainString gives a price of 3500.0 as "3500" and
            // 3.50 as "3.5". setText then fires PriceTextWatcher, which parses the text back into
            // detail.
            if (detail.getPrice() >= 0)
                priceEdit.setText(BigDecimal.valueOf(detail.getPrice()).stripTrailingZeros().toPlainString());

            // setChecked fires RentStep1CheckedChangeListener, which clears the other rent radio
            // and writes the same code back into detail.
            if (detail.getRentType() == 1)
                wholeRentRadio.setChecked(true);
            else if (detail.getRentType() == 2)
                jointRentRadio.setChecked(true);

            if (detail.getUnitType() == 1) {
                oneRadio.setChecked(true);
            } else if (detail.getUnitType() == 2) {
                twoRadio.setChecked(true);
            } else if (detail.getUnitType() == 3) {
                threeRadio.setChecked(true);
            } else if (detail.getUnitType() == 4) {
                fourRadio.setChecked(true);
            }

            // Area follows the same formatting as price, and a stored 0 is shown as "0".
            if (detail.getBuildingArea() >= 0)
                squareMeterEdit.setText(BigDecimal.valueOf(detail.getBuildingArea()).stripTrailingZeros().toPlainString());
            // Unlike area and total floor, a floor of 0 leaves the field unchanged, while negative
            // values are written.
            if (detail.getFloorNum() != 0)
                floorEdit.setText(detail.getFloorNum() + "");
            if (detail.getTotalFloor() >= 0)
                totalFloorEdit.setText(detail.getTotalFloor() + "");
            // The code 0 or any code above 3 leaves every house-type radio unchecked.
            if (detail.getHouseType() == 1)
                moreFloorRadio.setChecked(true);
            else if (detail.getHouseType() == 2)
                highFloorRadio.setChecked(true);
            else if (detail.getHouseType() == 3)
                villaRadio.setChecked(true);

            // The branches are ordered by radio rather than by code. Code 1 selects
            // personallyRadio, and codes 2 to 6 select the cash radios.
            if (detail.getPayType() == 2)
                cashOneRadio.setChecked(true);
            else if (detail.getPayType() == 3)
                cashTwoRadio.setChecked(true);
            else if (detail.getPayType() == 4)
                cashThreeRadio.setChecked(true);
            else if (detail.getPayType() == 1)
                personallyRadio.setChecked(true);
            else if (detail.getPayType() == 5)
                cashHalfYearRadio.setChecked(true);
            else if (detail.getPayType() == 6)
                cashYearRadio.setChecked(true);

            if (detail.getDecoration() == 1)
                ordinaryRadio.setChecked(true);
            else if (detail.getDecoration() == 2)
                mediumRadio.setChecked(true);
            else if (detail.getDecoration() == 3)
                luxuriousRadio.setChecked(true);
            else if (detail.getDecoration() == 4)
                notFitmentRadio.setChecked(true);
            else if (detail.getDecoration() == 5)
                delicacyRadio.setChecked(true);

            if (detail.getDirect() == 1)
                eastRadio.setChecked(true);
            else if (detail.getDirect() == 2)
                westRadio.setChecked(true);
            else if (detail.getDirect() == 3)
                southRadio.setChecked(true);
            else if (detail.getDirect() == 4)
                northRadio.setChecked(true);
            else if (detail.getDirect() == 5)
                eastSouthRadio.setChecked(true);
            else if (detail.getDirect() == 6)
                westSouthRadio.setChecked(true);
            else if (detail.getDirect() == 7)
                eastNorthRadio.setChecked(true);
            else if (detail.getDirect() == 8)
                westNorthRadio.setChecked(true);
            else if (detail.getDirect() == 9)
                southToNorthRadio.setChecked(true);
            else if (detail.getDirect() == 10)
                eastToWestRadio.setChecked(true);

            // Facilities are stored as bit flags
            int support = detail.getSupport();
            // Each check box whose bit is set gets ticked. For example, a Support of 13 (1 + 4 +
            // 8) ticks bed, television and refrigerator. Boxes are only ticked here, never
            // unticked.
            if ((support & 1) == 1)
                bedCheck.setChecked(true);
            if ((support & 2) == 2)
                broadbandCheck.setChecked(true);
            if ((support & 4) == 4)
                televisionCheck.setChecked(true);
            if ((support & 8) == 8)
                refrigeratorCheck.setChecked(true);
            if ((support & 16) == 16)
                washingMachineCheck.setChecked(true);
            if ((support & 32) == 32)
                airConditionCheck.setChecked(true);
            // Bit 128 is central heating and bit 64 is water heater. This matches the bits
            // RentStep1ClickListener assigns to those two boxes.
            if ((support & 128) == 128)
                centralHeatingCheck.setChecked(true);
            if ((support & 64) == 64)
                waterHeaterCheck.setChecked(true);

            // Feature uses its own three bits. For example, 5 (1 + 4) ticks near metro and key.
            int feature = detail.getFeature();
            if ((feature & 1) == 1) {
                nearMetroCheck.setChecked(true);
            }
            if ((feature & 2) == 2) {
                handbagCheck.setChecked(true);
            }
            if ((feature & 4) == 4) {
                keyCheck.setChecked(true);
            }

            // The title and description are only written when non-empty. Writing them fires their
            // watchers, which store the trimmed text back into detail.
            if (!detail.getTitle().equals(""))
                titleEdit.setText(detail.getTitle());

            if (!detail.getDesc().equals(""))
                descriptionEdit.setText(detail.getDesc());
        }
    }

    /**
     * Unchecks all three house-type radios, including the one that was just pressed. The caller
     * has to check that one again afterwards.
     */
    final void clearHouseTypeRadios() {
        moreFloorRadio.setChecked(false);
        highFloorRadio.setChecked(false);
        villaRadio.setChecked(false);
    }

    /**
     * Unchecks all six pay-type radios. Like the other clear helpers, it is called only from
     * RentStep1CheckedChangeListener.
     */
    final void clearPayTypeRadios() {
        cashOneRadio.setChecked(false);
        cashTwoRadio.setChecked(false);
        cashThreeRadio.setChecked(false);
        personallyRadio.setChecked(false);
        cashHalfYearRadio.setChecked(false);
        cashYearRadio.setChecked(false);
    }

    /**
     * Unchecks all five decoration radios.
     */
    final void clearDecorationRadios() {
        ordinaryRadio.setChecked(false);
        mediumRadio.setChecked(false);
        luxuriousRadio.setChecked(false);
        notFitmentRadio.setChecked(false);
        delicacyRadio.setChecked(false);
    }

    /**
     * Unchecks all ten direction radios.
     */
    final void clearDirectionRadios() {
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
    static class PriceTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        PriceTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // The check measures the field's current text. For example, typing an eighth digit
            // into "1234567" warns and cuts the text back to seven characters.
            if (fragment.priceEdit.getText().toString().length() > 7) {
                ToastUtil.show(fragment.getActivity(), "价格不能大于7位数！");
                // setText fires this watcher again. On that nested pass the text fits, so the else
                // branch stores the cut value. Only after that does this outer pass move the
                // cursor.
                fragment.priceEdit.setText(fragment.priceEdit.getText().toString().substring(0, 7));
                // The cursor moves to the end, because setText would otherwise leave it at the
                // start of the replaced text.
                fragment.priceEdit.setSelection(fragment.priceEdit.getText().toString().length());
            } else {
                // Empty text stores 0.0. Text such as "." that Double.parseDouble rejects also
                // falls back to 0.0, while "12." parses as 12.0.
                String text = fragment.priceEdit.getText().toString();
                try {
                    detail.setPrice(text.equals("") ? 0.0 : Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    detail.setPrice(0.0);
                }
            }
        }
    }

    /** At most 6 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class SquareMeterTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        SquareMeterTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // The same flow as the price watcher, with a limit of six characters. The nested pass
            // from setText stores the cut value.
            if (fragment.squareMeterEdit.getText().toString().length() > 6) {
                ToastUtil.show(fragment.getActivity(), "面积不能大于6位数！");
                fragment.squareMeterEdit.setText(fragment.squareMeterEdit.getText().toString().substring(0, 6));
                fragment.squareMeterEdit.setSelection(fragment.squareMeterEdit.getText().toString().length());
            } else {
                // Empty or unparsable text stores a building area of 0.0.
                String text = fragment.squareMeterEdit.getText().toString();
                try {
                    detail.setBuildingArea(text.equals("") ? 0.0 : Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    detail.setBuildingArea(0.0);
                }
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class FloorTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        FloorTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // The limit is three characters, so "1234" is cut to "123" and the nested pass stores
            // 123.
            if (fragment.floorEdit.getText().toString().length() > 3) {
                ToastUtil.show(fragment.getActivity(), "楼层不能大于3位数！");
                fragment.floorEdit.setText(fragment.floorEdit.getText().toString().substring(0, 3));
                fragment.floorEdit.setSelection(fragment.floorEdit.getText().toString().length());
            } else {
                // Integer.parseInt rejects "-" or "1.5", and such text stores 0. So does empty
                // text.
                String text = fragment.floorEdit.getText().toString();
                try {
                    detail.setFloorNum(text.equals("") ? 0 : Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    detail.setFloorNum(0);
                }
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class TotalFloorTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        TotalFloorTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // Total floor gets the same three-character cap and parse fallback as floor.
            if (fragment.totalFloorEdit.getText().toString().length() > 3) {
                ToastUtil.show(fragment.getActivity(), "总楼层不能大于3位数！");
                fragment.totalFloorEdit.setText(fragment.totalFloorEdit.getText().toString().substring(0, 3));
                fragment.totalFloorEdit.setSelection(fragment.totalFloorEdit.getText().toString().length());
            } else {
                // Empty or unparsable text stores a total floor of 0.
                String text = fragment.totalFloorEdit.getText().toString();
                try {
                    detail.setTotalFloor(text.equals("") ? 0 : Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    detail.setTotalFloor(0);
                }
            }
        }
    }

    /** At most 30 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class TitleTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        TitleTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // The length is measured before trimming, so spaces count toward the limit of 30.
            if (fragment.titleEdit.getText().toString().length() > 30) {
                ToastUtil.show(fragment.getActivity(), "字数不能大于30");
                fragment.titleEdit.setText(fragment.titleEdit.getText().toString().substring(0, 30));
                fragment.titleEdit.setSelection(fragment.titleEdit.getText().toString().length());
            } else {
                // The stored title is trimmed, while the field keeps any leading or trailing
                // spaces the user typed.
                detail.setTitle(fragment.titleEdit.getText().toString().trim());
            }
        }
    }

    /** Every edit goes to the shared detail. */
    static class DescriptionTextWatcher implements TextWatcher {
        private final HouseSourceAddRentStep1Fragment fragment;

        DescriptionTextWatcher(HouseSourceAddRentStep1Fragment fragment) {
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
            // This field has no length cap. The trimmed text is stored on each change, including
            // an empty one.
            detail.setDesc(fragment.descriptionEdit.getText().toString().trim());
        }
    }

    /** Rent type (whole 1, joint 2), unit type (1 to 4), house type (1 to 3), pay type (personally 1, cash one to three 2 to 4, half year 5, year 6), decoration (1 to 5), direction (1 to 10): one checked per group, its code in the shared detail. */
    static class RentStep1CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final HouseSourceAddRentStep1Fragment fragment;

        RentStep1CheckedChangeListener(HouseSourceAddRentStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Clearing a sibling calls back with isChecked false; only the checked one writes.
            if (!isChecked) {
                return;
            }
            // The rent and unit groups uncheck their siblings one by one. Each sibling's own
            // callback arrives with isChecked false and returns early.
            if (buttonView == fragment.wholeRentRadio) {
                fragment.jointRentRadio.setChecked(false);
                detail.setRentType(1);
            } else if (buttonView == fragment.jointRentRadio) {
                fragment.wholeRentRadio.setChecked(false);
                detail.setRentType(2);
            } else if (buttonView == fragment.oneRadio) {
                fragment.twoRadio.setChecked(false);
                fragment.threeRadio.setChecked(false);
                fragment.fourRadio.setChecked(false);
                detail.setUnitType(1);
            } else if (buttonView == fragment.twoRadio) {
                fragment.oneRadio.setChecked(false);
                fragment.threeRadio.setChecked(false);
                fragment.fourRadio.setChecked(false);
                detail.setUnitType(2);
            } else if (buttonView == fragment.threeRadio) {
                fragment.oneRadio.setChecked(false);
                fragment.twoRadio.setChecked(false);
                fragment.fourRadio.setChecked(false);
                detail.setUnitType(3);
            } else if (buttonView == fragment.fourRadio) {
                fragment.oneRadio.setChecked(false);
                fragment.twoRadio.setChecked(false);
                fragment.threeRadio.setChecked(false);
                detail.setUnitType(4);
            } else if (buttonView == fragment.moreFloorRadio) {
                // The pressed button is still inside its own checked-change broadcast.
                // CompoundButton therefore changes its state without calling back, and clearing it
                // here starts no nested callback.
                fragment.clearHouseTypeRadios();
                // The clear helper also unchecked the pressed button, so it is checked again here.
                // This keeps exactly one house-type radio checked before the code is stored.
                buttonView.setChecked(true);
                detail.setHouseType(1);
            } else if (buttonView == fragment.highFloorRadio) {
                fragment.clearHouseTypeRadios();
                buttonView.setChecked(true);
                detail.setHouseType(2);
            } else if (buttonView == fragment.villaRadio) {
                fragment.clearHouseTypeRadios();
                buttonView.setChecked(true);
                detail.setHouseType(3);
            } else if (buttonView == fragment.personallyRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(1);
            } else if (buttonView == fragment.cashOneRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(2);
            } else if (buttonView == fragment.cashTwoRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(3);
            } else if (buttonView == fragment.cashThreeRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(4);
            } else if (buttonView == fragment.cashHalfYearRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(5);
            } else if (buttonView == fragment.cashYearRadio) {
                fragment.clearPayTypeRadios();
                buttonView.setChecked(true);
                detail.setPayType(6);
            } else if (buttonView == fragment.ordinaryRadio) {
                fragment.clearDecorationRadios();
                buttonView.setChecked(true);
                detail.setDecoration(1);
            } else if (buttonView == fragment.mediumRadio) {
                fragment.clearDecorationRadios();
                buttonView.setChecked(true);
                detail.setDecoration(2);
            } else if (buttonView == fragment.luxuriousRadio) {
                fragment.clearDecorationRadios();
                buttonView.setChecked(true);
                detail.setDecoration(3);
            } else if (buttonView == fragment.notFitmentRadio) {
                fragment.clearDecorationRadios();
                buttonView.setChecked(true);
                detail.setDecoration(4);
            } else if (buttonView == fragment.delicacyRadio) {
                fragment.clearDecorationRadios();
                buttonView.setChecked(true);
                detail.setDecoration(5);
            } else if (buttonView == fragment.eastRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(1);
            } else if (buttonView == fragment.westRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(2);
            } else if (buttonView == fragment.southRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(3);
            } else if (buttonView == fragment.northRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(4);
            } else if (buttonView == fragment.eastSouthRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(5);
            } else if (buttonView == fragment.westSouthRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(6);
            } else if (buttonView == fragment.eastNorthRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(7);
            } else if (buttonView == fragment.westNorthRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(8);
            } else if (buttonView == fragment.southToNorthRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(9);
            } else if (buttonView == fragment.eastToWestRadio) {
                fragment.clearDirectionRadios();
                buttonView.setChecked(true);
                detail.setDirect(10);
            }
        }
    }

    /** The house name row opens the project choice; each facility box sets or clears its bit of Support, each feature box its bit of Feature. */
    static class RentStep1ClickListener implements View.OnClickListener {
        private final HouseSourceAddRentStep1Fragment fragment;

        RentStep1ClickListener(HouseSourceAddRentStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The name row is matched by view id, and it only starts the selection screen. Nothing
            // is written to detail here.
            if (v.getId() == R.id.llyt_house_name) {
                // The constant 4 and the title string are passed unchanged to the navigator.
                ActivityNavigator.startSelectArea(fragment.getActivity(), 4, fragment.getString(R.string.select_house_name));
                return;
            }
            // Any other non-checkbox view is ignored.
            if (!(v instanceof CheckBox)) {
                return;
            }
            // A check box toggles itself before its click listener runs, so this reads the state
            // after the tap.
            boolean checked = ((CheckBox) v).isChecked();
            int supportBit = 0;
            // Each facility box maps to a single power-of-two bit. The weights run 1 to 128, with
            // water heater at 64 and central heating at 128.
            if (v == fragment.bedCheck) {
                supportBit = 1;
            } else if (v == fragment.broadbandCheck) {
                supportBit = 2;
            } else if (v == fragment.televisionCheck) {
                supportBit = 4;
            } else if (v == fragment.refrigeratorCheck) {
                supportBit = 8;
            } else if (v == fragment.washingMachineCheck) {
                supportBit = 16;
            } else if (v == fragment.airConditionCheck) {
                supportBit = 32;
            } else if (v == fragment.waterHeaterCheck) {
                supportBit = 64;
            } else if (v == fragment.centralHeatingCheck) {
                supportBit = 128;
            }
            if (supportBit != 0) {
                // Checking a box ORs its bit in, and unchecking ANDs it out. For example, with
                // Support 13, unticking television gives 13 & ~4 = 9. Other bits stay as they
                // were.
                detail.setSupport(checked ? detail.getSupport() | supportBit : detail.getSupport() & ~supportBit);
                // The return keeps a facility tap from also being tested against the feature
                // boxes.
                return;
            }
            // Feature boxes use a separate value with bits 1, 2 and 4.
            int featureBit = 0;
            if (v == fragment.nearMetroCheck) {
                featureBit = 1;
            } else if (v == fragment.handbagCheck) {
                featureBit = 2;
            } else if (v == fragment.keyCheck) {
                featureBit = 4;
            }
            if (featureBit != 0) {
                // This uses the same set-or-clear rule on Feature. For example, ticking key when
                // Feature is 1 gives 1 | 4 = 5.
                detail.setFeature(checked ? detail.getFeature() | featureBit : detail.getFeature() & ~featureBit);
            }
        }
    }
}
