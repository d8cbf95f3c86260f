/*
 * Lets the user write a group announcement and publish it for the group id passed in the launching
 * intent. One click listener serves both the back button and the submit button. Submit trims the
 * text, checks its length, disables the button and sends GroupId and Content through
 * GroupApi.publishAnnouncement. The response callback re-enables the button. On status code 200 it
 * returns RESULT_OK and closes the screen; on any other code it shows the server's message.
 * initViews must run before initData, which writes the title and reads the id.
 */
package com.dortavel.dongdongbroker.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.util.LogUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 发布群公告
 */
public class GroupAddNoticeActivity extends BaseActivity {

    private ImageButton backButton;
    private FontTextView titleView;
    private EditText noticeEdit;
    private Button submitButton;

    /**
     * Read from the intent extras in initData; it stays 0 when the intent carries no extras, and
     * that 0 is still sent with the request.
     */
    private int groupId;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgbtn_back: // 返回键
                    finish();
                    break;

                case R.id.btn_add_group_notice: // 发布
                    // Trimming first means a note of only spaces counts as empty, and padding
                    // spaces do not count toward the length limit.
                    String content = noticeEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.show(GroupAddNoticeActivity.this, "请填写公告内容");
                        return;
                    }
                    // Length is counted in Java chars of the trimmed text, so 14 characters are
                    // rejected while 15 and 90 pass.
                    if(content.length() < 15 || content.length() > 90){
                        ToastUtil.show(GroupAddNoticeActivity.this,"请填写15-90个字的公告内容");
                        return;
                    }

                    // Blocks repeated taps while the request is pending; both callbacks restore it
                    // unless the screen has already finished.
                    submitButton.setClickable(false);
                    HashMap<String, Object> params = new HashMap<String,Object>();
                    params.put("GroupId", groupId);
                    params.put("Content", content);

                    GroupApi.publishAnnouncement(new ApiSubscriber() {
                        @Override
                        public void onNext(String response) {

                            // Skips all UI work if the activity was closed while the request was
                            // in flight.
                            if (NetworkUtils.isActivityFinished(GroupAddNoticeActivity.this)) {
                                return;
                            }
                            submitButton.setClickable(true);
                            Gson gson = new Gson();
                            Type type = new TypeToken<JsonResponse>() {
                            }.getType();
                            // Only StatsCode and Message are read from the parsed reply.
                            JsonResponse json = gson.fromJson(response, type);

                            if (json.StatsCode == 200) {
                                ToastUtil.show(GroupAddNoticeActivity.this, "发布公告成功");
                                // The empty intent tells the caller only that publishing
                                // succeeded; no data comes back with it.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastUtil.show(GroupAddNoticeActivity.this, json.Message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(NetworkUtils.isActivityFinished(GroupAddNoticeActivity.this)){
                                return;
                            }
                            submitButton.setClickable(true);
                            // Shows the exception's own message text as the toast.
                            ToastUtil.show(GroupAddNoticeActivity.this, e.getMessage());
                        }

                    }, params);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only logs the current length; the length rules are enforced when submitting.
            LogUtil.log("", "---> 长度： " + s.toString().length());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_notice);

        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        noticeEdit = (EditText) findViewById(R.id.et_group_notice);
        submitButton = (Button) findViewById(R.id.btn_add_group_notice);

        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        noticeEdit.addTextChangedListener(textWatcher);
    }

    private void initData() {
        titleView.setText("编辑群公告");
        // The null check keeps groupId at 0 instead of failing when the screen is opened without
        // extras.
        if(getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId", 0);
        }
    }
}
