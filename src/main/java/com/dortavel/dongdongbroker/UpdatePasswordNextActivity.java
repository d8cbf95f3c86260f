/*
 * Sets a new password. The submit button requires both entries to match and
 * AccountForms.checkPassword to accept the first; the password is then encrypted, URL-encoded and
 * sent with getPhone() to UserApi.modifyPassword. modifyListener closes the loading dialog and
 * either finishes on a 200 reply or shows the server's message. Subclasses choose the account by
 * overriding getPhone, which here reads the "phone" extra.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LifecycleUtils;

import java.net.URLEncoder;

/**
 * Sets a new password (typed twice) for the phone given in the extra "phone".
 */
public class UpdatePasswordNextActivity extends BaseActivity {
    EditText et_password, et_password_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password_next);
        ((TextView) findViewById(R.id.tv_title)).setText("设置新密码");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, and the comparison below uses the raw confirm text, so a trailing
                // space in only one entry counts as a mismatch.
                String password = et_password.getText().toString();
                if (!AccountForms.checkPassword(UpdatePasswordNextActivity.this, password)) {
                    return;
                }
                if (!password.equals(et_password_confirm.getText().toString())) {
                    ActivityNavigator.showToast(UpdatePasswordNextActivity.this, "两次输入的密码不一致");
                    return;
                }
                try {
                    // Encryption runs before the dialog opens, so when it throws, the catch only
                    // has to show a toast and no dialog is left open.
                    String pwd = URLEncoder.encode(AltDesCipher.encrypt(password, "YOUR_KEY"), "UTF-8");
                    createLoadingDialog(UpdatePasswordNextActivity.this, "提交中....");
                    // getPhone() is called here, at submit time, so an override decides the
                    // account for each request.
                    UserApi.modifyPassword(getPhone(), pwd, modifyListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityNavigator.showToast(UpdatePasswordNextActivity.this, "修改密码失败");
                }
            }
        });
    }

    /** The phone whose password is set. */
    protected String getPhone() {
        // Returns null when the starting intent carries no "phone" extra.
        return getIntent().getStringExtra("phone");
    }

    private final StringObserver modifyListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            // Skipped when the activity is no longer valid, so no dialog or toast is touched after
            // the screen is gone.
            if (LifecycleUtils.isActivityInvalid(UpdatePasswordNextActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            JsonResponse<String, String> json = AccountForms.parse(str);
            // Only a 200 status closes the screen; any other status keeps the form so the user can
            // try again.
            if (json.StatsCode == 200) {
                ActivityNavigator.showToast(UpdatePasswordNextActivity.this, "密码修改成功");
                finish();
            } else {
                ActivityNavigator.showToast(UpdatePasswordNextActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(UpdatePasswordNextActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(UpdatePasswordNextActivity.this);
        }
    };
}
