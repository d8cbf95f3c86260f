/*
 * Screen for editing the user's nickname in one group. The current nickname and GroupId arrive as
 * intent extras. Typing is capped by a weighted length, where ASCII characters count 1 and others
 * count 2, up to MAX_LENGTH. Save trims the text, checks its plain char count and sends it through
 * GroupUserApi.updateNick; on success the new nickname goes back to the caller as a RESULT_OK
 * extra and the screen closes. The save button stays disabled while a request is in flight.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;

public class EditGroupNicknameActivity extends BaseActivity {
	private static final String TAG = "EditGroupNicknameActivity";

	private static final int MAX_LENGTH = 24;// 群昵称限制

	EditText et_nickname;
	ImageButton imgbtn_nickname_clear;
	String nickname;
	private int GroupId;
	private ImageButton imgbtn_back;

	private FontTextView tv_title;
	FontTextView tv_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_group_nickname);
		if (getIntent().getExtras() != null) {
			nickname = getIntent().getExtras().getString("NickName");
			// GroupId defaults to 0 if the extra is missing.
			GroupId = getIntent().getExtras().getInt("GroupId");
		}
		InitUI();
		InitData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen closes whenever it resumes while BrokerHelper reports no token.
		if (!BrokerHelper.hasToken(this)) {
			finish();
		}
	}

	private void InitUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		imgbtn_nickname_clear = (ImageButton) findViewById(R.id.imgbtn_nickname_clear);
		et_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					imgbtn_nickname_clear.setVisibility(View.VISIBLE);
					String temp = et_nickname.getText().toString();
					// This is the index of the last character, so an over-limit edit drops the
					// final character, not the one at the cursor.
					int selectionStart = s.length() - 1;
					int length = calcStringLength(temp);
					LogUtils.logVerbose(TAG, "length:" + length);

					if (length > MAX_LENGTH) {
						// Deleting here calls afterTextChanged again, so an over-long paste is
						// trimmed one character per call until it fits; for example, 12 non-ASCII
						// chars weigh 24 and stay, while a 13th brings the weight to 26 and is
						// removed.
						s.delete(selectionStart, selectionStart + 1);
					}
				} else {
					imgbtn_nickname_clear.setVisibility(View.GONE);
				}
			}
		});
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		imgbtn_nickname_clear.setOnClickListener(clickListener);
	}

	/**
	 * Gives the weighted length; for example, "ab群" is 1 + 1 + 2 = 4, and null gives 0.
	 */
	public int calcStringLength(String str) {
		if (str == null)
			return 0;

		int result = 0;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (isLetter(chars[i])) // ASCII 字符占一个长度
				result++;
			else result += 2; // 双字节字符
		}
		return result;
	}

	public boolean isLetter(char ch) { // 是否为 ASCII 字符
		// char is unsigned, so ch / 128 is 0 exactly for values 0 to 127, the ASCII range.
		return ch / 128 == 0;
	}

	private void InitData() {
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText("保存");
		et_nickname.setText(nickname);
		// Puts the cursor after the prefilled nickname.
		et_nickname.setSelection(et_nickname.getText().length());
		tv_title.setText("修改群昵称");
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;

			case R.id.imgbtn_nickname_clear:
				et_nickname.setText("");
				break;

			case R.id.tv_action:
				nickname = et_nickname.getText().toString().trim();
				// This check uses the trimmed char count, not the weighted length the watcher
				// enforces.
				if (nickname.length() < 1 || nickname.length() > MAX_LENGTH) {
					ActivityNavigator.showToast(EditGroupNicknameActivity.this,
							getText(R.string.please_input_group_nickname).toString());
					return;
				}
				// The button is disabled to block repeat taps; onNext, onError and onCancel
				// re-enable it unless the activity is already invalid.
				tv_action.setEnabled(false);
				UpdateNickname();
				break;
			}
		}
	};

	final void UpdateNickname() {
		GroupUserApi.updateNick(GroupId, nickname, new StringObserver() {
			@Override
			public void onNext(String result) {
				if (LifecycleUtils.isActivityInvalid(EditGroupNicknameActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				JsonResponse jsonResponse = gson.fromJson(result, new TypeToken<JsonResponse<Object, Object>>() {
				}.getType());
				// The server's Message is shown on both success and failure.
				if (jsonResponse.StatsCode == 200) {
					ActivityNavigator.showToast(EditGroupNicknameActivity.this, jsonResponse.Message);
					Intent intent = new Intent();
					intent.putExtra("NickName", nickname);
					// The caller gets the saved nickname under the same NickName key this screen
					// reads on entry.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ActivityNavigator.showToast(EditGroupNicknameActivity.this, jsonResponse.Message);
				}
				tv_action.setEnabled(true);
			}

			@Override
			public void onError(Throwable throwable) {
				if (LifecycleUtils.isActivityInvalid(EditGroupNicknameActivity.this)) {
					return;
				}
				tv_action.setEnabled(true);
				NetworkUtil.showNetworkError(EditGroupNicknameActivity.this);
			}

			@Override
			public void onCancel() {
				if (LifecycleUtils.isActivityInvalid(EditGroupNicknameActivity.this)) {
					return;
				}
				tv_action.setEnabled(true);
			}
		});
	}
}
