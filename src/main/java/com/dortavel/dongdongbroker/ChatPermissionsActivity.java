/*
 * Shows and changes who may start a chat with the current user, using two rows: open chat (setting
 * 1) or certification required (setting 2). On start it sends request 608 with the user's own id
 * and type. An ErrorStatus of 12 selects the certification row and any other value selects open
 * chat, and the choice is then written back with request 607. Tapping a row changes the selection
 * at once and sends 607. A failed write only shows a toast and leaves the new selection on screen.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.ErrorEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

/**
 * 聊天设置
 */
public class ChatPermissionsActivity extends BaseActivity implements View.OnClickListener {
    private FontTextView tv_title;
    private ImageButton imgbtn_back;
    private RelativeLayout rlyt_can_chat, rlyt_need_certification;
    private TextView tv_can_chat_permissions, tv_need_certification_permissions;

    private int userType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_permissions);

        initView();
        initData();
    }

    private void initView() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        rlyt_can_chat = (RelativeLayout) findViewById(R.id.llyt_can_chat);
        rlyt_need_certification = (RelativeLayout) findViewById(R.id.llyt_need_certification);
        tv_can_chat_permissions = (TextView) findViewById(R.id.tv_can_chat_permissions);
        tv_need_certification_permissions = (TextView) findViewById(R.id.tv_need_certification_permissions);

        rlyt_can_chat.setOnClickListener(this);
        rlyt_need_certification.setOnClickListener(this);
        imgbtn_back.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText(getText(R.string.chat_permissions));
        userType = user.getUserType();
        // Passes the current user's own id and type as the receiver fields of the query.
        isCanChat(user.getUserId(), user.getUserType());
    }

    @Override
    public void onClick(View v) {
        if (v == rlyt_can_chat) {
            // The same event code is reported for both rows before the setting changes.
            ToastUtil.reportEvent(ChatPermissionsActivity.this, 607, 0, 0, "");
            setPermissionsType(true);
            updateChatSetting(1);
        } else if (v == rlyt_need_certification) {
            ToastUtil.reportEvent(ChatPermissionsActivity.this, 607, 0, 0, "");
            setPermissionsType(false);
            updateChatSetting(2);
        } else if (v == imgbtn_back) {
            finish();
        }
    }

    /**
     * Keeps exactly one of the two labels selected. True marks the open chat row and false marks
     * the certification row.
     */
    public void setPermissionsType(boolean isCanChat) {
        if (isCanChat) {
            tv_can_chat_permissions.setSelected(true);
            tv_need_certification_permissions.setSelected(false);
        } else {
            tv_can_chat_permissions.setSelected(false);
            tv_need_certification_permissions.setSelected(true);
        }
    }


    /**更新设置给服务器
     * */
    public void updateChatSetting(int chatSetting) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ChatSetting", chatSetting);

        ApiClient.send(getApplicationContext(), 607, params, new RequestListener() {
            @Override
            public void onComplete(String result, int taskCode) {
                Gson gson = new Gson();
                JsonResponse response = gson.fromJson(result, new TypeToken<JsonResponse<String,String>>(){}.getType());
                // A 200 reply needs no action because the screen already shows the choice. Any
                // other status shows a failure toast without restoring the previous selection.
                if (response.StatsCode == 200) {
                } else {
                    ToastUtil.showToast(ChatPermissionsActivity.this, getString(R.string.chat_permissions_update_fail).toString());
                }
            }

            @Override
            public void onCache(String result, int taskCode) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                ToastUtil.showToast(ChatPermissionsActivity.this, getString(R.string.chat_permissions_update_fail).toString());
            }
        }, false);
    }

    private void isCanChat(int userId, int userType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ReceiverUserId", userId);
        params.put("ReceiverUserType", userType);

        ApiClient.send(this, 608, params, new RequestListener() {
            @Override
            public void onComplete(String result, int taskCode) {
                Gson gson = new Gson();
                JsonResponse<ErrorEntity, String> response = gson.fromJson(result, new TypeToken<JsonResponse<ErrorEntity, String>>(){}.getType());
                if (response.StatsCode == 200) {
                    // For example, ErrorStatus 12 selects certification and stores 2, and any
                    // other value stores 1. Each time the screen opens it therefore sends a 607
                    // write.
                    if(response.Data.ErrorStatus == 12) {
                        setPermissionsType(false);
                        updateChatSetting(2);
                    } else {
                        setPermissionsType(true);
                        updateChatSetting(1);
                    }
                } else {
                    // A non-200 reply shows open chat but stores nothing, as the real setting was
                    // never read.
                    NetworkErrorHandler.handleError(ChatPermissionsActivity.this);
                    setPermissionsType(true);
                }
            }

            @Override
            public void onCache(String result, int taskCode) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                // On a transport failure neither row is selected by this request.
                NetworkErrorHandler.handleError(ChatPermissionsActivity.this);
            }
        }, false);
    }
}
