package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RecentContactsCallback - 读取最近联系人回调事件
 */
class RecentContactsCallback extends RequestCallbackWrapper<List<RecentContact>> {
    // 当前的Fragment实例对象
    final MessageFragmentV3 fragment;

    RecentContactsCallback(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
        onResultReceived(code, recents, exception);
    }

    @Override
    public void onSuccess(List<RecentContact> recentContacts) {
        handleRecentContacts(recentContacts);
    }

    @Override
    public void onFailed(int code) {
        super.onFailed(code);

        LogUtils.logVerbose("MessageFragmentV2", "onFailed");
        this.fragment.showEmptyIfNeeded();
    }

    @Override
    public void onException(Throwable exception) {
        super.onException(exception);

        LogUtils.logVerbose("MessageFragmentV2", "onException:" + exception.getMessage());
    }

    public void onResultReceived(int code, List<RecentContact> recents, Throwable t) {
        // recents参数即为最近联系人列表
    }

    public void handleRecentContacts(List<RecentContact> recentList) {
        // 处理获得的最近会话列表
        super.onSuccess(recentList);
        if (this.fragment.adapter == null) return;

        ArrayList<RecentContact> recentContacts = new ArrayList<>();
        this.fragment.unreadContacts.clear();
        this.fragment.unreadTotal = -1;

        if (recentList == null || recentList.isEmpty()) {
            LogUtils.logVerbose("MessageFragmentV2", "recentContacts..Empty");
            this.fragment.adapter.setContacts(null);
            this.fragment.showEmptyIfNeeded();
            if (this.fragment.unreadListener != null) this.fragment.unreadListener.onUnread(0);
        } else {
            int size = recentList.size();
            for (int i = 0; i < size; ++i) {
                RecentContact contact = recentList.get(i);
                // 置顶的会话打上标记
                Map<String, Object> extension = contact.getExtension();
                if (extension != null && extension.containsKey("isTop") && (boolean) extension.get("isTop")) {
                    contact.setTag(1L);
                }

                String localAccid = contact.getFromAccount();

                if (localAccid.equals("dd_local_temp_14")) {
                    contact.setTag(1L);
                }

                // 这些本地会话不显示
                if (localAccid.equals("dd_local_temp_6")
                        || localAccid.equals("dd_local_temp_4")
                        || localAccid.equals("dd_local_temp_5")
                        || localAccid.equals("dd_local_temp_12")
                        || localAccid.equals("dd_local_temp_2")
                        || localAccid.equals("dd_local_temp_3")
                        || localAccid.equals("dd_local_temp_13")
                        || localAccid.equals("dd_local_temp_11")
                        || localAccid.equals("dd_local_temp_9")
                        || localAccid.equals("dd0")) continue;

                // 单独保存,不加入列表
                if (localAccid.equals("jz_push")) {
                    this.fragment.clickedContact = contact;
                    continue;
                }

                recentContacts.add(contact);
            }

            this.fragment.recentContacts = MessageFragmentV3.filterContacts(this.fragment, recentContacts);
            if (this.fragment.uiHandler.hasMessages(1)) this.fragment.uiHandler.removeMessages(1);
            this.fragment.uiHandler.sendEmptyMessage(1);

            try {
                this.fragment.updateEmptyView();
                this.fragment.refreshAdapter();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logVerbose("MessageFragmentV2", "Exception..Exception");
            }

            this.fragment.refreshListDelayed();
        }
    }
}
