/*
 * Collects a report against a comment, question, answer or article named by the launching intent,
 * and submits it once. Tapping a row toggles its checkbox, and each checkbox change writes or
 * clears its own slot in reportString, so the array tracks the ticked boxes. On submit, the click
 * handler joins those slots with the free-text reason, checks the floor and the length, then hands
 * off to sendContent. sendContent keeps at most one request in flight through mRequestListener,
 * which is cleared by the reply or an error and cancelled in onDestroy.
 */
package com.dortavel.dongdongbroker.circle;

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
import com.dortavel.api.CommentReportApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

//回答评论举报

public class ReportCommentActivity extends BaseActivity {
    /**
     * 评论回答
     */
    public final static int TYPE_COMMENT = 0;

    /**
     * 问　　问
     */
    public final static int TYPE_QUESTION = 1;

    /**
     * 回　　答
     */
    public final static int TYPE_ANSWER = 2;
    /**
     * 文　　章
     */
    public final static int TYPE_ARTICLE = 3;

    ImageButton imgbtn_back;//返回
    TextView tv_action;//提交

    CheckBox cb_report_illegal;//违法信息
    CheckBox cb_report_pornographic;//色情信息
    CheckBox cb_report_attack;//人身攻击
    CheckBox cb_report_ad;//有害广告
    CheckBox cb_report_repeat;//重复发言
    CheckBox cb_report_head;//标题党
    CheckBox cb_report_picture;//图片信息
    LinearLayout llyt_report_illegal;//违法信息
    LinearLayout llyt_report_pornographic;//色情信息
    LinearLayout llyt_report_attack;//人身攻击
    LinearLayout llyt_report_ad;//有害广告
    LinearLayout llyt_report_repeat;//重复发言
    LinearLayout llyt_report_head;//标题党
    LinearLayout llyt_report_picture;//图片信息
    /**
     * Optional field: blank sends floor 0, otherwise the text must parse as a non-negative int.
     */
    EditText et_floor;//楼层
    EditText et_other;//其它原因

    /**
     * Target id from the intent; 0, the default when the extra is absent, blocks submission with a
     * not-found toast.
     */
    int mCommentId;
    /**
     * Sent unchanged to CommentReportApi and also picks the not-found message.
     */
    int mType = 0;
    /**
     * Seven slots, one per checkbox in the order illegal, pornographic, attack, ad, repeat, head,
     * picture. A slot holds the box's trimmed label plus ';' when the box is checked, and an empty
     * string otherwise.
     */
    String[] reportString;
    private TextView tv_title;
    /**
     * Parsed again on each submit attempt. It is sent as 0 when no floor has been entered.
     */
    int provenFloor = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        // InitUI must run before InitData, which writes to tv_action and tv_title looked up there.
        InitUI();
        InitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any report still pending when the screen goes away.
        if (mRequestListener != null) {
            mRequestListener.cancel();
        }
    }

    private void InitUI() {
        imgbtn_back = findViewById(R.id.imgbtn_back);
        tv_title = findViewById(R.id.tv_title);
        tv_action = findViewById(R.id.tv_action);
        et_floor = findViewById(R.id.et_report_floor);
        et_other = findViewById(R.id.et_other);

        tv_action.setOnClickListener(clickListener);
        imgbtn_back.setOnClickListener(clickListener);

        cb_report_illegal = findViewById(R.id.cb_report_illegal);
        cb_report_pornographic = findViewById(R.id.cb_report_pornographic);
        cb_report_attack = findViewById(R.id.cb_report_attack);
        cb_report_ad = findViewById(R.id.cb_report_ad);
        cb_report_repeat = findViewById(R.id.cb_report_repeat);
        cb_report_head = findViewById(R.id.cb_report_head);
        cb_report_picture = findViewById(R.id.cb_report_picture);

        llyt_report_illegal = findViewById(R.id.llyt_report_illegal);
        llyt_report_pornographic = findViewById(R.id.llyt_report_pornographic);
        llyt_report_attack = findViewById(R.id.llyt_report_attack);
        llyt_report_ad = findViewById(R.id.llyt_report_ad);
        llyt_report_repeat = findViewById(R.id.llyt_report_repeat);
        llyt_report_head = findViewById(R.id.llyt_report_head);
        llyt_report_picture = findViewById(R.id.llyt_report_picture);

        llyt_report_illegal.setOnClickListener(clickListener);
        llyt_report_pornographic.setOnClickListener(clickListener);
        llyt_report_attack.setOnClickListener(clickListener);
        llyt_report_ad.setOnClickListener(clickListener);
        llyt_report_repeat.setOnClickListener(clickListener);
        llyt_report_head.setOnClickListener(clickListener);
        llyt_report_picture.setOnClickListener(clickListener);

        // These listeners are what fill reportString, so a tap on a box and a tap on its row
        // (which calls setChecked) both update the reason.
        cb_report_illegal.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_pornographic.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_attack.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_ad.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_repeat.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_head.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_report_picture.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void InitData() {
        // Without extras, mCommentId stays 0 and mType stays TYPE_COMMENT, so submission is
        // refused.
        if (getIntent().getExtras() != null) {
            mCommentId = getIntent().getIntExtra("CommentId", 0);
            mType = getIntent().getIntExtra("Type", TYPE_COMMENT);
        }
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText("提交");
        tv_title.setText("不良信息举报");
        // One empty slot per checkbox; only onCheckedChangeListener fills them.
        reportString = new String[] { "", "", "", "", "", "", "" };
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == imgbtn_back) {
                finish();
            } else if (view == tv_action) {
                String reason = "";

                // An id of 0 means no target was passed; the toast wording depends on mType.
                if (mCommentId == 0) {

                    String msg = "";
                    switch (mType) {
                        case TYPE_COMMENT:
                            msg = "帖子不存在";
                            break;
                        case TYPE_QUESTION:
                            msg = "问问不存在";
                            break;
                        case TYPE_ANSWER:
                            msg = "回答不存在";
                            break;
                        default:
                            break;
                    }
                    ActivityNavigator.showToast(getApplicationContext(), msg);
                    return;
                } else {
                    // Slots are joined in fixed array order, not in click order. For example, if
                    // the ad box is labelled 'X' and the illegal box 'Y', ticking ad and then
                    // illegal gives 'Y;X;'.
                    for (String str : reportString) {
                        reason += str;
                    }
                    // Free text is appended right after the last ';' with no separator, so 'Y;X;'
                    // plus 'spam' becomes 'Y;X;spam'.
                    if (!StringUtils.isBlank(et_other.getText().toString().trim())) {
                        reason += et_other.getText().toString().trim(); //其他原因
                    }


                    String floor = et_floor.getText().toString().trim();
                    // sendContent reads this field, so it must be set here before the call below.
                    provenFloor = 0;
                    if (!StringUtils.isBlank(floor)) {
                        // For example, '12' gives 12, while 'abc' or a number beyond int range
                        // throws and aborts with a format toast. '-3' parses but is rejected
                        // below.
                        try {
                            provenFloor = Integer.parseInt(floor);
                        } catch (NumberFormatException e) {
                            ActivityNavigator.showToast(getApplicationContext(), "楼层格式不正确");
                            return;
                        }
                        if (provenFloor < 0) {
                            ActivityNavigator.showToast(getApplicationContext(),"楼层不能小于0");
                            return;
                        }
                    }

                    // This check comes after the floor checks, so a bad floor is reported first
                    // even when no reason is given.
                    if (StringUtils.isBlank(reason)) {
                        ActivityNavigator.showToast(getApplicationContext(), "内容不能为空，请选择或填写理由");
                        return;
                    }
                    // The 300-character limit applies to the whole joined string, separators
                    // included, so ticked labels use up part of the free-text allowance.
                    if (reason.trim().length() > 300) {
                        ActivityNavigator.showToast(getApplicationContext(),"字数超过限制");
                        return;
                    }
                    sendContent(reason);
                }
            } else if (view == llyt_report_illegal) {
                // Each row tap flips its box, and the box's own listener then updates
                // reportString.
                cb_report_illegal.setChecked(!cb_report_illegal.isChecked());
            } else if (view == llyt_report_pornographic) {
                cb_report_pornographic.setChecked(!cb_report_pornographic.isChecked());
            } else if (view == llyt_report_attack) {
                cb_report_attack.setChecked(!cb_report_attack.isChecked());
            } else if (view == llyt_report_ad) {
                cb_report_ad.setChecked(!cb_report_ad.isChecked());
            } else if (view == llyt_report_repeat) {
                cb_report_repeat.setChecked(!cb_report_repeat.isChecked());
            } else if (view == llyt_report_head) {
                cb_report_head.setChecked(!cb_report_head.isChecked());
            } else if (view == llyt_report_picture) {
                cb_report_picture.setChecked(!cb_report_picture.isChecked());
            }

        }
    };

    /**
     * Returns at once while a request is pending, so repeated taps on submit send one report. The
     * observer nulls mRequestListener on either outcome so that a later attempt can go through.
     */
    final void sendContent(String reason) {
        if (mRequestListener != null) return;
        mRequestListener = new StringObserver() {
            @Override
            public void onNext(String data) {
                // Cleared before the lifecycle check, so the guard in sendContent is released even
                // if the activity is gone.
                mRequestListener = null;
                if(LifecycleUtils.isActivityInvalid(ReportCommentActivity.this)) return;
                // Parsed as a raw JsonResponse; only Message and StatsCode are read.
                JsonResponse jsonResponse = new Gson().fromJson(data, new TypeToken<JsonResponse>() {
                }.getType());
                // The server message is shown whatever the status. Only 200 closes the screen; any
                // other code leaves the form open for another try.
                ActivityNavigator.showToast(getApplicationContext(), jsonResponse.Message);

                if (jsonResponse.StatsCode != 200) {
                    return;
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                mRequestListener = null;
                if (LifecycleUtils.isActivityInvalid(ReportCommentActivity.this)) return;
                ActivityNavigator.showToast(getApplicationContext(), e.getMessage());
            }
        };
        // provenFloor was set by the click handler just before this call.
        CommentReportApi.proven(mCommentId, mType, reason,provenFloor, mRequestListener);
    }

    private StringObserver mRequestListener;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each box owns one fixed index, so unchecking clears only its own text and
            // re-checking restores it in the same position.
            if (buttonView == cb_report_illegal) {//违法信息
                //回复内容添加字段
                reportString[0] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_pornographic) {//色情信息
                reportString[1] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_attack) {//人身攻击
                reportString[2] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_ad) {//有害广告
                reportString[3] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_repeat) {//重复发言
                reportString[4] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_head) {//标题党
                reportString[5] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            } else if (buttonView == cb_report_picture) {//图片信息
                reportString[6] = isChecked ? buttonView.getText().toString().trim() + ";"
                        : "";
            }
        }
    };
}
