/*
 * Builds the first step of a house listing form: it inflates a layout, binds its radio buttons,
 * check boxes and number fields, and keeps them in step with the static detail object on
 * BaseFragmentActivity. Every user change is written straight into that shared detail by the
 * nested listener and watcher classes, which hold a reference back to the fragment so they can
 * reach its views. onResume reads the detail back into the views when SourceId or databaseId is
 * positive, and those writes fire the same listeners, which store the values again. Single choices
 * are kept exclusive by hand in the listeners, and the features are stored as one bit mask.
 */
package com.dortavel.fragment;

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
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import android.text.Editable;
import android.text.TextWatcher;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;

public class KnockHouseSourceAddStep1Fragment extends BaseFragment {

	private LinearLayout editInfoLayout;
	private FontTextView editInfoText;
	private LinearLayout houseNameLayout;
	/**
	 * The radio buttons are not grouped by the shown code; the listeners below uncheck the other
	 * members of a group themselves.
	 */
	RadioButton unitTypeOne, unitTypeTwo, unitTypeThree, unitTypeFour; //房间室厅卫
	RadioButton houseTypeMoreFloor, houseTypeHighFloor, houseTypeVilla; //楼层类型
	RadioButton decorationOrdinary, decorationMedium, decorationLuxurious; //房间装修 单选
	RadioButton decorationNotFitment, decorationDelicacy; //房间装修 单选
	RadioButton directionEast, directionWest, directionSouth, directionNorth; //房间朝向
	RadioButton directionEastSouth, directionWestSouth, directionEastNorth, directionWestNorth;
	RadioButton directionSouthToNorth, directionEastToWest;
	/**
	 * Sixteen feature boxes, each tied to one bit of detail's feature value; the bit order differs
	 * from the order listed here.
	 */
	CheckBox featureMetro, featureDegree, featureGive, featureHandbag; //房源特色
	CheckBox featureGarden, featureSwimmingPool, featureNearGarden, featureSeascape;
	CheckBox featureSingleHome, featureKey, featureQuietness, featureFrontage;
	CheckBox featureNotLoan, featurePermitFor2Years, featureRedBookInHand, featureTheOnly;
	/**
	 * Each field has its own watcher that caps the text length and writes the parsed number into
	 * detail.
	 */
	EditText priceEdit, squareMeterEdit, floorEdit, totalFloorEdit;
	/**
	 * Shows area name, pq name and project name joined by single spaces.
	 */
	private FontTextView projectNameText;
	/**
	 * Set in onCreateView before initViews, because every findViewById call below goes through it.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// attachToRoot is false, so the host adds the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_add_knock_house_step1, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs every time the fragment returns to the foreground, so this label shows
		// whatever project detail holds at that moment.
		if(BaseFragmentActivity.detail.getProjectId()>0){
			projectNameText.setText(BaseFragmentActivity.detail.getAreaName()+" "+BaseFragmentActivity.detail.getPqName()
					+" "+BaseFragmentActivity.detail.getProjectName());
		}

		// A positive id on either field means the detail already holds a listing, so its values
		// are copied into the views; with both ids at zero or below, the form keeps what the user
		// has typed.
		if(BaseFragmentActivity.SourceId>0 || BaseFragmentActivity.databaseId>0){
			fillFromDetail();
		}
	}

	/**
	 * Must run after rootView is set, and before onResume, which reads projectNameText and the
	 * other views.
	 */
	private void initViews(){
		editInfoLayout = (LinearLayout) rootView.findViewById(R.id.llyt_editinfo);
		editInfoText= (FontTextView) rootView.findViewById(R.id.tv_edit_text);
		houseNameLayout=(LinearLayout) rootView.findViewById(R.id.llyt_house_name);
		unitTypeOne = (RadioButton) rootView.findViewById(R.id.rbtn_one);
		unitTypeTwo = (RadioButton) rootView.findViewById(R.id.rbtn_two);
		unitTypeThree= (RadioButton) rootView.findViewById(R.id.rbtn_three);
		unitTypeFour = (RadioButton) rootView.findViewById(R.id.rbtn_four);
		houseTypeMoreFloor = (RadioButton) rootView.findViewById(R.id.rbtn_more_floor);
		houseTypeHighFloor = (RadioButton) rootView.findViewById(R.id.rbtn_high_floor);
		houseTypeVilla= (RadioButton) rootView.findViewById(R.id.rbtn_villa);
		priceEdit = (EditText) rootView.findViewById(R.id.edt_house_price);
		squareMeterEdit = (EditText) rootView.findViewById(R.id.edt_house_square_meter);
		floorEdit= (EditText) rootView.findViewById(R.id.edt_floor);
		totalFloorEdit = (EditText) rootView.findViewById(R.id.edt_total_floor);
		projectNameText = (FontTextView) rootView.findViewById(R.id.tv_house_name);

		decorationOrdinary = (RadioButton) rootView.findViewById(R.id.rbtn_ordinary);
		decorationMedium = (RadioButton) rootView.findViewById(R.id.rbtn_medium);
		decorationLuxurious= (RadioButton) rootView.findViewById(R.id.rbtn_luxurious);
		decorationNotFitment= (RadioButton) rootView.findViewById(R.id.rbtn_not_fitment);
		decorationDelicacy = (RadioButton) rootView.findViewById(R.id.rbtn_delicacy);

		directionEast = (RadioButton) rootView.findViewById(R.id.rbtn_east);
		directionWest = (RadioButton) rootView.findViewById(R.id.rbtn_west);
		directionSouth= (RadioButton) rootView.findViewById(R.id.rbtn_south);
		directionNorth= (RadioButton) rootView.findViewById(R.id.rbtn_north);

		directionEastSouth = (RadioButton) rootView.findViewById(R.id.rbtn_east_south);
		directionWestSouth = (RadioButton) rootView.findViewById(R.id.rbtn_west_south);
		directionEastNorth= (RadioButton) rootView.findViewById(R.id.rbtn_east_north);
		directionWestNorth= (RadioButton) rootView.findViewById(R.id.rbtn_west_north);
		
		directionSouthToNorth = (RadioButton) rootView.findViewById(R.id.rbtn_south_to_north);
		directionEastToWest = (RadioButton) rootView.findViewById(R.id.rbtn_east_to_west);
		
		featureMetro = (CheckBox) rootView.findViewById(R.id.chk_metro);
		featureDegree = (CheckBox) rootView.findViewById(R.id.chk_degree);
		featureGive = (CheckBox) rootView.findViewById(R.id.chk_give);
		featureHandbag= (CheckBox) rootView.findViewById(R.id.chk_handbag);
		
		featureGarden = (CheckBox) rootView.findViewById(R.id.chk_garden);
		featureSwimmingPool = (CheckBox) rootView.findViewById(R.id.chk_swimmingPool);
		featureNearGarden= (CheckBox) rootView.findViewById(R.id.chk_near_garden);
		featureSeascape= (CheckBox) rootView.findViewById(R.id.chk_seascape);

		featureSingleHome = (CheckBox) rootView.findViewById(R.id.chk_single_home);
		featureKey = (CheckBox) rootView.findViewById(R.id.chk_key);
		featureQuietness= (CheckBox) rootView.findViewById(R.id.chk_quietness);
		featureFrontage= (CheckBox) rootView.findViewById(R.id.chk_frontage);

		featureNotLoan = (CheckBox) rootView.findViewById(R.id.chk_not_loan);
		featurePermitFor2Years = (CheckBox) rootView.findViewById(R.id.chk_permit_for_2_years);
		featureRedBookInHand= (CheckBox) rootView.findViewById(R.id.chk_red_book_in_hand);
		featureTheOnly= (CheckBox) rootView.findViewById(R.id.chk_the_only);

		//单选功能
		houseNameLayout.setOnClickListener(featureClickListener);
		// The listener fields are set in field initializers, which run when the fragment is
		// constructed, so they are not null by the time this runs.
		unitTypeOne.setOnCheckedChangeListener(radioChangeListener);
		unitTypeTwo.setOnCheckedChangeListener(radioChangeListener);
		unitTypeThree.setOnCheckedChangeListener(radioChangeListener);
		unitTypeFour.setOnCheckedChangeListener(radioChangeListener);

		houseTypeMoreFloor.setOnCheckedChangeListener(radioChangeListener);
		houseTypeHighFloor.setOnCheckedChangeListener(radioChangeListener);
		houseTypeVilla.setOnCheckedChangeListener(radioChangeListener);
		// Decoration and direction share one listener, which tells the two groups apart by
		// checking which button fired.
		decorationOrdinary.setOnCheckedChangeListener(decorationDirectionListener);
		decorationMedium.setOnCheckedChangeListener(decorationDirectionListener);
		decorationLuxurious.setOnCheckedChangeListener(decorationDirectionListener);
		decorationNotFitment.setOnCheckedChangeListener(decorationDirectionListener);
		decorationDelicacy.setOnCheckedChangeListener(decorationDirectionListener);

		directionEast.setOnCheckedChangeListener(decorationDirectionListener);
		directionWest.setOnCheckedChangeListener(decorationDirectionListener);
		directionSouth.setOnCheckedChangeListener(decorationDirectionListener);
		directionNorth.setOnCheckedChangeListener(decorationDirectionListener);
		directionEastSouth.setOnCheckedChangeListener(decorationDirectionListener);
		directionWestSouth.setOnCheckedChangeListener(decorationDirectionListener);
		directionEastNorth.setOnCheckedChangeListener(decorationDirectionListener);
		directionWestNorth.setOnCheckedChangeListener(decorationDirectionListener);
		directionSouthToNorth.setOnCheckedChangeListener(decorationDirectionListener);
		directionEastToWest.setOnCheckedChangeListener(decorationDirectionListener);

		//多选功能
		featureMetro.setOnClickListener(featureClickListener);
		featureDegree.setOnClickListener(featureClickListener);
		featureGive.setOnClickListener(featureClickListener);
		featureHandbag.setOnClickListener(featureClickListener);

		featureGarden.setOnClickListener(featureClickListener);
		featureSwimmingPool.setOnClickListener(featureClickListener);
		featureNearGarden.setOnClickListener(featureClickListener);
		featureSeascape.setOnClickListener(featureClickListener);

		featureSingleHome.setOnClickListener(featureClickListener);
		featureKey.setOnClickListener(featureClickListener);
		featureQuietness.setOnClickListener(featureClickListener);
		featureFrontage.setOnClickListener(featureClickListener);

		featureNotLoan.setOnClickListener(featureClickListener);
		featurePermitFor2Years.setOnClickListener(featureClickListener);
		featureRedBookInHand.setOnClickListener(featureClickListener);
		featureTheOnly.setOnClickListener(featureClickListener);

		// Each watcher gets the fragment itself, so it can read its own field and show a toast in
		// the fragment's activity.
		priceEdit.addTextChangedListener(new PriceWatcher(this));
		squareMeterEdit.addTextChangedListener(new SquareMeterWatcher(this));
		floorEdit.addTextChangedListener(new FloorWatcher(this));
		totalFloorEdit.addTextChangedListener(new TotalFloorWatcher(this));

		// This visibility is only the first setting; if fillFromDetail runs later in onResume, it
		// shows or hides the same row again based on detail's edit info.
		if(!BaseFragmentActivity.addMessage.equals("")){
			editInfoLayout.setVisibility(View.VISIBLE);
			editInfoText.setText(BaseFragmentActivity.addMessage);
		}else{
			editInfoLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Copies each value from detail into its view. Every setChecked and setText here fires the
	 * matching listener or watcher, which writes the same value back into detail and unchecks the
	 * other buttons of the group.
	 */
	private void fillFromDetail(){
		if(BaseFragmentActivity.detail!= null){
			// A non-empty edit info replaces any addMessage text shown by initViews, with a prefix
			// added; an empty one hides the row.
			if(!BaseFragmentActivity.detail.getEditInfo().equals("")){
				editInfoLayout.setVisibility(View.VISIBLE);
				editInfoText.setText("客服提示：" + BaseFragmentActivity.detail.getEditInfo());
			}else{
				editInfoLayout.setVisibility(View.GONE);
			}
			if(!BaseFragmentActivity.detail.getProjectName().equals("")) {
				projectNameText.setText(BaseFragmentActivity.detail.getAreaName() + " " + BaseFragmentActivity.detail.getPqName()
						+ " " + BaseFragmentActivity.detail.getProjectName());
			}
			// A negative price leaves the field as it is. Setting the text runs PriceWatcher,
			// which parses the formatted text and stores the result as the price.
			if(BaseFragmentActivity.detail.getPrice() >=0){
				priceEdit.setText(StringUtil.formatPrice(BaseFragmentActivity.detail.getPrice()));
			}
			// A code outside 1 to 4 checks nothing, and the buttons keep their current state.
			if(BaseFragmentActivity.detail.getUnitType()==1){
				unitTypeOne.setChecked(true);
			}else if(BaseFragmentActivity.detail.getUnitType()==2){
				unitTypeTwo.setChecked(true);
			}else if(BaseFragmentActivity.detail.getUnitType()==3){
				unitTypeThree.setChecked(true);
			}else if(BaseFragmentActivity.detail.getUnitType()==4){
				unitTypeFour.setChecked(true);
			}
			if(BaseFragmentActivity.detail.getHouseType()==1){
				houseTypeMoreFloor.setChecked(true);
			}else if(BaseFragmentActivity.detail.getHouseType()==2){
				houseTypeHighFloor.setChecked(true);
			}else if(BaseFragmentActivity.detail.getHouseType()==3){
				houseTypeVilla.setChecked(true);
			}
			// The area goes through the same formatter as the price, and SquareMeterWatcher then
			// parses it back into detail.
			if(BaseFragmentActivity.detail.getBuildingArea() >= 0 ){
				squareMeterEdit.setText(StringUtil.formatPrice(BaseFragmentActivity.detail.getBuildingArea()));
			}
			// Integers are written with +"" concatenation; FloorWatcher parses them back with
			// Integer.parseInt.
			if(BaseFragmentActivity.detail.getFloorNum()>=0){
				floorEdit.setText(BaseFragmentActivity.detail.getFloorNum()+"");
			}
			if(BaseFragmentActivity.detail.getTotalFloor()>=0){
				totalFloorEdit.setText(BaseFragmentActivity.detail.getTotalFloor()+"");
			}
			if(BaseFragmentActivity.detail.getTotalFloor()>=0 ){
				totalFloorEdit.setText(BaseFragmentActivity.detail.getTotalFloor()+"");
			}

			// Codes 1 to 5 match the values returned by the listener's decoration method, so
			// filling and choosing agree on each button.
			if(BaseFragmentActivity.detail.getDecoration()==1){
				decorationOrdinary.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDecoration()==2){
				decorationMedium.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDecoration()==3){
				decorationLuxurious.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDecoration()==4){
				decorationNotFitment.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDecoration()==5){
				decorationDelicacy.setChecked(true);
			}

			// Codes 1 to 10 match the listener's direction method; any other value leaves every
			// direction unchecked.
			if(BaseFragmentActivity.detail.getDirect()==1){
				directionEast.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==2){
				directionWest.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==3){
				directionSouth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==4){
				directionNorth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==5){
				directionEastSouth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==6){
				directionWestSouth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==7){
				directionEastNorth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==8){
				directionWestNorth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==9){
				directionSouthToNorth.setChecked(true);
			}else if(BaseFragmentActivity.detail.getDirect()==10){
				directionEastToWest.setChecked(true);
			}

			// 特色为位掩码，每一位对应一个复选框
			int feaId = BaseFragmentActivity.detail.getFeature();
			// Each test checks one bit. For example, feaId 37 is 32+4+1, so it checks metro, give
			// and handbag. Boxes whose bit is clear are not unchecked here, so they keep their
			// current state.
			if((feaId&1)==1){
				featureMetro.setChecked(true);
			}
			if((feaId&2)==2){
				featureDegree.setChecked(true);
			}
			if((feaId&4)==4){
				featureGive.setChecked(true);
			}
			if((feaId&8)==8){
				// Bit 8 belongs to the permit box and bits 16 and 32 come after it, so the bit
				// order does not follow the order of the fields; HouseNameClickListener uses the
				// same mapping.
				featurePermitFor2Years.setChecked(true);
			}
			if((feaId&16)==16){
				featureRedBookInHand.setChecked(true);
			}
			if((feaId&32)==32){
				featureHandbag.setChecked(true);
			}
			if((feaId&64)==64){
				featureGarden.setChecked(true);
			}
			if((feaId&128)==128){
				featureSwimmingPool.setChecked(true);
			}
			if((feaId&256)==256){
				featureNearGarden.setChecked(true);
			}
			if((feaId&512)==512){
				featureSeascape.setChecked(true);
			}
			if((feaId&1024)==1024){
				featureSingleHome.setChecked(true);
			}
			if((feaId&2048)==2048){
				featureKey.setChecked(true);
			}
			if((feaId&4096)==4096){
				featureQuietness.setChecked(true);
			}
			if((feaId&8192)==8192){
				featureFrontage.setChecked(true);
			}
			if((feaId&16384)==16384){
				featureNotLoan.setChecked(true);
			}
			if((feaId&32768)==32768){
				featureTheOnly.setChecked(true);
			}
		}
	}

	/**
	 * Unchecks the button that was just chosen as well; DecorationDirectionCheckListener checks it
	 * again right after calling this.
	 */
	final void clearDecoration(){
		decorationOrdinary.setChecked(false);
		decorationMedium.setChecked(false);
		decorationLuxurious.setChecked(false);
		decorationNotFitment.setChecked(false);
		decorationDelicacy.setChecked(false);
	}

	/**
	 * Unchecks all ten direction buttons, including the one being chosen, which the listener then
	 * checks again.
	 */
	final void clearDirection(){
		directionEast.setChecked(false);
		directionWest.setChecked(false);
		directionSouth.setChecked(false);
		directionNorth.setChecked(false);
		directionEastSouth.setChecked(false);
		directionWestSouth.setChecked(false);
		directionEastNorth.setChecked(false);
		directionWestNorth.setChecked(false);
		directionSouthToNorth.setChecked(false);
		directionEastToWest.setChecked(false);
	}

	/**
	 * Handles unit type and house type. It only reacts to a button becoming checked.
	 */
	private CompoundButton.OnCheckedChangeListener radioChangeListener = new HouseTypeCheckListener(this);

	/**
	 * Shared by the house name row and all sixteen feature boxes; onClick tells them apart by id
	 * and by reference.
	 */
	private View.OnClickListener featureClickListener = new HouseNameClickListener(this);

	//房间装修、朝向的单选按钮设置
	private CompoundButton.OnCheckedChangeListener decorationDirectionListener = new DecorationDirectionCheckListener(this);



    /** At most 7 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class PriceWatcher implements TextWatcher {
        /**
         * Gives the static nested class access to the fragment's priceEdit and activity.
         */
        private final KnockHouseSourceAddStep1Fragment fragment;

        PriceWatcher(KnockHouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Reads the field's own text instead of s. Text longer than the cap is cut back, and
         * otherwise the parsed value goes into detail.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = fragment.priceEdit.getText().toString();
            // For example, typing an eighth digit into 1234567 makes the length 8: a toast is
            // shown and the text is cut back to 1234567.
            if (text.length() > 7) {
                ToastUtil.show(fragment.getActivity(), "价格不能大于7位数！");
                // setText fires this watcher again with the shorter text, and that nested call
                // takes the else branch and stores the value.
                fragment.priceEdit.setText(text.substring(0, 7));
                // Moves the cursor to the end of the shortened text.
                fragment.priceEdit.setSelection(fragment.priceEdit.getText().toString().length());
            } else {
                double value;
                try {
                    // An empty field stores 0.0, and text Double.parseDouble rejects, such as a
                    // lone ".", also stores 0.0.
                    value = text.equals("") ? 0.0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    value = 0.0;
                }
                BaseFragmentActivity.detail.setPrice(value);
            }
        }
    }

    /** At most 6 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class SquareMeterWatcher implements TextWatcher {
        private final KnockHouseSourceAddStep1Fragment fragment;

        SquareMeterWatcher(KnockHouseSourceAddStep1Fragment fragment) {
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
            String text = fragment.squareMeterEdit.getText().toString();
            // The cap is 6 characters, so typing 1234567 leaves 123456; the nested setText call
            // then stores 123456.0 as the building area.
            if (text.length() > 6) {
                ToastUtil.show(fragment.getActivity(), "面积不能大于6位数！");
                fragment.squareMeterEdit.setText(text.substring(0, 6));
                fragment.squareMeterEdit.setSelection(fragment.squareMeterEdit.getText().toString().length());
            } else {
                double value;
                try {
                    value = text.equals("") ? 0.0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    value = 0.0;
                }
                BaseFragmentActivity.detail.setBuildingArea(value);
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class FloorWatcher implements TextWatcher {
        private final KnockHouseSourceAddStep1Fragment fragment;

        FloorWatcher(KnockHouseSourceAddStep1Fragment fragment) {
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
            String text = fragment.floorEdit.getText().toString();
            // The cap is 3 characters, so 1234 is cut back to 123.
            if (text.length() > 3) {
                ToastUtil.show(fragment.getActivity(), "楼层不能大于3位数！");
                fragment.floorEdit.setText(text.substring(0, 3));
                fragment.floorEdit.setSelection(fragment.floorEdit.getText().toString().length());
            } else {
                int value;
                try {
                    // Integer.parseInt rejects text with a decimal point, so "1.5" stores floor 0.
                    value = text.equals("") ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                BaseFragmentActivity.detail.setFloorNum(value);
            }
        }
    }

    /** At most 3 characters; a longer text is cut back, otherwise the value goes to the shared detail. */
    static class TotalFloorWatcher implements TextWatcher {
        private final KnockHouseSourceAddStep1Fragment fragment;

        TotalFloorWatcher(KnockHouseSourceAddStep1Fragment fragment) {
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
            String text = fragment.totalFloorEdit.getText().toString();
            // The same 3 character cap as the floor field; the nested setText call stores the cut
            // value as the total floor.
            if (text.length() > 3) {
                ToastUtil.show(fragment.getActivity(), "总楼层不能大于3位数！");
                fragment.totalFloorEdit.setText(text.substring(0, 3));
                fragment.totalFloorEdit.setSelection(fragment.totalFloorEdit.getText().toString().length());
            } else {
                int value;
                try {
                    // Empty or non-integer text stores 0 as the total floor.
                    value = text.equals("") ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                BaseFragmentActivity.detail.setTotalFloor(value);
            }
        }
    }

    /** Unit type (1 to 4) and house type (more floors 1, high floor 2, villa 3): one checked per group. */
    static class HouseTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Gives the static class access to the fragment's radio buttons.
         */
        private final KnockHouseSourceAddStep1Fragment fragment;

        HouseTypeCheckListener(KnockHouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Clearing a sibling calls back with isChecked false; only the checked one writes.
            if (!isChecked) {
                return;
            }
            // Each branch unchecks only the other buttons in its own group, so one unit type and
            // one house type can be checked together. The unit type is stored as 1 to 4 and the
            // house type as 1 to 3.
            if (buttonView == fragment.unitTypeOne) {
                fragment.unitTypeTwo.setChecked(false);
                fragment.unitTypeThree.setChecked(false);
                fragment.unitTypeFour.setChecked(false);
                BaseFragmentActivity.detail.setUnitType(1);
            } else if (buttonView == fragment.unitTypeTwo) {
                fragment.unitTypeOne.setChecked(false);
                fragment.unitTypeThree.setChecked(false);
                fragment.unitTypeFour.setChecked(false);
                BaseFragmentActivity.detail.setUnitType(2);
            } else if (buttonView == fragment.unitTypeThree) {
                fragment.unitTypeOne.setChecked(false);
                fragment.unitTypeTwo.setChecked(false);
                fragment.unitTypeFour.setChecked(false);
                BaseFragmentActivity.detail.setUnitType(3);
            } else if (buttonView == fragment.unitTypeFour) {
                fragment.unitTypeOne.setChecked(false);
                fragment.unitTypeTwo.setChecked(false);
                fragment.unitTypeThree.setChecked(false);
                BaseFragmentActivity.detail.setUnitType(4);
            } else if (buttonView == fragment.houseTypeMoreFloor) {
                fragment.houseTypeHighFloor.setChecked(false);
                fragment.houseTypeVilla.setChecked(false);
                BaseFragmentActivity.detail.setHouseType(1);
            } else if (buttonView == fragment.houseTypeHighFloor) {
                fragment.houseTypeMoreFloor.setChecked(false);
                fragment.houseTypeVilla.setChecked(false);
                BaseFragmentActivity.detail.setHouseType(2);
            } else if (buttonView == fragment.houseTypeVilla) {
                fragment.houseTypeMoreFloor.setChecked(false);
                fragment.houseTypeHighFloor.setChecked(false);
                BaseFragmentActivity.detail.setHouseType(3);
            }
        }
    }

    /** The house name row opens the project choice; each feature box sets or clears its bit. */
    static class HouseNameClickListener implements View.OnClickListener {
        private final KnockHouseSourceAddStep1Fragment fragment;

        HouseNameClickListener(KnockHouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The row has an id in the layout, so it is matched by id; the feature boxes are
            // matched by reference below.
            if (v.getId() == R.id.llyt_house_name) {
                ActivityNavigator.startSelectArea(fragment.getActivity(), 4, fragment.getString(R.string.select_house_name));
                return;
            }
            // The bit values match the tests in fillFromDetail; changing one side without the
            // other would mix up the stored features.
            int bit;
            if (v == fragment.featureMetro) {
                bit = 1;
            } else if (v == fragment.featureDegree) {
                bit = 2;
            } else if (v == fragment.featureGive) {
                bit = 4;
            } else if (v == fragment.featurePermitFor2Years) {
                bit = 8;
            } else if (v == fragment.featureRedBookInHand) {
                bit = 16;
            } else if (v == fragment.featureHandbag) {
                bit = 32;
            } else if (v == fragment.featureGarden) {
                bit = 64;
            } else if (v == fragment.featureSwimmingPool) {
                bit = 128;
            } else if (v == fragment.featureNearGarden) {
                bit = 256;
            } else if (v == fragment.featureSeascape) {
                bit = 512;
            } else if (v == fragment.featureSingleHome) {
                bit = 1024;
            } else if (v == fragment.featureKey) {
                bit = 2048;
            } else if (v == fragment.featureQuietness) {
                bit = 4096;
            } else if (v == fragment.featureFrontage) {
                bit = 8192;
            } else if (v == fragment.featureNotLoan) {
                bit = 16384;
            } else if (v == fragment.featureTheOnly) {
                bit = 32768;
            } else {
                // Any other view leaves the feature value unchanged.
                return;
            }
            // Reads the current mask, changes one bit and writes the result back, so the other
            // features are kept. For example, 33 with handbag unchecked gives 33 & ~32 = 1.
            int feature = BaseFragmentActivity.detail.getFeature();
            // A CheckBox toggles its state before calling its click listener, so isChecked already
            // gives the new state.
            if (((CheckBox) v).isChecked()) {
                feature |= bit;
            } else {
                feature &= ~bit;
            }
            BaseFragmentActivity.detail.setFeature(feature);
        }
    }

    /** Decoration (1 to 5) and direction (1 to 10): checking one clears its group and stores its code. */
    static class DecorationDirectionCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Gives the static class access to the fragment's buttons and its clear methods.
         */
        private final KnockHouseSourceAddStep1Fragment fragment;

        DecorationDirectionCheckListener(KnockHouseSourceAddStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks done by clearDecoration or clearDirection come back here with isChecked
            // false and return at once.
            if (!isChecked) {
                return;
            }
            // A result of 0 means the button is not a decoration button, so the code moves on to
            // the direction check.
            int value = decoration(buttonView);
            if (value > 0) {
                // Because this runs inside this button's own callback, CompoundButton does not
                // call back again when the button is unchecked and checked again here, so the
                // sequence ends after one pass.
                fragment.clearDecoration();
                buttonView.setChecked(true);
                BaseFragmentActivity.detail.setDecoration(value);
                return;
            }
                // After the decoration check this button can only be a direction button; a 0 here
                // means neither, and nothing is stored.
                value = direction(buttonView);
            if (value > 0) {
                fragment.clearDirection();
                buttonView.setChecked(true);
                BaseFragmentActivity.detail.setDirect(value);
            }
        }

        /**
         * Maps a button to its decoration code, 1 to 5, or 0 if it is not a decoration button.
         * fillFromDetail uses the same codes.
         */
        private int decoration(CompoundButton buttonView) {
            int value = 0;
            if (buttonView == fragment.decorationOrdinary) {
                value = 1;
            } else if (buttonView == fragment.decorationMedium) {
                value = 2;
            } else if (buttonView == fragment.decorationLuxurious) {
                value = 3;
            } else if (buttonView == fragment.decorationNotFitment) {
                value = 4;
            } else if (buttonView == fragment.decorationDelicacy) {
                value = 5;
            }
            return value;
        }

        /**
         * Maps a button to its direction code, 1 to 10, or 0 if it is not a direction button.
         * fillFromDetail uses the same codes.
         */
        private int direction(CompoundButton buttonView) {
            int value = 0;
            if (buttonView == fragment.directionEast) {
                value = 1;
            } else if (buttonView == fragment.directionWest) {
                value = 2;
            } else if (buttonView == fragment.directionSouth) {
                value = 3;
            } else if (buttonView == fragment.directionNorth) {
                value = 4;
            } else if (buttonView == fragment.directionEastSouth) {
                value = 5;
            } else if (buttonView == fragment.directionWestSouth) {
                value = 6;
            } else if (buttonView == fragment.directionEastNorth) {
                value = 7;
            } else if (buttonView == fragment.directionWestNorth) {
                value = 8;
            } else if (buttonView == fragment.directionSouthToNorth) {
                value = 9;
            } else if (buttonView == fragment.directionEastToWest) {
                value = 10;
            }
            return value;
        }
    }
}
