/*
 * Orders SelFileFolderEntity items by fileEditDate. sortMode is private and only the constructor
 * sets it, to 3, so as written it always sorts the largest date first. Mode 2 would sort the
 * smallest first, and any other value would treat all items as equal.
 */
package com.dortavel.library.file;

import com.dortavel.library.entity.SelFileFolderEntity;

import java.util.Comparator;

public class FolderDateComparator implements Comparator
{
	private int sortMode = 2;
	
	@Override
	public int compare(Object object1, Object object2)
	{
		return compareEntities((SelFileFolderEntity)object1, (SelFileFolderEntity)object2);
	}
	
	public FolderDateComparator()
	{
		sortMode = 3;
	}
	
	public int compareEntities(SelFileFolderEntity e1, SelFileFolderEntity e2)
	{
		switch(sortMode)
		{
		case 2:
			return compareDateAsc(e1, e2);
		case 3:
			return compareDateDesc(e1, e2);
		}
		
		return 0;
	}
	private int compareDateDesc(SelFileFolderEntity e1, SelFileFolderEntity e2)
	{
		// Only the sign of the difference is used: edit dates 200 and 100 give 100 > 0, so -1 puts
		// e1 before e2.
		long val = e1.fileEditDate - e2.fileEditDate;
		if(val == 0)
			return 0;
		else if(val > 0)
			return -1;
		else
			return 1;
	}
	
	private int compareDateAsc(SelFileFolderEntity e1, SelFileFolderEntity e2)
	{
		long val = e1.fileEditDate - e2.fileEditDate;
		if(val == 0)
			return 0;
		else if(val > 0)
			return 1;
		else 
			return -1;
	}
}
