/*
 * Shows downloaded group files in a RecyclerView. Each row shows the file name, the formatted
 * size, the upload date, the uploader and a thumbnail loaded through Glide, with a placeholder
 * image shown while loading or on error. A tap on the row goes through DownloadItemClickListener
 * to the listener set with setOnItemClickListener. setFileList swaps the backing list and redraws
 * all rows.
 */
package com.dortavel.module.groupfile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.groupfile.DownLoadInfoEntity;

import java.util.List;

public class GroupFileDownloadListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor or setFileList, and read directly by getItemCount and
     * fillViewHolder, so it must not be null.
     */
    private List<DownLoadInfoEntity> fileList;
    private Context context;
    /**
     * Public so DownloadItemClickListener can read it at tap time; it stays null until
     * setOnItemClickListener is called.
     */
    public OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from inflateViewHolder.
        fillViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public GroupFileDownloadListAdapter(Context context, List<DownLoadInfoEntity> downfileList) {
        this.context = context;
        this.fileList = downfileList;
    }

    public void setFileList(List<DownLoadInfoEntity> fileList) {
        this.fileList = fileList;
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's own layout params apply, but not attached,
        // since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_groupfile_download_list, parent, false);
        return new ViewHolder(itemView);
    }

    public void fillViewHolder(ViewHolder viewHolder, int position) {
        DownLoadInfoEntity item = this.fileList.get(position);

        // text
        viewHolder.tvFileName.setText(item.FileName);
        viewHolder.tvFileInfo.setText(StringUtils.formatCountWithUnit(item.FileSize));
        String date = String.valueOf(DateUtils.formatDateTimeMillis(item.UploadTime));
        // Only the first ten characters of the formatted date are kept; a shorter result makes
        // substring throw, and the date is then shown blank.
        try {
            date = date.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        viewHolder.tvFileDate.setText(date);
        viewHolder.tvFileFrom.setText("来自 " + item.UserName);

        // 图片
        Glide.with(viewHolder.context).load(item.ThumbUrl)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .into(viewHolder.ivFileImg);


        // A new listener on every bind ties the tap to this position's entity, so a recycled row
        // never reports the item it showed before.
        viewHolder.llytRootView.setOnClickListener(new DownloadItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.fileList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        @BindView(R.id.iv_file_img)
        ImageView ivFileImg;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_info)
        TextView tvFileInfo;
        @BindView(R.id.tv_file_from)
        TextView tvFileFrom;
        @BindView(R.id.tv_file_date)
        TextView tvFileDate;
        @BindView(R.id.llyt_msg)
        LinearLayout llytMsg;
        @BindView(R.id.llyt_rootView)
        LinearLayout llytRootView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Kept so Glide can load the thumbnail against the row's own context.
            this.context = itemView.getContext();

            // Fills the @BindView fields through the binding class. This has to happen before
            // fillViewHolder touches any of them.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DownLoadInfoEntity itemInfo);
    }

}
