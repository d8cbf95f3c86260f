/*
 * Binds a user row in search results: verification badge, nickname, job tags, fan count,
 * description, avatar and a follow toggle. The follow button takes its text, selection state and
 * icon from IsConcert, carries the user entity as its tag, and shares one UserFollowClickListener
 * that calls back into the host adapter. The avatar placeholder depends on the user type. When the
 * host is a SearchDefaultAdapter2 reporting more results, the name and description views are
 * passed to SearchHighlightHelper.
 */
package com.dortavel.module.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.UserListItemEntity;
import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ViewHolder;
import com.dortavel.module.search.SearchDefaultAdapter2;
import com.dortavel.module.search.SearchListAdapter;
import com.dortavel.util.SearchHighlightHelper;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.JobsTextView;

public class UserBinder implements ItemViewDelegate<Object> {

    /**
     * Adapter this row belongs to; UserFollowClickListener reaches it through this field to act on
     * a follow tap.
     */
    final SearchListAdapter host;

    public UserBinder(SearchListAdapter host) {
        this.host = host;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof UserListItemEntity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_dongcircle_concerned;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        final UserListItemEntity user = (UserListItemEntity) item;

        FilletImageView imageView = (FilletImageView) holder.getView(R.id.iv_head);
        ImageView vView = (ImageView) holder.getView(R.id.iv_v);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        JobsTextView tipView = (JobsTextView) holder.getView(R.id.llyt_tip);
        TextView tvDes = (TextView) holder.getView(R.id.tv_des);
        FontTextView tvCount = (FontTextView) holder.getView(R.id.tv_fans_count);
        TextView tvAttention = (TextView) holder.getView(R.id.tv_add_attention);
        //是否加V用户认证
        if (user.VType == 0) {
            vView.setVisibility(View.GONE);
        } else {
            if (user.VType == 4) {
                vView.setVisibility(View.VISIBLE);
                vView.setImageResource(R.drawable.ic_v_red);
            } else {
                vView.setVisibility(View.VISIBLE);
                vView.setImageResource(R.drawable.ic_v_yellow);
            }
        }
        //姓名
        tvName.setText(user.NickName);

        tipView.setJobs(user.JobsText);

        tvCount.setVisibility(View.VISIBLE);
        // String.format without a locale uses the default one, e.g. 120 fans shows as "粉丝 120".
        tvCount.setText(String.format("粉丝 %d", user.ConcertMeCount));

        if (TextUtils.isEmpty(user.UserDesc)) {
            tvDes.setVisibility(View.GONE);
        } else {
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(user.UserDesc);
        }

        // Text, selection and icon all follow IsConcert and are rewritten on each bind, so a
        // recycled row does not keep the previous user's state.
        tvAttention.setText(user.IsConcert ? "已关注" : "加关注");
        tvAttention.setSelected(user.IsConcert);
        // The tag is how UserFollowClickListener learns which user was tapped.
        tvAttention.setTag(user);
        Drawable drawable = null;
        if (user.IsConcert) {
            drawable = holder.getContext().getResources().getDrawable(R.drawable.ic_dongcircle_have_attention);
        } else {
            drawable = holder.getContext().getResources().getDrawable(R.drawable.ic_dongcircle_add_attention);
        }
        if (drawable != null) {
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(null, drawable, null, null);
            tvAttention.setOnClickListener(followClickListener);
        }
        Context context = holder.getContext();
        Glide.with(context)
                .load(user.UserPhoto)
                .placeholder(getAvatarRes(user))
                .into(imageView);


        if (host instanceof SearchDefaultAdapter2 && host.getHasMore()) {
            SearchHighlightHelper.highlight(context, tvName, host.getHasMore());
            SearchHighlightHelper.highlight(context, tvDes, host.getHasMore());
        }
    }

    /**
     * The male broker head is the default, kept for type 1 and any code not listed; e.g. UserType
     * 7 also gets it.
     */
    private int getAvatarRes(UserListItemEntity item) {
        int resId = R.drawable.ic_broker_man_head;
        switch (item.UserType) {
            case 2: //经纪人女
                resId = R.drawable.ic_broker_woman_head;
                break;
            case 3: //用户男
                resId = R.drawable.ic_user_man_head;
                break;
            case 4://用户女
                resId = R.drawable.ic_user_woman_head;
                break;
            case 5:
                resId = R.drawable.bg_img_default;
                break;
            case 6:
                resId = R.drawable.ic_header_free_experts;
                break;
        }
        return resId;
    }

    /**
     * One shared listener for all rows; it reads the tapped user from the view tag.
     */
    private View.OnClickListener followClickListener = new UserFollowClickListener(this);
}
