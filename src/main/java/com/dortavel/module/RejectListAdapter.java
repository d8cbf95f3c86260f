/*
 * ListView adapter for a list of users whose rows show an avatar, name, description, follower
 * count and label badges. getView reuses convertView when one is given, keeping the ViewHolder in
 * its tag, and rebinds every field from the entity at that position. addItems and clearItems
 * change the list without notifying the view, so the caller has to call notifyDataSetChanged for
 * the change to appear.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.RejectListEntity;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;
import java.util.List;

public class RejectListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<RejectListEntity> items = new ArrayList<>();
  /**
   * Reassigned on every getView call to the holder of the row being built or reused.
   */
  private ViewHolder holder;

  public RejectListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so an id changes whenever items before it are added or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RejectListEntity entity = (RejectListEntity) getItem(position);
    if (convertView == null) {
      // Inflating with a null parent drops the layout root's params; the holder goes into the tag
      // so a later reuse can find it.
      convertView = inflater.inflate(R.layout.listitem_reject_list, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // An empty name clears the text, so a reused row does not keep the name it showed before.
    if (entity.UserName.length() > 0) {
      holder.tvName.setText(entity.UserName);
    } else {
      holder.tvName.setText("");
    }
    holder.tvDes.setText(entity.UserDesc);
    // The count is followed by a space and a label, so 12 becomes "12 粉丝".
    holder.tvFollowerCount.setText(entity.FansCount + " 粉丝");
    // All three flags are written before bindState, so each one is set for this row and none
    // carries over from a reused row.
    UserLableView.UserLabelState state = holder.viewUserlable.newState();
    state.isVip = entity.IsVip;
    state.isDongka = entity.IsTalent;
    state.isBroker = entity.UserType == 2;
    holder.viewUserlable.bindState(state);
    com.bumptech.glide.Glide.with(convertView.getContext()).load(entity.UserFace).placeholder(R.drawable.ic_user_man_head).into(holder.imgvHeader);
    return convertView;
  }

  public void addItems(List<RejectListEntity> items) {
    this.items.addAll(items);
  }

  public void clearItems() {
    this.items.clear();
  }

  static class ViewHolder {
    @BindView(R.id.imgv_header)
    FilletImageView imgvHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.view_userlable)
    UserLableView viewUserlable;
    @BindView(R.id.tv_follower_count)
    TextView tvFollowerCount;
    @BindView(R.id.tv_des)
    TextView tvDes;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
