/*
 * Feeds a ListView of chat notices built from IM messages, choosing a row layout by the class of
 * each message's attachment. getItemViewType maps a UserActionMessage attachment to type 0, a
 * ReplyAttachment to type 1 and anything else to type 2, and getView uses that same number both to
 * create or reuse a row and to bind it. Types 0 and 1 keep their looked-up child views in holder
 * objects stored as the row's tag. Type 2 rows are bare empty Views with nothing bound.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.ReplyAttachment;
import com.dortavel.im.message.UserActionMessage;
import com.dortavel.nimim.common.util.DateFormatUtil;
import com.dortavel.nimim.common.util.ExpressionParser;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class ChatNoticeAdapter extends BaseAdapter {

    /**
     * Shared with the caller and never copied here: getCount and getItem read this list on every
     * call, so changes to it appear the next time the list asks for rows.
     */
    private ArrayList<IMMessage> messages;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Each holds the holder of the row being bound right now; getView reassigns the matching one
     * on every call before using it, so neither carries anything from one row to the next.
     */
    private ActionNoticeViewHolder actionHolder;
    private DynamicNoticeViewHolder dynamicHolder;

    public ChatNoticeAdapter(Context context, ArrayList<IMMessage> messages){
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must equal the number of values getItemViewType returns (0, 1, 2), so the ListView keeps a
     * separate recycle pool per type and a reused convertView always carries the holder class that
     * the cast in getView expects.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Attachment classes are checked in order; an attachment of neither class, including a null
     * one, falls through to type 2.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessage msg = (IMMessage) getItem(position);
        if (msg.getAttachment() instanceof UserActionMessage){
            return 0;
        } else if (msg.getAttachment() instanceof ReplyAttachment){
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // A new row is inflated and its children are looked up once and cached in a holder set as
        // the tag; on reuse the tag is read back instead of searching the view tree again.
        if (convertView == null){
            switch (viewType){
                case 0:
                    actionHolder = new ActionNoticeViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_action_notice, null);
                    actionHolder.avatar = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    actionHolder.timeText = (FontTextView) convertView.findViewById(R.id.tv_time);
                    actionHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llyt_content);
                    actionHolder.contentText = (FontTextView) convertView.findViewById(R.id.tv_content);
                    actionHolder.reasonText = (FontTextView) convertView.findViewById(R.id.tv_reason);
                    actionHolder.nameText = (FontTextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(actionHolder);
                    break;
                case 1:
                    dynamicHolder = new DynamicNoticeViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_dynamic_notice, null);
                    dynamicHolder.avatar = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    dynamicHolder.timeText = (FontTextView) convertView.findViewById(R.id.tv_time);
                    dynamicHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llyt_content);
                    dynamicHolder.contentText = (FontTextView) convertView.findViewById(R.id.tv_content);
                    dynamicHolder.reasonText = (FontTextView) convertView.findViewById(R.id.tv_reason);
                    dynamicHolder.nameText = (FontTextView) convertView.findViewById(R.id.tv_name);
                    dynamicHolder.avatar = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    dynamicHolder.zanIcon = (ImageView) convertView.findViewById(R.id.imgv_zan);
                    convertView.setTag(dynamicHolder);
                    break;
                // Type 2 gets an empty View with no tag, and the bind switch below skips it, so
                // such messages show nothing.
                default:
                    convertView = new View(context);
                    break;
            }
        } else {
            // There is no type 2 case here because its View has no tag to read back.
            switch (viewType){
                case 0:
                    actionHolder = (ActionNoticeViewHolder) convertView.getTag();
                    break;
                case 1:
                    dynamicHolder = (DynamicNoticeViewHolder) convertView.getTag();
                    break;
            }
        }

        IMMessage msg = (IMMessage) getItem(position);

        switch (viewType){
            case 0:
                UserActionMessage actionMessage = (UserActionMessage) msg.getAttachment();
                // Title and action name are turned into SpannableStrings by ExpressionParser for
                // the text views; an empty action hides the whole content block.
                SpannableString reason = ExpressionParser.parseExpressions(context, actionMessage.getTitle());
                SpannableString action = ExpressionParser.parseExpressions(context, actionMessage.getActionName());
                actionHolder.nameText.setText(actionMessage.getUserName());
                actionHolder.reasonText.setText(reason);
                // Visibility is set in both branches because a recycled row may still have the
                // content block hidden or shown from the message it showed before.
                if (TextUtils.isEmpty(action)){
                    actionHolder.contentLayout.setVisibility(View.GONE);
                } else {
                    actionHolder.contentLayout.setVisibility(View.VISIBLE);
                    actionHolder.contentText.setText(action);
                }

                actionHolder.timeText.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
                Glide.with(context).load(actionMessage.getUserFace()).placeholder(R.drawable.ic_user_man_head).into(actionHolder.avatar);
                break;
            case 1:
                ReplyAttachment replyAttachment = (ReplyAttachment) msg.getAttachment();
                SpannableString replyTitle = ExpressionParser.parseExpressions(context, replyAttachment.getTitle());
                SpannableString replyContent = ExpressionParser.parseExpressions(context, replyAttachment.getReplyContent());

                dynamicHolder.timeText.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
                dynamicHolder.nameText.setText(replyAttachment.getUserName());
                // zanIcon is hidden first and turned back on only for a non-zero notice type, so a
                // reused row never keeps the icon from an earlier notice.
                dynamicHolder.zanIcon.setVisibility(View.GONE);

                // Notice type 0 shows the reply text, hidden when empty; any other value hides the
                // text block and shows zanIcon instead. For example, noticeType 1 with content
                // "hi" shows only the icon.
                if (replyAttachment.getNoticeType() == 0){
                    if (TextUtils.isEmpty(replyContent)){
                        dynamicHolder.contentLayout.setVisibility(View.GONE);
                    } else {
                        dynamicHolder.contentLayout.setVisibility(View.VISIBLE);
                        dynamicHolder.contentText.setText(replyContent);
                    }
                } else {
                    dynamicHolder.contentLayout.setVisibility(View.GONE);
                    dynamicHolder.zanIcon.setVisibility(View.VISIBLE);
                }
                dynamicHolder.reasonText.setText(replyTitle);
                Glide.with(context).load(replyAttachment.getUserFace()).placeholder(R.drawable.bg_default_img).into(dynamicHolder.avatar);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Child views of a user-action row, filled once from listitem_action_notice.
     */
    private static class ActionNoticeViewHolder {
        public FilletImageView avatar;
        public FontTextView timeText;
        public FontTextView reasonText;
        public LinearLayout contentLayout;
        public FontTextView nameText;
        public FontTextView contentText;
    }

    /**
     * Child views of a reply row from listitem_dynamic_notice; it adds zanIcon to the fields the
     * action row has.
     */
    private static class DynamicNoticeViewHolder {
        public FontTextView timeText;
        public FontTextView reasonText;
        public LinearLayout contentLayout;
        public FontTextView nameText;
        public FontTextView contentText;
        public FilletImageView avatar;
        public ImageView zanIcon;
    }
}
