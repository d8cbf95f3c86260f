/*
 * Lets the broker submit a real name and a company branch for review and shows the current review
 * status. onCreate fills the form from the cached user and requests the status at once. Picking a
 * company opens another screen, and its result comes back through onActivityResult into agentId,
 * branchId and tv_company. Submitting checks the form, shows a loading dialog and calls
 * brokerVerify. On success, verifyListener writes the submitted values into the cached user, saves
 * it and closes the screen.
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
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 经纪人认证: shows the verification status (UserApi.getVerifyStatus) and submits the broker's real
 * name, head photo and company branch (UserApi.brokerVerify).
 */
public class VerifyActivity extends BaseActivity {
    /**
     * onActivityResult matches this code, so only the company picker's result can change the
     * branch.
     */
    private static final int SELCOMPANY_REQUESTCODE = 1;
    TextView tv_verify_status, tv_company;
    EditText et_name;
    /**
     * Both start from the cached user and are replaced by the picker. Submit sends them, and
     * success writes them back to the user. A branchId of 0 means no company is chosen and blocks
     * submitting.
     */
    int agentId, branchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ((TextView) findViewById(R.id.tv_title)).setText("经纪人认证");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        tv_verify_status = (TextView) findViewById(R.id.tv_verify_status);
        tv_company = (TextView) findViewById(R.id.tv_company);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(user.getNickName());
        agentId = user.getAgentId();
        branchId = user.getBranchId();
        tv_company.setText(user.getAgentBranchName());
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startSelectCompany(VerifyActivity.this, SELCOMPANY_REQUESTCODE);
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and is rejected.
                String name = et_name.getText().toString().trim();
                if (name.length() == 0) {
                    ActivityNavigator.showToast(VerifyActivity.this, "请输入真实姓名");
                    return;
                }
                if (branchId == 0) {
                    ActivityNavigator.showToast(VerifyActivity.this, "请选择所属公司");
                    return;
                }
                // The dialog is closed in both verifyListener callbacks, whether the request
                // succeeds or fails.
                createLoadingDialog(VerifyActivity.this, "提交中....");
                // The head photo is taken from the cached user's profile and is not chosen on this
                // screen.
                UserApi.brokerVerify(user.getUserPhoto(), agentId, branchId, name, verifyListener);
            }
        });
        // The status request runs while the user edits the form, and its answer only updates the
        // status label.
        UserApi.getVerifyStatus(statusListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A cancelled pick or a null Intent leaves the current
        // company unchanged.
        if (requestCode == SELCOMPANY_REQUESTCODE && resultCode == RESULT_OK && data != null) {
            // The picker returns the ids as string extras, so they are parsed to int here.
            agentId = Integer.parseInt(data.getStringExtra("AgentId"));
            branchId = Integer.parseInt(data.getStringExtra("BranchId"));
            tv_company.setText(data.getStringExtra("AgentBranchName"));
        }
    }

    private final StringObserver statusListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            // Returns early when LifecycleUtils reports this activity invalid, so a late answer
            // touches no views.
            if (LifecycleUtils.isActivityInvalid(VerifyActivity.this)) {
                return;
            }
            JsonResponse<BrokerVerifyEntity, String> json = new Gson().fromJson(str,
                    new TypeToken<JsonResponse<BrokerVerifyEntity, String>>() {
                    }.getType());
            // On a non-200 code or null Data, the label keeps whatever text it already had.
            if (json.StatsCode == 200 && json.Data != null) {
                tv_verify_status.setText(json.Data.IsValidStr);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(VerifyActivity.this)) {
                return;
            }
            NetworkUtil.handleNetworkError(VerifyActivity.this);
        }
    };

    private final StringObserver verifyListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(VerifyActivity.this)) {
                return;
            }
            // Closed before parsing, so the dialog goes away on both the success and failure
            // branches.
            cancleLoadingDialog();
            JsonResponse<String, String> json = AccountForms.parse(str);
            if (json.StatsCode == 200) {
                // The local user is marked as having submitted. The branch name is read from
                // tv_company, which holds either the picked name or the cached one.
                user.setIsValid(1);
                user.setAgentId(agentId);
                user.setBranchId(branchId);
                user.setAgentBranchName(tv_company.getText().toString());
                dk_user.saveUser(user);
                ActivityNavigator.showToast(VerifyActivity.this, "提交成功，请等待审核");
                finish();
            } else {
                // On failure the server's message is shown and the screen stays open, so the user
                // can submit again.
                ActivityNavigator.showToast(VerifyActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(VerifyActivity.this)) {
                return;
            }
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(VerifyActivity.this);
        }
    };
}
