/*
 * Shows a confirm-style dialog with a title, a notice and two text buttons, set up through chained
 * setters that only store strings and a listener. The stored values are copied into the views in
 * onViewCreated, so the setters must be called before the dialog is shown to take effect. Clicks
 * on either button go to the listener together with the dialog, and onStart stretches the window
 * to the screen width. The class never dismisses the dialog itself.
 */
package com.dortavel.circle.fragment;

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
    /**
     * Routes a click by view id. With no listener set, clicks do nothing, and ids other than the
     * two buttons are ignored.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.tv_negative:
                        listener.onNegativeClick(DraftDialog.this.getDialog(), v);
                        break;
                    case R.id.tv_positive:
                        listener.onPositiveClick(DraftDialog.this.getDialog(), v);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private DraftDialog.DialogClickListener listener;
    private String title;
    private String notice;
    private String positiveText;
    private String negativeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the content view is returned, because a window feature
        // cannot be requested once content is in place.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.fragment_draft_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvPositive = (TextView) view.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) view.findViewById(R.id.tv_negative);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvNotice = (TextView) view.findViewById(R.id.tv_notice);

        tvNegative.setOnClickListener(clickHandler);
        tvPositive.setOnClickListener(clickHandler);

        tvTitle.setText(title);
        tvNotice.setText(notice);
        tvPositive.setText(positiveText);
        tvNegative.setText(negativeText);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window size is changed in onStart, once the dialog has its window. Width fills the
        // parent while height follows the content.
        Window win = getDialog().getWindow();
        if(win!=null) {
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(layoutParams);
        }
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * DraftDialog().setTitle(t).setListener(l).
     */
    public DraftDialog setListener(DraftDialog.DialogClickListener listener) {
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

    public interface DialogClickListener {
        void onPositiveClick(Dialog dialog, View v);

        void onNegativeClick(Dialog dialog, View v);
    }
}
