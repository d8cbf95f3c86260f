/*
 * Lists the child boards of a board, each row showing its name and a collect button. The button is
 * blank and disabled for a board that has children of its own or whose id equals selectedId;
 * otherwise its image follows IsCollection. A click on the button goes through
 * ChildBoardClickListener to the registered ChildBoardSelectListener with the row position, and
 * toggleCollection flips IsCollection for a position and redraws.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class ChildBoardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Owned list: setChildren copies into it, so the caller's list is never kept.
     */
    private ArrayList<ChildCommunityEntity> children = new ArrayList<>();
    ChildBoardSelectListener selectListener;
    /**
     * Board id whose button is disabled; 0 until set, and setSelectedId does not redraw, so a
     * change shows on the next refresh.
     */
    private int selectedId = 0;

    public ChildBoardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnChildSelectListener(ChildBoardSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getCount() {
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    /**
     * The position goes straight to the list; one out of range throws IndexOutOfBoundsException.
     */
    public ChildCommunityEntity getChild(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildBoardViewHolder holder;

        if (convertView == null) {
            holder = new ChildBoardViewHolder();
            convertView = inflater.inflate(R.layout.listitem_child_board, parent, false);
            holder.collectButton = (ImageButton) convertView.findViewById(R.id.imgbtn_iscollection);
            holder.nameView = (FontTextView) convertView.findViewById(R.id.tv_column_name);

            convertView.setTag(holder);
        } else {
            holder = (ChildBoardViewHolder) convertView.getTag();
        }

        ChildCommunityEntity entity = getChild(position);
        holder.nameView.setText(entity.CommunityName);
        updateCollectionState(holder.collectButton, entity);
        // Listener is recreated per bind so a recycled button reports the position it now shows.
        holder.collectButton.setOnClickListener(new ChildBoardClickListener(this, position));

        return convertView;
    }

    /**
     * Clears then copies, so the adapter always holds its own list.
     */
    public void setChildren(ArrayList<ChildCommunityEntity> list) {
        this.children.clear();
        this.children.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored; the flip is in memory only and the redraw updates
     * the button image.
     */
    public void toggleCollection(int position) {
        if (children == null || children.size() <= position)
            return;
        children.get(position).IsCollection = !children.get(position).IsCollection;
        notifyDataSetChanged();
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    private static final class ChildBoardViewHolder {
        private ImageButton collectButton;
        private FontTextView nameView;
    }

    /**
     * Example: a board with HasChild true gets no image and cannot be clicked even if IsCollection
     * is true; a leaf with IsCollection true shows the collected icon.
     */
    private void updateCollectionState(ImageButton imgBtn, ChildCommunityEntity entity) {
        if (entity.HasChild || entity.CommunityId == selectedId) {
            imgBtn.setImageDrawable(null);
            imgBtn.setEnabled(false);
        } else {
            imgBtn.setEnabled(true);
            if (entity.IsCollection)
                imgBtn.setImageResource(R.drawable.ic_circle_collect_ed);
            else
                imgBtn.setImageResource(R.drawable.ic_circle_collect_nor);
        }
    }

    public interface ChildBoardSelectListener {
        void onChildSelected(int pos);
    }
}
