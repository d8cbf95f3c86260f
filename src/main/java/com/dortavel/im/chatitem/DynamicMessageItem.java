/*
 * Renders a posted-update message. bindContent places the bubble by direction, shows the
 * attachment's image or a default, and sets a fixed heading line plus the attachment text, turned
 * into a SpannableString by ExpressionParser. Unlike the padding-based items, updateTime moves the
 * container with RelativeLayout rules and margins and sets the bubble background itself, so both
 * background getters return 0. A tap opens the update's detail screen only for a team the current
 * user belongs to.
 */
package com.dortavel.im.chatitem;

import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.ImageTextAttachment;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ExpressionParser;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

/**
 *
 * 动态cell
 */

public class DynamicMessageItem extends BaseMessageItem {
    private RelativeLayout container;
    private ImageView picture;
    private TextView content;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_dynamic;
    }

    @Override
    protected void initContentViews() {
        container = (RelativeLayout) findView(R.id.rlyt_dynamic_container);
        picture = (ImageView) findView(R.id.imgv_pic);
        content = (TextView) findView(R.id.tv_content);
    }

    @Override
    protected void bindContent() {
        updateTime();
        ImageTextAttachment attachment = (ImageTextAttachment) message.getAttachment();
        // A blank URL sets a local drawable directly without going through Glide; the Glide path
        // uses a different default drawable for both placeholder and error.
        if (StringUtils.isBlank(attachment.getImgUrl())){
            ImageViewUtil.setImageRes(picture, R.drawable.bg_img_default);
        }else {
            Glide.with(context)
                    .load(attachment.getImgUrl())
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(picture);
        }
        // The heading and the content are joined with a newline before parsing, so the heading
        // always takes the first line; a null content is appended as the text "null".
        StringBuffer sb=new StringBuffer();
        sb.append("我发布了一条新动态\n");
        sb.append(attachment.getContent());
        SpannableString spannableString = ExpressionParser.parseExpressions(context, sb.toString());
        content.setText(spannableString);
    }

    /**
     * Clears the opposite parent-edge rule before adding the wanted one, so the container never
     * has left and right alignment at once. Received bubbles sit left with a 76 dp right margin
     * and sent bubbles sit right with a 52 dp left margin; both keep a 5 dp bottom margin.
     */
    private void updateTime() {
        if (isReceived()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int botMargin = DensityUtil.dpToPx(container.getContext(), 5);
            params.setMargins(0, 0, DensityUtil.dpToPx(container.getContext(), 76), botMargin);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_left);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int botMargin = DensityUtil.dpToPx(container.getContext(), 5);
            params.setMargins(DensityUtil.dpToPx(container.getContext(), 52), 0, 0, botMargin);
            ImageViewUtil.setBackgroundRes(container, com.dortavel.nimim.R.drawable.nim_bg_listitem_chat_right);
        }
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // When no team is found for the session, or isMyTeam() is false, nothing opens beyond what
        // super.onContentClick does.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        if (team != null && team.isMyTeam()) {
            ImageTextAttachment attachment = (ImageTextAttachment) message.getAttachment();
            ActivityNavigator.startGroupDynamicDetail(container.getContext(), attachment.getDataId());
        }
    }

    /**
     * 0 because updateTime sets the background on the container directly.
     */
    @Override
    protected int getLeftBackground() {
        return 0;
    }

    @Override
    protected int getRightBackground() {
        return 0;
    }
}
