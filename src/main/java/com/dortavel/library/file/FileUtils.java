/*
 * Static helpers for paths on the device. They cover a root path fixed once when the class loads,
 * typing a file by its extension, splitting a path into its ancestor paths, checking a path's
 * form, taking the name from a path, and counting. getFileType relies on getExtension, and both
 * list adapters call it to choose icons.
 */
package com.dortavel.library.file;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils
{
	/**
	 * Starts as "/" and is replaced by the external storage directory in the static block if
	 * storage is mounted when the class loads; it is not updated afterwards.
	 */
	public static String rootPath = "/";
    
    static 
    {
        // 判断SD卡是否存在
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	
    	if(sdCardExist)   
    		rootPath = Environment.getExternalStorageDirectory().toString();
    }
	
	public static FileType getFileType(String path)
	{
		// Matching ignores case because the extension is lowercased. A path without an extension
		// gives "" and falls through to OTHER.
		String ext = getExtension(path).toLowerCase();
		
		if(ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg") || ext.equals("bmp"))
		{
			return FileType.JPG;
		}
		else if(ext.equals("mp4") || ext.equals("avi") || ext.equals("rmvb") || ext.equals("mov"))
		{
			return FileType.MP4;
		}
		else if(ext.equals("pptx") || ext.equals("ppt"))
		{
			return FileType.PPT;
		}
		else if(ext.equals("doc") || ext.equals("docx"))
		{
			return FileType.WORD;
		}
		else if(ext.equals("pdf"))
		{
			return FileType.PDF;
		}
		else if(ext.equals("xls") || ext.equals("xlsx"))
		{
			return FileType.EXCEL;
		}
		else if(ext.equals("gif"))
		{
			return FileType.GIF;
		}
		else
		{
			return FileType.OTHER;
		}
	}
	
	public static String getExtension(String path)
	{
		if(path == null || path.length() <= 0)
		{
			return "";
		}
		
		int pos = path.lastIndexOf('.');
		// A dot as the last character gives no extension: "a." gives "", while "a.tar.gz" gives
		// "gz".
		if(pos > -1 && pos < (path.length() - 1))
		{
			return path.substring(pos + 1);
		}
		
		return "";
	}
	
	public static List<String> getParentPaths(String path)
    {
    	File f = new File(path);
    	
    	List<String> list = new ArrayList<String>();
    	
    	// Example: for an existing file "/sdcard/DCIM/a.jpg", split gives "", "sdcard", "DCIM" and
    	// "a.jpg". The file part is dropped and the result is "/", "/sdcard", "/sdcard/DCIM".
    	// Index 0 is skipped because an absolute path splits to an empty first part.
    	String[] arr = path.split("/");
    	
    	int length = arr.length;
    	
    	if(f.exists())
		{
			if(f.isFile())
			{
				length -= 1;
			}
		}
    	
    	StringBuilder sb = new StringBuilder();
    	
    	list.add("/");
    	
    	for(int i = 1; i < length; i ++)
    	{
    		sb.append("/" + arr[i]);
    		list.add(sb.toString());
    	}
    	
		return list;
    }
	
	public static boolean isValidPath(String path) 
	{
		if (path == null) 
			return false;
		
		// Matches one or more segments, each a slash or backslash followed by 1 to 255 characters
		// that are neither separators nor any of :*?"<>|. So "/" alone, a relative path and "//x"
		// do not match.
		Pattern p = Pattern.compile("(?:[/\\\\][^/\\\\:*?\"<>|]{1,255})+");
		Matcher m = p.matcher(path);
		return m.matches();
	}
	
	// /xxxx/xxx/xx.png
	public static String getFileName(String path)
	{
		if(path.equals("/"))
			return "/";
		
		int loc = path.lastIndexOf("/");
		// A path that is not absolute is only logged. With no slash at all, loc is -1 and the
		// whole string is returned.
		if(loc == -1 || !path.startsWith("/"))
			Log.v("非法的标准路径:", path);
		
		return path.substring(loc + 1);
	}
	
	public static boolean isHiddenFile(String path)
	{
		// Tests the start of the given string, so it expects a bare name such as ".nomedia" rather
		// than a full path.
		if(path.startsWith("."))
			return true;
		
		return false;
	}
	
	/**
	 * Returns the number of direct children for a directory, the length in bytes for a file, and 0
	 * when the path is missing or cannot be listed.
	 */
	public static long getFileCount(File f)
	{
		if(!f.exists())
			return 0;
		
		if(f.isDirectory())
		{
			File[] arr = f.listFiles();
			if(arr == null)
				return 0;
			
			return arr.length;
		}
		else
		{
			return f.length();
		}
	}
	
	/**
	 * getFileType never returns TYPE_FOLDER.
	 */
	public enum FileType
	{
		WORD,
		EXCEL,
		JPG,
		MP4,
		PPT,
		PDF,
		OTHER,
		TYPE_FOLDER,
		GIF;
	}
}
