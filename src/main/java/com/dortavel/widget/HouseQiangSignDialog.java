/*
 * Shows a notice dialog of fixed width with a message and a checkbox. Clicks on the checkbox
 * update remindChecked. The acknowledge button saves that value under "IsNotRemind" in a
 * preference store named for this dialog and then dismisses. The back image dismisses without
 * saving. Callers show the Dialog returned by getDialog.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.R;
import com.dortavel.util.PreferenceStore;

public class HouseQiangSignDialog{

    @BindView(com.dortavel.dongdongbroker.R.id.cb_remind)
    CheckBox cb_remind;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_know)
    TextView tv_know;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_message)
    TextView tv_message;

    @BindView(com.dortavel.dongdongbroker.R.id.imgv_back)
    ImageView imgv_back;

    private Dialog dialog;
    /**
     * Starts false and changes only on checkbox clicks, so the value saved is the box's state
     * after the last click.
     */
    private boolean remindChecked;
    private Context context;
    private PreferenceStore preferences;

    public HouseQiangSignDialog(Context context, String message) {
        this.context = context;
        // The store name is fixed, so every instance reads and writes the same preference set.
        preferences = new PreferenceStore(context,"key_houseqiangsigndialog");
        Dialog dlg = new Dialog(context, R.style.notitle_dialog);
        dlg.setContentView(com.dortavel.dongdongbroker.R.layout.dialog_house_qiang_sign);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // 330 dp converted to pixels and truncated to an int: at density 1.5 the width is 495 px.
        lp.width = (int) (330 * context.getResources().getDisplayMetrics().density);
        bindViews(dlg, message);
        this.dialog = dlg;
    }

    private void bindViews(Dialog dlg, String message) {
        ButterKnife.bind(this, dlg);
        tv_message.setText(message);
    }

    public Dialog getDialog() {
        return dialog;
    }

    @OnClick({com.dortavel.dongdongbroker.R.id.cb_remind, com.dortavel.dongdongbroker.R.id.tv_know, com.dortavel.dongdongbroker.R.id.imgv_back})
    void onClickView(View v) {
        switch (v.getId()){
            case com.dortavel.dongdongbroker.R.id.cb_remind:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state.
                remindChecked = ((CheckBox) v).isChecked();
                break;
            case com.dortavel.dongdongbroker.R.id.tv_know:
                // The value is written even when it is false, which overwrites an earlier true.
                preferences.putBoolean("IsNotRemind", remindChecked);
                dialog.dismiss();
                break;
            case com.dortavel.dongdongbroker.R.id.imgv_back:
                // Back dismisses without touching the stored preference.
                dialog.dismiss();
                break;
        }
    }
}
