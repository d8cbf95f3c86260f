/*
 * Collects a room number, title and description for the listing whose id arrives as the SourceId
 * intent extra, checks them locally and submits them as request 411. The reply sets
 * isChangeSuccess and the text of one reusable MessageTipDialog. The dialog's button then closes
 * the screen with result code 11 only after a success, so a failed submission leaves the form open
 * for another try.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;
import java.util.Locale;

public class ChangedToMatchHouseActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	private EditText edt_room_num;
	private EditText edt_title;
	private EditText edt_description;
	private Button btn_submit;
	private int sourceId;
	/**
	 * The dialog button reads this to decide whether to finish, and only the 411 reply handler
	 * writes it.
	 */
	boolean isChangeSuccess=false;
	MessageTipDialog messageDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changed_to_match_house);
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		tv_action.setVisibility(View.GONE);
		edt_room_num = (EditText) findViewById(R.id.edt_room_num);
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_description = (EditText) findViewById(R.id.edt_description);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		imgbtn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_title.setText(getString(R.string.house_changed_to_match));
		// Defaults to 0 when the extra is absent, and that 0 is then sent as SourceId.
		sourceId = getIntent().getIntExtra("SourceId", 0);
		initMsgDialog();
	}

	private void initMsgDialog() {
		// Built once with the success text. Each reply sets the message again before the dialog is
		// shown.
		messageDialog = new MessageTipDialog(this, R.style.notitle_dialog, getString(R.string.your_house_has_been_published), "", 
				getString(R.string.I_know), "",
				true);
		messageDialog.setIconResource(R.drawable.ic_attention);
		messageDialog.setListener(mOnSelectListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private MessageTipDialog.MessageTipDialogListener mOnSelectListener=new MessageTipDialog.MessageTipDialogListener() {
		
		@Override
		public void ClickUpBtn() {
			messageDialog.dismiss();
			// After a failure the dialog only closes, so the typed text stays for correction.
			if (isChangeSuccess) {
				setResult(11);
				finish();
			}
		}
		
		@Override
		public void ClickBottomBtn() {
									
		}
	};
	@Override
	public void onClick(View view) {
		if (view == imgbtn_back) {
			finish();
		} else if (view == btn_submit) {
			String roomNum=edt_room_num.getText().toString();
			String title=edt_title.getText().toString();
			String desc=edt_description.getText().toString();
			// TextUtils.isEmpty rejects only null or zero-length text, so a single space passes
			// and is sent untrimmed.
			if (TextUtils.isEmpty(roomNum)) {
				ToastUtil.show(this, "请输入房号!");
				return;
			}
			// Length counts UTF-16 chars. Two characters pass, while one or 31 characters are
			// rejected.
			if (TextUtils.isEmpty(title) || title.length()<2 || title.length()>30) {
				ToastUtil.show(this, "标题字数为2-30个!");			
				return;
			}
			if (TextUtils.isEmpty(desc)) {
				ToastUtil.show(this, "请输入房源描述!");
				return;
			}
			// The text is lower-cased before the checks, so any mix of upper and lower case is
			// rejected.
			String lowerDesc = desc.toLowerCase(Locale.ROOT);
			// Locale.ROOT keeps the lower-casing independent of the device language. For example,
			// "HTTPS:" becomes "https:" and the description is rejected.
			if (lowerDesc.contains("http:") || lowerDesc.contains("https:")
					|| lowerDesc.contains("www.")
					|| lowerDesc.contains(".com")) {
				ToastUtil.show(this, "房源描述不能包含网址!");
				return;
			}
			LogUtil.debug("DEV", "### sourceId : "+sourceId);
			LogUtil.debug("DEV", "### roomNum : "+roomNum);
			LogUtil.debug("DEV", "### title : "+title);
			LogUtil.debug("DEV", "### desc : "+desc);
			HashMap<String, Object> params =new HashMap<String, Object>();
			// Values are sent exactly as typed. Only the lowered copy was used for the checks.
			params.put("SourceId", sourceId);
			params.put("RoomNum", roomNum);
			params.put("Title", title);
			params.put("Desc", desc);
			ApiClient.request(this, 411, params, new RequestListener() {
				@Override
				public void onCancel() {
					LogUtil.error("dongdong", "ChangedToMatchHouseActivity -- TS_CHANGESOURCE onCancel ");
				}

				@Override
				public void onComplete(String result, int requestId) {
					LogUtil.error("dongdong", "ChangedToMatchHouseActivity -- TS_CHANGESOURCE  : "+result);
					JsonResponse<String, String> rst = (JsonResponse<String, String>) new Gson().fromJson(result,
							 new TypeToken<JsonResponse<String, String>>(){}.getType());
					if (rst.StatsCode == 200) {
						LogUtil.error("dongdong", "您的房源已发布，请等待人工审核");	
						isChangeSuccess=true;
						// The message is set again because an earlier failed reply may have
						// replaced it with server text.
						messageDialog.setMessage(getString(R.string.your_house_has_been_published));
						messageDialog.show();
					}else {
						isChangeSuccess=false;
						LogUtil.error("dongdong", "房源发布失败");
						// A null server Message falls back to the local failure string, so the
						// dialog still has text to show.
						if (rst.Message!=null) {
							messageDialog.setMessage(rst.Message);
						}else {
							messageDialog.setMessage(getString(R.string.failed_to_publish_your_house));
						}
						messageDialog.show();
					}
				}

				@Override
				public void onException(BaseException exception, int requestId) {
					LogUtil.error("dongdong", "ChangedToMatchHouseActivity -- TS_CHANGESOURCE : "+exception.toString());
					NetworkErrorHandler.showError(ChangedToMatchHouseActivity.this);
				}
				
				@Override
				public void onCache(String result, int requestId) {

				}
			}, false);
		}
	}	
}
