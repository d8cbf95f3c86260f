/*
 * Shows the images of one media-store bucket in a grid, lets the user tick up to a limit, and then
 * stores the picks for the screen that opened it. A CursorLoader queries the media store, and its
 * cursor is swapped into GalleryCursorAdapter. Item clicks toggle a CacheRecord's key between
 * "true" and "false" and mirror the choice into selData and selStrData. The action button passes
 * selData to one of two AsyncTasks chosen by type: type 3 builds thumbnails and appends entries to
 * the static BaseHouseSourceActivity.houseTypeImg, and other types write records through
 * PostImageService. InitUI reads the intent extras before it starts the loader, because bucketId
 * feeds the query.
 */
package com.dortavel.dongdongbroker;

import android.app.LoaderManager.LoaderCallbacks;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dortavel.base.AbsListViewBaseActivity;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.housesource.BaseHouseSourceActivity;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.im.manager.ImageSaver;
import com.dortavel.module.GalleryCursorAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.circle.util.EntityMapper;
import com.dortavel.widget.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import dortavel.com.yituimageutil.ImageUtil;

public class GalleryActivity extends AbsListViewBaseActivity implements LoaderCallbacks<Cursor> {

    private FontTextView tv_title = null;
    private FontTextView tv_action;
    private LinearLayout llyt_album;
    private FontTextView tv_album;

    private String FilePath = "/storage/sdcard0/DCIM";
    private String dongCirclePath = FileUtils.getExternalStoragePath() + "/dongdongbroker/dongCircle/image/";

    String houseSourcePath = FileUtils.getExternalStoragePath() + "/dongdongbroker/houseSource/image/"; // 房源图
    /**
     * Thumbnails for types 1, 2, 4, 5, 6 and 9 are written here; InitUI creates the same directory
     * so the compress or copy has a target.
     */
    String groupPath = FileUtils.getExternalStoragePath() +"/dongdongBroker/group/image/";

    GalleryCursorAdapter adapter;
    /**
     * Selected records in click order; selStrData holds their content paths and is handed to the
     * adapter, so the click handler adds to and removes from both lists together.
     */
    LinkedList<CacheRecord> selData = new LinkedList<>();
    ArrayList<String> selStrData = new ArrayList<>();
    /**
     * Last clicked record; the background tasks also reuse this field as their loop variable.
     */
    CacheRecord image;

    /**
     * Chooses the action label, the selection limit rule and which save path the action button
     * takes.
     */
    int type;
    int maxSize;   // 最大张数
    /**
     * Used as the post id when records are looked up, saved and tagged.
     */
    int imageId;


    // LoaderId
    private static final int GALLERY_CURSOR_LOADER_ID = 0;
    /**
     * Bucket whose images are queried; it stays 0 unless the extras supply one.
     */
    private int bucketId = 0;

    // Columns
    private static String[] QUERY_COLUMN = {
            Media._ID,
            Media.DATA
    };

    private final int ERROR_FILE = 1;

    //非法文件
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ERROR_FILE){
                if (msg.obj != null){
                    ActivityNavigator.showToast(GalleryActivity.this,msg.obj.toString()+"文件损坏");
                }

            }
        }
    };


    /**
     * 初始化Adapter
     */
    private void initGalleryAdapter() {
        // Starts without a cursor; onLoadFinished supplies one once the query completes.
        adapter = new GalleryCursorAdapter(this, null, selStrData, false);
        listView.setAdapter(adapter);
        // Reuses a running loader with this id, or calls onCreateLoader to build one.
        getLoaderManager().initLoader(GALLERY_CURSOR_LOADER_ID, null, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        InitUI();

    }

    private void InitUI() {
        // Without extras every field keeps its default: type 0, maxSize 0, imageId 0, bucketId 0.
        // With maxSize 0, selStrData.size() < 0 is false, so no image can be picked.
        if (getIntent().getExtras() != null) {
            FilePath = getIntent().getExtras().getString("FilePath");
            // The defaults 1 and 5 apply only when a bundle exists but lacks the key.
            type = getIntent().getIntExtra("type", 1);
            maxSize = getIntent().getIntExtra("maxSize", 5);
            imageId = getIntent().getIntExtra("imageId", 0);
            bucketId = getIntent().getIntExtra("bucketId", 0);  // 文件桶Id
        }
        // When the global flag is set, records already stored for this type are removed before the
        // user picks.
        if (AppContext.isCleanImageData) {
            PostImageService imageService = new PostImageService();
            imageService.removeByPost(type);
        }
        File fileCompress = new File(dongCirclePath);
        if (!fileCompress.exists()) {
            fileCompress.mkdirs();
        }
        File fileOString = new File(FileUtils.getExternalStoragePath()+"/dongdongBroker/.Message/Image");
        if (!fileOString.exists()) {
            fileOString.mkdirs();
        }
        File fileGroup = new File(FileUtils.getExternalStoragePath()+"/dongdongBroker/group/image/");   //压缩图
        if (!fileGroup.exists()) {
            fileGroup.mkdirs();
        }
        File fileType = new File(houseSourcePath);   //压缩图
        if (!fileType.exists()) {
            fileType.mkdirs();
        }

        tv_album = (FontTextView) findViewById(R.id.tv_album);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        llyt_album = (LinearLayout) findViewById(R.id.llyt_album);
        listView = (GridView) findViewById(R.id.gv_gallery);

        tv_title.setText("图片");
        // Type 1 labels the button as send; every other type labels it as confirm.
        if (type == 1) {
            tv_action.setText("发送");
        } else {
            tv_action.setText("确定");
        }
        tv_album.setOnClickListener(clickListener);
        llyt_album.setOnClickListener(clickListener);


        tv_action.setVisibility(View.VISIBLE);
        tv_action.setOnClickListener(clickListener);
        // 加载系统图片
        initGalleryAdapter();
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A key of "false" marks an unselected record; any other key is treated as
                // selected, so the click deselects it.
                image = adapter.getImage(position);
                if (!image.getKey().equals("false")) { // 点击取消
                    // Matches by content path rather than by object identity, and removes only the
                    // first match.
                    for (int i = 0; i < selData.size(); i++) {
                        if (selData.get(i).getContent().equals(image.getContent())) {
                            selData.remove(i);
                            break;
                        }
                    }
                    image.setKey("false");
                    selStrData.remove(image.getContent());
                } else {  // 点击添加
                    if (type == 3) {
                        // For type 3 the limit also counts images already in houseTypeImg.
                        // Example: with maxSize 5 and 3 stored, the first extra pick passes
                        // (0+3<5), the second passes (1+3<5), and the third is refused (2+3<5 is
                        // false).
                        if (selStrData.size() + BaseHouseSourceActivity.houseTypeImg.size() < maxSize) {
                            image.setKey("true");
                            selData.add(image);
                            selStrData.add(image.getContent());
                        } else {
                            ActivityNavigator.showToast(GalleryActivity.this, "最多" + maxSize + "张！");
                            return;
                        }
                    } else {
                        if (selStrData.size() < maxSize) {
                            image.setKey("true");
                            selData.add(image);
                            selStrData.add(image.getContent());
                        } else {
                            ActivityNavigator.showToast(GalleryActivity.this, "最多" + maxSize + "张！");
                            return;
                        }
                    }
                }
                // Redraws the grid so the ticked state follows the key change.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns false, so the event is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llyt_album:
                case R.id.tv_album:
                    // Opens the folder picker with the same type, limit and post id, then finishes
                    // this screen.
                    ActivityNavigator.startFolder(GalleryActivity.this, type, maxSize, imageId);
                    GalleryActivity.this.finish();
                    break;
                case R.id.tv_action:
                    // The action needs at least one selected record before any saving starts.
                    if (selData.size() <= 0) {
                        ActivityNavigator.showToast(GalleryActivity.this, "请选择至少一张图片！");
                        return;
                    }
                    if (type == 3) {
                        houseSourPicture(selData);
                        return;
                    } else {
                        synchroOption(selData);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 进行选中图片数据的存储
     *
     * @param objects 选中的图片
     */
    final void synchroOption(LinkedList<CacheRecord> objects) {
        // Shows a loading dialog first; onPostExecute dismisses it and finishes the activity.
        new AsyncTask<LinkedList<CacheRecord>, Void, String>() {
            @Override
            protected void onPreExecute() {
                createLoadingDialog(GalleryActivity.this, "加载中");
            }

            @Override
            protected String doInBackground(LinkedList<CacheRecord>... params) {
                LinkedList<CacheRecord> images = params[0];
                if (images.size() <= 0) {
                    return null;
                }

                // Type 8 maps the records to SettingRecord entries. It skips any value already
                // stored with updatedAt equal to imageId, saves the rest with rank set to type and
                // updatedAt set to imageId, and then returns without the cleanup below.
                if (type == 8) {
                    PostImageService imageService = new PostImageService();
                    List<SettingRecord> mSettings = EntityMapper.toEntityList(images);
                 // 获取数据库原有的数据
                    List<SettingRecord> originalSettings = imageService.findByPostId(imageId);
                    boolean contains = false;
                    for (SettingRecord s: mSettings) {
                        contains = false;
                        String value = s.getValue();
                     // 判断数据库中是否含有此数据
                        for (SettingRecord os : originalSettings) {
                            if (TextUtils.equals(os.getValue(),value)&&imageId==os.getUpdatedAt()) {
                                contains = true;
                                break; // 如果已包含则跳过
                            }
                        }
                        if (contains == true) {
                            continue;
                        }else{  // 如果不包含
                            s.setRank(type);
                            s.setUpdatedAt(imageId);
                            imageService.save(s);
                        }
                    }
                    return null;
                }

                // 获取数据库原有的数据
                PostImageService imageService = new PostImageService();
                // Snapshot of the existing records, taken before any insert, so the cleanup below
                // compares against what was stored before this selection.
                LinkedList<CacheRecord> originaData = imageService.findImages(1, 0);

                for (int i = 0; i < objects.size(); i++) {
                    image = objects.get(i);
                    // The file name is the last path segment, so "/DCIM/Camera/x.jpg" gives
                    // "x.jpg".
                    String[] path = objects.get(i).getContent().trim().split("/");
                    String fileName = path[path.length - 1];
                    // Only records not yet stored for this type, path and imageId are processed;
                    // already stored ones are left as they are.
                    if (imageService.findSingleImage(type, image.getContent(), imageId) == null) {// 数据库不存在此数据
                        // 存入数据库
                        image.setExpiryTime(type);
                        image.setVersion(0);
                        image.setDescription(fileName);
                        image.setType(imageId);

                        // 图片处理：压缩
                        switch (type) {
                            case 9:
                            case 5:
                            case 6:
                            case 4:
                            case 2:
                            case 1:
                                try {
                                    String newName = "s_" + System.currentTimeMillis() + ".j";
                                    try{
                                        // Compresses to at most 200x200 at quality 100; a
                                        // non-empty error string or a thrown exception falls back
                                        // to copying the original file to the same path.
                                        if(!TextUtils.isEmpty(ImageUtil.builder(getApplicationContext()).setMaxHeight(200).setMaxWidth(200).setQuality(100).build().compressToFile(image.getContent(), groupPath+ newName).error)){
                                            FileUtils.copyFile(image.getContent(), groupPath+ newName);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        FileUtils.copyFile(image.getContent(), groupPath+ newName);
                                    }
                                    // createdTime carries the thumbnail path, and deadline carries
                                    // what ImageSaver.cacheImage returns for a key built from the
                                    // time and that path.
                                    image.setCreatedTime(groupPath + newName); // 设置缩略图地址
                                    // 缓存图片
                                    image.setDeadline(ImageSaver.cacheImage(image.getContent(), System.currentTimeMillis() + image.getCreatedTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cancleLoadingDialog();
                                    ActivityNavigator.showToast(GalleryActivity.this, "操作失败，请重试");
                                }
                                break;
                        }
                        // The record is saved even when the thumbnail step threw, since the catch
                        // above falls through to here.
                        imageService.saveImage(image);  // 保存数据
                    }
                }

                // 清除不符合的数据
                if (originaData.size() <= 0) {  //数据库之前没有数据
                    return null;
                }


                // Each earlier record whose path is absent from the current selection is removed
                // under type 1. Example: stored a and b, selected b and c, so a is removed and c
                // was added above.
                for (int i = 0; i < originaData.size(); i++) {
                    image = originaData.get(i);
                    boolean contains = false;
                    for (int j = 0; j < objects.size(); j++) {
                        if (objects.get(j).getContent().equals(image.getContent())) {
                            contains = true;
                            break; // 如果已包含则跳过  此条不做处理
                        }
                    }
                    if (contains == false) {
                        imageService.removeByTypeAndPath(1, image.getContent());
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                cancleLoadingDialog();
                // Type 1 sets the global send flag on AppContext when the work is done.
                if (type == 1) {
                    AppContext.isSendImage = true;
                }
                GalleryActivity.this.finish();
            }
        }.execute(objects);

    }

    /**
     * For each selected image, makes a thumbnail in houseSourcePath and builds a
     * SourceImageListEntity with the original path, the thumbnail path, image type 0 and a random
     * UUID, then appends it to the shared static list.
     */
    final void houseSourPicture(LinkedList<CacheRecord> objects) {
        new AsyncTask<LinkedList<CacheRecord>, Void, String>() {
            @Override
            protected void onPreExecute() {
                createLoadingDialog(GalleryActivity.this, "加载中");
            }

            @Override
            protected String doInBackground(LinkedList<CacheRecord>... params) {
                LinkedList<CacheRecord> images = params[0];
                if (images.size() <= 0) {
                    return null;
                }

                // 图片处理：压缩
                for (int i = 0; i < images.size(); i++) {
                    image = images.get(i);
                    // The thumbnail name comes from the current time in milliseconds with an "s_"
                    // prefix.
                    String newName = "s_" + System.currentTimeMillis() + ".j";
                    try{
                        if(!TextUtils.isEmpty(ImageUtil.builder(getApplicationContext()).setMaxHeight(200).setMaxWidth(200).setQuality(100).build().compressToFile(image.getContent(), houseSourcePath+ newName).error)){
                            FileUtils.copyFile(image.getContent(), houseSourcePath+ newName);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        FileUtils.copyFile(image.getContent(), houseSourcePath + newName);
                    }

                    SourceImageListEntity information = new SourceImageListEntity();
                    information.setImageUrl(image.getContent());
                    information.setImageThumbPath(houseSourcePath + newName);
                    information.setImageType(0);
                    information.setUuid(UUID.randomUUID().toString());
                    // Entries are appended only while the shared list is below maxSize; later
                    // picks are dropped.
                    if (BaseHouseSourceActivity.houseTypeImg.size() < maxSize) {
                        BaseHouseSourceActivity.houseTypeImg.add(information);  //绑定数据
                    }
                }
                GalleryActivity.this.finish();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                cancleLoadingDialog();
                GalleryActivity.this.finish();
            }
        }.execute(objects);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == GALLERY_CURSOR_LOADER_ID) {
            // Restricts rows to the chosen bucket; with a null sort order the provider's default
            // order applies.
            CursorLoader cursorLoader = new CursorLoader(this, Media.EXTERNAL_CONTENT_URI, QUERY_COLUMN, "bucket_id = ?",
                    new String[]{String.valueOf(bucketId)}, null);
            return cursorLoader;
        }
        // Any other loader id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hands the fresh cursor to the adapter, which redraws the grid.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so it holds no reference once the loader resets.
        adapter.swapCursor(null);
    }
}
