/*
 * Shows the images of one media-store bucket in a three-column grid for a group upload. The grid
 * reads straight from a cursor over the Images collection. The activity keeps that cursor open for
 * its whole life and closes it in onDestroy. Picks go into the static
 * GroupFileSelectFileActivity.selectedFiles shared with the other picker screens. The bottom bar
 * is re-totalled from three places: the adapter's select callback, message 1 on the handler, and
 * onResume. Upload applies the same count and network checks as the file page.
 */
package com.dortavel.group.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.adapter.PictureGridAdapter;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;

import java.util.ArrayList;

/**
 * 图片选择
 *
 */
public class GroupFilePictureActivity extends BaseActivity {

    /**
     * This is the projection actually passed to the query, so PictureGridAdapter reads its columns
     * from these names.
     */
    private String[] columns = {Media._ID,
            Media.DATA,
            Media.DATA,
            Media.SIZE,
            Media.DISPLAY_NAME};
    private static String[] projection = {
            Media._ID,
            Media.DATA,
            Media.DISPLAY_NAME
    };

    private ImageButton backButton;
    private FontTextView actionText;

    private GridView gridView;
    private PictureGridAdapter pictureAdapter;

    private TextView selectedFileText;

    private Button uploadButton;
    private LinearLayout uploadLayout;

    private int bucketId;
    int groupId;

    private FontTextView titleText;

    ConfirmDialog2 dialog;

    /**
     * The cursor stays open while the grid uses it and is closed only in onDestroy; closing it
     * earlier would leave the adapter without data.
     */
    private Cursor cursor;

    private ArrayList<String> selectedPaths = new ArrayList<>();
    private String rootPath = "";

    private Handler handler = new PictureActivityHandler(this);
    private View.OnClickListener clickListener = new PictureActivityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupfile_picture);
        // Without extras, bucketId stays 0 and the query filters on bucket 0.
        if (getIntent().getExtras() != null) {
            rootPath = FileUtils.getRootPath();
            bucketId = getIntent().getExtras().getInt("bucketId");
            groupId = getIntent().getExtras().getInt("GroupId");
        }

        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.imgbtn_back);
        actionText = findViewById(com.dortavel.nimim.R.id.tv_action);
        gridView = findViewById(R.id.gv_gallery);
        titleText = findViewById(R.id.tv_title);
        uploadLayout = findViewById(R.id.llyt_upload);
        selectedFileText = findViewById(R.id.tv_selected_file);
        uploadButton = findViewById(R.id.btn_upload);

        actionText.setVisibility(View.GONE);
        backButton.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);

        refreshGrid();
    }

    private void refreshGrid() {
        titleText.setText(R.string.local_album);
        actionText.setText(R.string.sure);
        Logger.d("File", 1);
        loadImages(bucketId);
        // The grid is hidden for both a null cursor and one with no rows.
        if (cursor != null && cursor.getCount() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    private void loadImages(int bucketId) {
        Logger.d("File", 2);

        // Filters on BUCKET_ID with a single argument and passes a null sort order, so the
        // provider chooses the image order.
        cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                columns,
                Media.BUCKET_ID + " = ?",
                new String[]{String.valueOf(bucketId)},
                null);
        Logger.d("File", 3);
        // With a null cursor no adapter is set, so refreshGrid's check hides the grid.
        if (cursor == null) {
            Logger.d("File", 4);
        } else {
            Logger.d("File", 5);
            pictureAdapter = new PictureGridAdapter(GroupFilePictureActivity.this, cursor, handler);
            Logger.d("File", 6);
            gridView.setAdapter(pictureAdapter);
            Logger.d("File", 7);
            // The column count is set here in code, after the adapter is attached.
            gridView.setNumColumns(3);
            // The select listener gives the adapter a direct way to refresh the bar, alongside the
            // handler it received in the constructor.
            pictureAdapter.setOnSelectListener(new PictureSelectListener(GroupFilePictureActivity.this));
        }
    }

    private void showMessage(String message) {
        dialog = new ConfirmDialog2(this, com.dortavel.common.R.style.notitle_dialog, "提示", message, "确定", "取消");
        dialog.setOnConfirmClickListener(new PictureDialogListener(GroupFilePictureActivity.this));
        dialog.show();
    }

    /**
     * Totals the whole shared selection, including files picked on other pages. For example, three
     * files of 2000 bytes each give 6000, shown with the count 3.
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
        // Back finishes the page and returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The cursor is released before super.onDestroy. A null check is needed because the query
        // may have returned none.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes the bar after returning from a screen that may have changed the shared
        // selection.
        super.onResume();
        updateSelectionBar();
    }



    /** Back closes the page; upload checks the selection like the picker's upload button. */
    static class PictureActivityClickListener implements View.OnClickListener {
        private final GroupFilePictureActivity activity;

        PictureActivityClickListener(GroupFilePictureActivity activity) {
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
                    // Network types other than 0, 2, 3 and 4 start the upload directly and close
                    // the grid.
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
    static class PictureDialogListener implements ConfirmDialog2.OnConfirmClickListener {
        private final GroupFilePictureActivity activity;

        PictureDialogListener(GroupFilePictureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            ActivityNavigator.startUpload(activity, activity.groupId);
            activity.finish();
        }
    }

    /** Message 1: the selection changed, so the bar is updated. */
    static class PictureActivityHandler extends Handler {
        private final GroupFilePictureActivity activity;

        PictureActivityHandler(GroupFilePictureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                activity.updateSelectionBar();
            }
        }
    }

    /** A picture was ticked or unticked. */
    static class PictureSelectListener implements PictureGridAdapter.OnSelectListener {
        private final GroupFilePictureActivity activity;

        PictureSelectListener(GroupFilePictureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect() {
            activity.updateSelectionBar();
        }
    }
}
