/*
 * Renders a shared question-or-answer card with a title and description and opens its detail page
 * on tap. bindContent aligns and skins the bubble for the message direction before setting the
 * text from the SubjectShareMessage attachment. onContentClick blocks taps from users outside the
 * team in team sessions, then chooses the question or answer screen from the subject type.
 */
package com.dortavel.im.chatitem;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.SubjectShareMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

public class WenwenItem extends BaseMessageItem {

    /**
     * Bubble container whose layout params and background are reset on every bind.
     */
    private RelativeLayout wenwenContainer;
    private TextView describeView;
    private TextView titleView;

	@Override
	protected int getContentLayoutId() {
        return R.layout.listitem_message_item_wenwen;
	}

	@Override
	protected void initContentViews() {
        wenwenContainer = (RelativeLayout) findView(R.id.rlyt_wenwen_container);
        describeView = (TextView) findView(R.id.tv_describe);
        titleView = (TextView) findView(R.id.tv_title);
	}

	@Override
	protected void bindContent() {
		// Alignment runs before the text so a reused row always matches the current message's
		// direction.
		updateTime();
		SubjectShareMessage attachment = (SubjectShareMessage) message.getAttachment();
		describeView.setText(attachment.getDesc());
		titleView.setText(attachment.getTitle());
	}

	/**
	 * Received cards sit on the left with a 76dp right margin, sent cards on the right with a 52dp
	 * left margin, and both get a 5dp bottom margin and the matching bubble drawable.
	 */
	private void updateTime() {
		if (isReceived()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wenwenContainer.getLayoutParams();
			// Clearing the opposite rule matters because the params object survives rebinding;
			// with both rules set the card would span the full width.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			int cardBottomMargin = DensityUtil.dipToPx(wenwenContainer.getContext(), 5.0F);
			layoutParams.setMargins(0, 0, DensityUtil.dipToPx(wenwenContainer.getContext(), 76.0F), cardBottomMargin);
			ImageViewUtil.setBackgroundRes(wenwenContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wenwenContainer.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int cardBottomMargin = DensityUtil.dipToPx(wenwenContainer.getContext(), 5.0F);
			layoutParams.setMargins(DensityUtil.dipToPx(wenwenContainer.getContext(), 52.0F), 0, 0, cardBottomMargin);
			ImageViewUtil.setBackgroundRes(wenwenContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
		}
	}

	@Override
	protected void onContentClick() {
		super.onContentClick();
		// Only team sessions need the membership check; one-to-one chats skip straight to
		// navigation.
		if (message.getSessionType() == SessionTypeEnum.Team) {
			Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
			// A null team result is treated as not being a member.
			boolean bInTeam = team == null ? false : team.isMyTeam();
			if (!bInTeam) {
				return;
			}
		}
		SubjectShareMessage attachment = (SubjectShareMessage) message.getAttachment();
		// Subject type 1 opens the question details and 2 opens the answer details; any other type
		// makes the tap do nothing.
		if (attachment.getSubjectType() == 1) {
			ActivityNavigator.startYewenQuestionDetailsDefault(wenwenContainer.getContext(), attachment.getSubjectId(), attachment.getProjectId());
		} else if (attachment.getSubjectType() == 2) {
			ActivityNavigator.startYewenAnswerDetails(wenwenContainer.getContext(), attachment.getSubjectId(), attachment.getProjectId());
		}
	}

	/**
	 * Returns 0 for both background hooks because updateTime applies the bubble drawable itself.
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
