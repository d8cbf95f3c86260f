/*
 * Applies the server's answer to a create-file report to the local upload records of
 * GroupFileUploadService. Each returned entity is matched to a scanned file by MD5, and its
 * FileStatus decides the action. Status 0 turns the matching record into a waiting task that
 * carries the server's file id and size. Status 1 or -1 deletes the matching records and shows a
 * toast; status 1 also posts a refresh event. Once all entities are handled, the service moves on
 * to its next task and broadcasts its state.
 */
package com.dortavel.service.groupfile;

import com.google.gson.Gson;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.groupfile.CreateGroupFileEntity;
import com.dortavel.entity.groupfile.JsonFileUpload;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

class CreateGroupFileHandler extends StringObserver {
	final GroupFileUploadService service;

	CreateGroupFileHandler(GroupFileUploadService service) {
		this.service = service;
	}

	@Override
	public void onNext(String value) {
		handleCreateResponse(value);
	}

	/**
	 * 处理创建群文件、上报数据的响应
	 * 
	 * @param response 服务器返回的JSON
	 */
	public void handleCreateResponse(String response) {
		Gson gson = new Gson();
		// A scan that starts meanwhile refills the list on its own thread, so a copy is read.
		ArrayList<JsonFileUpload> files;
		synchronized (service.filesToUpload) {
			files = new ArrayList<>(service.filesToUpload);
		}
		try {
			// Gson parses the reply into the list-of-entities response type captured by
			// CreateGroupFileTypeToken.
			JsonResponse<ArrayList<CreateGroupFileEntity>, String> result = gson
					.fromJson(response,
							new CreateGroupFileTypeToken(this).getType());

			// Any StatsCode other than 200 only shows a retry toast: no next task is started and
			// no state is broadcast.
			if (result.StatsCode == 200) {

				if (result.Data != null && result.Data.size() > 0) {
					ArrayList<CreateGroupFileEntity> data = result.Data;
					for (int i = 0; i < data.size(); i++) {
						// 按Md5匹配JsonFileUpload与CreateGroupFileEntity
						if (data.get(i).FileStatus == 0) { // 文件已创建，更新任务为等待上传
							String newFilePath = "";
							// Every scanned file with the same MD5 overwrites newFilePath, so the
							// last match wins; with no match the lookup below runs with an empty
							// path.
							for (int j = 0; j < files.size(); j++) {
								if (files.get(j).FileMd5.equals(data.get(i).FileMd5)) {
									newFilePath = files.get(j).filePath;
								}
							}

							GroupFileService groupFileService = new GroupFileService();
							ArticleRecord record = groupFileService.findByUrl(newFilePath,service.userId, 2);
							if (record != null) {
								// The record becomes a waiting task: score 3 is what
								// uploadNextTask queues, viewCount 0 restarts the offset,
								// lastVisit holds the total size that restoreProgress passes on,
								// and rank holds the server FileId sent with each segment.
								record.setStatus(service.userId);
								record.setType(0);
								record.setCreateTime(0);
								record.setUpdateTime(0);
								record.setViewCount(0);
								record.setLastVisit(data.get(i).FileSize);
								record.setTitle(newFilePath);
								record.setPriority(2);
								record.setScore(3);
								record.setRank(data.get(i).FileId);
								record.setSummary(data.get(i).FileName);
								groupFileService.saveFile(record);

							}
						} else if (data.get(i).FileStatus == 1) {// 上传完成，删除本地任务
							// The records of all scanned files that share the reported MD5 are
							// removed, not just the first.
							for (JsonFileUpload file : files) {												
								if (file.FileMd5.equals(data.get(i).FileMd5)) {
									GroupFileService groupFileService = new GroupFileService();
									ArticleRecord record = groupFileService.findByUrl(file.filePath,service.userId, 2);
									if (record != null)
										groupFileService.deleteByKey(record.getId());
								}
							}
							ActivityNavigator.showToast(service, "文件《"
									+ data.get(i).FileName + "》上传完成");
							//发送刷新事件
							service.sendRefreshEvent();

						} else if (data.get(i).FileStatus == -1) {// 上传失败，删除本地任务
							for (JsonFileUpload file : files) {
								if (file.FileMd5.equals(data.get(i).FileMd5)) {
									GroupFileService groupFileService = new GroupFileService();
									ArticleRecord record = groupFileService.findByUrl(file.filePath,service.userId, 2);
									if (record != null)
										groupFileService.deleteByKey(record.getId());
								}
							}
							ActivityNavigator.showToast(service, "文件《" + data.get(i).FileName + "》上传失败");
						}
					}
				}

				// Runs after every entity is handled, even when Data is empty, so the queue always
				// moves on after a 200 reply.
				service.uploadNextTask();
				service.broadcastUploadState(false);
			} else {
				ActivityNavigator
						.showToast(service, "上传失败，请重试");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A response that cannot be parsed or applied still advances the queue, so the upload
			// chain does not stall here.
			service.uploadNextTask();
			service.broadcastUploadState(false);
		}

	}

	@Override
	public void onError(Throwable e) {

	}
}
