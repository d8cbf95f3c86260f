/*
 * Shows a paged, searchable list of a group's shared files from GroupFileApi, and lets the user
 * view, download or delete an entry, or pick local files to queue for upload. Search typing,
 * pull-to-refresh, load-more and DownloadSuccessEvent all lead to getDownloadFileList. That method
 * reads the shared PageIndex, FileId, GroupId and UserId fields, then either replaces or extends
 * mData before handing it to the adapter. Typing is debounced through mHandler, so one request
 * goes out a second after the last keystroke. Download and upload records are ArticleRecord rows
 * kept through GroupFileService, and upload picks come back through onActivityResult under request
 * code 1001.
 */
package com.dortavel.dongdongbroker.groupfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupFileApi;
import com.dortavel.base.BaseAppCompatFragmentActivity;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileSizeUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.event.groupfile.DownloadSuccessEvent;
import com.dortavel.entity.groupfile.DownLoadInfoEntity;
import com.dortavel.entity.groupfile.DownLoadInfoResponse;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.Navigator;
import com.dortavel.library.ui.SelectFileActivity;
import com.dortavel.module.groupfile.GroupFileDownloadListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.download.DateUtil;
import com.dortavel.util.download.DownloadPaths;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 群文件 已上传文件列表，可下载和搜索
 */
public class GroupFileDownloadListActivity extends BaseAppCompatFragmentActivity {
    /**
     * Log tag passed to LogUtils when onDestroy stops the download service.
     */
    private final String TAG = "GroupFileDownloadListActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.rcly_download)
    XRecyclerView rclyDownload;
    @BindView(R.id.imgv_upload_or_download_list)
    ImageView imgvUploadOrDownloadList;
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.llyt_input)
    LinearLayout llytInput;
    @BindView(R.id.imgv_upload)
    ImageView imgvUpload;
    /**
     * Assigned in initData. onDestroy and the search and cancel clicks dereference it, so initData
     * must run first, which onCreate guarantees.
     */
    protected InputMethodManager imm;

    /**
     * Tab indexes passed to startUploadAndDownload. TAB_TYPE_DOWNLOAD is also the record type that
     * isExistDownloadList queries in GroupFileService.
     */
    public static final int TAB_TYPE_UPLOAD = 0;
    public static final int TAB_TYPE_DOWNLOAD = 1;
    /**
     * Static, so one value is shared by every instance of this activity. initData sets it from the
     * intent and onDestroy sets it back to 0.
     */
    public static int GroupId;
    private int UserId;
    /**
     * What codes for mHandler. The DIALOG code reloads with the loading dialog, the NOTDIALOG code
     * without it, and both restart at page 0.
     */
    private final int GETFILELIST_DIALOG = 5;
    private final int GETFILELIST_NOTDIALOG = 6;
    PopupWindow popupWindow;
    private final String[] selFileTxt = new String[]{"本地文件", "相册", "视频", "取消"};
    /**
     * Zero-based page sent to the server. Page 0 replaces mData and any higher page appends to it.
     */
    int PageIndex = 0;
    /**
     * Taken from the intent and sent with every list request. Pull-to-refresh resets it to 0,
     * while search and load-more keep it.
     */
    int FileId = 0;
    /**
     * Backing list shared with the adapter. It is rebuilt on page 0, appended on later pages and
     * trimmed by deleteGroupFile.
     */
    List<DownLoadInfoEntity> mData = new ArrayList<>();
    GroupFileDownloadListAdapter mAdapter;
    SelectDialog opFileDialog;
    CommonDialog downloadDialog, deleteFileDialog;
    private SelectDialog selectDialog;

    /**
     * Runs the delayed list reloads posted by the search box and the cancel button. Each reload
     * restarts at page 0, because a changed keyword makes earlier pages meaningless.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETFILELIST_DIALOG:
                    PageIndex = 0;
                    getDownloadFileList(true);
                    break;
                case GETFILELIST_NOTDIALOG:
                    PageIndex = 0;
                    getDownloadFileList(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour value 0 is fully transparent, so the window gets a transparent background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_file_download);
        ButterKnife.bind(this);
        // Registration lets refreshDownloadList receive DownloadSuccessEvent. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GroupId = 0;
        // Dropping pending messages stops a debounced search from calling getDownloadFileList
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        imm.hideSoftInputFromWindow(tvCancel.getWindowToken(), 0);
        // The download service is stopped only when its manager exists and reports no running
        // task, so downloads in progress keep going after this screen closes.
        if (GroupFileDownloadService.getDownloadManager() != null && !GroupFileDownloadService.getDownloadManager().hasRunningTask()) {
            ActivityNavigator.stopGroupFileDownloadService(this);
            LogUtils.logError(TAG, "停止下载");
        }
    }

    /**
     * Delivered on the main thread. Reloading page 0 recomputes each entry's isDownload flag from
     * disk once a download finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownloadList(DownloadSuccessEvent evt) {
        PageIndex = 0;
        getDownloadFileList(false);
    }

    /**
     * Reads the extras (a missing one defaults to 0), wires the recycler to mAdapter over mData,
     * starts the first load with a dialog, and installs the search, paging and item listeners.
     */
    private void initData() {
        tvTitle.setText("群文件");
        if (getIntent() != null) {
            GroupId = getIntent().getIntExtra("GroupId", 0);
            FileId = getIntent().getIntExtra("FileId", 0);
            UserId = getIntent().getIntExtra("UserId", 0);
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyDownload.setLayoutManager(linearLayoutManager);
        mAdapter = new GroupFileDownloadListAdapter(this, mData);
        rclyDownload.setAdapter(mAdapter);
        getDownloadFileList(true);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box only cancels a pending search and sends no request. The
                // unfiltered list comes back through the cancel button's delayed reload.
                if (s.toString().length() == 0) {
                    if (mHandler.hasMessages(GETFILELIST_DIALOG)) {
                        mHandler.removeMessages(GETFILELIST_DIALOG);
                    }
                    return;
                }
                // Debounce: each change drops the earlier pending message and schedules a new one
                // 1000 ms out. For example, three characters typed 300 ms apart produce a single
                // request 1000 ms after the third.
                if (mHandler.hasMessages(GETFILELIST_DIALOG)) {
                    mHandler.removeMessages(GETFILELIST_DIALOG);
                }
                mHandler.sendEmptyMessageDelayed(GETFILELIST_DIALOG, 1000);
            }
        });
        rclyDownload.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh also clears FileId, so the intent's FileId is no longer sent after the
                // first pull-to-refresh.
                PageIndex = 0;
                FileId = 0;
                getDownloadFileList(false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. getDownloadFileList steps it back on an
                // error or a non-200 status, so the next load-more asks for the same page again.
                PageIndex++;
                getDownloadFileList(false);
            }
        });

        // A tap opens the action dialog for that entry. A null entry is ignored.
        mAdapter.setOnItemClickListener(new GroupFileDownloadListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DownLoadInfoEntity downLoadInfo) {
                if (downLoadInfo != null) {
                    oPFileDialog(downLoadInfo);
                }
            }
        });
    }

    /**
     * Ends both XRecyclerView spinners after any response. It returns quietly when the view field
     * is null.
     */
    final void resetState() {
        if (rclyDownload == null) {
            return;
        }
        rclyDownload.refreshComplete();//取消刷新状态
        rclyDownload.loadMoreComplete();//取消加载更多状态
    }

    /**
     * 下载文件获取数据
     */
    public void getDownloadFileList(boolean isDialog) {
        if (isDialog) {
            createLoadingDialog(this, "加载中");
        }
        // The keyword is trimmed, so a search of only spaces sends an empty Keyword. FileType is
        // always 0 here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupId", GroupId);
        params.put("Keyword", etText.getText().toString().trim());
        params.put("PageIndex", PageIndex);
        params.put("FileType", 0);
        params.put("FileId", FileId);
        params.put("UserId", UserId);
        GroupFileApi.getFileList(params, new StringObserver() {
            @Override
            public void onNext(String response) {
                // Responses that arrive after the activity becomes invalid are dropped before any
                // view is touched.
                if (LifecycleUtils.isActivityInvalid(GroupFileDownloadListActivity.this)) return;
                cancleLoadingDialog();
                JsonResponse<DownLoadInfoResponse, Object> responseBean =
                        new Gson().fromJson(response,
                                new TypeToken<JsonResponse<DownLoadInfoResponse, Object>>() {
                                }.getType());
                // Only status 200 touches the list. Any other code steps a load-more page back
                // and ends the refresh and load-more states.
                if (responseBean.StatsCode == 200) {
                    // A missing Data or List ends the spinners and leaves mData and the visible
                    // list unchanged.
                    if (responseBean.Data == null) {
                        resetState();
                        return;
                    }
                    if (responseBean.Data.List == null) {
                        resetState();
                        return;
                    }
                    // An empty first page shows the LoadingView in state 6 and hides the list. An
                    // empty later page falls through, appends nothing, and turns load-more off
                    // because 0 is below PageSize.
                    if (responseBean.Data.List.size() == 0 && PageIndex == 0) {
                        lvLoadView.setVisibility(View.VISIBLE);
                        lvLoadView.setState(6);
                        rclyDownload.setVisibility(View.GONE);
                        resetState();
                        return;
                    } else {
                        lvLoadView.setVisibility(View.GONE);
                        rclyDownload.setVisibility(View.VISIBLE);
                    }
                    List<DownLoadInfoEntity> list = responseBean.Data.List;
                    // Each entry is flagged as downloaded when a file exists at
                    // DownloadPaths.getFilePath(FileId, FileName). oPFileDialog uses this flag to
                    // offer view instead of download.
                    for (int i = 0; i < list.size(); i++) {
                        if (FileUtils.exists2(DownloadPaths.getFilePath(list.get(i).FileId, list.get(i).FileName))) {
                            list.get(i).isDownload = true;
                        }
                    }
                    if (PageIndex == 0) {
                        mData.clear();
                        mData.addAll(list);
                    } else {
                        mData.addAll(list);
                    }
                    // A short page marks the end. With PageSize 20, a page of 13 items disables
                    // load-more, while exactly 20 keeps it on until a later short or empty page
                    // arrives.
                    if (responseBean.Data.List.size() < responseBean.Data.PageSize) {
                        rclyDownload.setLoadingMoreEnabled(false);//不能加载更多
                    } else {
                        rclyDownload.setLoadingMoreEnabled(true);//能加载更多
                    }

                    mAdapter.setFileList(mData);
                } else if (PageIndex > 0) {
                    PageIndex--;
                }
                resetState();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupFileDownloadListActivity.this)) return;
                cancleLoadingDialog();
                // Steps back a failed load-more page so that the next attempt retries it.
                if (PageIndex > 0) {
                    PageIndex--;
                }
                resetState();
            }
        });
    }

    /**
     * ButterKnife routes taps on all five bound views here.
     */
    @OnClick({R.id.iv_back, R.id.llyt_search, R.id.tv_cancel, R.id.imgv_upload_or_download_list, R.id.imgv_upload})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Swaps the search bar for the input row and focuses it. The setText("") call also
            // passes through afterTextChanged, whose empty-text branch only cancels a pending
            // search.
            case R.id.llyt_search:
                llytSearch.setVisibility(View.GONE);
                llytInput.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                etText.setFocusable(true);
                etText.setFocusableInTouchMode(true);
                etText.requestFocus();
                etText.setText("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Restores the search bar and clears the keyword, which cancels any pending DIALOG
            // reload. A NOTDIALOG reload then fetches the unfiltered first page 1000 ms later
            // without the loading dialog.
            case R.id.tv_cancel:
                llytSearch.setVisibility(View.VISIBLE);
                llytInput.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                etText.setText("");
                etText.clearFocus();
                mHandler.sendEmptyMessageDelayed(GETFILELIST_NOTDIALOG, 1000);
                imm.hideSoftInputFromWindow(tvCancel.getWindowToken(), 0);
                break;
            case R.id.imgv_upload_or_download_list://上传下载列表
                ActivityNavigator.startUploadAndDownload(this, "", TAB_TYPE_UPLOAD);
                break;
            case R.id.imgv_upload://上传
                showSelectFileWindow(imgvUpload);
                break;
        }
    }

    /**
     * Inflates the upload source popup and shows it at the top right of the window. The x offset
     * is 15 px and the y offset is the anchor's height plus 30 dp.
     */
    protected void showSelectFileWindow(View parent) {

        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_group_file_download_pop, null);
        // 设置按钮的点击事件

        LinearLayout llytPicture, llytVideo, llytLoacl;
        llytPicture = (LinearLayout) contentView.findViewById(R.id.llyt_picture);
        llytVideo = (LinearLayout) contentView.findViewById(R.id.llyt_video);
        llytLoacl = (LinearLayout) contentView.findViewById(R.id.llyt_loacl_file);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable, outside-touchable popup with a background set is dismissed by a tap outside
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 15, parent.getHeight() + DensityUtil.dip2px(this, 30.0F));

        // Each row starts the file selector with GroupId, a row-specific type (1 for the picture
        // row, 2 for video, 3 for local files) and request code 1001, which onActivityResult
        // matches. The row then dismisses the popup.
        llytPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSelectFileActivity(GroupFileDownloadListActivity.this, GroupId, 1, 1001);
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        llytVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSelectFileActivity(GroupFileDownloadListActivity.this, GroupId, 2, 1001);
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        llytLoacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSelectFileActivity(GroupFileDownloadListActivity.this, GroupId, 3, 1001);
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Returns without a dialog when no broker is logged in. Otherwise the labels depend on
     * isDownload and DeletePermissions: position 0 is always view or download, position 1 is
     * delete when permitted, and the last position is cancel.
     */
    final void oPFileDialog(final DownLoadInfoEntity downLoadInfoEntity) {
        User user = BrokerHelper.getBrokerInfo(this);
        if (user == null) {
            return;
        }
        String[] names;
        if (downLoadInfoEntity.isDownload) {
            if (downLoadInfoEntity.DeletePermissions) {
                names = new String[]{"查看", "删除", "取消"};
            } else {
                names = new String[]{"查看", "取消"};
            }
        } else {
            if (downLoadInfoEntity.DeletePermissions) {
                names = new String[]{"下载", "删除", "取消"};
            } else {
                names = new String[]{"下载", "取消"};
            }
        }
        opFileDialog = new SelectDialog(this, names, R.style.notitle_dialog);
        opFileDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                // For example, a downloaded entry with delete permission shows three options.
                // Position 0 opens the local file, 1 asks to delete, and 2 matches no case and
                // only dismisses.
                if (downLoadInfoEntity.isDownload) {
                    if (downLoadInfoEntity.DeletePermissions) {
                        switch (position) {
                            case 0://查看
                                FileUtils.openFile(GroupFileDownloadListActivity.this, DownloadPaths.getFilePath(downLoadInfoEntity.FileId, downLoadInfoEntity.FileName));
                                break;
                            case 1://删除
                                showDeleteFileDialog(downLoadInfoEntity.FileId);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0://查看
                                FileUtils.openFile(GroupFileDownloadListActivity.this, DownloadPaths.getFilePath(downLoadInfoEntity.FileId, downLoadInfoEntity.FileName));
                                break;
                        }
                    }
                } else {
                    if (downLoadInfoEntity.DeletePermissions) {
                        switch (position) {
                            case 0://下载
                                // A file already among the local download records opens the
                                // download tab instead of being queued again.
                                if (isExistDownloadList(downLoadInfoEntity)) {
                                    ActivityNavigator.startUploadAndDownload(GroupFileDownloadListActivity.this, "", TAB_TYPE_DOWNLOAD);
                                } else {
                                    downloadFile(downLoadInfoEntity);
                                }
                                break;
                            case 1:
                                showDeleteFileDialog(downLoadInfoEntity.FileId);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0://下载
                                if (isExistDownloadList(downLoadInfoEntity)) {
                                    ActivityNavigator.startUploadAndDownload(GroupFileDownloadListActivity.this, "", TAB_TYPE_DOWNLOAD);
                                } else {
                                    downloadFile(downLoadInfoEntity);
                                }
                                break;
                        }
                    }
                }
                // Every selection, cancel included, ends by closing the dialog.
                if (opFileDialog != null && opFileDialog.isShowing()) {
                    opFileDialog.dismiss();
                }
            }
        });
        opFileDialog.show();
    }

    /**
     * 下载文件
     */
    final void downloadFile(DownLoadInfoEntity downLoadInfoEntity) {
        // The file needs FileSize plus 20 * 1024 * 1024 = 20,971,520 available. For example, a
        // FileSize of 1,000,000 needs at least 21,971,520 reported by getAvailableStorage.
        if ((downLoadInfoEntity.FileSize + (20 * 1024 * 1024)) > FileSizeUtils.getAvailableStorage()) {
            ActivityNavigator.showToast(this, "手机sd卡剩余空间不足,无法下载");
            return;
        }
        // No network shows a toast and stops. 2G, 3G and 4G ask for confirmation first. Any other
        // type opens the download tab at once, passing the record as a JSON string.
        int netType = NetworkUtil.getNetworkType(this);
        switch (netType) {
            case NetworkUtil.NETWORK_NONE://无网络
                ActivityNavigator.showToast(this, "没有网络");
                return;
            case NetworkUtil.NETWORK_2G:
            case NetworkUtil.NETWORK_3G:
            case NetworkUtil.NETWORK_4G://移动网络
                showMakeSureDialog("当前使用移动网络，确定要下载？", downLoadInfoEntity);
                break;
            default:
                ActivityNavigator.startUploadAndDownload(this, new Gson().toJson(changeToDownloadEntity(downLoadInfoEntity)), TAB_TYPE_DOWNLOAD);
                break;
        }
    }

    /**
     * Only the confirm button starts the download, with the same JSON record that downloadFile
     * sends directly. Cancel just closes the dialog.
     */
    private void showMakeSureDialog(String content, final DownLoadInfoEntity downLoadInfoEntity) {
        downloadDialog = new CommonDialog(this).setContent(content);
        downloadDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                ActivityNavigator.startUploadAndDownload(GroupFileDownloadListActivity.this, new Gson().toJson(changeToDownloadEntity(downLoadInfoEntity)), TAB_TYPE_DOWNLOAD);
            }

            @Override
            public void clickCancel() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }
        });
        downloadDialog.show();
    }

    /**
     * 判断下载列表里是否存在
     */
    final boolean isExistDownloadList(DownLoadInfoEntity downLoadInfoEntity) {
        User user = BrokerHelper.getBrokerInfo(this);
        if (user == null) {
            return false;
        }
        GroupFileService databaseService = new GroupFileService();
        List<ArticleRecord> articleRecordList = databaseService.findByTypeUserAndGroup(TAB_TYPE_DOWNLOAD, user.getUserId(), GroupId);
        if (articleRecordList != null) {
            for (ArticleRecord item : articleRecordList) {
                if (item.getRank() == downLoadInfoEntity.FileId) return true;
            }
        }
        return false;
    }

    /**
     * 将文件信息转换为下载记录
     */
    final ArticleRecord changeToDownloadEntity(DownLoadInfoEntity downLoadInfoEntity) {
        // Maps server fields onto generic record columns: rank holds FileId, lastVisit the size,
        // summary the name, level the group, title the URL, cover the formatted upload time and
        // link the uploader's name. Score is fixed at 1.
        ArticleRecord dServer = new ArticleRecord();
        dServer.setRank(downLoadInfoEntity.FileId);
        dServer.setViewCount(0L);
        dServer.setLastVisit((long) downLoadInfoEntity.FileSize);
        dServer.setSummary(downLoadInfoEntity.FileName);
        dServer.setLevel(GroupId);//群组id
        dServer.setScore(1);
        dServer.setCover(DateUtil.formatDate(downLoadInfoEntity.UploadTime));//上传时间
        dServer.setTitle(downLoadInfoEntity.DownloadUrl);
        // Status holds the broker's user id, or 0 when no broker is logged in.
        dServer.setStatus(BrokerHelper.getBrokerInfo(this) == null ? 0 : BrokerHelper.getBrokerInfo(this).getUserId());
        dServer.setLink(downLoadInfoEntity.UserName);
        return dServer;
    }

    /**
     * 删除文件提示框
     *
     * @param fileId
     */
    final void showDeleteFileDialog(final int fileId) {
        // Only the confirm button sends the delete request.
        deleteFileDialog = new CommonDialog(this).setContent("确定要删除该文件吗？");
        deleteFileDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (deleteFileDialog != null) {
                    deleteFileDialog.dismiss();
                }
                deleteGroupFile(fileId);
            }

            @Override
            public void clickCancel() {
                if (deleteFileDialog != null) {
                    deleteFileDialog.dismiss();
                }
            }
        });
        deleteFileDialog.show();
    }

    /**
     * 删除群文件
     */
    final void deleteGroupFile(final int fileId) {
        // Only FileId is sent. On status 200 the server's Message is shown and the matching entry
        // is removed from mData. Any other status changes nothing, and a network error shows a
        // failure toast.
        HashMap<String, Object> params = new HashMap<>();
        params.put("FileId", fileId);
        GroupFileApi.deleteFile(params, new StringObserver() {
            @Override
            public void onNext(String response) {
                if (LifecycleUtils.isActivityInvalid(GroupFileDownloadListActivity.this)) return;
                JsonResponse<Object, Object> responseBean =
                        new Gson().fromJson(response,
                                new TypeToken<JsonResponse<Object, Object>>() {
                                }.getType());
                if (responseBean.StatsCode == 200) {
                    ActivityNavigator.showToast(GroupFileDownloadListActivity.this, responseBean.Message);
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).FileId == fileId) {
                            mData.remove(i);
                            mAdapter.setFileList(mData);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupFileDownloadListActivity.this)) return;
                ActivityNavigator.showToast(GroupFileDownloadListActivity.this, "删除失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only selector results for request code 1001 that ended with RESULT_OK are handled.
        // Without a logged-in broker nothing is queued.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            User user = BrokerHelper.getBrokerInfo(this);
            if (user == null) {
                return;
            }
            List<SelFileFolderEntity> selectdList = (List<SelFileFolderEntity>) data.getSerializableExtra("result");
            // Records of type 2 for this user and group form the upload queue that the new picks
            // are checked against.
            GroupFileService service = new GroupFileService();

            //上传队列
            List<ArticleRecord> uploadFileList = service.findByTypeUserAndGroup(2, user.getUserId(), GroupId);

            //新添加上传
            List<ArticleRecord> saveList = new ArrayList<>();

            if (selectdList != null && selectdList.size() > 0) {
                //存入本地上传列表
                for (int i = 0; i < selectdList.size(); i++) {
                    // Each pick becomes a record with the local path in title, the name in
                    // summary, the size in lastVisit, the group in level and the user id in
                    // status. Priority is 2, score -1 and rank 0.
                    ArticleRecord record = new ArticleRecord();
                    record.setStatus(user.getUserId()); //用户数据分离字段user Id
                    record.setType(0);
                    record.setCreateTime(0L);
                    record.setUpdateTime(0L);
                    record.setLastVisit(selectdList.get(i).size);
                    record.setViewCount(0L);
                    record.setTitle(selectdList.get(i).ImageUrl);
                    record.setPriority(2);
                    record.setScore(-1);
                    record.setRank(0);
                    record.setSummary(selectdList.get(i).FolderName);
                    record.setLevel(GroupId);
                    saveList.add(record);
                }

                //数据筛选
                for (int j = saveList.size() - 1; j >= 0; j--) {
                    boolean inQueue = false;
                    if (uploadFileList != null) {
                        // The inner loop stops at the first queued record with the same path. That
                        // pick is removed and skips the remaining checks.
                        for (int i = 0; i < uploadFileList.size() && !inQueue; i++) {

                            //如果增加的已经在上传队列中则移除
                            if (uploadFileList.get(i).getTitle().equals(saveList.get(j).getTitle())) {
                                ActivityNavigator.showToast(this, "文件《" + uploadFileList.get(i).getSummary() + "》 已在上传文件列表");
                                saveList.remove(j);
                                inQueue = true;
                            }
                        }
                    }
                    // A pick that is not already queued must also exist on disk and have a trimmed
                    // name shorter than 50 characters. For example, a 49-character name passes and
                    // a 50-character name is dropped.
                    if (inQueue) {
                        continue;
                    }
                    //如果增加的已经不存在则移除
                    if (!FileUtils.exists2(saveList.get(j).getTitle())) {
                        ActivityNavigator.showToast(this, "文件《" + SelectFileActivity.selectedFiles.get(j).FolderName + "》 不存在");
                        saveList.remove(j);
                    }

                    //如果文件名大于50
                    else if (saveList.get(j).getSummary().trim().length() >= 50) {
                        ActivityNavigator.showToast(this, "文件名不能超过50个字");
                        saveList.remove(j);
                    }
                }

                // When every pick is filtered out, nothing is saved and the upload screen is not
                // opened.
                if (saveList.size() == 0) {
                    return;
                }

                //清除本地上传表
                if (uploadFileList != null) {
                    // Old queue rows with score 1 are set to 2 on the in-memory list. The whole
                    // old queue is then passed to deleteAll and the filtered picks are saved.
                    for (int i = 0; i < uploadFileList.size(); i++) {
                        if (uploadFileList.get(i).getScore() == 1) {
                            uploadFileList.get(i).setScore(2);
                        }
                    }
                }
                service.deleteAll(uploadFileList);

                service.saveAll(saveList);// 将选取的文件存入本地上传列表

                //检查服务在后台运行
                if (!ActivityUtils.isServiceRunning(this, "com.dortavel.service.groupfile.GroupFileUploadService")) {
                    // When the upload service is not running it is started for this user and
                    // group. Otherwise the same zero and empty values reach it through the
                    // setDataToService broadcast. The upload tab opens either way.
                    ActivityNavigator.startGroupFileUpload(this, user.getUserId(),
                            GroupId, 0, "", "", 0);
                } else {
                    setDataToService(user.getUserId(), 0, "", "", 0);
                }
                ActivityNavigator.startUploadAndDownload(this, "", TAB_TYPE_UPLOAD);
            }
        }
    }

    /**
     * Broadcasts action_setdata_upload. The extra keys differ from the parameter names: type goes
     * out as "fileId", url as "fileName", title as "localFile" and operator as "state", together
     * with userId and the static GroupId.
     */
    private void setDataToService(int uId, int type, String url, String title, int operator) {
        Intent intent = new Intent("action_setdata_upload");
        intent.putExtra("userId", uId);
        intent.putExtra("groupId", GroupId);
        intent.putExtra("fileId", type);
        intent.putExtra("fileName", url);
        intent.putExtra("localFile", title);
        intent.putExtra("state", operator);
        sendBroadcast(intent);
    }
}
