/*
 * Base RecyclerView holder for one group dynamic. The constructor looks up the shared header,
 * text, resend, comment and praise views, and bind fills them from a GroupDynamicEntity and
 * attaches a fresh set of click listeners. Each listener receives this holder and the entity, and
 * it reads context and listener from the holder only when it fires, so a DynamicActionListener set
 * after bind is still seen. A DynamicId above zero marks a published item; zero or less marks a
 * local item that is sending or has failed. Subclasses replace the children of contentLayout and
 * call super.bind before filling their own views.
 */
package com.dortavel.module.group.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.util.ClickableSpanTouchListener;
import com.dortavel.widget.UserLableView;

public class GroupDynamicViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every listener uses this for navigation and token checks. GroupNameClickListener also casts
     * it to Activity.
     */
    public Context context;
    public ImageView userPhoto;//用户头像
    public ImageView vIcon;//用户级别v
    public TextView userName; //用户名
    public TextView time;//时间
    private final UserLableView userLabel; //用户标签
    private final LinearLayout rootLayout;//根布局
    public LinearLayout resendLayout;//发送失败显示是否再次发布
    public ImageView resendIcon;//重新发布图标
    public TextView resendText;//再次发布text
    public LinearLayout contentLayout;//显示child item
    public RelativeLayout commentContainer;//评论，点赞容器
    public LinearLayout commentLayout;//评论layout
    public ImageView commentIcon;//评论图标
    public TextView commentCount;//评论条数
    public LinearLayout zanLayout;//赞layout
    public ImageView zanIcon;//赞的图标
    public TextView zanCount;//赞的条数
    public TextView content;//文本内容,全文
    public TextView finishText;//内容全文
    public TextView deleteText;//删除按钮
    private LinearLayout fromGroupLayout;//显示群来源
    public TextView fromGroupText;//来源的群名称

    /**
     * Package-private so the click listeners can read it when they fire. It stays null until
     * setActionListener is called.
     */
    DynamicActionListener listener;
    private final com.google.gson.Gson helper;

    public GroupDynamicViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rootLayout = (LinearLayout) itemView.findViewById(R.id.llyt_root);
        userPhoto = (ImageView) itemView.findViewById(R.id.imgv_userphoto);
        vIcon = (ImageView) itemView.findViewById(R.id.imgv_v);
        userName = (TextView) itemView.findViewById(com.dortavel.nimim.R.id.tv_username);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        userLabel = (UserLableView) itemView.findViewById(R.id.view_userlable);
        resendLayout = (LinearLayout) itemView.findViewById(R.id.llyt_dynamic_resend);
        resendIcon = (ImageView) itemView.findViewById(R.id.imgv_dynamic_resend);
        resendText = (TextView) itemView.findViewById(R.id.tv_dynamic_resend);

        contentLayout = (LinearLayout) itemView.findViewById(R.id.llyt_content);

        commentContainer = (RelativeLayout) itemView.findViewById(R.id.rlyt_comment);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.llyt_comment);
        commentIcon = (ImageView) itemView.findViewById(R.id.imgv_comment);
        commentCount = (TextView) itemView.findViewById(R.id.tv_comment_num);

        zanLayout = (LinearLayout) itemView.findViewById(R.id.llyt_zan);
        zanIcon = (ImageView) itemView.findViewById(R.id.imgv_zan);
        zanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);

        content = (TextView) itemView.findViewById(R.id.tv_content);
        finishText = (TextView) itemView.findViewById(R.id.tv_finish);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        fromGroupLayout = (LinearLayout) itemView.findViewById(R.id.llyt_from_group);
        fromGroupText = (TextView) itemView.findViewById(R.id.tv_from_group);
        helper = new com.google.gson.Gson();
    }

    /**
     * Most visibility choices are set in both branches because holders are recycled and would
     * otherwise keep the previous item's state.
     */
    public void bind(final GroupDynamicEntity entityObject) {
        com.bumptech.glide.Glide.with(context).load(entityObject.UserFace).placeholder(R.drawable.ic_user_man_head).into(userPhoto);
        userName.setText(entityObject.UserName);
        // A PublishTime of zero or less shows an empty time instead of a relative date.
        if (entityObject.PublishTime > 0) {
            time.setText(DateUtils.formatRelativeTime(DateUtils.formatDateTimeMillisAlt(entityObject.PublishTime), ""));
        } else {
            time.setText("");
        }
        // A null or empty Detail hides both the text and the full-text marker.
        if (TextUtils.isEmpty(entityObject.Detail)) {

            content.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            /**
             * 表情处理
             */
            EmojiHelper.showEmoji(context, content, entityObject.Detail.trim(), 0);
            // This setText replaces whatever showEmoji put in the view with the entity's prebuilt
            // getDetailSsb() text, and a ClickableSpanTouchListener then handles touches on it.
            content.setText(entityObject.getDetailSsb());
            content.setOnTouchListener(new ClickableSpanTouchListener());
            // The full-text marker appears only when the entity reports more than eight lines, so
            // exactly eight lines keeps it hidden.
            if (entityObject.getLineCount() > 8) {
                finishText.setVisibility(View.VISIBLE);
            } else {
                finishText.setVisibility(View.GONE);
            }
        }

        //重新发布布局隐藏 与可见设置
        if (entityObject.DynamicId > 0) {
            // Published items show the time. Local items hide the time and show the resend row in
            // its place.
            resendLayout.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
        } else {
            resendLayout.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            // State 0 shows a sending label with no icon, and State 1 shows the resend label with
            // its icon. Any other value leaves resendText and resendIcon as they were.
            switch (entityObject.State) {
                case 0:
                    resendText.setText("发送中");
                    resendText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_4));
                    resendIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    resendText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
                    resendText.setText("再次发布");
                    resendIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //评论人数显示 默认显示为评论
        commentCount.setText(entityObject.CommentCount > 0 ? entityObject.CommentCount + "" : "评论");

        //赞人数显示 默认显示为赞
        zanCount.setText(entityObject.PraiseCount > 0 ? entityObject.PraiseCount + "" : "赞");


        //赞的按钮变化
        if (entityObject.IsPraise) {
            zanIcon.setBackgroundResource(R.drawable.ic_zan_press);
        } else {
            zanIcon.setBackgroundResource(R.drawable.ic_zan_nor);
        }

        // The delete button is shown only when the entity's DeletePermissions flag is set.
        if(entityObject.DeletePermissions){
            deleteText.setVisibility(View.VISIBLE);
        }else{
            deleteText.setVisibility(View.GONE);
        }

        // The source-group row and its click listener are set up only when GroupName is non-null
        // and non-empty.
        if(!TextUtils.isEmpty(entityObject.GroupName)){
            fromGroupLayout.setVisibility(View.VISIBLE);
            fromGroupText.setText(entityObject.GroupName);
            fromGroupText.setOnClickListener(new GroupNameClickListener(this, entityObject));
        }else {
            fromGroupLayout.setVisibility(View.GONE);
        }

        // New listeners are created on every bind so that each one holds the entity currently
        // shown. A root click opens the detail screen, and a root long press only acts on
        // unpublished items.
        rootLayout.setOnClickListener(new DynamicClickListener(this, entityObject));

        rootLayout.setOnLongClickListener(new DynamicLongClickListener(this, entityObject));

        // resendText receives a listener even for published items, whose resend row is hidden.
        // ResendClickListener itself ignores State 0.
        resendText.setOnClickListener(new ResendClickListener(this, entityObject));

        zanLayout.setOnClickListener(new PraiseClickListener(this, entityObject));

        userPhoto.setOnClickListener(new AvatarClickListener(this, entityObject));

        deleteText.setOnClickListener(new DeleteClickListener(this, entityObject));

        //经纪人标签
        UserLableView.UserLabelState state = userLabel.newState();
        // UserType 2 turns on the broker label. The talent and VIP flags are copied unchanged, and
        // the whole state is applied in one bindState call.
        state.isBroker = entityObject.UserType == 2 ? true : false;
        state.isDongka = entityObject.IsTalent;
        //VIP用户标签
        state.isVip = entityObject.IsVip;
        userLabel.bindState(state);
    }

    /**
     * Delete, praise, resend and long press only take effect once a listener is set here, because
     * each of them checks for null. Avatar, detail, group-name and image clicks work without a
     * listener.
     */
    public void setActionListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for actions the holder cannot complete on its own. Published items are identified
     * by DynamicId and local unsent items by baseId.
     */
    public interface DynamicActionListener {
        /**
         * isPraise is the entity's IsPraise value at the moment of the tap. This is called only
         * after a token check, and only when DynamicId is not 0.
         */
        void onPraise(int dynamicId, boolean isPraise);

        /**
         * Called with the DynamicId from the delete button.
         */
        void onDelete(int dynamicId);

        /**
         * Called with the baseId when the resend label is tapped and State is not 0.
         */
        void onResend(int baseId);

        /**
         * Called with the baseId, and only for items whose DynamicId is zero or less.
         */
        void onLongPress(int baseId);
    }
}
