/*
 * Result of creating a group file: id, size, MD5, URL, name, status, message.
 */
package com.dortavel.entity.groupfile;

public class CreateGroupFileEntity {
	public int FileId;
	public int FileSize;
	public String FileMd5;
	public String DownloadUrl;
	public String FileName;
	public int FileStatus;
	public String Message;
}
