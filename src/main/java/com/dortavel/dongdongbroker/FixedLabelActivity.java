/*
 * Lets the user choose at most one label from each label group sent by the server and returns the
 * choices to the caller. On creation it shows a loading dialog and requests the groups with
 * request code 936. A successful response is parsed into listLable, and InitLayout builds a title,
 * a divider and a wrapping row of checkable labels for each group. All boxes in a group share one
 * listener, which is registered under the group name and keeps the choice single by storing it in
 * the group's ContentText. The confirm action joins the non-empty choices with commas and returns
 * them in the "LabelData" extra.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.DongCircleLabelEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LineWrapLayout;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FixedLabelActivity extends BaseActivity {
	private final static String TAG="FixedLabelActivity";
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	private LinearLayout llyt_content;
	/**
	 * Both maps are keyed by group name, so a later group with the same name replaces the earlier
	 * entry.
	 */
	public HashMap<String, List<CheckBox>> mapCheckBox=new HashMap<String, List<CheckBox>>();
	public HashMap<String, LableOnCheckChangeListener> mapOnCheckedChangeListener=new HashMap<String, LableOnCheckChangeListener>(); 
	List<DongCircleLabelEntity> listLable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixed_label);
		initUI();
		initData();
		// Asks for label type 0, sent as the "LabelType" parameter.
		GetLable(0);
	}
	void initUI(){
		imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
		tv_title=(FontTextView) findViewById(R.id.tv_title);
		tv_action=(FontTextView) findViewById(R.id.tv_action);
		llyt_content=(LinearLayout) findViewById(R.id.llyt_content);
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		listLable=new ArrayList<DongCircleLabelEntity>();
	}
	void initData(){
		tv_title.setText(getResources().getString(R.string.fixed_label));
		tv_action.setText(getResources().getString(R.string.sure));
		tv_action.setVisibility(View.VISIBLE);
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_action:
				String str="";
				// Each group adds ",<choice>" when it has one, so choices "A", "" and "B" build
				// ",A,B", and trimming the first character gives "A,B".
				for (int i = 0; i < listLable.size(); i++) {
					if (!StringUtil.isEmpty(listLable.get(i).ContentText)) {
						str+=","+listLable.get(i).ContentText;
					}
				}
				if(!str.equals("")){
					str=str.substring(1,str.length());
				}
				// With no choice in any group, the screen closes without setting a result.
				if (StringUtil.isEmpty(str)) {
					finish();
				}else{
				Intent i = new Intent();
				i.putExtra("LabelData", str);
				setResult(Activity.RESULT_OK, i);
				finish();
				}
				break;
			case R.id.imgbtn_back:
				finish();
				break;
			}
		}
	};
	private void GetLable(int type) {
		createLoadingDialog(this, "加载中...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("LabelType", type);
		// The request code 936 is passed back to the listener, which uses it to route the response
		// to ParseLable.
		ApiClient.request(this, 936, params, listener, false);
	}

	private RequestListener listener = new RequestListener() {
		@Override
		public void onException(BaseException e, int requestCode) {
			LogUtil.e(TAG + "_onException", e.getMessage());
			// The loading dialog is dismissed here only for request 936, but the network error
			// handler runs for every request code.
			switch (requestCode) {
			case 936:
				cancleLoadingDialog();
				break;
			default:
				break;
			}
			NetworkErrorHandler.handle(FixedLabelActivity.this);
		}

		@Override
		public void onCancel() {
			LogUtil.e(TAG + "_onCancel", "onCancel");
			cancleLoadingDialog();
		}

		@Override
		public void onComplete(String response, int requestCode) {
			LogUtil.e(TAG + "_onComplete", response);
			switch (requestCode) {
			case 936:
				cancleLoadingDialog();
				ParseLable(response);
				break;
			default:
				break;
			}
		}

		@Override
		public void onCache(String response, int requestCode) {
			LogUtil.e(TAG + "onCache", response);
			cancleLoadingDialog();
		}
	};
	final void ParseLable(String response){
		Gson gs=new Gson();
		JsonResponse<List<DongCircleLabelEntity>, String> jsonResponse = gs.fromJson(response, new TypeToken<JsonResponse<List<DongCircleLabelEntity>, String>>() {}.getType());
		// listLable is replaced and the layout built only when StatsCode is 200 and Data is
		// non-null; otherwise a toast is shown and the current list is kept.
		if (jsonResponse.StatsCode == 200) {
			if(jsonResponse.Data!=null){
				listLable=jsonResponse.Data;
				InitLayout();
			}else{
				ToastUtil.show(this,"获取固定标签数据为空");
			}
		}else{
			ToastUtil.show(this, jsonResponse.Message);
		}
	}
	private void InitLayout(){
		// The maps are rebuilt so that listener lookups match the newly parsed groups.
		mapCheckBox.clear();
		mapOnCheckedChangeListener.clear();
		for (int i = 0; i < listLable.size(); i++) {
			//总线性布局
			LinearLayout llGroup=new LinearLayout(this);
			llGroup.setBackgroundColor(getResources().getColor(R.color.white));
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin=DensityUtil.dip2px(this, 5);
			llGroup.setOrientation(LinearLayout.VERTICAL);
			//标签名称
			FontTextView tvLable=new FontTextView(this);
			tvLable.setText(listLable.get(i).LableName);
			tvLable.setTextSize(18);
			tvLable.setTextColor(getResources().getColor(R.color.deep_gray));
			LinearLayout.LayoutParams paramsTvLable=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTvLable.topMargin=DensityUtil.dip2px(this, 10);
			paramsTvLable.bottomMargin=DensityUtil.dip2px(this, 10);
			paramsTvLable.leftMargin=DensityUtil.dip2px(this, 15);
			//长分割线
			ImageView ivLine=new ImageView(this);
			LinearLayout.LayoutParams paramsIvLine=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ivLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_long_line));
			//自动换行布局
			LineWrapLayout wrapLayout=new LineWrapLayout(this);
			// The row height is a fixed 150 pixels and is not converted from dip like the margins
			// are.
			LinearLayout.LayoutParams paramsWrapLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
			
			List<CheckBox> listCheckBoxes=new ArrayList<CheckBox>();
			LableOnCheckChangeListener checkChangeLister=new LableOnCheckChangeListener();
			for (int j = 0; j < listLable.get(i).LableList.size(); j++) {
				CheckBox checkBox=new CheckBox(this);
				checkBox.setText(listLable.get(i).LableList.get(j));
				LinearLayout.LayoutParams checkBoxParams=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				checkBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.rbt_find_house));
				// A transparent button drawable hides the usual check mark, so the checked state
				// shows only through the background drawable and the text color list.
				checkBox.setButtonDrawable(new ColorDrawable(0));
				checkBox.setTextColor(getResources().getColorStateList(R.color.rbt_text_find_house));
				checkBox.setGravity(Gravity.CENTER);
				// A single-character label gets 15dp of side padding instead of 10dp, which gives
				// short labels a wider chip.
				if (listLable.get(i).LableList.get(j).length()==1) {
					checkBox.setPadding(DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 15), 0);
				}else{
					checkBox.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
				}
				wrapLayout.addView(checkBox, checkBoxParams);
				// Every box in this group gets the same listener instance, and onCheckedChanged
				// relies on that identity to find the group.
				checkBox.setOnCheckedChangeListener(checkChangeLister);
				listCheckBoxes.add(checkBox);
			}
			mapCheckBox.put(listLable.get(i).LableName, listCheckBoxes);
			mapOnCheckedChangeListener.put(listLable.get(i).LableName, checkChangeLister);
			llGroup.addView(tvLable,paramsTvLable);
			llGroup.addView(ivLine,paramsIvLine);
			llGroup.addView(wrapLayout, paramsWrapLayout);
			llyt_content.addView(llGroup, params);
		}
	}
	public class LableOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean ischeck) {
			// Finds the group that owns this listener by comparing its registered listener with
			// this instance.
			for (int i = 0; i < listLable.size(); i++) {
				LableOnCheckChangeListener checkListner=mapOnCheckedChangeListener.get(listLable.get(i).LableName);
				if (checkListner!=null&&checkListner==this) {
					// Re-applies the state the box already has, which CompoundButton ignores, so
					// no extra callback fires.
					btnView.setChecked(ischeck);
					if (ischeck) {
						// The choice is stored before the other boxes are unchecked. Example: "A"
						// is chosen and the user taps "B". ContentText becomes "B", and then
						// unchecking "A" calls back with false, but "A" does not equal "B", so the
						// choice stays "B".
						listLable.get(i).ContentText=btnView.getText().toString();
						List<CheckBox> listCheckBoxes=mapCheckBox.get(listLable.get(i).LableName);
						if (listCheckBoxes!=null) {
							for (int j = 0; j < listCheckBoxes.size(); j++) {
								if (btnView!=listCheckBoxes.get(j)) {
									listCheckBoxes.get(j).setChecked(false);
								}
							}
						}
					}else{
						// Unchecking the currently chosen box clears the group's choice, while
						// unchecking any other box leaves it unchanged.
						if (btnView.getText().toString().equals(listLable.get(i).ContentText)) {
							listLable.get(i).ContentText="";
						}
					}
				}
			}
		}
		
	}
}
