/*
 * Binds a small-group row in search results: name, member count over limit with an icon, cover
 * image, and a clickable status label. The label's text, color and background all derive from the
 * group's status code. Colors are read from resources on the first bind and cached in fields. The
 * label carries the entity as its tag for the shared GroupClickListener, which picks its action
 * from the same code.
 */
package com.dortavel.module.search.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.entity.search.SearchGroupListEntity;
import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ViewHolder;
import com.dortavel.module.search.SearchDefaultAdapter;
import com.dortavel.module.search.SearchListAdapter;
import com.dortavel.nimim.R;
import com.dortavel.util.SearchHighlightHelper;

public class SearchGroupBinder implements ItemViewDelegate<Object> {
    /**
     * Indexed by status code: 0 unknown, 1 joined, 2 join, 3 full, 4 under review, 5 rejected.
     */
    private static final String[] statusLabels = new String[]{"未知", "已加入", "加群", "已满", "审核中", "已拒绝"};
    /**
     * -1 marks the colors as not yet loaded; convert tests only joinedColor because all three are
     * filled together.
     */
    private int joinedColor = -1;
    private int pendingColor = -1;
    private int defaultColor = -1;
    private SearchListAdapter host;

    public SearchGroupBinder(SearchListAdapter host) {
        this.host = host;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SearchGroupListEntity;
    }

    @Override
    public int getItemLayoutId() {
        return com.dortavel.dongdongbroker.R.layout.listitem_group_small_group;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        SearchGroupListEntity model = (SearchGroupListEntity) item;
        Resources rc = holder.getContext().getResources();
        if (joinedColor == -1) {
            joinedColor = rc.getColor(R.color.color_2);
            pendingColor = rc.getColor(R.color.color_1);
            defaultColor = rc.getColor(com.dortavel.dongdongbroker.R.color.color_30);
        }
        ImageView groupCover = (ImageView) holder.getView(com.dortavel.dongdongbroker.R.id.iv_group_cover);
        TextView groupName = (TextView) holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_name);
        TextView groupMemberCount = (TextView) holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_member_count);
        TextView groupStateLabel = (TextView) holder.getView(com.dortavel.dongdongbroker.R.id.tv_group_state);
        groupName.setText(model.GroupName);
        // Shown as count/limit plus the 人 unit, e.g. 12 members with a limit of 50 gives "12/50人".
        groupMemberCount.setText(model.MemberCount + "/" + model.MemberLimit + "人");
        int status = model.GroupStatus;
        // The modulo wraps codes past the table: status 7 gives 7 % 6 = 1 and so the joined label.
        String label = statusLabels[status % statusLabels.length];
        int labelColor;
        // Joined and full share the first color, join gets the second, and under review, rejected
        // or any unknown code falls back to the default.
        if (status == 1 || status == 3) {
            labelColor = joinedColor;
        } else if (status == 2) {
            labelColor = pendingColor;
        } else {
            labelColor = defaultColor;
        }
        int groupCountRes;
        if (status == 3) {
            groupCountRes = com.dortavel.dongdongbroker.R.drawable.ic_group_group_count_gray;
        } else {
            groupCountRes = com.dortavel.dongdongbroker.R.drawable.ic_group_group_count;
        }
        int backgroundRes;
        switch (status) {
            case 2:
                backgroundRes = com.dortavel.dongdongbroker.R.drawable.bg_group_state_red;
                break;
            case 4:
            case 5:
                backgroundRes = com.dortavel.dongdongbroker.R.drawable.bg_group_state_yellow;
                break;
            default:
                backgroundRes = com.dortavel.dongdongbroker.R.drawable.bg_group_state_gray;
                break;
        }
        groupStateLabel.setBackgroundResource(backgroundRes);
        Drawable drawable = rc.getDrawable(groupCountRes);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        groupMemberCount.setCompoundDrawables(drawable, null, null, null);
        // The tag is how GroupClickListener finds this row's group, so it is reset on every bind
        // of a recycled view.
        groupStateLabel.setTag(model);
        groupStateLabel.setText(label);
        groupStateLabel.setTextColor(labelColor);
        groupStateLabel.setOnClickListener(clickListener);

        // The generic group icon stands in while loading and when the image fails.
        Glide.with(holder.getContext())
                .load(model.GroupImage)
                .error(com.dortavel.dongdongbroker.R.drawable.ic_search_group)
                .placeholder(com.dortavel.dongdongbroker.R.drawable.ic_search_group)
                .into(groupCover);

        if(host instanceof SearchDefaultAdapter && host.getHasMore()) {
            SearchHighlightHelper.highlight(holder.getContext(), groupName, host.getHasMore());
        }
    }

    /**
     * One listener serves every row this binder binds; it keeps no per-row state and reads the tag
     * instead.
     */
    private View.OnClickListener clickListener = new GroupClickListener(this);
}
