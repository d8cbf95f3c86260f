/*
 * Lists the device's document folders so the user can pick one. initView starts
 * ScanDocumentsThread, which queries MediaStore's external files for five document MIME types,
 * groups the rows by bucket id into FolderEntity objects, stores them in folderList and posts
 * message 1 to the handler. The handler runs showFolders on its looper's thread, which binds a
 * FolderAdapter when external storage is mounted. Tapping a folder opens GroupFileFileActivity
 * with the folder, its bucket id, the static GroupId of GroupFileSelectFileActivity and fileType
 * 1, started through the activity with request code 1.
 */
package com.dortavel.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import com.dortavel.group.ui.GroupFileFileActivity;
import com.dortavel.group.ui.GroupFileSelectFileActivity;
import com.dortavel.library.entity.SelFileFileEntity;
import com.dortavel.module.FolderAdapter;
import com.dortavel.util.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupFileDocumentFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private FolderAdapter adapter;
    /**
     * Starts empty and is replaced by the scan thread's result; until then taps find no folder.
     */
    List<FolderEntity> folderList = new ArrayList<FolderEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a new view and starts a new scan on every call; no earlier view is reused.
        rootView = inflater.inflate(R.layout.fragment_groupfile_select_file, null);

        initView();

        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_pic);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap that comes before the scan has filled the list or that points past
                // its end.
                if (folderList == null) return;
                if (folderList.size() <= position) return;
                Intent intent = new Intent(getActivity(), GroupFileFileActivity.class);
                intent.putExtra("folder", folderList.get(position));
                intent.putExtra("bucketId", folderList.get(position).bucketId);
                intent.putExtra("GroupId", GroupFileSelectFileActivity.groupId);
                intent.putExtra("fileType", 1);
                // Started through the activity, so the result for request 1 goes to the activity's
                // onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 1);
            }
        });

        new ScanDocumentsThread().start();
    }


    /**
     * Runs the MediaStore query off the UI thread; if the fragment has no activity when it starts,
     * it exits without posting and the list stays empty.
     */
    class ScanDocumentsThread extends Thread {

        @Override
        public void run() {
            Context context = getActivity();
            if (context == null) return;
            folderList = queryFolders(context);
            // Posting to the handler moves showFolders onto the handler's looper thread, where
            // views may be touched.
            handler.sendEmptyMessage(1);
        }
    }

    final void showFolders() {
        // The scan may end after the fragment left its activity; its result is then dropped.
        if (getActivity() == null) return;
        //判断是否有sd卡
        String status = Environment.getExternalStorageState();
        // If storage is not mounted a toast shows and no adapter is set, so the list stays blank.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(getActivity(), "手机SD卡未检测到，请查看SD卡是否正常！");
        } else {
            //显示文件夹列表
            adapter = new FolderAdapter(getActivity(), folderList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment; only message 1 has an action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示文件夹列表
                    showFolders();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Literal bucket column names are used with the Files table; their indexes are looked up by
     * these names after the query.
     */
    private static String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            "bucket_display_name",
            "bucket_id"
    };

    public List<FolderEntity> queryFolders(Context context) {
        List<FolderEntity> folders = new ArrayList<FolderEntity>();

        //扫描外部存储设备
        Uri externalUri = MediaStore.Files.getContentUri("external");
        // Five MIME equality tests joined by or, bound in order to the five values in the argument
        // array; no sort order is given.
        Cursor cursor = context.getContentResolver().query(externalUri, projection,
                MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                        + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                , new String[]{"application/pdf"
                        , "application/msword"
                        , "text/plain"
                        , "application/vnd.ms-powerpoint"
                        , "application/vnd.ms-excel"}, null);

        LinkedList<SelFileFileEntity> files = new LinkedList<SelFileFileEntity>();
        if (cursor != null) {

            int image_id = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int path = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int name = cursor.getColumnIndex("bucket_display_name");
            int bucketId = cursor.getColumnIndex("bucket_id");

            // Walks the rows from last to first.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                SelFileFileEntity f = new SelFileFileEntity();
                f.setImage_id(cursor.getInt(image_id));
                f.setName(cursor.getString(name));
                f.setPath(cursor.getString(path));
                f.setIs_treated(0);//设置默认为未选中
                f.setBucketId(cursor.getInt(bucketId));

                // Rows whose path StringUtils.isEmpty rejects are skipped.
                if(!StringUtils.isEmpty(f.getPath())) {
                    files.add(f);
                }

                cursor.moveToPrevious();
            }
            cursor.close();
        }

        // Groups files by bucket id: the first file seen for a bucket creates its folder, with
        // that file's bucket name and parent path, and later files join it.
        Hashtable<Integer, FolderEntity> filecatalog = new Hashtable<>();
        for (int i = 0; i < files.size(); i++) {
            SelFileFileEntity file = files.get(i);
            FolderEntity folder = filecatalog.get(file.getBucketId());
            if (folder != null) {
                folder.fileList.add(file);
            } else {
                folder = new FolderEntity();
                folder.FolderName = file.getName();
                folder.path = parentPath(file.getPath(),file.getName());
                folder.fileList.add(file);
                folder.bucketId = file.getBucketId();
                filecatalog.put(file.getBucketId(), folder);
            }
        }

        // Folders come out in Hashtable iteration order, which is not the cursor order.
        for (Map.Entry<Integer, FolderEntity> entry : filecatalog.entrySet()) {
            folders.add(entry.getValue());
        }

        return folders;
    }

    /**
     * Returns the path up to the folder named name, dropping that folder. For "/sdcard/Docs/a.pdf"
     * and "Docs", "Docs/" is found at 8, giving "/sdcard/". With no match it cuts at the last
     * slash: "/sdcard/x/y.txt" with "Docs" gives "/sdcard/x". A path with no slash makes
     * substring(0, -1) throw.
     */
    private String parentPath(String fullName,String name) {
        int index = fullName.lastIndexOf(name + "/");
        if (index != -1) {
            return fullName.substring(0, index);
        } else {
            return fullName.substring(0, fullName.lastIndexOf("/"));
        }
    }
}
