/*
 * Shows avatars for a mixed list of selectable chat members, where each element's class decides
 * where the picture comes from. getView hides both badges, then branches on the item's type.
 * FriendEntity and single ChatFriendEntity rows look up the avatar in the IM user info provider by
 * NeteaseId, groups use their own image and a team badge, and expert entries use UserFace. Glide
 * then loads the chosen address and shows a per-type default picture when that load fails.
 */
package com.dortavel.im.module;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.widget.FilletImageView;

import java.util.LinkedList;

/**
 * 选择聊天好友适配器
 */
public class SelectMemberAdapter<T> extends BaseAdapter {
  private Context context;
  @SuppressWarnings("rawtypes")
  private LinkedList<T> items;
  private SelectMemberHolder holder;
  private LayoutInflater inflater;
  private ImSession nimManager;

  @SuppressLint("UseSparseArrays")
  public SelectMemberAdapter(Context context, LinkedList<T> items) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.items = items;
    nimManager = new ImSession();
  }

  @SuppressWarnings("rawtypes")
  @Override
  public int getCount() {
    if (items == null)
      return 0;
    return items.size();
  }

  @SuppressWarnings("unchecked")
  @Override
  public T getItem(int position) {
    // Null for an empty or missing list, a case getView does not hit because it only asks for
    // positions below getCount.
    if (items == null || items.isEmpty()) {
      return null;
    }
    return items.get(position);
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null || !(view instanceof View)) {
      holder = new SelectMemberHolder();
      view = inflater.inflate(R.layout.listitem_select_member, null);
      holder.avatar = (FilletImageView) view.findViewById(R.id.imgv_item_thumb);
      holder.vBadge = (ImageView) view.findViewById(R.id.iv_v);
      holder.teamBadge = (ImageView) view.findViewById(R.id.iv_team);
      view.setTag(holder);
    } else {
      holder = (SelectMemberHolder) view.getTag();
    }

    T item = getItem(position);
    // These defaults apply when the item matches none of the branches: no address and the generic
    // user head.
    String avatarUrl = "";
    int defaultImageId = R.drawable.ic_user_man_head;
    // Both badges are hidden first because a recycled view may still show a badge from a group
    // row.
    holder.vBadge.setVisibility(View.GONE);
    holder.teamBadge.setVisibility(View.GONE);

    if (item instanceof FriendEntity) {
      FriendEntity data = (FriendEntity) item;
      if (data != null) {
        // A null result leaves avatarUrl empty.
        NimUserInfo nimUserInfo = (NimUserInfo) ImSession.getInstance().getUserInfoProvider().getUserInfo(data.NeteaseId);
        if (nimUserInfo != null) {
          avatarUrl = nimUserInfo.getAvatar();
        }
      }
      setVerifiedBadge(0, holder.vBadge);
    } else if (item instanceof GroupEntity) {
      GroupEntity data = (GroupEntity) item;

      holder.teamBadge.setVisibility(View.VISIBLE);
      if (data != null) {
        avatarUrl = data.GroupImage;
      }
      defaultImageId = R.drawable.ic_header_group;
    } else if (item instanceof FreeExpertTFGListEntity) {
      FreeExpertTFGListEntity data = (FreeExpertTFGListEntity) item;
      if (data != null) {
        avatarUrl = data.UserFace;
      }
      defaultImageId = R.drawable.ic_broker_man_head;
    } else if (item instanceof ChatFriendEntity) {
      ChatFriendEntity data = (ChatFriendEntity) item;
      // A group chat friend reuses vBadge to show the team icon instead of a verification mark,
      // and takes UserFace directly.
      if(data.isGroup) {
        holder.vBadge.setImageResource(R.drawable.ic_share_team);
        holder.vBadge.setVisibility(View.VISIBLE);
        avatarUrl = data.UserFace;
      }else {
        NimUserInfo nimUserInfo = (NimUserInfo) ImSession.getInstance().getUserInfoProvider().getUserInfo(data.NeteaseId);
        if (nimUserInfo != null) {
          avatarUrl = nimUserInfo.getAvatar();
        }
        // 网易服务器头像为空时，使用我们服务器头像
        if (TextUtils.isEmpty(avatarUrl)) {
          avatarUrl = data.UserFace;
        }
        setVerifiedBadge(0, holder.vBadge);
      }
    }
    // The error drawable depends on the branch taken: group head, broker head or the generic user
    // head.
    Glide.with(context).load(avatarUrl).error(defaultImageId).into(holder.avatar);

    return view;
  }

  /**
   * Every call in getView passes type 0, which hides the icon.
   */
  private void setVerifiedBadge(int type, ImageView icon) {
    // 0 不显示，4 红V，其余黄V
    if (type == 0) {
      icon.setVisibility(View.GONE);
    } else if (type == 4) {
      icon.setVisibility(View.VISIBLE);
      icon.setImageResource(R.drawable.ic_v_red);
    } else {
      icon.setVisibility(View.VISIBLE);
      icon.setImageResource(R.drawable.ic_v_yellow);
    }
  }

  /**
   * @param items
   *          the items to set
   */
  public void setItems(LinkedList<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    // The row position serves as the id.
    return position;
  }

  static class SelectMemberHolder {
    /** 头像 */
    FilletImageView avatar;
    /** 认证信息 */
    ImageView vBadge;
    /** 群体标志 */
    ImageView teamBadge;
  }

}
