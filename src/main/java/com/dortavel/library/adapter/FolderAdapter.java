/*
 * Binds SelFileFolderEntity rows to a list and wires each row to an ItemClickListener that toggles
 * selection. getView reuses rows through a FolderViewHolder kept as the view tag. It fills in the
 * name, the size text and the edit date, sets the check icon's selected state from
 * entity.isSelected, and picks an icon from the name's extension. ItemClickListener reads the
 * package-visible context and handler fields to show toasts and to send a message after each
 * toggle, and it calls notifyDataSetChanged here so the check icons are redrawn.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.DateFormatter;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.FileUtils.FileType;

import java.util.List;

/**
 * 文件夹路径数据绑定类
 */

public class FolderAdapter extends BaseAdapter {

    private List<SelFileFolderEntity> entities = null;
    private LayoutInflater inflater;
    Context context;
    /**
     * ItemClickListener sends it message 1 after each selection change, so the screen that created
     * this adapter can react.
     */
    Handler handler;

    public FolderAdapter(Context context, List<SelFileFolderEntity> entities, Handler han) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
        this.context = context;
        this.handler = han;
    }

    public void setEntities(List<SelFileFolderEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public SelFileFolderEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when the list is replaced or reordered.
        return position;
    }

    /**
     * data binding...
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_listitem_child_flie, null);

            holder = new FolderViewHolder();

            // ImageView ,TextView...
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.RelativeLayout_Item);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.imgV_sel);// 选择状态图标
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgV_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_file_time);

            convertView.setTag(holder);

        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        final SelFileFolderEntity entity = entities.get(position);

        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.nameText.setText(entity.FolderName);// file name...
        // fileSize is passed straight to setText with no formatting, unlike the long size field
        // that ItemClickListener checks against 1 GB.
        holder.sizeText.setText(entity.fileSize);// file size
        holder.timeText.setText(DateFormatter.format(entity.fileEditDate));// edit date

        // A new listener on every bind ties the row to the entity now at this position; a listener
        // kept from an earlier bind would toggle the entity the recycled row used to show.
        holder.itemLayout.setOnClickListener(new ItemClickListener(FolderAdapter.this, entity));

        if (entity.isSelected) {
            holder.checkIcon.setSelected(true);
        } else {
            holder.checkIcon.setSelected(false);
        }
        // set file type icon
        setFileIcon(entity.FolderName, holder.thumbnail);

        return convertView;
    }

    /*
     * Set file Icon
     * @param filePath
     * @param imageView
     */
    private void setFileIcon(String filePath, ImageView imageView) {
        // The icon comes from the extension of FolderName. GIF and TYPE_FOLDER match no branch, so
        // for them the ImageView keeps whatever drawable it had. Unlike FileListAdapter there is
        // no Glide load and no scale type change.
        FileType fileType = FileUtils.getFileType(filePath);

        if (fileType == FileType.EXCEL) {
            imageView.setImageResource(R.drawable.ic_file_file_excel);
        } else if (fileType == FileType.JPG) {
            imageView.setImageResource(R.drawable.ic_file_file_jpg);
        } else if (fileType == FileType.MP4) {
            imageView.setImageResource(R.drawable.ic_file_file_mp4);
        } else if (fileType == FileType.PDF) {
            imageView.setImageResource(R.drawable.ic_file_file_pdf);
        } else if (fileType == FileType.PPT) {
            imageView.setImageResource(R.drawable.ic_file_file_ppt);
        } else if (fileType == FileType.WORD) {
            imageView.setImageResource(R.drawable.ic_file_file_word);
        } else if (fileType == FileType.OTHER) {
            imageView.setImageResource(R.drawable.ic_file_file_other);
        }
    }

    /**
     * Row child views, cached once per inflated view and stored as its tag.
     */
    private class FolderViewHolder {
        public RelativeLayout itemLayout;
        public ImageView checkIcon;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView sizeText;
        public TextView timeText;
    }
}
