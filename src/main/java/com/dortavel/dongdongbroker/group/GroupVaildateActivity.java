/*
 * A single screen with a reason field and a "发送" action. The action sends GroupUserApi.joinGroup
 * with groupId, the trimmed reason and applyId, with a loading dialog shown while the request is
 * out. On a 200 code, joinListener shows a toast, sets RESULT_OK and finishes. Otherwise it shows
 * the server message and the screen stays open.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 群申请验证: the reason sent with a request to join the group "GroupId" (GroupUserApi.joinGroup;
 * "ApplyId" is the application answered, 0 for a new one). RESULT_OK once sent.
 */
public class GroupVaildateActivity extends BaseActivity {
    private EditText et_reason;
    private int groupId;
    private int applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_vaildate);
        // Both extras default to 0 when missing, and that 0 is sent to the server as is.
        groupId = getIntent().getIntExtra("GroupId", 0);
        applyId = getIntent().getIntExtra("ApplyId", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("群申请验证");
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("发送");
        et_reason = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is not checked, so an empty or blank field is sent as an empty
                // string.
                createLoadingDialog(GroupVaildateActivity.this, "发送中....");
                GroupUserApi.joinGroup(groupId, et_reason.getText().toString().trim(), applyId, joinListener);
            }
        });
    }

    private final StringObserver joinListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(GroupVaildateActivity.this)) {
                return;
            }
            // Closed before parsing, so the dialog goes away whatever the answer is.
            cancleLoadingDialog();
            JsonResponse<Object, Object> json = new Gson().fromJson(str, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            if (json.StatsCode == 200) {
                ActivityNavigator.showToast(GroupVaildateActivity.this, "申请已发送");
                // Only this branch sets a result. Leaving by back or after a failure gives the
                // caller the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            } else {
                ActivityNavigator.showToast(GroupVaildateActivity.this, json.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(GroupVaildateActivity.this)) {
                return;
            }
            // After a network error the dialog closes and the screen stays open, so the user can
            // tap send again.
            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(GroupVaildateActivity.this);
        }
    };
}
