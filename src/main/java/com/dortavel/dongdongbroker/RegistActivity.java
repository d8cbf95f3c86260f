/*
 * Registers a broker account in two network steps. The register button checks the phone, code,
 * password and nickname locally, opens a loading dialog and asks SystemApi for an operate token
 * key. tokenKeyListener then encrypts the password, builds the signed parameters from that key and
 * calls UserApi.brokerRegister, and registListener shows the result. The click handler stores the
 * form values in the phone, validate, password and nickname fields, so the later callbacks send
 * exactly what was checked instead of reading the views again. Each callback path that ends the
 * request closes the loading dialog.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavel.api.SystemApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.RequestSigner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;

/**
 * 经纪人注册: phone, SMS code, password, nickname and sex; the request is signed with an operate
 * token key like the login.
 */
public class RegistActivity extends BaseActivity {
    EditText et_phone, et_validate, et_password, et_nickname;
    TextView tv_get_validate;
    RadioGroup rg_sex;
    /**
     * Filled on each register click and read later by tokenKeyListener; a second click before the
     * key reply arrives overwrites them.
     */
    String phone, validate, password, nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ((TextView) findViewById(R.id.tv_title)).setText("欢迎注册");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_validate = (EditText) findViewById(R.id.et_validate);
        et_password = (EditText) findViewById(R.id.et_password);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_get_validate = (TextView) findViewById(R.id.tv_get_validate);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        // The code button is tied to et_phone and tagged with the register operation, so the SMS
        // code is requested for registration.
        AccountForms.bindValidCodeButton(this, et_phone, tv_get_validate, ValidCodeTimer.OPERATE_REGIST);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone.getText().toString().trim();
                validate = et_validate.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces become part of it.
                password = et_password.getText().toString();
                nickname = et_nickname.getText().toString().trim();
                if (!AccountForms.checkPhone(RegistActivity.this, phone)) {
                    return;
                }
                if (validate.length() == 0) {
                    ActivityNavigator.showToast(RegistActivity.this, "请输入验证码");
                    return;
                }
                if (!AccountForms.checkPassword(RegistActivity.this, password)) {
                    return;
                }
                // Length counts UTF-16 chars, so a two-character Chinese name passes, while a
                // 19-char name fails the next check.
                if (nickname.length() < 2) {
                    ActivityNavigator.showToast(RegistActivity.this, "昵称不能小于2位");
                    return;
                }
                if (nickname.length() > 18) {
                    ActivityNavigator.showToast(RegistActivity.this, "昵称不能大于18位");
                    return;
                }
                // The dialog opens only after every local check passes; each outcome in the two
                // listeners closes it again.
                createLoadingDialog(RegistActivity.this, "注册中....");
                SystemApi.getOperateTokenKey(tokenKeyListener);
            }
        });
    }

    /**
     * Handles the token key reply, which must come before brokerRegister because the signed
     * parameters and the Time and LongNumber sent with the registration all come from it.
     */
    private final StringObserver tokenKeyListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            // If the activity is no longer valid, nothing is done, so no dialog or toast is
            // touched on a finished screen.
            if (LifecycleUtils.isActivityInvalid(RegistActivity.this)) {
                return;
            }
            JsonResponse<LoginTokenKeyEntity, String> json = new Gson().fromJson(str,
                    new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                    }.getType());
            // Both a 200 status and a non-null Data are needed; a 200 reply with null Data takes
            // the failure branch.
            if (json.StatsCode == 200 && json.Data != null) {
                LoginTokenKeyEntity info = json.Data;
                try {
                    // The encrypted password is URL-encoded as UTF-8 before it is passed to the
                    // API.
                    String pwd = URLEncoder.encode(AltDesCipher.encrypt(password, "YOUR_KEY"), "UTF-8");
                    String combineCode = RequestSigner.buildSignedParams(info.Time, info.LongNumber, info.EncryptKey,
                            info.CombineType, info.PublicKey);
                    // Only the woman button maps to 2; the man button, or no selection at all,
                    // gives 1.
                    int sex = rg_sex.getCheckedRadioButtonId() == R.id.rb_woman ? 2 : 1;
                    UserApi.brokerRegister(phone, pwd, nickname, validate, sex, combineCode, info.LongNumber, info.Time,
                            registListener);
                } catch (Exception e) {
                    // An encryption or signing failure ends the attempt here before any register
                    // request is sent, so the open dialog has to be closed in this branch.
                    e.printStackTrace();
                    cancleLoadingDialog();
                    ActivityNavigator.showToast(RegistActivity.this, "注册失败");
                }
            } else {
                cancleLoadingDialog();
                ActivityNavigator.showToast(RegistActivity.this, "获取密钥失败，注册失败");
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(RegistActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(RegistActivity.this);
        }
    };

    /**
     * Handles the register reply: a 200 status shows success and finishes the screen; any other
     * status shows the server's Message and leaves the form filled so the user can correct it.
     */
    private final StringObserver registListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(RegistActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            JsonResponse<String, String> json = AccountForms.parse(str);
            if (json.StatsCode == 200) {
                ActivityNavigator.showToast(RegistActivity.this, "恭喜你，注册已成功！");
                finish();
            } else {
                ActivityNavigator.showToast(RegistActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(RegistActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(RegistActivity.this);
        }
    };
}
