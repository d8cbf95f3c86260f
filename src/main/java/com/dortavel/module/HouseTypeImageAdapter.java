/*
 * Shows the picture entities as grid tiles, followed by an add tile while fewer than MAX_COUNT
 * pictures exist. A picture loads from its thumb URL when that holds an http or https address, and
 * from its local thumb path otherwise. The delete mark shows only in selectedMode; tapping it
 * removes the picture from the held list, refreshes, and then notifies the handler if there is
 * one. setData and refresh both replace the list and the mode, and the list is held, not copied,
 * so removals change the caller's list too.
 */
package com.dortavel.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SourceImageListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a house source being published, with a trailing add tile while fewer than nine
 * exist. In delete mode each picture shows a delete mark; tapping it removes the picture and sends
 * the handler a message (what 1, obj the removed picture).
 */
public class HouseTypeImageAdapter extends BaseAdapter {

    /**
     * At this count the add tile disappears.
     */
    private static final int MAX_COUNT = 9;

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private List<SourceImageListEntity> images;
    private boolean selectedMode;

    public HouseTypeImageAdapter(Context context, List<SourceImageListEntity> images, boolean selectedMode, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.images = images != null ? images : new ArrayList<SourceImageListEntity>();
        this.selectedMode = selectedMode;
    }

    public void setData(List<SourceImageListEntity> images, boolean selectedMode) {
        this.images = images != null ? images : new ArrayList<SourceImageListEntity>();
        this.selectedMode = selectedMode;
        notifyDataSetChanged();
    }

    public void refresh(List<SourceImageListEntity> images, boolean selectedMode) {
        setData(images, selectedMode);
    }

    @Override
    public int getCount() {
        // 3 pictures give 4 cells, the last being the add tile; 9 give 9 with no add tile; 0 give
        // just the add tile.
        return images.size() < MAX_COUNT ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no entity, so its item is null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_house_pic, parent, false);
        }
        ImageView picView = (ImageView) convertView.findViewById(R.id.iv_house_pic);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
        if (position >= images.size()) {
            // The add tile.
            Glide.clear(picView);
            picView.setImageResource(R.drawable.ic_add_pic);
            deleteView.setVisibility(View.GONE);
            return convertView;
        }
        final SourceImageListEntity entity = images.get(position);
        // The check uses contains, not startsWith, so a thumb URL holding an http or https address
        // anywhere counts as remote.
        if (entity.getThumbUrl() != null && (entity.getThumbUrl().contains("http://") || entity.getThumbUrl().contains("https://"))) {
            Glide.with(context).load(entity.getThumbUrl()).placeholder(R.drawable.bg_img_default)
                    .error(R.drawable.bg_img_default).into(picView);
        } else {
            // A local picture is loaded as a file URI built from its thumb path.
            Glide.with(context).load("file://" + entity.getImageThumbPath()).placeholder(R.drawable.bg_img_default)
                    .error(R.drawable.bg_img_default).into(picView);
        }
        deleteView.setVisibility(selectedMode ? View.VISIBLE : View.GONE);
        // Set on every bind, in both modes, so the captured entity matches the picture the row now
        // shows.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first element equal to the entity, whatever its
                // current index.
                images.remove(entity);
                notifyDataSetChanged();
                if (handler != null) {
                    // Message.obtain takes a pooled message. The handler gets what 1 and the
                    // removed entity after the grid has already updated.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = entity;
                    handler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }
}
