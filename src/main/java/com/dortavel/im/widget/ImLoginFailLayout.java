/*
 * Inflates a login-failure tip into this LinearLayout from every constructor, so any creation
 * path, from code or XML, ends with tipView set. Tapping the tip starts an IM status sync through
 * LoginFailClickListener, which also makes the tip unclickable; setTipClickable lets the owner
 * enable it again, and setTipText changes the message.
 */
package com.dortavel.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

/**
 * 聊天登录失败的提示布局
 */
public class ImLoginFailLayout extends LinearLayout {
    TextView tipView;
    private Context context;

    public ImLoginFailLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImLoginFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImLoginFailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_im_login_fail, this);
        tipView = (TextView) findViewById(R.id.tv_nologin_tip);
        // The listener reads tipView directly, so tipView must be assigned before this line.
        tipView.setOnClickListener(new LoginFailClickListener(this));
    }

    /**
     * 设置提示文字
     */
    public void setTipText(String msg) {
        tipView.setText(msg);
    }

    /**
     * 设置提示文字是否可点击
     */
    public void setTipClickable(boolean flag) {
        tipView.setClickable(flag);
    }
}
