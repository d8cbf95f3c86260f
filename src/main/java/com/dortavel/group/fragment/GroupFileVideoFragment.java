/*
 * Lists the device's video folders so the user can pick group files. When the view is created, a
 * background thread queries the media provider for videos, groups them by bucket id into folder
 * entries and stores the result in the folders list. It then posts message 1 to the handler, which
 * shows the folders through the adapter on the handler's thread. A tap on a folder starts the file
 * activity for that folder's bucket, and the result goes to the host activity, not to this
 * fragment.
 */
package com.dortavel.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FolderEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.group.ui.GroupFileFileActivity;
import com.dortavel.group.ui.GroupFileSelectFileActivity;
import com.dortavel.library.entity.SelFileFileEntity;
import com.dortavel.module.FolderAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupFileVideoFragment extends Fragment{
    private View rootView;
    private ListView listView;
    private FolderAdapter adapter;
    /**
     * Written by the loading thread and read on the handler's thread and by the click listener;
     * item positions match the adapter's because the adapter is built on this same list.
     */
    List<FolderEntity> folders = new ArrayList<>();
    /**
     * A Handler made without a looper argument binds to the thread that constructs the fragment,
     * so showFolders runs there rather than on the loading thread.
     */
    private Handler handler = new VideoLoadHandler(this);
    /**
     * Columns the query reads; their indexes are looked up by name, so the order here does not
     * matter.
     */
    private static String[] projection = { MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA ,MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.BUCKET_ID };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_groupfile_select_file, null);
        initView();
        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        // The media query runs off the calling thread, and the list stays empty until message 1
        // arrives.
        LoadVideoThread loadVideoThread = new LoadVideoThread();
        loadVideoThread.start();
    }

    final void showFolders() {
        // The scan may end after the fragment left its activity; its result is then dropped.
        if (getActivity() == null) return;
        // Storage is checked when the result is shown, not before the query, so the folders are
        // dropped with a toast if storage is not mounted at this point.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            adapter = new FolderAdapter(getActivity(), folders);
            listView.setAdapter(adapter);
        } else {
            ToastUtil.show(getActivity(), (Object) "手机SD卡未检测到，请查看SD卡是否正常！");
        }
    }
    
    public List<FolderEntity> queryVideoFolders(Context context) {

        List<FolderEntity> folderPics = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        List<SelFileFileEntity> files = new LinkedList<>();
        if (cursor != null) {
            int pathIndex = cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA);
            int photoIdIndex = cursor
                    .getColumnIndex(MediaStore.Video.Media._ID);
            int folderIndex = cursor
                    .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int folderIdIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            // Walks the rows from last to first, so files holds them in the reverse of the
            // provider's order; an empty cursor counts as before-first, so the loop body never
            // runs and an empty list is returned.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                
                SelFileFileEntity photo = new SelFileFileEntity();
                photo.setImage_id(cursor.getInt(photoIdIndex));
                photo.setName(cursor.getString(folderIndex));
                photo.setPath(cursor.getString(pathIndex));
                photo.setIs_treated(0);
                photo.setBucketId(cursor.getInt(folderIdIndex));
                // Rows without a file path are dropped before grouping.
                if (!StringUtils.isEmpty(photo.getPath())){
                    files.add(photo);
                }
                cursor.moveToPrevious();
            }
            cursor.close();
        }
        // Groups by bucket id: the first file seen for a bucket supplies the folder's name and
        // path, and later files only join its fileList.
        Hashtable<Integer, FolderEntity> hashtable = new Hashtable<>();
        SelFileFileEntity fileItem = null;
        FolderEntity folderPic = null;
        for (int i = 0; i < files.size(); i++) {
            fileItem = files.get(i);
            folderPic = hashtable.get(fileItem.getBucketId());
            if (folderPic != null) {
                folderPic.fileList.add(fileItem);
            } else {
                folderPic = new FolderEntity();

                folderPic.FolderName = fileItem.getName();
                folderPic.path = getFolderPath(fileItem.getPath(), fileItem.getName());
                folderPic.fileList.add(fileItem);
                folderPic.bucketId = fileItem.getBucketId();
                hashtable.put(fileItem.getBucketId(), folderPic);
            }
        }
        // Hashtable iteration order is not insertion order, so the order of the returned folders
        // is not tied to the file order.
        Iterator<Map.Entry<Integer, FolderEntity>> iterator = hashtable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FolderEntity> entry = iterator.next();
            folderPics.add(entry.getValue());
        }
        return folderPics;
    }

    /**
     * 获取文件夹的相对路径
     *
     * @param folderPath String
     * @param folderName String
     * @return String
     */
    private String getFolderPath(String folderPath, String folderName) {
        // Searches for the bucket name only up to the last slash. For /sd/Movies/a.mp4 with name
        // Movies, the last slash is at 10 and Movies starts at 4, so /sd/ is returned with its
        // trailing slash. If the name is not found, the file's directory is returned without a
        // trailing slash.
        int index = folderPath.lastIndexOf(folderName, folderPath.lastIndexOf("/"));
        if (index != -1) {
            return folderPath.substring(0, index);
        } else {
            return folderPath.substring(0, folderPath.lastIndexOf("/"));
        }

    }

    class LoadVideoThread extends Thread {
        @Override
        public void run() {
            Context context = getActivity();
            if (context == null) return;
            // Replaces the list reference rather than filling it, so the adapter built later in
            // showFolders receives this new list.
            folders = queryVideoFolders(context);
            handler.sendEmptyMessage(1);
        }
    }

    /** Message 1: the scan ended, so the folder list is shown. */
    static class VideoLoadHandler extends Handler {
        private final GroupFileVideoFragment fragment;

        VideoLoadHandler(GroupFileVideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                fragment.showFolders();
            }
        }
    }

    /** Opens the tapped folder's videos (file type 2) for selection. */
    static class VideoItemClickListener implements AdapterView.OnItemClickListener {
        private final GroupFileVideoFragment fragment;

        VideoItemClickListener(GroupFileVideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps on a position the list no longer holds.
            if (fragment.folders == null || fragment.folders.size() <= position) return;
            Intent intent = new Intent(fragment.getActivity(), GroupFileFileActivity.class);
            intent.putExtra("bucketId", fragment.folders.get(position).bucketId);
            // The group id comes from a static field of the selecting activity, not from this
            // fragment's arguments.
            intent.putExtra("GroupId", GroupFileSelectFileActivity.groupId);
            intent.putExtra("fileType", 2);
            fragment.getActivity().startActivityForResult(intent, 1);
        }
    }
}
