/*
 * Routes the join and post buttons of the dynamic fragment to navigation. Join first needs a
 * token. It then either shows the server message when the group is marked deleted, or moves the
 * user toward joining in a way that depends on which activity hosts the fragment.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class DynamicClickListener implements View.OnClickListener {
    final BigGroupDynamicFragment fragment;

    DynamicClickListener(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, so every branch below would have nothing to
        // navigate from.
        if(fragment.getActivity() == null){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_join:
                // When requireToken returns false the click ends here, so the join flow never runs
                // without a token.
                if(!BrokerHelper.requireToken(fragment.getActivity())){
                    return;
                }
                if (fragment.response.Data.IsDelete) {
                    ActivityNavigator.showToast(fragment.getActivity(), fragment.response.Message);
                } else {
                    // In BigGroupActivity the pager goes to item 0. In GroupChatActivity the
                    // validate screen opens with groupId and 0. Any other host does nothing.
                    if (fragment.getActivity() instanceof BigGroupActivity) {
                        BigGroupActivity activity = (BigGroupActivity) fragment.getActivity();
                        if (activity.viewPager != null) {
                            activity.viewPager.setCurrentItem(0);
                        }
                    } else if (fragment.getActivity() instanceof GroupChatActivity) {
                        GroupChatActivity activity = (GroupChatActivity) fragment.getActivity();
                        ActivityNavigator.startGroupVaildate(activity, fragment.groupId, 0);
                    }
                }
                break;
            case R.id.iv_post:
                ActivityNavigator.startAddGroupDynamic(fragment.getActivity(), fragment.groupId);
                break;
        }
    }
}
