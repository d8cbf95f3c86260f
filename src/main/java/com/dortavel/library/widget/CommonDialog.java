/*
 * Confirmation dialog whose texts, colours and button mode wait in fields until onCreate inflates
 * the layout and initViews copies them onto the views. Setters must therefore run before the
 * dialog is first shown. Clicks on the two buttons go through SureClickListener and
 * CancelClickListener, which call the ButtonListener held here.
 */
package com.dortavel.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;

/**
 * <p/>
 * DESCRIPTION:
 * 文件模块自定义Dialog
 */
public class CommonDialog extends Dialog{

    /**
     * Package-private so the two click listener classes in this package can call it; it must be
     * non-null before either button is clicked.
     */
    ButtonListener listener;
    private Context context;
    private boolean singleButton;
    private String title, content, sureText, cancelText;
    private int cancelColor, sureColor;

    public CommonDialog(Context context) {
        super(context, R.style.file_notitle_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sel_file_view_common_dialog);
        initViews();
    }

    /**
     * Width is 80% of the display width with wrap-content height; a 1080 px wide display gives an
     * 864 px wide dialog body.
     */
    private void initViews() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ImageView iv_titleLine = (ImageView) findViewById(R.id.iv_titleLine);
        ImageView iv_line = (ImageView) findViewById(R.id.iv_line);
        LinearLayout llyt_rootView = (LinearLayout) findViewById(R.id.llyt_rootView);

        //获取屏幕分辨率，设定横向布局的宽度为屏幕80%.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        //为获取屏幕宽、高
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (d.getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        llyt_rootView.setLayoutParams(p);        //设置布局宽度

        // A null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }

        //默认布局为两个按钮，但如果按钮只有一个的情况，则隐藏原来的按钮，并改变背景
        if (singleButton) {
            tv_cancel.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
            tv_sure.setBackgroundResource(R.drawable.bg_file_dialog_all_selector);
        }

        // An empty title hides both the title text and its divider line, so no stray line is left
        // above the content.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            iv_titleLine.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
            iv_titleLine.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(sureText))
            tv_sure.setText(sureText);

        if (!TextUtils.isEmpty(cancelText))
            tv_cancel.setText(cancelText);

        // Colours are resource ids; the default of 0 fails this check and keeps the layout's own
        // colour.
        if (sureColor > 0)
            tv_sure.setTextColor(context.getResources().getColor(sureColor));

        if (cancelColor > 0)
            tv_cancel.setTextColor(context.getResources().getColor(cancelColor));


        tv_sure.setOnClickListener(new SureClickListener(this));

        tv_cancel.setOnClickListener(new CancelClickListener(this));

    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the call can be chained, as in new CommonDialog(ctx).setContent(text).
     */
    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The button listeners only call these methods, so dismissing the dialog is left to the
     * implementation.
     */
    public interface ButtonListener {
        void onSure();

        void onCancel();
    }

}
