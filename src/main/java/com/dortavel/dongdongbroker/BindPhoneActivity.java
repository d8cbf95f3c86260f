/*
 * onCreate reads the outside account's details from the intent and wires the screen. The code
 * button goes through AccountForms with the bind-phone operate type. The bind button checks the
 * phone and that a code was typed, opens a loading dialog and calls UserApi.oauthRegister. The
 * reply comes to bindListener, which closes the dialog and leaves the sign-in to
 * LoginUtil.parseOAuthLoginResponse; only its success callback ends the screen.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LoginUtil;

/**
 * 绑定手机: an outside account (extras OpenId, OAuthType, Nickname, UserHead, UnionId) that has no
 * broker account yet is registered with a phone number and its SMS code, and so signed in.
 * RESULT_OK when signed in.
 */
public class BindPhoneActivity extends BaseActivity {
    EditText et_phone, et_validate;
    String openId, nickname, userHead, unionId;
    int oauthType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        Intent intent = getIntent();
        openId = intent.getStringExtra("OpenId");
        // 0 when the intent has no OAuthType extra.
        oauthType = intent.getIntExtra("OAuthType", 0);
        nickname = intent.getStringExtra("Nickname");
        userHead = intent.getStringExtra("UserHead");
        unionId = intent.getStringExtra("UnionId");
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机");
        // The title bar's action button is hidden on this screen.
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_validate = (EditText) findViewById(R.id.et_validate);
        AccountForms.bindValidCodeButton(this, et_phone, (TextView) findViewById(R.id.tv_get_validate),
                ValidCodeTimer.OPERATE_BIND_PHONE);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String validate = et_validate.getText().toString().trim();
                // Same phone check as the code button; the code only has to be non-empty.
                if (!AccountForms.checkPhone(BindPhoneActivity.this, phone)) {
                    return;
                }
                if (validate.length() == 0) {
                    ActivityNavigator.showToast(BindPhoneActivity.this, "请输入验证码");
                    return;
                }
                // The dialog stays up until bindListener gets a reply or an error.
                createLoadingDialog(BindPhoneActivity.this, "绑定中....");
                UserApi.oauthRegister(openId, oauthType, nickname, userHead, phone, validate, unionId, bindListener);
            }
        });
    }

    /**
     * Created with the activity, before onCreate runs. It reads openId, oauthType and unionId only
     * when the reply arrives, and by then onCreate has set them.
     */
    private final StringObserver bindListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(BindPhoneActivity.this)) {
                return;
            }
            // Closed before parsing, so the dialog is gone whatever the outcome.
            cancleLoadingDialog();
            LoginUtil.parseOAuthLoginResponse(BindPhoneActivity.this, str, oauthType, openId, false,
                    new LoginUtil.LoginErrorStatusCallback() {
                        @Override
                        public void onSuccess() {
                            // RESULT_OK tells the caller the account is now signed in.
                            setResult(RESULT_OK);
                            finish();
                        }

                        // Failures do nothing here, so the screen stays open with the typed values
                        // for another attempt.
                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onErrorStatusFailed(int errorStatus) {
                        }
                    }, unionId);
        }

        @Override
        public void onError(Throwable e) {
            // A network error that arrives after the screen is gone is dropped.
            if (LifecycleUtils.isActivityInvalid(BindPhoneActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(BindPhoneActivity.this);
        }
    };
}
