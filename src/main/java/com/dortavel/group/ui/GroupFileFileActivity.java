/*
 * Lists the files of one media-store bucket so the user can pick files for a group upload. The
 * fileType extra chooses the kind: 1 documents, 2 videos, 3 other files. refreshList runs the
 * matching query and marks each row whose path is already in
 * GroupFileSelectFileActivity.selectedFiles, the static selection shared across the picker
 * screens. It then hands the rows to FileListAdapter along with a handler. Message 1 on that
 * handler, and every onResume, re-totals the shared selection in the bottom bar. Upload checks the
 * selection count and the network type before starting the group upload.
 */
package com.dortavel.group.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;
import com.dortavel.group.adapter.FileListAdapter;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件上传文档，视频，其他页面
 *
 */

public class GroupFileFileActivity extends BaseActivity {

    private ImageButton backButton;
    private FontTextView actionText;

    private ListView fileListView;

    private TextView selectedFileText;

    private Button uploadButton;
    private LinearLayout uploadLayout;

    /**
     * All three come from the intent extras ("bucketId", "GroupId", "fileType") and stay 0 when
     * there are none. groupId is package-private because the static nested listeners read it.
     */
    private int bucketId;
    int groupId;
    private int fileType;

    private FontTextView titleText;

    private FileListAdapter adapter;

    /**
     * The adapter is built with this initial empty list. refreshList then replaces the field with
     * the query result, so it is adapter.setData that actually shows the rows.
     */
    public List<FolderEntity> files = new ArrayList<FolderEntity>();

    ConfirmDialog2 dialog;

    private String rootPath = "";

    /**
     * Both are static nested classes that hold the activity explicitly, and are created while the
     * fields are initialised, before onCreate runs.
     */
    private Handler handler = new FileActivityHandler(this);
    private View.OnClickListener clickListener = new FileActivityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupfile_file);
        // Without extras, fileType stays 0 and refreshList hits its default branch, leaving the
        // list empty and hidden.
        if (getIntent().getExtras() != null) {
            rootPath = FileUtils.getRootPath();
            bucketId = getIntent().getExtras().getInt("bucketId");
            groupId = getIntent().getExtras().getInt("GroupId");
            fileType = getIntent().getExtras().getInt("fileType");
        }
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.imgbtn_back);
        actionText = findViewById(com.dortavel.nimim.R.id.tv_action);
        fileListView = findViewById(R.id.lv_file);
        titleText = findViewById(R.id.tv_title);
        uploadLayout = findViewById(R.id.llyt_upload);
        selectedFileText = findViewById(R.id.tv_selected_file);
        uploadButton = findViewById(R.id.btn_upload);

        // The handler lets the adapter post message 1 so this screen can refresh its selection
        // bar.
        adapter = new FileListAdapter(this, files, handler);
        fileListView.setAdapter(adapter);

        actionText.setVisibility(View.GONE);
        backButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);

        fileListView.setOnItemClickListener(new FileItemClickListener(GroupFileFileActivity.this));
        refreshList();
    }

    private void refreshList() {
        titleText.setText(R.string.select_file);
        actionText.setText(R.string.sure);

        // Any fileType outside 1 to 3 keeps the current empty ArrayList, so the list view is then
        // set to GONE.
        switch (fileType) {
            case 1:
                files = queryDocuments(this.bucketId);
                break;
            case 2:
                files = queryVideos(this.bucketId);
                break;
            case 3:
                files = queryOtherFiles(this.bucketId);
                break;
            default:
                break;
        }

        // Restores ticks for files chosen earlier by comparing full paths (the DATA column) with
        // equals. The cost is selected count × row count; for example 3 selected and 200 rows
        // means 600 comparisons.
        if (GroupFileSelectFileActivity.selectedFiles != null) {
            for (int i = 0; i < GroupFileSelectFileActivity.selectedFiles.size(); i++) {
                for (int j = 0; j < files.size(); j++) {
                    if (GroupFileSelectFileActivity.selectedFiles.get(i).ImageUrl.equals(files.get(j).ImageUrl)) {
                        files.get(j).isSelected = true;
                    }
                }
            }
        }
        adapter.setData(files);

        // The list view is shown only when at least one row survived the query and the size
        // filter.
        if (files != null && files.size() > 0) {
            fileListView.setVisibility(View.VISIBLE);
        } else {
            fileListView.setVisibility(View.GONE);
        }

    }

    //查询所有文档
    private LinkedList<FolderEntity> queryDocuments(int bucketId) {

        // Builds the query "bucket_id = ? and (mime_type=? or … )" with six placeholders. They are
        // filled in order: the bucket id first, then five document MIME types. Adding a type needs
        // both another "=? or" clause and another argument, or the counts no longer match.
        LinkedList<FolderEntity> folderEntities = new LinkedList<>();

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        String selection = "bucket_id"
                + " = ? " + "and ("
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + " = ?)";

        String[] selectionArgs = new String[]{String.valueOf(bucketId),
                "application/pdf",
                "application/msword",
                "text/plain",
                "application/vnd.ms-powerpoint",
                "application/vnd.ms-excel"};

        String sortOrder = null;

        // Queries the external Files collection. A null sortOrder leaves the row order to the
        // provider.
        Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                selection,
                selectionArgs,
                sortOrder);

        // A null cursor yields an empty list rather than an error.
        if (c != null) {
            while (c.moveToNext()) {

                FolderEntity folderEntity = new FolderEntity();

                // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the
                // projection above, so the projection and these lookups must stay in step.
                int idIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int fileSizeIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                int fileNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                int filePathNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int modifyTime = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int Id = c.getInt(idIndex);
                long fileSize = c.getLong(fileSizeIndex);
                String fileName = c.getString(fileNameIndex);
                String filePath = c.getString(filePathNameIndex);
                long fileEditDate = c.getLong(modifyTime);

                // The entity's bucketId field receives the row's _ID, not the bucket id the query
                // filtered on.
                folderEntity.bucketId = Id;
                folderEntity.ImageUrl = filePath;
                // DATE_MODIFIED is in seconds, and the entity stores milliseconds. For example,
                // 1600000000 s becomes 1600000000000 ms.
                folderEntity.fileEditDate = fileEditDate * 1000;
                // The shown name is the last segment of the DATA path, not the DISPLAY_NAME
                // column; the video query uses DISPLAY_NAME instead.
                folderEntity.FolderName = new File(filePath).getName();
                folderEntity.size = fileSize;
                folderEntity.fileSize = StringUtils.formatFileSize(fileSize);

                // Rows reporting a size of 0 or less are left out, so empty files never appear.
                if (fileSize > 0)
                    folderEntities.add(folderEntity);

            }
            c.close();
        }
        return folderEntities;
    }

    //查询其他文件
    private LinkedList<FolderEntity> queryOtherFiles(int bucketId) {
        LinkedList<FolderEntity> folderEntities = new LinkedList<>();

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        // Same query shape as for documents, with four MIME placeholders plus the bucket id,
        // making five arguments in selectionArgs.
        String selection = "bucket_id"
                + " = ? " + "and ("
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? )";

        String[] selectionArgs = new String[]{String.valueOf(bucketId),
                "audio/mpeg",
                "application/vnd.android.package-archive",
                "application/zip",
                "application/octet-stream"};

        String sortOrder = null;

        Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                selection,
                selectionArgs,
                sortOrder);

        if (c != null) {
            while (c.moveToNext()) {

                FolderEntity folderEntity = new FolderEntity();

                int idIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int fileSizeIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                int fileNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                int filePathNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int modifyTime = c
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                int Id = c.getInt(idIndex);
                long fileSize = c.getLong(fileSizeIndex);
                String fileName = c.getString(fileNameIndex);
                String filePath = c.getString(filePathNameIndex);
                long fileEditDate = c.getLong(modifyTime);

                folderEntity.bucketId = Id;
                folderEntity.ImageUrl = filePath;
                folderEntity.fileEditDate = fileEditDate * 1000;
                folderEntity.FolderName = new File(filePath).getName();
                folderEntity.size = fileSize;
                folderEntity.fileSize = StringUtils.formatFileSize(fileSize);

                if (fileSize > 0)
                    folderEntities.add(folderEntity);

            }
            c.close();
        }
        return folderEntities;
    }

    //查询所有视频
    private LinkedList<FolderEntity> queryVideos(int bucketId) {

        LinkedList<FolderEntity> folderEntities = new LinkedList<FolderEntity>();

        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED
        };

        // Videos come from the Video collection and are filtered only by bucket, with no MIME
        // list.
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(bucketId)};
        String sortOrder = null;

        Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder);

        if (c != null) {
            while (c.moveToNext()) {
                FolderEntity folderEntity = new FolderEntity();

                int idIndex = c.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int fileSizeIndex = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int fileNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int filePathNameIndex = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int modifyTime = c
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                int Id = c.getInt(idIndex);
                long fileSize = c.getLong(fileSizeIndex);
                String fileName = c.getString(fileNameIndex);
                String filePath = c.getString(filePathNameIndex);
                long fileEditDate = c.getLong(modifyTime);

                folderEntity.bucketId = Id;
                folderEntity.ImageUrl = filePath;
                folderEntity.fileEditDate = fileEditDate * 1000;
                // Unlike the other two queries, the name here is DISPLAY_NAME.
                folderEntity.FolderName = fileName;
                folderEntity.size = fileSize;
                folderEntity.fileSize = StringUtils.formatFileSize(fileSize);

                if (fileSize > 0)
                    folderEntities.add(folderEntity);
            }
            c.close();
        }
        return folderEntities;

    }

    /**
     * Only confirm is wired to a listener; it starts the upload and closes this page.
     */
    private void showMessage(String message) {
        dialog = new ConfirmDialog2(this, com.dortavel.common.R.style.notitle_dialog, "提示", message, "确定", "取消");
        dialog.setOnConfirmClickListener(new FileDialogListener(this));
        dialog.show();
    }

    /**
     * Adds up the sizes of everything in the shared selection, not only the rows on this page. For
     * example, entries of 1048576 and 524288 bytes give 1572864, which is formatted for the bar
     * along with the count 2. The bar is hidden when nothing is selected.
     */
    final void updateSelectionBar() {
        if (GroupFileSelectFileActivity.selectedFiles.size() > 0) {
            long size = 0;
            for (int i = 0; i < GroupFileSelectFileActivity.selectedFiles.size(); i++) {
                size = size + GroupFileSelectFileActivity.selectedFiles.get(i).size;
            }
            uploadLayout.setVisibility(View.VISIBLE);
            selectedFileText.setText("已选" + GroupFileSelectFileActivity.selectedFiles.size() + "个文件(" + StringUtils.formatFileSize(size) + ")");
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this page and returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The shared selection may have changed on another screen, so the bar is rebuilt every time
     * the page returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSelectionBar();
    }


    /** Back closes the page; upload checks the selection like the picker's upload button. */
    static class FileActivityClickListener implements View.OnClickListener {
        private final GroupFileFileActivity activity;

        FileActivityClickListener(GroupFileFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case R.id.btn_upload:
                    // At most five files; type 0 stops, mobile types 2, 3 and 4 ask first.
                    if (GroupFileSelectFileActivity.selectedFiles.size() > 5) {
                        ToastUtil.show(activity, "每次只能选择5个文件");
                        break;
                    }
                    // Any network type other than 0, 2, 3 or 4 uploads at once. This path checks
                    // only count and network, while
                    // GroupFileSelectFileActivity.uploadSelectedFiles also checks each file before
                    // uploading.
                    int type = NetworkUtil.getNetworkType(activity);
                    if (type == 0) {
                        ToastUtil.show(activity, "没有网络");
                    } else if (type == 2 || type == 3 || type == 4) {
                        activity.showMessage("当前使用移动网络，确定要上传？");
                    } else {
                        ActivityNavigator.startUpload(activity, activity.groupId);
                        activity.finish();
                    }
                    break;
            }
        }
    }

    /** Confirming the mobile-network prompt uploads the selection. */
    static class FileDialogListener implements ConfirmDialog2.OnConfirmClickListener {
        private final GroupFileFileActivity activity;

        FileDialogListener(GroupFileFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            ActivityNavigator.startUpload(activity, activity.groupId);
            activity.finish();
        }
    }

    /** Message 1: the selection changed, so the bar is updated. */
    static class FileActivityHandler extends Handler {
        private final GroupFileFileActivity activity;

        FileActivityHandler(GroupFileFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                activity.updateSelectionBar();
            }
        }
    }

    /** Tapping a row selects or unselects that file. */
    static class FileItemClickListener implements AdapterView.OnItemClickListener {
        private final GroupFileFileActivity activity;

        FileItemClickListener(GroupFileFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter flips the row at the tapped position; any bar refresh goes through the
            // handler's message 1.
            activity.adapter.toggle(position);
        }
    }
}
