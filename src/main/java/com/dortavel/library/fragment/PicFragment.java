/*
 * Lists the device's image folders. onCreateView inflates the layout, wires
 * PicFolderClickListener, starts a PicLoadThread and creates the adapter only when external
 * storage is mounted. The thread queries MediaStore images, groups them by bucket into
 * SelFileFolderEntity objects, replaces folders and posts message 1. PicFragmentHandler then hands
 * folders to the adapter and picks the list or the empty view. folders is written on the worker
 * thread and read on the handler's thread.
 */
package com.dortavel.library.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderAdapter2;
import com.dortavel.library.entity.SelFileFileEntity;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.widget.SelFileEmptyView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicFragment extends Fragment{
    private View rootView;
    private final int sourceType = 1;
    /**
     * Created in the constructor, so it uses the looper of the thread that constructs the
     * fragment; PicLoadThread posts message 1 to it.
     */
    private Handler handler;
    ListView listView;
    SelFileEmptyView emptyView;
    /**
     * PicLoadThread replaces this list instead of filling it in place; the adapter sees the new
     * list only after PicFragmentHandler calls setData.
     */
    List<SelFileFolderEntity> folders = new ArrayList<>();
    FolderAdapter2 adapter;
    private String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID};


    public PicFragment() {
        handler = new PicFragmentHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file, null);
        initViews();
        initAdapter();
        return rootView;

    }

    private void initViews(){
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (SelFileEmptyView) rootView.findViewById(R.id.view_empty);
        listView.setOnItemClickListener(new PicFolderClickListener(this));
        // The thread starts before initAdapter runs; its result reaches the adapter only through
        // the handler, which ignores message 1 while adapter is null.
        new PicLoadThread().start();
    }

    private void initAdapter(){
        // Without mounted external storage no adapter is created, so loaded folders are never
        // shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        adapter = new FolderAdapter2(getActivity(), folders);
        listView.setAdapter(adapter);
    }

    /**
     * Builds one SelFileFolderEntity per bucket id: rows are read from last to first, rows with an
     * empty path are dropped, and each file joins its bucket's fileList.
     */
    private List<SelFileFolderEntity> loadPicFolders(Context context) {
        List<SelFileFolderEntity> picFolders = new ArrayList<SelFileFolderEntity>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        LinkedList<SelFileFileEntity> files = new LinkedList<SelFileFileEntity>();
        if (cursor != null) {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int folderIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            // With no rows, moveToLast fails and the cursor stays before the first row, so the
            // loop body never runs.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                SelFileFileEntity file = new SelFileFileEntity();
                file.setImage_id(cursor.getInt(idColumn));
                file.setName(cursor.getString(nameColumn));
                file.setPath(cursor.getString(pathColumn));
                file.setIs_treated(0);
                file.setBucketId(cursor.getInt(folderIdColumn));
                if (!TextUtils.isEmpty(file.getPath()))
                    files.add(file);
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        Hashtable<Integer, SelFileFolderEntity> folders = new Hashtable<>();
        for (int i = 0; i < files.size(); i++) {
            SelFileFileEntity file = files.get(i);
            // The first file seen for a bucket, which is that bucket's last cursor row, names the
            // folder and fixes its path and bucketId.
            SelFileFolderEntity folder = folders.get(file.getBucketId());
            if (folder != null) {
                folder.fileList.add(file);
            } else {
                SelFileFolderEntity selFileFolder = new SelFileFolderEntity();
                selFileFolder.FolderName = file.getName();
                selFileFolder.path = getParentPath(file.getPath(), selFileFolder.FolderName);
                selFileFolder.fileList.add(file);
                selFileFolder.bucketId = file.getBucketId();
                folders.put(file.getBucketId(), selFileFolder);
            }
        }
        // Folder order follows Hashtable iteration, not cursor order.
        Set<Map.Entry<Integer, SelFileFolderEntity>> entrySet = folders.entrySet();
        for (Map.Entry<Integer, SelFileFolderEntity> entry : entrySet)
            picFolders.add(entry.getValue());

        return picFolders;
    }

    class PicLoadThread extends Thread {



        @Override
        public void run() {
            Context context = getActivity();
            // Returns without posting when the fragment has no activity, so no message 1 is sent.
            if (context == null) return;
            folders = loadPicFolders(context);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Cuts the path just before the last folderName + "/". For example, /sdcard/DCIM/Camera/a.jpg
     * with Camera gives /sdcard/DCIM/. Otherwise it cuts at the last slash, so /sdcard/x/a.jpg
     * gives /sdcard/x. A path with no slash makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    private String getParentPath(String path, String folderName) {
        String parentPath = null;
        int position = path.lastIndexOf(folderName + "/");
        if (position != -1) {
            parentPath = path.substring(0, position);
        } else {
            position = path.lastIndexOf("/");
            parentPath = path.substring(0, position);
        }
        return parentPath;
    }
}
