/*
 * Base list row for one chat message. initViews inflates the shared frame, then inflates the
 * subclass content layout into contentContainer and calls initContentViews. bindData stores the
 * message and runs a fixed sequence: avatar, team nickname, time, status, listeners, layout
 * direction, and finally the subclass bindContent, so subclasses can override what the base set.
 * The adapter must implement ChatEventHandler, since getEventHandler casts it and most steps
 * consult it for time display and event listeners. The listener classes in this package hold the
 * item and read its message when the event fires.
 */
package com.dortavel.nimim.chat.message;

import com.bumptech.glide.Glide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.input.ChatEventHandler;
import com.dortavel.nimim.common.adapter.BaseViewHolder;
import com.dortavel.nimim.common.util.DateFormatUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.nimim.manager.TeamManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageItem extends BaseViewHolder {
    protected TextView timeView; // 时间标签

    private FilletImageView leftAvatar; // 对方的默认头像
    private FilletImageView rightAvatar; // 自己的默认头像

    protected View alertView; // 发送失败的提醒
    protected ProgressBar progressBar; // 发送中的进度条
    protected TextView nicknameView; // 显示对方的名字

    /**
     * Recreated on every bind before bindContent runs, so subclasses such as TextMessageItem can
     * attach it to their own views.
     */
    protected View.OnLongClickListener longClickListener;

    protected FrameLayout contentContainer;
    protected TextView flagView;
    protected TextView sourceTypeView;

    /**
     * Set by bindData and null until the first bind, which refresh checks.
     */
    public IMMessage message;
    private List<String> fetchedAccounts = new ArrayList<>();

    /**
     * Layout resource inflated into contentContainer once per holder in initViews.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called once, right after that inflation, so subclasses can look up their content views.
     */
    protected abstract void initContentViews();

    /**
     * Called last in every bindData, after the base has set the status and layout for the current
     * message.
     */
    protected abstract void bindContent();

    protected void onContentClick() {
    }

    protected int getLeftBackground() {
        return R.drawable.bg_chat_list_left_selector;
    }

    protected int getRightBackground() {
        return R.drawable.bg_chat_list_right_selector;
    }

    /**
     * 由子类重写，返回是否禁用内容区域的长按事件
     */
    protected boolean isLongClickDisabled() {
        return false;
    }

    /**
     * 返回消息是否居中显示
     */
    protected boolean isCentered() {
        return false;
    }

    /**
     * Casts the adapter, so an adapter that does not implement ChatEventHandler fails here with
     * ClassCastException.
     */
    protected final ChatEventHandler getEventHandler() {
        return (ChatEventHandler) adapter;
    }

    /**
     * Changes the view's existing FrameLayout params in place, so the view must sit inside a
     * FrameLayout.
     */
    protected final void setViewGravity(View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            // set the message's bubble view size
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unchecked cast; a wrong target type shows up as a ClassCastException at the caller's
     * assignment.
     */
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    protected boolean isReceived() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.listitem_base_message_item;
    }

    @Override
    protected final void initViews() {
        timeView = findView(R.id.message_item_time);
        leftAvatar = findView(R.id.message_item_portrait_left);
        rightAvatar = findView(R.id.message_item_portrait_right);
        alertView = findView(R.id.message_item_alert);
        progressBar = findView(R.id.message_item_progress);
        nicknameView = findView(R.id.message_item_nickname);
        contentContainer = findView(R.id.message_item_content);
        flagView = findView(R.id.tv_flag);
        sourceTypeView = findView(R.id.tv_source_type);
        // Hidden once when the holder is created; bindData does not touch it.
        sourceTypeView.setVisibility(View.GONE);
        // Inflates the subclass content directly into contentContainer; initContentViews depends
        // on those views already existing.
        View.inflate(itemView.getContext(), getContentLayoutId(),
                contentContainer);
        initContentViews();
    }

    @Override
    protected final void bindData(Object item) {
        this.message = (IMMessage) item;

        updateAvatar();

        updateTeamNickname();

        updateTime();

        updateStatus();

        bindClickListeners();

        bindLongClickListeners();

        updateLayoutGravity();

        // Must run last, so subclass rules such as AudioMessageItem's progress bar logic win over
        // updateStatus.
        bindContent();
    }

    /**
     * Rebinds the current message to pick up changes; it does nothing before the first bind.
     */
    public void refresh() {
        if (message != null) {
            bindData(message);
        }
    }

    private void updateTime() {
        // The handler decides for each message whether a time label appears.
        if (getEventHandler().needShowTime(message)) {
            timeView.setVisibility(View.VISIBLE);
            String time = DateFormatUtil.formatChatTime(message.getTime(), false);
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        MsgStatusEnum status = message.getStatus();
        // Sending shows only the spinner, fail shows only the alert, and every other status shows
        // neither.
        switch (status) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateAvatar() {
        FilletImageView headImageView;
        if (isReceived()) {
            headImageView = leftAvatar;
        } else {
            headImageView = rightAvatar;
        }

        // 对方的头像在左侧，己方头像在右侧
        FilletImageView oppositeImageView = isReceived() ? rightAvatar : leftAvatar;

        // Centered rows hide the sender-side avatar, and the opposite side is hidden at the end in
        // every case, so centered rows show no avatar at all.
        if (isCentered()) {
            // 中间展示的Item，不显示头像
            headImageView.setVisibility(View.GONE);
        } else {
            headImageView.setVisibility(View.VISIBLE);
            String iconUrl = "";
            // User type 1 is the default. Only an extension whose parsed list has a second value
            // of 2 switches to the broker placeholder; for example, a list of [x, 2] gives type 2.
            int UserType = 1;
            try {
                // 获取用户Model，并设置用户头像
                NimUserInfo userInfo = (NimUserInfo) ImSession.getInstance().getUserInfoProvider().getUserInfo(message.getFromAccount());
                if (userInfo != null)
                {
                    iconUrl = userInfo.getAvatar();
                    List<Integer> login = ImSession.parseUserJson(userInfo.getExtension());
                    if (login.size() >= 2)
                        UserType = login.get(1);
                }

            } catch (Exception ex) {
                // Any failure during the lookup is only logged. The URL stays empty and the type
                // stays at its default, so Glide falls back to the default drawables.
                ex.printStackTrace();
            }
            if (UserType == 2) {
                //经纪人
                Glide.with(context).load(iconUrl).error(R.drawable.ic_broker_man_head).placeholder(R.drawable.ic_broker_man_head).into(headImageView);
            } else {
                Glide.with(context).load(iconUrl).error(R.drawable.ic_user_default_head).placeholder(R.drawable.ic_user_default_head).into(headImageView);
            }

        }

        // 另一侧的头像不可见
        oppositeImageView.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        if (getEventHandler().getItemEventListener() != null) {
            // Bound only when an item listener exists, because ResendClickListener calls that
            // listener directly.
            alertView.setOnClickListener(new ResendClickListener(this));
        }

        // 内容区域点击事件响应处理函数
        contentContainer.setOnClickListener(new ContentClickListener(this));

        // One listener instance serves both avatars. It decides by the message direction, not by
        // which view was tapped.
        AvatarClickListener avatarClickListener = new AvatarClickListener(this);
        leftAvatar.setOnClickListener(avatarClickListener);
        rightAvatar.setOnClickListener(avatarClickListener);
    }

    private void bindLongClickListeners() {
        // 长按事件仅需加到内容区域和头像区域即可
        longClickListener = new ContentLongClickListener(this);

        contentContainer.setOnLongClickListener(longClickListener);

        // 长按头像
        AvatarLongClickListener avatarLongClickListener = new AvatarLongClickListener(this);
        leftAvatar.setOnLongClickListener(avatarLongClickListener);
        rightAvatar.setOnLongClickListener(avatarLongClickListener);
    }

    private void updateTeamNickname() { // 群昵称
        // Names show only for received, non-centered messages in team sessions.
        if (message.getSessionType() == SessionTypeEnum.Team && isReceived() && !isCentered()) {
            nicknameView.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(TeamManager.getInstance().getMemberNickname(message.getSessionId(), message.getFromAccount()))) {
                nicknameView.setText(TeamManager.getInstance().getMemberNickname(message.getSessionId(), message.getFromAccount()));
            } else {
                // Cleared first so a reused row does not keep the previous sender's name while the
                // server lookup runs; UserInfoCallback fills it in on success.
                nicknameView.setText("");
                ArrayList<String> account = new ArrayList<>();
                account.add(message.getFromAccount());
                NIMClient.getService(UserService.class).fetchUserInfo(account).setCallback(new UserInfoCallback(this));
            }
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void updateLayoutGravity() {
        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.message_item_body);
        // Content goes to child 0 for received messages and child 2 for sent ones. It is moved
        // only when not already there, so rebinding in the same direction leaves the hierarchy
        // alone.
        int index = isReceived() ? 0 : 2;
        View contentView = container.getChildAt(index);
        if (contentView != contentContainer) {
            container.removeView(contentContainer);
            container.addView(contentContainer, index);
        }
        // Centered rows get no bubble background here; only received and sent rows do.
        if (isCentered()) {
            setViewGravity(container, Gravity.CENTER);
        } else if (isReceived()) {
            setViewGravity(container, Gravity.LEFT);
            contentContainer.setBackgroundResource(getLeftBackground());
        } else {
            setViewGravity(container, Gravity.RIGHT);
            contentContainer.setBackgroundResource(getRightBackground());
        }
    }

    /**
     * 如果需要下载附件，则调用
     */
    protected void downloadAttachmentIfNeeded() {
        // Only FileAttachment subtypes are downloaded; other or missing attachments are ignored.
        if (message.getAttachment() != null) {
            if (message.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, true);
            }
        }
    }

}
