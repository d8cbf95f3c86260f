/*
 * Looks up the four views of a DraftAdapter.ViewHolder by id in its row and clears them on unbind.
 * findRequiredViewAsType throws when an id is absent or the view has another class, so
 * listitem_comment_draft must provide all four.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class DraftAdapter$ViewHolder_ViewBinding<T extends DraftAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public DraftAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind can run once; it leaves target null, so any further call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields ends the holder's references to the row's views.
        target.tvTitle = null;
        target.ivContent = null;
        target.tvContent = null;
        target.llytContent = null;

        this.target = null;
    }
}
