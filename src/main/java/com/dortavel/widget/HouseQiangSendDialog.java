/*
 * Builds a full-width dialog anchored to the bottom of the screen, where the user types a message
 * for a house requirement and submits it through DemandApi. Callers construct it and call bindData
 * with the requirement item and a count; bindData fills the views and returns the Dialog for the
 * caller to show. The close button opens a confirmation built with CommonDialog, and the send
 * button posts the text. The text watcher, key listener, confirmation callback and submit
 * subscriber are all built with this instance. handleError turns a failure into a toast.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.api.DemandApi;
import com.dortavel.common.R;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

public class HouseQiangSendDialog {

    @BindView(com.dortavel.dongdongbroker.R.id.imgv_close)
    ImageView imgv_close;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_qiang_num)
    TextView tv_qiang_num;

    @BindView(com.dortavel.dongdongbroker.R.id.et_content)
    EditText et_content;

    @BindView(com.dortavel.dongdongbroker.R.id.tv_put_message)
    TextView tv_put_message;

    /**
     * Attached to et_content in bindViews, once ButterKnife has filled that field.
     */
    private TextWatcher textWatcher = new HouseQiangSendDialogTextWatcher(this);

    Context context;
    Dialog dialog;
    /**
     * Set only by bindData. sendMessage reads its DemandId, so bindData must run before the send
     * button is used.
     */
    HouseRequireItemEntity requireItem;
    CommonDialog confirmDialog;
    /**
     * Set through setListener and stays null if the caller never sets it.
     */
    GiveUpListener listener;

    public HouseQiangSendDialog(Context context) {
        this.context = context;
        Dialog dialog = new Dialog(context, R.style.notitle_dialog);
        Window wnd = dialog.getWindow();
        wnd.setGravity(Gravity.BOTTOM);
        wnd.setWindowAnimations(com.dortavel.dongdongbroker.R.style.popwin_anim_style);
        dialog.setContentView(com.dortavel.dongdongbroker.R.layout.dialog_house_qiang_send);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Views are bound after setContentView because ButterKnife looks them up in the dialog's
        // content.
        bindViews(dialog);
        // Touches outside the dialog do not cancel it, so closing goes through the close button or
        // the key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new HouseQiangSendDialogKeyListener(this));
        this.dialog = dialog;
    }

    private void bindViews(Dialog dialog) {
        ButterKnife.bind(this, dialog);
        et_content.addTextChangedListener(textWatcher);
    }

    @OnClick({com.dortavel.dongdongbroker.R.id.imgv_close, com.dortavel.dongdongbroker.R.id.tv_put_message})
    void onClickView(View view) {
        switch (view.getId()) {
            case com.dortavel.dongdongbroker.R.id.imgv_close:
                showGiveUpDialog();
                break;
            case com.dortavel.dongdongbroker.R.id.tv_put_message:
                // Text of length zero shows a toast and sends nothing. Text made only of spaces is
                // not empty to TextUtils, so it is sent.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ActivityNavigator.showToast(context, "请输入内容");
                    return;
                }
                // The send type 2 is passed both to the request and to the subscriber that handles
                // its result.
                sendMessage(2, et_content.getText().toString());
                break;
        }
    }

    // 显示是否放弃抢客对话框
    final void showGiveUpDialog() {
        // A new CommonDialog is built on every close click and replaces the one stored in
        // confirmDialog. Its callback gets this instance.
        confirmDialog = new CommonDialog(context).setContent("要放弃本次抢客机会吗？").setSureText("继续抢").setCancelText("放弃");
        confirmDialog.setListener(new HouseQiangSendDialogCallback(this));
        confirmDialog.show();
    }

    // 提交留言信息
    void sendMessage(int sendType, String content) {
        // The result goes to a subscriber built with this dialog and the same send type.
        DemandApi.addDemandServer(requireItem.DemandId, sendType, content, new HouseQiangSendDialogSubscriber(this, sendType));
    }

    /**
     * An ApiException shows its own message. Any other throwable gets the generic network error
     * instead.
     */
    void handleError(Throwable e) {
        if (e instanceof ApiException) {
            ActivityNavigator.showToast(context, e.getMessage());
        } else {
            NetworkUtil.showNetworkError(context);
        }
    }


    // 绑定数据
    public Dialog bindData(HouseRequireItemEntity item, int qiangNum) {
        requireItem = item;
        // The count is shown as decimal text, so 3 becomes "3". The message box is prefilled from
        // the item's QiangContent.
        tv_qiang_num.setText(String.valueOf(qiangNum));
        et_content.setText(item.QiangContent);
        // The Dialog is returned without being shown, and the caller shows it.
        return dialog;
    }

    public void setListener(GiveUpListener listener) {
        this.listener = listener;
    }

    public interface GiveUpListener {
        void onSendSuccess();
    }

}
