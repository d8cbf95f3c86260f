/*
 * Opens the house-details screen for the house message that was tapped, using the fields of its
 * owning item's house attachment.
 */
package com.dortavel.im.chatitem;

import android.view.View;

import com.dortavel.util.ActivityNavigator;

class OpenHouseClickListener implements View.OnClickListener {
    final OpenHouseMsgItem owner;
    OpenHouseClickListener(OpenHouseMsgItem item) {
        owner = item;
    }
    @Override
    public void onClick(View view) {
        // The last argument is 1 when the source type is above 2 and 0 otherwise, so type 3 gives
        // 1 and type 2 gives 0. The fourth argument is always 0.
        ActivityNavigator.startHouseDetails(owner.context,
                owner.houseAttachment.getHouseSourceUrl(),
                owner.houseAttachment.getSourceId(),
                owner.houseAttachment.getProjectName(),0,owner.houseAttachment.getSourceType()>2?1:0);
    }
}
