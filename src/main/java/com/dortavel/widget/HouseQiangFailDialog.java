/*
 * Builds a bottom-anchored dialog from the dialog_house_qiang_fail layout, binds its views with
 * ButterKnife and returns it from setIntro once the message text is set. The close image and the
 * know button both dismiss it. setIntro relies on the constructor having bound tv_intro.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.R;

public class HouseQiangFailDialog {
    private Dialog dialog;
    private Context context;
    @BindView(com.dortavel.dongdongbroker.R.id.imgv_close)
    ImageView imgv_close;
    @BindView(com.dortavel.dongdongbroker.R.id.tv_intro)
    TextView tv_intro;
    @BindView(com.dortavel.dongdongbroker.R.id.tv_know)
    TextView tv_know;

    public HouseQiangFailDialog(Context context) {
        this.context = context;
        // The dialog style comes from the imported common R, while ids, layout and animation are
        // fully qualified from the other R class.
        final Dialog dialog = new Dialog(context, R.style.notitle_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.dortavel.dongdongbroker.R.style.popwin_anim_style);
        // The content view must be set before bindViews, or ButterKnife would find none of the
        // views.
        dialog.setContentView(com.dortavel.dongdongbroker.R.layout.dialog_house_qiang_fail);
        WindowManager.LayoutParams parms = dialog.getWindow().getAttributes();
        parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bindViews(dialog);
        this.dialog = dialog;
    }

    private void bindViews(Dialog dialog) {
        ButterKnife.bind(this, dialog);
    }

    /**
     * Sets the text and returns the dialog without showing it; the caller decides when to call
     * show().
     */
    public Dialog setIntro(String intro) {
        tv_intro.setText(intro);
        return dialog;
    }

    /**
     * One handler serves both views and ignores which one was tapped.
     */
    @OnClick({com.dortavel.dongdongbroker.R.id.imgv_close, com.dortavel.dongdongbroker.R.id.tv_know})
    void onClickView(View v) {
        dialog.dismiss();
    }
}
