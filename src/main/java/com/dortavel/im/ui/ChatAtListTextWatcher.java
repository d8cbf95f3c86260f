/*
 * Filters the member list as the search text changes. Blank text restores the full list. Any other
 * text filters it. For role types 1 and 2 only, a header view is attached while not searching and
 * removed while searching, and membersLoaded tracks whether it is attached.
 */
package com.dortavel.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ChatAtListTextWatcher implements TextWatcher {
    final ChatAtListActivity activity;

    ChatAtListTextWatcher(ChatAtListActivity chatAtListActivity) {
        this.activity = chatAtListActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // Text made only of spaces counts as blank, because the check trims it first.
        if (this.activity.searchEdit.getText().toString().trim().equals("")) {
            this.activity.memberAdapter.setMembers(this.activity.allMembers, false);
            this.activity.filteredMembers.clear();
            // Restore the header view that is hidden while searching
            if (this.activity.headerView.getParent() == null && (this.activity.roleType == 1 || this.activity.roleType == 2)) {
                // The adapter is detached and then set again around addHeaderView because older
                // ListView versions reject a header added after an adapter is set.
                this.activity.memberListView.setAdapter(null);
                this.activity.memberListView.addHeaderView(this.activity.headerView);
                this.activity.memberListView.setAdapter(this.activity.memberAdapter);
                this.activity.membersLoaded = true;
                return;
            }
            return;
        }
        if ((this.activity.roleType == 1 || this.activity.roleType == 2) && this.activity.headerView.getParent() != null) {
            this.activity.memberListView.removeHeaderView(this.activity.headerView);
            this.activity.membersLoaded = false;
        }
        // The filter receives the untrimmed text, so leading and trailing spaces reach
        // filterMembers.
        this.activity.filterMembers(this.activity.searchEdit.getText().toString());
    }
}
