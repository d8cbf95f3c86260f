/*
 * Signs a broker in, either with phone and password or through an outside account, and finishes
 * with RESULT_OK once signed in. The password path first fetches a key set, encrypts the password
 * and builds signed parameters, then sends them through UserApi.brokerLogin, and LoginUtil parses
 * the answer. The outside path lists the servers the API offers and picks a platform code from the
 * tapped name. It gets an open id from WeChat (answered later through the static authListener) or
 * from SdkLoader, then calls UserApi.oauthLogin. Both paths end in getMainExtendInfo.
 */
package com.dortavel.dongdongbroker;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dortavel.api.SystemApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.entity.OAuthServersEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LoginUtil;
import com.dortavel.util.RequestSigner;
import com.garnevex.jiazaiszsdk.AuthCallback;
import com.garnevex.jiazaiszsdk.SdkLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sign-in with phone and password, or through an outside account (the servers the API lists:
 * WeChat, Weibo, QQ, Jiazai Shenzhen). Extras "username"/"password" fill the form.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static so the authorization callbacks can set it. It holds the open id of the last outside
     * authorization and is sent, with UnionId, to UserApi.oauthLogin and to the bind-phone screen.
     */
    public static String OpenId = "";
    String UnionId = "";
    /**
     * After login() runs, password holds the encrypted, URL-encoded form, and that is what
     * loginRequestListener hands to LoginUtil. The next tap reads the plain text from the field
     * again.
     */
    String phone, password;
    EditText et_phone, et_password;
    ImageButton imgbtn_clear_phone, imgbtn_clear_pwd;
    GridView mGvList;
    LinearLayout llyt_other_login_tip;
    /**
     * Platform code chosen by name in the server grid: 1 to 4 in the order of the name checks
     * there, where 1 is WeChat and 4 the SdkLoader platform. It stays 0 until a known name is
     * tapped.
     */
    int OAuthServer;
    /**
     * Profile name and avatar from the outside platform, passed to the bind-phone screen when the
     * account has no phone yet.
     */
    String UserName = "", UserHead = "";
    /**
     * Waiting dialog of the outside-account path. Dismissing it, whether by the user or by a
     * response, cancels oARequestListener.
     */
    ProgressDialog myDialog;
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The app is registered with the WeChat API before any authorization request is sent
        // through api in doOAuthsLogin.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initUI();
        // The grid of outside-login servers is filled only when this request answers.
        SystemApi.getOauthServers(oauthServersListener);
    }

    private void initUI() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        imgbtn_clear_phone = (ImageButton) findViewById(R.id.imgbtn_clear_phone);
        imgbtn_clear_pwd = (ImageButton) findViewById(R.id.imgbtn_clear_pwd);
        mGvList = (GridView) findViewById(R.id.gv_oauth_servers);
        llyt_other_login_tip = (LinearLayout) findViewById(R.id.llyt_other_login_tip);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shell_login);
        ((TextView) findViewById(R.id.tv_action)).setText(R.string.shell_register);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clear button shows only while its field has text.
                imgbtn_clear_phone.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                imgbtn_clear_pwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        Intent intent = getIntent();
        // Both fields are filled only when the extra username is present. A missing password extra
        // sets null, which the EditText shows as empty.
        if (intent.hasExtra("username")) {
            et_phone.setText(intent.getStringExtra("username"));
            et_password.setText(intent.getStringExtra("password"));
        }
        // One listener serves every button and dispatches on the view id.
        int[] ids = {R.id.imgbtn_back, R.id.tv_action, R.id.tv_forget, R.id.btn_login, R.id.tv_privacy,
                R.id.imgbtn_clear_phone, R.id.imgbtn_clear_pwd};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    // 第三方登录服务列表
    StringObserver oauthServersListener = new StringObserver() {
        @Override
        public void onNext(String str) {

            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }

            Type type = new TypeToken<JsonResponse<List<OAuthServersEntity>, Object>>() {
            }.getType();
            JsonResponse<List<OAuthServersEntity>, Object> json = new Gson().fromJson(str, type);

            if (json.StatsCode == 200) {
                // An empty list hides the whole outside-login section and leaves the grid without
                // an adapter.
                if (json.Data.size() <= 0) {
                    llyt_other_login_tip.setVisibility(View.GONE);
                    mGvList.setVisibility(View.GONE);
                    return;
                } else {
                    llyt_other_login_tip.setVisibility(View.VISIBLE);
                    mGvList.setVisibility(View.VISIBLE);
                }

                //将数据填充到GridView
                ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> map = new HashMap<String, Object>();
                for (int i = 0; i < json.Data.size(); i++) {
                    map = new HashMap<String, Object>();
                    // ItemOAuthType is stored but not bound: the adapter maps only ItemImage and
                    // ItemText to views.
                    map.put("ItemOAuthType", json.Data.get(i).OAuthType);
                    map.put("ItemImage", getItemImage(json.Data.get(i).OAuthType));
                    map.put("ItemText", json.Data.get(i).OAuthName);
                    data.add(map);
                }
                //构建适配器，并且数组数据给Adapter
                SimpleAdapter sAdapter = new SimpleAdapter(LoginActivity.this, data, R.layout.listitem_oauth_servers,
                        new String[]{"ItemImage", "ItemText"}, new int[]{R.id.imgv_icon, R.id.tv_itemtext});
                //配置适配器
                mGvList.setAdapter(sAdapter);

                //单击事件
                mGvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(i);

                        // The platform is chosen by the displayed name, not by OAuthType. A name
                        // not listed here keeps the previous OAuthServer; with the initial 0,
                        // doOAuthsLogin falls to its default case and shows the failure toast.
                        if (map.get("ItemText").equals("微信")) {
                            // WeChat login needs the client app, so without it a toast is shown
                            // and nothing is sent.
                            if (!api.isWXAppInstalled()) {
                                ActivityNavigator.showToast(LoginActivity.this, "请先安装微信客户端");
                                return;
                            }
                            OAuthServer = 1;
                        } else if (map.get("ItemText").equals("新浪微博")) {
                            OAuthServer = 2;
                        } else if (map.get("ItemText").equals("QQ")) {
                            OAuthServer = 3;
                        } else if (map.get("ItemText").equals("家在深圳")) {
                            OAuthServer = 4;
                        }
                        doOAuthsLogin();
                    }
                });
            } else {
                // A non-200 answer shows the server's message and leaves the grid as it was.
                ActivityNavigator.showToast(getApplicationContext(), json.Message);
            }
        }

        @Override
        public void onError(Throwable tr) {

            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }

            NetworkUtil.handleNetworkError(LoginActivity.this);

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    ActivityNavigator.startRegist(LoginActivity.this);
                    break;
                case R.id.tv_forget:
                    ActivityNavigator.startUpdatePassword(LoginActivity.this);
                    break;
                case R.id.btn_login:
                    //这里检测用户名密码的验证，然后调用登录
                    phone = et_phone.getText().toString();
                    password = et_password.getText().toString();
                    // Only emptiness is checked here; the number's format is left to the server.
                    if (phone == null || phone.length() == 0) {
                        ActivityNavigator.showToast(LoginActivity.this, "手机号码不能为空");
                        return;
                    }
                    if (password == null || password.length() == 0) {
                        ActivityNavigator.showToast(LoginActivity.this, "密码不能为空");
                        return;
                    }
                    // The dialog stays up through both requests in login(). It is closed on every
                    // failure branch and by loginRequestListener.
                    createLoadingDialog(LoginActivity.this, "登录中....");
                    login();
                    break;
                case R.id.tv_privacy:
                    ActivityNavigator.startBrowser(LoginActivity.this, "http://privacy.example/secretrule.html");
                    break;
                case R.id.imgbtn_clear_phone:
                    et_phone.setText("");
                    break;
                case R.id.imgbtn_clear_pwd:
                    et_password.setText("");
                    break;
            }
        }
    };

    void login() {
        // Sign-in takes two requests. This one fetches the time, number, keys and combine type
        // that RequestSigner turns into signed parameters, and only then is brokerLogin sent with
        // the same LongNumber and Time.
        SystemApi.getLoginTokenKey(new StringObserver() {

            @Override
            public void onNext(String str) {

                if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                    return;
                }

                JsonResponse<LoginTokenKeyEntity, String> json = new Gson().fromJson(str,
                        new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                        }.getType());
                if (json.StatsCode == 200) {
                    LoginTokenKeyEntity info = json.Data;
                    // A 200 answer without Data is treated like a failed key request.
                    if (info != null) {
                        try {
                            // Overwrites the password field with the encrypted, URL-encoded value.
                            // Any exception from encryption or signing closes the dialog with
                            // 登录失败.
                            password = URLEncoder.encode(AltDesCipher.encrypt(password, "YOUR_KEY"), "UTF-8");
                            String combineCode = RequestSigner.buildSignedParams(info.Time, info.LongNumber, info.EncryptKey, info.CombineType,
                                    info.PublicKey);


                            UserApi.brokerLogin(phone, password, combineCode, info.LongNumber, info.Time, loginRequestListener);
                        } catch (Exception e) {
                            ActivityNavigator.showToast(LoginActivity.this, "登录失败");
                            cancleLoadingDialog();
                            e.printStackTrace();
                        }
                    } else {
                        ActivityNavigator.showToast(LoginActivity.this, "获取密钥失败，登录失败");
                        cancleLoadingDialog();
                    }
                } else {
                    ActivityNavigator.showToast(LoginActivity.this, "获取密钥失败，登录失败");
                    cancleLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable tr) {

                if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                NetworkUtil.handleNetworkError(LoginActivity.this);
            }
        });
    }

    StringObserver loginRequestListener = new StringObserver() {
        @Override
        public void onNext(String str) {

            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }

            // The dialog is closed before parsing. LoginUtil receives the phone and the encoded
            // password kept in the fields.
            cancleLoadingDialog();
            LoginUtil.parseLoginResponse(LoginActivity.this, str, phone, password
                    , false, new LoginUtil.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the extended info is loaded, and that step finishes the
                            // screen whatever its outcome.
                            getMainExtendInfo();
                            cancleLoadingDialog();
                        }

                        @Override
                        public void onFailed() {
                            cancleLoadingDialog();
                        }
                    });
        }

        @Override
        public void onError(Throwable tr) {

            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }

            cancleLoadingDialog();
            NetworkUtil.handleNetworkError(LoginActivity.this);
        }
    };

    // 第三方账号登录
    StringObserver oARequestListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }
            // Dismissing triggers the listener set on the dialog, which cancels this observer.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // An account not yet linked to a phone arrives as an error status, which opens the
            // bind-phone screen with the collected identity.
            LoginUtil.parseOAuthLoginResponse(LoginActivity.this, str, OAuthServer, OpenId, false,
                    new LoginUtil.LoginErrorStatusCallback() {
                        @Override
                        public void onSuccess() {
                            getMainExtendInfo();
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onErrorStatusFailed(int errorStatus) {
                            // 账号未绑定手机
                            ActivityNavigator.startBindPhone(LoginActivity.this, OpenId, OAuthServer, UserName, UserHead, UnionId);
                        }
                    }, UnionId);
        }

        @Override
        public void onError(Throwable tr) {
            if (LifecycleUtils.isActivityInvalid(LoginActivity.this)) {
                return;
            }
            if (myDialog != null) {
                myDialog.dismiss();
            }
            NetworkUtil.handleNetworkError(LoginActivity.this);
        }
    };

    void oAuthsLogin() {
        // Sends whatever OpenId, OAuthServer and UnionId hold at this moment, so they must be set
        // before handler message 0 or the SdkLoader callback calls this.
        UserApi.oauthLogin(OpenId, OAuthServer, UnionId, oARequestListener);
    }

    void doOAuthsLogin() {
        // WeChat (1) answers asynchronously through authListener, and platform 4 answers in the
        // SdkLoader callback. Codes 2 and 3, and any other code, go straight to the failure toast
        // through handler message 1.
        switch (OAuthServer) {
            case 1:
                // The listener is registered and the waiting dialog shown before the request goes
                // out, so an early answer finds them in place.
                new AuthListener().waitForAuth();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "dongdongbroker_login";
                api.sendReq(req);
                break;
            case 4:
                SdkLoader.auth(this, new AuthCallback() {
                    @Override
                    public void onComplete(JSONObject json) {

                        JSONObject obj;
                        try {
                            obj = json;
                            // getString throws if a key is missing. In that case the error is only
                            // logged, no dialog appears and no login request is sent.
                            LoginActivity.OpenId = obj.getString("openId");
                            UserName = obj.getString("userName");
                            UserHead = obj.getString("userface");
                            myDialog = ProgressDialog.show(LoginActivity.this, "", "请稍等...", true);
                            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    oARequestListener.cancel();
                                }
                            });
                            oAuthsLogin();

                        } catch (JSONException e) {
                            e.printStackTrace();

                            LogUtils.logError("OAuthsLoginActivity", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.logError("OAuthsLoginActivity", e.getMessage());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                // 该平台的授权在本应用中不可用
                handler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Waits for the answer of an outside platform's authorization (WeChat answers in
     * wxapi.WXEntryActivity, which calls onComplete or onError).
     */
    class AuthListener {
        /**
         * The outer activity is kept in a field so LoginActivity.onDestroy can tell whether the
         * static listener belongs to it.
         */
        final LoginActivity loginActivity = LoginActivity.this;

        void waitForAuth() {
            // Becomes the static listener; a newer wait replaces an older one.
            authListener = this;
            loginActivity.myDialog = ProgressDialog.show(loginActivity, "", "请稍等...", true);
            // The user can cancel the wait, and the dismiss listener then cancels
            // oARequestListener.
            loginActivity.myDialog.setCancelable(true);
            loginActivity.myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    loginActivity.oARequestListener.cancel();
                }
            });
        }

        public void onComplete(String openId, String unionId, String userName, String userHead) {
            OpenId = openId;
            loginActivity.UnionId = unionId;
            loginActivity.UserName = userName;
            loginActivity.UserHead = userHead;
            // Only stores the identity and posts message 0, so oAuthsLogin runs on the handler's
            // thread with the values already set.
            loginActivity.handler.sendEmptyMessage(0);
        }

        public void onError() {
            // Dismissing fires the cancel set in waitForAuth before the failure toast is posted.
            if (loginActivity.myDialog != null) {
                loginActivity.myDialog.dismiss();
            }
            loginActivity.handler.sendEmptyMessage(1);
        }
    }

    /** The authorization being waited for, if any. */
    static AuthListener authListener;

    /**
     * Created on the main thread when the activity is constructed, so its messages run there.
     * Message 0 sends the outside login, 1 shows the authorization failure toast, and 2 reloads
     * the user after a phone was bound.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理msg消息
            switch (msg.what) {
                case 0:
                    oAuthsLogin();
                    break;
                case 1:
                    ActivityNavigator.showToast(getApplicationContext(), "获取授权失败，请重新获取");
                    break;
                case 2:
                    updateUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /** Reloads the user saved by the last sign-in and its extended info. */
    void updateUserInfo() {
        // user is read again from dk_user before the extended info is loaded.
        user = dk_user.getUser();
        getMainExtendInfo();
    }

    void getMainExtendInfo() {
        // Both outcomes finish with RESULT_OK: by this point the sign-in has succeeded, and
        // failing to load the extra info does not undo it.
        LoginUtil.loadMainExtendInfo(this, new LoginUtil.MainInfoCallback() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    int getItemImage(int oauthType) {
        // Codes 1 to 3 have their own icons; 4 and any other code use the generic one.
        switch (oauthType) {
            case 1:
                return R.drawable.ic_oauth_wechat;
            case 2:
                return R.drawable.ic_oauth_weibo;
            case 3:
                return R.drawable.ic_oauth_qq;
            default:
                return R.drawable.ic_oauth_other;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16: 绑定手机号完成
        if (requestCode == 16 && resultCode == RESULT_OK) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is cleared only when it points at this instance, so a newer
        // LoginActivity that started its own wait keeps its listener.
        if (authListener != null && authListener.loginActivity == this) {
            authListener = null;
        }
    }
}
