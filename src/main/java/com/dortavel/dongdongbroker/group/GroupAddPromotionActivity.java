/*
 * Runs a form for creating or editing a group promotion: a poster, title, start and end times,
 * address, details, a need-phone flag and up to five detail images. On start it inserts a draft
 * row through GroupContentService. The draft's id then tags every local image record in
 * PostImageService, with kind 5 for the poster and kind 6 for detail images. When a jsonData extra
 * is present, the form is filled from the parsed GroupPromotionDetailsEntity, the server images
 * are merged into the local store by synchroOption, and a snapshot is kept for change detection.
 * Images come from the camera (after a permission check) or a photo picker, and showPic re-reads
 * the store on resume. Submitting validates the fields, stores the activity as JSON in the draft
 * and hands the draft id to PostStarter; going back either discards the draft silently or asks
 * first.
 */
package com.dortavel.dongdongbroker.group;

import com.google.gson.Gson;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.GroupContentService;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.ChannelRecord;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupActivityEntity;
import com.dortavel.entity.group.GroupPromotionDetailsEntity;
import com.dortavel.entity.group.PromotionPic;
import com.dortavel.module.group.SelectImageAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.DateTimeSelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class GroupAddPromotionActivity extends BaseActivity {
    private  EditText edt_active_title, edt_address, edt_details;
    private  FontTextView tv_action;
    private FontTextView tv_title;
    private CheckBox cb_need_phone;
    private ImageView imgv_add_pic;
    private  ImageView imgv_poster;
    private  LinearLayout llyt_modify_poster,llyt_start_time, llyt_end_time, llyt_poster;
    FontTextView tv_start_time, tv_end_time;
    private HeightBasedGridView gv_images;
    private ImageButton imgbtn_back;
    private int id;
    /**
     * One selection dialog serves both the poster and the detail images; imageType, set just
     * before show(), decides which branch its item handler takes.
     */
    SelectDialog dialog;
    /**
     * Filled by submitActivity from the adapter and by BackActivity from the store; the discard
     * dialog reads it to delete each image's large file.
     */
    LinkedList<CacheRecord> imgData = new LinkedList<CacheRecord>();
    /**
     * Item order matters: the dialog handler treats index 0 as camera and 1 as album, and index 2
     * (cancel) matches no case, so it only dismisses.
     */
    private String[] dialog_text = {"拍照", "相册选择", "取消"};
    /**
     * Directory for camera shots and thumbnails; initData creates it if it is absent.
     */
    private String imgPath = FileUtils.getExternalStoragePath() + "/dongdongBroker/group/image/";// 保存图片路径
    private String thumbPath;
    SelectImageAdapter mAdapter;
    /**
     * Empty unless the caller passes one; a non-empty value switches initData into edit mode.
     */
    private String jsonData = "";//活动Json数据
    /**
     * Draft row inserted in initData; its id, parsed from getId().toString(), is the key used for
     * every image query, for the adapter and for PostStarter.
     */
    ChannelRecord groupContentDetail = null;
    /**
     * 0 until a picker is opened, then 5 for the poster or 6 for detail images; onActivityResult
     * and showPic branch on it.
     */
    int imageType = 0;
    private int GroupId = 0;
    Calendar startCalendar, endCalendar;
    CommonDialog commonDialog;
    DateTimeSelectDialog startTimeDialog, endTimeDialog;
    File take_tempFile;
    private String take_path;
    /**
     * Set only by showPosterPic; submit refuses to proceed while it is empty.
     */
    String PosterUrl = "";
    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stays 0 for a new activity; a value above 0, read from jsonData, makes showPic refresh the
     * grid on every call.
     */
    private int ActivityId;//活动主键
    Calendar createdCalendar = Calendar.getInstance();
    /**
     * Compared with editGroupActivityEntity through toString() in BackActivity; for a new activity
     * its fields keep their defaults.
     */
    private GroupActivityEntity groupActivityEntity = new GroupActivityEntity();//初始活动数据，用于对比是否修改
    private GroupActivityEntity editGroupActivityEntity = new GroupActivityEntity();//编辑后的活动数据

    InputMethodManager imm = null;

    //防止重复提交
    boolean isEnableClick = true;
    /**
     * Receives the what == 1 message posted 1000 ms after a submit tap and re-enables the submit
     * button.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isEnableClick = true;
            }
        }
    };


    /**
     * initUI must run before initData, because initData writes into the views and attaches the
     * adapter to gv_images.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group_publish_active);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initUI();
        initData();
    }

    /**
     * Re-reads stored images whenever the screen returns, e.g. after the photo picker has saved
     * new records.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPic();
    }

    @Override
    public void refresh(Object... params) {
        // params[0] must hold a number: a non-numeric value makes parseInt throw
        // NumberFormatException, and only 999 triggers a reload.
        int action = Integer.parseInt(params[0].toString());
        if (action == 999) {//重载显示图片
            showPic();
        }
    }
    
    private void showPosterPic(String imgUrl) {
        PosterUrl = imgUrl;
        llyt_poster.setVisibility(View.GONE);
        if (imgUrl.contains("http://") || imgUrl.contains("https://")) {
            llyt_modify_poster.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgUrl).placeholder(R.drawable.bg_default_img).into(imgv_poster);
        } else {
            llyt_modify_poster.setVisibility(View.GONE);
            Glide.with(this).load("file://" + imgUrl).placeholder(R.drawable.bg_default_img).into(imgv_poster);
        }
        
    }


    /**
     * 初始化控件
     */
    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        tv_start_time = (FontTextView) findViewById(R.id.tv_start_time);
        tv_end_time = (FontTextView) findViewById(R.id.tv_end_time);
        edt_active_title = (EditText) findViewById(R.id.edt_active_title);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_details = (EditText) findViewById(R.id.edt_details);
        cb_need_phone = (CheckBox) findViewById(R.id.cb_need_phone);
        gv_images = (HeightBasedGridView) findViewById(R.id.gv_images);
        imgv_poster=(ImageView) findViewById(R.id.imgv_poster);
        imgv_add_pic = (ImageView) findViewById(R.id.imgv_add_pic);
        llyt_start_time=(LinearLayout) findViewById(R.id.llyt_start_time);
        llyt_end_time=(LinearLayout) findViewById(R.id.llyt_end_time);
        llyt_poster=(LinearLayout) findViewById(R.id.llyt_poster);
        llyt_modify_poster=(LinearLayout) findViewById(R.id.llyt_modify_poster);
        // Every tappable view shares clickListener, which dispatches on the view id.
        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        imgv_poster.setOnClickListener(clickListener);
        imgv_add_pic.setOnClickListener(clickListener);
        llyt_start_time.setOnClickListener(clickListener);
        llyt_end_time.setOnClickListener(clickListener);

        tv_action.setVisibility(View.VISIBLE);

        dialog = new SelectDialog(GroupAddPromotionActivity.this,
                dialog_text, R.style.notitle_dialog);
        // The dialog is dismissed first, so the early returns for the five-image cap leave it
        // closed.
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                dialog.dismiss();
                switch (index) {
                    case 0:
                        switch (imageType) {
                            case 5://海报
                                // When a poster is already shown, stored kind-5 records are
                                // removed before a new capture, because showPic displays the first
                                // kind-5 record it finds.
                                if (PosterUrl != null && PosterUrl.length() > 0) {
                                    PostImageService postImageService = new PostImageService();
                                    postImageService.removeByPost(5);
                                }
                                checkPhotoPermission();
                                dialog.dismiss();
                                break;
                            case 6:
                                // Caps detail images at five; at five the toast is shown and the
                                // camera is not opened.
                                if (mAdapter.getImageCount() >= 5) {
                                    ActivityNavigator.showToast(GroupAddPromotionActivity.this, "最多5张图片");
                                    return;
                                }
                                checkPhotoPermission();
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (imageType) {
                            case 5://海报
                                if (PosterUrl != null && PosterUrl.length() > 0) {
                                    PostImageService postImageService = new PostImageService();
                                    postImageService.removeByPost(5);
                                }
                                // For the poster the third argument is 1; for detail images it is
                                // the number of free slots, e.g. 3 stored images give 5 - 3 = 2.
                                ActivityNavigator.startRecentlyPhoto(GroupAddPromotionActivity.this,
                                        5, 1, Integer.parseInt(groupContentDetail.getId().toString()));
                                break;
                            case 6:
                                if (mAdapter.getImageCount() >= 5) {
                                    ActivityNavigator.showToast(GroupAddPromotionActivity.this, "最多5张图片");
                                    return;
                                }
                                ActivityNavigator.startRecentlyPhoto(GroupAddPromotionActivity.this,
                                        6, 5 - mAdapter.getImageCount(), Integer.parseInt(groupContentDetail.getId().toString()));
                                break;
                            default:
                                break;
                        }

                        break;

                }
            }
        });

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's last cell, getCount() - 1, acts as the add cell; taps on it open
                // the dialog only while fewer than five images exist and the dialog is not already
                // showing.
                int camPos = mAdapter.getCount() - 1;
                if (mAdapter.getImageCount() < 5) {
                    if (position == camPos && dialog != null && !dialog.isShowing()) {
                        imageType = 6;
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(R.string.group_create_activity);
        tv_action.setText(R.string.group_submit);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // GroupId and jsonData are read only when the intent carries extras; otherwise GroupId
        // stays 0 and jsonData stays empty.
        if (getIntent().getExtras() != null) {
            GroupId = getIntent().getIntExtra("GroupId", 0);
            jsonData = getIntent().getStringExtra("jsonData");
        }


        // The draft is stored with the user id as icon, flags 2 and sortOrder -1, then reloaded by
        // the returned key to obtain its id. A key of 0 or less shows a failure toast and returns
        // before the adapter is created, which leaves mAdapter null; showPic guards against that.
        groupContentDetail = new ChannelRecord();
        groupContentDetail.setIcon(String.valueOf(getLoginUser().getUserId()));
        groupContentDetail.setFlags(2);
        try {
            GroupContentService contentService = new GroupContentService();
            groupContentDetail.setSortOrder(-1);
            long key = contentService.insertRow(groupContentDetail);// 数据库添加一条数纪录
            if (key <= 0) {
                ActivityNavigator.showToast(GroupAddPromotionActivity.this, "发布失败！");
                return;
            } else {
                groupContentDetail = new GroupContentService().findById((int) key);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter shows kind-6 images for this draft id, with at most 5.
        mAdapter = new SelectImageAdapter(this, 6, Integer.parseInt(groupContentDetail.getId().toString()), 5);
        gv_images.setAdapter(mAdapter);
        AppContext.isCleanImageData = false;
        // Edit mode only. Any parse or field error is caught below, and the form is left as initUI
        // set it.
        if (jsonData != null && jsonData.length() > 0) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type groupPromotionDetailsEntityType = new TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>>() {
                }.getType();
                JsonResponse<GroupPromotionDetailsEntity, String> jsonResponse = (JsonResponse<GroupPromotionDetailsEntity, String>) gson.fromJson(jsonData, groupPromotionDetailsEntityType);
                edt_active_title.setText(jsonResponse.Data.Title);
                tv_start_time.setText(DateUtils.normalizeDateTime(jsonResponse.Data.BeginTime));
                tv_end_time.setText(DateUtils.normalizeDateTime(jsonResponse.Data.EndTime));
                edt_address.setText(jsonResponse.Data.Address);
                edt_details.setText(jsonResponse.Data.Detail);
                cb_need_phone.setChecked(jsonResponse.Data.IsNeedPhone);
                ActivityId = jsonResponse.Data.ActivityId;//活动主键

                List<PromotionPic> imageList = jsonResponse.Data.DetailImageList;
                LinkedList<CacheRecord> imageCacheRecordLinkedList = new LinkedList<CacheRecord>();
                //活动对比
                groupActivityEntity.Title = jsonResponse.Data.Title;
                groupActivityEntity.BeginTime = jsonResponse.Data.BeginTime;
                groupActivityEntity.EndTime = jsonResponse.Data.EndTime;
                groupActivityEntity.Address = jsonResponse.Data.Address;
                groupActivityEntity.Detail = jsonResponse.Data.Detail;
                groupActivityEntity.IsNeedPhone = jsonResponse.Data.IsNeedPhone;
                groupActivityEntity.posterUrl = jsonResponse.Data.ImageUrl;

                if (imageList != null) {
                    for (int i = 0; i < imageList.size(); i++) {
                        // Each server image becomes a record whose content and deadline hold the
                        // image url, whose createdTime holds the thumbnail url, and whose extra is
                        // "url|width|height"; e.g. a 640 by 480 image gives "…|640|480".
                        CacheRecord cacheRecord = new CacheRecord();
                        cacheRecord.setContent(imageList.get(i).ImageUrl);
                        cacheRecord.setDeadline(imageList.get(i).ImageUrl);
                        cacheRecord.setCreatedTime(imageList.get(i).ThumbImageUrl);
                        cacheRecord.setExtra(imageList.get(i).ImageUrl + "|" + imageList.get(i).Width + "|" + imageList.get(i).Height);
                        cacheRecord.setType(Integer.parseInt(groupContentDetail.getId().toString()));
                        imageCacheRecordLinkedList.add(cacheRecord);
                    }
                }

                // Images are stored before showPic so the grid reads the merged set; the poster is
                // shown last.
                synchroOption(imageCacheRecordLinkedList);
                showPic();
                //海报
                showPosterPic(jsonResponse.Data.ImageUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showPic() {
        // mAdapter is null only when initData stopped early after a failed draft insert.
        if (mAdapter == null) return;

        if (imageType == 5) {
            PostImageService postImageService = new PostImageService();
            // Kind-5 records for this draft; the first record's createdTime, the thumbnail path,
            // is shown as the poster.
            LinkedList<CacheRecord> linkedList = postImageService.findImages(5, Integer.parseInt(groupContentDetail.getId().toString()));
            if (linkedList.size() > 0) {
                showPosterPic(linkedList.get(0).getCreatedTime());
            }
        } else {
            // Reloads the adapter from the store and shows the grid when it has any cell;
            // otherwise it shows the single add-picture image.
            mAdapter.loadImages();
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() > 0) {
                gv_images.setVisibility(View.VISIBLE);
                imgv_add_pic.setVisibility(View.GONE);
            } else {
                gv_images.setVisibility(View.GONE);
                imgv_add_pic.setVisibility(View.VISIBLE);
            }
        }

        // In edit mode the grid is refreshed even after a poster pick, so both stay current.
        if (ActivityId > 0) {
            mAdapter.loadImages();
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() > 0) {
                gv_images.setVisibility(View.VISIBLE);
                imgv_add_pic.setVisibility(View.GONE);
            } else {
                gv_images.setVisibility(View.GONE);
                imgv_add_pic.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 把活动图片保存到本地并删除文件
     */
    private void synchroOption(LinkedList<CacheRecord> imageCacheRecordLinkedList) {
        // The stored kind-6 list is read before anything is saved, so the pruning loop below sees
        // only records that existed before this call.
        if (imageCacheRecordLinkedList.size() <= 0) return;
        PostImageService postImageService = new PostImageService();
        //遍历已存的图片
        LinkedList<CacheRecord> isLinkedList = new LinkedList<CacheRecord>();
        isLinkedList = postImageService.findImages(6, Integer.parseInt(groupContentDetail.getId().toString()));
        for (int i = 0; i < imageCacheRecordLinkedList.size(); i++) {
            CacheRecord cacheRecord = imageCacheRecordLinkedList.get(i);
            //本地存在的不添加进本地数据库
            String contentUrl = imageCacheRecordLinkedList.get(i).getContent();
            String[] url = contentUrl.trim().split("/");
            String aa = url[url.length - 1];

            // Only urls not yet stored for this draft are added, which keeps repeated calls from
            // creating duplicates.
            if (postImageService.findSingleImage(6, cacheRecord.getContent(),
                    Integer.parseInt(groupContentDetail.getId().toString())) == null) {

                // expiryTime holds the image kind (6 here), the same tag the camera path uses.
                cacheRecord.setExpiryTime(6);
                cacheRecord.setType(Integer.parseInt(groupContentDetail.getId().toString()));
                cacheRecord.setContent(contentUrl);
                cacheRecord.setDescription(aa);//图片名字
                // Looks up a thumbnail whose IMAGE_ID equals the record's type value. If a row
                // exists, its DATA path replaces createdTime; otherwise the thumbnail url set in
                // initData stays.
                Cursor cursor = this.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        null, MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                        new String[]{cacheRecord.getType() + ""}, null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    //指定到缩略图
                    cacheRecord.setCreatedTime(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                }
                cursor.close();
                //保存大图
                cacheRecord.setDeadline(saveFile(imageCacheRecordLinkedList.get(i).getContent(), cacheRecord.getDescription()));
                //添加一整条数据
                postImageService.saveImage(cacheRecord);
            }
        }

        // With nothing stored beforehand there is nothing to prune.
        if (isLinkedList.size() <= 0) return;

        //去掉数据库不存在的图片
        for (int i = 0; i < isLinkedList.size(); i++) {
            CacheRecord cacheRecord = isLinkedList.get(i);
            String contentUrl = isLinkedList.get(i).getContent();
            String[] url = contentUrl.trim().split("/");
            String aa = url[url.length - 1];
            boolean isProductImage = false;
            // A stored record survives only if some incoming record has exactly the same content
            // string.
            for (int j = 0; j < imageCacheRecordLinkedList.size(); j++) {
                if (imageCacheRecordLinkedList.get(j).getContent().equals(cacheRecord.getContent())) {

                    isProductImage = true;
                    break;
                } else {
                    isProductImage = false;
                }
            }
            if (!isProductImage) {

                // Records missing from the server list are removed, and a file of the same name
                // under the group image directory is deleted if it exists.
                postImageService.removeByTypeAndPath(Integer.parseInt(groupContentDetail.getId().toString()), cacheRecord.getContent());
                //删除文件
                String path = FileUtils.getExternalStoragePath();
                if (path != null) {
                    path = path + "/dongdongBroker/group/image/";
                    File mPath = new File(path + aa);
                    if (mPath.exists()) {
                        FileUtils.deleteFileWithMedia(mPath, this);
                    }
                }

            }
        }

    }

    /**
     * Exceptions from the copy are swallowed, and the destination path is returned even when the
     * copy did not happen; a failing indexOf on a null name returns the empty string.
     */
    private String saveFile(String content, String name) {
        String path = "";
        try {
            String mPath = FileUtils.getExternalStoragePath() + "/dongdongBroker/group/image/";
            // The name is kept up to and including its first dot, and "j" is appended: "abc.jpg"
            // becomes "abc.j". A name without a dot gets ".j" appended.
            int dot = name.indexOf(".");
            path = mPath + (dot < 0 ? name + "." : name.substring(0, dot + 1)) + "j";

            FileUtils.copyFile(content, path);
        } catch (Exception ex) {
        }
        return path;
    }


    /**
     * 提交活动
     */
    final void submitActivity() {

        // Checks run in a fixed order and the first failure shows its toast and returns: poster,
        // title, start, end, address, details or images, start before end, then start far enough
        // ahead.
        String tv_Title = edt_active_title.getText().toString().trim();
        String tv_StartTime = tv_start_time.getText().toString().trim();
        String tv_EndTime = tv_end_time.getText().toString().trim();
        String tv_Address = edt_address.getText().toString().trim();
        String tv_Details = edt_details.getText().toString().trim();
        boolean chk_NeedPhone = cb_need_phone.isChecked();

        if (PosterUrl == null || PosterUrl.length() < 1) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "请选择海报");
            return;
        }
        // Only the lower bound is checked here; a 3-character title fails and a 4-character one
        // passes.
        if (tv_Title.length() < 4) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "标题必须输入4-25字");
            return;
        }
        if (tv_StartTime.length() < 1) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "请选择开始时间");
            return;
        }
        if (tv_EndTime.length() < 1) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "请选择结束时间");
            return;
        }
        if (tv_Address.length() < 1) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "地址不能为空");
            return;
        }
        imgData = mAdapter.getImages();
        // Short details are accepted if at least one image exists, e.g. 10 characters plus one
        // image passes, while 10 characters with no image fails.
        if (tv_Details.length() < 15 && (imgData.size() == 0)) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "请输入活动详情15-200字或选择活动图片");
            return;
        }
        // Both texts are parsed with yyyy-MM-dd HH:mm:ss; text that does not parse counts as a
        // failure.
        if (!startLessEndDate(tv_StartTime, tv_EndTime)) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "开始时间必须小于结束时间");
            return;
        }
        // The minute difference uses integer division and must exceed 5. With now at 10:00:00, a
        // start of 10:05:59 gives 5 and fails, while 10:06:00 gives 6 and passes.
        if (!startBigCurDate(tv_StartTime, sdf.format(new Date()))) {
            ActivityNavigator.showToast(GroupAddPromotionActivity.this, "开始时间必须大于当前时间5分钟");
            return;
        }
        // A local entity that shadows the snapshot field; it is used only to build the JSON.
        GroupActivityEntity groupActivityEntity = new GroupActivityEntity();

        groupActivityEntity.GroupId = GroupId;
        groupActivityEntity.Title = tv_Title;
        groupActivityEntity.BeginTime = DateUtils.parseMinuteToMillis(tv_StartTime);
        groupActivityEntity.EndTime = DateUtils.parseMinuteToMillis(tv_EndTime);
        groupActivityEntity.Address = tv_Address;
        groupActivityEntity.Detail = tv_Details;
        groupActivityEntity.IsNeedPhone = chk_NeedPhone;
        groupActivityEntity.posterUrl = PosterUrl;
        groupActivityEntity.ActivityId = ActivityId;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonData = gson.toJson(groupActivityEntity);


        // The whole activity travels as JSON in the draft's name field.
        groupContentDetail.setName(jsonData);

        GroupContentService contentService = new GroupContentService();
        groupContentDetail.setIcon(String.valueOf(getLoginUser().getUserId()));
        // sortOrder changes from the -1 the draft was inserted with to 0 before the draft is
        // passed to remove.
        groupContentDetail.setSortOrder(0);
        contentService.remove(groupContentDetail);
        PostImageService postImageService = new PostImageService();
        // Stored kind-5 poster records are removed before the draft id is handed to PostStarter.
        postImageService.removeByPost(5);

        PostStarter.startGroupPromotion(GroupAddPromotionActivity.this, Integer.parseInt(groupContentDetail.getId().toString()));

        GroupAddPromotionActivity.this.finish();
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, so super.onActivityResult runs only for
        // RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 100 carries the outcome of checkPhotoPermission's request. The camera opens
            // only if the first permission listed is CAMERA and its result is PERMISSION_GRANTED;
            // any other outcome shows a toast pointing to the system settings.
            case 100:
                if(data==null) return;
                if(!data.hasExtra("data")) return;
                Bundle netBundle = data.getBundleExtra("data");
                String[] permission = netBundle.getStringArray("permission");
                PermissionResult result = (PermissionResult) netBundle.getSerializable("result");
                if(permission==null || result==null || permission.length<=0 || !permission[0].equals(Manifest.permission.CAMERA)) return;
                int checkCamera = (int) result.getResults().get(permission[0]);
                if(checkCamera== PackageManager.PERMISSION_GRANTED){//有拍照权限
                    openCamera();
                }else {
                    ActivityNavigator.showToast(getApplicationContext(),"没有该权限，请到设置-应用-权限中开启权限");
                }
                break;
            // Request 6 is the camera capture started by openCamera, whose file is named by
            // take_path.
            case 6://相机
                PostImageService postImageService = new PostImageService();
                CacheRecord cacheRecord = new CacheRecord();
                // The two branches differ only in the kind tag (6 or 5) and in what is refreshed
                // afterwards: the grid for detail images, the poster view for the poster.
                if (imageType == 6) {

                    cacheRecord.setContent(take_path);
                    // A key of "true" marks the image as newly added.
                    cacheRecord.setKey("true");//新添加的图片
                    cacheRecord.setDeadline(take_path);//保存大图
                    cacheRecord.setType(Integer.parseInt(groupContentDetail.getId().toString()));
                    cacheRecord.setExpiryTime(6);
                    try {
                        //生成缩略图
                        thumbPath = imgPath + FileUtils.buildTimestampedName("s_", ".j");
                        // The thumbnail is scaled to fit 250 by 250 at quality 100. If compression
                        // reports an error or throws, the original is copied to thumbPath instead,
                        // so createdTime still names a file.
                        ImageUtil.Builder builder = ImageUtil.builder(getApplicationContext()).setMaxHeight(250).setMaxWidth(250).setQuality(100);
                        ImageUtil image = builder.build();
                        ImageResult<File> imageResult = image.compressToFile(cacheRecord.getContent(), thumbPath);
                        if (!TextUtils.isEmpty(imageResult.error)) {
                            //保存图片不成功
                            FileUtils.copyFile(cacheRecord.getContent(), thumbPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.copyFile(cacheRecord.getContent(), thumbPath);
                    }
                    cacheRecord.setCreatedTime(thumbPath);


                    postImageService.saveImage(cacheRecord);
                    mAdapter.loadImages();
                    mAdapter.notifyDataSetChanged();
                } else if (imageType == 5) {
                    cacheRecord.setContent(take_path);
                    cacheRecord.setKey("true");//新添加的图片
                    cacheRecord.setDeadline(take_path);//保存大图
                    cacheRecord.setType(Integer.parseInt(groupContentDetail.getId().toString()));
                    cacheRecord.setExpiryTime(5);

                    try {
                        //生成缩略图
                        thumbPath = imgPath + FileUtils.buildTimestampedName("s_", ".j");
                        ImageUtil.Builder builder = ImageUtil.builder(getApplicationContext()).setMaxHeight(250).setMaxWidth(250).setQuality(100);
                        ImageUtil image = builder.build();
                        ImageResult<File> imageResult = image.compressToFile(cacheRecord.getContent(), thumbPath);
                        if (!TextUtils.isEmpty(imageResult.error)) {
                            //保存图片不成功
                            FileUtils.copyFile(cacheRecord.getContent(), thumbPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.copyFile(cacheRecord.getContent(), thumbPath);
                    }
                    cacheRecord.setCreatedTime(thumbPath);


                    postImageService.saveImage(cacheRecord);
                    showPosterPic(thumbPath);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 开始时间小于结束时间
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 开始时间小于结束时间=true
     */
    private static boolean startLessEndDate(String startDate, String endDate) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tempSDate = dateFormat.parse(startDate);
            Date tempEDate = dateFormat.parse(endDate);
            if (tempSDate.getTime() < tempEDate.getTime())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始时间大于当前时间5分钟
     *
     * @param startDate 开始时间
     * @param nowDate   当前时间
     * @return 开始时间大于当前时间5分钟=true
     */
    private static boolean startBigCurDate(String startDate, String nowDate) {
        // Both arguments are parsed with the same pattern, so nowDate must be formatted with it
        // too, as submitActivity does with sdf.
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tempSDate = dateFormat.parse(startDate);
            Date tempEDate = dateFormat.parse(nowDate);
            long diff = (tempSDate.getTime() - tempEDate.getTime()) / (1000 * 60);
            if (diff > 5) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 监听"返回"键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BackActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void BackActivity() {
        String tv_Title = edt_active_title.getText().toString().trim();
        String tv_StartTime = tv_start_time.getText().toString().trim();
        String tv_EndTime = tv_end_time.getText().toString().trim();
        String tv_Address = edt_address.getText().toString().trim();
        String tv_Details = edt_details.getText().toString().trim();
        boolean chk_NeedPhone = cb_need_phone.isChecked();

        // Neither this entity nor the snapshot sets GroupId or ActivityId, so only the form fields
        // and the poster affect the comparison.
        editGroupActivityEntity.Title = tv_Title;
        editGroupActivityEntity.BeginTime = DateUtils.parseMinuteToMillis(tv_StartTime);
        editGroupActivityEntity.EndTime = DateUtils.parseMinuteToMillis(tv_EndTime);
        editGroupActivityEntity.Address = tv_Address;
        editGroupActivityEntity.Detail = tv_Details;
        editGroupActivityEntity.IsNeedPhone = chk_NeedPhone;
        editGroupActivityEntity.posterUrl = PosterUrl;

        PostImageService postImageService = new PostImageService();
        // Loaded so the discard dialog can delete the large files; detail images do not take part
        // in the comparison, so changing only images leaves without a prompt.
        imgData = postImageService.findImages(6, Integer.parseInt(groupContentDetail.getId().toString()));

        LogUtils.logError("editGroupActivityEntity", editGroupActivityEntity.toString());
        LogUtils.logError("groupActivityEntity", groupActivityEntity.toString());
        if (!editGroupActivityEntity.toString().equals(groupActivityEntity.toString())) {
            showConfirmDialog("是否放弃此活动？");
        } else {
            // When nothing changed, the draft row and all kind-5 and kind-6 image records are
            // removed without asking.
            GroupContentService contentService = new GroupContentService();
            contentService.deleteByKey(groupContentDetail.getId());
            PostImageService postImageService2 = new PostImageService();
            postImageService2.removeByPost(6);
            postImageService2.removeByPost(5);
            GroupAddPromotionActivity.this.finish();
        }
    }

    private void showConfirmDialog(String content) {
        commonDialog = new CommonDialog(GroupAddPromotionActivity.this).setContent(content);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) commonDialog.dismiss();
                // Deletes each record's large file (its deadline), skipping records with no path,
                // before removing the records and the draft row.
                if (imgData.size() > 0) {
                    for (int i = 0; i < imgData.size(); i++) {
                        if (imgData.get(i).getDeadline() == null || imgData.get(i).getDeadline().length() <= 0)
                            continue;
                        File imgFile = new File(imgData.get(i).getDeadline());
                        FileUtils.deleteFileWithMedia(imgFile, GroupAddPromotionActivity.this);
                    }
                }
                PostImageService postImageService2 = new PostImageService();
                postImageService2.removeByPost(6);
                postImageService2.removeByPost(5);
                GroupContentService contentService = new GroupContentService();
                contentService.deleteByKey(groupContentDetail.getId());
                GroupAddPromotionActivity.this.finish();
            }

            @Override
            public void clickCancel() {
                // Cancel only closes the dialog and keeps the form open.
                if (commonDialog != null) commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }



    final void checkPhotoPermission(){
        String[]checkPermission = {
                Manifest.permission.CAMERA
        };
        HashMap<String,Object> defaultResult = new HashMap<String, Object>();
        defaultResult.put(checkPermission[0],PackageManager.PERMISSION_GRANTED);
        // A false return is taken as the permission already being held, and the camera opens at
        // once; otherwise the outcome arrives in onActivityResult with request code 100.
        boolean isCheck = PermissionHelper.requestPermission(this,checkPermission,defaultResult,100);
        if(!isCheck){
            //有拍照权限
            openCamera();
        }
    }

    private void openCamera() {
        // A new timestamped "p_" name for each capture; take_path must remain set until request 6
        // returns, because the result handler reads it.
        take_path = imgPath + FileUtils.buildTimestampedName("p_", ".j");
        take_tempFile = new File(take_path);
        CameraUtil.takePhoto(GroupAddPromotionActivity.this, take_tempFile, 6);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    BackActivity();
                    break;
                case R.id.tv_action://发表
                    // Debounce: the flag goes false on the first tap and the handler restores it
                    // after 1000 ms, so a second tap 300 ms later is ignored.
                    if (!isEnableClick) return;
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    isEnableClick = false;
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    submitActivity();
                    break;
                case R.id.imgv_poster: //图片添加

                    // imageType must be set before the dialog opens, because the dialog's handler
                    // and onActivityResult read it.
                    imageType = 5;//海报
                    //显示操作选择窗口
                    if (dialog.isShowing())
                        dialog.dismiss();
                    dialog.show();
                    break;
                case R.id.llyt_start_time:
                    // The picker starts at the time already shown if it parses with sdf, otherwise
                    // at now plus one hour; a parse failure leaves it at the current time.
                    startCalendar = Calendar.getInstance();
                    startTimeDialog = new DateTimeSelectDialog(GroupAddPromotionActivity.this, "开始时间");
                    if (tv_start_time.getText().toString().trim().length() > 0) {
                        Date startDate;
                        try {
                            startDate = sdf.parse(tv_start_time.getText().toString().trim());
                            startCalendar.setTime(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startCalendar.add(Calendar.HOUR, +1);
                    }
                    // createdCalendar is the time this activity was created, not the time the picker
                    // is opened.
                    startTimeDialog.initDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH),
                            startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                            createdCalendar.get(Calendar.YEAR), createdCalendar.get(Calendar.MONTH), createdCalendar.get(Calendar.DAY_OF_MONTH));

                    startTimeDialog.show();
                    startTimeDialog.setOnDateSelectedListener(new DateTimeSelectDialog.OnDateSelectedListener() {
                        @Override
                        public void onClick(String date) {
                            // ":00" is appended to the picker's value before normalizing; the
                            // submit checks parse this text with the yyyy-MM-dd HH:mm:ss pattern.
                            tv_start_time.setText(DateUtils.normalizeDateTime(date + ":00"));
                        }
                    });
                    break;
                case R.id.llyt_end_time:
                    // Same seeding rules as the start picker: the shown end time if it parses,
                    // otherwise now plus one hour.
                    endCalendar = Calendar.getInstance();
                    endTimeDialog = new DateTimeSelectDialog(GroupAddPromotionActivity.this, "结束时间");
                    if (tv_end_time.getText().toString().trim().length() > 0) {
                        Date endDate;
                        try {
                            endDate = sdf.parse(tv_end_time.getText().toString().trim());
                            endCalendar.setTime(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        endCalendar.add(Calendar.HOUR, +1);
                    }

                    endTimeDialog.initDate(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH),
                            endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE),
                            createdCalendar.get(Calendar.YEAR), createdCalendar.get(Calendar.MONTH), createdCalendar.get(Calendar.DAY_OF_MONTH));

                    endTimeDialog.show();
                    endTimeDialog.setOnDateSelectedListener(new DateTimeSelectDialog.OnDateSelectedListener() {
                        @Override
                        public void onClick(String date) {
                            tv_end_time.setText(DateUtils.normalizeDateTime(date + ":00"));
                        }
                    });
                    break;

                case R.id.imgv_add_pic:
                    // Marks the pick as a detail image before opening the shared dialog.
                    imageType = 6;
                    //显示操作选择窗口
                    if (dialog.isShowing())
                        dialog.dismiss();
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };

}
