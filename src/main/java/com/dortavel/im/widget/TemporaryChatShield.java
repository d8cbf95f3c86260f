/*
 * Inflates the temporary-chat shield tip into this FrameLayout and opens a preference store named
 * dk_status, which the protected field exposes to subclasses. Its only constructor takes an
 * AttributeSet, the form that layout inflation calls.
 */
package com.dortavel.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.util.PreferenceStore;
import com.dortavel.dongdongbroker.R;

/**
 * 用于显示临时聊天屏蔽的提示
 */
public class TemporaryChatShield extends FrameLayout {
    private TextView tipView;
    private Context context;
    protected PreferenceStore statusStore;

    public TemporaryChatShield(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // The store is created after inflation, so initView must not use it.
        statusStore = new PreferenceStore(context, "dk_status");
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_im_temporary_shield, this);
        tipView = (TextView) findViewById(R.id.tv_shield_tip);
    }
}
