/*
 * Collects a report against a comment and sends it through CommunityApi.reportComment. Clicking a
 * reason row toggles its checkbox, and the check listener writes that box's label plus ";" into a
 * fixed slot of reasons, so the combined reason follows checkbox order whatever the click order.
 * On submit, the text from etOther is appended, the optional floor number is parsed and checked,
 * and the reason's emptiness and length are validated. One request runs at a time: its JSON
 * response is parsed with Gson, the message is toasted, and the screen closes on status 200. A
 * pending request is cancelled in onDestroy.
 */
package com.dortavel.circle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;

public class ReportCommentActivity extends BaseActivity {
    private ImageButton btnBack;
    private TextView tvAction;
    private TextView tvTitle;
    /**
     * From the "Type" extra. It picks the missing-target tip (0, 1 or 2) and is sent with the
     * report.
     */
    private int reportType = 0;
    private CheckBox cbIllegal;
    private CheckBox cbPornographic;
    private CheckBox cbAttack;
    private CheckBox cbAd;
    private CheckBox cbRepeat;
    private CheckBox cbHead;
    private CheckBox cbPicture;
    private LinearLayout llytIllegal;
    private LinearLayout llytPornographic;
    private LinearLayout llytAttack;
    private LinearLayout llytAd;
    private LinearLayout llytRepeat;
    private LinearLayout llytHead;
    private LinearLayout llytPicture;
    private EditText etFloor;
    private EditText etOther;
    /**
     * One slot per checkbox, indexes 0 to 6 in the order the boxes are declared. An empty string
     * means unchecked.
     */
    private String [] reasons;
    private int commentId;
    /**
     * Reset to 0 on every submit, so an empty floor field sends 0.
     */
    private int floorNum = 0;

    /**
     * Non-null while a report is in flight. It blocks duplicate submits and is cancelled in
     * onDestroy.
     */
    private ApiSubscriber request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    private void initViews() {
        btnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);
        cbIllegal = (CheckBox) findViewById(R.id.cb_report_illegal);
        cbPornographic = (CheckBox) findViewById(R.id.cb_report_pornographic);
        cbAttack = (CheckBox) findViewById(R.id.cb_report_attack);
        cbAd = (CheckBox) findViewById(R.id.cb_report_ad);
        cbRepeat = (CheckBox) findViewById(R.id.cb_report_repeat);
        cbHead = (CheckBox) findViewById(R.id.cb_report_head);
        cbPicture = (CheckBox) findViewById(R.id.cb_report_picture);
        llytIllegal = (LinearLayout) findViewById(R.id.llyt_report_illegal);
        llytPornographic = (LinearLayout) findViewById(R.id.llyt_report_pornographic);
        llytAttack = (LinearLayout) findViewById(R.id.llyt_report_attack);
        llytAd = (LinearLayout) findViewById(R.id.llyt_report_ad);
        llytRepeat = (LinearLayout) findViewById(R.id.llyt_report_repeat);
        llytHead = (LinearLayout) findViewById(R.id.llyt_report_head);
        llytPicture = (LinearLayout) findViewById(R.id.llyt_report_picture);
        etFloor = (EditText) findViewById(R.id.et_report_floor);
        etOther = (EditText) findViewById(R.id.et_other);

        tvAction.setOnClickListener(clickListener);
        btnBack.setOnClickListener(clickListener);
        llytIllegal.setOnClickListener(clickListener);
        llytPornographic.setOnClickListener(clickListener);
        llytAttack.setOnClickListener(clickListener);
        llytAd.setOnClickListener(clickListener);
        llytRepeat.setOnClickListener(clickListener);
        llytHead.setOnClickListener(clickListener);

        llytPicture.setOnClickListener(clickListener);
        cbIllegal.setOnCheckedChangeListener(checkListener);
        cbPornographic.setOnCheckedChangeListener(checkListener);
        cbAttack.setOnCheckedChangeListener(checkListener);
        cbAd.setOnCheckedChangeListener(checkListener);
        cbRepeat.setOnCheckedChangeListener(checkListener);
        cbHead.setOnCheckedChangeListener(checkListener);
        cbPicture.setOnCheckedChangeListener(checkListener);
    }

    private void initData() {
        // Without extras, commentId stays 0, so submit only shows the missing-target tip.
        if (getIntent().getExtras() != null) {
            commentId = getIntent().getIntExtra("CommentId", 0);
            reportType = getIntent().getIntExtra("Type", 0);
        }
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("提交");
        tvTitle.setText("不良信息举报");
        // Seven empty strings for seven checkboxes, so joining with nothing checked gives "".
        reasons = new String[]{"","","","","","",""};
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnBack) {
                finish();
            } else if (v == tvAction) {// 点击提交
                String tip = "";
                // A commentId of 0 means there is no target; the tip shown depends on reportType.
                if (commentId == 0) {
                    switch (reportType) {
                        case 0:
                            tip = "帖子不存在";
                            break;
                        case 1:
                            tip = "问问不存在";
                            break;
                        case 2:
                            tip = "回答不存在";
                            break;
                    }
                    ToastUtil.show(getApplicationContext(), (Object) tip);
                } else {
                    String reportReason = "";
                    // Joins the slots in order, then appends the trimmed free text. For example,
                    // the first and fourth boxes labelled A and B plus "x" gives "A;B;x".
                    for (String s : reasons) {
                        reportReason += s;
                    }
                    if (!StringUtils.isEmpty(etOther.getText().toString().trim())) {
                        reportReason += etOther.getText().toString().trim();
                    }
                    String posLayerNum = etFloor.getText().toString().trim();
                    floorNum = 0;
                    // The floor is optional, but text that does not parse as an int, or a negative
                    // number, aborts the submit with a toast.
                    if (!StringUtils.isEmpty(posLayerNum)){
                        try {
                            floorNum=(int)Integer.parseInt(posLayerNum) ;
                        } catch (NumberFormatException e) {
                            ToastUtil.show(getApplicationContext(), (Object) "楼层格式不正确");
                            return;
                        }
                        if(floorNum<0)
                        {
                            ToastUtil.show(getApplicationContext(), (Object) "楼层不能小于0");
                            return;
                        }
                    }
                    // The empty check runs on the joined checkbox labels plus free text, so either
                    // one alone is enough.
                    if (StringUtils.isEmpty(reportReason)) {
                        ToastUtil.show(getApplicationContext(), (Object) "内容不能为空，请选择或填写理由");
                    } else {
                        // The limit applies to the trimmed reason, including the ";" separators.
                        if (reportReason.trim().length() > 300) {
                            ToastUtil.show(getApplicationContext(), (Object) "字数超过限制");
                        } else {
                            submitReport(reportReason);
                        }
                    }
                }
            } else if (v == llytIllegal) {
                // Toggling the box fires checkListener, which keeps reasons in step with the row
                // click.
                cbIllegal.setChecked(!cbIllegal.isChecked());
            } else if (v==llytPornographic) {
                cbPornographic.setChecked(!cbPornographic.isChecked());
            } else if (v==llytAttack) {
                cbAttack.setChecked(!cbAttack.isChecked());
            } else if (v==llytAd) {
                cbAd.setChecked(!cbAd.isChecked());
            } else if (v==llytRepeat) {
                cbRepeat.setChecked(!cbRepeat.isChecked());
            } else if (v == llytHead) {
                cbHead.setChecked(!cbHead.isChecked());
            } else if (v == llytPicture) {
                cbPicture.setChecked(!cbPicture.isChecked());
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == cbIllegal) {
                // Each handled box writes only its own slot. Unchecking clears the slot, so the
                // label never appears twice.
                reasons[0] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbPornographic) {
                reasons[1] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbAttack) {
                reasons[2] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbAd) {
                reasons[3] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbRepeat) {
                reasons[4] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbHead) {
                reasons[5] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            } else if (buttonView == cbPicture) {
                reasons[6] = (isChecked) ? buttonView.getText().toString().trim()+";" : "";
            }
        }
    };

    private void submitReport(String reason) {
        // Ignores the submit while a previous report is still pending.
        if (request != null) return;
        // The assignment inside the argument stores the subscriber before the request starts, so
        // the guard and onDestroy can see it.
        CommunityApi.reportComment(commentId, reportType, reason,floorNum,request = new ApiSubscriber() {
            @Override
            public void onNext(String s) {
                // Cleared in both callbacks so another submit is possible after a response or an
                // error.
                request = null;
                handleResponse((String) s);
            }

            public void handleResponse(String response) {
                // Skips parsing and UI work if the activity was destroyed while the request ran.
                if (!NetworkUtils.isActivityDestroyed(ReportCommentActivity.this)) {
                    Gson gson = new Gson();
                    JsonResponse jsonRsp = gson.fromJson(response, new TypeToken<JsonResponse>(){}.getType());
                    ToastUtil.show(getApplicationContext(), (Object)jsonRsp.Message);
                    // Only StatsCode 200 closes the screen; other codes leave the form open after
                    // the message toast.
                    if (jsonRsp.StatsCode == 200) {
                        finish();
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                request = null;
                if (!NetworkUtils.isActivityDestroyed(ReportCommentActivity.this)) {
                    // Shows the throwable's message, again only while the activity is alive.
                    ToastUtil.show(getApplicationContext(), (Object)e.getMessage());
                }
            }
        });
    }
}
