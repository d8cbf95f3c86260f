package com.dortavel.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;

/**
 * 自定义标签TextView
 */
public class LabelText extends TextView {
    /**
     * Passed to setTextSize as sp; setText measures with the view's resulting pixel size.
     */
    private final int textSize=14;
    private int maxLabelWidth = 0;
    private Context context;

    public LabelText(Context context) {
        super(context);
        this.context = context;
        this.setTextColor(context.getResources().getColor(R.color.white));
        this.setBackgroundResource(R.drawable.bg_label);
        this.setGravity(Gravity.CENTER);
        this.setTextSize(textSize);
    }

    public LabelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setTextColor(context.getResources().getColor(R.color.white));
        this.setBackgroundResource(R.drawable.bg_label);
        this.setGravity(Gravity.CENTER);
        this.setTextSize(textSize);
    }

    public LabelText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setTextColor(context.getResources().getColor(R.color.white));
        this.setBackgroundResource(R.drawable.bg_label);
        this.setGravity(Gravity.CENTER);
        this.setTextSize(textSize);
    }

    public void setMaxW(int maxW) {
        this.maxLabelWidth = maxW;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A width of 0, the default, skips the layout choice. This also covers the TextView
        // constructor's own setText, which runs before context is assigned. Call setMaxW before
        // setText, because the choice is made only when the text is set.
        if (maxLabelWidth != 0) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(getTextSize());
            int txtWidth = (int) textPaint.measureText(text.toString());
            int singleLineMaxWidth = DensityUtil.dp2px(context, 37.5f);//单行显示的宽度上限
            int labelExtraWidth = DensityUtil.dp2px(context, 30f);//单行时标签比文本多出30
            // A label stays on one line when its measured width is at most singleLineMaxWidth, or when the width
            // plus labelExtraWidth still fits in maxLabelWidth. Otherwise it gets the two-line background,
            // left alignment and a width cap.
            if (txtWidth <= singleLineMaxWidth) {//设置单行显示
                this.setBackgroundResource(R.drawable.bg_label);
                this.setSingleLine(true);
            } else if (txtWidth + labelExtraWidth > maxLabelWidth) {
                //设置两行的显示区域，左对齐
                this.setBackgroundResource(R.drawable.bg_label_two_line);
                this.setGravity(Gravity.LEFT);
                this.setMaxWidth(maxLabelWidth);
            } else {//设置单行显示
                this.setBackgroundResource(R.drawable.bg_label);
                this.setSingleLine(true);
            }
        }
    }

}
