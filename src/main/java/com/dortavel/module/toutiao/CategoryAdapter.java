/*
 * Shows category labels that can be tapped and dragged to reorder, and reports taps by category
 * id. Each item view carries its CategoryId as a tag, and onClick and the holder's drag hooks read
 * that tag back. Two static fields are shared with CategoryItemTouchCallback: selectedCategoryId
 * picks the highlighted label, and topCategoryId marks the label that cannot be moved. Drags
 * reorder the list in place and end with a full refresh.
 */
package com.dortavel.module.toutiao;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.toutiao.CategoryPairEntity;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener , ItemMoveListener{
    /**
     * Held by reference and reordered in place by drags. getCategories returns this same list.
     */
    private List<CategoryPairEntity> categories;
    private LayoutInflater inflater;
    private Context context;
    private OnDragFinishListener dragFinishListener;
    private OnCategoryClickListener onItemClickListener;

    /**
     * Static, so every instance and CategoryItemTouchCallback see a single value.
     */
    public static int selectedCategoryId = -100;

    public interface OnCategoryClickListener{
        void onItemClick(View itemView, int categoryId);
    }

    public void setOnItemClickListener(OnCategoryClickListener listener){
        this.onItemClickListener = listener;
    }

    public CategoryAdapter(Context context, List<CategoryPairEntity> categories, OnDragFinishListener dragFinishListener) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.context = context;
        this.dragFinishListener = dragFinishListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_item_toutiao, parent, false);
        // The adapter itself handles every tap, and it finds the category from the view's tag
        // rather than from a position.
        view.setOnClickListener(this);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryAdapter.CategoryViewHolder) holder, position);
    }

    // category id of the first item, which cannot be dragged
    public static int topCategoryId = 0;
    /**
     * When not selected, position 0 uses sort_not_remove and every other row uses sort_unselect. A
     * selected row at any position gets sort_select with color_7 text; unselected rows get color_6
     * text.
     */
    public void bindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {

        if (position == 0){
            // Updated each time position 0 is bound, because the touch callback and onItemMove
            // compare against it.
            topCategoryId = categories.get(position).CategoryId;
            if (categories.get(position).CategoryId == selectedCategoryId){
                holder.titleView.setBackgroundResource(R.drawable.sort_select);
                holder.titleView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_7));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.sort_not_remove);
                holder.titleView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_6));

            }
        } else if (categories.get(position).CategoryId == selectedCategoryId){
            holder.titleView.setBackgroundResource(R.drawable.sort_select);
            holder.titleView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_7));

        } else {
            holder.titleView.setBackgroundResource(R.drawable.sort_unselect);
            holder.titleView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_6));
        }

        holder.titleView.setText(categories.get(position).CategoryName);

        // The tag is a boxed Integer, and readers call toString and Integer.parseInt on it.
        holder.itemView.setTag(categories.get(position).CategoryId);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only the target is checked here, because the top row never starts a drag: the callback
        // gives it no movement flags. Example: a move from 3 to 1 removes the item at 3, inserts
        // it at 1, and shifts the items at 1 and 2 down by one.
        if (categories.get(toPosition).CategoryId == topCategoryId){
            ActivityNavigator.showToast(context, (Object) "推荐不能拖动排序");
            return;
        }
        CategoryPairEntity item = categories.get(fromPosition);
        categories.remove(fromPosition);
        categories.add(toPosition, item);
        // Only the moved item is notified. Styles of shifted rows are refreshed when the drag
        // ends, in onItemClear.
        notifyItemMoved(fromPosition, toPosition);

    }


    class CategoryViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item);
        }

        @Override
        public void onItemSelected() {
            // Styling follows the tag rather than the position, since the holder's position keeps
            // changing during a drag.
            if (Integer.parseInt(this.itemView.getTag().toString()) == selectedCategoryId){
                this.itemView.setBackgroundResource(R.drawable.sort_select);
            } else {
                this.itemView.setBackgroundResource(R.drawable.sort_unselect);
            }
        }

        @Override
        public void onItemClear() {
            if (Integer.parseInt(this.itemView.getTag().toString()) == selectedCategoryId){
                this.itemView.setBackgroundResource(R.drawable.sort_select);
            } else {
                this.itemView.setBackgroundResource(R.drawable.sort_unselect);
            }
            // Rebinds every row so that highlighting and the position-0 style match the new order,
            // then reports the end of the drag. The listener passed to the constructor must not be
            // null.
            CategoryAdapter.this.notifyDataSetChanged();
            dragFinishListener.onDragFinished();
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            onItemClickListener.onItemClick(v, Integer.parseInt(v.getTag().toString()));
        }
    }

    public void setSelectedCategoryId(int categoryId){
        // Writes the shared static without notifying the adapter, so callers must refresh the list
        // to restyle rows.
        selectedCategoryId = categoryId;
    }

    public List<CategoryPairEntity> getCategories(){
        return categories;
    }
}
