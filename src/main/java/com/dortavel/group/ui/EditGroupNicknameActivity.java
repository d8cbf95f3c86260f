/*
 * Edits a member's nickname within one group, using NickName and GroupId taken from the Intent
 * extras. The input is filled with the current nickname, and typing is capped at a weighted length
 * of 24, where ASCII characters count 1 and all others count 2. Save trims the text, checks 1–24
 * characters, disables the action and calls editGroupNickname. On success it returns the new
 * nickname with RESULT_OK. onResume closes the screen when UserManager reports no login.
 */
package com.dortavel.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupInviteRequest;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.FontTextView;

import java.lang.reflect.Type;

/**
 * Description: 修改群昵称
 */
public class EditGroupNicknameActivity extends BaseActivity {
    private ImageButton backButton;
    private FontTextView titleText;
    private FontTextView actionText;
    private EditText nicknameInput;
    private ImageButton clearButton;

    private String nickName;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_nickname);
        // Extras are read before populateViews, which puts nickName into the input.
        if (getIntent().getExtras() != null) {
            nickName = getIntent().getExtras().getString("NickName");
            groupId = getIntent().getExtras().getInt("GroupId");
        }
        initViews();
        populateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, not only at creation.
        if (!UserManager.isLoggedIn(this)) {
            finish();
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        clearButton = (ImageButton) findViewById(R.id.imgbtn_nickname_clear);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    String text = nicknameInput.getText().toString();
                    // The last character is removed, whatever position the user typed at. Changing
                    // the Editable fires this watcher again, so trimming repeats until the weight
                    // is 24 or less.
                    int position = editable.length() - 1;
                    int len = countChars(text);
                    Logger.e("EditGroupNicknameActivity", "length:" + len);
                    if (len > 24) {
                        editable.delete(position, position + 1);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgbtn_back:  // 返回
                    finish();
                    break;
                case R.id.imgbtn_nickname_clear:    // 清空
                    nicknameInput.setText("");
                    break;
                case R.id.tv_action:    // 保存
                    nickName = nicknameInput.getText().toString().trim();
                    // This counts plain chars, not weight: 12 Chinese characters weigh 24 and pass
                    // both the typing cap and this check.
                    if (nickName.length() < 1 || nickName.length() > 24) {
                        ToastUtil.showToast(EditGroupNicknameActivity.this, getText(R.string.please_input_group_nickname).toString());
                        return;
                    }
                    // Stays disabled until the response, an error or a cancel re-enables it.
                    actionText.setEnabled(false);
                    submitNickname();
                    break;
            }
        }
    };

    /**
     * Each char counts 1, plus 1 more when it is not single-byte. For example, "ab中" gives 1 + 1 +
     * 2 = 4.
     */
    public int countChars(String input) {
        int cnt = 0;
        if(input != null) {
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                cnt++;
                if(!isSingleByte(chars[i])) {
                    cnt++;
                }
            }
        }

        return cnt;
    }

    public boolean isSingleByte(char ch) {
        // A char is an unsigned value from 0 to 65535, so ch / 128 is 0 only for values 0–127.
        return ch / 128 == 0;
    }

    private void populateViews() {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText("保存");
        nicknameInput.setText(nickName);
        nicknameInput.setSelection(nicknameInput.getText().length());
        titleText.setText("修改群昵称");
    }

    private void submitNickname() {
        GroupInviteRequest.editGroupNickname(groupId, nickName, new ApiSubscriber() {
            @Override
            public void onNext(String json) {
                handleResponse((String) json);
            }

            public void handleResponse(String json) {
                if (!NetworkUtils.isActivityDestroyed(EditGroupNicknameActivity.this)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<JsonResponse<Object, Object>>(){}.getType();
                    JsonResponse<Object, Object> result = gson.fromJson(json, type);
                    // On 200, the trimmed nickname is returned to the caller and the screen
                    // finishes; other codes show the server Message.
                    if (result.StatsCode == 200) {
                        ToastUtil.showToast(EditGroupNicknameActivity.this, result.Message);
                        Intent intent = new Intent();
                        intent.putExtra("NickName", nickName);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(EditGroupNicknameActivity.this, result.Message);
                    }
                    actionText.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!NetworkUtils.isActivityDestroyed(EditGroupNicknameActivity.this)) {
                    actionText.setEnabled(true);
                    NetworkUtil.showNetworkError(EditGroupNicknameActivity.this);
                }
            }

            @Override
            public void onCancel() {
                if (!NetworkUtils.isActivityDestroyed(EditGroupNicknameActivity.this)) {
                    actionText.setEnabled(true);
                }
            }
        });
    }
}
