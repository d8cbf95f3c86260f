/*
 * Binds and releases the three views of a WenPushAdapter.ViewHolder: the received time, the sender
 * avatar and the message text. The constructor looks them up in the row, and unbind clears them
 * once.
 */
package com.dortavel.im.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class WenPushAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WenPushAdapter.ViewHolder target;

    public WenPushAdapter$ViewHolder_ViewBinding(WenPushAdapter.ViewHolder target, View source) {
        this.target = target;

        // All three lookups are required, so listitem_whisper_text_receiver must contain these ids
        // with these view types.
        target.tvWhisperReceivertime = Utils.findRequiredViewAsType(source, R.id.tv_whisper_receivertime, "field 'tvWhisperReceivertime'", TextView.class);
        target.imgvWhisperHeader = Utils.findRequiredViewAsType(source, R.id.imgv_whisper_header, "field 'imgvWhisperHeader'", ImageView.class);
        target.tvWhisperText = Utils.findRequiredViewAsType(source, R.id.tv_whisper_text, "field 'tvWhisperText'", TextView.class);
    }

    @Override
    public void unbind() {
        WenPushAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWhisperReceivertime = null;
        target.imgvWhisperHeader = null;
        target.tvWhisperText = null;
    }
}
