/*
 * Renders a file message. bindContent places the bubble by direction, then shows either the
 * attachment's thumbnail through Glide or, when there is no thumbnail URL, an icon picked from the
 * attachment's numeric file type, and then the file name. A tap reads the integer GroupId from the
 * team's server extension JSON and opens the group file download list for this file id. updateTime
 * sets the layout rules and backgrounds, so both background getters return 0.
 */
package com.dortavel.im.chatitem;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.FileAttachment2;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.util.ActivityNavigator;

import org.json.JSONObject;

/**
 *
 * 文件
 */

public class FileMessageItem extends BaseMessageItem {
    private LinearLayout container;
    private ImageView picture;
    private TextView nameView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_file;
    }

    @Override
    protected void initContentViews() {
        container = (LinearLayout) findView(R.id.llyt_file_container);
        picture = (ImageView) findView(R.id.imgv_file);
        nameView = (TextView) findView(R.id.tv_file_name);
    }

    @Override
    protected void bindContent() {
        updateTime();
        FileAttachment2 attachment = (FileAttachment2) message.getAttachment();
        // The numeric type picks the icon only when there is no thumbnail: for example, type 4
        // with a blank thumbUrl shows the PDF icon, while a non-blank thumbUrl ignores the type
        // entirely.
        if (StringUtils.isBlank(attachment.getThumbUrl())) {
            int type = attachment.getFileType();
            if (type == 1) {//ppt
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_ppt_file);
            } else if (type == 2) {//XLS
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_excel_file);
            } else if (type == 3) {//word
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_word_file);
            } else if (type == 4) {//PDF
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_pdf_file);
            } else if (type == 5) {//JPG
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_jpg_file);
            } else if (type == 6) {//MP4
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_mp4_file);
            } else if (type == 7) {//未知
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_undef_file);
            } else if (type == 8) {
                ImageViewUtil.setImageRes(picture, com.dortavel.nimim.R.drawable.nim_ic_undef_file);
            }
        } else {
            Glide.with(context)
                    .load(attachment.getThumbUrl())
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(picture);
        }
        nameView.setText(attachment.getFileName());
    }

    /**
     * Clears the opposite ALIGN_PARENT rule before adding the wanted one. Received bubbles get a
     * 76 dp right margin and the left background, sent bubbles a 52 dp left margin and the right
     * background, and both get a 5 dp bottom margin.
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
        // The attachment is read again from the message at click time; it is not kept in a field.
        FileAttachment2 attachment = (FileAttachment2) message.getAttachment();
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(message.getSessionId());
        // Goes on only for a team found for this session that the user belongs to; otherwise only
        // super.onContentClick runs.
        if (team != null && team.isMyTeam()) {
            String ext = team.getExtServer();
            try {
                // A null or non-JSON extension, or a missing or non-integer GroupId, throws here
                // and is caught below, so the tap opens nothing. With an extension of {"GroupId":
                // 12}, the download list opens for group 12 with the attachment's file id and a
                // last argument of 0.
                JSONObject extObj = new JSONObject(ext);
                int groupId = extObj.getInt("GroupId");
                ActivityNavigator.startGroupFileDownloadList(container.getContext(), groupId, attachment.getFileId(), 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 0 because updateTime sets the container background itself.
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
