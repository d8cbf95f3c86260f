/*
 * Hosts the local-file picker: a ViewPager with four pages (documents, pictures, videos, other)
 * switched by four tabs. The class owns the static selectedFiles list and groupId, which the page
 * activities read. onDestroy resets both, so each picker session starts empty. The start page
 * comes from the "pageIndex" extra. A broadcast with action "action_finish_group_file_select_file"
 * closes the picker. Before uploading, every selected file is checked against the user's existing
 * upload list, against disk, and for name length, and only then are the count and network checked.
 */
package com.dortavel.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.DownloadDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;
import com.dortavel.group.fragment.GroupFileDocumentFragment;
import com.dortavel.group.fragment.GroupFileOtherFragment;
import com.dortavel.group.fragment.GroupFilePicFragment;
import com.dortavel.group.fragment.GroupFileVideoFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.ConfirmDialog2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地文件框架Activity
 *
 */

public class GroupFileSelectFileActivity extends BaseFragmentActivity {

    private TextView actionText;
    private TextView titleText;
    private ImageButton backButton;
    /**
     * This list is static, so every picker screen works on the same selection. It lives until this
     * activity's onDestroy clears it.
     */
    public static List<FolderEntity> selectedFiles = new ArrayList<FolderEntity>();
    /**
     * Set from the "GroupId" extra in initData and reset to 0 in onDestroy. The static nested
     * listeners read it directly.
     */
    public static int groupId = 0;

    ViewPager viewPager;
    TextView documentTab, picTab, videoTab, otherTab;
    private LinearLayout uploadLayout;
    private TextView selectedFileText;
    private Button uploadButton;

    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    private GroupFileDocumentFragment documentFragment;
    private GroupFilePicFragment picFragment;
    private GroupFileVideoFragment videoFragment;
    private GroupFileOtherFragment otherFragment;

    ConfirmDialog2 dialog;

    private FinishReceiver finishReceiver;
    /**
     * The page to open first; it defaults to 0 (documents) when the extra is missing.
     */
    private int pageIndex;

    private View.OnClickListener clickListener = new SelectClickListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_groupfile_select_file);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initData. The null check covers a destroy that happens
        // before registration.
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
        // Clearing the static state here means a later picker session starts with no group and no
        // selection.
        groupId = 0;
        selectedFiles.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSelectionBar();
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_file_list);
        documentTab = findViewById(R.id.tv_document);
        picTab = findViewById(R.id.tv_pic);
        videoTab = findViewById(R.id.tv_video);
        otherTab = findViewById(R.id.tv_other);
        selectedFileText = findViewById(R.id.tv_selected_file);
        uploadButton = findViewById(R.id.btn_upload);
        actionText = findViewById(com.dortavel.nimim.R.id.tv_action);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.imgbtn_back);
        uploadLayout = findViewById(R.id.llyt_upload);

        actionText.setText("上传列表");
        // The action text gets a label and a click handler that opens the upload list, but it
        // starts hidden.
        actionText.setVisibility(View.GONE);
        titleText.setText("本地文件");
        documentTab.setOnClickListener(clickListener);
        picTab.setOnClickListener(clickListener);
        videoTab.setOnClickListener(clickListener);
        otherTab.setOnClickListener(clickListener);
        uploadButton.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        // initData must come first: it attaches the pager adapter and reads pageIndex, both of
        // which the next lines depend on.
        initData();

        // A limit of 3 on each side keeps all four pages alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new SelectPageChangeListener(GroupFileSelectFileActivity.this));
        viewPager.setCurrentItem(pageIndex);
    }

    private void showMessage(String message) {
        dialog = new ConfirmDialog2(this, com.dortavel.common.R.style.notitle_dialog, "提示", message, "确定", "取消");
        dialog.setOnConfirmClickListener(new SelectDialogListener(GroupFileSelectFileActivity.this));
        dialog.show();
    }

    private void initData() {
        groupId = getIntent().getIntExtra("GroupId", 0);
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        documentFragment = new GroupFileDocumentFragment();
        picFragment = new GroupFilePicFragment();
        videoFragment = new GroupFileVideoFragment();
        otherFragment = new GroupFileOtherFragment();

        // The order of adds fixes the page indices 0 to 3 that the tab clicks and
        // SelectPageChangeListener rely on.
        fragments = new ArrayList<Fragment>();
        fragments.add(documentFragment);
        fragments.add(picFragment);
        fragments.add(videoFragment);
        fragments.add(otherFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter("action_finish_group_file_select_file");
        // The receiver is registered on the activity and unregistered in onDestroy.
        registerReceiver(finishReceiver, filter);
    }

    /**
     * 验证是否符合上传条件
     */
    final void uploadSelectedFiles() {
        // The user id is converted to int through its string form, so a value outside the int
        // range makes parseInt throw NumberFormatException.
        DownloadDao downloadDB = new DownloadDao(this);
        LinkedList<GroupFileDownLoadInfoEntity> downloadList = downloadDB.getDownloadList(Integer.parseInt(String.valueOf(user.getUserId())), groupId);
        if (downloadDB != null) {
            downloadDB.close();// 关闭数据库
        }
        // For each selected file in order, three checks run: is its path already some entry's
        // localFile in the upload list, does it exist on disk, and is its trimmed name under 50
        // characters. The first failure shows a toast and stops the whole upload. For example, a
        // 50-character name is refused while a 49-character one passes.
        for (int j = 0; j < selectedFiles.size(); j++) {
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).localFile.equals(selectedFiles.get(j).ImageUrl)) {
                    ToastUtil.show(GroupFileSelectFileActivity.this, "文件《" + downloadList.get(i).FileName
                            + "》 已在上传文件列表");
                    return;
                }
            }
            if (!FileUtils.exists(selectedFiles.get(j).ImageUrl)) {
                ToastUtil.show(GroupFileSelectFileActivity.this, "文件《" + selectedFiles.get(j).FolderName
                        + "》 不存在");
                return;
            }
            if (selectedFiles.get(j).FolderName.trim().length() >= 50) {
                ToastUtil.show(GroupFileSelectFileActivity.this, "文件名不能超过50个字");
                return;
            }
        }

        // The count is checked only after every file has passed. Five files go through, six are
        // refused.
        if (selectedFiles.size() > 5) {
            ToastUtil.show(GroupFileSelectFileActivity.this, "每次只能选择5个文件");
        } else {
            // Type 0 stops the upload and types 2, 3 and 4 ask for confirmation; any other value
            // uploads immediately and closes the picker.
            int type = NetworkUtil.getNetworkType(this);
            if (type == 0) {
                ToastUtil.show(GroupFileSelectFileActivity.this, "没有网络");
            } else if (type == 2 || type == 3 || type == 4) {
                showMessage("当前使用移动网络，确定要上传？");
            } else {
                ActivityNavigator.startUpload(GroupFileSelectFileActivity.this, groupId);
                finish();
            }
        }
    }

    /**
     * Recomputes the count and total bytes of the shared selection. For example, files of 100 and
     * 300 bytes show as 2 files totalling 400 bytes, formatted by formatFileSize.
     */
    private void updateSelectionBar() {
        if (selectedFiles.size() > 0) {
            long size = 0;
            for (int i = 0; i < selectedFiles.size(); i++) {
                size = size + selectedFiles.get(i).size;
            }
            uploadLayout.setVisibility(View.VISIBLE);
            selectedFileText.setText("已选" + selectedFiles.size() + "个文件(" + StringUtils.formatFileSize(size) + ")");
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This is an inner class rather than static so that it can finish the enclosing activity. It
     * compares the action again even though the filter already limits it to that action.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_finish_group_file_select_file")) {
                GroupFileSelectFileActivity.this.finish();
            }
        }

    }

    /** The four tabs turn the pager; upload checks the selection; back closes the picker. */
    static class SelectClickListener implements View.OnClickListener {
        private final GroupFileSelectFileActivity activity;

        SelectClickListener(GroupFileSelectFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_document:
                    activity.viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_pic:
                    activity.viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_video:
                    activity.viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_other:
                    activity.viewPager.setCurrentItem(3);
                    break;
                case R.id.btn_upload:
                    activity.uploadSelectedFiles();
                    break;
                case com.dortavel.nimim.R.id.tv_action:
                    // Opens the upload list for the current group without any of the selection
                    // checks.
                    ActivityNavigator.startUpload(activity, groupId);
                    break;
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
            }
        }
    }

    /** Marks the tab of the page shown (0 documents, 1 pictures, 2 videos, 3 other). */
    static class SelectPageChangeListener implements ViewPager.OnPageChangeListener {
        private final GroupFileSelectFileActivity activity;

        SelectPageChangeListener(GroupFileSelectFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one tab is marked selected, matching the page order built in initData.
            activity.documentTab.setSelected(position == 0);
            activity.picTab.setSelected(position == 1);
            activity.videoTab.setSelected(position == 2);
            activity.otherTab.setSelected(position == 3);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Confirming the mobile-network prompt uploads the selection and closes the picker. */
    static class SelectDialogListener implements ConfirmDialog2.OnConfirmClickListener {
        private final GroupFileSelectFileActivity activity;

        SelectDialogListener(GroupFileSelectFileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // Starts the upload directly. The per-file checks already ran in uploadSelectedFiles
            // before this prompt was shown.
            ActivityNavigator.startUpload(activity, groupId);
            activity.finish();
        }
    }
}
