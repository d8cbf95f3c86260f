/*
 * Renders a group announcement: bindContent places the bubble and sets the announcement text. For
 * a team the user belongs to, a tap reads GroupId from the team's server extension JSON. It then
 * asks the NIM team service, asynchronously, for the current account's membership, and
 * TeamMemberRoleCallback opens the notice screen with a flag that depends on that member's role.
 * updateTime sets the container and bottom-strip backgrounds directly, so both getters return 0.
 */
package com.dortavel.im.chatitem;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.AnnouncementAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.nimim.login.ImSession;

import org.json.JSONObject;

/**
 *
 * 公告 cell
 */

public class NoticeMessageItem extends BaseMessageItem {
    private TextView noticeView;
    private LinearLayout container;
    /**
     * Package-visible because TeamMemberRoleCallback takes its Context from this view.
     */
    RelativeLayout bottomLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_notice;
    }

    @Override
    protected void initContentViews() {
        noticeView = (TextView) findView(R.id.tv_notice);
        bottomLayout = (RelativeLayout) findView(R.id.rlyt_notice_bottom);
        container = (LinearLayout) findView(R.id.llyt_notice_container);
    }

    @Override
    protected void bindContent() {
        updateTime();
        AnnouncementAttachment attachment = (AnnouncementAttachment) message.getAttachment();
        noticeView.setText(attachment.getContent());
    }

    /**
     * Unlike the other rule-based items, this sets no bottom margin and also styles the bottom
     * strip. Received bubbles use the left backgrounds and a 76 dp right margin; sent bubbles use
     * the right backgrounds and a 52 dp left margin.
     */
    private void updateTime() {
        if (isReceived()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, 0, DensityUtil.dpToPx(container.getContext(), 76), 0);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
            ImageViewUtil.setBackgroundRes(bottomLayout, com.dortavel.nimim.R.drawable.bg_chat_other_bottom_left);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(DensityUtil.dpToPx(container.getContext(), 52), 0, 0, 0);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
            ImageViewUtil.setBackgroundRes(bottomLayout, com.dortavel.nimim.R.drawable.bg_chat_other_bottom_right);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        if (team != null && team.isMyTeam()) {
            String ext = team.getExtServer();
            try {
                JSONObject extObj = new JSONObject(ext);
                // The member query result arrives later in TeamMemberRoleCallback, which holds
                // this item and the group id. A failed JSON parse or a missing GroupId is caught
                // below and starts no query.
                final int groupId = extObj.getInt("GroupId");
                NIMClient.getService(TeamService.class)
                        .queryTeamMember(message.getSessionId(), ImSession.getInstance().getAccount())
                        .setCallback(new TeamMemberRoleCallback(this, groupId));

            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLeftBackground() {
        return 0;
    }

    @Override
    protected int getRightBackground() {
        return 0;
    }

}
