/*
 * Shows a full-screen guide overlay whose image and position depend on the "TIP_TYPE" extra, which
 * defaults to TYPE_MSG_FRIEND. onCreate inflates the overlay, reads the type, measures the status
 * bar, navigation bar and bottom gap, then calls initView. initView makes a tap anywhere close the
 * screen, and showView picks the image with its gravity and a margin in dp. A tap and the back key
 * both return RESULT_OK and fade out.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;

import java.lang.reflect.Method;

/**
 * 功能引导提示页
 */
public class TipActivity extends BaseActivity {
    private Context mContext;
    private View view;
    private ImageView imgv_tip;
    private int type;
    /**
     * Values for the "TIP_TYPE" extra; showView has a case for each one except
     * TYPE_REALTIME_LOOKHOUSE.
     */
    public static final int TYPE_MSG_FRIEND = 1;
    public static final int TYPE_MSG_BELL = 2;
    public static final int TYPE_ABOUT_SLIDE = 3;
    public static final int TYPE_SQUARE_SEL_EXPAND = 4;
    public static final int TYPE_SQUARE_SEL_PUTAWAY = 5;
    public static final int TYPE_CREATE_DONGCIRCLE = 6;
    public static final int TYPE_REALTIME_LOOKHOUSE = 7;

    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 底部状态栏(控制栏)高度
     */
    private int bottomStatusHeight;
    /**
     * 导航栏高度
     */
    private int navigationBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The root is kept in view so initView can attach the close handler to the whole screen.
        view = LayoutInflater.from(this).inflate(R.layout.view_tip_popupwindow, null);
        setContentView(view);
        imgv_tip = (ImageView) findViewById(R.id.imgv_tip);
        type = getIntent().getIntExtra("TIP_TYPE", TYPE_MSG_FRIEND);

        // 获得状态栏高度
        Rect frame = new Rect();
        // The top of the window's visible frame is taken as the status bar height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        /**
         * 底部如果出现控制栏，导航栏和内容底部就不一样高了
         */
        navigationBarHeight = getNavigationBarHeight(mContext);
        // The gap between the screen bottom and the visible frame; for example, a 1920 px screen
        // with the frame ending at 1794 gives 126 px.
        bottomStatusHeight = getScreenHeight(this) - frame.bottom;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping and the back key both return RESULT_OK, so the caller only learns that
                // the tip was closed.
                setResult(RESULT_OK);
                finish();
                // Called right after finish so the exit fades instead of using the default
                // animation.
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
        showView();
    }

    private void showView() {
        // Fresh wrap-content params per call; each case sets only a gravity and at most one
        // margin, and an unmatched type leaves gravity unset.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case TYPE_MSG_FRIEND:
                //在消息好友入口显示
                imgv_tip.setImageResource(R.drawable.bg_msg_friend_tip);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                // dip2px turns the dp offset into pixels for the device density, so the arrow
                // lines up the same way on every screen.
                params.leftMargin = DensityUtil.dip2px(mContext, 23f);
                break;
            case TYPE_MSG_BELL:
                //在消息铃铛入口显示
                imgv_tip.setImageResource(R.drawable.bg_msg_bell_tip);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = DensityUtil.dip2px(mContext, 10f);
                break;
            case TYPE_ABOUT_SLIDE:
                //关于页面滑动提示
                imgv_tip.setImageResource(R.drawable.bg_about_slide_tip);
                params.gravity = Gravity.CENTER;
                break;
            case TYPE_SQUARE_SEL_EXPAND:
                //广场选择展开提示
                imgv_tip.setImageResource(R.drawable.bg_square_sel_expand_tip);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.rightMargin = DensityUtil.dip2px(mContext, 17f);
                break;
            case TYPE_SQUARE_SEL_PUTAWAY:
                //广场选择收起提示
                imgv_tip.setImageResource(R.drawable.bg_square_sel_putaway_tip);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.rightMargin = DensityUtil.dip2px(mContext, 12f);
                break;
            case TYPE_CREATE_DONGCIRCLE:
                //创建动友圈入口提示
                imgv_tip.setImageResource(R.drawable.bg_create_dongcircle_tip);
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.rightMargin = DensityUtil.dip2px(mContext, 2f);
                break;
        }
        imgv_tip.setLayoutParams(params);
    }

    /**
     * 获取导航栏高度
     */
    private static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Before Lollipop the height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system has no such dimension, which leaves the
            // result at 0.
            if (resourceId > 0) {
                //检查是否有底部navigation bar
                if (checkDeviceHasNavigationBar(context)) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * 是否有底部导航栏
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        //读取系统配置，qemu.hw.mainkeys 属性可覆盖该配置
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // Starts from the system's config_showNavigationBar value when that resource exists, and
        // from false otherwise.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // Reads the hidden SystemProperties class by reflection: "1" means hardware keys with no
        // bar, "0" forces a bar, and any other value or failure keeps the config value.
        try {

            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // Same result and fade as a tap on the overlay.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
