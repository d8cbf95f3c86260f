/*
 * Shows a full-screen tip overlay whose image and position depend on the int extra "TIP_TYPE", and
 * closes it with RESULT_OK and a fade when the user taps anywhere or presses back. onCreate
 * inflates the layout, reads the type and measures the visible window frame into the height
 * fields, then calls initView. initView sets the dismiss listener on the root view and calls
 * showView, which picks the drawable and FrameLayout gravity and margins for the type. The static
 * helpers read the navigation bar height and the display height for those measurements.
 */
package com.dortavel.dongdongbroker;

import android.annotation.TargetApi;
import android.app.Activity;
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
 * TIP遮罩白动画类
 *
 */
public class TipBActivity extends BaseActivity {

    /**
     * Set to this in onCreate; showView uses it for every dp-to-px conversion, so it must be
     * assigned before initView runs.
     */
    private Context mContext;
    private ImageView imgv_tip;
    /**
     * Value of the TIP_TYPE extra; showView switches on it to choose the image and placement.
     */
    private int type;
    /**
     * Inflated root of the overlay; its click listener is the dismiss target, so a tap anywhere on
     * the layout closes the activity.
     */
    private View view;
    /**
     * 状态栏高度
     */
    private int statusBarHeight, navigationBarHeight, bottomStatusHeight;

    /**
     * Values accepted in the TIP_TYPE extra. Each value has a matching case in showView, so adding
     * a type means adding a case there.
     */
    public static final int TYPE_DONGCIRCLE_TIP = 0; // 提示打开-我的东圈、找东圈
    public static final int TYPE_ME_TIP = 1; // 提示打开-我
    public static final int TYPE_MSG_A_TIP = 2;//提示打开-消息(有客户联系人的时候)
    public static final int TYPE_MSG_B_TIP = 3;//提示打开-消息(没有客户联系人的时候)
    public static final int TYPE_FIND_HOUSE_TIP = 4;//提示打开-找房源
    public static final int TYPE_FIND_BROKER_TIP = 5;//提示打开-找经纪人
    public static final int TYPE_CLOSE_AD_TIP = 6;//提示打开-我的广告
    public static final int TYPE_FIND_GROUP_TIP = 7;//提示打开-找东圈
    public static final int TYPE_GROUP_TIP = 8;//提示打开-我的东圈


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //TIP遮罩
        view = LayoutInflater.from(this).inflate(R.layout.view_tip_popupwindow, null);
        setContentView(view);
        imgv_tip = (ImageView) findViewById(R.id.imgv_tip);

        // A missing extra falls back to 0, the dongcircle tip. A value outside 0..8 matches no
        // case, so the image keeps the layout's drawable and the params stay WRAP_CONTENT with no
        // gravity or margins.
        type = getIntent().getIntExtra("TIP_TYPE", TYPE_DONGCIRCLE_TIP);
        Rect frame = new Rect();
        // The visible frame is in screen coordinates, so frame.top is the space taken by the
        // status bar above the window.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        navigationBarHeight = getNavigationBarHeight(mContext);
        // The bottom inset is the display height minus the bottom of the visible frame. For
        // example, with a display height of 1920 and frame.bottom of 1776, bottomStatusHeight is
        // 144.
        bottomStatusHeight = getScreenHeight(this) - frame.bottom;
        // Called last so that all measured fields and the view references are set before the
        // listener and the layout params are applied.
        initView();
    }

    private void initView() {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the caller started this activity for a result, it receives RESULT_OK on
                // dismissal.
                setResult(Activity.RESULT_OK);
                finish();
                // Called right after finish so the exit uses fade animations instead of the
                // default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
        showView();
    }

    private void showView() {
        // Starts as WRAP_CONTENT with default gravity and zero margins; each case sets only the
        // fields it needs, and the rest stay 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (type) {
            case TYPE_DONGCIRCLE_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_dongcircle);
                params.gravity = Gravity.TOP;
                // Margins are written as dp sums and converted with the screen density. Here 40-35
                // gives a 5dp top margin and 88-13 gives a 75dp left margin.
                params.topMargin = DensityUtil.dip2px(mContext, 40f - 35f);
                params.leftMargin = DensityUtil.dip2px(mContext, 88f - 13f);
                break;
            case TYPE_ME_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_me);
                params.gravity = Gravity.TOP;
                params.topMargin = DensityUtil.dip2px(mContext, 175f);
                params.leftMargin = DensityUtil.dip2px(mContext, 32f);
                break;
            case TYPE_MSG_A_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_msg_a);
                params.gravity = Gravity.TOP;
                params.topMargin = DensityUtil.dip2px(mContext, 96f);
                break;
            case TYPE_MSG_B_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_msg_b);
                // Combines top alignment with centering; the left margin of 32dp then shifts the
                // image from that position.
                params.gravity = Gravity.TOP | Gravity.CENTER;
                params.topMargin = DensityUtil.dip2px(mContext, 40f - 35f);
                params.leftMargin = DensityUtil.dip2px(mContext, 32f);
                break;
            case TYPE_FIND_HOUSE_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_find_house);
                // With RIGHT gravity the right margin sets the gap from the right edge, so no left
                // margin is needed.
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.rightMargin = DensityUtil.dip2px(mContext, 10f);
                break;
            case TYPE_FIND_BROKER_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_find_broker);
                // Centered on both axes, then shifted by the margins: -40+16 gives a top margin of
                // -24dp, which moves the image up, and a left margin of 18dp moves it right.
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                params.topMargin = DensityUtil.dip2px(mContext, -40f + 16f);
                params.leftMargin = DensityUtil.dip2px(mContext, 18f);
                break;
            // This type sets neither an image nor placement, so the layout's own drawable shows
            // with default params.
            case TYPE_CLOSE_AD_TIP:
                break;
            case TYPE_FIND_GROUP_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_find_group);
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                // A negative top margin of -5dp lets the image start 5dp above the top edge.
                params.topMargin = DensityUtil.dip2px(mContext, -5f);
                params.rightMargin = DensityUtil.dip2px(mContext, 2f);
                break;
            case TYPE_GROUP_TIP:
                // 设置背景提示
                imgv_tip.setImageResource(R.drawable.bg_tip_group);
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = DensityUtil.dip2px(mContext, -5f);
                params.rightMargin = DensityUtil.dip2px(mContext, 2f);
                break;
        }
        // Applied once after the switch, so every type, including one that set nothing, replaces
        // the ImageView's layout params from the XML.
        imgv_tip.setLayoutParams(params);
    }

    /**
     * @return 获取虚拟按键栏高度
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int getNavigationBarHeight(Context context) {
        // Stays 0 on devices before Lollipop, when the framework has no navigation_bar_height
        // dimen, or when the device reports no navigation bar.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = context.getResources();
            // getIdentifier finds the framework dimen by name and returns 0 if it is absent, which
            // is why the check is resourceId > 0.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0 && checkDeviceHasNavigationBar(context)) {
                // Returns the height in pixels, rounded to a whole pixel size.
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Starts from the framework bool config_showNavigationBar and lets the qemu.hw.mainkeys system
     * property override it: "1" means no bar and "0" means a bar. Any other value, a null, or a
     * reflection failure leaves the config result.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection. Because get is
            // static, the receiver passed to invoke is ignored. Every exception is caught, and the
            // config value then stands.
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
     * Returns the default display's heightPixels from getMetrics. onCreate subtracts the visible
     * frame bottom from this value to get the bottom inset.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like a tap on the overlay: RESULT_OK, finish, then the fade transition.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
