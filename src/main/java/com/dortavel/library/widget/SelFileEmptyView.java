/*
 * Empty-state view made of an icon and a message. Every constructor inflates the layout into this
 * LinearLayout and keeps the two child views. setEmptyType then picks the icon and text for a
 * type; the only type shows the no-data icon with a no-content message.
 */
package com.dortavel.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;

/**
 * <p/>
 * DESCRIPTION: 空视图
 */
public class SelFileEmptyView extends LinearLayout {
    private Context context;

    private ImageView icon;

    private TextView contentText;

    public enum EmptyType{
        TYPE_EMPTY_OTHER,

    }


    public SelFileEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public SelFileEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SelFileEmptyView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this as the root adds the layout's views as children here, which is why
     * findViewById on this view then finds them.
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sel_file_view_empty, this);

        icon = (ImageView) findViewById(R.id.imgv_pic);
        contentText = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * The icon is made visible before the switch, so it shows for any type. A null type throws
     * NullPointerException at the switch.
     */
    public void setEmptyType(EmptyType type) {
        icon.setVisibility(VISIBLE);
        switch (type) {
            case TYPE_EMPTY_OTHER:
                contentText.setVisibility(VISIBLE);
                contentText.setText("暂无内容");
                icon.setImageResource(R.drawable.ic_file_no_data);
                break;
        }
    }

}
