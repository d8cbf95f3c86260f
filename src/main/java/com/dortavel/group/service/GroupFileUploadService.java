/*
 * Uploads local files to a group in chunks from a background service. A start intent or an
 * "action_setdata_upload" broadcast loads the user, group, file id and local path into fields
 * shared by every method here. startUpload cancels the previous request, records the state in
 * DownloadDao, and resumeUpload reads the first stored segment to send one chunk through
 * uploadSegment. uploadNextFile picks the next row from the database or stops the service, and the
 * connectivity receiver calls it when the network returns. With no local path, a separate thread
 * first gathers rows in state -1 with their MD5 and posts their metadata.
 */
package com.dortavel.group.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Base64;

import com.dortavel.api.ApiClient;
import com.dortavel.bean.TaskSegment;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.Md5Utils;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.util.StringUtils;
import com.dortavel.db.DownloadDao;
import com.dortavel.group.entity.FileCutEntity;
import com.dortavel.group.entity.GroupFileDownLoadInfoEntity;
import com.dortavel.group.entity.JsonFileUpload;
import com.dortavel.group.ui.GroupFileUploadActivity;
import com.dortavel.group.util.FileSegmentReader;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GroupFileUploadService extends IntentService {

    /**
     * These fields are written by onHandleIntent, by both receivers and by uploadNextFile, and are
     * read by the collector thread, so whichever source runs last decides the current target.
     */
    int userId;
    int fileId;
    String fileName;
    /**
     * Id of the file whose request was sent last, kept so that request can be cancelled before a
     * new file starts.
     */
    private int currentTaskId;
    private int groupId;
    /**
     * 本地文件路径
     */
    String localFilePath;

    private final String logTag = GroupFileUploadService.class.getSimpleName();
    private ConnectivityReceiver connectivityReceiver;
    private UploadDataReceiver uploadDataReceiver;

    /**
     * Both lists are cleared and rebuilt from the database on each uploadNextFile call.
     */
    private ArrayList<GroupFileDownLoadInfoEntity> completedFiles = new ArrayList<>();
    private ArrayList<GroupFileDownLoadInfoEntity> failedFiles = new ArrayList<>();

    /**
     * Set back to 0 whenever a new target arrives.
     */
    int retryCount = 0;

    private static MessageDigest md5Digest = null;

    /**
     * Filled by PendingUploadCollector while it holds this list's lock, then passed as is to
     * uploadFileInfos.
     */
    ArrayList<JsonFileUpload> pendingUploads = new ArrayList<>();

    /**
     * One listener is shared by every file-info request sent from uploadFileInfos.
     */
    private RequestListener uploadListener;


    public GroupFileUploadService() {
        super(GroupFileUploadService.class.getName());

        // Built in the constructor so it exists before any start command arrives.
        uploadListener = new UploadRequestListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both receivers stay registered for the service's whole life and are unregistered in
        // onDestroy, so these registrations must stay paired with those calls.
        registerReceiver(connectivityReceiver, intentFilter);

        uploadDataReceiver = new UploadDataReceiver();
        IntentFilter intentFilter2 = new IntentFilter("action_setdata_upload");
        registerReceiver(uploadDataReceiver, intentFilter2);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent stops the service at once.
        if (intent == null) {
            stopSelf();
            return;
        }
        groupId = intent.getIntExtra("groupId", 0);
        userId = intent.getIntExtra("userId", 0);
        fileId = intent.getIntExtra("fileId", 0);
        fileName = intent.getStringExtra("fileName");
        localFilePath = intent.getStringExtra("localFile");
        retryCount = 0;

        Logger.d(logTag, "state:" + GroupFileUploadActivity.uploadState);

        // With an empty path the collector thread is started, and startUpload below still runs,
        // cancelling the previous request and then returning early because the path is empty.
        if (localFilePath == null || localFilePath.equals("")) {
            startUploadCollector();
        }

        startUpload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // Each start is handled directly here rather than through the IntentService queue, and
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(uploadDataReceiver);
        Logger.d(logTag, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startUploadCollector() {
        PendingUploadCollector uploadCollector = new PendingUploadCollector();
        uploadCollector.start();
    }

    private void startUpload() {
        // 取消已发出的请求
        if (fileId != currentTaskId) {
            ApiClient.cancel(currentTaskId);
            Logger.d(logTag, "cancle taskId:" + currentTaskId);
        } else {
            ApiClient.cancel(fileId);
            Logger.d(logTag, "cancle taskId:" + fileId);
        }
        currentTaskId = fileId;

        if (StringUtils.isEmpty(localFilePath)) {
            // 停止
            return;
        }
        // 保存状态到数据库
        DownloadDao dao = new DownloadDao(this);
        // Stores the current uploadState for this path and user. The last argument 2 matches the
        // one querySegments uses in resumeUpload.
        dao.updateState(localFilePath, userId, GroupFileUploadActivity.uploadState, 2);
        if (dao != null) {
            dao.close();
        }

        // 开始上传
        resumeUpload();
    }

    private void resumeUpload() {
        DownloadDao dao = new DownloadDao(this);
        List<TaskSegment> segmentList = dao.querySegments(localFilePath, userId, 2);
        if (dao != null) {
            dao.close();
        }
        if (segmentList != null && segmentList.size() > 0) {
            // Only the first stored segment is used: its offset is the start position and its
            // total size is where IsEnd becomes true.
            uploadSegment((int) segmentList.get(0).getOffset(), (int) segmentList.get(0).getTotalSize());
        }
    }

    final void uploadNextFile() {
        DownloadDao dao = new DownloadDao(this);
        LinkedList<GroupFileDownLoadInfoEntity> fileInfos = dao.queryGroupFiles(userId, groupId);
        if (dao != null) {
            dao.close();
        }

        // A row in state 1 wins. Otherwise the first row in state 3 is started with uploadState
        // set to 1. If no row is in state 3 or -1, the service stops. If only -1 rows remain, it
        // returns without stopping.
        if (fileInfos != null && fileInfos.size() > 0) {
            // 有正在上传的文件，直接继续上传
            boolean isResume = startPendingFile(fileInfos);
            if (isResume) {
                return;
            }

            // 按状态分组
            completedFiles.clear();
            failedFiles.clear();
            for (int i = 0; i < fileInfos.size(); i++) {
                if (fileInfos.get(i).state == 3) {
                    completedFiles.add(fileInfos.get(i));
                } else if (fileInfos.get(i).state == -1) {
                    failedFiles.add(fileInfos.get(i));
                }
            }

            if (completedFiles != null && completedFiles.size() > 0) {
                fileId = completedFiles.get(0).FileId;
                fileName = completedFiles.get(0).FileName;
                localFilePath = completedFiles.get(0).localFile;
                GroupFileUploadActivity.uploadState = 1;

                startUpload();
            } else if (failedFiles == null || failedFiles.size() == 0) {
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Takes the first row in state 1 in list order, copies it into the shared fields, starts it
     * and returns true. It returns false if no such row exists.
     */
    private boolean startPendingFile(LinkedList<GroupFileDownLoadInfoEntity> fileInfos) {
        for (GroupFileDownLoadInfoEntity file : fileInfos) {
            if (file.state == 1) {
                fileId = file.FileId;
                fileName = file.FileName;
                localFilePath = file.localFile;
                GroupFileUploadActivity.uploadState = file.state;

                startUpload();

                return true;
            }
        }

        return false;
    }

    public void uploadSegment(int position, final int totalBytes) {
        // 刷新UI
        sendRefreshBroadcast(false);

        Logger.d(logTag, "上传状态：" + GroupFileUploadActivity.uploadState);
        // With uploadState 2, no chunk is sent and control moves to the next file instead.
        if (GroupFileUploadActivity.uploadState == 2) {
            uploadNextFile();
        } else {
            // 获取片段信息
            FileCutEntity segment = readSegment(this.localFilePath, position);
            // 文件不存在或者已损坏
            if (segment == null) {
                DownloadDao dao = new DownloadDao(this);
                dao.updateState(localFilePath, userId, 4, 2);
                if (dao != null) {
                    dao.close();
                }

                // 提示用户文件不存在
                ToastUtil.show(this, "文件不存在或者已损坏");
            } else {
                // Example: a 300000-byte file read from position 0 gives a 204800-byte chunk, so
                // currentPosition is 204800 and IsEnd is false. The next call, at 204800, reads
                // the remaining 95200 bytes and reaches 300000, so IsEnd is true.
                int currentPosition = position + segment.length;
                Logger.d(logTag, this.localFilePath + "（开始）偏移量：" + currentPosition + "总大小：" + totalBytes);

                // 判断是否上传结束
                boolean isEnd = currentPosition >= totalBytes ? true : false;

                // The start time is passed to the callback along with the position and the chunk.
                final long startTime = System.currentTimeMillis();

                //请求参数
                HashMap<String, Object> map =  new HashMap<String, Object>();
                map.put("FileId", fileId);
                map.put("Offset", position);
                map.put("Base64Data", segment.Base64Data);
                map.put("IsEnd", isEnd);
                map.put("SegmentMd5", segment.SegmentMd5);

                ApiClient.uploadSegment(getApplicationContext(), fileId,map, new SegmentUploadCallback(this, position, segment, startTime));
            }
        }
    }

    /**
     * 分割文件返回对象
     */
    public FileCutEntity readSegment(String fileName, int startPos) {
        FileCutEntity result = null;
        try {
            FileSegmentReader reader = new FileSegmentReader(fileName, 0L);
            long fileLength = reader.length();
            int cutSizeKb;

            // 根据文件大小确定切割大小
            if (fileLength > 104857600L) {
                cutSizeKb = 800;
            } else if (fileLength > 52428800L) {
                cutSizeKb = 500;
            } else {
                cutSizeKb = 200;
            }
            int cutSize = cutSizeKb * 1024;

            // 剩余文件数据小于片段大小
            if (fileLength - startPos < cutSize) {
                cutSize = (int) (fileLength - startPos);
            }

            byte[] dest = new byte[cutSize];
            FileSegmentReader.SegmentData segData = reader.read(startPos, cutSize);

            result = new FileCutEntity();
            result.length = segData.length;
            byte[] b = segData.data;
            // 计算片段Md5
            result.SegmentMd5 = computeMd5(b);
            // 计算片段Base64
            result.Base64Data = URLEncoder.encode(new String(Base64.encode(b, Base64.NO_WRAP)));
        } catch (Exception ex) {
            // Any exception leaves result null, which uploadSegment treats as a missing or damaged
            // file.
            ex.printStackTrace();
        }

        return result;
    }

    public static String computeMd5(byte[] b) {
        // This local digest hides the static field, so a new MD5 instance is made on every call.
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new String(org.apache.commons.a.a.c_2.a(md5Digest.digest()));
    }

    private void sendRefreshBroadcast(boolean isSucceed) {
        Intent intent = new Intent();
        intent.setAction("action_refresh_group_file_upload");
        intent.putExtra("isSucceed", isSucceed);
        sendBroadcast(intent);
    }

    public void uploadFileInfos(ArrayList<JsonFileUpload> uploadsArray) {
        // Nothing is sent when the list is null or empty, or when groupId is 0.
        if (uploadsArray == null || groupId == 0 || uploadsArray.size() == 0) {
            return;
        }
        com.a.a.g gs = new com.a.a.g();
        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("FilesInfo", gs.a(uploadsArray));
        ApiClient.request(getApplicationContext(), 2304, map, uploadListener,false);
    }

    final void sendUploadSuccessBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_upload_success_refresh_group_file_download");
        intent.putExtra("isSucceed", true);
        sendBroadcast(intent);
    }

    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only acts once a user id has been set. Network type 0 is ignored. Types 2, 3 and 4
            // continue only when AppContext.allowMobileUpload is set, and every other type goes
            // straight to uploadNextFile. The log below is skipped whenever an early return
            // happens.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (userId > 0) {
                    int netWorkState = NetworkErrorHandler.getNetworkType(GroupFileUploadService.this);
                    switch (netWorkState) {
                        case 0:
                            return;

                        // 这些网络类型下需开启设置才继续上传
                        case 2:
                        case 3:
                        case 4:
                            if (!AppContext.allowMobileUpload) {
                                return;
                            }
                    }

                    uploadNextFile();
                }

                Logger.d(logTag, "网络变化了");
            }
        }
    }

    class UploadDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats onHandleIntent's steps for a running service, but without stopping it on a
            // null intent.
            if (intent != null && intent.getAction().equals("action_setdata_upload")) {
                userId = intent.getIntExtra("userId", 0);
                groupId = intent.getIntExtra("groupId", 0);
                fileId = intent.getIntExtra("fileId", 0);
                fileName = intent.getStringExtra("fileName");
                localFilePath = intent.getStringExtra("localFile");
                Logger.d(logTag, "state:" + GroupFileUploadActivity.uploadState);
                retryCount = 0;

                if (localFilePath == null || localFilePath.equals("")) {
                    startUploadCollector();
                }

                startUpload();
            }
        }
    }

    class PendingUploadCollector extends Thread {

        @Override
        public void run() {
            // The whole run holds the list's lock, so two collectors started close together run
            // one after another instead of mixing their entries.
            synchronized (pendingUploads) {
            pendingUploads.clear();

            DownloadDao dao = new DownloadDao(GroupFileUploadService.this);
            LinkedList<GroupFileDownLoadInfoEntity> fileInfos = dao.queryGroupFiles(userId, groupId);
            if (dao != null) {
                dao.close();
            }

            if (fileInfos == null || fileInfos.size() <= 0) {
                return;
            }

            for (int i = 0; i < fileInfos.size(); i++) {
                // Only rows in state -1 whose local file still exists are queued. A row whose MD5
                // fails is skipped through the continue below.
                if (fileInfos.get(i).state == -1 && FileUtils.exists(fileInfos.get(i).localFile)) {
                    // 获取文件Md5
                    JsonFileUpload item = new JsonFileUpload();
                    item.filePath = fileInfos.get(i).localFile;
                    item.FileName = fileInfos.get(i).FileName;
                    item.FileSize = fileInfos.get(i).totalSize;
                    try {
                        item.FileMd5 = Md5Utils.getFileMd5(fileInfos.get(i).localFile);
                        Logger.e("UploadDebug", "----> 上传文件MD5： " + item.FileMd5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    pendingUploads.add(item);
                }
            }

            if (pendingUploads != null && pendingUploads.size() > 0) {
                uploadFileInfos(pendingUploads);
            }
            }
        }
    }
}
