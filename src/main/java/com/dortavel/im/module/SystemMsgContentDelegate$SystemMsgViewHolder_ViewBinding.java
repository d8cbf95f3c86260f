/*
 * Binds and releases the time and content views of a SystemMsgContentDelegate.SystemMsgViewHolder.
 * The constructor assigns both required views from the inflated row, and unbind clears them once.
 */
package com.dortavel.im.module;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class SystemMsgContentDelegate$SystemMsgViewHolder_ViewBinding implements Unbinder {
    private SystemMsgContentDelegate.SystemMsgViewHolder target;

    public SystemMsgContentDelegate$SystemMsgViewHolder_ViewBinding(SystemMsgContentDelegate.SystemMsgViewHolder target, View source) {
        this.target = target;

        // Both lookups are required, so item_system_msg must contain tv_ism_time and
        // tv_ism_content as TextViews.
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_ism_time, "field 'mTimeTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_ism_content, "field 'mContentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemMsgContentDelegate.SystemMsgViewHolder target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeTv = null;
        target.mContentTv = null;
    }
}
