/*
 * A confirm/cancel dialog whose title, content, button texts and colors, text size, icon and
 * cancel visibility are gathered through constructors and chaining setters. These values are
 * applied once, when onCreate inflates the layout. Views are looked up and filled only in
 * initViews, so values set after the dialog is first created never reach the screen. Both button
 * clicks go to the DialogListener through the two click listener classes, and neither listener
 * dismisses the dialog.
 */
package com.dortavel.widget;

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

import com.dortavel.common.R;

public class CommonDialog extends Dialog {

    private String        title;
    private CharSequence  content;
    private String sureText;
    private String cancelText;
    /**
     * Color resource ids; the default 0 keeps the layout's color, because only values above 0 are
     * resolved.
     */
    private int sureColor,cancelColor;
    private boolean       hideCancel;
    private boolean       showIcon = false;
    /** Content text size in sp; 0 keeps the layout's size. */
    private float         textSize;
    private Context       context;
    /**
     * Package-visible for the click listeners, which call it without a null check, so it must be
     * set before a click.
     */
    DialogListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.notitle_dialog);
        this.context = context;
    }

    public CommonDialog(Context context, int theme, String content, String sureText, String cancelText) {
        super(context, theme);
        this.context = context;
        this.content = content;
        this.sureText = sureText;
        this.cancelText = cancelText;
    }

    public CommonDialog(Context context, int theme, String content, String sureText, String cancelText, String title) {
        // Same as the five-argument form plus a title; a null or empty title hides the title row
        // together with its line.
        this(context, theme, content, sureText, cancelText);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this inflation, so initViews must come after it.
        setContentView(com.dortavel.dongdongbroker.R.layout.view_common_dialog);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(com.dortavel.dongdongbroker.R.id.tv_title);
        TextView contentView = (TextView) findViewById(com.dortavel.dongdongbroker.R.id.tv_content);
        TextView sureView = (TextView) findViewById(com.dortavel.dongdongbroker.R.id.tv_sure);
        TextView cancelView = (TextView) findViewById(com.dortavel.dongdongbroker.R.id.tv_cancel);
        ImageView titleLine = (ImageView) findViewById(com.dortavel.dongdongbroker.R.id.iv_titleLine);
        ImageView dialogLine = (ImageView) findViewById(com.dortavel.dongdongbroker.R.id.iv_line);
        ImageView lion = (ImageView) findViewById(com.dortavel.dongdongbroker.R.id.iv_lion);
        LinearLayout rootView = (LinearLayout)findViewById(com.dortavel.dongdongbroker.R.id.llyt_rootView);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width is 80% of the display width, truncated to an int: a 1080-pixel display gives 864
        // and a 720-pixel one gives 576. Height wraps the content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (display.getWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);

        // Null or empty content leaves whatever text the layout defines; the button texts below
        // follow the same rule.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // Negative sizes are ignored as well; positive ones are taken as sp by
        // TextView.setTextSize(float).
        if (textSize > 0) {
            contentView.setTextSize(textSize);
        }
        // Hiding cancel also hides the divider, and the sure view switches to a different
        // background drawable.
        if (hideCancel) {
            cancelView.setVisibility(View.GONE);
            dialogLine.setVisibility(View.GONE);
            sureView.setBackgroundResource(com.dortavel.dongdongbroker.R.drawable.bg_dialog_all_selector);
        }
        if(showIcon){
            lion.setVisibility(View.VISIBLE);
        }else{
            lion.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (sureColor >0) {
            sureView.setTextColor(context.getResources().getColor(sureColor));
        }
        if (cancelColor>0) {
            cancelView.setTextColor(context.getResources().getColor(cancelColor));
        }

        sureView.setOnClickListener(new SureClickListener2(this));
        cancelView.setOnClickListener(new CancelClickListener2(this));
    }

    /**
     * Returns this so calls can be chained. Call it before the dialog is first shown, because
     * later values are not applied.
     */
    public CommonDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DialogListener {
        void clickSure();

        void clickCancel();
    }

    public CommonDialog setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    public CommonDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public CommonDialog setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Both setContent overloads store into the same CharSequence field; a String argument selects
     * this overload.
     */
    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** Styled text (a SpannableString) for the content line. */
    public CommonDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public CommonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }
}
