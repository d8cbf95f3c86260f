/*
 * Lets the user pick a picture folder and then opens the next picker screen for it. onCreate reads
 * type, maxSize and imageId from the launching intent, and InitUI builds the list only when
 * external storage is mounted. loadAllImageFolderList queries the MediaStore image table and
 * groups the rows by bucket id into FolderEntity objects. A fixed "recent photos" entry is put in
 * front of those folders. Tapping a row forwards the three intent values to the next screen and
 * finishes this one.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.entity.FolderEntity;
import com.dortavel.module.FolderAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;
import com.dortavel.widget.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FolderActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private FontTextView tv_action;
    private ListView lv_folder;
    private ArrayList<Map<String, String>> mData = new ArrayList<>();
    /**
     * Backs the adapter, so a list position is also an index here; after InitUI, index 0 is the
     * recent-photos entry and real folders start at 1.
     */
    List<FolderEntity> _mData = new ArrayList<>();
    /**
     * type, maxSize and imageId are never changed here; they are only passed on to the screen
     * opened from a row.
     */
    int type;
    int maxSize;
    int imageId;
    /**
     * Cancel finishes without setting a result.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        Intent mIntent = getIntent();
        type = mIntent.getIntExtra("type", 0);
        // Defaults apply when the extra is absent: maxSize 5, type and imageId 0.
        maxSize = mIntent.getIntExtra("maxSize", 5);
        imageId = mIntent.getIntExtra("imageId", 0);
        InitUI();
    }

    private void InitUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        lv_folder = (ListView) findViewById(R.id.lv_folder);
        tv_action.setVisibility(View.VISIBLE);
        imgbtn_back.setVisibility(View.GONE);
        tv_title.setText("图片");
        tv_action.setText(R.string.cancel);
        tv_action.setOnClickListener(clickListener);
        //首先判断手机SDCard是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Returning here leaves the ListView with no adapter, so the screen stays empty except
            // for the title bar.
            ActivityNavigator.showToast(this, "手机SD卡未检测到，请查看SD卡是否正常！");
            return;
        }
        //获取照片数目大于0的文件夹列表
        _mData = loadAllImageFolderList(this);
        //添加最近照片选项
        FolderEntity entity = new FolderEntity();
        entity.FolderName = "最近照片";
        entity.path = FileUtils.getExternalStoragePath();
        // Inserting at 0 shifts every real folder down by one, which is why the click handler
        // treats position 0 on its own.
        _mData.add(0, entity);

        if (_mData.size() > 0) {
            FolderAdapter adapter = new FolderAdapter(this, _mData);
            lv_folder.setAdapter(adapter);
            lv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    // Recent photos skips GalleryActivity and goes through ActivityNavigator with
                    // the same three values.
                    if (position == 0) {
                        ActivityNavigator.startRecentlyPhoto(FolderActivity.this, type, maxSize, imageId);
                        finish();
                    } else {
                        FolderEntity folderEntity = _mData.get(position);
                        Intent intent = new Intent(FolderActivity.this, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        // Rebuilds the bucket directory from the parent path and the bucket name.
                        // For path "/sdcard/DCIM/" and name "Camera", File drops the trailing
                        // slash, giving "/sdcard/DCIM/Camera".
                        intent.putExtra("FilePath", new File(folderEntity.path).getAbsolutePath() + "/" + folderEntity.FolderName);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", type);
                        intent.putExtra("maxSize", maxSize);
                        intent.putExtra("maxSize", maxSize);
                        intent.putExtra("imageId", imageId);
                        intent.putExtra("bucketId", folderEntity.bucketId);
                        startActivityForResult(intent, 1);
                        // This activity finishes right after launching, so the user does not come
                        // back to the folder list.
                        finish();
                    }

                }
            });
        }

    }

    /**
     * Projection for the image query; the loop reads columns through getColumnIndex, so the order
     * here does not matter.
     */
    private static String[] clumns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
    };

    /**
     * Returns one FolderEntity per bucket id; the order of the list follows Hashtable iteration,
     * not names or dates.
     */
    public List<FolderEntity> loadAllImageFolderList(Context context) {
        List<FolderEntity> notesList = new ArrayList<>();
        // "external"数据库中寻找图片
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, clumns, null, null, null);
        LinkedList<CacheRecord> list = new LinkedList<CacheRecord>();
        if (cursor != null) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int filePathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int name = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

            // Rows are read from last to first, so each folder's images list is in reverse query
            // order.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                CacheRecord note = new CacheRecord();
                // CacheRecord fields hold image data: type is the media id, description the bucket
                // name, content the file path, status the bucket id.
                note.setType(cursor.getInt(idIndex));
                note.setDescription(cursor.getString(name));
                note.setContent(cursor.getString(filePathIndex));
                note.setVersion(0);
                note.setStatus(cursor.getInt(bucketId));

                // Rows whose file path is blank are dropped and never create a folder.
                if (!InputUtil.isBlank(note.getContent())) {
                    list.add(note);
                }
                cursor.moveToPrevious();
            }

            cursor.close();
        }
        // 把资料存在map里
        Hashtable<Integer, FolderEntity> folderMap = new Hashtable<Integer, FolderEntity>();
        for (int i = 0; i < list.size(); i++) {
            CacheRecord userNote = list.get(i);
            // The first image of a bucket creates its FolderEntity; later images of the same
            // bucket are only appended.
            FolderEntity folder = folderMap.get(userNote.getStatus());

            if (null != folder) {
                folder.images.add(userNote);
            } else {
                FolderEntity entity = new FolderEntity();
                entity.FolderName = userNote.getDescription();
                // Folder name and path come from the first image seen for that bucket.
                entity.path = getFolderPath(userNote.getContent(), userNote.getDescription());
                entity.images.add(userNote);
                entity.bucketId = userNote.getStatus();
                folderMap.put(userNote.getStatus(), entity);
            }
        }
        // 存map加入list
        for (Map.Entry<Integer, FolderEntity> entry : folderMap.entrySet()) {
            notesList.add(entry.getValue());
        }

        return notesList;
    }

    /**
     * Returns everything before the last occurrence of the folder name as a directory. For example,
     * "/sdcard/DCIM/Camera/a.jpg" with "Camera" gives "/sdcard/DCIM/". If the name does not occur,
     * it returns the image's own directory without the final slash.
     */
    private String getFolderPath(String imgPath, String folderName) {
        int lastIndex = imgPath.lastIndexOf("/" + folderName + "/");
        if (lastIndex != -1) {
            return imgPath.substring(0, lastIndex + 1);
        } else {
            // For "/sdcard/Pictures/a.jpg" with bucket "Other", there is no "/Other/" in the path,
            // so the result is "/sdcard/Pictures".
            return imgPath.substring(0, imgPath.lastIndexOf("/"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes here directly instead of going to BaseActivity's handling.
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
