/*
 * Shows a full-screen tip image over the current screen, and closes with a fade when the user taps
 * anywhere or presses back, reporting RESULT_OK to the caller. onCreate inflates the layout, reads
 * the TIP_TYPE extra, and stores the status bar, navigation bar and bottom inset heights in
 * fields. It then calls initView, which wires the tap-to-close listener and calls showView to
 * choose the image and place it. The navigation-bar helpers read framework resources and, by
 * reflection, a system property.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;

import java.lang.reflect.Method;

@Deprecated
public class TipCActivity extends BaseActivity {

    /**
     * 个人中心提示
     */
    public static final int TYPE_PERSONAL_CENTRE_TIP = 0;

    private Context mContext;
    private View view;

    private int navigationBarHeight;
    private int statusBarHeight;
    private int bottomStatusHeight;

    private ImageView imgv_tip;

    /**
     * Tip kind from the TIP_TYPE extra. Only TYPE_PERSONAL_CENTRE_TIP (0) sets an image, and it is
     * also the default when the extra is absent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The root is inflated with no parent and kept in a field, so initView can attach the
        // click listener that closes the tip on a tap anywhere.
        view = LayoutInflater.from(this).inflate(R.layout.view_tip_popupwindow, null);
        setContentView(view);

        imgv_tip = (ImageView) findViewById(R.id.imgv_tip);

        type = getIntent().getIntExtra("TIP_TYPE", TYPE_PERSONAL_CENTRE_TIP);

        Rect frame = new Rect();
        // The visible display frame leaves out the system bars, so its top edge equals the status
        // bar height in pixels: a frame starting at y=72 gives 72.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        navigationBarHeight = getNavigationBarHeight(mContext);
        // Everything below the visible frame counts as the bottom inset. On a 1920-pixel screen
        // with frame.bottom at 1800, this stores 120.
        bottomStatusHeight = getScreenHeight(this) - frame.bottom;

        // initView must run after imgv_tip and type are set, because showView reads both.
        initView();
    }

    private void initView() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                // Called right after finish, so the activity closes with a fade instead of the
                // default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        showView();
    }

    private void showView() {

        // Each call starts from wrap-content params, so for any other type the image keeps its own
        // size with no margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (type == TYPE_PERSONAL_CENTRE_TIP) {
            imgv_tip.setImageResource(R.drawable.bg_tip_personal_centre);

            layoutParams.gravity = Gravity.TOP;
            // Margins are given in dp and converted by DensityUtil, so the tip keeps the same
            // physical offset at any screen density.
            layoutParams.topMargin = DensityUtil.dpToPx(mContext, 13.0F);
            layoutParams.leftMargin = DensityUtil.dpToPx(mContext, 40.0F);
        }
        imgv_tip.setLayoutParams(layoutParams);
    }

    /**
     * 获取虚拟按键的高度
     */
    private static int getNavigationBarHeight(Context context) {
        // Returns 0 below Lollipop, when the framework has no navigation_bar_height dimension, or
        // when checkDeviceHasNavigationBar reports no bar. Otherwise it returns the framework
        // height in pixels.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                if (checkDeviceHasNavigationBar(context)) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * 检查设备是否存在虚拟按键栏
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework config_showNavigationBar flag is the starting answer. It stays false if
        // that resource is missing.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any exception on
            // the way is swallowed, and the resource flag stands.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys property overrides the resource: "1" forces false, "0" forces
            // true, and any other value, null included, leaves it unchanged.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;

    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Full height of the default display in pixels. onCreate subtracts frame.bottom from it.
        return dm.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // Back acts exactly like a tap: it reports RESULT_OK and fades out.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
