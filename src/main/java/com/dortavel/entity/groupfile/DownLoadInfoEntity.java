/*
 * Describes one group file and its group through the capitalized fields, while the lower-case
 * fields at the end hold per-download bookkeeping: bytes done, total size, task state, selection
 * and a local filename. All fields are public and plain, with no logic tying them together.
 */
package com.dortavel.entity.groupfile;

public class DownLoadInfoEntity {
	public int FileId;
	public int FileSize;
	public int FileType;
	public int GroupUserId;
	public String FileMd5;
	public String FileExtension;
	public String ShareUrl;
	public String DownloadUrl;
	public String UserName;
	public String FileName;
	public long UploadTime;

	public long uploadTimeStamp;
	public boolean DeletePermissions;
	public String ThumbUrl;

	/**
	 * 群组的ID
	 */
	public int GroupId;
	/**
	 * 群组的头像
	 */
	public String GroupImage;
	/**
	 * 群组的名称
	 */
	public String GroupName;

	// 自己添加的字段
	public long compeleteSize;// 已下载的文件大小
	public long timeSize;// 增加的文件长度 根据时间算
	public long totalSize;// 总文件大小
	public int state;// 下载的任务状态
	public boolean isDownload;// 是否为选中下载
	public String localFile; // 批量下载时使用的本地文件名
}
