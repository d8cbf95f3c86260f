/*
 * Shows a mixed search result list of tag groups, articles with different image layouts, and
 * projects in a RecyclerView. getItemViewType maps each item to a code from 0 to 5, and
 * onCreateViewHolder builds the matching holder and hands it the click listener. onBindViewHolder
 * passes the selectable flag and the item to the holder through ItemBinder. setItems and
 * appendItems change the held list, refresh the view by default and then notify the data-changed
 * listener.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dortavel.entity.search.SearchProjectEntity;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.module.search.viewholder.OneImageWenZViewHolder;
import com.dortavel.module.search.viewholder.ProjectViewHolder;
import com.dortavel.module.search.viewholder.TagsViewHolder;
import com.dortavel.module.search.viewholder.TextOnlyWenZViewHolder;
import com.dortavel.module.search.viewholder.ThreeImagesWenZViewHolder;
import com.dortavel.module.search.viewholder.WideImageWenZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null. setItems and appendItems copy the given list's elements in, so later changes to
     * the caller's list are not seen.
     */
    private List<Object> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private boolean selectable = true;
    private OnDataChangedListener dataChangedListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = TagsViewHolder.create(context);
                break;

            case 1:
                viewHolder = WideImageWenZViewHolder.create(context);
                break;

            case 2:
                viewHolder = OneImageWenZViewHolder.create(context);
                break;

            case 3:
                viewHolder = ThreeImagesWenZViewHolder.create(context);
                break;

            case 4:
                viewHolder = TextOnlyWenZViewHolder.create(context);
                break;

            case 5:
                viewHolder = ProjectViewHolder.create(context);
                break;

            default:
                throw new RuntimeException("SearchWenZAdapter.onCreateViewHolder() -> 未知的条目类型");
        }

        ((ItemBinder) viewHolder).setClickListener(itemClickListener);

        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemBinder) {
            Object data = items.get(position);
            ItemBinder viewHolder = (ItemBinder) holder;
            // Applied on every bind, so a setSelectable change shows only once rows are rebound.
            viewHolder.setSelectable(selectable);
            viewHolder.bindItem(data);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object itemData = items.get(position);

        // Starts at 0, so an item of any unrecognised class falls through to the tags holder.
        int type = 0;
        if (itemData instanceof List) {
            type = 0;
        } else if (itemData instanceof SearchWenZEntity) {
            // IconsType 1 and 2 map crosswise: 1 gives code 2 (one-image holder) and 2 gives code
            // 1 (wide-image holder). Any value other than 1 to 3 gives the text-only holder.
            switch (((SearchWenZEntity) itemData).IconsType) {
                case 1: // 单一左大图
                    type = 2;
                    break;

                case 2: // 单一顶大图
                    type = 1;
                    break;

                case 3: // 三图
                    type = 3;
                    break;

                default: // 无图
                    type = 4;
                    break;
            }
        } else if (itemData instanceof SearchProjectEntity) {
            type = 5;
        }

        return type;
    }

    public void setItems(List<Object> list) {
        setItems(list, true);
    }

    /**
     * A null list clears the items. With notify false the caller must refresh the RecyclerView
     * itself, yet the data-changed listener is still told.
     */
    public void setItems(List<Object> list, boolean notify) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }

        if (notify) {
            notifyDataSetChanged();
        }
        dataChanged();
    }

    public void appendItems(List<Object> list) {
        appendItems(list, true);
    }

    /**
     * A null list is ignored entirely, with no refresh and no listener call. Otherwise the whole
     * set is redrawn, not just the appended range.
     */
    public void appendItems(List<Object> list, boolean notify) {
        if (list != null) {
            int posStart = items.size();
            items.addAll(list);

            if (notify) {
                notifyDataSetChanged();
            }
            dataChanged();
        }
    }

    /**
     * Returns the live backing list; changes made through it trigger neither a refresh nor the
     * data-changed listener.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Number of rows held, tag rows included.
     */
    public int getDataCount() {
        return items.size();
    }

    /**
     * Told after each setItems and each non-null appendItems.
     */
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    private void dataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

    /**
     * 条目缓存的绑定接口
     */
    public interface ItemBinder<T> {
        void bindItem(T item);

        void setClickListener(OnItemClickListener listener);

        /**
         * 设置是否可选
         *
         * @param selectable 是否可选
         */
        void setSelectable(boolean selectable);
    }
}
