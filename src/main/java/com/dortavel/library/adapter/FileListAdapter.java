/*
 * Binds a list of SelFileSimpleFileInfoEntity rows to a list widget through BaseAdapter. getView
 * inflates the row layout only when no recycled view is given, caches the row's child views in a
 * FileViewHolder stored as the view's tag, and then calls bindView. bindView reads the entity at
 * that position and fills the icon, name, check state, date and size. setFileIcon picks the icon
 * from the folder flag or the file extension, and for images and videos it starts a Glide load
 * over a placeholder. setEntities swaps the backing list and calls notifyDataSetChanged so the
 * widget asks for its rows again.
 */
package com.dortavel.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.library.R;
import com.dortavel.library.entity.SelFileSimpleFileInfoEntity;
import com.dortavel.library.file.DateFormatter;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.file.FileUtils.FileType;

import java.util.List;

/**
 * 选择文件信息 
 */

public class FileListAdapter extends BaseAdapter {
    /**
     * Backing list, read directly by getCount, getItem and bindView, so it must not be null once
     * the widget asks for rows.
     */
    private List<SelFileSimpleFileInfoEntity> entities = null;

    private Context context = null;
    /**
     * Built once from the context in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public FileListAdapter(Context context, List<SelFileSimpleFileInfoEntity> entities) {
        this.entities = entities;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * Only the reference is stored, so later changes made to the passed list show up on the next
     * redraw.
     */
    public void setEntities(List<SelFileSimpleFileInfoEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder fileView = null;

        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params to the row
            // root and leaves attaching the row to the list widget.
            convertView = inflater.inflate(R.layout.file_listitem_file_list, parent, false);

            fileView = new FileViewHolder();
            fileView.icon = (ImageView) convertView.findViewById(R.id.imgv_fileicon);
            fileView.fileName = (TextView) convertView.findViewById(R.id.tv_filename);
            fileView.checkState = (ImageView) convertView.findViewById(R.id.imgv_checkstate);
            fileView.arrows = (ImageView) convertView.findViewById(R.id.imgv_arrows);
            fileView.createTime = (TextView) convertView.findViewById(R.id.tv_createtime);
            fileView.fileSize = (TextView) convertView.findViewById(R.id.tv_filesize);

            // Keeping the holder as the tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(fileView);
        } else {
            fileView = (FileViewHolder) convertView.getTag();
        }

        bindView(fileView, position);

        return convertView;
    }

    private void bindView(FileViewHolder holder, int posion) {

        SelFileSimpleFileInfoEntity entity = entities.get(posion);

        // setFileIcon first clears any pending Glide request on this ImageView, which may belong
        // to a recycled row.
        setFileIcon(entity.getPath(), holder.icon, entity.getFileType());

        if (entity.isChecked()) {
            holder.checkState.setSelected(true);
        } else {
            holder.checkState.setSelected(false);
        }

        // 是folder
        if (entity.getFileType() == FileType.TYPE_FOLDER) {
            holder.checkState.setVisibility(View.GONE);
            holder.arrows.setVisibility(View.VISIBLE);
        } else {
            holder.checkState.setVisibility(View.VISIBLE);
            holder.arrows.setVisibility(View.GONE);
        }

        holder.fileName.setText(entity.getName());
        holder.createTime.setText(DateFormatter.format(entity.getCreateTime()));

        // For folders fileSize is shown as an item count, not bytes: 0 shows the empty label and 3
        // shows "(3个)". For files it goes through FileSizeFormatter, so 2048 gives "2KB".
        if (entity.getFileType() == FileType.TYPE_FOLDER) {
            if (entity.getFileSize() == 0) {
                holder.fileSize.setText("( 空 )");
            } else {
                holder.fileSize.setText("(" + entity.getFileSize() + "个" + ")");
            }
        } else {
            holder.fileSize.setText(FileSizeFormatter.format(entity.getFileSize()));
        }

    }

    /*
     * Get specify file Icon
     * @param filePath
     * @param imageView
     * @param fileType
     */
    private void setFileIcon(String filePath, ImageView imageView, FileType type) {
        

        // Cancels any earlier Glide load into this view, so an image still loading for a previous
        // row cannot land on the reused view.
        Glide.clear(imageView);
        if (type == FileType.TYPE_FOLDER) {
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_file_file_folder);
        } else {
            // The type passed in is used only to spot folders; for files the type is worked out
            // again from the extension of filePath.
            FileType fileType = FileUtils.getFileType(filePath);
            if (fileType == FileType.EXCEL) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_excel);
            } else if (fileType == FileType.JPG) {            	
                // The generic picture icon shows at once, then Glide replaces it with the image
                // file itself, cropped to fill the view.
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.ic_file_file_jpg);
                Glide.with(context).load(filePath).placeholder(R.drawable.ic_file_file_jpg).into(imageView);
            } else if (fileType == FileType.GIF) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_jpg);
            } else if (fileType == FileType.MP4) {
                imageView.setScaleType(ScaleType.FIT_XY);
                // 设置MP4默认图片
                imageView.setImageResource(R.drawable.ic_file_file_mp4);

                // Glide loads from the video path into the view, with the MP4 icon as placeholder.
                Glide.with(context).load(filePath).placeholder(R.drawable.ic_file_file_mp4).into(imageView);
            } else if (fileType == FileType.PDF) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_pdf);
            } else if (fileType == FileType.PPT) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_ppt);
            } else if (fileType == FileType.WORD) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_word);
            } else if (fileType == FileType.OTHER) {
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.ic_file_file_other);
            }
        }
    }

    /**
     * file view holder
     */
    class FileViewHolder {        
        /**
         * Child views of one row, looked up once in getView and reused while the row view is
         * recycled.
         */
        ImageView icon; 
        TextView fileName;
        ImageView checkState; 
        ImageView arrows;
        TextView createTime; 
        TextView fileSize; 
    }    
}
