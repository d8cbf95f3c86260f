/*
 * Renders a group-activity card in a chat list and opens the activity's notice page when tapped.
 * bindContent first positions and skins the card bubble for the message direction, then fills the
 * title, time and address from the ActionMessage attachment. onContentClick checks team membership
 * for the message's session before navigating, so a tap does nothing for a user outside that team.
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
import com.dortavel.im.message.ActionMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

public class ActionMessageItem extends BaseMessageItem {

    /**
     * Outer bubble; its RelativeLayout params are rewritten on every bind to move it to the left
     * or right edge.
     */
    private LinearLayout actionContainer;
    /**
     * Footer strip under the card, given its own left or right background to match the bubble
     * side.
     */
    private RelativeLayout actionBottom;
    private TextView titleView;
    /**
     * Shows the activity's time text from the attachment.
     */
    private TextView timeView2;
    private TextView addressView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_action;
    }

    @Override
    protected void initContentViews() {
        actionContainer = (LinearLayout) findView(R.id.rlyt_action_container);
        actionBottom = (RelativeLayout) findView(R.id.rlyt_action_bottom);

        titleView = (TextView) findView(R.id.tv_title);
        timeView2 = (TextView) findView(R.id.tv_time);
        addressView = (TextView) findView(R.id.tv_address);
    }

    @Override
    protected void bindContent() {
        // Layout runs before the text is set, so a reused row is re-aligned even if reading the
        // attachment later fails.
        updateTime();
        // The attachment must be an ActionMessage; any other type throws ClassCastException here.
        ActionMessage attachment = (ActionMessage) message.getAttachment();
        addressView.setText(attachment.getActionAddress());
        timeView2.setText(attachment.getActionTime());
        titleView.setText(attachment.getActionName());
    }

    /**
     * Aligns received cards to the left with a 76dp right margin and sent cards to the right with
     * a 52dp left margin, and swaps the bubble and footer drawables to match.
     */
    private void updateTime() {
        if (isReceived()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
            // Layout params stay on the view between binds, so the opposite alignment is cleared
            // first; with both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT set, the card would
            // stretch across the parent.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(0, 0, DensityUtil.dipToPx(actionContainer.getContext(), 76.0F), 0);
            ImageViewUtil.setBackgroundRes(actionContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
            ImageViewUtil.setBackgroundRes(actionBottom, com.dortavel.nimim.R.drawable.bg_chat_other_bottom_left);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(DensityUtil.dipToPx(actionContainer.getContext(), 52.0F), 0, 0, 0);
            ImageViewUtil.setBackgroundRes(actionContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
            ImageViewUtil.setBackgroundRes(actionBottom, com.dortavel.nimim.R.drawable.bg_chat_other_bottom_right);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // The team lookup runs for every session type; a null result counts as not being in the
        // team and ends the click.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        boolean bInTeam = team == null ? false : team.isMyTeam();
        if (!bInTeam) {
            return;
        }
        ActionMessage attachment = (ActionMessage) message.getAttachment();
        // The numeric activity id is converted to a string for the navigator.
        ActivityNavigator.startGroupActionDynamicNotice(actionBottom.getContext(), String.valueOf(attachment.getActionId()));
    }

    /**
     * Both background hooks return 0; this card's bubble drawables are applied directly in
     * updateTime.
     */
    @Override
    protected int getRightBackground() {
        return 0;
    }

    @Override
    protected int getLeftBackground() {
        return 0;
    }
}
