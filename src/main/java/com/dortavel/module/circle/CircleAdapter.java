/*
 * Feeds a RecyclerView with a mixed list of Objects. CircleTitleEntity rows map through titleType
 * to plain, collect or "more" title layouts, AttentionCommunityEntity rows map to attention rows,
 * and any other object maps to a recommend row. onCreateViewHolder passes the type to
 * createCircleViewHolder, which picks the layout and holder class. onBindViewHolder hands the
 * context and the item at that position to the holder's bind. The callback given at construction
 * reaches only recommend holders.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.CircleTitleEntity;
import com.dortavel.module.circle.holder.AttentionCommunityHolder;
import com.dortavel.module.circle.holder.BaseCircleViewHolder;
import com.dortavel.module.circle.holder.CircleCollectTitleHolder;
import com.dortavel.module.circle.holder.CircleMoreTitleHolder;
import com.dortavel.module.circle.holder.CircleTitleHolder;
import com.dortavel.module.circle.holder.RecommendCommunityHolder;

import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter {

  private Context context;

  /**
   * Stays null until setItems is called; getItemCount then reports 0, so no row is created or
   * bound.
   */
  private List<Object> items;

  private RecommendCommunityHolder.CollectCallback listener;

  public CircleAdapter(Context context, RecommendCommunityHolder.CollectCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    // unknown title types fall back to the recommend type
    int type = TYPE_RECOMMEND;
    Object object = items.get(position);
    if (object instanceof CircleTitleEntity) {
      CircleTitleEntity entity = (CircleTitleEntity) object;
      // Mapping: 0 gives plain, 1 and 2 give collect, 3 and 4 give more. Any other titleType keeps
      // the recommend default set above.
      switch (entity.titleType) {
        case 0:
          type = TYPE_PLAIN;
          break;
        case 1:
        case 2:
          type = TYPE_COLLECT;
          break;
        case 3:
        case 4:
          type = TYPE_MORE;
          break;
      }
    } else if(object instanceof AttentionCommunityEntity) {
      type = TYPE_ATTENTION;
    } else {
      type = TYPE_RECOMMEND;
    }
    return type;
  }

  @Override
  public int getItemCount() {
    // Both a null list and an empty list count as zero rows.
    return items != null && !items.isEmpty() ? items.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // This cast holds for every holder this adapter creates, because createCircleViewHolder is
    // typed to return BaseCircleViewHolder.
    BaseCircleViewHolder holder = (BaseCircleViewHolder) viewHolder;
    bindViewHolder(holder, position);
  }

  /**
   * Stores the caller's list by reference, so later edits to it only appear after another notify
   * call.
   */
  public void setItems(List<Object> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCircleViewHolder(parent, viewType);
  }

  /**
   * The recommend, attention and collect rows inflate with a null parent, so the root's layout
   * params are lost, and set match-parent width and wrap-content height (-1, -2) in code. Returns
   * null only for a viewType outside the five constants.
   */
  public BaseCircleViewHolder createCircleViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    BaseCircleViewHolder holder = null;
    switch (viewType) {
      case TYPE_PLAIN:
        // Plain and "more" rows inflate against parent with attachToRoot false, so their root
        // layout params come from the XML.
        view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_nortitle, parent, false);
        holder = new CircleTitleHolder(view);
        break;
      case TYPE_RECOMMEND:
        view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_recommend, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        holder = new RecommendCommunityHolder(view, listener);
        break;
      case TYPE_ATTENTION:
        view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_recommend, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        holder = new AttentionCommunityHolder(view);
        break;
      case TYPE_COLLECT:
        view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_mytitle, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        holder = new CircleCollectTitleHolder(view);
        break;
      case TYPE_MORE:
        view = LayoutInflater.from(context).inflate(R.layout.listitem_circle_addmore, parent, false);
        holder = new CircleMoreTitleHolder(view);
        break;
    }
    return holder;
  }

  public void bindViewHolder(BaseCircleViewHolder holder, int position) {
    holder.bind(context, items.get(position));
  }

  /**
   * The five type ids only need to be distinct. getItemViewType and createCircleViewHolder must
   * both use these same constants.
   */
  private static final int TYPE_PLAIN = 1;

  private static final int TYPE_RECOMMEND = 2;

  private static final int TYPE_ATTENTION = 3;

  private static final int TYPE_COLLECT = 4;

  private static final int TYPE_MORE = 5;
}
