/*
 * Shows a full-width, title-less confirmation dialog with a title, a notice and two buttons, whose
 * texts are set through chained setters before it is shown. onViewCreated copies the stored
 * strings into the views and attaches one shared DraftDialogClickListener to both buttons, and
 * onStart sizes the window. The setters only store values, so calls made after the view exists do
 * not change the displayed text.
 */
package com.dortavel.fragment.circle;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class DraftDialog extends DialogFragment {
    private String title;
    private String notice;
    private String positiveText;
    private String negativeText;

    /**
     * Set through setListener; stays null if that is never called.
     */
    DialogButtonListener listener;

    private View.OnClickListener clickListener = new DraftDialogClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is added to the window, so it is
        // done here, before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_draft_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView ok = (TextView) view.findViewById(R.id.tv_positive);
        TextView no = (TextView) view.findViewById(R.id.tv_negative);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView notice = (TextView) view.findViewById(R.id.tv_notice);

        no.setOnClickListener(clickListener);
        ok.setOnClickListener(clickListener);

        title.setText(this.title);
        notice.setText(this.notice);
        ok.setText(positiveText);
        no.setText(negativeText);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start: full width, with height wrapping the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Each setter returns this so the calls can be chained.
     */
    public DraftDialog setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public DraftDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DraftDialog setNotice(String notice) {
        this.notice = notice;
        return this;
    }

    public DraftDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DraftDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Each callback receives the dialog and the clicked view.
     */
    public interface DialogButtonListener {
        void onClickPositiveButton(Dialog dialog, View view);

        void onClickNegativeButton(Dialog dialog, View view);
    }
}
