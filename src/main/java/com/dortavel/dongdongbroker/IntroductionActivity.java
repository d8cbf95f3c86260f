/*
 * Lets the user edit the self-introduction and save it to the server. Only after a 200 answer is
 * the local copy updated and RESULT_OK returned; any other answer shows the server's message and
 * keeps the screen open for another try.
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
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;

/**
 * 自我介绍: edits the introduction given in the extra "des" and saves it (UserApi.updateUserDesc),
 * keeping it in "dk_user_info" + user id where the personal info screen reads it.
 */
public class IntroductionActivity extends BaseActivity {
    EditText et_introduction;
    String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ((TextView) findViewById(R.id.tv_title)).setText("自我介绍");
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("保存");
        et_introduction = (EditText) findViewById(R.id.et_introduction);
        String des = getIntent().getStringExtra("des");
        // Without the extra, the text last saved on this device for this user is shown, or an
        // empty field if there is none.
        if (des == null) {
            des = new PreferenceStore(this, "dk_user_info" + user.getId()).getString("UserDesc", "");
        }
        et_introduction.setText(des);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is kept in desc so the success handler stores exactly what was
                // sent, not whatever the field holds when the answer arrives.
                desc = et_introduction.getText().toString().trim();
                createLoadingDialog(IntroductionActivity.this, "保存中....");
                UserApi.updateUserDesc(desc, saveListener);
            }
        });
    }

    private final StringObserver saveListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(IntroductionActivity.this)) {
                return;
            }
            // The loading dialog opened in the save click is closed on every answer that reaches a
            // live screen.
            cancleLoadingDialog();
            JsonResponse<String, String> json = AccountForms.parse(str);
            if (json.StatsCode == 200) {
                // The preference file name includes the user id, so each account on the device
                // keeps its own copy.
                new PreferenceStore(IntroductionActivity.this, "dk_user_info" + user.getId()).putString("UserDesc", desc);
                setResult(RESULT_OK);
                finish();
            } else {
                ActivityNavigator.showToast(IntroductionActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(IntroductionActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(IntroductionActivity.this);
        }
    };
}
