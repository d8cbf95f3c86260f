/*
 * Edits the remark name and description for one friend, identified by the FriendUserId and
 * FriendUserType extras and pre-filled from the remarkName and remarkDes extras. Tapping the
 * action text sends request 1707 with both trimmed values behind a loading dialog. On status 200
 * the sent values go back to the caller as RESULT_OK extras and the screen closes. A text watcher
 * strips '&' from the description as the user types.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.JsonToken;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_remark_name;
    EditText et_description;
    private int friendUserId;
    private int friendUserType;
    protected static final String TAG = "RemarkActivity";
    /**
     * Reference to this activity, used wherever a Context or finish call is needed, including
     * inside the anonymous listeners.
     */
    RemarkActivity mContext = this;
    /**
     * These hold the values sent in the last request, so the result returned in onComplete matches
     * what the server accepted even if the fields were edited later.
     */
    String remarkName;
    String remarkDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initUI();
        initData();
    }

    private void initUI() {
        ImageButton imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        et_remark_name = (EditText) findViewById(R.id.et_remark_name);
        et_description = (EditText) findViewById(R.id.et_description);
        tv_action.setText("完成");
        tv_title.setText("备注");
        tv_action.setVisibility(View.VISIBLE);
        imgbtn_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        et_description.addTextChangedListener(watcher);

    }

    private void initData() {
        // Both id and type default to 0 when the extras are missing, and 0 is then sent as is.
        friendUserId = getIntent().getIntExtra("FriendUserId", 0);//对方ID
        friendUserType = getIntent().getIntExtra("FriendUserType", 0);
        // This local shadows the remarkName field; the field is set only in addFriendRemark.
        String remarkName = getIntent().getStringExtra("remarkName");
        String remarkDes = getIntent().getStringExtra("remarkDes");
        if (!TextUtils.isEmpty(remarkName)) {
            et_remark_name.setText(remarkName);
            // Moves the cursor to the end of the pre-filled text.
            et_remark_name.setSelection(remarkName.length());
        }
        if (!TextUtils.isEmpty(remarkDes)) {
            et_description.setText(remarkDes);
            et_description.setSelection(remarkDes.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                mContext.finish();
                break;
            case R.id.tv_action://完成
                addFriendRemark();
                break;
        }
    }

    /**
     * 添加备注
     */
    private void addFriendRemark() {
        remarkName = et_remark_name.getText().toString().trim();
        remarkDesc = et_description.getText().toString().trim();
        // The dialog is closed by cancleLoadingDialog in both onComplete and onException.
        createLoadingDialog(mContext, "请稍等...");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("FriendUserId", friendUserId);
        params.put("FriendUserType", friendUserType);
        // Trimmed values may be empty strings; they are sent without any length or empty check.
        params.put("RemarkName", remarkName);
        params.put("RemarkDesc", remarkDesc);
        ApiClient.request(mContext, 1707, params, listener, false);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onCache(String arg0, int arg1) {

        }

        @Override
        public void onComplete(String json, int what) {
            LogUtil.e(TAG, "json:" + json);
            cancleLoadingDialog();
            // Only StatsCode from the parsed token is used to tell success from failure.
            JsonToken jsonToken = new Gson().fromJson(json, new TypeToken<JsonToken>() {
            }.getType());
            if (jsonToken.StatsCode == 200) {
                ToastUtil.show(mContext, "备注成功");
                Intent intent = new Intent();
                // The returned keys are "RemarkName" and "RemarkDesc", not the "remarkName" and
                // "remarkDes" keys read on input.
                intent.putExtra("RemarkName", remarkName);
                intent.putExtra("RemarkDesc", remarkDesc);
                setResult(Activity.RESULT_OK, intent);

                finish();
            } else {//添加失败
                ToastUtil.show(mContext, "备注失败");
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onException(BaseException arg0, int arg1) {
            ToastUtil.show(mContext, getResources().getString(R.string.check_your_network_connection));
            cancleLoadingDialog();
        }
    };
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole trimmed text rather than just the changed part; when it contains
            // '&', e.g. " a&b ", it is replaced with "ab" and the cursor goes to the end. setText
            // runs this watcher again, but the second pass finds no '&' and stops.
            String text = et_description.getText().toString().trim();
            if (text.contains("&")) {
                text = text.replaceAll("&", "");
                et_description.setText(text);
                et_description.setSelection(text.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
