/*
 * A fixed result screen titled "申请进度" (application progress); its only behaviour is closing itself
 * from the back button or the system back key.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;

public class CreateGroupResultActivity extends BaseActivity {
    private ImageButton mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_result);
        intiUI();
    }

    private void intiUI() {
        ((FontTextView)findViewById(R.id.tv_title)).setText("申请进度");
        mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(mClickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key goes through the same handler as the on-screen back button, which calls
        // finish().
        mClickListener.onClick(mBtnBack);
    }

    /**
     * Field initializers run before onCreate, so this listener is already set when intiUI attaches
     * it.
     */
    private View.OnClickListener mClickListener =new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.imgbtn_back:{
                    finish();
                }
                break;
            }
        }
    };
}
