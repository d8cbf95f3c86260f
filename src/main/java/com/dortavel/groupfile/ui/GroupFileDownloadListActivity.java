/*
 * Shows the files shared in one group as a paged, searchable list, and lets the user view,
 * download, delete or upload files from it. The list is fetched through loadData, which uses the
 * shared pageIndex, fileId, groupId and search-box text and fills downloadList for the adapter.
 * Refresh, load-more, debounced search, cancelling a search and a RefreshDownloadListEvent all
 * reset or move pageIndex and then call loadData. Tapping a row opens a menu whose options depend
 * on whether the file is already on disk and on its delete permission. Chosen files for upload
 * come back through onActivityResult, are filtered and stored as tasks, and are then handed to the
 * upload service.
 */
package com.dortavel.groupfile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseAppCompatFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.file.ReadableSizeFormatter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dao.db.helper.UploadFileDao;
import com.dortavel.dao.db.model.DaoSession;
import com.dortavel.dao.db.model.DownloadTask;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.groupfile.event.RefreshDownloadListEvent;
import com.dortavel.groupfile.adapter.GroupFileDownloadListAdapter;
import com.dortavel.groupfile.util.DownloadPathUtil;
import com.dortavel.groupfile.util.GroupFileTimeUtil;
import com.dortavel.groupfile.entity.DownLoadInfoEntity;
import com.dortavel.groupfile.entity.DownLoadInfoResponse;
import com.dortavel.groupfile.service.GroupFileDownloadService;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.helper.FileSelector;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群文件下载列表页面
 */
public class GroupFileDownloadListActivity extends BaseAppCompatFragmentActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcly_download)
    XRecyclerView rclyDownload;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.imgv_upload_or_download_list)
    ImageView imgvUploadOrDownloadList;
    @BindView(R.id.imgv_upload)
    ImageView imgvUpload;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.llyt_input)
    LinearLayout llytInput;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Rebuilt on each showUploadPopup call and kept here so the row click listeners can dismiss
     * the current popup.
     */
    private PopupWindow popupWindow;
    private final String TAG = "GroupFileDownloadListActivity";
    /**
     * The two Handler message codes: searchMessage reloads the list with the loading dialog, and
     * cancelSearchMessage reloads it without the dialog; both start again from page 0.
     */
    private final int searchMessage = 5;
    private final int cancelSearchMessage = 6;
    private final String[] menuItems = new String[]{"本地文件", "相册", "视频", "取消"};
    private CommonDialog deleteDialog;
    private CommonDialog downloadDialog;
    private GroupFileDownloadListAdapter adapter;
    /**
     * Zero-based page requested by loadData; onLoadMore raises it before the request and the
     * failure paths lower it again.
     */
    private int pageIndex = 0;//分页索引
    /**
     * Starts as the "FileId" intent extra and is sent with every list request until a
     * pull-to-refresh sets it to 0; search and event reloads keep it.
     */
    private int fileId = 0;
    private List<DownLoadInfoEntity> downloadList = new ArrayList<>();
    /**
     * Static, so the value lives on the class rather than on one instance; initView sets it from
     * the intent and onDestroy puts it back to 0.
     */
    public static int groupId;
    protected InputMethodManager inputMethodManager;
    private int userId;
    private SelectDialog listDialog;

    /**
     * Handler on the main thread that runs the delayed search; reloading from here keeps list
     * updates off the text watcher callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case searchMessage:
                    pageIndex = 0;
                    loadData(true);
                    break;
                case cancelSearchMessage:
                    pageIndex = 0;
                    loadData(false);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves all drawing to the inflated layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_group_file_download);
        ButterKnife.bind(this);
        // Registered before initView so that a RefreshDownloadListEvent posted during the first
        // load is already delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        groupId = 0;
        // Dropping every pending message stops a delayed search or cancel reload from calling
        // loadData after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        inputMethodManager.hideSoftInputFromWindow(tvCancel.getWindowToken(), 0);
        // stopTransfer is called only when a download manager exists and reports that it is not
        // downloading; with no manager, nothing is stopped.
        if (GroupFileDownloadService.getDownloadManager() != null && !GroupFileDownloadService.getDownloadManager().isDownloading()) {
            ToastUtil.stopTransfer(this);
            Logger.log(TAG, "停止下载");
        }
    }

    /**
     * Delivered on the main thread, so it can touch the views directly; it reloads page 0 without
     * the loading dialog and keeps the current keyword and fileId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownloadList(RefreshDownloadListEvent event) {
        pageIndex = 0;
        loadData(false);
    }

    private void initView() {
        tvTitle.setText("群文件");
        if (getIntent() != null) {
            // Each extra falls back to 0 when missing; these three values become the GroupId,
            // FileId and UserId request parameters.
            groupId = getIntent().getIntExtra("GroupId", 0);
            fileId = getIntent().getIntExtra("FileId", 0);
            userId = getIntent().getIntExtra("UserId", 0);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclyDownload.setLayoutManager(layoutManager);
        // The adapter is built around the same downloadList that loadData clears and fills, so
        // that list is the one source of rows.
        adapter = new GroupFileDownloadListAdapter(this, downloadList);
        rclyDownload.setAdapter(adapter);
        // First load shows the loading dialog; the search box is still empty here, so the keyword
        // sent is empty.
        loadData(true);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text only cancels a pending search and does not reload, so the list
                // keeps the last search result until a reload happens elsewhere, such as the
                // cancel button.
                if (s.toString().length() == 0) {
                    if (handler.hasMessages(searchMessage))
                        handler.removeMessages(searchMessage);
                } else {
                    // Debounce: each edit drops the pending search and schedules a new one 1000 ms
                    // later, so typing "abc" quickly sends one request for "abc" rather than
                    // three.
                    if (handler.hasMessages(searchMessage))
                        handler.removeMessages(searchMessage);
                    handler.sendEmptyMessageDelayed(searchMessage, 1000);
                }
            }
        });
        rclyDownload.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh also clears fileId, so from then on the request is no longer
                // narrowed by the FileId the activity was opened with.
                pageIndex = 0;
                fileId = 0;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; loadData lowers it again on a
                // failed or non-200 reply, so the next load-more asks for the same page again.
                pageIndex++;
                loadData(false);
            }

        });
        // Null rows are ignored; any other tap opens the menu built by showFileMenu.
        adapter.setItemClickListener(new GroupFileDownloadListAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(DownLoadInfoEntity entity) {
                if (entity != null) {
                    showFileMenu(entity);
                }
            }
        });
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        // Both calls end whichever gesture is running, since the caller does not track whether the
        // request came from refresh or load-more.
        if (rclyDownload != null) {
            rclyDownload.refreshComplete();
            rclyDownload.loadMoreComplete();
        }
    }

    /**
     * 加载下载列表数据
     */
    public void loadData(final boolean isPross) {
        // isPross only chooses whether the blocking loading dialog is shown; the request is the
        // same either way.
        if (isPross)
            createLoadingDialog(this, "加载中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("Keyword", etText.getText().toString().trim());
        params.put("PageIndex", pageIndex);
        // FileType is always sent as 0, and Keyword is the trimmed search text, so spaces alone
        // count as no search.
        params.put("FileType", 0);
        params.put("FileId", fileId);
        params.put("UserId", userId);
        ApiClient.getDownloadList(params, new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            public void handleResponse(String res) {
                // Every step of the reply, including hiding the dialog and ending the refresh
                // gesture, runs only when NetworkUtils reports a connection at the time the reply
                // arrives.
                if (NetworkUtils.isNetworkAvailable(GroupFileDownloadListActivity.this)) {
                    cancleLoadingDialog();
                    // The anonymous TypeToken subclass keeps the generic arguments so Gson can
                    // build DownLoadInfoResponse as Data.
                    JsonResponse<DownLoadInfoResponse, Object> response = new Gson().fromJson(res, new TypeToken<JsonResponse<DownLoadInfoResponse, Object>>() {
                    }.getType());
                    // A 200 reply with a null Data.List changes nothing in the list and only ends
                    // the refresh gesture.
                    if (response.StatsCode == 200 && response.Data != null) {
                        if (response.Data.List != null) {
                            // An empty first page means the group or search has no files, so the
                            // list is hidden and the loading view is shown in state 6; an empty
                            // later page goes to the else branch and just appends nothing.
                            if (response.Data.List.size() == 0 && pageIndex == 0) {
                                lvLoadView.setVisibility(View.VISIBLE);
                                lvLoadView.setState(6);
                                rclyDownload.setVisibility(View.GONE);
                                stopLoading();
                                return;
                            } else {
                                lvLoadView.setVisibility(View.GONE);
                                rclyDownload.setVisibility(View.VISIBLE);
                                List<DownLoadInfoEntity> list = response.Data.List;
                                // Each row is marked as downloaded when a file exists at the local
                                // path built from its FileId and FileName; showFileMenu uses this
                                // flag to offer view instead of download.
                                for (int i = 0; i < list.size(); i++) {
                                    if (FileUtil.isFileExists(DownloadPathUtil.getFilePath(list.get(i).FileId, list.get(i).FileName))) {
                                        list.get(i).isDownload = true;
                                    }
                                }
                                // Page 0 replaces the rows, so refresh and search never leave old
                                // results behind; later pages are appended.
                                if (pageIndex == 0) {
                                    downloadList.clear();
                                    downloadList.addAll(list);
                                } else {
                                    downloadList.addAll(list);
                                }
                                // A short page ends paging: with PageSize 20 and 12 rows returned,
                                // load-more is turned off; with 20 rows it stays on.
                                if (response.Data.List.size() < response.Data.PageSize) {
                                    rclyDownload.setLoadingMoreEnabled(false);
                                } else {
                                    rclyDownload.setLoadingMoreEnabled(true);
                                }
                                // The adapter gets the same list object back, which keeps it in
                                // step with later removals in deleteFile.
                                adapter.setFileList(downloadList);
                            }
                        }
                    } else if (pageIndex > 0) {
                        // Reached when the status is not 200 or Data is null: undoes the increment
                        // from onLoadMore. On page 0 there is nothing to undo.
                        pageIndex--;
                    }
                    stopLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                cancleLoadingDialog();
                // On a network or parse error the page step is undone in the same way as for a
                // non-200 reply; here the dialog is hidden regardless of network state.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                stopLoading();
            }
        });
    }

    /**
     * One handler for the bound views, chosen by view id.
     */
    @OnClick
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Swaps the search bar for the input row, focuses the field and opens the keyboard;
            // clearing the text first goes through afterTextChanged, which only cancels a pending
            // search.
            case R.id.llyt_search:
                llytSearch.setVisibility(View.GONE);
                llytInput.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                etText.setFocusable(true);
                etText.setFocusableInTouchMode(true);
                etText.requestFocus();
                etText.setText("");
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_cancel:
                llytSearch.setVisibility(View.VISIBLE);
                llytInput.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                // Clearing the text removes any pending search through the text watcher; the
                // cancel reload is then posted 1000 ms later and reloads page 0 with an empty
                // keyword and no dialog.
                etText.setText("");
                etText.clearFocus();
                handler.sendEmptyMessageDelayed(cancelSearchMessage, 1000);
                inputMethodManager.hideSoftInputFromWindow(tvCancel.getWindowToken(), 0);
                break;
            case R.id.imgv_upload_or_download_list:
                // Opens the transfer screen with an empty payload and the mode value 0; downloads
                // use the mode value 1 in showFileMenu and downloadFile.
                ToastUtil.startTransfer(this, "", 0);
                break;
            case R.id.imgv_upload:
                showUploadPopup(imgvUpload);
                break;
        }
    }

    /**
     * 弹出PopupWindow
     */
    protected void showUploadPopup(View view) {
        // A new popup and set of click listeners is built each time, replacing the one held in
        // popupWindow.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.activity_group_file_download_pop, null);
        LinearLayout llytPicture = (LinearLayout) contentView.findViewById(R.id.llyt_picture);
        LinearLayout llytVideo = (LinearLayout) contentView.findViewById(R.id.llyt_video);
        LinearLayout llytLocal = (LinearLayout) contentView.findViewById(R.id.llyt_loacl_file);
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it;
        // without a background, older platform versions ignore outside touches.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the top-right of the window, 15 px from the right edge and lower than the
        // top by the anchor's height plus 30 dp.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 15, view.getHeight() + DensityUtils.dp2px(this, 30));
        llytPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option passes the group id, a picker type of 1, 2 or 3, and the request
                // code 1001, which is the code onActivityResult waits for.
                FileSelector.select(GroupFileDownloadListActivity.this, groupId, 1, 1001);// 相册
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        llytVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSelector.select(GroupFileDownloadListActivity.this, groupId, 2, 1001);// 视频
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        llytLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSelector.select(GroupFileDownloadListActivity.this, groupId, 3, 1001);// 本地文件
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The menu labels and the index switch below must stay in the same order: with delete
     * permission, index 1 is delete and 2 is cancel; without it, index 1 is cancel.
     */
    private void showFileMenu(final DownLoadInfoEntity entity) {
        // Without a database session no menu is shown at all, since the download path needs the
        // task table through isFileSaved.
        if (UserManager.getDaoSession(this) == null)
            return;
        String[] items = null;
        if (entity.isDownload) {// 已下载
            if (entity.DeletePermissions) {//有删除权限
                items = new String[]{"查看", "删除", "取消"};
            } else {
                items = new String[]{"查看", "取消"};
            }
        } else {
            if (entity.DeletePermissions) {
                items = new String[]{"下载", "删除", "取消"};
            } else {
                items = new String[]{"下载", "取消"};
            }
        }
        // The dialog is kept in listDialog so the selection callback can dismiss the same
        // instance.
        listDialog = new SelectDialog(GroupFileDownloadListActivity.this, items, com.dortavel.common.R.style.notitle_dialog);
        listDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int which) {
                // The same flags are checked again here to map the selected index back to the
                // matching label set built above.
                if (entity.isDownload) {// 已下载
                    if (entity.DeletePermissions) {//有删除权限
                        switch (which) {
                            case 0:// 查看
                                FileUtil.openFile(GroupFileDownloadListActivity.this, DownloadPathUtil.getFilePath(entity.FileId, entity.FileName));
                                break;
                            case 1:// 删除
                                confirmDelete(entity.FileId);
                                break;
                            case 2:// 取消
                                break;
                        }
                    } else {
                        switch (which) {
                            case 0:// 查看
                                FileUtil.openFile(GroupFileDownloadListActivity.this, DownloadPathUtil.getFilePath(entity.FileId, entity.FileName));
                                break;
                            case 1:// 取消
                                break;
                        }
                    }
                } else {
                    if (entity.DeletePermissions) {//有删除权限
                        switch (which) {
                            case 0:// 下载
                                // A file that already has a stored task is not queued twice; the
                                // transfer screen is opened instead.
                                if (isFileSaved(entity)) {
                                    ToastUtil.startTransfer(GroupFileDownloadListActivity.this, "", 1);
                                } else {
                                    downloadFile(entity);
                                }
                                break;
                            case 1:// 删除
                                confirmDelete(entity.FileId);
                                break;
                            case 2:// 取消
                                break;
                        }
                    } else {
                        switch (which) {
                            case 0:// 下载
                                if (isFileSaved(entity)) {
                                    ToastUtil.startTransfer(GroupFileDownloadListActivity.this, "", 1);
                                } else {
                                    downloadFile(entity);
                                }
                                break;
                            case 1:// 取消
                                break;
                        }
                    }
                }
                // Runs after every choice, cancel included, so the dialog always closes once an
                // item is picked.
                if(listDialog != null && listDialog.isShowing()){
                    listDialog.dismiss();
                }
            }
        });
        listDialog.show();
    }

    /**
     * 下载
     */
    private void downloadFile(DownLoadInfoEntity entity) {
        // A download is refused unless free space exceeds the file size plus a margin of 20971520
        // (20 × 1024 × 1024); a 100-unit file needs 100 + 20971520 free.
        if ((entity.FileSize + 20971520) > ReadableSizeFormatter.getAvailableSize()) {
            ToastUtil.showToast(this, "手机sd卡剩余空间不足,无法下载");
        } else {
            // The network type value 0 stops the download with a no-network toast; any value other
            // than 0, 2, 3 or 4 starts it at once without asking.
            int netWorkState = NetworkUtil.getNetworkType(this);
            if (netWorkState == 0) {
                ToastUtil.showToast(this, "没有网络");
            } else if (netWorkState == 2 || netWorkState == 3 ||
                    netWorkState == 4) {// 移动网络
                showMobileConfirm("当前使用移动网络，确定要下载？", entity);
            } else {
                ToastUtil.startTransfer(this, new Gson().toJson(toDownloadEntity(entity)), 1);
            }
        }
    }

    /**
     * 双重确认
     */
    private void showMobileConfirm(String message, final DownLoadInfoEntity entity) {
        // A new dialog is created on each call, and the field always points at the latest one for
        // the listener to dismiss.
        downloadDialog = new CommonDialog(this).setMessage(message);
        downloadDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // Confirming starts the same transfer as the direct path in downloadFile, with the
                // same JSON payload and mode value.
                ToastUtil.startTransfer(GroupFileDownloadListActivity.this, new Gson().toJson(toDownloadEntity(entity)), 1);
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
     * 是否已在下载任务中
     */
    private boolean isFileSaved(DownLoadInfoEntity entity) {
        // No session means the check cannot be made, so the file is treated as not yet queued and
        // a download may start.
        DaoSession session = UserManager.getDaoSession(this);
        if (session == null) {
            return false;
        } else {
            UploadFileDao dao = new UploadFileDao();
            // Tasks of type 1 for the current user and this group; a match is made by FileId
            // alone.
            List<DownloadTask> list = dao.queryTasks(1, session.getUserId(), groupId);
            if (list != null) {
                for (DownloadTask task : list) {
                    if (task.getFileId() == entity.FileId) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * Builds the task handed to the transfer screen: state 1, the file's server id, size, name and
     * URL, and this activity's groupId.
     */
    private DownloadTask toDownloadEntity(DownLoadInfoEntity entity) {
        DownloadTask task = new DownloadTask();
        task.setFileId(entity.FileId);
        task.setCreateTime(0);
        task.setFileSize(entity.FileSize);
        task.setFileName(entity.FileName);
        task.setGroupId(groupId);
        task.setState(1);
        // The create time comes from the file's UploadTime through GroupFileTimeUtil and replaces
        // the 0 set a few lines above.
        task.setCreateTime(GroupFileTimeUtil.parseTime(entity.UploadTime));
        task.setUrl(entity.DownloadUrl);
        // The user id is taken from the database session, or 0 when there is none.
        task.setUserId(UserManager.getDaoSession(this) == null ? 0 : UserManager.getDaoSession(this).getUserId());
        task.setUserName(entity.UserName);
        return task;
    }

    /**
     * 确定删除
     */
    private void confirmDelete(final int fileId) {
        // The file id is captured by the dialog listener, so the request only goes out after the
        // user confirms.
        deleteDialog = new CommonDialog(this)
                .setMessage("确定要删除该文件吗？");
        deleteDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // The dialog is closed before the request; a failed request then shows only a
                // toast.
                deleteFile(fileId);
            }

            @Override
            public void clickCancel() {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Sends only the FileId; the row leaves the list only after a 200 reply, so a failed delete
     * leaves the list as it was.
     */
    private void deleteFile(final int fileId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("FileId", fileId);
        ApiClient.deleteFile(params, new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                if (NetworkUtils.isNetworkAvailable(GroupFileDownloadListActivity.this)) {
                    JsonResponse<Object, Object> response = new Gson().fromJson(s, new TypeToken<JsonResponse<Object, Object>>() {
                    }.getType());
                    // The server's Message is shown as the success toast, then every row with the
                    // deleted FileId is taken out of downloadList and the adapter is given the
                    // list again.
                    if (response.StatsCode == 200) {
                        ToastUtil.showToast(GroupFileDownloadListActivity.this, response.Message);
                        for (int i = 0; i < downloadList.size(); i++) {
                            if (downloadList.get(i).FileId == fileId) {
                                downloadList.remove(i);
                                adapter.setFileList(downloadList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(GroupFileDownloadListActivity.this, "删除失败");
            }
        });
    }

    /**
     * 接收返回的数据，添加到上传任务中，并通知数据库更新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies from the picker started in showUploadPopup, with request code 1001 and a
        // confirmed result, are handled; the user id for the tasks comes from the session.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            DaoSession session = UserManager.getDaoSession(this);
            if (session == null) {
                return;
            }
            // The picker returns its selection as a serializable list under the key "result".
            List<SelFileFolderEntity> resultList = (List<SelFileFolderEntity>) data.getSerializableExtra("result");
            UploadFileDao dao = new UploadFileDao();
            // Existing tasks of type 2 for this user and group; each new upload task is also given
            // type 2, so this is the set used for the duplicate check.
            List<DownloadTask> list = dao.queryTasks(2, session.getUserId(), groupId);
            List<DownloadTask> uploadList = new ArrayList<>();
            // Each picked file becomes a new task with state -1, file id 0, and its path stored
            // both as URL and as local path.
            if (resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    DownloadTask uploadTask = new DownloadTask();
                    uploadTask.setUserId(session.getUserId());
                    uploadTask.setStatus(0);
                    uploadTask.setStartTime(0);
                    uploadTask.setEndTime(0);
                    uploadTask.setFileSize(resultList.get(i).size);
                    uploadTask.setCreateTime(0);
                    uploadTask.setUrl(resultList.get(i).ImageUrl);
                    uploadTask.setLocalPath(resultList.get(i).ImageUrl);
                    uploadTask.setType(2);
                    uploadTask.setState(-1);
                    uploadTask.setFileId(0);
                    uploadTask.setFileName(resultList.get(i).FolderName);
                    uploadTask.setGroupId(groupId);
                    uploadList.add(uploadTask);
                }
                // 过滤已上传文件
                for (int k = uploadList.size() - 1; k >= 0; k--) {
                    // The loop goes from the last index down, so remove(k) never shifts an entry
                    // that has not been checked yet; inQueue also ends the inner search after the
                    // first match.
                    boolean inQueue = false;
                    if (list != null) {
                        for (int i = 0; i < list.size() && !inQueue; i++) {
                            if (list.get(i).getLocalPath() != null && list.get(i).getLocalPath().equals(uploadList.get(k).getLocalPath())) {
                                ToastUtil.showToast(this, "文件《" + list.get(i).getFileName() + "》 已在上传文件列表");
                                uploadList.remove(k);
                                inQueue = true;
                            }
                        }
                    }
                    if (inQueue) {
                        continue;
                    }
                    // A file that is missing from disk is dropped with a toast and is not queued.
                    if (FileUtil.isFileExists(uploadList.get(k).getLocalPath()) == false) {
                        ToastUtil.showToast(this, "文件《" + uploadList.get(k).getFileName() + "》 不存在");
                        uploadList.remove(k);
                    } else if (uploadList.get(k).getFileName().trim().length() >= 50) {
                        ToastUtil.showToast(this, "文件名不能超过50个字");
                        // A name is rejected when its trimmed length is 50 or more, so a
                        // 49-character name passes and a 50-character name is dropped.
                        uploadList.remove(k);
                    }
                }
                // If every pick was filtered out, nothing is written to the database and no
                // service is started.
                if (uploadList.size() == 0)
                    return;
                // Existing tasks in state 1 are moved to state 2 before the new tasks are added.
                if (list != null)
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getState() == 1) {
                            list.get(i).setState(2);
                        }
                    }
                // The changed states are saved first, then the new tasks are inserted into the
                // same table.
                dao.updateTasks(list);
                dao.insertTasks(uploadList);
                // The upload service is started when it is not running; otherwise it is told about
                // the new tasks by broadcast, so one running service takes all queued uploads.
                if (!ServiceUtils.isServiceRunning(this, "com.dortavel.groupfile.service.GroupFileUploadService")) {
                    ToastUtil.startUploadService(this, session.getUserId(), groupId, 0, "", "", 0);
                } else {
                    sendUploadBroadcast(session.getUserId(), 0, "", "", 0);
                }
                // Afterwards the transfer screen is opened with mode value 0, the same one the
                // list button uses.
                ToastUtil.startTransfer(GroupFileDownloadListActivity.this, "", 0);
            }
        }
    }

    /**
     * 发送Boradcast
     */
    private void sendUploadBroadcast(int userId, int uploadFileId, String fileName, String localPath, int state) {
        // The "action_setdata_upload" broadcast carries the user id, this activity's groupId and
        // the file fields; onActivityResult sends 0 and empty strings for them.
        Intent intent = new Intent("action_setdata_upload");
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fileId", uploadFileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", localPath);
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

}
