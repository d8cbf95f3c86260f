/*
 * Lets the user send a chat invitation to the user whose id and type arrive in the launching
 * Intent. The send action takes the typed message, or a default text when the field is empty, and
 * posts it as request 1711. A 200 status shows a dialog whose button closes both the dialog and
 * the screen. The openClickSwitch flag, which comes from the base class, is cleared before a send
 * and set back in every listener callback, so repeated taps cannot start a second request. A
 * separate link opens ChatPermissionsActivity.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

/**
 * 发送聊天邀请
 */
public class ChatInvitationActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton imgbtn_back;
    private Button btn_up;
    private FontTextView tv_title, tv_action, tv_message_tip;
    private TextView tv_permissions_set;
    private EditText et_invitation_msg;
    private Button btn_clear_text;
    /**
     * Built once in createDialog and shown only after the server accepts the invitation.
     */
    Dialog addFriendDialog;

    /**
     * Both ids come from the "USERID" and "USERTYPE" extras and fall back to 0 when an extra is
     * missing.
     */
    private int inviteUserId;
    private int inviteUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_invitation);

        initView();
        getIntentData();
    }

    private void getIntentData() {
        inviteUserId = getIntent().getIntExtra("USERID", 0);
        inviteUserType = getIntent().getIntExtra("USERTYPE", 0);
    }

    private void initView() {
        initTitle();
        createDialog();

        tv_permissions_set = (TextView)findViewById(R.id.tv_permissions_set);
        et_invitation_msg = (EditText)findViewById(R.id.et_invitation_msg);
        btn_clear_text = (Button)findViewById(R.id.btn_clear_text);

        tv_permissions_set.setOnClickListener(this);
        btn_clear_text.setOnClickListener(this);
    }

    private void initTitle() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);

        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText(getString(R.string.send));
        tv_title.setText(getString(R.string.chat_invitation));

        imgbtn_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
    }

    private void createDialog() {
        addFriendDialog = new Dialog(this, R.style.notitle_dialog);
        addFriendDialog.setContentView(R.layout.view_add_friend_tip_dialog);
        // Touching outside does not close the dialog, so btn_up is the way out, and it also closes
        // the screen.
        addFriendDialog.setCanceledOnTouchOutside(false);

        btn_up = (Button) addFriendDialog.findViewById(R.id.btn_up);
        tv_message_tip = (FontTextView) addFriendDialog.findViewById(R.id.tv_message_tip);
        btn_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgbtn_back) {
            finish();
        } else if (v == tv_action) {
            // Taps are ignored while a request is pending, because the flag stays false until one
            // of the four callbacks sets it back.
            if(openClickSwitch) {
                openClickSwitch = false;
                String msg = et_invitation_msg.getText().toString();
                // An empty field, for example "", sends the localized default invitation text
                // instead.
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.chat_invitation_default);
                }
                addFriend(inviteUserId, inviteUserType, msg);
            }
        } else if (v == btn_clear_text) {
            et_invitation_msg.setText("");
        } else if (v == tv_permissions_set) {
            startActivity(new Intent(this, ChatPermissionsActivity.class));
        } else if (v == btn_up) {
            // Dismissing first keeps the dialog window from being left attached to an activity
            // that is finishing.
            addFriendDialog.dismiss();
            finish();
        }
    }

    /**
     * Sends the invitee's id and type and the message text as request 1711, with keys that match
     * the names the server reads.
     */
    private void addFriend(int inviteUserId, int inviteUserType, String msg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("InviteUserId", inviteUserId);
        params.put("InviteUserType", inviteUserType);
        params.put("Message", msg);

        ApiClient.send(this, 1711, params, new RequestListener() {
            @Override
            public void onComplete(String result, int taskCode) {
                try {
                    Gson gson = new Gson();
                    // Only StatsCode is read from the reply. A malformed reply throws into the
                    // catch below and is reported as a network error.
                    JsonResponse response = gson.fromJson(result, new TypeToken<JsonResponse<String,String>>(){}.getType());
                    if (response.StatsCode == 200) {
                        addFriendDialog.show();
                    } else {
                        NetworkErrorHandler.handleError(ChatInvitationActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkErrorHandler.handleError(ChatInvitationActivity.this);
                }
                // Runs after both the success path and the error path, so a failed send can be
                // retried.
                openClickSwitch = true;
            }

            @Override
            public void onCache(String result, int taskCode) {
                // A cached reply is not parsed. It only re-enables the send action.
                openClickSwitch = true;
            }

            @Override
            public void onCancel() {
                openClickSwitch = true;
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                NetworkErrorHandler.handleError(ChatInvitationActivity.this);
                openClickSwitch = true;
            }
        }, false);
    }
}
