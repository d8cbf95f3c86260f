/*
 * Centered modal progress dialog with an optional message that dismisses itself whenever its
 * window loses focus.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class LoadingDialog extends Dialog {
    /**
     * Uses the Loading style as the default theme.
     */
    public LoadingDialog(Context context, String message) {
        this(context, R.style.Loading, message);
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        setContentView(R.layout.loading_dialog);
        // Gravity is set after setContentView so the centered placement applies to the attached
        // window.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView textView = (TextView) findViewById(R.id.tv_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // The null check lets the text view be absent without failing.
        if (textView != null) {
            textView.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example when another window comes to the front, closes the dialog
        // instead of leaving it behind.
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * Replaces the spinner's drawable with the given resource; the progress bar must exist in the
     * layout.
     */
    public void setIndeterminateIcon(int iconId) {
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(iconId));
    }

    ProgressBar progressBar;
}
