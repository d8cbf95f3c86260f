/*
 * Lets the user edit an existing group's name, intro, location, type and avatar, then saves them
 * to the server. The starting values arrive as Intent extras and fill the form. The location,
 * type, camera, gallery, crop and permission screens all report back through onActivityResult,
 * which updates the matching fields and views. Submitting checks the form and disables the button.
 * It then either sends the fields straight to modifyGroupInfo or, when a new avatar was cropped,
 * first uploads it as URL-encoded Base64 and sends the returned URL instead. Success flags the
 * group detail list for refresh and finishes with RESULT_OK; error responses and failures restore
 * the button while the activity is alive.
 */
package com.dortavel.dongdongbroker.group;

import com.dortavel.util.ActivityNavigator;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.CutImageActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.GroupPhotoEntity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Description: 编辑群资料
 */
public class EditGroupInfoActivity extends BaseActivity {
    private ImageView groupImageView;
    private ImageButton backButton;
    private FontTextView titleText;
    private EditText groupNameInput;
    private ImageButton nameClearButton;
    private RelativeLayout positionLayout;
    private RelativeLayout groupTypeLayout;
    private FontTextView positionText;
    private FontTextView groupTypeText;
    private EditText remarkInput;
    private Button submitButton;

    /**
     * Menu indexes match the cases in selectItem: 0 takes a photo, 1 opens the gallery, 2 ("取消")
     * only closes the dialog.
     */
    private SelectDialog photoDialog;
    private String[] menuItems = {"拍照", "相册选择", "取消"};
    /**
     * imagePath and photoFile are fixed once in initViews and receive each camera shot; cropPath
     * is set only by the crop result and is the file that uploadImage compresses.
     */
    private String imagePath;
    private File photoFile;
    private String cropPath;

    /**
     * 群的ID
     */
    private int groupId;

    /**
     * 群名称
     */
    private String groupName;

    /**
     * 群头像地址
     */
    private String groupImageUrl;

    /**
     * 群介绍
     */
    private String intro;

    /**
     * 地点名称
     */
    private String locationName;

    /**
     * 地点类型
     */
    private int locationType;

    /**
     * 群类型
     */
    private int groupType;

    /**
     * 群类型名称
     */
    private String groupTypeName;

    /**
     * 经度
     */
    private double lng = 0;

    /**
     * 纬度
     */
    private double lat = 0;

    /**
     * 等级
     */
    public int grade;

    /**
     * 人数上限
     */
    public int memberLimit;
    /**
     * Set to true only when a crop returns (request 12). It makes submit upload the image before
     * editing, and it meets the image requirement even when groupImageUrl is empty.
     */
    private boolean imageChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_info);
        // initViews must run first, because loadIntentData writes into the views it looks up.
        initViews();
        loadIntentData();
    }

    // 初始化控件
    private void initViews() {
        groupImageView = (ImageView) this.findViewById(R.id.imgv_group);
        backButton = (ImageButton) this.findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) this.findViewById(R.id.tv_title);
        groupNameInput = (EditText) this.findViewById(R.id.et_group_name);
        nameClearButton = (ImageButton) this.findViewById(R.id.imgbtn_group_name_clear);
        positionLayout = (RelativeLayout) this.findViewById(R.id.rlyt_position);
        groupTypeLayout = (RelativeLayout) this.findViewById(R.id.rlyt_group_type);
        positionText = (FontTextView) this.findViewById(R.id.tv_position);
        groupTypeText = (FontTextView) this.findViewById(R.id.tv_group_type);
        remarkInput = (EditText) this.findViewById(R.id.et_remark);
        // intro is still unset at this point, so the cursor goes to 0; loadIntentData sets it
        // again after filling the text.
        remarkInput.setSelection(TextUtils.isEmpty(intro) ? 0 : intro.length());
        submitButton = (Button) this.findViewById(R.id.btn_edit_group_info);

        groupImageView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        positionLayout.setOnClickListener(clickListener);
        groupTypeLayout.setOnClickListener(clickListener);
        nameClearButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // Shows the clear button only while the name field has text, so clearing the field also
        // hides the button.
        groupNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    nameClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameClearButton.setVisibility(View.GONE);
                }
            }
        });
        photoDialog = new SelectDialog(this, menuItems, com.dortavel.common.R.style.notitle_dialog);
        // Built once per activity creation from the timestamped name, so repeated shots in one
        // session write to the same file.
        imagePath = FileUtil.getRootPath() + File.separator + "dongdong" + File.separator + "image" + File.separator + generateImageFileName();
        photoFile = new File(imagePath);
        photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int which) {
                switch (which) {
                    case 0: // 拍照
                        // The camera opens only after the permission check; if a request is
                        // needed, the answer arrives as request 100.
                        requestCameraPermission();
                        break;
                    case 1: // 相册选择
                        Intent itPick = new Intent(Intent.ACTION_PICK, null);
                        itPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // The picked image returns under request 11, where its content Uri is
                        // turned into a file path.
                        startActivityForResult(itPick, 11);
                        break;
                }
                // Runs for every choice, cancel included, so the dialog always closes after a
                // selection.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
            }
        });
    }

    private String generateImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names look like IMG_ followed by date and time
        // digits, then ".jpg" is appended.
        SimpleDateFormat fmtDate = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String name = fmtDate.format(date);
        return name + ".jpg";
    }

    //从Intent中加载数据
    private void loadIntentData() {
        this.titleText.setText(this.getResources().getString(R.string.edit_group_info));
        // Without extras, every field keeps its default and the form stays blank; groupType 0 then
        // fails the submit check.
        if (this.getIntent().getExtras() != null) {
            this.groupId = this.getIntent().getExtras().getInt("GroupId");
            this.groupName = this.getIntent().getExtras().getString("GroupName");
            this.groupImageUrl = this.getIntent().getExtras().getString("GroupImage");
            this.intro = this.getIntent().getExtras().getString("Intro");
            this.locationName = this.getIntent().getExtras().getString("LocationName");
            this.locationType = this.getIntent().getExtras().getInt("LocationType");
            this.groupType = this.getIntent().getExtras().getInt("GroupType");
            this.groupTypeName = this.getIntent().getExtras().getString("GroupTypeName");
            this.lng = this.getIntent().getExtras().getDouble("Lng");
            this.lat = this.getIntent().getExtras().getDouble("Lat");
            this.grade = this.getIntent().getExtras().getInt("Grade");
            this.memberLimit = this.getIntent().getExtras().getInt("MemberLimit");

            this.groupNameInput.setText(this.groupName);
            this.groupNameInput.setSelection(this.groupName.length());
            this.positionText.setText(this.locationName);
            this.positionText.setTextColor(this.getResources().getColor(R.color.text_create_group));
            this.remarkInput.setText(this.intro);
            this.remarkInput.setSelection(TextUtils.isEmpty(this.intro) ? 0 : this.intro.length());
            this.groupTypeText.setText(this.groupTypeName);
            this.groupTypeText.setTextColor(this.getResources().getColor(R.color.text_create_group));
            // Loads the avatar only for a non-empty URL; otherwise the layout's image stays in
            // place.
            if (!TextUtils.isEmpty(this.groupImageUrl)) {
                Glide.with(this)
                        .load(this.groupImageUrl)
                        .placeholder(R.drawable.ic_group_default_head)
                        .into(this.groupImageView);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgv_group:   // 群头像
                    // Dismissing first avoids calling show on a dialog that is already open.
                    if (photoDialog.isShowing()) {
                        photoDialog.dismiss();
                    }
                    photoDialog.show();
                    break;
                case R.id.imgbtn_back:  // 返回按钮
                    finish();
                    break;
                case R.id.imgbtn_group_name_clear:  // 清空群名称
                    groupNameInput.setText("");
                    break;
                case R.id.rlyt_position:    // 关联地点
                    ActivityNavigator.startGroupPositionSearch(EditGroupInfoActivity.this);
                    break;
                case R.id.rlyt_group_type:  // 群类型
                    ActivityNavigator.startGroupType(EditGroupInfoActivity.this);
                    break;
                case R.id.btn_edit_group_info:  // 完成编辑
                    // The trimmed values are written back into the fields, because submitEdit
                    // sends the fields, not the inputs.
                    groupName = groupNameInput.getText().toString().trim();
                    intro = remarkInput.getText().toString().trim();

                    // Checks run in order and the first failure shows its toast and stops.
                    // Emptiness is tested before length, so a name of "A" passes here but fails
                    // the 2–12 check below.
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请填写群名称");
                        return;
                    }
                    if (TextUtils.isEmpty(locationName)) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请设置位置");
                        return;
                    }
                    if (TextUtils.isEmpty(intro)) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请填写群介绍");
                        return;
                    }
                    if (groupType == 0) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请选择群类型");
                        return;
                    }
                    // An avatar is required unless one already exists (from extras or request 31)
                    // or a new one was cropped.
                    if (TextUtils.isEmpty(groupImageUrl) && !imageChanged) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请选择群图片");
                        return;
                    }

                    // Lengths are counted in Java chars after trimming, so 12 Chinese characters
                    // are allowed.
                    if (groupName.length() < 2 || groupName.length() > 12) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请输入2-12位的群名称");
                        return;
                    }

                    if (intro.length() < 10 || intro.length() > 200) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "请输入10-200字的群介绍");
                        return;
                    }

                    // Disabled before the network call so repeat taps cannot send a second
                    // request; each failure path re-enables it.
                    submitButton.setEnabled(false);
                    submitButton.setText("修改中");
                    if (imageChanged) { //	如果图片有变动，就需要先上传图片
                        uploadImage();
                    } else {
                        submitEdit();
                    }
                    break;
            }
        }
    };

    private void uploadImage() {
        HashMap<String, Object> mapParams = new HashMap<>();
        // Compresses the cropped file to at most 1024×1024 at quality 70 and returns it as Base64.
        ImageResult result = ImageUtil.with(getApplicationContext())
                .setMaxWidth(1024)
                .setMaxHeight(1024)
                .setQuality(70).build()
                .compressToBase64(cropPath);
        // An empty error field means compression succeeded and imageData holds the Base64 string.
        if (TextUtils.isEmpty(result.error)) {
            // The single-argument URLEncoder.encode uses the platform default charset.
            mapParams.put("EncodeData", URLEncoder.encode((String) result.imageData));
            GroupApi.uploadGroupImage(new ApiSubscriber() {
                @Override
                public void onNext(String json) {
                    handleResponse(json);
                }

                public void handleResponse(String json) {
                    // Skips handling when the activity is already destroyed, so no views are
                    // touched after it goes away.
                    if (!NetworkUtils.isActivityDestroyed(EditGroupInfoActivity.this)) {
                        handleUploadResult(json, new Gson());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!NetworkUtils.isActivityDestroyed(EditGroupInfoActivity.this)) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, "上传失败!");
                        resetSubmitButton();
                    }
                }
            }, mapParams);
        } else {
            ToastUtil.showToast(getApplicationContext(), "上传群头像失败");
            resetSubmitButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts RESULT_OK and also result code 30, which is the same number as the location
        // request code.
        if (resultCode == RESULT_OK || resultCode == 30) {
            switch (requestCode) {
                case 30:    //	位置名称回调
                    if (data != null) {
                        locationName = data.getExtras().getString("name");
                        locationType = data.getExtras().getInt("type");
                        lat = data.getExtras().getDouble("lat");
                        lng = data.getExtras().getDouble("lng");
                        positionText.setText(locationName);
                        positionText.setTextColor(getResources().getColor(R.color.text_create_group));
                    }
                    break;
                case 31:    //	群图片返回
                    if (data != null) {
                        // A URL returned here replaces groupImageUrl directly without setting
                        // imageChanged, so submit sends it without an upload.
                        groupImageUrl = data.getExtras().getString("URL");
                        loadGroupImage(groupImageUrl);
                    }
                    break;
                case 32:    // 群类型返回
                    String type = data.getStringExtra("type");
                    // If typeId is missing, groupType becomes 0, which the submit check rejects as
                    // "请选择群类型".
                    groupType = data.getIntExtra("typeId", 0);
                    groupTypeText.setText(type);
                    groupTypeText.setTextColor(getResources().getColor(R.color.text_create_group));
                    break;
                case 10:    //	群图片拍照
                    // File.length() is 0 when the camera wrote nothing or the file is missing, so
                    // cropping is skipped in that case.
                    if (photoFile.length() != 0) {
                        // The media scan broadcast makes the new photo visible to the gallery
                        // before it is cropped.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(photoFile);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                        startCrop(imagePath, 200);
                    }
                    break;
                case 11:
                    if (data != null && data.getData() != null) {
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content Uri to a file path through the DATA column.
                        // If the query returns no cursor, the Uri's own path is used instead; if
                        // the cursor is empty, nothing happens.
                        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        if (cursor == null) {
                            String path = data.getData().getPath();
                            if (path != null && !path.equals("")) {
                                startCrop(path, 200);
                            } else {
                                ToastUtil.showToast(this, "图片路径不存在");
                            }

                        } else {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                final String path = cursor.getString(columnIndex);
                                startCrop(path, 200);
                            }
                            cursor.close();
                        }
                    }
                    break;
                case 12: // 截图成功
                    if (data != null) {
                        // Storing the crop path and setting imageChanged here is what makes the
                        // next submit upload the image first.
                        cropPath = data.getStringExtra("path");
                        imageChanged = true;
                        loadGroupImage("file://" + cropPath);
                    }
                    break;
                case 100: //	权限回调
                    if (data != null && data.hasExtra("data")) {
                        Bundle bundle = data.getBundleExtra("data");
                        // Only the first permission in the returned array is examined, and only
                        // CAMERA is handled.
                        String[] permissions = bundle.getStringArray("permission");
                        PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                        if (permissions != null && result != null && permissions.length > 0) {
                            switch (permissions[0]) {
                                case Manifest.permission.CAMERA:
                                    // The result map holds Integer values, which are compared
                                    // against PERMISSION_GRANTED.
                                    if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) { //	有这个权限
                                        openCamera();
                                    } else {    //	没有该权限，提示并结束
                                        ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                                    }
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void startCrop(String fullFilePath, int requestCode) {
        Intent intentCrop = new Intent();
        intentCrop.setClass(this, CutImageActivity.class);
        intentCrop.putExtra("path", fullFilePath);
        // Always launches the crop screen with request code 12, so its result lands in the "截图成功"
        // case.
        startActivityForResult(intentCrop, 12);
    }

    /**
     * groupImageUrl here is the value from the extras, from request 31, or from the just-finished
     * upload.
     */
    private void submitEdit() {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("GroupId", groupId);
        mapParams.put("GroupName", groupName);
        mapParams.put("GroupImage", groupImageUrl);
        mapParams.put("Intro", intro);
        mapParams.put("LocationName", locationName);
        mapParams.put("Lng", lng);
        mapParams.put("Lat", lat);
        mapParams.put("LocationType", locationType);
        mapParams.put("GroupType", groupType);
        GroupApi.modifyGroupInfo(new ApiSubscriber() {
            @Override
            public void onNext(String json) {
                handleResponse(json);
            }

            public void handleResponse(String json) {
                if (!NetworkUtils.isActivityDestroyed(EditGroupInfoActivity.this)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<JsonResponse<Object, Object>>() {
                    }.getType();
                    JsonResponse<Object, Object> result = gson.fromJson(json, type);
                    // A StatsCode of 200 counts as success; any other code shows the server
                    // Message and keeps the screen open.
                    if (result.StatsCode == 200) {
                        ToastUtil.showToast(EditGroupInfoActivity.this, result.Message);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // Sets a shared static flag so the group detail list reloads.
                        AppContext.isRefreshGroupDetailList = true;
                        finish();
                    } else {
                        ToastUtil.showToast(EditGroupInfoActivity.this, result.Message);
                    }
                    // Restores the button on both branches, including after finish on success.
                    submitButton.setEnabled(true);
                    submitButton.setText("完成编辑");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!NetworkUtils.isActivityDestroyed(EditGroupInfoActivity.this)) {
                    submitButton.setEnabled(true);
                    submitButton.setText("完成编辑");
                    ToastUtil.showToast(EditGroupInfoActivity.this, throwable.toString());
                }
            }
        }, mapParams);
    }

    private void loadGroupImage(String url) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_group_default_head)
                .into(this.groupImageView);
    }

    //	上传需要处理上传返回结果
    private void handleUploadResult(String json, Gson gson) {
        // A null parse result is treated like an upload failure.
        final GroupPhotoEntity uploadResult = gson.fromJson(json, GroupPhotoEntity.class);
        if (uploadResult != null) {
            if (uploadResult.StatsCode == 200) {
                // The uploaded image's URL replaces groupImageUrl, and submitEdit then sends it
                // with the other fields, chaining upload then edit.
                groupImageUrl = uploadResult.Data.Url;
                submitEdit();
            } else {
                ToastUtil.showToast(getApplicationContext(), uploadResult.Message);
                resetSubmitButton();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), "上传群头像失败");
            resetSubmitButton();
        }
    }

    private void resetSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setText("完成编辑");
    }

    /**
     * 摄像头操作
     */
    private void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> map = new HashMap<>();
        // The map pairs the permission with 0 for PermissionRequester.
        map.put(permissions[0], 0);
        boolean needRequest = PermissionRequester.checkAndRequest(this, permissions, map, 100);
        // When checkAndRequest returns false the camera opens at once; otherwise the outcome comes
        // back under request 100.
        if (!needRequest) {
            openCamera();
        }
    }

    private void openCamera() {
        // The camera writes into photoFile, and its result returns as request 10.
        CameraUtils.takePhoto(this, photoFile, 10);
    }
}
