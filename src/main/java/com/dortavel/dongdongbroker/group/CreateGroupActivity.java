/*
 * Builds the create-group screen. The user fills in a name and intro, sets a location and a group
 * type through other screens, and picks a group head image by camera or gallery, then crops it.
 * Every result comes back through onActivityResult and is stored in fields; validateAndSubmit
 * reads those fields. imageUrl holds either a local cropped file path or an http address. A local
 * path is compressed and uploaded first, and onUploadResponse swaps the path for the server URL
 * before createGroup sends all fields. The create button stays disabled while a request runs, and
 * resetCreateButton re-enables it on every failure path.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dongdongbroker.CutImageActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.GroupPhotoEntity;
import com.dortavel.widget.FontTextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class CreateGroupActivity extends BaseActivity {
    //拍照得到的图片路径
    private String imagePath;
    /**
     * Built once in initViews from imagePath, so every camera capture in this screen writes to the
     * same file, and handleCapturedImage reads it back.
     */
    private File photoFile;
    //建群等级
    public int groupGrade;
    //群人数上限
    public int memberLimit;

    //控件
    private ImageButton backButton;
    private FontTextView titleView;
    private FontTextView gradeView;
    private FontTextView memberNumView;
    private EditText groupNameEdit;
    private ImageButton groupNameClearButton;
    private RelativeLayout positionLayout;
    private RelativeLayout groupTypeLayout;
    private LinearLayout moreLayout;
    private FontTextView positionView;
    private FontTextView groupTypeView;
    private EditText remarkEdit;
    private Button createButton;
    private ImageView groupHeadView;
    //对话框
    private SelectDialog pickDialog;
    /**
     * Index order matters: the dialog listener treats 0 as camera and 1 as gallery. Index 2 only
     * falls through to the dismiss.
     */
    private String[] dialogItems = new String[]{"拍照", "相册选择", "取消"};
    private String imageUrl;
    private String groupName;
    private String intro;
    private String locationName;
    /**
     * locationType, latitude and longitude come only from setLocation. If no location is ever set,
     * validateAndSubmit blocks on locationName first, so the 0.0 defaults are never sent alone.
     */
    private int locationType;
    /**
     * A value of 0 means no type chosen. It is the default here and the fallback in
     * onGroupTypeSelected, and validateAndSubmit rejects it.
     */
    private int groupTypeId;
    private double latitude = 0.0;
    private double longitude = 0.0;
    public final String moreUrl = "http://m.groupsite.example/GroupShare/more.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initViews();
        initData();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        groupHeadView = (ImageView) findViewById(R.id.imgv_group);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        gradeView = (FontTextView) findViewById(R.id.tv_group_grade);
        memberNumView = (FontTextView) findViewById(R.id.tv_group_num);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        groupNameClearButton = (ImageButton) findViewById(R.id.imgbtn_group_name_clear);
        positionLayout = (RelativeLayout) findViewById(R.id.rlyt_position);
        groupTypeLayout = (RelativeLayout) findViewById(R.id.rlyt_group_type);
        moreLayout = (LinearLayout) findViewById(R.id.llyt_more);
        positionView = (FontTextView) findViewById(R.id.tv_position);
        groupTypeView = (FontTextView) findViewById(R.id.tv_group_type);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        createButton = (Button) findViewById(R.id.btn_create_group);

        groupHeadView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        positionLayout.setOnClickListener(clickListener);
        groupTypeLayout.setOnClickListener(clickListener);
        groupNameClearButton.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);

        // Shows the clear button only while the name field holds at least one character, including
        // whitespace, since no trim happens here.
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    groupNameClearButton.setVisibility(View.VISIBLE);
                } else {
                    groupNameClearButton.setVisibility(View.GONE);
                }
            }
        });

        pickDialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
        // Names the file once, at view setup, with a timestamp down to the second, so retaking a
        // photo in the same screen overwrites it.
        imagePath = FileUtil.getExternalStoragePath() + "/dongdong/image/" + createImageFileName();
        photoFile = new File(imagePath);

        pickDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                switch (index) {
                    case 0:
                        //拍照
                        checkCameraPermission();
                        break;
                    case 1:
                        //从相册中选取
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 11);
                        break;
                }
                // Runs for every index, so choosing cancel (index 2) just closes the dialog.
                if (pickDialog.isShowing()) {
                    pickDialog.dismiss();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.imgv_group:
                    // Dismisses first so that show always starts from a closed dialog.
                    if (pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                    pickDialog.show();
                    break;
                case R.id.imgbtn_group_name_clear:
                    groupNameEdit.setText("");
                    break;
                case R.id.rlyt_group_type:
                    ActivityNavigator.startGroupType(CreateGroupActivity.this);
                    break;
                case R.id.rlyt_position:
                    ActivityNavigator.startGroupPositionSearch(CreateGroupActivity.this);
                    break;
                case R.id.btn_create_group:
                    validateAndSubmit();
                    break;
                case R.id.llyt_more:
                    ActivityNavigator.startBrowser(CreateGroupActivity.this, moreUrl);
                    break;
            }
        }
    };

    /**
     * 根据当前日期设置拍照保存文件的文件名
     */
    private String createImageFileName() {
        // Gives a name of the form IMG_ followed by the date, the time to the second, and .jpg.
        // The quotes keep IMG literal in the pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
    }

    private void initData() {
        titleView.setText("建群");
        // The grade and member limit are only shown here. If no extras arrive, both stay 0 and the
        // labels keep their layout text.
        if (getIntent().getExtras() != null) {
            groupGrade = getIntent().getExtras().getInt("CreateGroupGrade");
            memberLimit = getIntent().getExtras().getInt("GroupMemberLimit");
            gradeView.setText("等级" + groupGrade);
            memberNumView.setText("限" + memberLimit + "人");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 30 is accepted alongside RESULT_OK because the location screen, request 30,
        // answers with it. Cancelled results of any other kind are dropped here.
        if (resultCode == RESULT_OK || resultCode == 30) {
            switch (requestCode) {
                case 10:
                    // 拍照后裁剪
                    handleCapturedImage();
                    break;
                case 11:
                    // 从相册中选择处理裁剪
                    handleGalleryPick(data);
                    break;
                case 12:
                    // 处理裁剪结果
                    onCroppedResult(data);
                    break;
                case 31:
                    //获取图片链接
                    onImageUrlResult(data);
                    break;
                case 32:
                    // 群类型
                    onGroupTypeSelected(data);
                    break;
                case 30:
                    //获取位置信息
                    setLocation(data);
                    break;
                case 100:
                    // Request 100 carries PermissionRequester's answer in a "data" bundle. It
                    // holds the requested permission names plus a PermissionResult whose map is
                    // keyed by permission.
                    if (data != null && data.hasExtra("data")) {
                        Bundle bundle = data.getBundleExtra("data");
                        String[] permissions = bundle.getStringArray("permission");
                        PermissionResult result = (PermissionResult) bundle.getSerializable("result");

                        if (permissions != null && result != null &&
                                permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {

                            // The map value is unboxed as an Integer and compared with
                            // PERMISSION_GRANTED. Only a grant opens the camera; any other value
                            // shows the settings hint.
                            if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                            }
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        // The camera app writes into photoFile and returns under request 10.
        CameraUtils.takePhoto(this, photoFile, 10);
    }

    /**
     * 拍照后的裁剪
     */
    private void handleCapturedImage() {
        // A zero-length file means no photo was written, for example when the capture was
        // abandoned, so no crop starts.
        if (photoFile.length() != 0) {
            // Asks the media scanner to index the new photo so it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
            startCrop(imagePath, 200);
        }
    }

    /**
     * 设置位置信息
     */
    private void setLocation(Intent data) {
        // Reads the name, type and coordinates the location screen put in its extras. Storing the
        // name also satisfies the location check in validateAndSubmit.
        locationName = data.getExtras().getString("name");
        locationType = data.getExtras().getInt("type");
        latitude = data.getExtras().getDouble("lat");
        longitude = data.getExtras().getDouble("lng");
        positionView.setText(locationName);
        positionView.setTextColor(getResources().getColor(R.color.text_create_group));
    }

    private void onImageUrlResult(Intent data) {
        // Takes a ready image address from request 31. Because it normally starts with http, a
        // later submit skips the upload.
        imageUrl = data.getExtras().getString("URL");
        loadGroupHead(imageUrl);
    }

    /**
     * 选择群类型
     */
    private void onGroupTypeSelected(Intent data) {
        String type = data.getStringExtra("type");
        groupTypeId = data.getIntExtra("typeId", 0);
        groupTypeView.setText(type);
        groupTypeView.setTextColor(getResources().getColor(R.color.text_create_group));
    }

    /**
     * 开始裁剪图片任务
     */
    private void startCrop(String imagePath, int inputImgLength) {
        Intent intent = new Intent();
        // 跳转到图片剪裁页面
        intent.setClass(CreateGroupActivity.this, CutImageActivity.class);
        intent.putExtra("path", imagePath);
        startActivityForResult(intent, 12);
    }

    /**
     * 从相册中选取图片后裁剪
     */
    private void handleGalleryPick(Intent data) {
        // A gallery result with no Uri is ignored. The picked image is resolved to a file path
        // through the media DATA column.
        if (data.getData() != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            // If the query gives no cursor, the Uri's own path is used instead. An empty path
            // shows an error toast rather than starting a crop.
            if (cursor == null) {
                String path = data.getData().getPath();
                if (path != null && !path.equals("")) {
                    startCrop(path, 200);

                } else {
                    ToastUtil.showToast(this, "图片路径不存在");
                }
                return;
            }
            // An empty cursor leaves the image unchanged. The cursor is closed on this branch
            // either way.
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
                startCrop(path, 200);
            }
            cursor.close();
        }
    }

    /**
     * 处理裁剪之后
     */
    private void onCroppedResult(Intent data) {
        // Stores the local cropped path, which has no http prefix, so submitting will upload it
        // first.
        imageUrl = data.getStringExtra("path");
        loadGroupHead("file://" + imageUrl);
    }

    /**
     * 加载群头像
     */
    private void loadGroupHead(String imgPath) {
        // The placeholder image stays up until the load completes.
        Glide.with(CreateGroupActivity.this).load(imgPath)
                .placeholder(R.drawable.ic_group_default_head)
                .into(groupHeadView);
    }

    /**
     * 重置创建按钮
     */
    private void resetCreateButton() {
        // Undoes the disabled "申请中" state set in validateAndSubmit, so the user can retry after a
        // failure.
        createButton.setEnabled(true);
        createButton.setText(getResources().getString(R.string.sure_create_group));
    }

    /**
     * 处理群头像上传结果，成功后建群
     */
    private void onUploadResponse(String json, Gson gson) {
        // A parsed StatsCode of 200 replaces the local path in imageUrl with the server's
        // Data.Url. Any other code shows the server message and re-enables the button.
        GroupPhotoEntity photoEntity = gson.fromJson(json, GroupPhotoEntity.class);
        if (photoEntity != null) {
            if (photoEntity.StatsCode == 200) {
                imageUrl = photoEntity.Data.Url;
                // Creation follows the upload directly, and imageUrl now starts with the server
                // address, so a retry after a refused create skips the upload.
                createGroup();
            } else {
                ToastUtil.showToast(getApplicationContext(), photoEntity.Message);
                resetCreateButton();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), "上传群头像失败");
            resetCreateButton();
        }
    }

    /**
     * 处理建群结果
     */
    private void onCreateResponse(String json, Gson gson) {
        // The anonymous TypeToken subclass keeps the generic JsonResponse type, which Gson needs
        // to parse it.
        Type tToken = new TypeToken<JsonResponse<Object, Object>>() {
        }.getType();
        JsonResponse<Object, Object> jsonResponse = gson.fromJson(json, tToken);

        // On success this screen finishes with RESULT_OK and CreateGroupResultActivity opens. On
        // refusal the server message is shown, an event is reported and the button is re-enabled.
        if (jsonResponse.StatsCode == 200) {
            Intent intent = new Intent(CreateGroupActivity.this, CreateGroupResultActivity.class);
            startActivity(intent);
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            ToastUtil.showToast(CreateGroupActivity.this, jsonResponse.Message);
            ToastUtil.reportEvent(CreateGroupActivity.this, 1, 0, 0, "");
            resetCreateButton();
        }
    }

    /**
     * 检验并提交
     */
    private void validateAndSubmit() {
        // The name and intro are trimmed before any check, so "  ab  " counts as the 2-character
        // name "ab".
        groupName = groupNameEdit.getText().toString().trim();
        intro = remarkEdit.getText().toString().trim();
        // Checks run in this order and stop at the first failure: emptiness of each field, then
        // the group type, then the image, and the length ranges last.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.showToast(this, "请填写群名称");
        } else if (TextUtils.isEmpty(locationName)) {
            ToastUtil.showToast(this, "请设置位置");
        } else if (TextUtils.isEmpty(intro)) {
            ToastUtil.showToast(this, "请填写群介绍");
        } else if (groupTypeId == 0) {
            ToastUtil.showToast(this, "请选择群类型");
        } else if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.showToast(this, "请选择群图片");
        } else if (!(groupName.length() >= 2 && groupName.length() <= 12)) {
            ToastUtil.showToast(this, "请输入2-12位的群名称");
        } else if (!(intro.length() >= 10 && intro.length() <= 200)) {
            ToastUtil.showToast(this, "请输入10-200字的群介绍");
        } else {
            // Disabling the button keeps a second tap from sending a duplicate request while one
            // is running.
            createButton.setEnabled(false);
            createButton.setText("申请中");
            // After a refused create, imageUrl already holds the uploaded address.
            if (imageUrl.startsWith("http")) {
                createGroup();
            } else {
                // A local cropped path must be compressed and uploaded first. onUploadResponse
                // then calls createGroup.
                uploadGroupHead();
            }
        }
    }

    /**
     * 压缩并上传群头像
     */
    private void uploadGroupHead() {
        HashMap<String, Object> params = new HashMap<>();
        Logger.e("CreateGroupActivity", "建群上传群头像文件地址：" + imageUrl);
        // Scales the cropped file to at most 1024 by 1024 at quality 70 and returns it as Base64.
        // A non-empty error field stops the upload before any request is sent.
        ImageResult result = ImageUtil.with(getApplicationContext())
                .setMaxWidth(1024)
                .setMaxHeight(1024)
                .setQuality(70)
                .build()
                .compressToBase64(imageUrl);

        if (!TextUtils.isEmpty(result.error)) {
            ToastUtil.showToast(getApplicationContext(), "上传群头像失败");
            resetCreateButton();
            return;
        }

        try {
            // The Base64 text is URL-encoded as UTF-8 because characters such as + and / would
            // otherwise be changed in a form body.
            params.put("EncodeData", URLEncoder.encode((String) result.imageData, "utf-8"));
            GroupApi.uploadGroupImage(new ApiSubscriber() {
                @Override
                public void onNext(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {
                    // The failure is shown only while NetworkUtils.isFinishing returns false for
                    // this activity, so a screen being closed is not updated.
                    if (!NetworkUtils.isFinishing(CreateGroupActivity.this)) {
                        resetCreateButton();
                        ToastUtil.showToast(CreateGroupActivity.this, e.toString());
                    }
                }

                // Parsing goes to onUploadResponse only while the activity is not reported as
                // finishing.
                public void handleResponse(String json) {
                    if (!NetworkUtils.isFinishing(CreateGroupActivity.this)) {
                        onUploadResponse(json, new Gson());
                    }
                }
            }, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 建群
     * 参数：GroupName群名称，Intro群介绍，LocationName群地址名称，LocationType群地址类型，Lng经度，Lat纬度，GroupImage群图，GroupType群类型
     * "GroupName","Intro","LocationName","LocationType","Lat","Lng","GroupImage","GroupType"
     */
    private void createGroup() {
        // Sends exactly the eight fields in the doc comment. GroupImage must already be the
        // uploaded address at this point.
        HashMap<String, Object> params = new HashMap<>();
        params.put("GroupName", groupName);
        params.put("Intro", intro);
        params.put("LocationName", locationName);
        params.put("LocationType", locationType);
        params.put("Lat", latitude);
        params.put("Lng", longitude);
        params.put("GroupImage", imageUrl);
        params.put("GroupType", groupTypeId);
        Logger.e("CreateGroupActivity", "建群参数：" + params.toString());
        // The same finishing check as the upload guards both the error toast and the response
        // handling.
        GroupApi.createGroup(new ApiSubscriber() {
            @Override
            public void onNext(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isFinishing(CreateGroupActivity.this)) {
                    resetCreateButton();
                    ToastUtil.showToast(CreateGroupActivity.this, e.toString());
                }
            }

            public void handleResponse(String json) {
                if (!NetworkUtils.isFinishing(CreateGroupActivity.this)) {
                    onCreateResponse(json, new Gson());
                }
            }
        }, params);
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        // The permission name is used as the key in backupParam, matching how the result map is
        // read back under request 100.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> backupParam = new HashMap<>();
        backupParam.put(permissions[0], 0);
        // 若没有权限则请求权限
        if (!PermissionRequester.requestIfNeeded(this, permissions, backupParam, 100)) {
            openCamera();
        }
    }
}
