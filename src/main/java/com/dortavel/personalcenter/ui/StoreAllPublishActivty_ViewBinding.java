/*
 * Binds StoreAllPublishActivty's annotated fields to views found under source and sends
 * back-button taps to onViewClick through a debouncing listener. unbind clears those fields and
 * the listener, and it can succeed only once per binding.
 */
package com.dortavel.personalcenter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class StoreAllPublishActivty_ViewBinding<T extends StoreAllPublishActivty> implements Unbinder {
    protected T target;
    private View backButtonView;

    public StoreAllPublishActivty_ViewBinding(final T target, View source) {
        this.target = target;
        // Fails when the layout lacks imgbtn_back; the message names both the field and the click
        // method that depend on it.
        View view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onViewClick'");
        target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
        // The back view is kept so unbind can later remove its click listener.
        backButtonView = view;
        // DebouncingOnClickListener calls doClick only for the first tap in a quick burst, so fast
        // repeated taps reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.fyly_content = Utils.findRequiredViewAsType(source, R.id.fyly_content, "field 'fyly_content'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target marks a binding that was already unbound, so a second unbind throws
        // instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.imgbtn_back = null;
            target.tv_title = null;
            target.fyly_content = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;
            this.target = null;
        }
    }
}
