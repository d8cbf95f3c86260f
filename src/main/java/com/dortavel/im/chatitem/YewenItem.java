/*
 * Renders a shared content card (title, description and cover image) from a BrokerSubjectMessage
 * and routes taps by subject type. bindContent sets the bubble side first, then fills the text,
 * and for the cover uses either the attachment's image or a default chosen by subject type.
 * onContentClick ignores taps from users outside the team in team sessions, then tries the
 * question, answer, comment and article screens in turn, and falls back to a browser when a URL is
 * present.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.Glide;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.BrokerSubjectMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

public class YewenItem extends BaseMessageItem {

    /**
     * Bubble container re-aligned and re-skinned on every bind.
     */
    private RelativeLayout yewenContainer;
    private TextView describeView;
    private TextView titleView;
    /**
     * Shows the remote cover when one is given, otherwise a default image chosen by subject type.
     */
    private ImageView coverView;

	@Override
	protected int getContentLayoutId() {
        return R.layout.listitem_message_item_yewen;
	}

	@Override
	protected void initContentViews() {
        yewenContainer = (RelativeLayout) findView(R.id.rlyt_yewen_container);
        describeView = (TextView) findView(R.id.tv_describe);
        titleView = (TextView) findView(R.id.tv_title);
        coverView = (ImageView) findView(R.id.imgv_pic);
	}

	@Override
	protected void bindContent() {
		updateTime();
		BrokerSubjectMessage attachment = (BrokerSubjectMessage) message.getAttachment();
		describeView.setText(attachment.getDesc());
		titleView.setText(attachment.getTitle());
		// With no image URL, types 1 and 2 show the wenwen icon and every other type shows the
		// launcher icon.
		if (StringUtils.isBlank(attachment.getImg())) {
			if (attachment.getSubjectType() == 1 || attachment.getSubjectType() == 2)
				ImageViewUtil.setImageRes(coverView, R.drawable.ic_wenwen);
			else
				ImageViewUtil.setImageRes(coverView, com.dortavel.nimim.R.drawable.ic_launcher);
		} else {
            // A failed remote load also falls back to the launcher icon.
            Glide.with(context).load(attachment.getImg()).error(com.dortavel.nimim.R.drawable.ic_launcher).into(coverView);
		}
	}

	/**
	 * Received cards align left with a 76dp right margin, sent cards align right with a 52dp left
	 * margin, and both get a 5dp bottom margin.
	 */
	private void updateTime() {
		if (isReceived()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yewenContainer.getLayoutParams();
			// The opposite alignment is cleared first because the params persist on the view; with
			// both rules set the card would stretch across the row.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			int cardBottomMargin = DensityUtil.dipToPx(yewenContainer.getContext(), 5.0F);
			layoutParams.setMargins(0, 0, DensityUtil.dipToPx(yewenContainer.getContext(), 76.0F), cardBottomMargin);
			ImageViewUtil.setBackgroundRes(yewenContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yewenContainer.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int cardBottomMargin = DensityUtil.dipToPx(yewenContainer.getContext(), 5.0F);
			layoutParams.setMargins(DensityUtil.dipToPx(yewenContainer.getContext(), 52.0F), 0, 0, cardBottomMargin);
			ImageViewUtil.setBackgroundRes(yewenContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
		}
	}

	@Override
	protected void onContentClick() {
		super.onContentClick();
		// The membership check applies only to team sessions; a null team result counts as not
		// being a member.
		if (message.getSessionType() == SessionTypeEnum.Team) {
			Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
			boolean bInTeam = team == null ? false : team.isMyTeam();
			if (!bInTeam) {
				return;
			}
		}
		BrokerSubjectMessage attachment = (BrokerSubjectMessage) message.getAttachment();
		// Type 1 opens the question, 2 the answer, 0 the comment detail and 3 the article; each
		// branch passes the subject id.
		if (attachment.getSubjectType() == 1) {
			ActivityNavigator.startYewenQuestionDetailsDefault(yewenContainer.getContext(), attachment.getSubjectId(), attachment.getProjectId());
		} else if (attachment.getSubjectType() == 2) {
			ActivityNavigator.startYewenAnswerDetails(yewenContainer.getContext(), attachment.getSubjectId(), attachment.getProjectId());
		} else if (attachment.getSubjectType() == 0) {
			// The comment screen gets the project id and subject id, with the other arguments
			// passed as fixed literals.
			ActivityNavigator.startCommentDetailMvp(yewenContainer.getContext(), attachment.getProjectId(), 0,
					attachment.getSubjectId(), 0, 0, 1);
		} else if (attachment.getSubjectType() == 3) {
			ActivityNavigator.startArticleDetailNew(yewenContainer.getContext(), attachment.getSubjectId(),
					0, 0, 0, 1, attachment.getBrokerId());
		} else if (!StringUtils.isBlank(attachment.getUrl())) {
			ActivityNavigator.startBrowser(yewenContainer.getContext(), attachment.getUrl());
		}
	}

	/**
	 * Both background hooks return 0; updateTime sets this card's bubble drawable directly.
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
