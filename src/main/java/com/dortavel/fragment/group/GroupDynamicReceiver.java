/*
 * Listens for two broadcast actions and forwards them to the presenter of BigGroupDynamicFragment.
 * One is a refresh request carrying a getData flag; the other is a dynamic-detail update carrying
 * delete state, id, comment count, praise count and praise state. Null intents are ignored, as are
 * intents arriving while the fragment is not added.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortavel.group.contract.GroupDynamicContract;

class GroupDynamicReceiver extends BroadcastReceiver {
    final BigGroupDynamicFragment owner;

    GroupDynamicReceiver(BigGroupDynamicFragment bigGroupDynamicFragment) {
        owner = bigGroupDynamicFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && owner.isAdded()) {
            String action = intent.getAction();
            if ("action_refresh_group_action".equals(action)) {
                boolean getData = intent.getBooleanExtra("getData", false);
                // getData defaults to false when the extra is absent.
                owner.getPresenter().refresh(getData);
            } else if ("action_group_dynamic_detail".equals(action)) {
                boolean IsDelete = intent.getBooleanExtra("IsDelete", false);
                // Missing extras default to 0 or false, so an intent without DynamicId passes id 0
                // to updateDynamic.
                int DynamicId = intent.getIntExtra("DynamicId", 0);
                int CommentCount = intent.getIntExtra("CommentCount", 0);
                int PraiseCount = intent.getIntExtra("PraiseCount", 0);
                boolean IsPraise = intent.getBooleanExtra("IsPraise", false);
                owner.getPresenter().updateDynamic(IsDelete, DynamicId, CommentCount, PraiseCount, IsPraise);
            }
        }
    }
}
