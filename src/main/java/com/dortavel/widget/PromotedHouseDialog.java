/*
 * Dialog with a close icon whose layout is inflated in the constructor and attached in onCreate.
 * Closing is left entirely to the registered PromotedHouseDialogListener.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class PromotedHouseDialog extends Dialog {
    private Context context;
    private View layoutView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    /**
     * Views exist as soon as construction ends, before the dialog is shown.
     */
    public PromotedHouseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view built in initViews, so it is inflated only once.
        setContentView(layoutView);
    }

    private void initViews() {
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_promoted_house_dialog, null);
        iconView = (ImageView) layoutView.findViewById(R.id.iv_close);
        titleView = (TextView) layoutView.findViewById(R.id.tv_title);
        contentView = (TextView) layoutView.findViewById(R.id.tv_content1);

        // The close icon does not dismiss the dialog itself; the listener's onClose decides.
        iconView.setOnClickListener(new PromotedHouseCloseClickListener(this));
    }

    public void setOnCloseListener(PromotedHouseDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time; it may stay null, and then taps on the close icon do nothing.
     */
    PromotedHouseDialogListener listener;

    public interface PromotedHouseDialogListener {
        void onClose();
    }
}
