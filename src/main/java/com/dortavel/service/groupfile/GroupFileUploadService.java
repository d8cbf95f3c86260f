/*
 * Runs a queue of segmented group-file uploads whose state lives in database records looked up by
 * local path and user id. In each record the title holds the path, rank the server file id,
 * summary the name, viewCount the uploaded offset, lastVisit the total size and score the task
 * state. An intent or the setdata broadcast sets the user, group and file fields, may start a scan
 * that reports failed files through createGroupFiles, and calls startUpload. uploadSegment posts
 * one segment at a time; UploadResponseHandler and CreateGroupFileHandler call back into
 * uploadNextTask, which picks the next record until none is left and the service stops itself. The
 * receivers, the scan thread and the callbacks all share these fields.
 */
package com.dortavel.service.groupfile;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Base64;

import com.google.gson.Gson;
import com.dortavel.api.GroupFileApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.digest.EncryptUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.download.RandomFile;
import com.dortavel.entity.event.groupfile.DownloadSuccessEvent;
import com.dortavel.entity.groupfile.FileCutEntity;
import com.dortavel.entity.groupfile.JsonFileUpload;
import com.dortavel.fragment.groupfile.GroupFileUploadFragment;
import com.dortavel.service.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFileUploadService extends IntentService {
	private final String tag = "GroupFileUploadService";
	private ConnectivityReceiver connectivityReceiver;
	private SetDataReceiver setDataReceiver;
	int userId;// 用户id
	private int groupId;// 群组id
	/**
	 * fileId is sent with every segment; currentTaskId keeps the id last started, so startUpload
	 * can tell when the file changes.
	 */
	private int fileId;// 当前上传的文件id
	private int currentTaskId;//当前执行任务的fileid
	String fileName;
	String localFile;
	private ArrayList<ArticleRecord> waitingTasks = new ArrayList<>();// 处于等待中的上传任务
	private ArrayList<ArticleRecord> errorTasks = new ArrayList<>();// 处于错误的上传任务
	/**
	 * UploadScanThread fills this list while holding its lock, and CreateGroupFileHandler copies
	 * it under the same lock.
	 */
	ArrayList<JsonFileUpload> filesToUpload = new ArrayList<>();
	/**
	 * Raised by UploadResponseHandler on network or parse errors and reset to 0 by each new
	 * request or accepted segment; after 3 failures in a row an error no longer advances the
	 * queue.
	 */
	int retryCount = 0; // 网络错误重试次数

	
	
	public GroupFileUploadService() {
		super("com.dortavel.service.service.GroupFileUploadService");
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connectivityReceiver = new ConnectivityReceiver();
		IntentFilter intentFilterNetwork = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Both receivers stay registered from here until onDestroy.
		registerReceiver(connectivityReceiver, intentFilterNetwork);
		
		setDataReceiver = new SetDataReceiver();
		// Lets a running service take a new upload request without a new start command;
		// SetDataReceiver repeats what onHandleIntent does.
		IntentFilter intentFilterSetData = new IntentFilter("action_setdata_upload");
		registerReceiver(setDataReceiver, intentFilterSetData);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			stopSelf();
		} else {
			groupId = intent.getIntExtra("groupId", 0);
			userId = intent.getIntExtra("userId", 0);
			fileId = intent.getIntExtra("fileId", 0);
			fileName = intent.getStringExtra("fileName");
			localFile = intent.getStringExtra("localFile");
			// A new request clears the error count left by earlier uploads.
			retryCount = 0;
			LogUtils.logError(tag, "state:" + GroupFileUploadFragment.uploadState);
			//未指定本地文件时，启动扫描线程
			if (localFile == null || localFile.equals("")) {
				// With no local file, startUpload below only updates the current task id, so the
				// work goes on from the scan's create-file reply.
				startScan();
			}
			startUpload();
					
		}
	}

	// The upload goes on through callbacks after onHandleIntent returns, so the service is not
	// stopped then, as IntentService would; uploadNextTask stops it once no task waits.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onHandleIntent(intent);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(setDataReceiver);
		LogUtils.logError(tag, "onDestroy");
	}

	/**
	 * 开始扫描未上传的文件
	 * */

	private void startScan() {
		new UploadScanThread().start();

	}

	/**
	 * 开始上传
	 * */
	private void startUpload() {

		// Calls cancel on the shared upload callback when a different file is started; because
		// currentTaskId starts at 0, any nonzero fileId does this on the first call.
		if(fileId != currentTaskId ){
			uploadCallback.cancel();
		    LogUtils.logError(tag, "cancle taskId:"+ currentTaskId);
		}
		
		currentTaskId = fileId;
		
		// Only a request with a local path updates its record and resumes it. The record's score
		// takes the shared uploadState, which uploadNextTask sets to 1 before starting a waiting
		// task.
		if (!StringUtils.isBlank(localFile)) {
			GroupFileService service = new GroupFileService();
			ArticleRecord record = service.findByUrl(localFile,userId, 2);
			if (record != null) {
				record.setScore(GroupFileUploadFragment.uploadState);
				service.saveFile(record);
			}
			restoreProgress();
			
		}
	}

	/**
	 * 恢复上传进度
	 * */
	private void restoreProgress() {
		GroupFileService service = new GroupFileService();
		ArticleRecord record = service.findByUrl(localFile,userId, 2);
		if (record != null) {
			// The saved rank replaces fileId, and viewCount and lastVisit become the offset and
			// total size. For example, viewCount 204800 with lastVisit 10000000 sends the second
			// 200 KB segment of a 10,000,000-byte file.
			fileId = record.getRank();
			uploadSegment((int)record.getViewCount(),(int)record.getLastVisit());
		}
	}
	
	/**
	 * 查找下一个任务
	 */
	final void uploadNextTask(){
		GroupFileService service = new GroupFileService();
		// Lists this user's records for the group; a record with score 1 is resumed before any
		// waiting one is chosen.
		List<ArticleRecord> listUpload = service.findByTypeUserAndGroup(2, userId, groupId);
		
		if(listUpload!=null && listUpload.size()>0){
			if(tryResumeUpload(listUpload))
				return;
			waitingTasks.clear();
			errorTasks.clear();
			for (int i = 0; i < listUpload.size(); i++) {
				if (listUpload.get(i).getScore() == 3) {
					waitingTasks.add(listUpload.get(i));
				} else if (listUpload.get(i).getScore() == -1) {
					errorTasks.add(listUpload.get(i));
				}
			}
			
			// The first record with score 3 becomes the current task. With none waiting, the
			// service stops only if no record has score -1 either.
			if (waitingTasks != null && waitingTasks.size() > 0) {
				fileId = waitingTasks.get(0).getRank();
				fileName = waitingTasks.get(0).getSummary();
				localFile = waitingTasks.get(0).getTitle();
				GroupFileUploadFragment.uploadState = 1;
				startUpload();
			} else if(errorTasks == null || errorTasks.size() == 0){
				stopSelf();
			}
			
		} else {
			stopSelf();
		}
	}
	
	/**
	 * 检查是否有正在进行中的任务
	 * @param articles 所有上传任务
	 * @return 有则直接恢复上传，无则返回false
	 * */
	private boolean tryResumeUpload(List<ArticleRecord> articles) {
		for (ArticleRecord record : articles) {
			// Only the first record with score 1 is resumed; its score is copied into the shared
			// uploadState, and startUpload writes that value back.
			if (record.getScore() ==1) {// 有中断中的上传
				fileId = record.getRank();
				fileName = record.getSummary();
				localFile = record.getTitle();
				GroupFileUploadFragment.uploadState = record.getScore();
				startUpload();
				return true;
			}
		}
		return false;

	}
	
	// 上报文件上传结果
	private StringObserver uploadCallback = new UploadResponseHandler(this);

	/**
	 * 上传分包
	 * @param offset 偏移量
	 * @param totalSize 文件总大小
	 * */

	public void uploadSegment(int offset,int totalSize) {
		// 上报结果
		broadcastUploadState(false);
		LogUtils.logError(tag, "上传状态："	+ GroupFileUploadFragment.uploadState);
		// A shared uploadState of 2 sends nothing and moves on to the next task instead.
		if (GroupFileUploadFragment.uploadState == 2) {
			uploadNextTask();
			return;
		}
		FileCutEntity segment = readSegment(localFile, offset);
		// A null segment gives the record score 4, which uploadNextTask neither resumes nor
		// queues, and nothing further is scheduled from here.
		if (segment == null) {
			GroupFileService service = new GroupFileService();
			ArticleRecord record = service.findByUrl(localFile,userId, 2);
			if (record != null) {
				record.setScore(4);
				service.saveFile(record);
			}
			ActivityNavigator.showToast(this, "文件不存在或者已损坏");
			return;
		}
		// The offset, segment and start time are kept on the service because UploadResponseHandler
		// reads them to save progress once the server answers.
		uploadedOffset = offset;
		currentSegment = segment;
		startTime = System.currentTimeMillis();
		int totalUploaded = offset + segment.length;
		LogUtils.logError(tag, localFile + "（开始）偏移量：" + totalUploaded + "总大小："+totalSize);
		boolean isend = false;
		// IsEnd is set when this segment reaches the total size; an offset of 9,830,400 plus a
		// final 169,600 bytes gives 10,000,000 for a file of that size.
		if (totalUploaded >= totalSize) {
			isend = true;
		}
		HashMap<String, Object> params = new HashMap<>();
		params.put("FileId", fileId);
		params.put("Offset", offset);
		params.put("Base64Data", segment.Base64Data);
		params.put("IsEnd", isend);
		params.put("SegmentMd5", segment.SegmentMd5);
		
		GroupFileApi.uploadFile(this, params, uploadCallback);

	}

	int uploadedOffset;
	FileCutEntity currentSegment;
	/**
	 * Receives the server's reply to createGroupFiles.
	 */
	private StringObserver createFileCallback = new CreateGroupFileHandler(this);

	long startTime;

	/**
	 * 读取文件分包
	 * */

	public FileCutEntity readSegment(String path, int offset) {
		// Stays null if opening, reading or hashing fails, which uploadSegment treats as a missing
		// or damaged file.
		FileCutEntity segment = null;
		try {

			// 创建随机文件读取文件
			RandomFile rf = new RandomFile(path, 0L);

			// 获取文件总大小
			long length = rf.length();
			int bytesToRead = 0;

			// 根据文件大小确定分包大小
			if (length > 100 * 1024 * 1024) {
				// 大于 100M
				bytesToRead = 800 * 1024;
			} else if (length > 50 * 1024 * 1024) {
				// 大于 50M 小于 100M
				bytesToRead = 500 * 1024;
			} else {
				// 小于等于 50M
				bytesToRead = 200 * 1024;
			}
			// The segment is 200, 500 or 800 KB depending on file size, cut to what is left. A
			// 10,000,000-byte file at offset 9,830,400 has 169,600 bytes left, so only that many
			// are read.
			long remain = length - offset;
			if (remain < bytesToRead) {
				bytesToRead = (int) remain;
			}

			byte[] buf = new byte[bytesToRead];

			// 从指定位置读取bytesToRead字节的数据
			RandomFile.ReadResult data = rf.readChunk(offset, bytesToRead);
			rf.close();
			segment = new FileCutEntity();
			// The length comes from the read count, not from bytesToRead, so the next offset
			// advances by the bytes actually read.
			segment.length = data.count;
			byte[] d = data.data;

			// The MD5 is taken over the raw bytes, while the payload is Base64 without line breaks
			// and then URL-encoded.
			segment.SegmentMd5 = md5Base64(d);
			segment.Base64Data = java.net.URLEncoder
					.encode(new String(Base64.encode(d, Base64.NO_WRAP)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return segment;

	}

	private static MessageDigest digest = null;

	public static String md5Base64(byte[] data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(data);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Returns the MD5 of data as a 32-character lowercase hex string.
		return new String(org.apache.commons.codec.binary.Hex.encodeHex(digest.digest()));
	}

	/**
	 * 广播上传状态，true为当前上传成功，false为上传状态发生变化
	 * */
	void broadcastUploadState(boolean isSucceed) {
		Intent intent = new Intent();
		intent.setAction("action_refresh_group_file_upload");
		// isSucceed is true only when UploadResponseHandler sees a file finish; every other caller
		// passes false.
		intent.putExtra("isSucceed", isSucceed);
		sendBroadcast(intent);
		LogUtils.logError(tag, "sendBroadcast");
	}
	
	public void createGroupFiles(ArrayList<JsonFileUpload> files) {
		// Nothing is sent without a group id or without files.
		if (groupId == 0 || files == null || files.size() == 0) {
			return;
		}
		// 上报数据
		Gson gson = new Gson();
		HashMap<String, Object> params = new HashMap<>();
		params.put("GroupId", groupId);
		// The whole list goes as one JSON string; CreateGroupFileHandler matches the MD5s in the
		// reply back to filesToUpload.
		params.put("FilesInfo", gson.toJson(files));
		GroupFileApi.createFile(params, createFileCallback);

	}
	

	
	class SetDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles an upload request that arrives while the service is running, in the same way
			// as onHandleIntent.
			if (intent != null && intent.getAction().equals("action_setdata_upload")) {
				userId = intent.getIntExtra("userId", 0);
				groupId = intent.getIntExtra("groupId", 0);
				fileId = intent.getIntExtra("fileId", 0);
				fileName = intent.getStringExtra("fileName");
				localFile = intent.getStringExtra("localFile");
				LogUtils.logError(tag, "state:" + GroupFileUploadFragment.uploadState);
				retryCount = 0;
				if (localFile == null || localFile.equals("")) {
					startScan();
				}
				startUpload();
			}
		}
	}

	/**
	 * 网络状况改变
	 *
	 */
	class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Does nothing until a user id is set; without a network, or on a mobile network
				// that AppContext does not allow, the queue is not advanced.
				if (userId > 0) {
					int netStatus = NetworkUtil.getNetworkType(GroupFileUploadService.this);
					// 0 表示无网络，2、3、4 表示移动网络
					if (netStatus == 0)
						return;
					if ((netStatus == 2 || netStatus == 3 || netStatus == 4)	&& !AppContext.isAllowMobileNetworkUpload)
						return;
					uploadNextTask();
				}
				LogUtils.logError(tag, "网络变化了");
			}
		}

	}

	/**
	 * 
	 * 扫描所有上传失败的任务并上报
	 *
	 */
	class UploadScanThread extends Thread {
		@Override
		public void run() {
			// The lock is held across the database scan and the report, so CreateGroupFileHandler
			// cannot copy the list while it is being refilled.
			synchronized (filesToUpload) {
			filesToUpload.clear();
			GroupFileService service = new GroupFileService();
			List<ArticleRecord> listUpload = service.findByTypeUserAndGroup(2, userId,groupId);

			if (listUpload != null && listUpload.size() > 0) {
				for (int i = 0; i < listUpload.size(); i++) {
					// 只扫描-1的，这样表明只执行过一次上传，并且上传失败了
					if (listUpload.get(i).getScore() == -1 && FileUtils.exists2(listUpload.get(i).getTitle())) {
						JsonFileUpload file = new JsonFileUpload();
						file.filePath = listUpload.get(i).getTitle();
						file.FileName = listUpload.get(i).getSummary();
						file.FileSize = listUpload.get(i).getLastVisit();
						try {
							// A file whose MD5 cannot be computed is left out of the report.
							file.FileMd5 = EncryptUtils.hashFile(listUpload.get(i).getTitle());
							LogUtils.logVerbose("ABC", "----> 上传文件MD5： " + file.FileMd5);
						} catch (Exception e1) {
							e1.printStackTrace();
							continue;
						}
						filesToUpload.add(file);
					}
				}
			}
			
			// Files are reported only when at least one failed record still has its file on disk.
			if (filesToUpload != null && filesToUpload.size() > 0) {
				createGroupFiles(filesToUpload);
			}			
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void sendRefreshEvent(){
		// CreateGroupFileHandler calls this when the server reports an upload complete, so
		// listeners on the default EventBus can refresh.
		EventBus.getDefault().post(new DownloadSuccessEvent());
		LogUtils.logError(tag, "sendMessageToRefreshDownloadList");
	}
}
