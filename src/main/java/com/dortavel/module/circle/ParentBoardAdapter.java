/*
 * Lists top-level boards with icon, name, hot mark, topic and browse counts, and can mark one
 * selected position. setBoards copies a new list in; setSelectedPosition redraws so that, once a
 * position other than -1 is set, arrows hide and the selected row shows the select icon while the
 * others show a divider line. Count texts come from format strings read once in the constructor.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.ParentCommunityEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class ParentBoardAdapter extends BaseAdapter {
    private ArrayList<ParentCommunityEntity> boards = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 means nothing selected; then every row shows its arrow.
     */
    private int selectedPosition = -1;
    /**
     * Format strings from resources, each filled with one int count in getView.
     */
    private String topicCountFormat;
    private String browseCountFormat;
    private Context context;

    public ParentBoardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        topicCountFormat = context.getString(R.string.board_topic_count);
        browseCountFormat = context.getString(R.string.board_browse_count);
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Copies into the owned list, so the caller's list is not kept.
     */
    public void setBoards(ArrayList<ParentCommunityEntity> list) {
        this.boards.clear();
        this.boards.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return boards != null ? boards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBoard(position);
    }

    public ParentCommunityEntity getBoard(int position) {
        return boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder of the row last bound; reassigned on every getView call.
     */
    ParentBoardViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ParentBoardViewHolder();
            convertView = inflater.inflate(R.layout.listitem_parent_board, parent, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imgv_board_icon);
            viewHolder.selectView = (ImageView) convertView.findViewById(R.id.imgv_select_board);
            viewHolder.nameView = (FontTextView) convertView.findViewById(R.id.tv_board_name);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.imgv_right_arrow);
            viewHolder.hotView = convertView.findViewById(R.id.iv_board_is_hot);
            viewHolder.topicCountView = (FontTextView) convertView.findViewById(R.id.tv_board_topic_count);
            viewHolder.browseCountView = (FontTextView) convertView.findViewById(R.id.tv_board_browse_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentBoardViewHolder) convertView.getTag();
        }

        ParentCommunityEntity entity = getBoard(position);
        viewHolder.nameView.setText(entity.CommunityName);
        viewHolder.hotView.setVisibility(entity.IsHot ? View.VISIBLE : View.GONE);

        // Both counts hide only when both are 0; if just one is 0, both show and the zero is
        // printed.
        if (entity.TopicCount == 0 && entity.AttentionCount == 0) {
            viewHolder.topicCountView.setVisibility(View.GONE);
            viewHolder.browseCountView.setVisibility(View.GONE);
        } else {
            viewHolder.topicCountView.setVisibility(View.VISIBLE);
            viewHolder.browseCountView.setVisibility(View.VISIBLE);
            viewHolder.topicCountView.setText(String.format(topicCountFormat, entity.TopicCount));
            viewHolder.browseCountView.setText(String.format(browseCountFormat, entity.AttentionCount));
        }

        // Glide replaces any earlier request on a recycled image view, so the icon follows the row
        // now shown.
        loadIcon(position, viewHolder.iconView);

        // With a selection, the arrow is hidden in every row.
        if (selectedPosition != -1) {
            viewHolder.arrowView.setVisibility(View.GONE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.selectView.setVisibility(View.GONE);
        }

        // Example: with selectedPosition 2, row 2 gets the select icon background and rows 0, 1
        // and 3 get the vertical line; with -1 no row matches, so every row gets the line.
        if (selectedPosition == position) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            ImageViewUtil.setBackgroundRes((View) viewHolder.selectView, R.drawable.ic_select_column);
        } else {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            ImageViewUtil.setBackgroundRes((View) viewHolder.selectView, R.drawable.line_vertical);
        }

        return convertView;
    }

    /**
     * Reads ImageUrl by position; while loading or after a failed load the default image shows.
     */
    private void loadIcon(int pos, ImageView imgvIcon) {
        com.bumptech.glide.Glide.with(context)
                .load(boards.get(pos).ImageUrl)
                .error(R.drawable.bg_default_img)
                .placeholder(R.drawable.bg_default_img)
                .into(imgvIcon);
    }

    static final class ParentBoardViewHolder {
        private ImageView iconView;
        private ImageView arrowView;
        private ImageView selectView;
        private FontTextView nameView;
        private View hotView;
        private FontTextView topicCountView;
        private FontTextView browseCountView;
    }
}
