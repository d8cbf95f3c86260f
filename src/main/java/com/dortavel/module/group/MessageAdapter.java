/*
 * Binds a list of IMMessage objects to five row types, picked from each message's attachment class
 * and, for join applications, from its status. getView first finds or inflates the row's view and
 * stores its holder in a shared field, then calls the bind method for that type, which reads that
 * same field. Rows render names, broker tags and reasons as spanned text. Button and dialog
 * actions are sent back by casting the context to Refreshable and calling refresh with a numeric
 * code and the row position. Taps on names and avatars go to OnHeaderClickListener only when
 * setClickable(true) and setListener have been called.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.base.Refreshable;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.GroupJoinApplyMessage;
import com.dortavel.im.message.GroupNoticeMessage;
import com.dortavel.im.message.TribeChatMessage;
import com.dortavel.nimim.common.util.DateFormatUtil;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.HtmlInterceptor;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.BrokerLabelSpan;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.dialog.RefuseDialog;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    /**
     * Inserted after a broker's name by buildAttachmentText and decorateText; its trimmed form is
     * the key applyBrokerTagSpan searches for, so both uses depend on this one value.
     */
    private final String brokerTag = " [经纪人] ";
    Context context;
    private LayoutInflater inflater;
    private ArrayList<IMMessage> messages;
    /**
     * Holder of the row being bound. getView assigns the field for the row's type, and the bind
     * method called later in the same getView reads it, so binding only works inside that call.
     */
    private NoDealMessageHolder noDealHolder;
    private DealtMessageHolder dealtHolder;
    private CustomMessageHolder customHolder;
    /**
     * Invite rows reuse the pending layout and holder class; bindInviteItem relabels their two
     * buttons.
     */
    private NoDealMessageHolder inviteHolder;
    private TextProcessor textParser;
    /**
     * Gates applyNameClick together with listener; both must be set before rows bind for name and
     * avatar taps to respond.
     */
    private boolean clickable = false;
    OnHeaderClickListener listener;

    @Override
    public int getCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which is 0 through 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps attachments to row types: GroupNoticeMessage to 0, GroupJoinApplyMessage to 1 or 2
        // by status, TribeChatMessage to 4, anything else to 3. For example, a join application
        // with status 4 gives 1 and one with status 6 gives 2.
        IMMessage message = getMessage(position);
        if (message.getAttachment() instanceof GroupJoinApplyMessage) {
            int status = ((GroupJoinApplyMessage) message.getAttachment()).getStatus();
            // These four statuses are the only ones bindNoDealItem handles, which is why its pass
            // button's else branch applies only to status 3.
            if (status == 0 || status == 3 || status == 4 || status == 5) {
                return 1;
            }
            return 2;
        } else if (message.getAttachment() instanceof GroupNoticeMessage) {
            return 0;
        } else if (message.getAttachment() instanceof TribeChatMessage) {
            return 4;
        }

        // Type 3 rows are drawn as an empty view with no binding.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a message when the list changes order.
        return position;
    }

    public MessageAdapter(Context context, ArrayList<IMMessage> messages) {
        this.messages = messages;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Runs notice text through the HTML interceptor; only bindCustomItem uses it.
        textParser = new TextProcessor.Builder(context).addInterceptor(new HtmlInterceptor()).build();
    }

    /**
     * Expects a position within the list; messages must be non-null here even though getCount
     * tolerates null.
     */
    public IMMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0://系统通知
                // Reuses the recycled view only if its tag holds the holder class this type needs;
                // otherwise a fresh row is inflated and tagged.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CustomMessageHolder) {
                    customHolder = (CustomMessageHolder) convertView.getTag();
                } else {
                    customHolder = new CustomMessageHolder();
                    convertView = inflater.inflate(R.layout.listitem_custom_system_message, null);
                    customHolder.headerImage = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    customHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    customHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                    customHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.llyt_bottom);
                    customHolder.passButton = (Button) convertView.findViewById(R.id.bt_pass);
                    convertView.setTag(customHolder);
                }
                break;
            case 1://未处理
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof NoDealMessageHolder) {
                    noDealHolder = (NoDealMessageHolder) convertView.getTag();
                } else {
                    noDealHolder = new NoDealMessageHolder();
                    convertView = inflater.inflate(R.layout.listitem_no_deal_system_message, null);
                    noDealHolder.headerImage = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    noDealHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    noDealHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                    noDealHolder.passButton = (Button) convertView.findViewById(R.id.bt_pass);
                    noDealHolder.refuseButton = (Button) convertView.findViewById(R.id.bt_refuse);
                    noDealHolder.warnView = (TextView) convertView.findViewById(R.id.tv_warn);
                    convertView.setTag(noDealHolder);
                }
                break;
            case 2://已处理
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof DealtMessageHolder) {
                    dealtHolder = (DealtMessageHolder) convertView.getTag();
                } else {
                    dealtHolder = new DealtMessageHolder();
                    convertView = inflater.inflate(R.layout.listitem_deal_system_message, null);
                    dealtHolder.headerImage = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    dealtHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    dealtHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                    dealtHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                    dealtHolder.warnView = (TextView) convertView.findViewById(R.id.tv_warn);
                    convertView.setTag(dealtHolder);
                }
                break;
            case 3:
                // A new untagged blank View is made every time, so type 3 rows are never recycled
                // into holders and no bind step runs for them.
                convertView = new View(context);
                break;
            case 4:
                // Any NoDealMessageHolder passes this check; the list hands back views per view
                // type, so type 1 and type 4 rows are not mixed in practice.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof NoDealMessageHolder) {
                    inviteHolder = (NoDealMessageHolder) convertView.getTag();
                } else {
                    inviteHolder = new NoDealMessageHolder();
                    convertView = inflater.inflate(R.layout.listitem_no_deal_system_message, null);
                    inviteHolder.headerImage = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
                    inviteHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    inviteHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                    inviteHolder.passButton = (Button) convertView.findViewById(R.id.bt_pass);
                    inviteHolder.refuseButton = (Button) convertView.findViewById(R.id.bt_refuse);
                    convertView.setTag(inviteHolder);
                }
                break;
        }

        // Binding runs only after the first switch has set the holder field that each bind method
        // reads.
        IMMessage imMessage = getMessage(position);
        switch (getItemViewType(position)) {
            case 0:
                bindCustomItem(imMessage);
                break;
            case 1:
                bindNoDealItem(position, imMessage);
                break;
            case 2:
                bindDealtItem(imMessage);
                break;
            case 4:
                bindInviteItem(position, imMessage);
                break;
        }

        return convertView;
    }

    /**
     * Fills an invite row from the TribeChatMessage. Both buttons are relabelled, and their clicks
     * send codes 994 and 993 with the position through Refreshable, so the context must implement
     * that interface or the click throws ClassCastException.
     */
    private void bindInviteItem(final int position, IMMessage msg) {
        final TribeChatMessage attachment = (TribeChatMessage) msg.getAttachment();
        inviteHolder.contentView.setText(attachment.getContent());
        inviteHolder.timeView.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
        Glide.with(context).load(attachment.getImageUrl()).placeholder(R.drawable.ic_user_default_head).into(inviteHolder.headerImage);
        inviteHolder.passButton.setText("入群");
        inviteHolder.refuseButton.setText("邀请好友");
        inviteHolder.passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Refreshable) context).refresh(994, position);
            }
        });

        inviteHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Refreshable) context).refresh(993, position);
            }
        });
    }

    /**
     * Builds the spanned "name [tag] reason" text for a handled join application, then sets the
     * status label and the optional warning.
     */
    private void bindDealtItem(IMMessage msg) {
        final GroupJoinApplyMessage attachment = (GroupJoinApplyMessage) msg.getAttachment();
        String text = buildAttachmentText(attachment);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The text starts with the invite user name, so coloring 0 to the name's length covers
        // exactly the name.
        applyColorSpan(0, attachment.getInviteUserName().length(), ssb);
        applyBrokerTagSpan(text, ssb);
        // The avatar is loaded from the invite user id value, with the default head image shown
        // until it loads.
        Glide.with(context).load(attachment.getInviteUserId()).placeholder(R.drawable.ic_user_default_head).into(dealtHolder.headerImage);
        applyNameClick(attachment, ssb, dealtHolder.headerImage);
        dealtHolder.contentView.setText(ssb);
        // Without LinkMovementMethod, the ClickableSpan added by applyNameClick would not receive
        // taps.
        dealtHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        dealtHolder.timeView.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
        int status = attachment.getStatus();
        // Statuses 1 and 6 show as passed in color_1, 2 and 7 as refused in color_3, and 8 as
        // handled in color_3.
        if (status == 1 || status == 6) {
            dealtHolder.statusView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
            dealtHolder.statusView.setText("已通过");
        } else if (status == 2 || status == 7) {
            dealtHolder.statusView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_3));
            dealtHolder.statusView.setText("已拒绝");
        } else if (status == 8) {
            dealtHolder.statusView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_3));
            dealtHolder.statusView.setText("已处理");
        }

        // The warning row is hidden when there is no warning text, which also clears a recycled
        // row's old warning.
        if (TextUtils.isEmpty(attachment.getWarn())) {
            dealtHolder.warnView.setVisibility(View.GONE);
        } else {
            dealtHolder.warnView.setVisibility(View.VISIBLE);
            dealtHolder.warnView.setText(attachment.getWarn());
        }
    }

    /**
     * Binds a pending join application (status 0, 3, 4 or 5). The name text is built the same way
     * as in bindDealtItem, and the two buttons are wired to codes chosen by status.
     */
    private void bindNoDealItem(final int position, IMMessage msg) {
        final GroupJoinApplyMessage attachment = (GroupJoinApplyMessage) msg.getAttachment();
        // Captured as final so the click listeners below use the status from bind time.
        final int status = attachment.getStatus();
        String text = buildAttachmentText(attachment);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        applyColorSpan(0, attachment.getInviteUserName().length(), ssb);
        applyBrokerTagSpan(text, ssb);
        noDealHolder.timeView.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
        Glide.with(context).load(attachment.getInviteUserId()).placeholder(R.drawable.ic_user_default_head).into(noDealHolder.headerImage);
        applyNameClick(attachment, ssb, noDealHolder.headerImage);
        noDealHolder.contentView.setText(ssb);
        noDealHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Status 3 gets a different pass label from the other pending statuses.
        if (status == 3) {
            noDealHolder.passButton.setText("申请入群");
        } else {
            noDealHolder.passButton.setText("同意");
        }

        noDealHolder.passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 or 5 sends 997, 4 sends 999, and any other status sends 995; for
                // example, status 3 sends 995.
                if (status == 0 || status == 5) {
                    ((Refreshable) context).refresh(997, position);
                } else if (status == 4) {
                    ((Refreshable) context).refresh(999, position);
                } else {
                    ((Refreshable) context).refresh(995, position);
                }
            }
        });

        noDealHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal goes through a dialog so that a reason can be sent along with the code.
                showActionDialog(status, position);
            }
        });

        if (TextUtils.isEmpty(attachment.getWarn())) {
            noDealHolder.warnView.setVisibility(View.GONE);
        } else {
            noDealHolder.warnView.setVisibility(View.VISIBLE);
            noDealHolder.warnView.setText(attachment.getWarn());
        }
    }


    /**
     * Shows a RefuseDialog whose confirm button sends the trimmed reason to the context. Status 0
     * or 5 sends code 996 and every other status sends 998. Close only dismisses.
     */
    private void showActionDialog(final int status, final int position) {
        final RefuseDialog dialog = new RefuseDialog(context, R.style.IosTipDialogStyle);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a reason made only of spaces arrives as an empty string.
                String content = dialog.getContent().trim();
                if (status == 0 || status == 5) {
                    ((Refreshable) context).refresh(996, position, content);
                } else if (status == 4) {
                    ((Refreshable) context).refresh(998, position, content);
                } else {
                    ((Refreshable) context).refresh(998, position, content);
                }
                // Dismissed after the refresh call, so the dialog stays open if refresh throws.
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Binds a group notice row. The text is decorated with the broker tag, processed as HTML,
     * optionally has the user name colored, and then gets the broker label span; notice type 1
     * also shows the bottom bar and its button.
     */
    private void bindCustomItem(IMMessage msg) {
        final GroupNoticeMessage attachment = (GroupNoticeMessage) msg.getAttachment();
        customHolder.timeView.setText(DateFormatUtil.formatChatTime(msg.getTime(), false));
        // Set first and read back, so decorateText works on the string the TextView actually
        // holds.
        customHolder.contentView.setText(attachment.getContent());
        String text = decorateText(customHolder.contentView.getText().toString(), attachment);
        customHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = textParser.process(text);
        // Hidden by default on every bind so that a recycled type 1 row does not leave the bar
        // visible.
        customHolder.bottomLayout.setVisibility(View.GONE);
        if (attachment.getNoticeType() == 2) {
            // Colors the first occurrence of the user name in the processed text, if present.
            int start = ssb.toString().indexOf(attachment.getUserName());
            // indexOf returns -1 when the name is absent, and no span is added in that case.
            if (start >= 0) {
                applyColorSpan(start, start + attachment.getUserName().length(), ssb);
            }
        } else if (attachment.getNoticeType() == 1) {
            customHolder.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Searches the processed text rather than the raw content, because HTML processing can
        // shift character positions.
        applyBrokerTagSpan(ssb.toString(), ssb);
        customHolder.contentView.setText(ssb);
        Glide.with(context).load(attachment.getImageUrl()).placeholder(R.drawable.ic_user_default_head).into(customHolder.headerImage);
        customHolder.passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank tribe id makes the button do nothing.
                if (!StringUtils.isBlank(attachment.getTribeId())) {
                    ActivityNavigator.startGroupChat(context, attachment.getTribeId(), attachment.getGroupName(), attachment.getGroupId());
                }
            }
        });
    }

    /**
     * Joins name and reason, adding brokerTag between them only for source type 3. For example,
     * name "A" and reason "B" give "A [tag] B" for type 3 and "AB" otherwise. A null attachment
     * gives an empty string.
     */
    private String buildAttachmentText(GroupJoinApplyMessage attachment) {
        if (attachment == null) {
            return "";
        }

        String result;
        switch (attachment.getInviteSourceType()) {
            case 3:
                result = attachment.getInviteUserName() + brokerTag + attachment.getReason();
                break;
            case 1:
                result = attachment.getInviteUserName() + attachment.getReason();
                break;
            default:
                result = attachment.getInviteUserName() + attachment.getReason();
                break;
        }
        return result;
    }

    /**
     * For source type 3, appends brokerTag after every occurrence of the user name, because
     * String.replace replaces all matches. Types 1 and others return the content with the same
     * characters.
     */
    private String decorateText(String content, GroupNoticeMessage msg) {
        if (msg == null) {
            return content;
        }
        String text;
        switch (msg.getSourceType()) {
            case 3:
                text = content.replace(msg.getUserName(), msg.getUserName() + brokerTag);
                break;
            case 1:
                text = content.replace(msg.getUserName(), msg.getUserName());
                break;
            default:
                text = content;
                break;
        }
        return text;
    }

    /**
     * The span is exclusive at both ends, so text typed next to the colored range is not colored.
     */
    private void applyColorSpan(int start, int end, SpannableStringBuilder ssb) {
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.dortavel.nimim.R.color.color_1)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the first occurrence of the trimmed tag with a BrokerLabelSpan. For "AB [tag] x",
     * the key starts at 3, and the span covers characters 3 up to 3 plus the key's length. A match
     * at index 0 is skipped because of the start > 0 test.
     */
    private void applyBrokerTagSpan(String content, SpannableStringBuilder ssb) {
        if (content == null || ssb == null) {
            return;
        }
        String key = brokerTag.trim();
        int start = content.indexOf(key);
        if (start > 0) {
            ssb.setSpan(new BrokerLabelSpan(context, R.drawable.ic_lable_broker), start, start + key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes the name prefix of the text and the avatar view report taps to the listener with name,
     * user id and source type; it does nothing unless clickable is true and a listener is set.
     */
    private void applyNameClick(final GroupJoinApplyMessage attachment, SpannableStringBuilder ssb, View headerView) {
        if (clickable && listener != null) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.headerOrUserNameOnClick(attachment.getInviteUserName(), attachment.getInviteUserId(), attachment.getInviteSourceType());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
                    ds.setUnderlineText(false);
                }
            }, 0, attachment.getInviteUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The avatar gets the same callback as the name, so both lead to one handler.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.headerOrUserNameOnClick(attachment.getInviteUserName(), attachment.getInviteUserId(), attachment.getInviteSourceType());
                }
            });
        }
    }

    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Receives the invite user's name, id and source type when their name or avatar is tapped.
     */
    public interface OnHeaderClickListener {
        void headerOrUserNameOnClick(String name, String account, int sourceType);
    }

    /**
     * Views of the pending-application layout, shared by type 1 and type 4 rows; type 4 rows leave
     * warnView unset.
     */
    private static class NoDealMessageHolder {
        public TextView timeView;
        public TextView contentView;
        public FilletImageView headerImage;
        public Button refuseButton;
        public Button passButton;
        public TextView warnView;
    }

    private static class DealtMessageHolder {
        public TextView timeView;
        public TextView contentView;
        public TextView statusView;
        public FilletImageView headerImage;
        public TextView warnView;
    }

    private static class CustomMessageHolder {
        public TextView timeView;
        public TextView contentView;
        public FilletImageView headerImage;
        public LinearLayout bottomLayout;
        public Button passButton;

    }
}
