/*
 * Shows one group's shared files, loaded page by page from the server as task 2301, and lets the
 * user search them, start, pause, resume, retry or open downloads, delete a file on the server
 * (task 2303) or delete a downloaded copy, and pick new files to upload. A single Handler is the
 * hub: list rows, menu choices, dialogs, the broadcast receiver and a 1.5-second timer all post
 * numbered messages to it. Message 4 rereads download progress from DownloadDao into fileList,
 * finishes completed downloads by renaming their ".temp" file, and redraws rows. fileList,
 * pageIndex, fileId and pendingFileId are shared by the request, response and message paths.
 * onCreate must run initViews, which also starts the timer, before initData, which reads the
 * extras and sends the first request.
 */
package com.dortavel.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.DownloadDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dongdongbroker.groupfile.UploadAndDownloadActivity;
import com.dortavel.group.adapter.GroupFileAdapter;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.download.DownloadTask;
import com.dortavel.widget.dialog.SelectMoreDialog;
import com.dortavel.group.entity.GroupFileDownLoadEntity;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;
import com.dortavel.api.ApiClient;
import com.dortavel.util.SessionUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 群文件下载
 */
public class GroupFileDownloadActivity extends BaseActivity
{
    /**
     * Created again by every long-press confirmation, so it always refers to the most recent one.
     */
    ConfirmDialog2 tipDialog;
    ConfirmDialog2 deleteDialog;

    /**
     * Id of the latest delete request. onDeleteResponse removes rows with this id, so only one
     * delete at a time can be matched to its response.
     */
    private int pendingFileId;

    ImageView uploadImage;
    private ImageView downloadListImage;

    private TextView titleText;
    private ImageButton backButton;

    LinearLayout searchLayout, inputLayout;
    EditText searchText;
    TextView cancelText;

    PullToRefreshListView listView;
    LoadingView emptyView;

    private RefreshReceiver refreshReceiver;

    SelectMoreDialog actionDialog;
    PopupWindow popupWindow;

    GroupFileAdapter adapter;

    /**
     * groupId, fileId and userId come from the launching intent and are sent with every list
     * request. fileId is reset to 0 on search, retry and upload refresh, so later pages are no
     * longer filtered by it.
     */
    int groupId;
    int fileId;
    private int userId;

    private final String TAG = "GroupFileDownloadActivity";
    /**
     * The adapter is built on this same list, and both the page loads and the progress merge in
     * refreshDownloadState write into it.
     */
    List<GroupFileDownLoadInfoEntity> fileList = new ArrayList<GroupFileDownLoadInfoEntity>();// 文件列表
    /**
     * Zero-based page number. Page 0 replaces fileList and later pages are appended. A failed
     * load-more steps it back so the same page is asked for again.
     */
    int pageIndex = 0;
    boolean needRefresh = true;

    private final int stateFailed = 4;
    private final int stateOpen = 5;

    private final int stateCancelled = 6;

    /**
     * True only between onResume and onPause. The timer task checks it, so progress polling stops
     * while the screen is not in front.
     */
    boolean resumed = false;

    /**
     * Static, so it outlives this activity. It maps a download URL to its task, and
     * showDeleteLocalDialog looks tasks up here to stop them.
     */
    public static Map<String, DownloadTask> sTaskMap = new HashMap<String, DownloadTask>();


    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread; the timer and the confirm thread hand work to the UI through it. Codes: 1 open the
     * file menu, 2 confirm a server delete, 3 act on a file's state, 4 refresh download progress,
     * 5 confirm deleting the downloaded copy.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // A message without a "FileId" entry reads as 0, so it passes the check below only if
            // some row has FileId 0.
            int fileId = msg.getData().getInt("FileId", 0);
            //消息的文件是否在文件列表内
            boolean isExistFile = false;
            for (GroupFileDownLoadInfoEntity entity : fileList)
            {
                if (fileId == entity.FileId)
                {
                    isExistFile = true;
                    break;
                }
            }
            // Message 4 carries no file and is always handled. Every other code is dropped when
            // its file is no longer in fileList, for example after the list was reloaded by a
            // search.
            if (msg.what != 4 && !isExistFile)
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    showFileMenu(msg.getData().getInt("CreatorUserId", 0), (GroupFileDownLoadInfoEntity) msg.getData().getSerializable("info"));
                    break;
                case 2:
                    showDeleteFileDialog(msg.getData().getInt("FileId", 0));
                    break;
                case 3:
                    handleFileAction(msg.getData().getInt("State", 0), fileId, msg.getData().getInt("FileType", 0));
                    break;
                case 4:
                    refreshDownloadState(true);
                    break;
                case 5:
                    GroupFileDownLoadInfoEntity info = (GroupFileDownLoadInfoEntity) msg.getData().getSerializable("data");
                    if (info != null)
                    {
                        showDeleteLocalDialog(info);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The uploader and a user holding DeletePermissions get the same confirmation. Others see a
     * toast. Returning true consumes the press, so a normal click does not follow it.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id)
        {
            int headerViewCount = listView.getHeaderViewsCount();
            // List positions include header views. With one header, a long press at position 3
            // reads fileList index 2.
            GroupFileDownLoadInfoEntity info = fileList.get(index - headerViewCount);
            if (info.UserId == getLoginUser().getUserId())
            {
                // State 2 makes showConfirmDialog post message 5 when confirmed, which opens the
                // dialog for deleting the downloaded copy rather than sending a server request.
                showConfirmDialog(
                        "确定要删除群文件?",
                        2,
                        index - headerViewCount,
                        info.FileId);
            }
            else if (info.DeletePermissions)
            {
                showConfirmDialog(
                        "确定要删除群文件?",
                        2,
                        index - headerViewCount,
                        info.FileId);
            }
            else
            {
                Toast.makeText(GroupFileDownloadActivity.this, "不能删除其他人的群文件", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
        {
            int headerViewCount = listView.getHeaderViewsCount();
            GroupFileDownLoadInfoEntity info = fileList.get(index - headerViewCount);
            // Passes the uploader's id, which showFileMenu compares with the logged-in user to
            // decide whether to offer the delete row.
            showFileMenu(info.UserId, info);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.imgv_upload:
                    showPopupMenu(view);
                    break;
                case R.id.imgbtn_back:
                    // While a keyword is entered, back closes the search box instead of the
                    // screen. Clearing the text fires afterTextChanged, which reloads page 0
                    // without a keyword.
                    if (!TextUtils.isEmpty(searchText.getText().toString().trim()))
                    {
                        inputLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        searchText.setText("");
                    }
                    else
                    {
                        finish();
                    }
                    break;
                case R.id.imgv_upload_or_download_list:
                    Intent intent = new Intent(GroupFileDownloadActivity.this, UploadAndDownloadActivity.class);
                    // Uses the lower-case "groupId" key for the transfer screen, unlike the
                    // "GroupId" key this screen reads from its own intent.
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                    break;
                case R.id.llyt_search:
                    searchLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    // The field is focused first so the soft keyboard has a target to open for.
                    searchText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchText, 0);
                    break;
                case R.id.tv_cancel:
                    inputLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    if (!TextUtils.isEmpty(searchText.getText().toString().trim()))
                    {
                        // Clearing fires afterTextChanged, which requests page 0 with the box
                        // empty.
                        searchText.setText("");
                    }
                    break;
            }
        }
    };

    private RequestListener requestListener = new RequestListener()
    {
        @Override
        public void onComplete(String result, int taskId)
        {
            // Task ids tie each response to its request: 2301 is the list request from
            // requestFileList, 2303 the delete request from requestDeleteFile. The loading dialog
            // is dismissed after either.
            switch (taskId)
            {
                case 2301:
                    onFileListResponse(result);
                    break;
                case 2303:
                    onDeleteResponse(result);
                    break;
            }
            cancleLoadingDialog();
        }

        @Override
        public void onException(BaseException e, int taskId)
        {
            ToastUtil.showToast(GroupFileDownloadActivity.this, (Object) "网络异常");
            cancleLoadingDialog();
            // The pageIndex check comes first, so on page 0 a failed delete also replaces the list
            // with the empty view, state 6. On later pages only a failed list load steps pageIndex
            // back.
            if (pageIndex == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(6);
                listView.setVisibility(View.GONE);
            }
            else if (taskId == 2301)
            {
                pageIndex--;
            }
        }

        @Override
        public void onCancel()
        {
            cancleLoadingDialog();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData hands the adapter to listView and
        // requestFileList reads searchText.
        setContentView(R.layout.activity_groupfile_download);
        initViews();
        initData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;

        // Leaves the screen if the session ended while it was in the background.
        if (!SessionUtils.isLoggedIn(this))
        {
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Undoes the registration made in initData and stops the timer's background thread so it
        // posts no more messages.
        unregisterReceiver(refreshReceiver);
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Looks up the row by fileId (if ids repeat, the last match wins), builds its paths, and turns
     * the row state into webState, 1 to start or resume and 2 to pause. The request then goes
     * either to startDownloadService or, when the named service is running, to a broadcast. A file
     * already downloaded is opened instead and nothing is sent.
     */
    public void handleFileAction(int state, int fileId, int fileType)
    {
        String downloadUrl = "";
        String fileName = "";
        boolean isDownload = false;
        long completeSize = 0;

        for (GroupFileDownLoadInfoEntity entity : fileList)
        {
            if (fileId == entity.FileId)
            {
                fileName = entity.FileName;
                downloadUrl = entity.DownloadUrl;
                isDownload = entity.isDownload;
                completeSize = entity.compeleteSize;
            }
        }

        String fileLocal = "";
        String fileDownload = "";
        // Example: FileName "docs/report.pdf", fileId 12 and group 7 give localName "report.pdf",
        // temp "report.temp", fileDownload ".../GroupId7/12report.temp" and fileLocal
        // ".../GroupId7/12report.pdf". A name with no dot, such as "readme", gives "readme.temp".
        String localName = localFileName(fileName);
        int dotIndex = localName.lastIndexOf(".");
        String temp = (dotIndex >= 0 ? localName.substring(0, dotIndex) : localName) + ".temp";

        fileDownload = getDownloadDir(groupId) + fileId + temp;
        fileLocal = getDownloadDir(groupId) + fileId + localName;

        int webState = 1;
        switch (state)
        {
            case 0:
                // State 0 opens the file only when it is marked downloaded with no partial
                // progress left. Otherwise it breaks out with webState 1 and starts a download.
                if (isDownload && completeSize == 0)
                {
                    if (FileUtils.isFileExist(fileLocal))
                    {
                        if (fileType == 5)
                        {
                            String[] subarray = {"file://" + fileLocal};
                            ActivityNavigator.startImageShow(this, 0, subarray, subarray, 1);
                        }
                        else
                        {
                            FileUtils.openFile(this, fileLocal);
                        }
                    }
                    else
                    {
                        Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                break;
            case 1:
                webState = 2;
                break;
            case 2:
                // webState stays 1 in both branches. The difference is that a missing temp file
                // also drops the saved record, so the download starts again from zero instead of
                // resuming.
                if (!FileUtils.isFileExist(fileDownload))
                {
                    ToastUtil.showToast(this, (Object) " 文件不存在或者已损坏,重新下载");
                    //删除断点和数据库
                    DownloadDao dao = new DownloadDao(this);
                    dao.deleteDownload(downloadUrl, getLoginUser().getUserId(),1);
                    if (dao != null)
                    {
                        dao.close();
                    }
                }
                else
                {
                    webState = 1;
                }
                break;
            case 4:
                // A failed download loses its saved record and is started again from the
                // beginning.
                webState = 1;
                //删除断点
                DownloadDao dao = new DownloadDao(this);
                dao.deleteDownload(downloadUrl, getLoginUser().getUserId(),1);
                if (dao != null)
                {
                    dao.close();
                }
                break;
        }

        // The service is looked up by this class-name string. When it is not found,
        // startDownloadService handles the request; when it is, sendDownloadBroadcast does.
        if (!ServiceUtils.isServiceRunning(this, "com.dortavel.group.service.GroupFileDownloadService"))
        {
            startDownloadService(getLoginUser().getUserId(), fileId, fileName, fileDownload, downloadUrl, webState, groupId);
        }
        else
        {
            sendDownloadBroadcast(getLoginUser().getUserId(), webState, downloadUrl, fileId, fileName, fileDownload, groupId);
        }
    }

    private void initViews()
    {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        uploadImage = (ImageView) findViewById(R.id.imgv_upload);
        downloadListImage = (ImageView) findViewById(R.id.imgv_upload_or_download_list);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        inputLayout = (LinearLayout) findViewById(R.id.llyt_input);
        searchText = (EditText) findViewById(R.id.et_text);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        emptyView = (LoadingView) findViewById(R.id.view_empty);

        uploadImage.setOnClickListener(clickListener);
        downloadListImage.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        titleText.setText("群文件");
        uploadImage.setVisibility(View.VISIBLE);

        // The first tick comes 1.5 s after start and then every 1.5 s. Each tick only posts
        // message 4, so the progress work runs on the handler's thread.
        timer.schedule(timerTask, 1500, 1500);

        if (needRefresh)
        {
        }

        // Both pull gestures start off. onFileListResponse turns them on once a page has arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {

            }

            @Override
            public void onLoadMore()
            {
                // Load-more moves pageIndex ahead before the request. onException moves it back if
                // the request fails.
                pageIndex++;
                requestFileList(false);
            }
        });

        searchText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Every change reloads page 0 with the current keyword. Only an emptied box shows
                // the loading dialog.
                pageIndex = 0;
                // Dropping the file id lets a keyword search cover the whole group.
                fileId = 0;
                requestFileList(TextUtils.isEmpty(searchText.getText().toString().trim()));
            }
        });

        emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener()
        {
            @Override
            public void btnClick(int state)
            {
                // Retry from the empty view starts again at page 0, without the file filter, and
                // shows the loading dialog.
                pageIndex = 0;
                fileId = 0;
                requestFileList(true);
            }
        });

        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);

    }


    /**
     * Builds a menu of the state action, a delete row only for the given user id or for
     * DeletePermissions, and cancel. The label follows info.state: 0 shows the view label when
     * downloaded with no partial progress and the download label otherwise; 1 pause, 2 continue, 4
     * failed; any other state keeps the download label.
     */
    final void showFileMenu(int userId, GroupFileDownLoadInfoEntity info)
    {
        String actionString = "下载";
        switch (info.state)
        {
            case 0:
                if (info.isDownload)
                {
                    if (info.compeleteSize == 0)
                    {
                        actionString = "查看";
                    }
                }
                else
                {
                    actionString = "下载";
                }
                break;
            case 1:
                actionString = "暂停";
                break;
            case 2:
                actionString = "继续";
                break;
            case 4:
                actionString = "失败";
                break;
        }


        List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", actionString);
        map.put("icon", null);
        menuItems.add(map);
        if (userId == getLoginUser().getUserId() || info.DeletePermissions)
        {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("name", "删除");
            map1.put("icon", null);
            menuItems.add(map1);
        }

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("name", "取消");
        map2.put("icon", null);
        menuItems.add(map2);

        // A new dialog is built for every call and replaces the previous one in actionDialog.
        actionDialog = new SelectMoreDialog(this, menuItems, com.dortavel.common.R.style.notitle_dialog);
        actionDialog.setOnSelectListener(new SelectMoreDialog.OnSelectListener()
        {
            @Override
            public void onItemSelected(int position)
            {
                // The menu position is shifted by two. Position 0 sends the row's current state.
                int index = position + 2;
                actionDialog.dismiss();
                Message message;
                Bundle bundle;
                // Position 0 sends message 3, which handleFileAction turns into open, pause,
                // resume or restart. For position 1, index is 3, so the menu size decides: with
                // the delete row there are 3 items and message 2 is sent; with 2 items position 1
                // is cancel and nothing is sent. The last row in a 3-item menu hits no case.
                switch (position)
                {
                    case 0:
                        message = new Message();
                        bundle = new Bundle();
                        bundle.putInt("UserId", getLoginUser().getUserId());
                        bundle.putInt("FileId", info.FileId);
                        bundle.putInt("State", info.state);
                        bundle.putInt("FileType", info.FileType);
                        message.what = 3;
                        message.setData(bundle);
                        handler.sendMessage(message);
                        break;
                    case 1:
                        if (index == 2)
                        {
                            message = new Message();
                            bundle = new Bundle();
                            bundle.putSerializable("data", info);
                            message.what = 5;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                        else if (menuItems.size() > 2)
                        {
                            message = new Message();
                            bundle = new Bundle();
                            // The handler for message 2 reads only FileId, so this user id is not
                            // used there.
                            bundle.putInt("CreatorUserId", getLoginUser().getUserId());
                            bundle.putInt("FileId", info.FileId);
                            message.what = 2;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                        break;
                }
            }
        });
        actionDialog.show();
    }

    /**
     * state and index choose what a confirmation does: state 2 posts message 5 with
     * fileList[index], any other value sends the server delete. The work runs on a new thread, and
     * the handler brings message 5 back to the main thread.
     */
    final void showConfirmDialog(String title, int state, int index, int fileId)
    {
        tipDialog = new ConfirmDialog2(GroupFileDownloadActivity.this, com.dortavel.common.R.style.notitle_dialog, "提示", title, "确定", "取消");
        tipDialog.setOnConfirmClickListener(new ConfirmDialog2.OnConfirmClickListener()
        {
            @Override
            public void onConfirm()
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (state == 2)
                        {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("CreatorUserId", fileId);
                            // FileId is included so that the handler's check on fileList lets
                            // message 5 through.
                            bundle.putInt("FileId", fileId);
                            bundle.putSerializable("data", fileList.get(index));
                            message.what = 5;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                        else
                        {
                            requestDeleteFile(fileId);
                        }
                    }
                }).start();
                tipDialog.dismiss();
            }

            @Override
            public void onCancel()
            {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    private void showDeleteFileDialog(int fileId)
    {
        // Confirming only sends request 2303. The row is removed when onDeleteResponse sees a
        // success.
        deleteDialog = new ConfirmDialog2(GroupFileDownloadActivity.this, com.dortavel.common.R.style.notitle_dialog, "提示", "确定要删除该文件吗？", "确定", "取消");
        deleteDialog.setOnConfirmClickListener(new ConfirmDialog2.OnConfirmClickListener()
        {
            @Override
            public void onConfirm()
            {
                requestDeleteFile(fileId);
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel()
            {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Confirming removes the DAO record, stops a running (1) or paused (2) task found in sTaskMap
     * by its URL, deletes the finished local file and resets the row to state 0 with no sizes. The
     * adapter is not notified here; the row is redrawn by the next message 4, such as the timer's.
     */
    private void showDeleteLocalDialog(GroupFileDownLoadInfoEntity info)
    {
        deleteDialog = new ConfirmDialog2(GroupFileDownloadActivity.this, com.dortavel.common.R.style.notitle_dialog, "提示", "确定要删除下载的文件吗？", "确定", "取消");
        deleteDialog.setOnConfirmClickListener(new ConfirmDialog2.OnConfirmClickListener()
        {
            @Override
            public void onConfirm()
            {
                DownloadDao dao = new DownloadDao(GroupFileDownloadActivity.this);
                dao.deleteDownload(info.DownloadUrl, getLoginUser().getUserId(),1);

                switch (info.state)
                {
                    case 0:
                        break;
                    case 1:
                        DownloadTask task = sTaskMap.get(info.DownloadUrl);
                        if (task != null)
                        {
                            task.stop(true);
                        }
                        break;
                    case 2:
                        // 暂停下载
                        DownloadTask task2 = sTaskMap.get(info.DownloadUrl);
                        if (task2 != null)
                            task2.stop(true);
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                }

                // Only the finished file path is removed here. A ".temp" file is left on disk.
                File file = new File(getDownloadDir(groupId) + info.FileId + localFileName(info.FileName));
                if (file.exists())
                {
                    try
                    {
                        file.delete();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                info.state = 0;
                info.compeleteSize = 0;
                info.totalSize = 0;
                if (dao != null)
                {
                    dao.close();
                }
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel()
            {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void initData()
    {
        // Missing extras read as 0. A fileId of 0 means the list is not filtered to one file.
        groupId = getIntent().getIntExtra("GroupId", 0);
        fileId = getIntent().getIntExtra("FileId", 0);
        userId = getIntent().getIntExtra("UserId", 0);

        // The adapter gets this activity's list and handler, so both sides work on the same rows.
        adapter = new GroupFileAdapter(this, fileList, getLoginUser().getUserId(), handler);
        listView.setAdapter(adapter);

        requestFileList(true);

        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_group_file_download");
        intentFilter.addAction("action_upload_success_refresh_group_file_download");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * The refresh action posts message 4, the same progress refresh as the timer. A successful
     * upload reloads page 0 without the file filter and without the loading dialog, so the new
     * file can show up.
     */
    class RefreshReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("action_refresh_group_file_download"))
            {
                notifyRefresh();
            }
            else if (action.equals("action_upload_success_refresh_group_file_download"))
            {
                boolean isSucceed = intent.getBooleanExtra("isSucceed", false);
                if (isSucceed)
                {
                    pageIndex = 0;
                    fileId = 0;
                    requestFileList(false);
                    Logger.log(TAG, "upload sucess refresh download");
                }

            }
        }
    }

    /**
     * Always sends the trimmed search text, so an empty box lists all files. The reply arrives in
     * requestListener as task 2301, which dismisses the loading dialog on every outcome.
     */
    public void requestFileList(boolean isLoading)
    {
        if (isLoading)
        {
            createLoadingDialog(this, "加载中");
        }

        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("GroupId", groupId);
        maps.put("Keyword", searchText.getText().toString().trim());
        maps.put("PageIndex", pageIndex);
        maps.put("FileType", 0);
        maps.put("FileId", fileId);
        maps.put("UserId", userId);
        ApiClient.request(getApplicationContext(), 2301, maps, requestListener, false);
    }

    final void requestDeleteFile(int fileId)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("FileId", fileId);
        // Stored before the request so onDeleteResponse can find the row when the reply comes
        // back.
        pendingFileId = fileId;
        ApiClient.request(getApplicationContext(), 2303, map, requestListener, false);
    }

    /**
     * The response is parsed into JsonResponse and only StatsCode 200 counts as success. An empty
     * page shows the empty view only on page 0; an empty later page leaves the list as it is.
     */
    private void onFileListResponse(String response)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<GroupFileDownLoadEntity, Object>>()
        {
        }.getType();
        JsonResponse<GroupFileDownLoadEntity, Object> jsonResponse = gson.fromJson(response, type);

        if (jsonResponse.StatsCode == 200)
        {
            if (jsonResponse.Data != null)
            {

                if (jsonResponse.Data.List.size() == 0)
                {
                    if (pageIndex == 0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyView.setState(6);
                    }
                }
                else
                {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (pageIndex == 0)
                    {
                        fileList.clear();
                        fileList.addAll(jsonResponse.Data.List);
                    }
                    else
                    {
                        fileList.addAll(jsonResponse.Data.List);
                    }
                    listView.setPullRefreshEnable(true);
                    listView.stopLoading();
                    // A short page means there is nothing more to load. With PageSize 20, a page
                    // of 13 turns load-more off, and a page of 20 keeps it on.
                    if (jsonResponse.Data.List.size() < jsonResponse.Data.PageSize)
                        listView.setPullLoadEnable(false);
                    else
                        listView.setPullLoadEnable(true);

                    // The whole list is checked, not only the new page. A row is marked downloaded
                    // when "<dir><FileId><name>" exists, before its saved progress is merged in.
                    for (int i = 0; i < fileList.size(); i++)
                    {
                        if (FileUtils.isFileExist(getDownloadDir(groupId) + fileList.get(i).FileId + localFileName(fileList.get(i).FileName)))
                        {
                            fileList.get(i).isDownload = true;
                        }
                    }

                    refreshDownloadState(true);

                }
            }
        }
        else
        {
            // On a server error both gestures are turned back on, and page 0 is replaced by the
            // empty view in state 6.
            ToastUtil.showToast(GroupFileDownloadActivity.this, (Object) jsonResponse.Message);
            needRefresh = true;
            listView.setPullRefreshEnable(true);
            listView.stopLoading();
            listView.setPullLoadEnable(true);
            if (pageIndex == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(6);
                listView.setVisibility(View.GONE);
                Logger.log(TAG, "失败" + jsonResponse.Message);
            }
        }
    }

    private void onDeleteResponse(String response)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<String, Object>>()
        {
        }.getType();
        JsonResponse<String, Object> jsonResponse = gson.fromJson(response, type);


        if (jsonResponse.StatsCode == 200)
        {
            // Rows are matched by pendingFileId. The adapter is refreshed on success and on
            // failure.
            for (int i = 0; i < fileList.size(); i++)
            {
                if (fileList.get(i).FileId == pendingFileId)
                {
                    fileList.remove(i);
                }
            }
            ToastUtil.showToast(GroupFileDownloadActivity.this, (Object) "删除成功");
        }
        else
        {
            ToastUtil.showToast(GroupFileDownloadActivity.this, (Object) "删除失败，请重试");
            Logger.log(TAG, "失败" + jsonResponse.Message);
        }
        adapter.setData(fileList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新下载进度
     *
     * @param isNotifyData 是否更新adapter
     */
    private void refreshDownloadState(boolean isNotifyData)
    {
        // The DAO is opened and closed once to read every download record for the logged-in user.
        // Each record is matched to rows by DownloadUrl.
        if (fileList == null || fileList.size() <= 0)
        {
            return;
        }
        DownloadDao dao = new DownloadDao(GroupFileDownloadActivity.this);
        LinkedList<GroupFileDownLoadInfoEntity> downList = dao.getDownloadList(getLoginUser().getUserId());
        if (dao != null)
        {
            dao.close();
        }

        if (downList != null && downList.size() > 0)
        {
            for (int i = 0; i < fileList.size(); i++)
            {
                for (int j = 0; j < downList.size(); j++)
                {
                    if (fileList.get(i).DownloadUrl.equals(downList.get(j).DownloadUrl))
                    {
                        // A record counts as finished when its completed size reaches its total,
                        // which includes 0 >= 0 for a record with no sizes yet. It then renames
                        // the temp file to the final name and deletes the record. The row is reset
                        // to state 0 and marked downloaded only when a record was actually
                        // deleted.
                        if ((downList.get(j).compeleteSize >= downList.get(j).totalSize))
                        {
                            Logger.log(TAG, "delete");

                            String fileLocal = "";
                            String fileDownload = "";
                            String itemName = localFileName(fileList.get(i).FileName);
                            int dotIndex = itemName.lastIndexOf(".");
                            String temp = (dotIndex >= 0 ? itemName.substring(0, dotIndex) : itemName) + ".temp";

                            fileDownload = getDownloadDir(groupId) + fileList.get(i).FileId + temp;
                            fileLocal = getDownloadDir(groupId) + fileList.get(i).FileId + itemName;


                            File temFile = new File(fileDownload);
                            File newFile = new File(fileLocal);
                            // The result of renameTo is not checked, so the record is deleted even
                            // if the temp file was missing.
                            temFile.renameTo(newFile);

                            DownloadDao dao1 = new DownloadDao(GroupFileDownloadActivity.this);
                            int row = dao1.deleteDownload(downList.get(j).DownloadUrl, getLoginUser().getUserId(),1);
                            if (row > 0)
                            {
                                fileList.get(i).compeleteSize = 0;
                                fileList.get(i).totalSize = 0;
                                fileList.get(i).state = 0;
                                fileList.get(i).isDownload = true;
                                adapter.setData(fileList);
                                // Rows are addressed as i + 1 here, one ahead of the fileList
                                // index, while the click handlers subtract getHeaderViewsCount().
                                updateItemProgress(listView, fileList.get(i).totalSize, fileList.get(i).compeleteSize, i + 1, fileList.get(i).state);

                                Logger.log(TAG, "delete success");
                            }
                            if (dao1 != null)
                            {
                                dao1.close();
                            }
                        }
                        else
                        {
                            // Both branches copy the record's sizes and state into the row and
                            // redraw that one visible row.
                            if (!isNotifyData)
                            {
                                fileList.get(i).compeleteSize = downList.get(j).compeleteSize;
                                fileList.get(i).totalSize = downList.get(j).totalSize;
                                fileList.get(i).state = downList.get(j).state;
                                adapter.setData(fileList);
                                updateItemProgress(listView, fileList.get(i).totalSize, fileList.get(i).compeleteSize, i + 1, fileList.get(i).state);
                            }
                            else
                            {
                                fileList.get(i).compeleteSize = downList.get(j).compeleteSize;
                                fileList.get(i).totalSize = downList.get(j).totalSize;
                                fileList.get(i).state = downList.get(j).state;
                                adapter.setData(fileList);
                                updateItemProgress(listView, fileList.get(i).totalSize, fileList.get(i).compeleteSize, i + 1, fileList.get(i).state);
                            }
                        }
                    }
                }
            }
        }

        // Every caller in this class passes true, so the whole list is also redrawn after the
        // merge.
        if (isNotifyData)
        {
            adapter.setData(fileList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only rows on screen are touched. The child index is the position minus the first visible
     * position; for example, position 7 with first visible 5 is child 2.
     */
    private void updateItemProgress(PullToRefreshListView listView, long totalProgress,
                                    long complete, int itemPosition, int state)
    {
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        if (itemPosition >= firstVisibleItemPosition && itemPosition <= lastVisibleItemPosition)
        {
            View view = listView.getChildAt(itemPosition - firstVisibleItemPosition);
            Object tag = view.getTag();
            if (tag instanceof GroupFileAdapter.ViewHolder)
            {
                GroupFileAdapter.ViewHolder viewholder = (GroupFileAdapter.ViewHolder) tag;
                switch (state)
                {
                    // State 0 hides the bar, 1 and 2 show it with max and progress set from the
                    // sizes, and 4 also hides the percentage text.
                    case 0:
                        viewholder.progressBar.setVisibility(View.GONE);
                        viewholder.progressLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewholder.progressBar.setMax((int) totalProgress);
                        viewholder.progressBar.setProgress((int) complete);
                        viewholder.progressBar.setVisibility(View.VISIBLE);
                        viewholder.progressLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewholder.progressBar.setMax((int) totalProgress);
                        viewholder.progressBar.setProgress((int) complete);
                        viewholder.progressBar.setVisibility(View.VISIBLE);
                        viewholder.progressLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        viewholder.progressText.setVisibility(View.GONE);
                        viewholder.progressBar.setVisibility(View.GONE);
                        viewholder.progressLayout.setVisibility(View.GONE);
                        break;
                }
                if (totalProgress > 0)
                {
                    // Example: 512 of 2048 bytes gives 25%. When the total is 0 the text is blank,
                    // so there is no division by zero.
                    viewholder.progressText.setText((int) ((double) complete / (double) totalProgress * 100) + "%");
                }
                else
                {
                    viewholder.progressText.setText("");
                }
            }
        }
    }

    /**
     * java.util.Timer runs its task on its own background thread. The task only posts message 4,
     * so the list is never touched from that thread.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask()
    {
        @Override
        public void run()
        {
            if (resumed)
            {
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Posts the same message 4 as the timer. The refresh broadcast uses it to update progress at
     * once.
     */
    final void notifyRefresh()
    {
        Message msg = new Message();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    /**
     * Drops any directory part: "a/b/c.txt" gives "c.txt". Null gives null, and "" stays "".
     */
    private static String localFileName(String name)
    {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Every local path in this class is getDownloadDir(groupId) + FileId + file name, so two files
     * with the same name in one group get different paths.
     */
    public static String getDownloadDir(int groupId)
    {
        String path = "";
        try
        {
            // For groupId 7 this is "<sdcard root>/dongdongBroker/group/GroupFile/GroupId7/". The
            // trailing slash lets callers append "<FileId><name>" directly. The directory is
            // created on every call, and if getRootPath throws the empty string is returned.
            path = FileUtils.getRootPath() + "/dongdongBroker/group/GroupFile" + "/GroupId" + groupId + "/";
            FileUtils.createDir(path);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return path;
    }

    /**
     * webState 1 hands the file to the download list of the transfer screen (which starts the
     * download service), 2 pauses its task there.
     */
    private void startDownloadService(int userId, int fileId, String fileName, String fileDownload, String downloadUrl, int webState, int groupId)
    {
        // Pausing goes straight to the static download manager and stops the task keyed by the
        // file id as a string. When there is no manager, nothing happens.
        if (webState == 2)
        {
            if (GroupFileDownloadService.getDownloadManager() != null)
            {
                GroupFileDownloadService.getDownloadManager().stopTask(String.valueOf(fileId));
            }
            return;
        }
        long fileSize = 0;
        long uploadTime = 0;
        String userName = "";
        // Size, upload time and uploader name come from the matching row. If there is no match
        // they stay 0, 0 and "".
        for (GroupFileDownLoadInfoEntity entity : fileList)
        {
            if (fileId == entity.FileId)
            {
                fileSize = entity.FileSize;
                uploadTime = entity.UploadTime;
                userName = entity.UserName;
            }
        }
        // ArticleRecord fields carry the download: rank is the file id, lastVisit the size,
        // summary the name, level the group, cover the formatted upload time, title the URL,
        // status the user and link the uploader. Score is 1 and viewCount 0. It is sent as JSON to
        // the transfer screen.
        ArticleRecord record = new ArticleRecord();
        record.setRank(fileId);
        record.setViewCount(0L);
        record.setLastVisit(fileSize);
        record.setSummary(fileName);
        record.setLevel(groupId);
        record.setScore(1);
        record.setCover(com.dortavel.util.download.DateUtil.formatDate(uploadTime));
        record.setTitle(downloadUrl);
        record.setStatus(userId);
        record.setLink(userName);
        ActivityNavigator.startUploadAndDownload(this, new Gson().toJson(record), 1);
    }

    /**
     * Carries the user, URL, webState (1 start or resume, 2 pause), file id, name, temp path and
     * group under the "action_setdata_download" action, for a receiver of that action.
     */
    private void sendDownloadBroadcast(int userId, int webState, String webUrl, int fileId, String fileName, String fileDownload, int groupId)
    {
        Intent intent = new Intent();
        intent.setAction("action_setdata_download");
        intent.putExtra("userId", userId);
        intent.putExtra("url", webUrl);
        intent.putExtra("state", webState);
        intent.putExtra("fileId", fileId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", fileDownload);
        intent.putExtra("groupId", groupId);
        sendBroadcast(intent);
    }

    /**
     * Offers three sources, each opening GroupFileSelectFileActivity for this group with a
     * different pageIndex: 1 for the picture row, 2 for the video row and 0 for the local-file
     * row.
     */
    protected void showPopupMenu(View view)
    {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.activity_groupfile_download_pop, null);

        LinearLayout pictureLayout = (LinearLayout) layout.findViewById(R.id.llyt_picture),
                videoLayout = (LinearLayout) layout.findViewById(R.id.llyt_video),
                localFileLayout = (LinearLayout) layout.findViewById(R.id.llyt_loacl_file);

        // 创建一个PopuWidows
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow
                .setFocusable(true);
        // Setting a background drawable together with outside touch lets a tap outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the top-right corner, 15 px in from the edge and lowered by the anchor
        // height plus 30 dp. Example: a 48 px anchor at density 2 gives a y of 48 + 60 = 108 px.
        popupWindow
                .showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 15, view.getHeight() + DensityUtil.dip2px(this, 30f));

        pictureLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
                // The popup is dismissed before the picker opens, so it is not still showing when
                // the user returns.
                Intent intent = new Intent(GroupFileDownloadActivity.this, GroupFileSelectFileActivity.class);
                intent.putExtra("GroupId", groupId);
                intent.putExtra("pageIndex", 1);
                startActivity(intent);
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
                Intent intent = new Intent(GroupFileDownloadActivity.this, GroupFileSelectFileActivity.class);
                intent.putExtra("GroupId", groupId);
                intent.putExtra("pageIndex", 2);
                startActivity(intent);
            }
        });
        localFileLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
                Intent intent = new Intent(GroupFileDownloadActivity.this, GroupFileSelectFileActivity.class);
                intent.putExtra("GroupId", groupId);
                intent.putExtra("pageIndex", 0);
                startActivity(intent);
            }
        });
    }
}
