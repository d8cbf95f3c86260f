/*
 * Click handler for a system notice card; for link type 1 it opens the promotion details page, but
 * only when the current user belongs to the message's team.
 */
package com.dortavel.im.chatitem;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.util.ActivityNavigator;

class SystemNoticeClickListener implements View.OnClickListener {
    final LinkCardMessage notice;
    final SystemNoticeItem outerItem;

    SystemNoticeClickListener(SystemNoticeItem item, LinkCardMessage message) {
        outerItem = item;
        notice = message;
    }

    @Override
    public void onClick(View v) {
        // Other link types ignore the tap.
        if (notice.getLinkType() == 1) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(outerItem.message.getSessionId());
            // A null team counts as not being a member, so the click stops there.
            boolean bInTeam = team == null ? false : team.isMyTeam();
            if (!bInTeam) {
                return;
            }
            // The context comes from the item's hover view, so the item must have been bound
            // before a tap.
            ActivityNavigator.startGroupPromotionDetails(outerItem.hoverView.getContext(), notice.getLinkId());
        }
    }
}
