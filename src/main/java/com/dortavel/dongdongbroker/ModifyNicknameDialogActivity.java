/*
 * Lets the user change their nickname on a dialog-styled screen: the entered text is trimmed and
 * checked locally, then sent to the server through UserApi. On a 200 status the stored User gets
 * the new name, BrokerHelper re-initializes the data layer and the screen closes; otherwise the
 * server's message is shown. Pressing back closes the screen with a fade.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserSettingsStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyNicknameDialogActivity extends BaseActivity {

    private TextView tv_message;
    private String message = "";
    private Button btn_sure;
    private EditText edt_nickname;
    UserSettingsStore dk_user;
    User user;
    String nickName;
    /**
     * 特殊字符
     */
    private String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname_dialog);
        initUI();
    }

    void initUI() {
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        edt_nickname = (EditText) findViewById(R.id.edt_nickname);

        initData();
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyNickName();
            }
        });
    }

    /**
     * The stored user may be null; the success handler checks for that before updating it.
     */
    private void initData() {
        dk_user = new UserSettingsStore(ModifyNicknameDialogActivity.this);
        user = dk_user.getUser();
    }

    final void modifyNickName() {
        // The checks run in order and stop at the first failure: blank, special characters, too
        // short, too long.
        nickName = edt_nickname.getText().toString().trim();
        if (StringUtils.isBlank(nickName)) {
            ToastUtil.showToast(this, "请输入昵称");
            return;
        }
        if (hasSpecialChars(nickName)) {
            ToastUtil.showToast(this, "昵称不能含有特殊字符");
            return;
        }
        // Lengths count chars after trimming: "a" is rejected, 2 to 10 chars pass, and 11 are
        // rejected.
        if (nickName.length() <= 1) {
            ToastUtil.showToast(this, "昵称不能小于2位");
            return;
        }
        if (nickName.length() > 10) {
            ToastUtil.showToast(this, "昵称不能大于10位");
            return;
        }
        // The loading dialog is cancelled in both callbacks, so it closes whether the request
        // succeeds or fails.
        createLoadingDialog(ModifyNicknameDialogActivity.this, "修改中...");
        UserApi.updateNickName(nickName, new StringObserver() {
            @Override
            public void onError(Throwable e) {
                // Skips all UI work if the activity is already gone when the response arrives.
                if (LifecycleUtils.isActivityInvalid(ModifyNicknameDialogActivity.this))
                    return;
                cancleLoadingDialog();
                ToastUtil.showToast(ModifyNicknameDialogActivity.this, e.toString());
            }

            @Override
            public void onNext(String jsonRet) {
                if (LifecycleUtils.isActivityInvalid(ModifyNicknameDialogActivity.this))
                    return;
                cancleLoadingDialog();
                // The response body is parsed into a JsonResponse; StatsCode decides success and
                // Message is shown in both branches.
                JsonResponse<String,String> ret = new Gson().fromJson(jsonRet,new TypeToken<JsonResponse<String,String>>(){
                }.getType());
                if (ret.StatsCode == 200) {
                    ToastUtil.showToast(ModifyNicknameDialogActivity.this, ret.Message);
                    // The local copy is updated only after the server accepts the change.
                    if (user != null) {
                        user.setNickName(nickName);
                        dk_user.saveUser(user);
                    }
                    BrokerHelper.initDao(ModifyNicknameDialogActivity.this);
                    finish();
                } else {
                    ToastUtil.showToast(ModifyNicknameDialogActivity.this, ret.Message);
                }
            }
        });
    }

    private boolean hasSpecialChars(String str) {
        // The pattern is compiled on every call, and find succeeds as soon as any single character
        // matches.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back transition with a fade in and out.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键不做处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
