/*
 * Shows the group message settings screen with five checkboxes for chat messages, notices,
 * dynamics, files and events, and sets the title. Only the back button gets a listener, and it
 * finishes the activity.
 */
package com.dortavel.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.util.SessionHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;

/**
 * 群消息设置
 */
public class GroupMessageSettingActivity extends BaseActivity {

    //region SUBVIEW & VARIABLE
    private ImageButton backButton;
    /**
     * These boxes are looked up in initViews but get no listeners, so a tap changes only their own
     * checked state.
     */
    private CheckBox groupChatMessageBox;
    private CheckBox noticeBox;
    private CheckBox dynamicBox;
    private CheckBox fileBox;
    private CheckBox eventBox;
    private FontTextView titleView;
    //endregion SUBVIEW & VARIABLE


    //region BASE METHOD--onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message_setting);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An invalid session ends this screen on every resume.
        if(!SessionHelper.isSessionValid(this)){
            finish();
        }
    }
    //endregion BASE METHOD--onCreate

    //region createS METHOD--initViews
    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.imgbtn_back);
        titleView = (FontTextView)findViewById(R.id.tv_title);
        groupChatMessageBox = (CheckBox)findViewById(R.id.cb_group_chat_message);
        noticeBox = (CheckBox)findViewById(R.id.cb_notice);
        dynamicBox = (CheckBox)findViewById(R.id.cb_dynamic);
        fileBox = (CheckBox)findViewById(R.id.cb_file);
        eventBox = (CheckBox)findViewById(R.id.cb_event);

        // Only the back button is wired to clickListener.
        backButton.setOnClickListener(clickListener);
    }
    //endregion createS METHOD--initViews

    //region createS METHOD--initData
    private void initData(){
        titleView.setText("群消息设置");
    }
    //endregion createS METHOD--initData

    //region LISTENER--clickListener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button is the only id handled; any other id falls through with no action.
            switch (v.getId()){
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };
    //endregion LISTENER--clickListener
}
