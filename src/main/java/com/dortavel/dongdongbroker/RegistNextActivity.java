/*
 * Second registration step: takes the phone number passed in the intent, collects a password and
 * nickname, checks them locally and sends request 213. The password is encrypted with AltDesCipher
 * and then URL-encoded as UTF-8 before it goes into the request parameters. The listener closes
 * the screen on status 200, otherwise shows the server message, and passes network errors to
 * NetworkErrorHandler.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RegistNextActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    EditText et_nickname;
    EditText et_password;
    private Button bt_regist;
    String password = "";
    String nickname = "";
    /**
     * Replaced in initData by the "phone" extra, which is null when the intent does not carry it.
     */
    private String phone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_next);
        initUI();
    }

    void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_regist = (Button) findViewById(R.id.bt_regist);
        initData();
        imgbtn_back.setOnClickListener(clickListener);
        bt_regist.setOnClickListener(clickListener);
    }

    void initData() {
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
        }
        tv_title.setText("欢迎注册");
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.bt_regist:
                    password = et_password.getText().toString();
                    nickname = et_nickname.getText().toString();
                    LogUtil.log("ABC", ">>>> nickname : " + nickname);
                    // Password is checked before nickname, and each failed check shows one toast
                    // and breaks out of the switch without sending; only the length is checked, 6
                    // to 12 inclusive, so 5 characters are rejected and 12 are accepted.
                    if (password != null && password.length() > 0) {
                        if (password.length() < 6 || password.length() > 12) {
                            ToastUtil.show(RegistNextActivity.this, "请输入6—12位数字或字母");
                            break;
                        }
                    } else {
                        ToastUtil.show(RegistNextActivity.this, "请输入密码");
                        break;
                    }
                    // The empty check comes first, then the nickname length must be 2 to 18
                    // inclusive; e.g. "a" gets the too-short message and 19 characters the
                    // too-long one.
                    if (StringUtil.isEmpty(nickname)) {
                        ToastUtil.show(RegistNextActivity.this, "请输入昵称");
                        break;
                    }
                    if (nickname.length() < 2) {
                        ToastUtil.show(RegistNextActivity.this, "昵称不能小于2位");
                        break;
                    }
                    if (nickname.length() > 18) {
                        ToastUtil.show(RegistNextActivity.this, "昵称不能大于18位");
                        break;
                    }
                    // regist declares checked encoding and cipher exceptions; any of them is only
                    // printed, so no request goes out and the user sees no message.
                    try {
                        regist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    private RequestListener listener = new RequestListener() {
        @Override
        public void onCache(String jsonCached, int what) {

        }

        @Override
        public void onComplete(String json, int what) {
            switch (what) {
                case 213: // 用户注册
                    JsonResponse<String, String> temp = new Gson().fromJson(json, new TypeToken<JsonResponse<String, String>>() {
                    }.getType());
                    // Only StatsCode 200 counts as success; any other code shows the server's
                    // Message and keeps the screen open for another try.
                    if (temp.StatsCode == 200) {
                        LogUtil.e("dongdong", "注册成功");
                        RegistNextActivity.this.finish();
                        ToastUtil.show(RegistNextActivity.this, "恭喜你，注册已成功！");
                    } else {
                        LogUtil.e("dongdong", "注册失败");
                        ToastUtil.show(RegistNextActivity.this, temp.Message);
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onException(BaseException e, int what) {
            NetworkErrorHandler.handle(RegistNextActivity.this);
        }

    };

    final void regist() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Phone", phone);
        // The same literal key argument is passed on every call; URL-encoding the cipher output as
        // UTF-8 happens before the value is put in the map.
        params.put("Password", URLEncoder.encode(AltDesCipher.encrypt(password, "YOUR_KEY"), "UTF-8"));
        params.put("NickName", nickname);
        ApiClient.request(getApplicationContext(), 213, params, listener, false);
    }
}
