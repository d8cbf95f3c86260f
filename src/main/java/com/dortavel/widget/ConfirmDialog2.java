package com.dortavel.widget;

import android.content.Context;
import android.text.TextUtils;

/**
 * Confirm dialog with a title, a message and two buttons; an empty cancel text leaves only the
 * sure button. Either button closes it, the sure button first tells the listener.
 */
public class ConfirmDialog2 extends CommonDialog {

    private OnConfirmClickListener confirmListener;

    public ConfirmDialog2(Context context, int theme, String title, String message, String sureText, String cancelText) {
        super(context, theme, message, sureText, cancelText, title);
        init(cancelText);
    }

    public ConfirmDialog2(Context context, int theme, String message, String sureText, String cancelText) {
        super(context, theme, message, sureText, cancelText);
        init(cancelText);
    }

    private void init(String cancelText) {
        setHideCancel(TextUtils.isEmpty(cancelText));
        setListener(new DialogListener() {
            @Override
            public void clickSure() {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }

            @Override
            public void clickCancel() {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirm();

        /** The cancel button, after the dialog closed. */
        default void onCancel() {
        }
    }
}
