package com.dortavel.im.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.im.init.SystemAccounts;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MessageFragmentV3 fragment;

    MessageItemLongClickListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int headerLayoutCount = fragment.listView.getHeaderViewsCount();
        if (fragment.adapter == null || position < headerLayoutCount) {
            return true;
        }

        //减去列表头数量
        int adjPosition = position - headerLayoutCount;
        fragment.selectedContact = fragment.adapter.getContact(adjPosition);
        String account = fragment.selectedContact.getFromAccount();
        if (account.equals("dd_local_temp_9")) {
            return true;
        }

        if (account.contains("dd_local_temp") || SystemAccounts.isSystemAccount(account)) {
            fragment.deleteMsgArrayAll = fragment.deleteMsgArrayTop;
            fragment.notopDeleteDialog.show();
        } else {
            if (fragment.selectedContact.getTag() != 1L) {
                fragment.deleteMsgArray[0] = "置顶聊天";
            } else {
                fragment.deleteMsgArray[0] = "取消置顶";
            }
            fragment.deleteMsgArrayAll = fragment.deleteMsgArray;
            fragment.topDeleteDialog.refresh();
            fragment.topDeleteDialog.show();
        }
        return true;
    }
}
