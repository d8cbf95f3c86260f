/*
 * Runs the screen for creating or editing a group activity: a title, two times, an address,
 * details, a need-phone flag, one poster and up to five pictures, taken by camera or chosen from
 * the album. On entry a draft ActivityRecord (type 2, status -1) is inserted, and its id keys
 * every picture row in PostImageDao; type 5 rows hold the poster and type 6 rows hold the activity
 * pictures. When the intent carries "jsonData", the form, originalEntity and the picture rows are
 * filled from it. Submitting validates the form, stores the serialized GroupActivityEntity in the
 * record, sets status 0 and passes the record id to PostActions.publishActivity. Leaving compares
 * the edited fields with originalEntity and either deletes the draft and its picture rows at once
 * or asks first.
 */
package com.dortavel.group.ui;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.i;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.CameraUtils;
import com.dortavel.dao.db.dao.ActivityDao;
import com.dortavel.dao.db.dao.PostImageDao;
import com.dortavel.dao.db.entity.ActivityRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.PicGridAdapter;
import com.dortavel.group.entity.GroupActivityEntity;
import com.dortavel.group.entity.GroupPromotionDetailsEntity;
import com.dortavel.group.entity.PromotionPic;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.DateTimePickerDialog;
import com.dortavel.bean.ActivityImage;
import com.dortavel.circle.action.PostActions;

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

/**
 * 小组活动页面
 */
public class GroupAddPromotionActivity extends BaseActivity {
    /**
     * Both calendars are rebuilt on each tap of a time row, seeded from the text already shown or
     * from now plus one hour.
     */
    private Calendar startCalendar, endCalendar;
    private DateTimePickerDialog startTimePicker;
    private DateTimePickerDialog endTimePicker;

    /**
     * Rebuilt on every showDiscardDialog call; its listener dismisses it on either button.
     */
    private CommonDialog confirmDialog;
    /**
     * photoPath is set by takePhoto and read back in onActivityResult; compressedPath is where the
     * 250x250 copy of that photo goes and becomes the thumbnail path.
     */
    private String photoPath,compressedPath;
    File photoFile;
    /**
     * Reassigned from two places: submitActivity stores the adapter's selection here, and
     * confirmExit stores the type 6 rows of the draft, whose files the discard dialog then
     * deletes.
     */
    private LinkedList<ActivityImage> selectedPics = new LinkedList<>();

    /**
     * The order is relied on by the pick dialog listener: index 0 opens the camera, index 1 the
     * album, and any other index only dismisses the dialog.
     */
    private String[] pickItems = {"拍照", "相册选择", "取消"};
    /**
     * Holds camera photos (p_ names) and compressed copies (s_ names); initData creates the folder
     * if it is missing.
     */
    private String imageDir = FileUtil.getSdCardPath()+ "/dongdongBroker/group/image/";

    /**
     * Stays 0 when the intent has no extras.
     */
    private int groupId = 0; //小组id
    /**
     * Becomes non-zero only when initData parses jsonData; refreshPics uses a positive value to
     * always reload the grid, and the value is sent in the submitted entity.
     */
    private int activityId; //活动id，新增为0，修改为实际值
    /**
     * Parsed as a JsonResponse whose Data is a GroupPromotionDetailsEntity; empty or null means
     * create mode.
     */
    private String activityJson = ""; //活动详情json
    /**
     * Draft row whose id, parsed to int from its string form, is the record id on every picture
     * row, the adapter and the album call.
     */
    private ActivityRecord activityRecord = null;
    /**
     * Holds 5 or 6, the same numbers used as picture row types, so it picks both the branch in
     * refreshPics and onActivityResult and the type stored.
     */
    private int pickTarget = 0; //5：海报，6：活动图片
    /**
     * Empty means no poster, which submitActivity rejects; otherwise it holds a remote URL from
     * the server or a local file path.
     */
    private String posterUrl = "";

    private ImageButton backButton; //返回按钮
    private FontTextView titleText, actionText, startTimeText, endTimeText; //标题，操作按钮（发布），开始时间，结束时间
    private EditText titleEdit, addressEdit, detailsEdit; //标题，地址，活动详情
    private CheckBox needPhoneCheckBox; //是否需要填写手机号
    private HeightBasedGridView picGrid; //图片列表
    private ImageView posterImage, addPicImage; //海报图片，添加图片
    private LinearLayout startTimeLayout, endTimeLayout, posterLayout, modifyPosterLayout; //开始时间，结束时间,海报,修改海报按钮


    private PicGridAdapter picAdapter; //图片adapter

    private SelectDialog pickDialog;//选择弹出dialog

    /**
     * Times shown in the two time views are parsed with this pattern when a picker opens; if
     * parsing fails, the picker starts at the current time without the one-hour default.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //日期格式化
    /**
     * Captured once when the screen object is built, so it is not updated while the screen stays
     * open; its date fields are the last three arguments of both pickers' initDate.
     */
    Calendar nowCalendar = Calendar.getInstance();

    /**
     * Filled only in edit mode; confirmExit compares its toString with editedEntity's to decide
     * whether to ask before leaving.
     */
    private GroupActivityEntity originalEntity = new GroupActivityEntity(); //保存原始数据，判断是否修改
    private GroupActivityEntity editedEntity = new GroupActivityEntity(); //保存用户编辑过的数据，判断是否修改

    private InputMethodManager inputMethodManager = null; //键盘工具
    /**
     * Cleared when the submit button is tapped and set back by handler message 1 one second later,
     * so taps within that second are ignored, whether or not validation passes.
     */
    private boolean canSubmit = true; //是否可提交，防止重复提交

    /**
     * initViews must run before initData, because initData writes into the views and creates
     * picAdapter; the grid and dialog listeners only read picAdapter when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_publish_active);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPics();

    }

    /**
     * Expects at least one argument whose string form parses as an integer; only the value 999
     * triggers a reload.
     */
    @Override
    public void refresh(Object... params) {
        if (Integer.parseInt(params[0].toString()) == 999) {
            refreshPics();
        }
    }

    private void showPoster(String url) {
        posterUrl = url;
        posterLayout.setVisibility(View.GONE);
        //显示海报
        if (url.contains("http://") || url.contains("https://")) { //网络图片
            modifyPosterLayout.setVisibility(View.VISIBLE);
            i.a(this).a(url)
                    .c(R.drawable.bg_default_img).a(posterImage);
        } else {
            modifyPosterLayout.setVisibility(View.GONE);
            i.a(this).a("file://" + url)

                    .c(R.drawable.bg_default_img).a(posterImage);
        }
    }

    /**
     * Looks up the views, wires the shared click listener and builds the camera/album dialog used
     * for both the poster and the pictures.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        startTimeText = (FontTextView) findViewById(R.id.tv_start_time);
        endTimeText = (FontTextView) findViewById(R.id.tv_end_time);

        titleEdit = (EditText) findViewById(R.id.edt_active_title);
        addressEdit = (EditText) findViewById(R.id.edt_address);
        detailsEdit = (EditText) findViewById(R.id.edt_details);

        needPhoneCheckBox = (CheckBox) findViewById(R.id.cb_need_phone);

        picGrid = (HeightBasedGridView) findViewById(R.id.gv_images);

        posterImage = (ImageView) findViewById(R.id.imgv_poster);
        addPicImage = (ImageView) findViewById(R.id.imgv_add_pic);

        startTimeLayout = (LinearLayout) findViewById(R.id.llyt_start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.llyt_end_time);

        posterLayout = (LinearLayout) findViewById(R.id.llyt_poster);
        modifyPosterLayout = (LinearLayout) findViewById(R.id.llyt_modify_poster);

        // All clickable views share clickListener, which switches on the view id.
        backButton.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);

        posterImage.setOnClickListener(clickListener);
        addPicImage.setOnClickListener(clickListener);

        startTimeLayout.setOnClickListener(clickListener);
        endTimeLayout.setOnClickListener(clickListener);

        actionText.setVisibility(View.VISIBLE);

        pickDialog = new SelectDialog(this, pickItems, com.dortavel.common.R.style.notitle_dialog);
        pickDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                pickDialog.dismiss();
                switch (index) {
                    case 0: //拍照
                        switch (pickTarget) {
                            case 5: //海报
                                //清除已选择
                                if (posterUrl != null && posterUrl.length() > 0) {
                                    PostImageDao postImageDao = new PostImageDao();
                                    postImageDao.deleteByType(5);

                                }
                                // Opens the camera at once or waits for the permission answer,
                                // which comes back with request code 100.
                                checkCameraPermission();
                                pickDialog.dismiss();
                                break;
                            case 6: //活动图片
                                // The break only leaves the inner switch; the dialog is already
                                // dismissed, so a full set of five ends with just the toast.
                                if (picAdapter.getImageCount() >= 5) {
                                    ToastUtil.showToast(GroupAddPromotionActivity.this, "最多5张图片");
                                    break;
                                }
                                checkCameraPermission();
                                pickDialog.dismiss();
                                break;
                        }
                        break;
                    case 1: //相册选择
                        switch (pickTarget) {
                            case 5: //海报
                                //清除已选择
                                if (posterUrl != null && posterUrl.length() > 0) {
                                    PostImageDao postImageDao = new PostImageDao();
                                    postImageDao.deleteByType(5);

                                }
                                //相册选择
                                ToastUtil.openAlbum(GroupAddPromotionActivity.this, 5, 1, Integer.parseInt(activityRecord.getId().toString()));


                                break;
                            case 6: //活动图片
                                if (picAdapter.getImageCount() >= 5) {
                                    ToastUtil.showToast(GroupAddPromotionActivity.this, "最多5张图片");
                                    break;
                                }
                                //相册选择
                                ToastUtil.openAlbum(GroupAddPromotionActivity.this, 6, 5 - picAdapter.getImageCount(), Integer.parseInt(activityRecord.getId().toString()));

                                break;
                        }
                        break;
                }
            }
        });

        // Only the last grid cell reacts, and only while fewer than five pictures are stored; it
        // opens the pick dialog for activity pictures.
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (picAdapter.getImageCount() < 5) {
                    if (position == picAdapter.getCount() - 1) //最后一张
                    {
                        if (pickDialog != null && !pickDialog.isShowing()) {
                            pickTarget = 6;
                            pickDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the image folder, reads the intent, inserts the draft record, builds the picture
     * adapter, and in edit mode loads the existing activity into the form.
     */
    private void initData() {
        titleText.setText(R.string.group_create_activity);
        actionText.setText(R.string.group_submit);

        File noMediaFile = new File(imageDir);
        if (!noMediaFile.exists()) {
            noMediaFile.mkdirs();

        }
        // Both extras are read only when the intent has extras at all; otherwise groupId stays 0
        // and activityJson stays empty.
        if (this.getIntent().getExtras() != null) {
            groupId = this.getIntent().getIntExtra("GroupId", 0);
            activityJson = this.getIntent().getStringExtra("jsonData");
        }

        // The draft is inserted with status -1 and then read back by its new id, so getId is
        // filled for every later call that keys on it.
        activityRecord = new ActivityRecord();
        activityRecord.setUserId(String.valueOf(getLoginUser().getUserId()));
        activityRecord.setType(2);
        ActivityDao activityDao = null;
        try {
            activityDao = new ActivityDao();
            activityRecord.setStatus(-1);
            long activityId = activityDao.insert(activityRecord);
            if (activityId > 0) {
                activityDao = new ActivityDao();
                activityRecord = activityDao.getById((int) activityId);
            } else {
                // Returning here leaves picAdapter null, so refreshPics does nothing for the rest
                // of the screen's life.
                ToastUtil.showToast((Context) GroupAddPromotionActivity.this, (Object) "发布失败！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter reads type 6 rows of this draft record.
        picAdapter = new PicGridAdapter(this, 6, Integer.parseInt(activityRecord.getId().toString()), 5);
        picGrid.setAdapter(picAdapter);

        AppContext.isCleanImageData = false; //每次进入时，不清除图片数据
        //修改的时候，显示详情数据
        if (activityJson != null && activityJson.length() > 0) {

            try {
                Gson gson = new Gson();
                TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>> typeToken = new TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>>() {
                };
                Type activityEntityType = typeToken.getType();
                JsonResponse<GroupPromotionDetailsEntity, String> responseEntity = gson.fromJson(activityJson, activityEntityType);

                titleEdit.setText(responseEntity.Data.Title);
                startTimeText.setText(DateUtil.toDisplayTime(responseEntity.Data.BeginTime));
                endTimeText.setText(DateUtil.toDisplayTime(responseEntity.Data.EndTime));
                addressEdit.setText(responseEntity.Data.Address);
                detailsEdit.setText(responseEntity.Data.Detail);
                needPhoneCheckBox.setChecked(responseEntity.Data.IsNeedPhone);

                // From here on activityId is positive, which makes refreshPics always reload the
                // grid.
                activityId = responseEntity.Data.ActivityId;//修改传入活动id

                List<PromotionPic> detailImages = responseEntity.Data.DetailImageList;

                LinkedList<ActivityImage> pics = new LinkedList<>();


                // Kept as the baseline for confirmExit; the times stay in the server form as
                // received.
                originalEntity.Title = responseEntity.Data.Title;
                originalEntity.BeginTime = responseEntity.Data.BeginTime;//开始时间
                originalEntity.EndTime = responseEntity.Data.EndTime;//结束时间
                originalEntity.Address = responseEntity.Data.Address;//地址
                originalEntity.Detail = responseEntity.Data.Detail;//活动详细内容
                originalEntity.IsNeedPhone = responseEntity.Data.IsNeedPhone;//是否需要填写手机
                originalEntity.posterUrl = responseEntity.Data.ImageUrl;

                if (detailImages != null) {
                    for (int i = 0; i < detailImages.size(); i++) {
                        ActivityImage activityImage = new ActivityImage();
                        activityImage.setPath(detailImages.get(i).ImageUrl);
                        activityImage.setLocalPath(detailImages.get(i).ImageUrl);
                        activityImage.setThumbPath(detailImages.get(i).ThumbImageUrl);
                        // The source joins the image URL, width and height with "|", for example
                        // "a.jpg|640|480"; savePicsToDb matches rows by this string.
                        activityImage.setSource(detailImages.get(i).ImageUrl + "|" + detailImages.get(i).Width + "|" + detailImages.get(i).Height);
                        activityImage.setRecordId(Integer.parseInt(activityRecord.getId().toString()));

                        pics.add(activityImage);

                    }
                }
                //保存图片到数据库
                savePicsToDb(pics);
                //初始化已经添加的图片
                refreshPics();

                showPoster(responseEntity.Data.ImageUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until picAdapter exists. With the poster target it shows the first type 5 row
     * of this draft; otherwise it reloads the grid and shows either the grid or the add-picture
     * image.
     */
    private void refreshPics() {
        if (picAdapter != null) {
            if (pickTarget == 5) { //海报
                PostImageDao postImageDao = new PostImageDao();
                // A local list that hides the selectedPics field.
                LinkedList<ActivityImage> selectedPics = postImageDao.getImages(5, Integer.parseInt(activityRecord.getId().toString()));
                if (selectedPics.size() > 0) {
                    showPoster(selectedPics.get(0).getLocalPath());
                }
            } else { //其他图片
                picAdapter.refreshData();
                picAdapter.notifyDataSetChanged();
                if (picAdapter.getCount() > 0) {
                    picGrid.setVisibility(View.VISIBLE);
                    addPicImage.setVisibility(View.GONE);
                } else {
                    picGrid.setVisibility(View.GONE);
                    addPicImage.setVisibility(View.VISIBLE);
                }
            }

            // In edit mode the grid is reloaded again, so the loaded pictures appear even when the
            // last target was the poster.
            if (activityId > 0) {//修改
                picAdapter.refreshData();
                picAdapter.notifyDataSetChanged();
                if (picAdapter.getCount() > 0) {
                    picGrid.setVisibility(View.VISIBLE);
                    addPicImage.setVisibility(View.GONE);
                } else {
                    picGrid.setVisibility(View.GONE);
                    addPicImage.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Makes the type 6 rows of this draft match the given list. Each entry whose source is not
     * stored yet is inserted, and each previously stored row whose source is not in the list is
     * deleted together with a same-named file in the group image folder. An empty list changes
     * nothing.
     */
    private void savePicsToDb(LinkedList<ActivityImage> pics) {
        if (pics.size() > 0) {
            PostImageDao postImageDao = new PostImageDao();
            LinkedList<ActivityImage> selectedPics = new LinkedList<>();
            // Read before any insert, so the removal loop below only looks at rows that existed
            // before this call.
            selectedPics = postImageDao.getImages(6, Integer.parseInt(activityRecord.getId().toString()));
            for (int i = 0; i < pics.size(); i++) {
                ActivityImage activityImage = pics.get(i);
                String imgSrc = pics.get(i).getSource();
                String[] strs = imgSrc.trim().split("/");
                // The name is the text after the last "/", so "img/a.jpg|640|480" gives
                // "a.jpg|640|480".
                String imgName = strs[strs.length - 1];
                if (postImageDao.findImage(6, activityImage.getSource(), Integer.parseInt(activityRecord.getId().toString())) == null) //新添加
                {
                    activityImage.setType(6);
                    activityImage.setRecordId(Integer.parseInt(activityRecord.getId().toString()));
                    activityImage.setPath(imgSrc);
                    activityImage.setName(imgName);

                    // Looks up the media thumbnail by the entry's image id and keeps the first
                    // row's file path; with no rows moveToFirst leaves the cursor after the last
                    // row and the loop is skipped.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                            new String[]{activityImage.getImageId() + ""}, null);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                        activityImage.setThumbPath(data);
                        break;
                    }
                    cursor.close();

                    // Only non-URL sources are copied into the group image folder and given that
                    // local path.
                    if (!imgSrc.startsWith("http://") && !imgSrc.startsWith("https://")) {
                        activityImage.setLocalPath(compressImage(pics.get(i).getSource(), activityImage.getThumbPath()));
                    }

                    postImageDao.insert(activityImage);
                }
            }

            if (selectedPics.size() > 0) {
                for (int i = 0; i < selectedPics.size(); i++) {
                    ActivityImage activityImage = selectedPics.get(i);
                    String[] strs = selectedPics.get(i).getSource().trim().split("/");
                    String imgName = strs[strs.length - 1];
                    boolean isExist = false;
                    for (int j = 0; j < pics.size(); j++) {
                        if (pics.get(j).getSource().equals(activityImage.getSource())) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist) {
                        //删除已有
                        postImageDao.deleteImage(Integer.parseInt(activityRecord.getId().toString()), activityImage.getSource());
                        String FePath = FileUtil.getSdCardPath();
                        if (FePath != null) {
                            String iconLocalPath = FePath + "/dongdongBroker/group/image/";
                            File icon = new File(iconLocalPath + imgName);
                            if (icon != null && icon.exists()) {
                                FileUtil.deleteFile(icon, GroupAddPromotionActivity.this);

                            }
                        }
                    }
                }
            }
        }
    }

    //压缩图片
    private String compressImage(String originImagePath, String imageName) {
        // Returns "" only if an exception is thrown before the path is built, for example a null
        // imageName; if the copy itself fails, the path is still returned.
        String compressPath = "";
        try {
            String iconLocalPath = FileUtil.getSdCardPath() + "/dongdongBroker/group/image/";
            // Keeps the name up to and including its first dot, then appends "j". Example:
            // "abc.jpg" becomes "abc.j", and "x.y.png" becomes "x.j". A name with no dot gets ".j"
            // appended.
            int dot = imageName.indexOf(".");
            compressPath = iconLocalPath + (dot < 0 ? imageName + "." : imageName.substring(0, dot + 1)) + "j";
            FileUtil.copyFile(originImagePath, compressPath);
        } catch (Exception e) {

        }
        return compressPath;
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: poster, title of at
     * least 4 characters, start time, end time, address, pictures or details, start before end,
     * and a start more than five minutes ahead. Only when all pass is the record updated and
     * published and the screen closed.
     */
    private void submitActivity() {
        //校验内容
        String title = titleEdit.getText().toString().trim();
        String beginTime = startTimeText.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String detailsText = detailsEdit.getText().toString().trim();
        boolean IsNeedPhoneCheck = needPhoneCheckBox.isChecked();


        if (posterUrl == null || posterUrl.length() < 1) {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "请选择海报");
        } else if (title.length() < 4) {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "标题必须输入4-25字");
        } else if (beginTime.length() < 1) {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "请选择开始时间");
        } else if (endTime.length() < 1) {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "请选择结束时间");
        } else if (address.length() < 1) {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "地址不能为空");
        } else if (!(selectedPics = picAdapter.getSelectedImages()).isEmpty() || detailsText.length() >= 15) {
            if (isStartBeforeEnd(beginTime, endTime)) {
                // Now is formatted with the same pattern so both strings are parsed the same way
                // in isStartAfterNow.
                boolean isLater = isStartAfterNow(beginTime, dateFormat.format(new Date()));
                if (isLater == true) {
                    //提交
                    GroupActivityEntity groupActivityEntity = new GroupActivityEntity();
                    groupActivityEntity.GroupId = groupId;
                    groupActivityEntity.Title = title;
                    groupActivityEntity.BeginTime = DateUtil.toServerTime(beginTime);//开始时间
                    groupActivityEntity.EndTime = DateUtil.toServerTime(endTime);//结束时间
                    groupActivityEntity.Address = address;//地址
                    groupActivityEntity.Detail = detailsText;//活动详细内容
                    groupActivityEntity.IsNeedPhone = IsNeedPhoneCheck;//是否需要填写手机
                    groupActivityEntity.posterUrl = posterUrl;
                    groupActivityEntity.ActivityId = activityId;

                    // The whole form travels as this JSON in the record content; publishActivity
                    // receives only the record id.
                    String json = new Gson().toJson(groupActivityEntity);

                    //完成
                    activityRecord.setContent(json);

                    ActivityDao activityDao = new ActivityDao();
                    activityRecord.setUserId(String.valueOf(getLoginUser().getUserId()));
                    // Moves the record from the -1 it was given on creation to 0.
                    activityRecord.setStatus(0);
                    activityDao.update(activityRecord);

                    // 删除海报
                    PostImageDao postImageDao = new PostImageDao();
                    // Poster rows go once posterUrl is in the saved JSON.
                    postImageDao.deleteByType(5);


                    PostActions.publishActivity(GroupAddPromotionActivity.this, Integer.parseInt(activityRecord.getId().toString()));
                    finish();

                } else {
                    ToastUtil.showToast(GroupAddPromotionActivity.this, "开始时间必须大于当前时间5分钟");
                }
            } else {
                ToastUtil.showToast(GroupAddPromotionActivity.this, "开始时间必须小于结束时间");
            }
        } else {
            ToastUtil.showToast(GroupAddPromotionActivity.this, "请输入活动详情15-200字或选择活动图片");
        }
    }


    /**
     * Nothing is handled, and super is not called, unless the result is RESULT_OK. Request code 6
     * is the camera launched by takePhoto; 100 is the permission answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6: //拍照
                    PostImageDao postImageDao = new PostImageDao();
                    ActivityImage activityImage = new ActivityImage();
                    // The photo becomes a picture row whose thumbnail is the compressed copy, and
                    // the grid is reloaded at once.
                    if (pickTarget == 6) //活动图片
                    {
                        activityImage.setPath(photoPath);
                        activityImage.setSource(photoPath);
                        activityImage.setChecked("true");
                        activityImage.setLocalPath(photoPath);
                        activityImage.setRecordId(Integer.parseInt(activityRecord.getId().toString()));
                        activityImage.setType(6);
                        try {
                            // Compressed to at most 250 by 250 at quality 100; on an error message
                            // or an exception the original is copied to the same path instead.
                            compressedPath = imageDir + FileUtil.createFileName("s_", ".j");
                            String err = ImageUtil.with(getApplicationContext()).setMaxWidth(250).setMaxHeight(250).setQuality(100).build().compress(activityImage.getSource(), compressedPath).error;
                            //压缩失败时直接复制原图
                            if(!TextUtils.isEmpty(err)){
                                FileUtil.copyFile(activityImage.getSource(), compressedPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtil.copyFile(activityImage.getSource(), compressedPath);
                        }
                        activityImage.setThumbPath(compressedPath);
                        postImageDao.insert(activityImage);
                        picAdapter.refreshData();
                        picAdapter.notifyDataSetChanged();
                    } else if (pickTarget == 5) //海报
                    {
                        activityImage.setPath(photoPath);
                        activityImage.setSource(photoPath);
                        activityImage.setChecked("true");
                        activityImage.setLocalPath(photoPath);
                        activityImage.setRecordId(Integer.parseInt(activityRecord.getId().toString()));
                        activityImage.setType(5);
                        try {
                            compressedPath = imageDir + FileUtil.createFileName("s_", ".j");
                            String err = ImageUtil.with(getApplicationContext()).setMaxWidth(250).setMaxHeight(250).setQuality(100).build().compress(activityImage.getSource(), compressedPath).error;
                            //压缩失败时直接复制原图
                            if(!TextUtils.isEmpty(err)){
                                FileUtil.copyFile(activityImage.getSource(), compressedPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtil.copyFile(activityImage.getSource(), compressedPath);
                        }
                        activityImage.setThumbPath(compressedPath);

                        postImageDao.insert(activityImage);
                        showPoster(compressedPath);
                    }
                    break;

                case 100: { //权限请求
                    // The answer arrives as a "data" bundle holding a "permission" array and a
                    // serializable "result"; only the first permission is checked.
                    if (data == null || !data.hasExtra("data")) {
                        return;
                    }
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult permissionResult = (PermissionResult) bundle.getSerializable("result");
                    if (permissions != null && permissionResult != null && permissions.length > 0) {
                        if (permissions[0].equals(Manifest.permission.CAMERA)) {
                            // Granted opens the camera; any other value shows a toast pointing to
                            // the system settings.
                            if (((Integer) permissionResult.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                                takePhoto();
                            } else
                                ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                        }
                    }
                }
                break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * True only when the start is strictly earlier; equal times or a string that fails to parse
     * give false, which submitActivity reports as start not before end.
     */
    private static boolean isStartBeforeEnd(String startTime, String endTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateFormat.parse(startTime);
            d2 = dateFormat.parse(endTime);

            if (d1.getTime() < d2.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The minute count is truncated by integer division, so the start must be at least six whole
     * minutes ahead: 5 min 59 s gives 359000 / 60000 = 5 and false, while 6 min gives 6 and true.
     * Past starts and parse failures also give false.
     */
    private static boolean isStartAfterNow(String startTime, String now) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateFormat.parse(startTime);
            d2 = dateFormat.parse(now);

            long diff = d1.getTime() - d2.getTime();
            long minutes = diff / (1000 * 60);

            if (minutes > 5) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Back is consumed and routed through confirmExit; returning true keeps the default handling
     * from closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                confirmExit();
                result = true;
            }
            break;
            default: {
                result = super.onKeyDown(keyCode, event);
            }
            break;
        }

        return result;
    }

    /**
     * Rebuilds editedEntity from the form and compares its toString with originalEntity's. Only
     * the form fields and posterUrl take part; picture rows belong to neither entity.
     */
    private void confirmExit() {
        //校验内容
        String title = titleEdit.getText().toString().trim();
        String beginTime = startTimeText.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String detailsText = detailsEdit.getText().toString().trim();
        boolean IsNeedPhoneCheck = needPhoneCheckBox.isChecked();

        editedEntity.Title = title;
        editedEntity.BeginTime = DateUtil.toServerTime(beginTime);//开始时间
        editedEntity.EndTime = DateUtil.toServerTime(endTime);//结束时间
        editedEntity.Address = address;//地址
        editedEntity.Detail = detailsText;//活动详细内容
        editedEntity.IsNeedPhone = IsNeedPhoneCheck;//是否需要填写手机
        editedEntity.posterUrl = posterUrl;

        // Loaded here so the discard dialog knows which files to delete.
        selectedPics = new PostImageDao().getImages(6, Integer.parseInt(activityRecord.getId().toString()));

        Logger.log("editGroupActivityEntity", editedEntity.toString());
        Logger.log("groupActivityEntity", originalEntity.toString());

        if (!editedEntity.toString().equals(originalEntity.toString())) {
            showDiscardDialog("是否放弃此活动？");
        } else {
            // No changes: the draft record and all type 6 and type 5 rows are deleted without
            // asking.
            ActivityDao activityDao = new ActivityDao();
            activityDao.deleteById(activityRecord.getId());

            PostImageDao postImageDao = new PostImageDao();
            postImageDao.deleteByType(6);
            postImageDao.deleteByType(5);

            finish();
        }
    }

    /**
     * Confirming deletes each stored picture's file, the type 6 and type 5 rows and the draft
     * record, then closes; cancelling only closes the dialog and stays on the screen.
     */
    private void showDiscardDialog(String discardMsg) {
        confirmDialog = new CommonDialog(GroupAddPromotionActivity.this).setMessage(discardMsg);
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                if (selectedPics.size() > 0) {
                    for (int i = 0; i < selectedPics.size(); i++) {
                        if (selectedPics.get(i).getFilePath() != null && selectedPics.get(i).getFilePath().length() > 0) {
                            FileUtil.deleteFile(new File(selectedPics.get(i).getFilePath()), GroupAddPromotionActivity.this);
                        }
                    }
                }

                PostImageDao postImageDao = new PostImageDao();
                postImageDao.deleteByType(6);
                postImageDao.deleteByType(5);

                ActivityDao activityDao = new ActivityDao();
                activityDao.deleteById(activityRecord.getId());

                finish();
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * A false return from checkAndRequest means the camera opens now; otherwise the photo waits
     * for request code 100 in onActivityResult.
     */
    private void checkCameraPermission() {
        String[] needPermissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> requestResult = new HashMap<>();
        requestResult.put(needPermissions[0], 0);
        if (!PermissionRequester.checkAndRequest(this, needPermissions, requestResult, 100))
            takePhoto();
    }

    /**
     * Each call makes a new p_ file name in imageDir; request code 6 matches the camera case in
     * onActivityResult.
     */
    private void takePhoto() {
        photoPath = imageDir + FileUtil.createFileName("p_", ".j");
        photoFile = new File(photoPath);
        CameraUtils.openCamera(GroupAddPromotionActivity.this, photoFile, 6);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back: //返回
                    confirmExit();
                    break;
                // Hides the keyboard, blocks further taps for one second through handler message
                // 1, then validates and submits.
                case R.id.tv_action: //发布
                    if (canSubmit) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        canSubmit = false;
                        handler.sendEmptyMessageDelayed(1, 1000);
                        submitActivity();
                    }
                    break;
                case R.id.imgv_poster: //海报
                    // Re-showing the dialog after dismissing it leaves it open with the poster as
                    // target.
                    pickTarget = 5;
                    if (pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                    pickDialog.show();
                    break;
                case R.id.llyt_start_time: //开始时间
                    //点击开始时间，弹出选择日期
                    startCalendar = Calendar.getInstance();
                    startTimePicker = new DateTimePickerDialog(GroupAddPromotionActivity.this, "开始时间");
                    if (startTimeText.getText().toString().trim().length() > 0) {
                        try {
                            Date date = dateFormat.parse(startTimeText.getText().toString().trim());
                            startCalendar.setTime(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startCalendar.add(Calendar.HOUR, 1);//默认比当前时间多1小时
                    }

                    startTimePicker.initDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
                    startTimePicker.show();
                    startTimePicker.setOnDateTimeSelectListener(new DateTimePickerDialog.DateTimeSelectListener() {

                        @Override
                        public void onClick(String date) {
                            // The picker's value is given seconds as ":00" before being converted
                            // for display.
                            startTimeText.setText(DateUtil.toDisplayTime(date + ":00"));
                        }

                    });

                    break;
                case R.id.llyt_end_time: //结束时间
                    //点击结束时间，弹出选择日期
                    endCalendar = Calendar.getInstance();
                    endTimePicker = new DateTimePickerDialog(GroupAddPromotionActivity.this, "结束时间");
                    if (endTimeText.getText().toString().trim().length() > 0) {
                        try {
                            Date date = dateFormat.parse(endTimeText.getText().toString().trim());
                            endCalendar.setTime(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        endCalendar.add(Calendar.HOUR, 1);//默认比当前时间多1小时
                    }

                    endTimePicker.initDate(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
                    endTimePicker.show();
                    endTimePicker.setOnDateTimeSelectListener(new DateTimePickerDialog.DateTimeSelectListener() {

                        @Override
                        public void onClick(String date) {
                            endTimeText.setText(DateUtil.toDisplayTime(date + ":00"));
                        }

                    });
                    break;
                case R.id.imgv_add_pic: //添加图片
                    pickTarget = 6;
                    if (pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                    pickDialog.show();
                    break;
            }
        }
    };

    /**
     * Only message 1 does anything: it re-enables the submit button.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    canSubmit = true;
                    break;
                default:
                    break;
            }
        }

    };

}
