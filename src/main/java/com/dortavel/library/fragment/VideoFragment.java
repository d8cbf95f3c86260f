/*
 * Lists video and audio folders together. onCreateView wires VideoFolderClickListener, starts a
 * VideoLoadThread and creates the adapter only when external storage is mounted. The thread builds
 * video folders from MediaStore video rows and audio folders from files whose MIME type is
 * audio/mpeg, tags them with fileType 2 and 1, joins them into videos and posts message 1.
 * VideoFragmentHandler then passes videos to the adapter and chooses the list or the empty view,
 * while VideoFolderClickListener reads fileType to decide what to open.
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

public class VideoFragment extends Fragment {
    private View rootView;
    private final int videoType = 1;
    private final int audioType = 2;
    private final int folderType =1;
    /**
     * Created in the constructor, so it uses the looper of the constructing thread;
     * VideoLoadThread posts message 1 to it.
     */
    private Handler handler;
    /**
     * Static and shared by the video and audio queries, which both read the same four columns: id,
     * path, bucket display name and bucket id.
     */
    private static String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID};
    ListView listView;
    SelFileEmptyView emptyView;
    /**
     * VideoLoadThread replaces this list, putting video folders first and appending audio folders;
     * VideoFolderClickListener indexes it by row position.
     */
    List<SelFileFolderEntity> videos = new ArrayList<>();
    FolderAdapter2 adapter;
    public VideoFragment() {
        handler = new VideoFragmentHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_file, null);
        initViews();
        initAdapter();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        emptyView = (SelFileEmptyView)rootView.findViewById(R.id.view_empty);
        listView.setOnItemClickListener(new VideoFolderClickListener(this));
        // The thread starts before initAdapter runs; its result reaches the adapter only through
        // the handler, which ignores message 1 while adapter is null.
        new VideoLoadThread().start();
    }

    private void initAdapter(){
        // Without mounted external storage no adapter is created, so loaded folders are never
        // shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        adapter = new FolderAdapter2(getActivity(), videos);
        listView.setAdapter(adapter);
    }

    /**
     * Groups MediaStore video rows by bucket id into folders with fileType 2; rows are read from
     * last to first, and rows with an empty path are skipped.
     */
    public List<SelFileFolderEntity> loadVideoFolders(Context context) {
        List<SelFileFolderEntity> videoFolders = new ArrayList<SelFileFolderEntity>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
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
                // fileType 2 makes VideoFolderClickListener pass 2 to Navigator.startFileActivity.
                selFileFolder.fileType = 2;
                folders.put(file.getBucketId(), selFileFolder);
            }
        }
        // Folder order follows Hashtable iteration, not cursor order.
        Set<Map.Entry<Integer, SelFileFolderEntity>> entrySet = folders.entrySet();
        for (Map.Entry<Integer, SelFileFolderEntity> entry : entrySet)
            videoFolders.add(entry.getValue());

        return videoFolders;
    }

    /**
     * Applies the same grouping as loadVideoFolders to the external Files table. The selection
     * matches only the MIME type audio/mpeg, so other audio formats are not listed. Its folders
     * get fileType 1.
     */
    public List<SelFileFolderEntity> loadAudioFolders(Context context){
        List<SelFileFolderEntity> audioFolders = new ArrayList<SelFileFolderEntity>();
        ContentResolver contentResolver = context.getContentResolver();
        // The ? placeholder is bound to audio/mpeg from the selection arguments, so the value is
        // kept out of the SQL text.
        Cursor cursor =  contentResolver.query(MediaStore.Files.getContentUri("external"),
                projection,MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                new String[]{"audio/mpeg"}, null);
        LinkedList<SelFileFileEntity> files = new LinkedList<SelFileFileEntity>();
        if (cursor != null) {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int folderIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                SelFileFileEntity file = new SelFileFileEntity();
                file.setImage_id(cursor.getInt(idColumn));
                file.setName(cursor.getString(nameColumn));
                file.setPath(cursor.getString(pathColumn));
                file.setIs_treated(0);
                file.setBucketId(cursor .getInt(folderIdColumn));
                if (!TextUtils.isEmpty(file.getPath()))
                    files.add(file);
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        Hashtable<Integer, SelFileFolderEntity> folders = new Hashtable<>();
        for (int i = 0; i < files.size(); i++) {
            SelFileFileEntity file = files.get(i);
            SelFileFolderEntity folder = folders.get(file.getBucketId());
            if (folder != null) {
                folder.fileList.add(file);
            } else {
                SelFileFolderEntity selFileFolder = new SelFileFolderEntity();
                selFileFolder.FolderName = file.getName();
                selFileFolder.path = getParentPath(file.getPath(), selFileFolder.FolderName);
                selFileFolder.fileList.add(file);
                selFileFolder.bucketId = file.getBucketId();
                // fileType 1 makes VideoFolderClickListener pass 3 to Navigator.startFileActivity.
                selFileFolder.fileType = 1;
                folders.put(file.getBucketId(), selFileFolder);
            }
        }
        Set<Map.Entry<Integer, SelFileFolderEntity>> entrySet = folders.entrySet();
        for (Map.Entry<Integer, SelFileFolderEntity> entry : entrySet)
            audioFolders.add(entry.getValue());

        return audioFolders;
    }

    class VideoLoadThread extends Thread {


        @Override
        public void run() {
            Context context = getActivity();
            // Returns before either query when the fragment has no activity, so no message 1 is
            // sent.
            if (context == null) return;
            videos = loadVideoFolders(context);
            // Audio folders are appended to the list the video query just returned, and the
            // message is sent only after both queries finish.
            videos.addAll(loadAudioFolders(context));
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Cuts the path before the last folderName + "/", for example /sdcard/Movies/Clips/a.mp4 with
     * Clips gives /sdcard/Movies/; otherwise it cuts at the last slash. A path with no slash makes
     * substring(0, -1) throw.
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
