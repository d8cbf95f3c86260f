/*
 * Feeds a RecyclerView with one row per DownLoadInfoEntity, showing the file name, formatted size,
 * upload date, uploader and thumbnail. The list is kept by reference. setFileList swaps it and
 * redraws every row. A tap on a row's root layout passes that row's entity to the
 * OnFileClickListener, if one is set.
 */
package com.dortavel.groupfile.adapter;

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

import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.groupfile.entity.DownLoadInfoEntity;

import java.util.List;

public class GroupFileDownloadListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DownLoadInfoEntity> fileList;
    /**
     * Public, and also settable through setItemClickListener. While it is null, row taps do
     * nothing.
     */
    public OnFileClickListener itemClickListener;

    public GroupFileDownloadListAdapter(Context context, List<DownLoadInfoEntity> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    public void setFileList(List<DownLoadInfoEntity> fileList) {
        this.fileList = fileList;
        // Redraws every row rather than only the changed ones. A null list would make getItemCount
        // throw.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_groupfile_download_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupFileDownloadListAdapter.ViewHolder viewHolder = (GroupFileDownloadListAdapter.ViewHolder) holder;
        final DownLoadInfoEntity entity = fileList.get(position);
        viewHolder.tvFileName.setText(entity.FileName);
        viewHolder.tvFileInfo.setText(StringUtils.formatFileSize(entity.FileSize));
        // The date shown is the first ten characters of the formatted time. If the string is
        // shorter than ten characters, substring throws, the exception is caught, and the date
        // view shows the empty string.
        String time = String.valueOf(DateUtil.formatTime(entity.UploadTime));
        String date = "";
        try {
            date = time.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tvFileDate.setText(date);
        viewHolder.tvFileFrom.setText("来自 " + entity.UserName);
        com.bumptech.glide.i.b(viewHolder.context).a(entity.ThumbUrl).c(R.drawable.ic_default_pic)
                .a(R.drawable.ic_default_pic).a(viewHolder.ivFileImg);
        // A new listener is made on each bind and captures this position's entity, so a recycled
        // holder always reports the item it currently shows.
        viewHolder.llytRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so a listener set after binding still
                // takes effect.
                if(null != itemClickListener){
                    itemClickListener.onFileClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public void setItemClickListener(OnFileClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. The context comes from the item
     * view and is used to load the thumbnail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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

        Context context;

        public ViewHolder(View view) {
            super(view);
            context = view.getContext();
            // Fills the @BindView fields through the matching generated ViewBinding class, which
            // throws if any of the ids is missing from the inflated row.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnFileClickListener {
        void onFileClick(DownLoadInfoEntity entity);
    }
}
