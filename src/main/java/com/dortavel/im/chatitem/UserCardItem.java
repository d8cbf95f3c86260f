/*
 * Renders a shared user profile card in a chat and opens that user's page on tap. bindContent sets
 * the bubble side, then fills the avatar, name, expert badge and either the description or the
 * publish and fan counts, depending on the user type. onContentClick checks team membership only
 * in team sessions, then chooses the destination activity by the same user type and passes the
 * user id.
 */
package com.dortavel.im.chatitem;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.personalcenter.DongStoreActivity;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.im.message.UserProfileMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.FilletImageView;

public class UserCardItem extends BaseMessageItem {

    /**
     * Bubble whose alignment, margins and background change with message direction.
     */
    private RelativeLayout cardContainer;
    private FilletImageView coverView;
    /**
     * Shown only when the attachment's isEstateTalent flag is set.
     */
    private ImageView expertBadge;
    private TextView titleView;
    /**
     * Shows the description for type-2 users and the publish count for everyone else.
     */
    private TextView publishCountView;
    /**
     * Hidden for type-2 users and shown with the fan count otherwise.
     */
    private TextView fansCountView;

	@Override
	protected int getContentLayoutId() {
		return R.layout.listitem_message_item_user_card;
	}

	@Override
	protected void initContentViews() {
        cardContainer = (RelativeLayout) findView(R.id.rlyt_user_card_container);
        coverView = (FilletImageView) findView(R.id.imgv_pic);
        expertBadge = (ImageView) findView(R.id.imgv_daren);
        titleView = (TextView) findView(R.id.tv_title);
        publishCountView = (TextView) findView(R.id.tv_publishCount);
        fansCountView = (TextView) findView(R.id.tv_fansCount);

	}

	@Override
	protected void bindContent() {
		updateTime();
		UserProfileMessage attachment = (UserProfileMessage) message.getAttachment();

        // A failed avatar load falls back to the default head image.
        Glide.with(context).load(attachment.getImageIcon())
                .error(R.drawable.ic_user_default_head)
                .into(coverView);

		titleView.setText(attachment.getUserName());

		// Both branches set visibility, so a recycled row never keeps the previous user's badge.
		if (attachment.isEstateTalent())
			expertBadge.setVisibility(View.VISIBLE);
		else
			expertBadge.setVisibility(View.GONE);
		// User type 2 drives both this layout and the destination chosen in onContentClick, so the
		// two checks must stay in step.
		if (2 == attachment.getUserType()) {
			publishCountView.setText(attachment.getDesc());
			fansCountView.setVisibility(View.GONE);
		} else {
			// Counts are converted to strings and passed into the publish_count and fanscount
			// format resources.
			publishCountView.setText(context.getString(R.string.publish_count, String.valueOf(attachment.getPublishCount())));
			fansCountView.setVisibility(View.VISIBLE);
			fansCountView.setText(context.getString(R.string.fanscount, String.valueOf(attachment.getFansCount())));
		}
	}

	/**
	 * Same left/right alignment as the other cards (76dp right margin when received, 52dp left
	 * margin when sent), plus a 5dp bottom margin on both sides.
	 */
	private void updateTime() {
		if (isReceived()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
			// The opposite rule is cleared first because the params persist on the view; leaving
			// both set would stretch the card across the parent.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			int cardBottomMargin = DensityUtil.dipToPx(cardContainer.getContext(), 5.0F);
			layoutParams.setMargins(0, 0, DensityUtil.dipToPx(cardContainer.getContext(), 76.0F), cardBottomMargin);
			ImageViewUtil.setBackgroundRes(cardContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int cardBottomMargin = DensityUtil.dipToPx(cardContainer.getContext(), 5.0F);
			layoutParams.setMargins(DensityUtil.dipToPx(cardContainer.getContext(), 52.0F), 0, 0, cardBottomMargin);
			ImageViewUtil.setBackgroundRes(cardContainer, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
		}
	}

	@Override
	protected void onContentClick() {
		super.onContentClick();
		// Only team sessions are checked; in other sessions the tap goes straight to navigation.
		if (message.getSessionType() == SessionTypeEnum.Team) {
			Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
			// A null team result means not a member, and the tap is ignored.
			boolean bInTeam = team == null ? false : team.isMyTeam();
			if (!bInTeam) {
				return;
			}
		}
		UserProfileMessage attachment = (UserProfileMessage) message.getAttachment();
		Intent intent;
		// Type-2 users open DongStoreActivity, and all other types open UserInfoActivity.
		if (2 == attachment.getUserType())
			intent = new Intent(itemView.getContext(), DongStoreActivity.class);
		else
			intent = new Intent(itemView.getContext(), UserInfoActivity.class);
		// Both destinations receive the id under the "UserId" extra.
		intent.putExtra("UserId", attachment.getUserId());
        itemView.getContext().startActivity(intent);
	}

	/**
	 * Both background hooks return 0; the bubble drawable is set directly in updateTime.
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
