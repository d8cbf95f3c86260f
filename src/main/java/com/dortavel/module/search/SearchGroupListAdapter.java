/*
 * Binds search-result group rows and reacts to taps on their join-state button. convert fills each
 * row from a SearchGroupListEntity: name, member count with an icon, cover image through Glide, a
 * keyword highlight, and a state button. The button's label, text color and background all derive
 * from GroupStatus. Each row view and state button gets the entity as its tag and the shared
 * GroupItemClickListener. For the button, that listener calls back into onGroupClick, where the
 * same GroupStatus picks the navigation target.
 */
package com.dortavel.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.search.SearchGroupListEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LinkSpanUtil;

import java.util.List;

/**
 * 搜索结果中群组列表的适配器
 */
public class SearchGroupListAdapter extends SingleItemTypeAdapter<SearchGroupListEntity> {
    /**
     * Indexed by GroupStatus modulo its length. Codes 0 to 5 map directly and larger codes wrap,
     * e.g. 8 % 6 = 2 gives 加群.
     */
    private static final String[] statusLabels = {"未知", "已加入", "加群", "已满", "审核中", "已拒绝"};

    /**
     * -1 marks the colors as not yet resolved; convert fills all three from resources on its first
     * call and reuses them afterwards.
     */
    private int joinedColor = -1, applyColor = -1, defaultColor = -1;
    private GroupItemClickListener clickListener;

    /**
     * Package-private so GroupItemClickListener can refuse row clicks when it is null.
     */
    Context adapterContext;
    private String keyword;

    public SearchGroupListAdapter(Context context, int layoutId, List<SearchGroupListEntity> datas, String keyword) {
        super(context, layoutId, datas);
        adapterContext = context;
        clickListener = new GroupItemClickListener(this);
        this.keyword = keyword;
    }

    @Override
    protected void convert(ViewHolder holder, SearchGroupListEntity item, int position) {
        Resources resources = adapterContext.getResources();

        if (joinedColor == -1) {
            joinedColor = resources.getColor(R.color.color_2);
            applyColor = resources.getColor(R.color.color_1);
            defaultColor = resources.getColor(com.dortavel.dongdongbroker.R.color.color_30);
        }

        // UI组件
        ImageView coverView = holder.getView(com.dortavel.dongdongbroker.R.id.iv_group_cover);
        TextView nameView = holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_name);
        TextView countView = holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_member_count);
        TextView stateView = holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_state);
        LinearLayout sgroup = holder.getView(com.dortavel.dongdongbroker.R.id.llyt_small_group);

        nameView.setText(item.GroupName);
        countView.setText(item.MemberCount + "/" + item.MemberLimit + "人");

        // 提取状态值
        int status = item.GroupStatus;

        // 设置状态按钮显示内容
        String stateLabel = statusLabels[status % statusLabels.length];

        // Status 1 (joined) and 3 (full) share one color and 2 (join) gets its own. Every other
        // code, including under review and rejected, falls back to the default.
        int stateColor;
        if (status == 1 || status == 3) {
            stateColor = joinedColor;
        } else if (status == 2) {
            stateColor = applyColor;
        } else {
            stateColor = defaultColor;
        }
        // 根据状态决定背景图
        int stateBackground, countIconResId;

        // Only a full group (status 3) gets the gray member-count icon.
        countIconResId = status == 3 ? com.dortavel.dongdongbroker.R.drawable.ic_group_group_count_gray
                : com.dortavel.dongdongbroker.R.drawable.ic_group_group_count;
        switch (status) {
            case 4:
            case 5:
                stateBackground = com.dortavel.dongdongbroker.R.drawable.bg_group_state_yellow;
                break;

            case 2:
                stateBackground = com.dortavel.dongdongbroker.R.drawable.bg_group_state_red;
                break;

            case 1:
            case 3:
            default:
                stateBackground = com.dortavel.dongdongbroker.R.drawable.bg_group_state_gray;
                break;
        }

        stateView.setBackgroundResource(stateBackground);
        Drawable countIcon = resources.getDrawable(countIconResId);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first; without this the icon would not show.
        countIcon.setBounds(new Rect(0, 0, countIcon.getIntrinsicWidth(), countIcon.getIntrinsicHeight()));
        countView.setCompoundDrawables(countIcon, null, null, null);

        // 设置内容, 颜色, 并将数据附着到视图上, 注意赋予监听器
        stateView.setTag(item);
        stateView.setText(stateLabel);
        stateView.setTextColor(stateColor);
        // GroupItemClickListener and onGroupClick read these tags back with getTag to find the
        // row's entity.
        sgroup.setTag(item);
        stateView.setOnClickListener(clickListener);
        sgroup.setOnClickListener(clickListener);

        // 图片装载
        Glide.with(adapterContext).load(item.GroupImage).placeholder(com.dortavel.dongdongbroker.R.drawable.ic_search_group)
                .error(com.dortavel.dongdongbroker.R.drawable.ic_search_group).into(coverView);
        // Works on the text already set on nameView, so it must come after setText.
        if (!StringUtils.isBlank(keyword)) {
            LinkSpanUtil.highlightKeyword(adapterContext, nameView, keyword);
        }

    }

    /**
     * Acts only when the view's context is an Activity and the tag holds an entity. Joined (1)
     * opens the group chat with TribeId, and join (2) opens group validation; both do so only
     * after BrokerHelper.requireToken returns true. Under review (4) opens the group detail. Full
     * (3) and rejected (5) only log, and any other code does nothing.
     */
    void onGroupClick(View v) {
        Context context = v.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SearchGroupListEntity item = (SearchGroupListEntity) v.getTag();
            if (item == null) return;

            int status = item.GroupStatus;
            if (status == 1) {
                if (!BrokerHelper.requireToken(activity)) return;
                ActivityNavigator.startGroupChat(activity, item.TribeId, item.GroupName, item.GroupId);
            } else if (status == 2) {
                if (!BrokerHelper.requireToken(activity)) return;
                ActivityNavigator.startGroupVaildate(activity, item.GroupId, 0);
            } else if (status == 4) {
                ActivityNavigator.startGroupDetail(activity, item.GroupId);
            } else if (status == 3) {
                LogUtils.logObject("SearchResultGroupAdapter", "群已满, 什么都不做");
            } else if (status == 5) {
                LogUtils.logObject("SearchResultGroupAdapter", "已拒绝, 什么都不做");
            }
        }
    }

}
