/*
 * Submits a new title and description as request 1802 for the listing given by the SourceId intent
 * extra, after local checks on length, emptiness and web addresses. A loading dialog covers the
 * request. A 200 reply shows a toast, sends a broadcast with action action_post_rent_housessource
 * and extra result 11, and finishes. Any other reply shows the server Message as a toast and keeps
 * the form open.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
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
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

public class ChangedToRentMatchHouseActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	private EditText edt_title;
	private EditText edt_description;
	private Button btn_submit;
	private int sourceId;
	boolean isChangeSuccess=false;
	MessageTipDialog messageDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changed_to_rent_match_house);
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		tv_action.setVisibility(View.GONE);
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_description = (EditText) findViewById(R.id.edt_description);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		imgbtn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_title.setText(getString(R.string.house_changed_to_match));
		// Falls back to 0 when the extra is missing, and that 0 is sent as SourceId.
		sourceId = getIntent().getIntExtra("SourceId", 0);
		initMsgDialog();
	}

	private void initMsgDialog() {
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
			// The screen finishes with result 11 only when isChangeSuccess is true. Otherwise the
			// dialog just closes.
			messageDialog.dismiss();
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
			String title=edt_title.getText().toString();
			String desc=edt_description.getText().toString();
			// A whitespace-only title is not empty to TextUtils.isEmpty, so two spaces pass. A
			// title of 1 or 31 characters is rejected.
			if (TextUtils.isEmpty(title) || title.length()<2 || title.length()>30) {
				ToastUtil.show(this, "标题字数为2-30个!");			
				return;
			}
			if (TextUtils.isEmpty(desc)) {
				ToastUtil.show(this, "请输入房源描述!");
				return;
			}
			// These checks ignore case.
			String lowerDesc = desc.toLowerCase(Locale.ROOT);
			// For example, "HTTP:" in the text lowers to "http:", so the description is rejected
			// before any request is made.
			if (lowerDesc.contains("http:") || lowerDesc.contains("https:") || lowerDesc.contains("www.") 
					|| lowerDesc.contains(".com")
					|| desc.contains("HTTP:") || desc.contains("WWW.") 
					|| desc.contains(".COM")) {
				ToastUtil.show(this, "房源描述不能包含网址!");
				return;
			}
			LogUtil.debug("DEV", "### sourceId : "+sourceId);
			LogUtil.debug("DEV", "### title : "+title);
			LogUtil.debug("DEV", "### desc : "+desc);
			HashMap<String, Object> params =new HashMap<String, Object>();
			params.put("SourceId", sourceId);
			params.put("Title", title);
			params.put("Desc", desc);
			// Shown here and closed in both onComplete and onException, so either a reply or an
			// exception removes it.
			createLoadingDialog(this,"正在转速配…");
			ApiClient.request(this, 1802, params, new RequestListener() {
				@Override
				public void onCancel() {
				
				}

				@Override
				public void onComplete(String result, int requestId) {
					Gson gson = new Gson();
					Type type = new TypeToken<JsonResponse<SourceDetailEntity, String>>() {
					}.getType();
					// Closed before parsing, so the dialog is already gone if fromJson throws on a
					// malformed reply.
					cancleLoadingDialog();
					// Only StatsCode and Message are read. The SourceDetailEntity payload is not
					// used in this handler.
					JsonResponse<SourceDetailEntity, String> resultData = (JsonResponse<SourceDetailEntity, String>) gson.fromJson(result, type);
					if (resultData.StatsCode == 200) {
						ToastUtil.show(ChangedToRentMatchHouseActivity.this, "转换成功");
						Intent intent=new Intent();
						// Any receiver registered for this action gets 11 under the "result"
						// extra. This screen then finishes without setting a result code of its
						// own.
						intent.setAction("action_post_rent_housessource");
						intent.putExtra("result", 11);
						sendBroadcast(intent);
						finish();
					} else {
						ToastUtil.show(ChangedToRentMatchHouseActivity.this, resultData.Message);
					}
				}

				@Override
				public void onException(BaseException exception, int requestId) {
					// The exception's toString text is shown directly as the toast message.
					ToastUtil.show(ChangedToRentMatchHouseActivity.this, exception.toString());
					cancleLoadingDialog();
				}

				@Override
				public void onCache(String result, int requestId) {

				}
			}, false);
		}
	}	
}
