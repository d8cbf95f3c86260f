/*
 * Sorts SelFileSimpleFileInfoEntity items for the file list. Every mode puts folders before files,
 * then compares within each group by name, create time or size, ascending or descending. sortMode
 * is private and the constructor sets it only to 0, so as written the order is by name, ascending.
 */
package com.dortavel.library.file;

import com.dortavel.library.entity.SelFileSimpleFileInfoEntity;
import com.dortavel.library.file.FileUtils.FileType;

import java.util.Comparator;
import java.util.Locale;

public class SimpleFileComparator implements Comparator
{
	/**
	 * 0 is name ascending, 1 name descending, 2 create time ascending, 3 create time descending, 4
	 * size ascending and 5 size descending; any other value makes every pair equal.
	 */
	private int sortMode = 0;
	
	@Override
	public int compare(Object object1, Object object2)
	{
		return compareEntities((SelFileSimpleFileInfoEntity)object1, (SelFileSimpleFileInfoEntity)object2);
	}
	
	public SimpleFileComparator()
	{
		sortMode = 0;
	}
	
	public int compareEntities(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		switch(sortMode)
		{
		case 0:
			return compareNameAsc(e1, e2);
		case 1:
			return compareNameDesc(e1, e2);
		case 2:
			return compareCreateTimeAsc(e1, e2);
		case 3:
			return compareCreateTimeDesc(e1, e2);
		case 4:
			return compareSizeAsc(e1, e2);
		case 5:
			return compareSizeDesc(e1, e2);
		}
		
		return 0;
	}
	
	private int compareSizeDesc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		// Folders rank first even in descending modes. A folder against a file gives -1, a file
		// against a folder gives 1, and only the comparison within a group is reversed.
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				// For two folders the comparison uses getFileSize, which FileListAdapter shows as
				// an item count, so folders are ordered by that number.
				long val = e1.getFileSize() - e2.getFileSize();
				if(val == 0)
					return 0;
				else if(val > 0)
					return -1;
				else 
					return 1;
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				long val = e1.getFileSize() - e2.getFileSize();
				if(val == 0)
					return 0;
				else if(val > 0)
					return -1;
				else 
					return 1;
			}
		}
	}
	
	private int compareCreateTimeDesc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				// Example: times 500 and 300 give 200 > 0, so -1 puts the larger time first.
				long val = e1.getCreateTime() - e2.getCreateTime();
				if(val == 0)
					return 0;
				else if(val > 0)
					return -1;
				else 
					return 1;
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				long val = e1.getCreateTime() - e2.getCreateTime();
				if(val == 0)
					return 0;
				else if(val > 0)
					return -1;
				else 
					return 1;
			}
		}
	}
	
	private int compareCreateTimeAsc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				long val = e1.getCreateTime() - e2.getCreateTime();
				if(val == 0)
					return 0;
				else if(val > 0)
					return 1;
				else 
					return -1;
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				long val = e1.getCreateTime() - e2.getCreateTime();
				if(val == 0)
					return 0;
				else if(val > 0)
					return 1;
				else 
					return -1;
			}
		}
	}
	
	private int compareSizeAsc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				long val = e1.getFileSize() - e2.getFileSize();
				if(val == 0)
					return 0;
				else if(val > 0)
					return 1;
				else 
					return -1;
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				long val = e1.getFileSize() - e2.getFileSize();
				if(val == 0)
					return 0;
				else if(val > 0)
					return 1;
				else 
					return -1;
			}
		}
	}
	
	private int compareNameDesc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				// Lowercasing with a fixed locale makes the order ignore case and stay the same
				// whatever the device locale; multiplying by -1 reverses it.
				return e1.getName().toLowerCase(Locale.CHINA).compareTo(e2.getName().toLowerCase(Locale.CHINA)) * (-1);
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				return e1.getName().toLowerCase(Locale.CHINA).compareTo(e2.getName().toLowerCase(Locale.CHINA)) * (-1);
			}
		}
	}
	
	private int compareNameAsc(SelFileSimpleFileInfoEntity e1, SelFileSimpleFileInfoEntity e2)
	{
		if(e1.getFileType() == FileType.TYPE_FOLDER)
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				// Example: "Apple" and "banana" become "apple" and "banana", so Apple comes first,
				// although a raw comparison would also put any uppercase name before every
				// lowercase one.
				return e1.getName().toLowerCase(Locale.CHINA).compareTo(e2.getName().toLowerCase(Locale.CHINA));
			}
			return -1;
		}
		else
		{
			if(e2.getFileType() == FileType.TYPE_FOLDER)
			{
				return 1;
			}
			else
			{
				return e1.getName().toLowerCase(Locale.CHINA).compareTo(e2.getName().toLowerCase(Locale.CHINA));
			}
		}
	}
}
