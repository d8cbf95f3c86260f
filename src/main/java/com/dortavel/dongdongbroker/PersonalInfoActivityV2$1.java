package com.dortavel.dongdongbroker;

import com.dortavel.util.StringUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.widget.MessageTipDialog;

/**
 * 双倍积分弹出框的按钮监听
 */
class PersonalInfoActivityV2$1 implements MessageTipDialog.MessageTipDialogListener {

    final PersonalInfoActivityV2 activity;

    PersonalInfoActivityV2$1(PersonalInfoActivityV2 personalinfoactivityv2) {
        activity = personalinfoactivityv2;
    }

    @Override
    public void ClickUpBtn() {
        activity.doubleMsgDialog.dismiss();
        // With no double-point entity the dialog just closes. An empty Url shows a failure toast
        // instead of opening a page.
        if (activity.doubleEntity != null) {
            if (StringUtil.isEmpty(activity.doubleEntity.Url)) {
                UIHelper.showToast(activity.mContext, "兑换失败");
            } else {
                UIHelper.openUrl(activity.mContext, activity.doubleEntity.Url);
            }
        }
    }

    @Override
    public void ClickBottomBtn() {
        activity.doubleMsgDialog.dismiss();
    }
}
