/*
 * Shows the about screen with a back button, a title and the app version, and holds two hidden
 * toggles. Tapping the version text or the title three times within a three-second window flips
 * the static flag IS_OPEN_SWIPE_RELATE_ENABLE or IS_SWIPE_BACK_ENABLE, and a toast reports the new
 * state.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;

public class AboutActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    private FontTextView tv_title, tv_version;
    /**
     * Number of taps within one window needed to flip a flag. It is public and mutable, and both
     * gestures read it, so changing it changes both.
     */
    public int continuousClickCount = 3;
    /**
     * Tap count and window-open marker for the version text. The marker stops a second reset timer
     * from being posted while one window is already running.
     */
    int is_open_swipe_relate_enable_Index = 0;
    boolean is_open_swipe_relate_enable_Click = false;
    /**
     * Static, so the toggled value outlives this activity and is shared by every instance of the
     * class in the process.
     */
    public static boolean IS_OPEN_SWIPE_RELATE_ENABLE = true;

    /**
     * Same counter-and-marker pair as above, used by the title text.
     */
    int is_swipe_back_enable_index = 0;
    boolean is_swipe_back_enable_click = false;
    public static boolean IS_SWIPE_BACK_ENABLE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initUI must run first, because initData sets text and listeners on the views that initUI
        // looks up.
        initUI();
        initData();
    }

    private void initData() {
        tv_title.setText(R.string.about);
        // For example, versionName 1.2 and versionCode 5 give the text "android V1.2 Build5".
        tv_version.setText("android V" + AppContext.versionName + " Build" + AppContext.versionCode);
        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_open_swipe_relate_enable_Click) {
                    is_open_swipe_relate_enable_Click = true;
                    // The first tap of a window posts one reset on a Handler for the main thread.
                    // After 3000 ms the count goes back to zero, however many taps came in
                    // between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            is_open_swipe_relate_enable_Index = 0;
                            is_open_swipe_relate_enable_Click = false;
                        }
                    }, 3000);
                }
                is_open_swipe_relate_enable_Index++;
                // The check uses equality, not >=, so the flag flips only once per window, and
                // taps 4, 5 and onward keep counting but do nothing. Taps at 0, 1 and 2 s flip the
                // flag. Taps at 0, 1 and 4 s do not, because the reset at 3 s clears the count and
                // the tap at 4 s starts a new window at 1.
                if (is_open_swipe_relate_enable_Index == continuousClickCount) {
                    IS_OPEN_SWIPE_RELATE_ENABLE = !IS_OPEN_SWIPE_RELATE_ENABLE;
                    ActivityNavigator.showToast(AboutActivity.this, IS_OPEN_SWIPE_RELATE_ENABLE ? "开启下一级activity联动" : "关闭下一级activity联动");
                }
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same window logic as the version text, but this one flips IS_SWIPE_BACK_ENABLE.
                if (!is_swipe_back_enable_click) {
                    is_swipe_back_enable_click = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            is_swipe_back_enable_index = 0;
                            is_swipe_back_enable_click = false;
                        }
                    }, 3000);
                }
                is_swipe_back_enable_index++;
                if (is_swipe_back_enable_index == continuousClickCount) {
                    IS_SWIPE_BACK_ENABLE = !IS_SWIPE_BACK_ENABLE;
                    ActivityNavigator.showToast(AboutActivity.this, IS_SWIPE_BACK_ENABLE ? "开启可滑动关闭页面" : "关闭可滑动关闭页面");
                }
            }
        });

    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_version = (FontTextView) findViewById(R.id.tv_version);
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
