/*
 * Binds and releases the icon and name views of a MessageButtonAdapter.ViewHolder. The constructor
 * looks up both views in the inflated row and assigns them to the holder's fields. unbind clears
 * those fields and may be called only once.
 */
package com.dortavel.im.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class MessageButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageButtonAdapter.ViewHolder target;

    public MessageButtonAdapter$ViewHolder_ViewBinding(MessageButtonAdapter.ViewHolder target, View source) {
        this.target = target;

        // These lookups are required, so the row layout must contain iv_icon and tv_name with
        // these view types.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageButtonAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
    }
}
