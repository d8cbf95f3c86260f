/*
 * Inflates its layout in the constructor and leaves both buttons to the caller, who reads the
 * entered text through getContent.
 */
package com.dortavel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;

/**
 * Asks for the reason of a refusal: a text field, a close button and a confirm button.
 */
public class RefuseDialog extends Dialog {
    private final EditText contentEdit;
    private final View closeView;
    private final View confirmView;

    public RefuseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_refuse);
        contentEdit = (EditText) findViewById(R.id.edt_refuse_content);
        closeView = findViewById(R.id.tv_refuse_close);
        confirmView = findViewById(R.id.tv_refuse_confirm);
    }

    public RefuseDialog setCloseListener(View.OnClickListener listener) {
        // Neither button dismisses the dialog by itself; the given listener must call dismiss, and
        // a later call replaces it.
        closeView.setOnClickListener(listener);
        return this;
    }

    public RefuseDialog setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        return this;
    }

    public String getContent() {
        // Returns the text as typed, which may be empty.
        return contentEdit.getText().toString();
    }
}
