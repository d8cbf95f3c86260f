/*
 * Binds each GroupEntity to a row of the big group list: its text fields, a join-state badge
 * chosen by GroupStatus, and the group image loaded through Glide.
 */
package com.dortavel.fragment.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.module.recycler.SingleItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.List;

class GroupListAdapter extends SingleItemTypeAdapter<GroupEntity> {
    final BigGroupListFragment fragment;

    GroupListAdapter(BigGroupListFragment fragment, Context context, int layoutResId, List datas) {
        super(context, layoutResId, datas);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, GroupEntity item, int position) {
        // The member field is MemberCount/MemberLimit followed by 人, so 12 members of 50 shows
        // "12/50人".
        holder.setText2(R.id.tv_group_name,item.GroupName)
              .setText2(R.id.tv_group_intro,item.GroupIntro)
              .setText2(R.id.tv_group_num,item.MemberCount+"/"+item.MemberLimit+"人");
        TextView tv_join = holder.getView(R.id.tv_join_state);
        // Statuses 1, 3 and 4 show the badge, each with its own label and background; status 2
        // hides it; any other value leaves the badge as it already was.
        if(item.GroupStatus == 1){
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setText("已加入");
            tv_join.setBackgroundResource(R.drawable.bg_is_join_group);
        }else if(item.GroupStatus == 2){
            tv_join.setVisibility(View.GONE);
        }else if(item.GroupStatus == 4){
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setText("审核中");
            tv_join.setBackgroundResource(R.drawable.bg_not_join_group);
        }else if(item.GroupStatus == 3){
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setText("已满");
            tv_join.setBackgroundResource(R.drawable.bg_not_join_group);
        }

        ImageView imageView = holder.getView(R.id.imgv_group_img);
        // Glide is tied to the fragment's activity and shows ic_header_group both while the image
        // loads and when the load fails.
        com.bumptech.glide.Glide.with(fragment.getActivity()).load(item.GroupImage).placeholder(R.drawable.ic_header_group).error(R.drawable.ic_header_group).into(imageView);
    }
}
