/*
 * Shows the device's images in a grid, newest first, lets the user toggle up to a limit, and then
 * stores the selection according to an integer mode read from the launching Intent. A CursorLoader
 * queries MediaStore and feeds a GalleryCursorAdapter. The adapter shares selStrData with the
 * activity so it can draw the checked state, while selData holds the matching CacheRecord objects
 * in tap order. The action button sends mode 3 to houseSourPicture, which builds thumbnails and
 * appends entries to the static BaseHouseSourceActivity.houseTypeImg list. Every other mode goes
 * to synchroOption, which writes records through PostImageService on a background thread; both
 * paths close the activity when done.
 */
package com.dortavel.dongdongbroker;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dortavel.base.BaseActivity;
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

/**
 * 选择最近图片
 */
public class RecentlyPhotoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the only loader this activity starts; onCreateLoader returns null for any other id.
     */
    private static final int GALLERY_CURSOR_LOADER_ID = 0;
    /**
     * Projection of row id plus file path; onCreateLoader sorts by id descending, so the most
     * recently inserted images come first.
     */
    private static String[] QUERY_COLUMN = {MediaStore.Images.Media._ID,MediaStore.Images.ImageColumns.DATA};
    private FontTextView tv_action, tv_title, tv_album;
    private LinearLayout llyt_album;
    private GridView gv_gallery;
    GalleryCursorAdapter adapter;
    private String FilePath = "";
    /**
     * Thumbnail directories are created in initData before any compression writes into them;
     * groupPath receives thumbnails in synchroOption and houseSourcePath in houseSourPicture.
     */
    private String dongCirclePath = FileUtils.getExternalStoragePath() + "/dongdongbroker/dongCircle/image/";
    String houseSourcePath = FileUtils.getExternalStoragePath() + "/dongdongbroker/houseSource/image/";
    String groupPath = FileUtils.getExternalStoragePath() + "/dongdongBroker/group/image/";
    /**
     * Replaced from the "type" extra (default 0); it picks the button label, the selection limit
     * rule and which save path runs.
     */
    int type = 1;
    /**
     * Replaced from the "maxSize" extra; it stays 5 when the extra is absent.
     */
    int maxSize = 5;
    /**
     * Replaced from the "imageId" extra; it is used to look up existing records and is stored on
     * each new one.
     */
    int imageId = 0;
    /**
     * The click handler keeps this list and selStrData in step: each tap adds to or removes from
     * both.
     */
    LinkedList<CacheRecord> selData = new LinkedList<>();//用于存储要处理的结果
    ArrayList<String> selStrData = new ArrayList<>();//用于适配器记录选中状态
    /**
     * Scratch reference that is overwritten by the click handler and by the background loops.
     */
    CacheRecord image;
    private final int ERROR_FILE = 1;

    /**
     * A message whose what equals ERROR_FILE and whose obj is not null shows a toast: the obj text
     * followed by a damaged-file suffix.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ERROR_FILE && msg.obj != null) {
                ActivityNavigator.showToast(RecentlyPhotoActivity.this, msg.obj.toString() + "文件损坏");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_photo);
        // initUI binds the views before calling initData, which sets text on tv_title and
        // tv_action.
        initUI();
    }

    void initUI() {
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_album = (FontTextView) findViewById(R.id.tv_album);
        llyt_album = (LinearLayout) findViewById(R.id.llyt_album);
        gv_gallery = (GridView) findViewById(R.id.gv_gallery);
        tv_album.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        llyt_album.setOnClickListener(clickListener);
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A key of "false" means unselected and any other key means selected. Deselecting
                // removes the first selData entry with the same path and drops that path from
                // selStrData.
                image = adapter.getImage(position);
                if (!image.getKey().equals("false")) {
                    for (int i = 0; i < selData.size(); i++) {
                        if (selData.get(i).getContent().equals(image.getContent())) {
                            selData.remove(i);
                            break;
                        }
                    }
                    image.setKey("false");
                    selStrData.remove(image.getContent());
                } else {
                    //房源图片的数量包含已添加的房源图片
                    if (type == 3) {
                        // For example, with maxSize 5 and three images already in houseTypeImg,
                        // two new picks give 2 + 3 = 5, so a third pick is refused.
                        if ((selStrData.size() + BaseHouseSourceActivity.houseTypeImg.size()) >= maxSize) {
                            ActivityNavigator.showToast(RecentlyPhotoActivity.this, "最多" + maxSize + "张！");
                            return;
                        }
                    } else {
                        // In other modes only the selection made on this screen counts toward the
                        // limit.
                        if (selStrData.size() >= maxSize) {
                            ActivityNavigator.showToast(RecentlyPhotoActivity.this, "最多" + maxSize + "张！");
                            return;
                        }
                    }
                    image.setKey("true");
                    selData.add(image);
                    selStrData.add(image.getContent());
                }
                // Redraws the grid so the adapter picks up the changed selStrData.
                adapter.notifyDataSetChanged();
            }
        });
        initData();
    }

    void initData() {
        tv_title.setText("图片");
        tv_action.setVisibility(View.VISIBLE);
        FilePath = FileUtils.getExternalStoragePath();
        Intent i = getIntent();
        type = i.getIntExtra("type", 0);
        maxSize = i.getIntExtra("maxSize", 5);
        imageId = i.getIntExtra("imageId", 0);
        // Makes sure the output directories exist so later file writes have a parent folder.
        File file = new File(dongCirclePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(FileUtils.getExternalStoragePath() + "/dongdongBroker/.Message/Image");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(FileUtils.getExternalStoragePath() + "/dongdongBroker/group/image/");
        if (!file3.exists()) {
            file3.mkdirs();
        }

        File file4 = new File(houseSourcePath);
        if (!file4.exists()) {
            file4.mkdirs();
        }
        // Mode 1 labels the button as send; all other modes label it as confirm.
        if (type == 1) {
            tv_action.setText("发送");
        } else {
            tv_action.setText("确定");
        }
        // When the shared AppContext flag is set, records stored for the current mode are removed
        // before browsing.
        if (AppContext.isCleanImageData) {
            //清除缓存的图片
            new PostImageService().removeByPost(type);
        }
        initGalleryAdapter();
    }

    private void initGalleryAdapter() {
        // Starts with no cursor; rows appear once onLoadFinished swaps in the MediaStore cursor.
        adapter = new GalleryCursorAdapter(this, null, selStrData, true);
        gv_gallery.setAdapter(adapter);
        // initLoader reuses an existing loader with the same id if one is already running.
        getLoaderManager().initLoader(GALLERY_CURSOR_LOADER_ID, null, this);
    }

    /**
     * Shows a loading dialog, saves in the background, then dismisses the dialog and finishes. An
     * empty list returns early but still reaches onPostExecute and closes the screen.
     */
    final void synchroOption(final LinkedList<CacheRecord> list) {
        new AsyncTask<LinkedList<CacheRecord>, Void, String>() {
            @Override
            protected void onPreExecute() {
                createLoadingDialog(RecentlyPhotoActivity.this, "加载中");
            }

            @Override
            protected String doInBackground(LinkedList<CacheRecord>... params) {
                LinkedList<CacheRecord> list = params[0];
                if (list.size() <= 0) {
                    return null;
                }

                // Mode 8 maps the selection to SettingRecords and saves each one whose path is not
                // already stored with updatedAt equal to imageId. For example, if A and B are
                // selected and A is stored for this id, only B is saved, with rank set to the
                // mode.
                if (type == 8) {
                    PostImageService imageService = new PostImageService();
                    List<SettingRecord> selectedRecords = EntityMapper.toEntityList(list);
                    List<SettingRecord> storedRecords = imageService.findByPostId(imageId);
                    boolean isStroed = false;
                    for (SettingRecord record : selectedRecords) {
                        String path = record.getValue();
                        isStroed = false;
                        for (SettingRecord stored : storedRecords) {
                            if (TextUtils.equals(stored.getValue(), path) && imageId == stored.getUpdatedAt()) {
                                isStroed = true;
                                break;
                            }
                        }
                        //如果数据未在数据库中保存则保存，并设置类型
                        if (!isStroed) {
                            record.setRank(type);
                            record.setUpdatedAt(imageId);
                            imageService.save(record);
                        }
                    }
                    return null;
                }

                PostImageService imageService = new PostImageService();
                // Fetched before the new saves so the pruning loop below sees only records that
                // existed earlier.
                LinkedList<CacheRecord> storedImages = imageService.findImages(1, 0);
                for (int i = 0; i < list.size(); i++) {
                    image = list.get(i);
                    // The description is the last path segment; for example, "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg".
                    String[] arr = list.get(i).getContent().trim().split("/");
                    String desc = arr[arr.length - 1];
                    // Records already found for this mode, path and id are skipped, so repeated
                    // confirmations do not save duplicates.
                    if (imageService.findSingleImage(type, image.getContent(), imageId) == null) {
                        image.setExpiryTime(type);
                        image.setVersion(0);
                        image.setDescription(desc);
                        image.setType(imageId);
                        // Only modes 1, 2, 4, 5, 6 and 9 get a thumbnail; other modes save the
                        // record without one.
                        if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6 || type == 9) {
                            //压缩生成的图片
                            try {
                                String cutPath = "s_" + System.currentTimeMillis() + ".j";
                                try {
                                    // If compression reports a non-empty error or throws, the
                                    // original file is copied to the thumbnail path so a file
                                    // still exists there.
                                    if (!TextUtils.isEmpty(ImageUtil.builder(getApplicationContext())
                                            .setMaxHeight(200)
                                            .setMaxWidth(200)
                                            .setQuality(100)
                                            .build().compressToFile(image.getContent(), groupPath + cutPath).error)) {
                                        FileUtils.copyFile(image.getContent(), groupPath + cutPath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FileUtils.copyFile(image.getContent(), groupPath + cutPath);
                                }
                                // createdTime holds the thumbnail path, and deadline holds the
                                // result of ImageSaver.cacheImage under a timestamp-prefixed name.
                                image.setCreatedTime(groupPath + cutPath);
                                image.setDeadline(ImageSaver.cacheImage(image.getContent(), System.currentTimeMillis() + image.getDescription()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                cancleLoadingDialog();
                                ActivityNavigator.showToast(RecentlyPhotoActivity.this, "操作失败，请重试");
                            }
                        }

                        imageService.saveImage(image);
                    }
                }
                // Pruning step: each record in storedImages whose path is no longer in the
                // selection is removed. If nothing was stored before, there is nothing to prune.
                if (storedImages.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < storedImages.size(); i++) {
                    image = storedImages.get(i);
                    boolean isExist = false;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getContent().equals(image.getContent())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        imageService.removeByTypeAndPath(1, image.getContent());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                cancleLoadingDialog();
                // Mode 1 raises the shared send flag before the screen closes.
                if (type == 1) {
                    AppContext.isSendImage = true;
                }
                finish();
            }

        }.execute(list);
    }

    /**
     * 房源图片的保存
     *
     * @param list
     */
    final void houseSourPicture(final LinkedList<CacheRecord> list) {
        // For each selected image this writes a thumbnail and builds an entity with the original
        // path, the thumbnail path, image type 0 and a random UUID.
        new AsyncTask<LinkedList<CacheRecord>, Void, String>() {
            @Override
            protected void onPreExecute() {
                createLoadingDialog(RecentlyPhotoActivity.this, "加载中");
            }

            @Override
            protected String doInBackground(LinkedList<CacheRecord>... params) {
                LinkedList<CacheRecord> list = params[0];
                if (list.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < list.size(); i++) {
                    image = list.get(i);
                    String cutPath2 = "s_" + System.currentTimeMillis() + ".j";
                    try {
                        if (!TextUtils.isEmpty(ImageUtil.builder(getApplicationContext())
                                .setMaxHeight(200)
                                .setMaxWidth(200)
                                .setQuality(100)
                                .build().compressToFile(image.getContent(), houseSourcePath + cutPath2).error)) {
                            FileUtils.copyFile(image.getContent(), houseSourcePath + cutPath2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.copyFile(image.getContent(), houseSourcePath + cutPath2);
                    }
                    SourceImageListEntity houseSourceImage = new SourceImageListEntity();
                    houseSourceImage.setImageUrl(image.getContent());
                    houseSourceImage.setImageThumbPath(houseSourcePath + cutPath2);
                    houseSourceImage.setImageType(0);
                    houseSourceImage.setUuid(UUID.randomUUID().toString());
                    // Second cap: entities are appended only while the shared list is below
                    // maxSize, so any extras are dropped without notice.
                    if (BaseHouseSourceActivity.houseTypeImg.size() < maxSize) {
                        BaseHouseSourceActivity.houseTypeImg.add(houseSourceImage);
                    }
                }
                RecentlyPhotoActivity.this.finish();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                cancleLoadingDialog();

                RecentlyPhotoActivity.this.finish();
            }
        }.execute(list);
    }

    /**
     * Album entries open the folder picker, and the action button starts the save path chosen by
     * mode.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_album:
                case R.id.llyt_album:
                    // Passes the mode, limit and id on to the folder picker and closes this
                    // screen; the current selection is not carried over.
                    ActivityNavigator.startFolder(RecentlyPhotoActivity.this, type, maxSize, imageId);
                    finish();
                    break;
                case R.id.tv_action:
                    // Saving requires at least one selected image; otherwise a toast is shown and
                    // nothing runs.
                    if (selData.size() <= 0) {
                        ActivityNavigator.showToast(RecentlyPhotoActivity.this, "请选择至少一张图片");
                        return;
                    }
                    if (type == 3) {//房源图片类型
                        houseSourPicture(selData);
                    } else {
                        synchroOption(selData);
                    }
                    break;
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == GALLERY_CURSOR_LOADER_ID) {
            // Queries every external image with no selection filter.
            CursorLoader cursorLoader = new CursorLoader(
                    this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    QUERY_COLUMN,
                    null,
                    null,
                    MediaStore.Images.Media._ID + " DESC");
            return cursorLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor; swapCursor hands it to the adapter without closing the
        // previous one.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader resets so the grid stops reading a cursor
        // that is about to close.
        adapter.swapCursor(null);
    }

}
