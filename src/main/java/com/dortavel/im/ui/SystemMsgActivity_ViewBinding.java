/*
 * Wires SystemMsgActivity's three annotated views and its back-button click to a view tree, and
 * undoes this in unbind. Each lookup fails through Utils when the id is absent or, for the typed
 * lookups, of the wrong type.
 */
package com.dortavel.im.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

/**
 * 系统消息
 */

public class SystemMsgActivity_ViewBinding implements Unbinder {
    private SystemMsgActivity target;

    private View backButtonView;

    public SystemMsgActivity_ViewBinding(SystemMsgActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", FontTextView.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_asm_content, "field 'mContentRv'", XRecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_asm_state, "field 'mLoadingView'", LoadingView.class);

        backButtonView = Utils.findRequiredView(source, R.id.imgbtn_back, "method 'onBackClick'");
        // The click listener is built from this binding and the target activity.
        backButtonView.setOnClickListener(new SystemMsgBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        SystemMsgActivity target = this.target;
        // unbind works only once: the first call nulls target, so a second call throws.
        if ( target == null )
            throw new IllegalStateException("Bindings already cleared.");
        else
            this.target = null;

        target.mTitleTv = null;
        target.mContentRv = null;
        target.mLoadingView = null;

        // The listener is removed so the button no longer refers back to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
