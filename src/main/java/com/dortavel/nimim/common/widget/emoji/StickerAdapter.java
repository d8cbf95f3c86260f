/*
 * Shows one page of a sticker category's grid, starting at a given index. Each page holds at most
 * 10 stickers. Each cell loads its image from the app's assets with Glide and hides its text
 * label. Rows are inflated once and then reused through a ViewHolder stored in the view's tag.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.nimim.R;

public class StickerAdapter extends BaseAdapter {

    private StickerCategory category;
    /**
     * Index of the first sticker on this page within the category's list.
     */
    private int offset;
    private Context context;

    public StickerAdapter(Context context, StickerCategory category, int offset) {
        this.context = context;
        this.category = category;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        // For example, with 23 stickers and offset 20, the count is 3; with offset 0 it is capped
        // at 10.
        return Math.min(category.getStickers().size() - offset, 10);
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(position + offset);
    }

    @Override
    public long getItemId(int position) {
        // The id is the sticker's absolute index in the category, not its position on the page.
        return position + offset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if ( convertView == null ) {
            convertView = View.inflate(context, R.layout.nim_sticker_picker_view, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbImage = (ImageView)convertView.findViewById(R.id.sticker_thumb_image);
            viewHolder.descLabel = (TextView)convertView.findViewById(R.id.sticker_desc_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        int index = position + offset;
        // An index past the list, or a null sticker, leaves the reused cell as it was.
        if (index >= category.getStickers().size()) {
            return convertView;
        }
        Sticker sticker = category.getStickers().get(index);
        if ( sticker == null ){
            return convertView;
        }
        // The path from resolvePath is prefixed with the asset URI scheme, so the image is read
        // from the APK's assets folder.
        String uri = "file:///android_asset/" + EmojiManager.getInstance().resolvePath(sticker.getBasePath(), sticker.getFilePath());
        Glide.with(parent.getContext()).load(uri).into(viewHolder.thumbImage);
        // The label is always hidden, so a cell shows only the thumbnail.
        viewHolder.descLabel.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        public ImageView thumbImage;
        public TextView descLabel;
    }
}
