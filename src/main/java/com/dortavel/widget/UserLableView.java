/*
 * Row of three badge images inflated from view_userlable and bound by ButterKnife. Callers take a
 * UserLabelState from newState, set its flags, and pass it to bindState.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;

/**
 * 描述：User Lable View
 */

public class UserLableView extends LinearLayout {

    @BindView(R.id.iv_broker) ImageView ivBroker;
    @BindView(R.id.iv_vip) ImageView ivVip;
    @BindView(R.id.iv_dongka) ImageView ivDongka;

    public UserLableView(Context context) {
        super(context);
        init(context);
    }

    public UserLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the children that ButterKnife.bind then looks
        // up, so bind must come after.
        inflater.inflate(R.layout.view_userlable, this);
        ButterKnife.bind(this);
    }

    /**
     * Hidden badges use GONE and take no space. Broker and VIP together show only ivVip; Dongka is
     * independent.
     */
    public void bindState(UserLabelState state){
        ivDongka.setVisibility(state.isDongka ? VISIBLE : GONE);
        ivBroker.setVisibility(state.isBroker && !state.isVip ? VISIBLE : GONE);
        ivVip.setVisibility(state.isVip ? VISIBLE : GONE);
    }

    public class UserLabelState {
        public boolean isDongka;
        public boolean isBroker;
        public boolean isVip;
    }

    /**
     * UserLabelState is an inner class that needs an enclosing view instance.
     */
    public UserLabelState newState() {
        return new UserLabelState();
    }
}
