package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

/**
 * MessageUserInfoCallback - 读取用户名片信息回调事件
 */
class MessageUserInfoCallback implements RequestCallback {
    // 当前的Fragment实例对象
    final MessageFragmentV3 fragment;

    MessageUserInfoCallback(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        applyUserInfo((NimUserInfo) result);
    }

    public void applyUserInfo(NimUserInfo info) {
        try {
            // 获取聊天名称
            this.fragment.chatContactName = info.getName();

            // 从扩展信息中解析出三个参数,并打开聊天窗口
            List<Integer> ids = ImSession.parseUserJson(info.getExtension());
            int uid = ids.get(0);
            int role = ids.get(1);
            int uidMark = ids.get(2);
            this.fragment.openChat(uid, role, uidMark);
        } catch (Exception e) {
            e.printStackTrace();
            if (!this.fragment.isAdded()) return;
            ActivityNavigator.showToast(this.fragment.getActivity(), info.getAccount() + ":聊天对象异常，请联系客服！");
            if (this.fragment.progressDialog.isShowing()) this.fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailed(int code) {
        ActivityNavigator.showToast(this.fragment.getActivity(), "该用户数据有误");
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onException(Throwable throwable) {
        this.fragment.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
