/*
 * Collects a username and password, checks them on the device, then sends a bind-and-login request
 * (code 222) using the OAuthServer and OpenId extras from the launching intent. Two TextWatchers
 * show each field's clear button only while that field holds text. The login button is disabled
 * and relabeled while the request runs, and listener restores it when request 222 completes or any
 * request fails.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

/**
 * 绑定账号登录页面
 *
 */
public class BindingAccountLoginActivity extends BaseActivity {
    private static final String TAG = "BindingAccountLoginActivity";
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    EditText et_username, et_password;
    ImageButton imgbtn_clean_username, imgbtn_clean_password;
    /**
     * Read from the launching intent's extras in InitData; they stay 0 and null when the intent
     * carries no extras.
     */
    private int OAuthServer;
    private String OpenId;
    /**
     * Holds the trimmed input from the last login tap; both start as empty strings.
     */
    String username = "";
    String password = "";
    Button bt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_account_login);
        InitUI();
        InitData();
    }

    private void InitUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        imgbtn_clean_password = (ImageButton) findViewById(R.id.imgbtn_clean_password);
        imgbtn_clean_username = (ImageButton) findViewById(R.id.imgbtn_clean_username);

        // The clear button is shown only for non-empty text, so it never appears when there is
        // nothing to clear.
        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // 不为空
                    imgbtn_clean_username.setVisibility(View.VISIBLE);
                } else {
                    imgbtn_clean_username.setVisibility(View.GONE);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // 不为空
                    imgbtn_clean_password.setVisibility(View.VISIBLE);
                } else {
                    imgbtn_clean_password.setVisibility(View.GONE);
                }
            }
        });

        imgbtn_back.setOnClickListener(clickListener);
        bt_login.setOnClickListener(clickListener);
        imgbtn_clean_password.setOnClickListener(clickListener);
        imgbtn_clean_username.setOnClickListener(clickListener);
    }

    /**
     * One listener serves the back, login and both clear buttons, telling them apart by view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    BindingAccountLoginActivity.this.finish();
                    break;
                case R.id.imgbtn_clean_username:
                    et_username.setText("");
                    break;
                case R.id.imgbtn_clean_password:
                    et_password.setText("");
                    break;
                case R.id.bt_login:
                    // Input is trimmed before checking, so "  ab  " counts as the 2-character
                    // username "ab" and a field of only spaces counts as empty.
                    username = et_username.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    if (StringUtils.isEmpty(username)) {
                        ToastUtil.show(BindingAccountLoginActivity.this, "请输入用户名");
                        return;
                    }
                    if (StringUtils.isEmpty(password)) {
                        ToastUtil.show(BindingAccountLoginActivity.this, "请输入密码");
                        return;
                    }
                    // Bounds are inclusive: usernames of 2 to 24 characters pass, so "a" (1
                    // character) or a 25-character name is rejected.
                    if (username.length() < 2 || username.length() > 24) {
                        ToastUtil.show(BindingAccountLoginActivity.this, "用户名长度不对");
                        return;
                    }

                    // Passwords of 4 to 18 characters pass; for example "abc" (3) is refused with
                    // a hint that names the range.
                    if (password.length() < 4 || password.length() > 18) {
                        ToastUtil.show(BindingAccountLoginActivity.this, "请输入4-18位密码");
                        return;
                    }
                    // Disabling the button before sending stops repeated taps from issuing
                    // overlapping requests; listener enables it again.
                    bt_login.setEnabled(false);
                    bt_login.setText("登录中");
                    login();
                    break;
            }
        }
    };

    private RequestListener listener = new RequestListener() {
        @Override
        public void onException(BaseException ex, int requestCode) {
            Logger.e(TAG, ex.getMessage());
            // Any failure restores the idle label and enables the button so the user can retry;
            // the exception text is shown as a toast.
            bt_login.setEnabled(true);
            bt_login.setText("绑定并登录");
            ToastUtil.show(BindingAccountLoginActivity.this, ex.toString());
        }

        @Override
        public void onComplete(String response, int requestCode) {
            Logger.e(TAG, response);
            Gson gson = new Gson();
            switch (requestCode) {
                // Only code 222 is handled, and it returns the button to its idle state.
                case 222:

                    bt_login.setEnabled(true);
                    bt_login.setText("绑定并登录");
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String response, int requestCode) {
        }
    };

    private void InitData() {
        tv_title.setText(R.string.bound_account_login);
        // getExtras() returns null when the activity is started without extras, so the fields keep
        // their defaults in that case.
        if (null != getIntent().getExtras()) {
            OAuthServer = getIntent().getExtras().getInt("OAuthServer");
            OpenId = getIntent().getExtras().getString("OpenId");
            Logger.e(TAG, "OAuthServer：" + OAuthServer + ",OpenId：" + OpenId);
        }
    }

    /**
     * 登录
     */
    final void login() {
        // Parameters come only from the intent values loaded in InitData, so InitData must run
        // before login() is called.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("OpenId", OpenId);
        params.put("OAuthServer", OAuthServer);
        ApiClient.request(getApplicationContext(), 222, params, listener, false);
    }
}
