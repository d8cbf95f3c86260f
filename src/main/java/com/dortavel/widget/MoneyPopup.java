/*
 * A non-focusable hint popup placed near the bottom of the screen, holding a text line and two
 * images that start hidden. The layout and three scale animations are loaded once in the
 * constructor. All three animations report to one shared HintAnimationListener, and an
 * AnimationHandler is created alongside it; both are given this popup. show places the window and
 * starts the top animation on the first image, while dismiss only closes the window.
 */
package com.dortavel.widget;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class MoneyPopup
{

    private Context     context;
    private View        contentView;

    ImageView           imageOne;
    LinearLayout        imageTwo;
    private TextView    contentText;

    DisplayMetrics      metrics;

    public PopupWindow  popupWindow;

    private Animation.AnimationListener animationListener = new HintAnimationListener(this);
    Animation scaleTopAnim;
    Animation           scaleRightAnim;
    Animation           scaleLeftAnim;

    Handler             handler;

    public MoneyPopup(Context context)
    {
        this.context = context;
        metrics = new DisplayMetrics();
        initView();
    }

    void initView()
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popwindow_money, null);
        imageOne = (ImageView) contentView.findViewById(R.id.imgv_money_one);
        imageTwo = (LinearLayout) contentView.findViewById(R.id.imgv_money_two);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);

        // Both images start hidden; show makes the first one visible as its animation begins.
        imageOne.setVisibility(View.INVISIBLE);
        imageTwo.setVisibility(View.INVISIBLE);

        scaleTopAnim = AnimationUtils.loadAnimation(context, R.anim.tutorail_scalate_top);
        scaleRightAnim = AnimationUtils.loadAnimation(context, R.anim.tutorail_scalate_right);
        scaleLeftAnim = AnimationUtils.loadAnimation(context, R.anim.tutorail_scalate_left);

        // One listener instance serves all three animations, so it receives the callbacks of each
        // one.
        scaleTopAnim.setAnimationListener(animationListener);
        scaleRightAnim.setAnimationListener(animationListener);
        scaleLeftAnim.setAnimationListener(animationListener);


        popupWindow = new PopupWindow(contentView,
                                      FrameLayout.LayoutParams.WRAP_CONTENT,
                                      FrameLayout.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key input stays with the window beneath, while touches on the popup
        // itself are still taken.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        handler = new AnimationHandler(this);
    }

    public void setContent(String text)
    {
        contentText.setText(text);
    }

    public void show(View v)
    {
        // BOTTOM gravity with a y of 100 places the window 100 pixels above the bottom edge.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 100);
        imageOne.setVisibility(View.VISIBLE);
        imageOne.startAnimation(scaleTopAnim);
        popupWindow.update();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }
}
