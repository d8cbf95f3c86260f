/*
 * First step of a house-listing form: it binds the widgets of one layout and mirrors the form
 * inputs into the static detail object on HouseSourceAddActivity, which serves as the shared state
 * for the entry. Text fields write to detail on every edit through TextWatchers that cap the
 * character count by truncating, and numeric fields fall back to zero when the text does not
 * parse. Radio buttons form three groups that are kept exclusive by hand, and each group stores an
 * integer code. Two tabs switch between a structured seat, cell and number entry and a free-text
 * entry. initUI must run before initData, because initData fills the widgets from detail and that
 * re-fires the listeners, which write the values back into detail.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dortavel.e.v;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.FontTextView;

/**
 * Keeps only widget references; every form value lives on HouseSourceAddActivity.detail, so any
 * reader of detail sees what was typed here without this fragment passing anything on.
 */
public class HouseSourceAddStep1Fragment extends Fragment {

    /**
     * Root of the inflated layout; initUI looks up every widget from it, so it has to be set
     * before initUI runs.
     */
    private View view;
    /**
     * Set true in onResume just before initData is called, and reset to false whenever
     * onCreateView builds a new view.
     */
    private boolean dataLoaded;

    /**
     * llyt_editinfo is the banner that initData shows with tv_edit_text when detail carries edit
     * info; initUI hides it for a new entry.
     */
    private LinearLayout llyt_house_name, llyt_editinfo;
    /**
     * The two mode tabs and their panels; a click on either tab selects that tab, deselects the
     * other and shows only its own panel.
     */
    LinearLayout llyt_un_optional, llyt_optional, llyt_un_optional_content, llyt_optional_content;
    private FontTextView tv_house_name, tv_edit_text;
    /**
     * Three groups handled by changeListener: rbtn_one to rbtn_four set unit type 1 to 4,
     * rbtn_nothing to rbtn_staggered_floor set unit type 2 codes 1 to 4, and the last five set the
     * house type.
     */
    RadioButton rbtn_one, rbtn_two, rbtn_three, rbtn_four, rbtn_nothing, rbtn_double_floor,
            rbtn_spring_layer, rbtn_staggered_floor, rbtn_more_floor, rbtn_high_floor, rbtn_villa,
            rbtn_small_floor, rbtn_foreign_house;
    /**
     * Each field gets its own TextWatcher in initUI with a character cap: price 7, area 6, floor
     * 3, total floor 3, seat 3, cell 3, house number 6, and free text 20.
     */
    EditText edt_house_price, edt_house_square_meter, edt_floor, edt_total_floor,
            edt_house_seat, edt_house_cell, edt_house_no, edt_optional;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_add_house_step1, container, false);
        dataLoaded = false;
        initUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so a project set on detail while this
        // fragment was paused shows up when the user returns; a project id of 0 or less leaves the
        // label as it is.
        if (HouseSourceAddActivity.detail.getProjectId() > 0) {
            tv_house_name.setText(HouseSourceAddActivity.detail.getProjectName());
        }
        // Fields are only filled from detail when SourceId is positive. A new entry keeps the
        // empty layout. They are filled once per view, so later resumes keep the user's edits.
        if (HouseSourceAddActivity.SourceId > 0 && !dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }


    /**
     * Shared by the three rows that initUI registers; it dispatches on the id of the clicked view.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
            switch (clickedView.getId()) {
                case R.id.llyt_house_name:
                    // Passes the activity, the number 4 and the select-house-name string to v.a;
                    // nothing here writes the project, and onResume is where its name is read back
                    // from detail.
                    v.a(getActivity(), 4, getString(R.string.select_house_name));
                    break;
                case R.id.llyt_un_optional:
                    llyt_un_optional.setSelected(true);
                    llyt_optional.setSelected(false);
                    llyt_un_optional_content.setVisibility(View.VISIBLE);
                    llyt_optional_content.setVisibility(View.GONE);
                    // Type 1 is the same type that initData picks when the stored room number
                    // contains a semicolon, so a tab click and a reload agree.
                    HouseSourceAddActivity.detail.setOptionalType(1);
                    break;
                case R.id.llyt_optional:
                    llyt_un_optional.setSelected(false);
                    llyt_optional.setSelected(true);
                    llyt_un_optional_content.setVisibility(View.GONE);
                    llyt_optional_content.setVisibility(View.VISIBLE);
                    // Type 2 matches the branch in initData for a room number without a semicolon.
                    HouseSourceAddActivity.detail.setOptionalType(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These radio buttons are made exclusive in code: checking one unchecks the other buttons of
     * its group and stores that group's code on detail.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts. Each setChecked(false) below calls this listener
            // again with isChecked false, and that call does nothing, so the calls do not loop.
            // Unchecking never clears the code already stored on detail.
            if (isChecked) {
                switch (buttonView.getId()) {
                    // Example: tapping rbtn_three unchecks one, two and four, and stores unit type
                    // 3.
                    case R.id.rbtn_one:
                        rbtn_two.setChecked(false);
                        rbtn_three.setChecked(false);
                        rbtn_four.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType(1);
                        break;
                    case R.id.rbtn_two:
                        rbtn_one.setChecked(false);
                        rbtn_three.setChecked(false);
                        rbtn_four.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType(2);
                        break;
                    case R.id.rbtn_three:
                        rbtn_two.setChecked(false);
                        rbtn_one.setChecked(false);
                        rbtn_four.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType(3);
                        break;
                    case R.id.rbtn_four:
                        rbtn_one.setChecked(false);
                        rbtn_two.setChecked(false);
                        rbtn_three.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType(4);
                        break;
                    // The second unit-type group writes setUnitType2, which is separate from
                    // setUnitType, so one choice from each group can be stored at the same time.
                    case R.id.rbtn_nothing:
                        rbtn_double_floor.setChecked(false);
                        rbtn_spring_layer.setChecked(false);
                        rbtn_staggered_floor.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType2(1);
                        break;
                    case R.id.rbtn_double_floor:
                        rbtn_nothing.setChecked(false);
                        rbtn_spring_layer.setChecked(false);
                        rbtn_staggered_floor.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType2(2);
                        break;
                    case R.id.rbtn_spring_layer:
                        rbtn_nothing.setChecked(false);
                        rbtn_double_floor.setChecked(false);
                        rbtn_staggered_floor.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType2(3);
                        break;
                    case R.id.rbtn_staggered_floor:
                        rbtn_nothing.setChecked(false);
                        rbtn_double_floor.setChecked(false);
                        rbtn_spring_layer.setChecked(false);
                        HouseSourceAddActivity.detail.setUnitType2(4);
                        break;
                    // House type codes do not follow the order of the buttons: more floor 1, small
                    // floor 2, high floor 3, villa 4, foreign house 5. initData reads back the
                    // same mapping, so change both together.
                    case R.id.rbtn_more_floor:
                        rbtn_high_floor.setChecked(false);
                        rbtn_villa.setChecked(false);
                        rbtn_small_floor.setChecked(false);
                        rbtn_foreign_house.setChecked(false);
                        HouseSourceAddActivity.detail.setHouseType(1);
                        break;
                    case R.id.rbtn_high_floor:
                        rbtn_more_floor.setChecked(false);
                        rbtn_villa.setChecked(false);
                        rbtn_small_floor.setChecked(false);
                        rbtn_foreign_house.setChecked(false);
                        HouseSourceAddActivity.detail.setHouseType(3);
                        break;
                    case R.id.rbtn_villa:
                        rbtn_more_floor.setChecked(false);
                        rbtn_high_floor.setChecked(false);
                        rbtn_small_floor.setChecked(false);
                        rbtn_foreign_house.setChecked(false);
                        HouseSourceAddActivity.detail.setHouseType(4);
                        break;
                    case R.id.rbtn_small_floor:
                        rbtn_more_floor.setChecked(false);
                        rbtn_high_floor.setChecked(false);
                        rbtn_villa.setChecked(false);
                        rbtn_foreign_house.setChecked(false);
                        HouseSourceAddActivity.detail.setHouseType(2);
                        break;
                    case R.id.rbtn_foreign_house:
                        rbtn_more_floor.setChecked(false);
                        rbtn_high_floor.setChecked(false);
                        rbtn_small_floor.setChecked(false);
                        rbtn_villa.setChecked(false);
                        HouseSourceAddActivity.detail.setHouseType(5);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Called from onCreateView after inflation. It looks up the widgets, attaches all listeners,
     * and then sets the defaults for a new entry.
     */
    private void initUI() {
        llyt_editinfo = (LinearLayout) view.findViewById(R.id.llyt_editinfo);
        tv_edit_text = (FontTextView) view.findViewById(R.id.tv_edit_text);
        llyt_house_name = (LinearLayout) view.findViewById(R.id.llyt_house_name);
        llyt_un_optional = (LinearLayout) view.findViewById(R.id.llyt_un_optional);
        llyt_optional = (LinearLayout) view.findViewById(R.id.llyt_optional);
        llyt_un_optional_content = (LinearLayout) view.findViewById(R.id.llyt_un_optional_content);
        llyt_optional_content = (LinearLayout) view.findViewById(R.id.llyt_optional_content);
        rbtn_one = (RadioButton) view.findViewById(R.id.rbtn_one);
        rbtn_two = (RadioButton) view.findViewById(R.id.rbtn_two);
        rbtn_three = (RadioButton) view.findViewById(R.id.rbtn_three);
        rbtn_four = (RadioButton) view.findViewById(R.id.rbtn_four);
        rbtn_nothing = (RadioButton) view.findViewById(R.id.rbtn_nothing);
        rbtn_double_floor = (RadioButton) view.findViewById(R.id.rbtn_double_floor);
        rbtn_spring_layer = (RadioButton) view.findViewById(R.id.rbtn_spring_layer);
        rbtn_staggered_floor = (RadioButton) view.findViewById(R.id.rbtn_staggered_floor);
        rbtn_more_floor = (RadioButton) view.findViewById(R.id.rbtn_more_floor);
        rbtn_high_floor = (RadioButton) view.findViewById(R.id.rbtn_high_floor);
        rbtn_villa = (RadioButton) view.findViewById(R.id.rbtn_villa);
        rbtn_small_floor = (RadioButton) view.findViewById(R.id.rbtn_small_floor);
        rbtn_foreign_house = (RadioButton) view.findViewById(R.id.rbtn_foreign_house);
        edt_house_price = (EditText) view.findViewById(R.id.edt_house_price);
        edt_house_square_meter = (EditText) view.findViewById(R.id.edt_house_square_meter);
        edt_floor = (EditText) view.findViewById(R.id.edt_floor);
        edt_total_floor = (EditText) view.findViewById(R.id.edt_total_floor);
        edt_house_seat = (EditText) view.findViewById(R.id.edt_house_seat);
        edt_house_cell = (EditText) view.findViewById(R.id.edt_house_cell);
        edt_house_no = (EditText) view.findViewById(R.id.edt_house_no);
        edt_optional = (EditText) view.findViewById(R.id.edt_optional);

        tv_house_name = (FontTextView) view.findViewById(R.id.tv_house_name);

        // Only these three rows use the click listener; every other input reports through
        // changeListener or through a TextWatcher.
        llyt_house_name.setOnClickListener(listener);
        llyt_un_optional.setOnClickListener(listener);
        llyt_optional.setOnClickListener(listener);

        // Every button of all three groups shares one listener, which tells them apart by view id.
        rbtn_one.setOnCheckedChangeListener(changeListener);
        rbtn_two.setOnCheckedChangeListener(changeListener);
        rbtn_three.setOnCheckedChangeListener(changeListener);
        rbtn_four.setOnCheckedChangeListener(changeListener);
        rbtn_nothing.setOnCheckedChangeListener(changeListener);
        rbtn_double_floor.setOnCheckedChangeListener(changeListener);
        rbtn_spring_layer.setOnCheckedChangeListener(changeListener);
        rbtn_staggered_floor.setOnCheckedChangeListener(changeListener);
        rbtn_more_floor.setOnCheckedChangeListener(changeListener);
        rbtn_high_floor.setOnCheckedChangeListener(changeListener);
        rbtn_villa.setOnCheckedChangeListener(changeListener);
        rbtn_small_floor.setOnCheckedChangeListener(changeListener);
        rbtn_foreign_house.setOnCheckedChangeListener(changeListener);

        // A source id of 0 marks a new entry. The fragment selects mode 1 in both the UI and
        // detail, so detail holds a mode before any tap, and it hides the banner that only
        // initData can show.
        if(HouseSourceAddActivity.detail.getSourceId() == 0){
            llyt_un_optional.setSelected(true);
            llyt_optional_content.setVisibility(View.GONE);
            HouseSourceAddActivity.detail.setOptionalType(1);
            llyt_editinfo.setVisibility(View.GONE);
        }
        // Reads the field on every change and stores a double; the parameter s is not used, and
        // the text is read again from the widget instead.
        edt_house_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cap counts every character, decimal point included; for example, "12345.67"
                // is 8 long and gets cut.
                if(edt_house_price.getText().toString().length()>7){
                    v.b((Context) getActivity(),"价格不能大于7位数！");
                    // Calling setText inside afterTextChanged runs this watcher again with the
                    // shorter text, and that second pass takes the else branch and stores the
                    // value. Example: typing "12345678" leaves "1234567" and stores 1234567.0.
                    edt_house_price.setText(edt_house_price.getText().toString().substring(0, 7));
                    // Places the cursor after the last character that was kept, so typing goes on
                    // from the end.
                    edt_house_price.setSelection(edt_house_price.getText().toString().length());
                }else{
                    double price;
                    try {
                        // Empty text stores 0.0. Text that does not parse, such as "." or "-",
                        // also stores 0.0 through the catch, so detail never keeps the last value
                        // once the field changes.
                        price = (edt_house_price.getText().toString().equals("")) ? 0.0 : Double.parseDouble(edt_house_price.getText().toString());
                    } catch (NumberFormatException e) {
                        price = 0.0;
                    }
                    // Written on every keystroke, so detail always matches the current text of the
                    // field.
                    HouseSourceAddActivity.detail.setPrice(price);
                }
            }
        });
        edt_house_square_meter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the price field with a 6-character cap; the parsed value is
                // stored as the building area.
                if (edt_house_square_meter.getText().toString().length() > 6) {
                    v.b((Context) getActivity(), "面积不能大于6位数！");
                    edt_house_square_meter.setText(edt_house_square_meter.getText().toString().substring(0, 6));
                    edt_house_square_meter.setSelection(edt_house_square_meter.getText().toString().length());
                }else {
                    double price;
                    try {
                        // Empty or unparsable text, such as "1..2", stores 0.0 as the area.
                        price = (edt_house_square_meter.getText().toString().equals("")) ? 0.0 : Double.parseDouble(edt_house_square_meter.getText().toString());
                    } catch (NumberFormatException e) {
                        price = 0.0;
                    }
                    HouseSourceAddActivity.detail.setBuildingArea(price);
                }
            }
        });
        // Floors are parsed as int, so a decimal like "3.5" fails and stores 0.
        edt_floor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three characters keep the value between -99 and 999, so Integer.parseInt cannot
                // overflow.
                if (edt_floor.getText().toString().length() > 3) {
                    v.b((Context) getActivity(), "楼层不能大于3位数！");
                    edt_floor.setText(edt_floor.getText().toString().substring(0, 3));
                    edt_floor.setSelection(edt_floor.getText().toString().length());
                }else {
                    int price;
                    try {
                        // Example: "12" stores 12, an empty field stores 0, and "-" throws and
                        // stores 0.
                        price = (edt_floor.getText().toString().equals("")) ? 0 : Integer.parseInt(edt_floor.getText().toString());
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    HouseSourceAddActivity.detail.setFloorNum(price);
                }
            }
        });
        edt_total_floor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_total_floor.getText().toString().length() > 3) {
                    v.b((Context) getActivity(), "总楼层不能大于3位数！");
                    edt_total_floor.setText(edt_total_floor.getText().toString().substring(0, 3));
                    edt_total_floor.setSelection(edt_total_floor.getText().toString().length());
                }else {
                    int price;
                    try {
                        // Same parsing as the floor field, stored as the total floor.
                        price = (edt_total_floor.getText().toString().equals("")) ? 0 : Integer.parseInt(edt_total_floor.getText().toString());
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    HouseSourceAddActivity.detail.setTotalFloor(price);
                }
            }
        });
        // Seat, cell and house number are kept as raw strings, so letters pass as long as the cap
        // holds.
        edt_house_seat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncating re-enters this watcher, which then stores the first three characters
                // as the seat.
                if (edt_house_seat.getText().toString().length() > 3) {
                    v.b((Context) getActivity(), "栋数不能大于3位数！");
                    edt_house_seat.setText(edt_house_seat.getText().toString().substring(0, 3));
                    edt_house_seat.setSelection(edt_house_seat.getText().toString().length());
                }
                else {
                    // An empty field stores an empty string rather than null.
                    HouseSourceAddActivity.detail.setHouseSeat(edt_house_seat.getText().toString());
                }
            }
        });
        edt_house_cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_house_cell.getText().toString().length() > 3) {
                    v.b((Context) getActivity(), "单元不能大于3位数！");
                    edt_house_cell.setText(edt_house_cell.getText().toString().substring(0, 3));
                    edt_house_cell.setSelection(edt_house_cell.getText().toString().length());
                }
                else {
                    // The cell value is stored unparsed, the same way as the seat.
                    HouseSourceAddActivity.detail.setHouseCell(edt_house_cell.getText().toString());
                }
            }
        });
        edt_house_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The house number allows 6 characters, twice the cap of seat and cell.
                if (edt_house_no.getText().toString().length() > 6) {
                    v.b((Context) getActivity(), "房号不能大于6位数！");
                    edt_house_no.setText(edt_house_no.getText().toString().substring(0, 6));
                    edt_house_no.setSelection(edt_house_no.getText().toString().length());
                }
                else {
                    HouseSourceAddActivity.detail.setHouseNo(edt_house_no.getText().toString());
                }
            }
        });
        edt_optional.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The free-text field allows up to 20 characters; longer text is cut and stored by
                // the re-entered watcher.
                if (edt_optional.getText().toString().length() > 20) {
                    v.b((Context) getActivity(), "字数不能大于20！");
                    edt_optional.setText(edt_optional.getText().toString().substring(0, 20));
                    edt_optional.setSelection(edt_optional.getText().toString().length());
                }
                else {
                    // Free text goes to setOptional, while the structured fields use their own
                    // setters; initData reads both modes back from getRoomNum.
                    HouseSourceAddActivity.detail.setOptional(edt_optional.getText().toString());
                }
            }
        });
    }

    /**
     * Copies the stored values into the widgets. initUI has already attached the listeners, so
     * each setText and setChecked here calls them, and they write the value back into detail in
     * its parsed or truncated form.
     */
    private void initData(){
        if(HouseSourceAddActivity.detail !=null){
            // Non-empty edit info shows the banner with a fixed prefix before the text; empty edit
            // info hides it.
            if(!HouseSourceAddActivity.detail.getEditInfo().equals("")){
                llyt_editinfo.setVisibility(View.VISIBLE);
                tv_edit_text.setText("客服提示："+HouseSourceAddActivity.detail.getEditInfo());
            }else{
                llyt_editinfo.setVisibility(View.GONE);

            }
            // An empty project name leaves the label as it is; onResume also sets it whenever the
            // project id is positive.
            if(!HouseSourceAddActivity.detail.getProjectName().equals("")){
                tv_house_name.setText(HouseSourceAddActivity.detail.getProjectName());
            }
            // A stored price of 0 still passes this check and appears as "0"; whole values are
            // written without a decimal part.
            if(HouseSourceAddActivity.detail.getPrice()>=0){
                // The formatted text runs through the price watcher again. Example: a stored
                // 12345678.0 gives 8 characters, which the watcher cuts to "1234567", and detail
                // then holds 1234567.0.
                edt_house_price.setText(StringUtil.formatPrice(HouseSourceAddActivity.detail.getPrice()));
            }
            // A code outside 1 to 4 checks nothing, so the group stays unchecked and the stored
            // code is left unchanged.
            if (HouseSourceAddActivity.detail.getUnitType() == 1) {
                rbtn_one.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType() == 2) {
                rbtn_two.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType() == 3) {
                rbtn_three.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType() == 4) {
                rbtn_four.setChecked(true);
            }

            if (HouseSourceAddActivity.detail.getUnitType2() == 1) {
                rbtn_nothing.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType2() == 2) {
                rbtn_double_floor.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType2() == 3) {
                rbtn_spring_layer.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getUnitType2() == 4) {
                rbtn_staggered_floor.setChecked(true);
            }

            // Same code-to-button mapping as changeListener; checking the button calls that
            // listener, which stores the same code again.
            if (HouseSourceAddActivity.detail.getHouseType() == 1) {
                rbtn_more_floor.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getHouseType() == 2) {
                rbtn_small_floor.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getHouseType() == 3) {
                rbtn_high_floor.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getHouseType() == 4) {
                rbtn_villa.setChecked(true);
            } else if (HouseSourceAddActivity.detail.getHouseType() == 5) {
                rbtn_foreign_house.setChecked(true);
            }
            // The area is formatted like the price and parsed back by the area watcher, which
            // applies the 6-character cap.
            if(HouseSourceAddActivity.detail.getBuildingArea() >=0){
                edt_house_square_meter.setText(StringUtil.formatPrice(HouseSourceAddActivity.detail.getBuildingArea()));
            }
            // Floor numbers are shown as plain integers, so a stored 0 appears as "0" and the
            // watcher stores 0 again.
            if(HouseSourceAddActivity.detail.getFloorNum()>=0){
                edt_floor.setText(HouseSourceAddActivity.detail.getFloorNum()+"");
            }
            // The total floor text goes through its watcher, which parses it and stores the
            // integer on detail again.
            if(HouseSourceAddActivity.detail.getTotalFloor()>=0) {
                edt_total_floor.setText(HouseSourceAddActivity.detail.getTotalFloor()+"");
            }
            if(HouseSourceAddActivity.detail.getTotalFloor()>=0) {
                edt_total_floor.setText(HouseSourceAddActivity.detail.getTotalFloor()+"");
            }

            // Room number is stored as "seat;cell;no" when entered field by field, otherwise as free text
            if(HouseSourceAddActivity.detail.getRoomNum().contains(";")){
                // Setting type 1 keeps detail in step with the panel shown below, the same way a
                // click on the tab would.
                HouseSourceAddActivity.detail.setOptionalType(1);
                llyt_un_optional_content.setVisibility(View.VISIBLE);
                llyt_optional_content.setVisibility(View.GONE);
                llyt_un_optional.setSelected(true);
                llyt_optional.setSelected(false);
                // Example: "12;3;501" gives seat "12", cell "3" and number "501". String.split
                // drops trailing empty parts, so "12;3;" fills only seat and cell and leaves the
                // number field as it was; parts after the third are ignored.
                String[] ss = HouseSourceAddActivity.detail.getRoomNum().split(";");
                // The index checks mean a value with fewer than three parts fills only the fields
                // it has.
                for(int i =0; i< ss.length;i++){
                    if (i == 0) {
                        // Each setText fires that field's watcher, so a part longer than three
                        // characters is cut before it reaches detail.
                        edt_house_seat.setText(ss[0]);
                    }
                    else if (i == 1) {
                        edt_house_cell.setText(ss[1]);
                    }
                    else if (i == 2) {
                        edt_house_no.setText(ss[2]);
                    }
                }
            }else{
                // A room number without a semicolon, including an empty one, falls into free-text
                // mode.
                HouseSourceAddActivity.detail.setOptionalType(2);
                llyt_un_optional_content.setVisibility(View.GONE);
                llyt_optional_content.setVisibility(View.VISIBLE);
                llyt_optional.setSelected(true);
                llyt_un_optional.setSelected(false);
                // The whole room number goes into the free-text field, whose watcher cuts it to 20
                // characters and stores it through setOptional.
                edt_optional.setText(HouseSourceAddActivity.detail.getRoomNum());
            }
        }
    }

}
