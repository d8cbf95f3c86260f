/*
 * Binds StoreAllPublishActivty's annotated fields and back-button click. The one-argument
 * constructor uses the activity's decor view as the root; the other looks up each required view,
 * failing with the quoted description when one is missing or of the wrong type, and routes
 * back-button clicks through a debouncing listener to onViewClick. unbind clears the fields and
 * the listener, and a second call throws IllegalStateException.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class StoreAllPublishActivty_ViewBinding implements Unbinder {
    private StoreAllPublishActivty target;

    /**
     * Kept so unbind can detach the click listener after the target's fields are cleared.
     */
    private View imgbtnBackView;

    public StoreAllPublishActivty_ViewBinding(StoreAllPublishActivty target) {
        this(target, target.getWindow().getDecorView());
    }

    public StoreAllPublishActivty_ViewBinding(final StoreAllPublishActivty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgbtn_back, "field 'imgbtn_back' and method 'onViewClick'");
        target.imgbtn_back = Utils.castView(view, R.id.imgbtn_back, "field 'imgbtn_back'", ImageButton.class);
        imgbtnBackView = view;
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
        StoreAllPublishActivty target = this.target;
        // A null target marks bindings already cleared, which makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgbtn_back = null;
        target.tv_title = null;
        target.fyly_content = null;

        imgbtnBackView.setOnClickListener(null);
        imgbtnBackView = null;
    }
}
