/*
 * Edits the user's name without a request of its own. The field starts with the stored nickname;
 * the save action trims the text, requires a length of 2 to 18, and returns it in the "username"
 * extra with RESULT_OK. Back finishes without setting a result, which the caller receives as
 * canceled.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.util.ActivityNavigator;

/**
 * 修改姓名: returns the name typed in the extra "username"; the caller submits it for verification.
 */
public class UpdateUserNameActivity extends BaseActivity {
    EditText et_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        ((TextView) findViewById(R.id.tv_title)).setText("修改姓名");
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("保存");
        et_username = (EditText) findViewById(R.id.et_username);
        // Prefilled from user.getNickName(), so saving without edits returns the current nickname.
        et_username.setText(user.getNickName());
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_username.getText().toString().trim();
                // Trimming comes first, so "  李 " becomes "李" with length 1 and is rejected.
                if (name.length() < 2) {
                    ActivityNavigator.showToast(UpdateUserNameActivity.this, "姓名不能小于2位");
                    return;
                }
                if (name.length() > 18) {
                    ActivityNavigator.showToast(UpdateUserNameActivity.this, "姓名不能大于18位");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("username", name);
                // The result is set before finish so the caller receives the name.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
