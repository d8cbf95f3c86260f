/*
 * Handles the server's answer to each uploaded segment and starts the next step of
 * GroupFileUploadService, reading and writing its package fields localFile, userId,
 * uploadedOffset, currentSegment, startTime and retryCount. Status 1 saves the new offset and
 * continues, 2 deletes the finished task, 403 only warns, and any other status marks the record as
 * failed. Network errors and unreadable replies retry the queue at most three times in a row.
 */
package com.dortavel.service.groupfile;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.entity.groupfile.JsonResponseForUploadFile;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class UploadResponseHandler extends StringObserver {
	final GroupFileUploadService service;

	UploadResponseHandler(GroupFileUploadService service) {
		this.service = service;
	}
	
	@Override
	public void onNext(String value) {
		handleUploadResponse(value);
	}
	@Override
	public void onError(Throwable e) {
		LogUtils.logError("GroupFileUploadService", "网络异常");
		// The first three failures in a row each call uploadNextTask; the fourth and later ones
		// only broadcast.
		service.retryCount++;
		if (service.retryCount <= 3)
			service.uploadNextTask();
		service.broadcastUploadState(false);
	}

	/**
	 * 处理请求上传响应
	 * 
	 * @param response 服务器返回的JSON
	 */
	public void handleUploadResponse(String response) {
		try {
			Gson gson = new Gson();
			JsonResponseForUploadFile<String, String> result = gson
					.fromJson(response,
							new UploadResponseTypeToken(this).getType());
			
			GroupFileService groupFileService = new GroupFileService();		
			// 上传成功
			if (result.Status == 1) {
				service.retryCount = 0;
				// Progress is the segment's start plus its read length; after the second 200 KB
				// segment that is 204,800 + 204,800 = 409,600. Saving it as viewCount lets
				// restoreProgress send the next segment from there.
				int uploadSize = service.uploadedOffset + service.currentSegment.length;
				ArticleRecord record = groupFileService.findByUrl(service.localFile,service.userId, 2);
				if (record != null) {
					record.setTitle(service.localFile);
					record.setViewCount(uploadSize);
					record.setType(0);
					record.setStatus(service.userId);
					record.setPriority(2);
					record.setPublishTime(service.startTime);
					record.setExpireTime(service.currentSegment.length);			
					boolean success = groupFileService.saveFile(record);
					
					ArticleRecord savedRecord = groupFileService.findByUrl(service.localFile,service.userId, 2);
					LogUtils.logError("GroupFileUploadService", success+"文件大小："+uploadSize+new Gson().toJson(savedRecord));
				 }
				// uploadNextTask resumes this record while its score is 1, and that is how the
				// following segment is sent.
				service.uploadNextTask();
				service.broadcastUploadState(false);
			} else if (result.Status == 2) {				
				// 删除已经上传成功的文件
				ArticleRecord record = groupFileService.findByUrl(service.localFile,service.userId, 2);
				if (record != null)
					groupFileService.delete(record);

				service.uploadNextTask();
				ActivityNavigator.showToast(service, "文件" + service.fileName + "上传完成");
				service.broadcastUploadState(true);
				// Returns before the shared broadcast at the end, since isSucceed true was just
				// sent.
				return;
			} else if (result.Status == 403) {
				ActivityNavigator
						.showToast(service, "登录信息有误");
			}
			else {
				ActivityNavigator.showToast(service, "文件" + service.fileName + "上传失败!");
				ArticleRecord record = groupFileService.findByUrl(service.localFile,service.userId, 2);
				if (record != null) {
					// uploadNextTask neither resumes nor queues a record with score 2.
					record.setScore(2);
					groupFileService.saveFile(record);
				}

				service.uploadNextTask();
				LogUtils.logError("GroupFileUploadService", "失败"+result.Message);
			}
			service.broadcastUploadState(false);
		} catch (Exception e) {
			e.printStackTrace();
			service.retryCount++;
			if (service.retryCount <= 3)
				service.uploadNextTask();
			service.broadcastUploadState(false);
		}
	}
	

}
