/*
 * Shows a shared comment's title in a chat bubble and opens the comment detail screen on tap.
 * updateTime, called at the start of every bind, places the container left or right and sets its
 * margins and background. For sent messages it moves the 52dp left inset onto the failure or
 * progress indicator when one is showing. In a team session a tap opens the detail only when the
 * team is known locally and the user belongs to it.
 */
package com.dortavel.im.chatitem;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.CommentShareMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

public class CommentItem extends BaseMessageItem {

    private RelativeLayout container;
    private TextView contentText;

    @Override
    protected void initContentViews() {
        container = (RelativeLayout) findView(R.id.rlyt_comment_container);
        contentText = (TextView) findView(R.id.tv_content);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_comment;
    }

    @Override
    protected void bindContent() {
        updateTime();
        CommentShareMessage attachment = (CommentShareMessage) message.getAttachment();
        contentText.setText(attachment.getTitle());
    }

    private void updateTime() {
        if (isReceived()) {
            // The layout params persist across binds, so the opposite alignment rule is cleared
            // with 0 before this one is set; otherwise both sides could stay set.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // Received bubbles keep 76dp free on the right and 5dp below.
            int mid = DensityUtil.dip2px(container.getContext(), 5);
            params.setMargins(0, 0, DensityUtil.dip2px(container.getContext(), 76), mid);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            int bottom = DensityUtil.dip2px(container.getContext(), 5);
            int left = DensityUtil.dip2px(container.getContext(), 52);
            // On a failed or sending message the container drops its left margin, and the alert
            // icon or progress bar takes a 52dp left margin and 2dp right margin while keeping its
            // own bottom margin. Otherwise the container carries the 52dp itself.
            if (message.getStatus() == MsgStatusEnum.fail) {
                params.setMargins(0, 0, 0, bottom);
                LinearLayout.LayoutParams alarmParams = (LinearLayout.LayoutParams) alertView.getLayoutParams();
                alarmParams.setMargins(left, 0, DensityUtil.dip2px(ImSession.getInstance().getContext(), 2), alarmParams.bottomMargin);
            } else if (message.getStatus() == MsgStatusEnum.sending) {
                params.setMargins(0, 0, 0, bottom);
                LinearLayout.LayoutParams loadingParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                loadingParams.setMargins(left, 0, DensityUtil.dip2px(ImSession.getInstance().getContext(), 2), loadingParams.bottomMargin);
            } else {
                params.setMargins(left, 0, 0, bottom);
            }
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();

        // queryTeamBlock can return null, which the condition below treats the same as not being a
        // member.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        // The detail opens for any non-team session, and for a team session only if the team is
        // found and isMyTeam is true.
        if (!(message.getSessionType() == SessionTypeEnum.Team &&
                (team == null || !team.isMyTeam()))) {
            CommentShareMessage attachment = (CommentShareMessage) message.getAttachment();
            ActivityNavigator.startCommentDetailMvp(container.getContext(),
                    attachment.getProjectId(), 0, attachment.getCommentId(), 0, 0, 1);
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
