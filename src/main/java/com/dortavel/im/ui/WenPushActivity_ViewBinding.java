/*
 * Wires WenPushActivity's title and message list views and its back-button click to a view tree,
 * and undoes this in unbind. Lookups fail through Utils when an id is missing or of the wrong
 * type.
 */
package com.dortavel.im.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;

public class WenPushActivity_ViewBinding implements Unbinder {
    private WenPushActivity target;

    private View backButtonView;

    public WenPushActivity_ViewBinding(WenPushActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rclvMessageList = Utils.findRequiredViewAsType(source, R.id.rclv_message_list, "field 'rclvMessageList'", XRecyclerView.class);

        backButtonView = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onViewClicked'");
        backButtonView.setOnClickListener(new WenPushClickListener(this, target));
    }

    @Override
    public void unbind() {
        WenPushActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if ( target == null )
            throw new IllegalStateException("Bindings already cleared.");
        else
            this.target = null;

        target.tvTitle = null;
        target.rclvMessageList = null;

        // Removing the listener drops the button's link back to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
