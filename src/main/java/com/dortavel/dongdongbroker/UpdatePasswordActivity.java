/*
 * First step of recovering a password: the next button checks the phone and SMS code locally,
 * opens a loading dialog and asks SystemApi.checkValidCode to verify them. On a 200 reply
 * checkListener opens the next step with the phone and closes this screen; otherwise it shows the
 * server's message. The phone field keeps the value from the click, so the callback passes on the
 * number that was checked.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.api.SystemApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

/**
 * 找回密码, first step: the phone number and the SMS code sent to it; once the code checks out the
 * next step sets the new password.
 */
public class UpdatePasswordActivity extends BaseActivity {
    EditText et_phone, et_validate;
    /**
     * Set on each next click and read in checkListener when the verification reply arrives.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_validate = (EditText) findViewById(R.id.et_validate);
        // The code button is tagged with the find-password operation, so the SMS code is requested
        // for password recovery.
        AccountForms.bindValidCodeButton(this, et_phone, (TextView) findViewById(R.id.tv_get_validate),
                ValidCodeTimer.OPERATE_FIND_PASSWORD);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone.getText().toString().trim();
                // Kept local because it is only sent in the check request and not needed
                // afterwards.
                String validate = et_validate.getText().toString().trim();
                if (!AccountForms.checkPhone(UpdatePasswordActivity.this, phone)) {
                    return;
                }
                if (validate.length() == 0) {
                    ActivityNavigator.showToast(UpdatePasswordActivity.this, "请输入验证码");
                    return;
                }
                // Opened only after both local checks pass; both listener methods close it.
                createLoadingDialog(UpdatePasswordActivity.this, "验证中....");
                SystemApi.checkValidCode(phone, validate, checkListener);
            }
        });
    }

    private final StringObserver checkListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(UpdatePasswordActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            JsonResponse<String, String> json = AccountForms.parse(str);
            if (json.StatsCode == 200) {
                // The phone goes to the next screen, which sets the password for that account;
                // finishing here removes this step so back does not return to it.
                ActivityNavigator.startUpdatePasswordNext(UpdatePasswordActivity.this, phone);
                finish();
            } else {
                ActivityNavigator.showToast(UpdatePasswordActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Skipped when the activity is no longer valid; otherwise the dialog is closed before
            // the network error is handled.
            if (LifecycleUtils.isActivityInvalid(UpdatePasswordActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(UpdatePasswordActivity.this);
        }
    };
}
