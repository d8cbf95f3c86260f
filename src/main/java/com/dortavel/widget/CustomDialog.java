/*
 * Builder collects the title, the message and the button texts with their listeners. create() puts
 * dialog_custom into a themed dialog without a title bar, fills the views and wires the buttons. A
 * null title hides the title view and a null button text hides that button. create() does not show
 * the dialog, and each call makes a separate dialog that the caller must show.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

/**
 * Dialog with a title, a message and up to two buttons, made by its Builder; a button tells its
 * listener with BUTTON_POSITIVE or BUTTON_NEGATIVE and then closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Calling this again replaces both the text and the listener; a null text hides the button
         * even when a listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Builds the dialog with its views in place, so callers can reach them at once.
         */
        public CustomDialog create() {
            // The theme comes from the common module's R, the layout from the app's R.
            final CustomDialog dialog = new CustomDialog(context, com.dortavel.common.R.style.notitle_dialog);
            dialog.setContentView(R.layout.dialog_custom);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            TextView messageView = (TextView) dialog.findViewById(R.id.message);
            Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
            // An empty title string still shows the title view; only null hides it.
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            // The message view stays visible even when message is null.
            messageView.setText(message);
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The listener runs before dismiss, so the dialog is still showing while
                        // it runs, and it gets BUTTON_POSITIVE as which; with a null listener the
                        // tap only dismisses.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // Same wiring as the positive button, reporting BUTTON_NEGATIVE.
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
