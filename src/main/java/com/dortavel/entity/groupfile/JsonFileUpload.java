/*
 * Names a file to upload by MD5, name and size, plus a path.
 */
package com.dortavel.entity.groupfile;

public class JsonFileUpload {
	public String FileMd5;
	public String FileName;
	public long FileSize;
	
	public String filePath;

}
