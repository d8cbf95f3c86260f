/*
 * Lets the user drag category labels to reorder them, while an enlarged floating copy of the
 * dragged label is drawn over the list. Swiping and long-press dragging are off, so drags start
 * only through ItemTouchHelper.startDrag. getMovementFlags refuses the top category and creates
 * the copy, onChildDraw moves it, onMove asks the adapter to reorder, and onSelectedChanged shows
 * or hides the copy. setContext must be called before any drag, because toasts and colour lookups
 * use that context.
 */
package com.dortavel.module.toutiao;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

public class CategoryItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Created once, on the first getMovementFlags call that allows a drag, and reused for later
     * drags.
     */
    private TextView dragView;
    private Context context;
    public CategoryItemTouchCallback(){

    }

    public void setContext(Context context){
        this.context = context;
    }

    // built-in gesture turned off
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    // built-in gesture turned off
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (Integer.parseInt(viewHolder.itemView.getTag().toString()) == CategoryAdapter.topCategoryId){
            ActivityNavigator.showToast(context, (Object) "推荐不能拖动排序");
            // Returning zero flags means ItemTouchHelper will not move this holder.
            return 0;
        }
        if (dragView == null) {
            // enlarged copy of the item, drawn above the list while dragging
            dragView = (TextView) LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.recycler_item_toutiao, recyclerView, false);
            dragView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dragView.getTextSize() * 1.2f);
            ViewGroup.LayoutParams lp = dragView.getLayoutParams();
            // The compound assignment truncates to int. Example: 100 becomes 120, while a negative
            // size constant such as -2 becomes -2.4 and truncates back to -2.
            lp.width *= 1.2f;
            lp.height *= 1.2f;
            // Added as the last child of the RecyclerView's parent, which must be a ViewGroup, so
            // the copy draws above the list.
            ViewGroup parentView = (ViewGroup) recyclerView.getParent();
            parentView.addView(dragView, parentView.getChildCount());
        }
        dragView.setText(((TextView) viewHolder.itemView).getText());
        int dragFlags;
        int swipeFlags = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids allow all four directions; any other layout manager allows only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        // Example: left 50, width 100 and dX 10 place the copy at x 70; top 200, height 40 and dY
        // 0 place it at y 196. This shifts it right and up by a tenth of the item.
        dragView.setX(itemView.getLeft() + dX + itemView.getWidth() * 0.1f);
        dragView.setY(itemView.getTop() + dY - itemView.getHeight() * 0.1f);
        dragView.invalidate();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders whose getItemViewType() values differ are never swapped.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter does the reordering, and true is returned even when the adapter declines, as
        // CategoryAdapter does for the top category.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    /**
     * Swipe flags are 0, so there is nothing to do on a swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag starts, the holder and the copy are styled by whether the tag matches
        // selectedCategoryId. ItemTouchHelper passes a null holder with ACTION_STATE_IDLE, so the
        // idle branch only hides the copy.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
                dragView.setVisibility(View.VISIBLE);
                if (Integer.parseInt(viewHolder.itemView.getTag().toString()) == CategoryAdapter.selectedCategoryId){
                    dragView.setBackgroundResource(R.drawable.sort_select);
                    dragView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_7));
                } else {
                    dragView.setBackgroundResource(R.drawable.sort_unselect);
                    dragView.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_6));
                }
            }
        } else {
            dragView.setVisibility(View.GONE);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            // Leads to CategoryAdapter's full refresh and its drag-finish callback before the base
            // class resets the view.
            itemViewHolder.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
