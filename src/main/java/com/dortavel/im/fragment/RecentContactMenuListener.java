/*
 * Acts on the option chosen in the contact menu dialog for fragment.selectedContact. The chosen
 * text from deleteMsgArrayAll is matched against deleteMsgArrayBackup: index 2 cancels, index 1
 * deletes, and anything else toggles pinning. Deleting removes the contact and its history through
 * MsgService, updates the fragment's list and empty view, queues an unread recount, and drops the
 * saved draft. Pinning writes tag, isTop and top_time, the fields RecentContactComparator sorts
 * by. Every branch dismisses whichever of the two dialogs is showing.
 */
package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.SelectDialog;

import java.util.HashMap;
import java.util.Map;

class RecentContactMenuListener implements SelectDialog.OnItemSelectListener {
    final MessageFragmentV3 fragment;

    RecentContactMenuListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectItem(int pos) {
        // pos indexes the full option array, and the option is identified by its text rather than
        // its position, so differently ordered menus still match.
        String text = fragment.deleteMsgArrayAll[pos];
        if (fragment.deleteMsgArrayBackup[2].equals(text)) {
            // 取消
            if (fragment.topDeleteDialog.isShowing()) {
                fragment.topDeleteDialog.dismiss();
            }
            if (fragment.notopDeleteDialog.isShowing()) {
                fragment.notopDeleteDialog.dismiss();
            }
        } else if (fragment.deleteMsgArrayBackup[1].equals(text)) {
            //删除
            String contactId = fragment.selectedContact.getContactId();
            // The contact id is read before deleting, because selectedContact is cleared further
            // down.
            NIMClient.getService(MsgService.class).deleteRecentContact(fragment.selectedContact);
            NIMClient.getService(MsgService.class).clearChattingHistory(contactId, fragment.selectedContact.getSessionType());
            // The local list and adapter are updated by hand so the row disappears without waiting
            // for a reload.
            fragment.recentContacts.remove(fragment.selectedContact);
            fragment.adapter.setContacts(fragment.recentContacts);
            fragment.selectedContact = null;
            fragment.updateEmptyView();
            // A pending code 1 is removed first, so repeated deletes queue only one countUnread in
            // MessageHandler.
            if (fragment.uiHandler.hasMessages(1)) {
                fragment.uiHandler.removeMessages(1);
            }
            fragment.uiHandler.sendEmptyMessage(1);
            // Drafts are kept in the "chatDraft" preferences keyed by contact id; a blank id is
            // skipped.
            PreferenceStore prefs = new PreferenceStore(fragment.getActivity(), "chatDraft");
            if (!StringUtils.isBlank(contactId)) {
                prefs.removeKey(contactId);
            }
            if (fragment.topDeleteDialog.isShowing()) {
                fragment.topDeleteDialog.dismiss();
            }
            if (fragment.notopDeleteDialog.isShowing()) {
                fragment.notopDeleteDialog.dismiss();
            }
        } else {
            // 更新置顶
            Map<String, Object> ext = fragment.selectedContact.getExtension();
            // A contact without an extension gets a new map, so the pin fields can always be
            // written.
            if (ext == null) {
                ext = new HashMap<>();
            }

            // Tag 1 means pinned. Unpinning stores top_time 0L, and pinning stores the current
            // milliseconds, so the pin made most recently sorts first among tag-1 contacts.
            if (fragment.selectedContact.getTag() == 1) {
                fragment.selectedContact.setTag(0);
                ext.put("isTop", false);
                ext.put("top_time", 0L);
                fragment.selectedContact.setExtension(ext);
            } else {
                fragment.selectedContact.setTag(1);
                ext.put("isTop", true);
                ext.put("top_time", System.currentTimeMillis());
                fragment.selectedContact.setExtension(ext);
            }
            // The change is saved through MsgService before refreshAdapter re-sorts the list.
            NIMClient.getService(MsgService.class).updateRecent(fragment.selectedContact);
            fragment.refreshAdapter();
            if (fragment.topDeleteDialog.isShowing()) {
                fragment.topDeleteDialog.dismiss();
            }
            if (fragment.notopDeleteDialog.isShowing()) {
                fragment.notopDeleteDialog.dismiss();
            }
        }
    }
}
