/*
 * Drives the second screen for adding or editing a house listing, turning taps and typing into
 * fields on the shared static HouseSourceAddActivity.detail object. onCreateView inflates the
 * layout and calls initUI, which wires every control, applies defaults and, only when
 * HouseSourceAddActivity.SourceId is above zero, calls initData to copy an existing detail back
 * into the controls. Decoration, orientation and residence-type radios go through one check-change
 * listener that clears the button's group and stores a code. Feature checkboxes, the two label
 * layouts and the clean button go through one click listener. The feature checkboxes add or
 * subtract one bit each in a running sum.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dortavel.e.v;
import com.dortavel.widget.FontTextView;

/**
 * Every listener writes straight into HouseSourceAddActivity.detail, so detail must be non-null
 * before any control is touched.
 */
public class HouseSourceAddStep2Fragment extends Fragment {

    /**
     * These radios sit in hand-made groups: decoration (ordinary to delicacy, codes 1 to 5),
     * orientation (east to east_to_west, codes 1 to 10) and the residence type buttons below, each
     * group cleared in code before one button is checked.
     */
    RadioButton rbtn_ordinary, rbtn_medium, rbtn_luxurious, rbtn_not_fitment, rbtn_delicacy;
    RadioButton rbtn_east, rbtn_west, rbtn_south, rbtn_north, rbtn_east_south, rbtn_west_south;
    RadioButton rbtn_east_north, rbtn_west_north, rbtn_south_to_north, rbtn_east_to_west, rbtn_residence_type1;
    RadioButton rbtn_residence_type2, rbtn_residence_type3, rbtn_residence_type4;
    /**
     * Each checkbox owns one bit of detail's feature value: metro 1, degree 2, give 4, handbag 32,
     * garden 64, swimmingPool 128, near_garden 256, seascape 512, single_home 1024, key 2048,
     * quietness 4096, frontage 8192, not_loan 16384.
     */
    CheckBox chk_metro, chk_degree, chk_give, chk_handbag, chk_garden;
    CheckBox chk_swimmingPool, chk_near_garden, chk_seascape, chk_single_home;
    CheckBox chk_key, chk_quietness, chk_frontage, chk_not_loan;
    /**
     * The two residence layouts act as a pair of label buttons shown through their selected state;
     * _nor and _sel are shown one at a time, and llyt_residence_type holds the residence type
     * radios.
     */
    LinearLayout llyt_ordinary_residence, llyt_not_ordinary_residence, llyt_residence_type;
    LinearLayout llyt_residence_type_nor, llyt_residence_type_sel;
    /**
     * Shows the text of whichever residence type radio is checked, or nothing when none matches.
     */
    FontTextView tv_residence_type;

    EditText edt_title, edt_description;
    private ImageButton ibtn_clean;
    /**
     * Root of the inflated layout; initUI finds every control through it, so it must be assigned
     * before initUI runs.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_add_house_step2, container, false);
        initUI();
        return view;
    }

    /**
     * Looks up every control, attaches listeners, sets defaults and then loads saved data; loading
     * comes last so the listeners are already in place when initData checks buttons and sets text.
     */
    private void initUI() {

        rbtn_ordinary = (RadioButton) view.findViewById(R.id.rbtn_ordinary);
        rbtn_medium = (RadioButton) view.findViewById(R.id.rbtn_medium);
        rbtn_luxurious = (RadioButton) view.findViewById(R.id.rbtn_luxurious);
        rbtn_not_fitment = (RadioButton) view.findViewById(R.id.rbtn_not_fitment);
        rbtn_delicacy = (RadioButton) view.findViewById(R.id.rbtn_delicacy);

        rbtn_east = (RadioButton) view.findViewById(R.id.rbtn_east);
        rbtn_west = (RadioButton) view.findViewById(R.id.rbtn_west);
        rbtn_south = (RadioButton) view.findViewById(R.id.rbtn_south);
        rbtn_north = (RadioButton) view.findViewById(R.id.rbtn_north);
        rbtn_east_south = (RadioButton) view.findViewById(R.id.rbtn_east_south);
        rbtn_west_south = (RadioButton) view.findViewById(R.id.rbtn_west_south);
        rbtn_east_north = (RadioButton) view.findViewById(R.id.rbtn_east_north);
        rbtn_west_north = (RadioButton) view.findViewById(R.id.rbtn_west_north);
        rbtn_south_to_north = (RadioButton) view.findViewById(R.id.rbtn_south_to_north);
        rbtn_east_to_west = (RadioButton) view.findViewById(R.id.rbtn_east_to_west);

        chk_metro = (CheckBox) view.findViewById(R.id.chk_metro);
        chk_degree = (CheckBox) view.findViewById(R.id.chk_degree);
        chk_give = (CheckBox) view.findViewById(R.id.chk_give);
        chk_handbag = (CheckBox) view.findViewById(R.id.chk_handbag);
        chk_garden = (CheckBox) view.findViewById(R.id.chk_garden);
        chk_swimmingPool = (CheckBox) view.findViewById(R.id.chk_swimmingPool);
        chk_near_garden = (CheckBox) view.findViewById(R.id.chk_near_garden);
        chk_seascape = (CheckBox) view.findViewById(R.id.chk_seascape);
        chk_single_home = (CheckBox) view.findViewById(R.id.chk_single_home);
        chk_key = (CheckBox) view.findViewById(R.id.chk_key);
        chk_quietness = (CheckBox) view.findViewById(R.id.chk_quietness);
        chk_frontage = (CheckBox) view.findViewById(R.id.chk_frontage);
        chk_not_loan = (CheckBox) view.findViewById(R.id.chk_not_loan);

        rbtn_residence_type1 = (RadioButton) view.findViewById(R.id.rbtn_residence_type1);
        rbtn_residence_type2 = (RadioButton) view.findViewById(R.id.rbtn_residence_type2);
        rbtn_residence_type3 = (RadioButton) view.findViewById(R.id.rbtn_residence_type3);
        rbtn_residence_type4 = (RadioButton) view.findViewById(R.id.rbtn_residence_type4);
        llyt_ordinary_residence = (LinearLayout) view.findViewById(R.id.llyt_ordinary_residence);
        llyt_not_ordinary_residence = (LinearLayout) view.findViewById(R.id.llyt_not_ordinary_residence);
        llyt_residence_type = (LinearLayout) view.findViewById(R.id.llyt_residence_type);
        llyt_residence_type_nor = (LinearLayout) view.findViewById(R.id.llyt_residence_type_nor);
        llyt_residence_type_sel = (LinearLayout) view.findViewById(R.id.llyt_residence_type_sel);
        tv_residence_type = (FontTextView) view.findViewById(R.id.tv_residence_type);

        edt_title = (EditText) view.findViewById(R.id.edt_title);
        edt_description = (EditText) view.findViewById(R.id.edt_description);
        ibtn_clean = (ImageButton) view.findViewById(R.id.ibtn_clean);

        //初始化按钮事件
        rbtn_ordinary.setOnCheckedChangeListener(checkListener);
        rbtn_medium.setOnCheckedChangeListener(checkListener);
        rbtn_luxurious.setOnCheckedChangeListener(checkListener);
        rbtn_not_fitment.setOnCheckedChangeListener(checkListener);
        rbtn_delicacy.setOnCheckedChangeListener(checkListener);

        // Orientation radios share checkListener with the decoration radios; the switch on the
        // view id keeps the two groups apart.
        rbtn_east.setOnCheckedChangeListener(checkListener);
        rbtn_west.setOnCheckedChangeListener(checkListener);
        rbtn_south.setOnCheckedChangeListener(checkListener);
        rbtn_north.setOnCheckedChangeListener(checkListener);
        rbtn_east_south.setOnCheckedChangeListener(checkListener);
        rbtn_west_south.setOnCheckedChangeListener(checkListener);
        rbtn_east_north.setOnCheckedChangeListener(checkListener);
        rbtn_west_north.setOnCheckedChangeListener(checkListener);
        rbtn_south_to_north.setOnCheckedChangeListener(checkListener);
        rbtn_east_to_west.setOnCheckedChangeListener(checkListener);

        // Checkboxes use a click listener, not a check-change listener. As a result, the
        // setChecked calls in initData do not reach it, and a loaded feature sum is not added to a
        // second time.
        chk_metro.setOnClickListener(listener);
        chk_degree.setOnClickListener(listener);
        chk_give.setOnClickListener(listener);
        chk_handbag.setOnClickListener(listener);
        chk_garden.setOnClickListener(listener);
        chk_swimmingPool.setOnClickListener(listener);
        chk_near_garden.setOnClickListener(listener);
        chk_seascape.setOnClickListener(listener);
        chk_single_home.setOnClickListener(listener);
        chk_key.setOnClickListener(listener);
        chk_quietness.setOnClickListener(listener);
        chk_frontage.setOnClickListener(listener);
        chk_not_loan.setOnClickListener(listener);

        // Residence type radios also share checkListener; their cases also switch which layouts
        // are visible.
        rbtn_residence_type1.setOnCheckedChangeListener(checkListener);
        rbtn_residence_type2.setOnCheckedChangeListener(checkListener);
        rbtn_residence_type3.setOnCheckedChangeListener(checkListener);
        rbtn_residence_type4.setOnCheckedChangeListener(checkListener);

        // The label layouts and the clean button are plain clicks handled in the same listener as
        // the checkboxes.
        llyt_ordinary_residence.setOnClickListener(listener);
        llyt_not_ordinary_residence.setOnClickListener(listener);
        ibtn_clean.setOnClickListener(listener);

        // 初始化参数
        llyt_ordinary_residence.setSelected(true);
        // A new form starts with the ordinary label selected and the _nor layout shown.
        llyt_residence_type_nor.setVisibility(View.VISIBLE);
        llyt_residence_type_sel.setVisibility(View.GONE);

        // For a new listing the stored label code is set to 524288, the code the ordinary label
        // also writes, so detail matches the label shown as selected.
        if (HouseSourceAddActivity.SourceId <= 0) {
            HouseSourceAddActivity.detail.setCommonType(524288);
        }

        //标题监听事件
        edt_title.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Caps the title at 30 characters. Typing a 31st character calls v.b with the activity
            // and the message, then cuts the text to 30; that setText fires this watcher again
            // with 30 characters, which takes the else branch and stores the title.
            @Override
            public void afterTextChanged(Editable editable) {

                if (edt_title.getText().toString().length() > 30) {
                    v.b((Context) getActivity(), "字数不能大于30");
                    edt_title.setText(edt_title.getText().toString().substring(0, 30));
                    // After setText the cursor would be at the start, so it is moved back to the
                    // end of the 30 kept characters.
                    edt_title.setSelection(edt_title.getText().toString().length());
                } else {
                    // The title is stored trimmed, so leading or trailing spaces in the field
                    // never reach detail.
                    HouseSourceAddActivity.detail.setTitle(edt_title.getText().toString().trim());
                }
            }

        });

        //详情监听事件
        edt_description.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The description has no length check; every edit stores the whole text, trimmed, into
            // detail.
            @Override
            public void afterTextChanged(Editable editable) {

                HouseSourceAddActivity.detail.setDesc(edt_description.getText().toString().trim());
            }
        });

        //加载数据
        if (HouseSourceAddActivity.SourceId > 0) {
            // Only an existing listing (SourceId above zero) is loaded back into the form; a new
            // one keeps the defaults set above.
            initData();
        }
    }


    /**
     * 加载默认数据
     */
    private void initData() {
        // Maps stored codes back onto controls. Checking a radio here fires checkListener, which
        // writes the same code back into detail, so the loaded values stay unchanged.
        if (HouseSourceAddActivity.detail != null) {
            //房子装潢程度
            if (HouseSourceAddActivity.detail.getDecoration() == 1) {
                // Decoration codes 1 to 5 select ordinary, medium, luxurious, not_fitment and
                // delicacy; any other value leaves the group unchecked.
                rbtn_ordinary.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDecoration() == 2) {
                rbtn_medium.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDecoration() == 3) {
                rbtn_luxurious.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDecoration() == 4) {
                rbtn_not_fitment.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDecoration() == 5) {
                rbtn_delicacy.setChecked(true);
            }

            //房屋朝向
            if (HouseSourceAddActivity.detail.getDirect() == 1) {
                // Orientation codes 1 to 10 map in order to east, west, south, north, east_south,
                // west_south, east_north, west_north, south_to_north and east_to_west; other
                // values check nothing.
                rbtn_east.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 2) {
                rbtn_west.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 3) {
                rbtn_south.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 4) {
                rbtn_north.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 5) {
                rbtn_east_south.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 6) {
                rbtn_west_south.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 7) {
                rbtn_east_north.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 8) {
                rbtn_west_north.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 9) {
                rbtn_south_to_north.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getDirect() == 10) {
                rbtn_east_to_west.setChecked(true);
            }

            //房子特点
            int feature = HouseSourceAddActivity.detail.getFeature();
            // Each test picks one bit out of the sum. For example feature 2053 is 2048 + 4 + 1, so
            // chk_key, chk_give and chk_metro are checked and the rest stay as they are. Bits 8
            // and 16 are not read here.
            if ((feature & 1) == 1) {
                chk_metro.setChecked(true);
            }

            if ((feature & 2) == 2) {
                chk_degree.setChecked(true);
            }

            if ((feature & 4) == 4) {
                chk_give.setChecked(true);
            }

            if ((feature & 32) == 32) {
                chk_handbag.setChecked(true);
            }

            if ((feature & 64) == 64) {
                chk_garden.setChecked(true);
            }

            if ((feature & 128) == 128) {
                chk_swimmingPool.setChecked(true);
            }

            if ((feature & 256) == 256) {
                chk_near_garden.setChecked(true);
            }

            if ((feature & 512) == 512) {
                chk_seascape.setChecked(true);
            }

            if ((feature & 1024) == 1024) {
                chk_single_home.setChecked(true);
            }

            if ((feature & 2048) == 2048) {
                chk_key.setChecked(true);
            }

            if ((feature & 4096) == 4096) {
                chk_quietness.setChecked(true);
            }

            if ((feature & 8192) == 8192) {
                chk_frontage.setChecked(true);
            }

            if ((feature & 16384) == 16384) {
                chk_not_loan.setChecked(true);
            }

            //房屋标签
            if (HouseSourceAddActivity.detail.getCommonType() == 524288) {
                // Either known label code hides the radio list and shows _sel. Any other code,
                // such as 0 after a clean, leaves the defaults from initUI.
                llyt_ordinary_residence.setSelected(true);
                llyt_not_ordinary_residence.setSelected(false);
                llyt_residence_type_nor.setVisibility(View.GONE);
                llyt_residence_type_sel.setVisibility(View.VISIBLE);
                llyt_residence_type.setVisibility(View.GONE);
            } else if (HouseSourceAddActivity.detail.getCommonType() == 1048576) {
                llyt_ordinary_residence.setSelected(false);
                llyt_not_ordinary_residence.setSelected(true);
                llyt_residence_type_nor.setVisibility(View.GONE);
                llyt_residence_type_sel.setVisibility(View.VISIBLE);
                llyt_residence_type.setVisibility(View.GONE);
            }

            //住宅类型
            if (HouseSourceAddActivity.detail.getTaxInfo() == 24) {
                // Tax codes map 24, 16, 8 and 0 to residence types 1 to 4. Checking the radio also
                // fires checkListener, which hides the list, shows _sel and writes the same code
                // back.
                tv_residence_type.setText(rbtn_residence_type1.getText().toString());
                rbtn_residence_type1.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getTaxInfo() == 16) {
                tv_residence_type.setText(rbtn_residence_type2.getText().toString());
                rbtn_residence_type2.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getTaxInfo() == 8) {
                tv_residence_type.setText(rbtn_residence_type3.getText().toString());
                rbtn_residence_type3.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getTaxInfo() == 0) {
                tv_residence_type.setText(rbtn_residence_type4.getText().toString());
                rbtn_residence_type4.setChecked(true);
            } else {
                // Any other code, such as the -1 written by the clean button, leaves the shown
                // type blank.
                tv_residence_type.setText("");
            }

            //房屋描述
            if (!HouseSourceAddActivity.detail.getTitle().equals("")) {
                // An empty stored title leaves the field alone. Otherwise setText fires the title
                // watcher, which stores the text back trimmed or cuts it at 30 characters.
                edt_title.setText(HouseSourceAddActivity.detail.getTitle());
            }
            if (!HouseSourceAddActivity.detail.getDesc().equals("")) {
                edt_description.setText(HouseSourceAddActivity.detail.getDesc());
            }
        }
    }

    /**
     * 按钮事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        // Handles the feature checkboxes, the two label layouts and the clean button, told apart
        // by view id.
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.chk_metro:
                    // A checkbox has already toggled before its click listener runs, so isChecked
                    // is the new state. Each branch adds or subtracts that box's bit. From feature
                    // 0, checking metro gives 1, then degree gives 3, then unchecking metro gives
                    // 2.
                    if (chk_metro.isChecked()) {
                        chk_metro.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 1);
                    } else {
                        chk_metro.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 1);
                    }
                    break;

                case R.id.chk_degree:
                    if (chk_degree.isChecked()) {
                        chk_degree.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 2);
                    } else {
                        chk_degree.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 2);
                    }
                    break;

                case R.id.chk_give:
                    if (chk_give.isChecked()) {
                        chk_give.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 4);
                    } else {
                        chk_give.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 4);
                    }
                    break;

                case R.id.chk_handbag:
                    if (chk_handbag.isChecked()) {
                        chk_handbag.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 32);
                    } else {
                        chk_handbag.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 32);
                    }
                    break;

                case R.id.chk_garden:
                    if (chk_garden.isChecked()) {
                        chk_garden.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 64);
                    } else {
                        chk_garden.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 64);
                    }
                    break;

                case R.id.chk_swimmingPool:
                    if (chk_swimmingPool.isChecked()) {
                        chk_swimmingPool.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 128);
                    } else {
                        chk_swimmingPool.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 128);
                    }
                    break;

                case R.id.chk_near_garden:
                    if (chk_near_garden.isChecked()) {
                        chk_near_garden.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 256);
                    } else {
                        chk_near_garden.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 256);
                    }
                    break;

                case R.id.chk_seascape:
                    if (chk_seascape.isChecked()) {
                        chk_seascape.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 512);
                    } else {
                        chk_seascape.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 512);
                    }
                    break;

                case R.id.chk_single_home:
                    if (chk_single_home.isChecked()) {
                        chk_single_home.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 1024);
                    } else {
                        chk_single_home.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 1024);
                    }
                    break;

                case R.id.chk_key:
                    if (chk_key.isChecked()) {
                        chk_key.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 2048);
                    } else {
                        chk_key.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 2048);
                    }
                    break;

                case R.id.chk_quietness:
                    if (chk_quietness.isChecked()) {
                        chk_quietness.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 4096);
                    } else {
                        chk_quietness.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 4096);
                    }
                    break;

                case R.id.chk_frontage:
                    if (chk_frontage.isChecked()) {
                        chk_frontage.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 8192);
                    } else {
                        chk_frontage.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 8192);
                    }
                    break;

                case R.id.chk_not_loan:
                    if (chk_not_loan.isChecked()) {
                        chk_not_loan.setChecked(true);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() + 16384);
                    } else {
                        chk_not_loan.setChecked(false);
                        HouseSourceAddActivity.detail.setFeature(HouseSourceAddActivity.detail.getFeature() - 16384);
                    }
                    break;

                // Selecting the ordinary label deselects the other and stores 524288.
                case R.id.llyt_ordinary_residence:
                    llyt_ordinary_residence.setSelected(true);
                    llyt_not_ordinary_residence.setSelected(false);
                    HouseSourceAddActivity.detail.setCommonType(524288);
                    break;

                // Selecting the other label deselects ordinary and stores 1048576.
                case R.id.llyt_not_ordinary_residence:
                    llyt_ordinary_residence.setSelected(false);
                    llyt_not_ordinary_residence.setSelected(true);
                    HouseSourceAddActivity.detail.setCommonType(1048576);
                    break;

                // Resets the label and residence type together: both labels are deselected, every
                // type radio is cleared, the radio list and _nor are shown, and detail gets label
                // 0 and tax code -1.
                case R.id.ibtn_clean:
                    llyt_ordinary_residence.setSelected(false);
                    llyt_not_ordinary_residence.setSelected(false);
                    // Clearing the radios fires checkListener only with isChecked false, which it
                    // ignores, so no tax code is written before the -1 below.
                    setResidenceType();
                    llyt_residence_type.setVisibility(View.VISIBLE);
                    llyt_residence_type_nor.setVisibility(View.VISIBLE);
                    llyt_residence_type_sel.setVisibility(View.GONE);
                    HouseSourceAddActivity.detail.setCommonType(0);
                    HouseSourceAddActivity.detail.setTaxInfo(-1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 单选按钮事件
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        // Acts only on a button becoming checked. Every unchecking caused by the clear helpers
        // arrives here with isChecked false and is skipped.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rbtn_ordinary:
                        // Each case clears its whole group and then checks the tapped button
                        // again. This leaves exactly one checked button in the group before the
                        // code is stored.
                        setCheckFitment();
                        rbtn_ordinary.setChecked(true);
                        HouseSourceAddActivity.detail.setDecoration(1);
                        break;
                    case R.id.rbtn_medium:
                        setCheckFitment();
                        rbtn_medium.setChecked(true);
                        HouseSourceAddActivity.detail.setDecoration(2);
                        break;
                    case R.id.rbtn_luxurious:
                        setCheckFitment();
                        rbtn_luxurious.setChecked(true);
                        HouseSourceAddActivity.detail.setDecoration(3);
                        break;
                    case R.id.rbtn_not_fitment:
                        setCheckFitment();
                        rbtn_not_fitment.setChecked(true);
                        HouseSourceAddActivity.detail.setDecoration(4);
                        break;
                    case R.id.rbtn_delicacy:
                        setCheckFitment();
                        rbtn_delicacy.setChecked(true);
                        HouseSourceAddActivity.detail.setDecoration(5);
                        break;

                    // Orientation cases store codes 1 to 10 in the same order initData reads them.
                    case R.id.rbtn_east:
                        setCheckOrientation();
                        rbtn_east.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(1);
                        break;
                    case R.id.rbtn_west:
                        setCheckOrientation();
                        rbtn_west.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(2);
                        break;
                    case R.id.rbtn_south:
                        setCheckOrientation();
                        rbtn_south.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(3);
                        break;
                    case R.id.rbtn_north:
                        setCheckOrientation();
                        rbtn_north.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(4);
                        break;
                    case R.id.rbtn_east_south:
                        setCheckOrientation();
                        rbtn_east_south.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(5);
                        break;
                    case R.id.rbtn_west_south:
                        setCheckOrientation();
                        rbtn_west_south.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(6);
                        break;
                    case R.id.rbtn_east_north:
                        setCheckOrientation();
                        rbtn_east_north.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(7);
                        break;
                    case R.id.rbtn_west_north:
                        setCheckOrientation();
                        rbtn_west_north.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(8);
                        break;
                    case R.id.rbtn_south_to_north:
                        setCheckOrientation();
                        rbtn_south_to_north.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(9);
                        break;
                    case R.id.rbtn_east_to_west:
                        setCheckOrientation();
                        rbtn_east_to_west.setChecked(true);
                        HouseSourceAddActivity.detail.setDirect(10);
                        break;

                    // Picking a residence type shows its text, hides the radio list and _nor,
                    // shows _sel and stores its tax code.
                    case R.id.rbtn_residence_type1:
                        setResidenceType();
                        rbtn_residence_type1.setChecked(true);
                        tv_residence_type.setText(rbtn_residence_type1.getText().toString());
                        llyt_residence_type.setVisibility(View.GONE);
                        llyt_residence_type_nor.setVisibility(View.GONE);
                        llyt_residence_type_sel.setVisibility(View.VISIBLE);
                        // Type 1 stores 24; types 2, 3 and 4 below store 16, 8 and 0, the values
                        // initData maps back.
                        HouseSourceAddActivity.detail.setTaxInfo(24);
                        break;

                    case R.id.rbtn_residence_type2:
                        setResidenceType();
                        rbtn_residence_type2.setChecked(true);
                        tv_residence_type.setText(rbtn_residence_type2.getText().toString());
                        llyt_residence_type.setVisibility(View.GONE);
                        llyt_residence_type_nor.setVisibility(View.GONE);
                        llyt_residence_type_sel.setVisibility(View.VISIBLE);
                        HouseSourceAddActivity.detail.setTaxInfo(16);
                        break;

                    case R.id.rbtn_residence_type3:
                        setResidenceType();
                        rbtn_residence_type3.setChecked(true);
                        tv_residence_type.setText(rbtn_residence_type3.getText().toString());
                        llyt_residence_type.setVisibility(View.GONE);
                        llyt_residence_type_nor.setVisibility(View.GONE);
                        llyt_residence_type_sel.setVisibility(View.VISIBLE);
                        HouseSourceAddActivity.detail.setTaxInfo(8);
                        break;


                    case R.id.rbtn_residence_type4:
                        setResidenceType();
                        rbtn_residence_type4.setChecked(true);
                        tv_residence_type.setText(rbtn_residence_type4.getText().toString());
                        llyt_residence_type.setVisibility(View.GONE);
                        llyt_residence_type_nor.setVisibility(View.GONE);
                        llyt_residence_type_sel.setVisibility(View.VISIBLE);
                        // Type 4 stores 0, which differs from the -1 the clean button stores;
                        // initData shows type 4 for 0 and a blank for -1.
                        HouseSourceAddActivity.detail.setTaxInfo(0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 清空房屋朝向单选按钮状态
     */
    final void setCheckOrientation() {
        // Unchecks all ten orientation radios; checkListener then checks the tapped one, so call
        // this before setting the new choice.
        rbtn_east.setChecked(false);
        rbtn_west.setChecked(false);
        rbtn_south.setChecked(false);
        rbtn_north.setChecked(false);
        rbtn_east_south.setChecked(false);
        rbtn_west_south.setChecked(false);
        rbtn_east_north.setChecked(false);
        rbtn_west_north.setChecked(false);
        rbtn_south_to_north.setChecked(false);
        rbtn_east_to_west.setChecked(false);
    }

    /**
     * 清空住宅类型单选按钮状态
     */
    final void setResidenceType() {
        // Unchecks all four residence type radios; both the clean button and each residence type
        // case call it before any new choice is made.
        rbtn_residence_type1.setChecked(false);
        rbtn_residence_type2.setChecked(false);
        rbtn_residence_type3.setChecked(false);
        rbtn_residence_type4.setChecked(false);
    }

    /**
     * 清空房屋装修单选按钮状态
     */
    final void setCheckFitment() {
        // Unchecks all five decoration radios ahead of checking the tapped one in checkListener.
        rbtn_ordinary.setChecked(false);
        rbtn_medium.setChecked(false);
        rbtn_luxurious.setChecked(false);
        rbtn_not_fitment.setChecked(false);
        rbtn_delicacy.setChecked(false);
    }


}
