/*
 * Uploads group files to the server one segment per request and saves each task's progress through
 * UploadFileDao so that work can resume. A start intent or the private setdata broadcast sets the
 * user, group, file and local path. With no path, a background scan submits locally recorded files
 * to the server, and the server's reply queues them as status 3 tasks. Each segment reply saves
 * the new offset and calls uploadNextFile, which re-reads the task table and resumes a chosen task
 * from its saved offset, until nothing is left and the service stops. These callbacks share the
 * instance fields and the static GroupFileUploadFragment.uploadStatus.
 */
package com.dortavel.groupfile.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.encrypt.Md5Utils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.file.impl.UploadFileDao;
import com.dortavel.dao.file.model.DownloadTask;
import com.dortavel.entity.JsonResponse;
import com.dortavel.groupfile.event.RefreshDownloadListEvent;
import com.dortavel.groupfile.core.FileSegmentReader;
import com.dortavel.groupfile.entity.CreateGroupFileEntity;
import com.dortavel.groupfile.entity.FileCutEntity;
import com.dortavel.groupfile.entity.JsonFileUpload;
import com.dortavel.groupfile.entity.JsonResponseForUploadFile;
import com.dortavel.groupfile.fragment.GroupFileUploadFragment;
import com.dortavel.service.AppContext;

import org.apache.commons.codec.binary.Hex;
import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFileUploadService extends IntentService {
    private final String TAG = "GroupFileUploadService";

    private static MessageDigest md5Digest = null;
    private String localFilePath, fileName;
    private int userId, groupId;
    /**
     * Offset of the segment now in flight; handleUploadResponse adds currentSegment.length to it
     * to get the progress it saves.
     */
    int offset;
    long startTime;
    private ActionDataReceiver dataReceiver;
    private ConnectivityReceiver connectivityReceiver;
    FileCutEntity currentSegment;
    private ArrayList<DownloadTask> uploadingList = new ArrayList<>();
    private ArrayList<DownloadTask> failedList = new ArrayList<>();
    /**
     * fileId 和 taskId唯一，若不一致则重新创建任务
     */
    private int fileId, taskId;
    /**
     * Counts consecutive failed segment requests and caps retries at three. It is reset on each
     * new start, each setdata broadcast and each accepted segment.
     */
    private int retryCount = 0;

    public GroupFileUploadService() {
        super("com.dortavel.groupfile.service.GroupFileUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityReceiver = new ConnectivityReceiver();
        // Both receivers registered here are unregistered in onDestroy; they feed new targets and
        // network changes into the same upload chain.
        IntentFilter connfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connfilter);

        dataReceiver = new ActionDataReceiver();
        IntentFilter dataFilter = new IntentFilter("action_setdata_upload");
        // On Android 13 and later this receiver is registered as not exported, so only the app's
        // own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dataReceiver, dataFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, dataFilter);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent==null){
            stopSelf();
        }else {
            // Missing extras become 0 or null. These values replace the current target even while
            // a segment request is in flight.
            groupId = intent.getIntExtra("groupId", 0);
            userId = intent.getIntExtra("userId", 0);
            fileId = intent.getIntExtra("fileId", 0);
            fileName = intent.getStringExtra("fileName");
            localFilePath = intent.getStringExtra("localFile");
            retryCount = 0;

            Logger.info(TAG, "state:" + GroupFileUploadFragment.uploadStatus);
            // With no local path the scan runs on its own thread. resumeUpload below still runs,
            // but with an empty path it only records taskId and may cancel the previous request.
            if(localFilePath == null || localFilePath.equals("")){
                scanUploadFiles();
            }
            resumeUpload();         // 继续上传
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling onHandleIntent here without super bypasses IntentService's worker queue, so the
        // work runs on the thread that delivers onStartCommand, which is the main thread.
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        onHandleIntent(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate. unregisterReceiver throws for a receiver
        // that is not registered, so these calls must stay paired with the registrations.
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(dataReceiver);
        Logger.info(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //region upload operation
    /**
     * 扫描准备上传的文件并提交
     */
    private void scanUploadFiles(){
        // Scanning queries the database and hashes whole files, so it runs off the calling thread.
        ScanUploadFilesThread uploadFilesThread = new ScanUploadFilesThread();
        uploadFilesThread.start();
    }

    /**
     * 继续上传
     */
    private void resumeUpload() {
        // A new target file means a segment request still in flight belongs to another task, so
        // the shared upload callback is cancelled before taskId takes the new fileId.
        if (fileId != taskId) {
            uploadCallback.cancel();
            Logger.info(TAG, "cancle taskId:" + taskId);
        }
        taskId = fileId;
        if(!StringUtils.isEmpty(localFilePath)) {
            UploadFileDao dao = new UploadFileDao();
            // The lookup key is the local path, the user and type 2, the type that every upload
            // record in this class is saved with. The record's status is overwritten with the
            // static uploadStatus before progress is loaded.
            DownloadTask task = dao.findTask(localFilePath, userId, 2);
            if (task != null) {
                task.setStatus(GroupFileUploadFragment.uploadStatus);
                dao.saveTask(task);
            }
            loadUploadProgress();
        }
    }

    /**
     * 获取上传进度
     */
    private void loadUploadProgress() {
        UploadFileDao uploadFileDao = new UploadFileDao();
        DownloadTask showTask = uploadFileDao.findTask(localFilePath, userId, 2);
        if (showTask != null) {
            // fileId is replaced by the stored record's value, and the record's saved offset and
            // file size choose the next segment to send.
            fileId = showTask.getFileId();
            uploadSegment((int) showTask.getOffset(), (int) showTask.getFileSize());
        }
    }

    /**
     * 上传下一个文件
     */
    private void uploadNextFile() {
        UploadFileDao uploadFileDao = new UploadFileDao();
        // Status 1 records are resumed first, status 3 marks tasks queued by the create reply, and
        // status -1 marks records the scan submits. Records with any other status are skipped.
        List<DownloadTask> list = uploadFileDao.queryTasks(2, userId, groupId);
        if(list != null && list.size()>0){
            if(!resumePendingTask(list)) {
                uploadingList.clear();
                failedList.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStatus() == 3) {
                        uploadingList.add(list.get(i));
                    }else if(list.get(i).getStatus() == -1){
                        failedList.add(list.get(i));
                    }
                }
                // Only the first status 3 task is started; the rest wait until its chain of
                // segments ends and this method runs again.
                if (uploadingList != null && uploadingList.size() > 0) {
                    fileId = uploadingList.get(0).getFileId();
                    fileName = uploadingList.get(0).getFileName();
                    localFilePath = uploadingList.get(0).getLocalPath();
                    GroupFileUploadFragment.uploadStatus = 1;
                    resumeUpload();
                } else if (failedList == null || failedList.size() == 0) {
                    stopSelf();
                }
            }
        } else {
            stopSelf();
        }
    }

    /**
     * 是否有正在上传的任务需要继续
     */
    private boolean resumePendingTask(List<DownloadTask> list){
        // Returns at the first status 1 record after starting it, so at most one task is resumed
        // per call and list order decides which one.
        for(DownloadTask pendingTask : list){
            if(pendingTask.getStatus() == 1){
                fileId = pendingTask.getFileId();
                fileName = pendingTask.getFileName();
                localFilePath = pendingTask.getLocalPath();
                GroupFileUploadFragment.uploadStatus = pendingTask.getStatus();
                resumeUpload();
                return true;
            }
        }
        return false;
    }

    /**
     * 分段上传
     */
    public void uploadSegment(int offset, int fileSize) {
        sendUploadBroadcast(false);
        Logger.info(TAG, "上传状态：" + GroupFileUploadFragment.uploadStatus);
        // A static uploadStatus of 2 sends nothing for this file and moves straight on to choosing
        // the next task.
        if (GroupFileUploadFragment.uploadStatus == 2) {
            uploadNextFile();
            return;
        }
        FileCutEntity fragmentCutEntity = cutSegment(localFilePath, offset);
        // cutSegment returns null on any read or encoding exception. The record then gets status
        // 4, which uploadNextFile never selects, and the chain stops here.
        if (fragmentCutEntity == null) {                        // 本地文件不存在或者已损坏
            UploadFileDao uploadFileDao = new UploadFileDao();
            DownloadTask task = uploadFileDao.findTask(localFilePath,userId, 2);
            if(task!=null) {
                task.setStatus(4);
                uploadFileDao.saveTask(task);
            }
            ToastUtil.show(this, "文件不存在或者已损坏");
        }else {
            this.offset = offset;
            currentSegment = fragmentCutEntity;
            startTime = System.currentTimeMillis();
            // Example: fileSize 307200, offset 204800 and a 102400-byte segment give sendStart
            // 307200, so IsEnd is true and this is the file's last request.
            int sendStart = offset + currentSegment.length;
            Logger.info(TAG,localFilePath+ "（开始）偏移量：" + sendStart+"总大小："+fileSize);
            boolean isend = sendStart >= fileSize;
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("FileId", fileId);
            param.put("Offset", offset);
            param.put("Base64Data", fragmentCutEntity.Base64Data);
            param.put("IsEnd", isend);
            param.put("SegmentMd5", fragmentCutEntity.SegmentMd5);
            // The reply reaches uploadCallback, which continues the chain. offset and
            // currentSegment must stay unchanged until then because the reply handler reads them.
            ApiClient.uploadFileSegment(this, param, uploadCallback);
        }
    }

    /**
     * 文件切割
     */
    public FileCutEntity cutSegment(String path, int offset) {
        FileCutEntity fragmentCutEntity = null;
        try {
            FileSegmentReader fileSegment = new FileSegmentReader(path, 0);
            long size = fileSegment.getLength();
            // Segment size grows with file size: 200 KB by default, 500 KB above 50 MB and 800 KB
            // above 100 MB, so a 120 MB file is sent in 800 KB pieces.
            int length = 200 * 1024;
            if(size > 1024 * 1024 * 50){
                length = 500 * 1024;
            }

            if(size > 1024 * 1024 * 100){
                length = 800 * 1024;
            }

            // The last piece is cut to what remains: a size of 307200 and an offset of 204800 give
            // a length of 102400 instead of 204800.
            if(size - offset < length){
                length = (int) (size - offset);
            }
            byte[] em = new byte[length];
            FileSegmentReader.FileSegment fileSegment1 = fileSegment.readSegment(offset, length);
            fragmentCutEntity = new FileCutEntity();
            fragmentCutEntity.length = fileSegment1.length;
            byte[] buffer = fileSegment1.data;
            // The MD5 is taken over the raw segment bytes, not over the encoded text sent with
            // them.
            fragmentCutEntity.SegmentMd5 = computeMd5(buffer);
            String code = new String(android.util.Base64.encode(buffer, android.util.Base64.NO_WRAP));
            // The Base64 text is percent-encoded with URLEncoder, so characters such as +, / and =
            // are escaped in the request.
            fragmentCutEntity.Base64Data = URLEncoder.encode(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentCutEntity;
    }

    /**
     * 计算分片的MD5值
     */
    public static String computeMd5(byte[] buffer) {
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(buffer);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Hex.encodeHex turns the 16-byte digest into 32 lowercase hex digits. A new MessageDigest
        // per call keeps digest state from being shared between callers.
        return new String(Hex.encodeHex(md5Digest.digest()));
    }

    /**
     * Shared by all segment requests; resumeUpload cancels it when the target file changes.
     */
    private ApiSubscriber uploadCallback = new ApiSubscriber() {
        @Override
        public void onNext(String o) {
            handleUploadResponse((String)o);
        }

        @Override
        public void onError(Throwable throwable) {
            Logger.info(TAG, "网络异常");
            // Each failure re-enters uploadNextFile, which resumes the chosen task from its last
            // saved offset. The fourth consecutive failure stops the chain until a new start, a
            // setdata broadcast or a network change restarts it.
            retryCount++;
            if(retryCount <= 3){ // 网络错误，重试次数大于3次后不再继续上传
                uploadNextFile();
            }
            sendUploadBroadcast(false);
        }
    };

    private void handleUploadResponse(String json) {
        try {
            Gson gson = new Gson();
            // A parse failure or a null result lands in the catch below and counts as a retry.
            JsonResponseForUploadFile respones =
                    gson.fromJson(json, new TypeToken<JsonResponseForUploadFile<String, String>>() {
                    }.getType());
            UploadFileDao uploadFileDao = new UploadFileDao();
            if (respones.Status == 1) {             // 上传成功
                retryCount = 0;
                // Example: offset 204800 plus a 102400-byte segment saves progress 307200, the
                // offset the next segment starts from.
                int progress = offset + currentSegment.length;
                DownloadTask task = uploadFileDao.findTask(localFilePath,userId, 2);
                if(task!=null) {
                    task.setLocalPath(localFilePath);
                    task.setOffset(progress);
                    task.setState(0);
                    task.setUserId(userId);
                    task.setType(2);
                    task.setStartTime(startTime);
                    task.setSegmentSize(currentSegment.length);
                    boolean isSucceed = uploadFileDao.saveTask(task);
                    DownloadTask showTask = uploadFileDao.findTask(localFilePath,userId,2);
                    Logger.info(TAG, isSucceed+ "文件大小："+progress+gson.toJson(showTask));
                }
                // uploadNextFile re-reads the task table instead of continuing this file directly,
                // so the next segment goes to whichever task it selects.
                uploadNextFile();
                sendUploadBroadcast(false);

            } else if (respones.Status == 2) {          //上传完成
                // Status 2 means the server has the whole file, so the local record is deleted.
                // Only this branch broadcasts true, and the early return skips the false broadcast
                // below.
                DownloadTask task = uploadFileDao.findTask(localFilePath, userId, 2);
                if(task!=null){
                    uploadFileDao.deleteTask(task);
                }
                uploadNextFile();
                ToastUtil.show(this, "文件" + fileName + "上传完成");
                sendUploadBroadcast(true);
                return;
            } else if(respones.Status == 403){
                // A 403 only shows a toast; uploadNextFile is not called, so the chain stops until
                // something restarts it.
                ToastUtil.show(this, "登录信息有误");
            }else {
                ToastUtil.show(this, "文件" + fileName + "上传失败!");
                DownloadTask task = uploadFileDao.findTask(localFilePath, userId, 2);
                if(task!=null) {
                    // Record status 2 is outside uploadNextFile's selection, so this file is not
                    // retried by the chain.
                    task.setStatus(2);
                    uploadFileDao.saveTask(task);
                }
                uploadNextFile();
                Logger.info(TAG, "失败" + respones.Message);
            }
            sendUploadBroadcast(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected replies share the network error path: up to three consecutive retries,
            // then the chain halts.
            retryCount++;
            if(retryCount <= 3){
                uploadNextFile();
            }
            sendUploadBroadcast(false);
        }
    }
    //endregion

    /**
     * 发送上传广播
     */
    private void sendUploadBroadcast(boolean needRefresh){
        // isSucceed is true only after a file finishes; every other state change sends false.
        Intent intent = new Intent();
        intent.setAction("action_refresh_group_file_upload");
        intent.putExtra("isSucceed", needRefresh);
        sendBroadcast(intent);
        Logger.info(TAG, "sendBroadcast");
    }

    /**
     * Holds the files sent in the last create request so that replies can be matched back to local
     * paths by MD5. The scan thread writes it and handleCreateResponse copies it, both under this
     * list's lock.
     */
    private ArrayList<JsonFileUpload> filesToUpload = new ArrayList<>();

    //region create file
    /**
     * 将待上传的文件信息提交服务器
     */
    public void submitFileList(ArrayList<JsonFileUpload> files) {
        // Nothing is sent without a group id or with an empty list; the reply goes to
        // createCallback.
        if(groupId == 0 || files == null || files.size() == 0)
            return;
        Gson gson = new Gson();
        HashMap<String, Object> param = new HashMap<>();
        param.put("GroupId", groupId);
        // FilesInfo carries the whole file list as one JSON string inside the parameter map.
        param.put("FilesInfo", gson.toJson(files));
        ApiClient.submitFiles(param, createCallback);
    }

    private ApiSubscriber createCallback = new ApiSubscriber() {
        @Override
        public void onNext(String o) {
            handleCreateResponse((String)o);
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };

    private void handleCreateResponse(String json) {
        Gson gson = new Gson();
        ArrayList<JsonFileUpload> uploads;
        // A copy is taken under the lock so the scan thread cannot change the list while replies
        // are matched.
        synchronized (filesToUpload) {
            uploads = new ArrayList<>(filesToUpload);
        }
        try {
            JsonResponse respones =
                    gson.fromJson(json, new TypeToken<JsonResponse<ArrayList<CreateGroupFileEntity>, String>>() {
                    }.getType());
            if (respones.StatsCode == 200) {
                if(respones.Data!= null && ((ArrayList) respones.Data).size() > 0) {
                    ArrayList<CreateGroupFileEntity> list = (ArrayList<CreateGroupFileEntity>) respones.Data;
                    for(int i = 0; i < list.size(); i ++){
                        if(list.get(i).FileStatus == 0){           // 上传中
                            String fileLocalPath = "";
                            // Later matches overwrite earlier ones, so with duplicate MD5s the
                            // last local path wins. With no match the path stays empty.
                            for(int j = 0; j < uploads.size(); j++){
                                if(uploads.get(j).FileMd5.equals(list.get(i).FileMd5)){
                                    fileLocalPath = uploads.get(j).filePath;
                                }
                            }
                            UploadFileDao uploadFileDao = new UploadFileDao();
                            DownloadTask task = uploadFileDao.findTask(fileLocalPath, userId, 2);
                            if (task != null) {
                                task.setUserId(userId);
                                task.setState(0);
                                task.setDownloadedSize(0);
                                task.setTotalSize(0);
                                task.setOffset(0);
                                task.setFileSize(list.get(i).FileSize);
                                task.setLocalPath(fileLocalPath);
                                task.setType(2);
                                // The record restarts at offset 0 with status 3 and the server's
                                // FileId, which makes it a candidate for uploadNextFile.
                                task.setStatus(3);
                                task.setFileId(list.get(i).FileId);
                                task.setFileName(list.get(i).FileName);
                                uploadFileDao.saveTask(task);
                            }

                        }else if(list.get(i).FileStatus == 1){      // 完成
                            for(JsonFileUpload fileUpload : uploads){
                                if(fileUpload.FileMd5.equals(list.get(i).FileMd5)){
                                    // 重置本地记录
                                    UploadFileDao uploadFileDao = new UploadFileDao();
                                    DownloadTask task = uploadFileDao.findTask(fileUpload.filePath,userId, 2);
                                    if(task!=null) {
                                       // A file the server reports as complete needs no segments,
                                       // so its local record is passed to resetTask instead of
                                       // being queued.
                                       uploadFileDao.resetTask(task.getId());
                                    }
                                }
                            }
                            ToastUtil.show(this, "文件《" + list.get(i).FileName + "》上传完成");
                            notifyDownloadListRefresh();
                        }else if(list.get(i).FileStatus == -1){     // 失败
                            for(JsonFileUpload fileUpload : uploads){
                                if(fileUpload.FileMd5.equals(list.get(i).FileMd5)){
                                    // 重置本地记录
                                    UploadFileDao uploadFileDao = new UploadFileDao();
                                    DownloadTask task = uploadFileDao.findTask(fileUpload.filePath,userId, 2);
                                    if(task!=null) {
                                        uploadFileDao.resetTask(task.getId());
                                    }
                                }
                            }
                            ToastUtil.show(this, "文件《"+list.get(i).FileName+"》上传失败");
                        }
                    }
                }
                // Only a 200 status continues the chain; any other code shows a toast and stops
                // here.
                uploadNextFile();
                sendUploadBroadcast(false);
            }else {
                ToastUtil.show(this, "上传失败，请重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be parsed still moves on to the next task.
            uploadNextFile();
            sendUploadBroadcast(false);
        }
    }
    //endregion

    private void notifyDownloadListRefresh(){
        EventBus.getDefault().post(new RefreshDownloadListEvent());
        Logger.info(TAG, "sendMessageToRefreshDownloadList");
    }

    /**
     * Holds the filesToUpload lock through the database query, each file's MD5 and the submit
     * call, so a reply being matched never sees a half-built list.
     */
    class ScanUploadFilesThread extends Thread{
        @Override
        public void run() {
            synchronized (filesToUpload) {
            ArrayList<JsonFileUpload> files = new ArrayList<>();
            UploadFileDao uploadFileDao = new UploadFileDao();
            List<DownloadTask> list = uploadFileDao.queryTasks(2, userId, groupId);
            if(list != null && list.size() > 0){
                for(int i = 0; i < list.size(); i ++) {
                    // Only status -1 records whose local file still exists are submitted, and a
                    // file whose MD5 cannot be computed is skipped.
                    if(list.get(i).getStatus() == -1 && FileUtil.isFile(list.get(i).getLocalPath())){
                        JsonFileUpload fileInfo = new JsonFileUpload();
                        fileInfo.filePath = list.get(i).getLocalPath();
                        fileInfo.FileName = list.get(i).getFileName();
                        fileInfo.FileSize = list.get(i).getFileSize();
                        try {
                            fileInfo.FileMd5 = Md5Utils.computeFileMd5(list.get(i).getLocalPath());
                            Logger.error("XQY", "----> 上传文件MD5： "+fileInfo.FileMd5);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        files.add(fileInfo);
                    }
                }
                // The shared list is replaced only when the query returns records, and only a
                // non-empty result is submitted.
                filesToUpload.clear();
                filesToUpload.addAll(files);
                if(files.size()>0){
                    submitFileList(files);
                }
            }
            }
        }
    }

    /**
     * Receives new targets through the non-exported setdata action and runs the same steps as
     * onHandleIntent, on the main thread.
     */
    class ActionDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("action_setdata_upload")) {

                    userId = intent.getIntExtra("userId", 0);
                    groupId = intent.getIntExtra("groupId", 0);
                    fileId = intent.getIntExtra("fileId", 0);
                    fileName= intent.getStringExtra("fileName");
                    localFilePath = intent.getStringExtra("localFile");

                    Logger.info(TAG,"state:"+GroupFileUploadFragment.uploadStatus);
                    retryCount = 0;
                    if(localFilePath == null || localFilePath.equals("")){
                        scanUploadFiles();
                    }
                    resumeUpload();
                }
            }
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // userId stays 0 until a start intent or setdata broadcast sets it, so network
                // changes before then are only logged.
                if (userId > 0) {

                    // Types 2, 3 and 4 are skipped unless AppContext.isAllowMobileNetworkUpload is
                    // set. Any other nonzero type resumes the chain from the saved offsets.
                    int type = NetworkUtil.getNetworkType(GroupFileUploadService.this);
                    // 网络不可用，或者不允许非WIFI网络上传
                    if (type == 0 || ((type == 2||type==3||type==4) && !AppContext.isAllowMobileNetworkUpload))
                        return;
                    uploadNextFile();
                }
                Logger.info(TAG, "网络变化了");
            }
        }
    }
}
