/*
 * Static helpers that show a short toast and start the file selection, file list and picture
 * screens for a result. Each start method packs its arguments into intent extras. The file and
 * picture screens also get the group id from the static SelectFileActivity.groupId, so that value
 * needs to be set before they are started.
 */
package com.dortavel.library.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dortavel.library.ui.FileActivity;
import com.dortavel.library.ui.PictureActivity;
import com.dortavel.library.ui.SelectFileActivity;

/**
 * 界面跳转辅助类
 */
public class Navigator
{
    public static void showToast(Context mContext,String msg)
    {
        // A null context is ignored rather than passed to Toast.
        if(mContext != null)
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void startSelectFileActivity(Activity context, int groupId, int pageIndex, int requestCode)
    {
        Intent intent = new Intent();
        intent.putExtra("GroupId", groupId);
        // Extra keys are case-sensitive strings, and the target activity must read them with the
        // same spelling.
        intent.putExtra("pageIndex", pageIndex);//跳转到选择界面索引值
        intent.setClass(context, SelectFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    
    public static void startFileActivity(Activity context, int folderId, int fileType, int requestCode)
    {
        Intent intent = new Intent(context, FileActivity.class);
        // folderId is sent under the key "bucketId", the same key that the picture screen
        // receives.
        intent.putExtra("bucketId", folderId);
        intent.putExtra("GroupId", SelectFileActivity.groupId);
        intent.putExtra("fileType", fileType);
        context.startActivityForResult(intent, requestCode);
    }
    
    public static void startPictureActivity(Activity context, int bucketId, int requestCode)
    {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("GroupId", SelectFileActivity.groupId);
        context.startActivityForResult(intent, requestCode);
    }
}
