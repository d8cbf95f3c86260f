/*
 * Publishes a quick house listing. The user types a description, checks one of four house-type
 * radio buttons, picks a project, and adds up to nine photos from the camera or the gallery to the
 * inherited houseTypeImg list. On submit, the selection is copied into selectedImages and uploaded
 * one image at a time as URL-encoded Base64 through PhotoApi. uploadIndex is the cursor, and
 * onImageUploaded advances it, while each result is kept in uploadedImages and matched back by
 * uuid. Once the cursor passes the last image, publishSource joins the uploaded URLs and sends
 * them with the form fields through HouseSourceApi. A network error restarts the chain from index
 * 0, up to three times, and images already uploaded are skipped.
 */
package com.dortavel.dongdongbroker.housesource;

import com.dortavel.util.ActivityNavigator;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.PhotoApi;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HandSourceCountEvent;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.module.broker.HousePicAdapter;
import com.dortavel.entity.housesource.SelectProjectEvent;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * 快手发房源
 */
public class PublishQuickSourceActivity extends BaseHouseSourceActivity {
    private final String tag = "PublishQuickSourceActivity";
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;

    @BindView(R.id.tv_title)
    FontTextView tvTitle;

    @BindView(R.id.rlyt_project_name)
    RelativeLayout rlytProjectName;

    @BindView(R.id.tv_project_name)
    TextView tvProjectName;

    @BindView(R.id.tv_projectName_hint)
    TextView tvProjectNameHint;

    @BindView(R.id.rbtn_one)
    RadioButton rbtnOne;

    @BindView(R.id.rbtn_two)
    RadioButton rbtnTwo;

    @BindView(R.id.rbtn_three)
    RadioButton rbtnThree;

    @BindView(R.id.rbtn_four)
    RadioButton rbtnFour;

    @BindView(R.id.edt_description)
    EditText edtDescription;

    @BindView(R.id.gv_house_pic)
    HeightBasedGridView gvHousePic;

    @BindView(R.id.llyt_submitSource)
    LinearLayout llytSubmitSource;

    @BindView(R.id.llyt_historySource)
    LinearLayout llytHistorySource;

    @BindView(R.id.tv_historySource)
    TextView tvHistorySource;

    @BindView(R.id.sv_rootView)
    ScrollView svRootView;

    /**
     * Index 0 opens the camera and index 1 opens the picker; index 2 has no case in selectItem and
     * only dismisses the dialog.
     */
    private String[] dialogItems = {"拍摄照片", "从相册选择", "取消"};
    private HousePicAdapter imageAdapter;
    private SelectDialog photoDialog;
    private final int initialValue = 1;
    /**
     * Set by openCamera before the capture starts and read back in onActivityResult under request
     * code 1, so it must survive until the camera returns.
     */
    private String cameraImagePath;
    /**
     * The thumbnail written next to the camera photo; if compression fails it holds a plain copy
     * of the original.
     */
    private String thumbImagePath;
    /**
     * A snapshot of houseTypeImg taken on submit; the upload chain indexes into this list, so
     * deleting a picture during an upload does not move the cursor's targets.
     */
    private List<SourceImageListEntity> selectedImages = new ArrayList<>();
    /**
     * Images that have reached the server, matched to the local list by uuid. Entries are added
     * here and removed on submit only once their image is no longer selected, so a retry that
     * restarts at index 0 skips any image already here.
     */
    public List<SourceImageListEntity> uploadedImages = new ArrayList<>();
    /**
     * The trimmed description captured at submit time and sent as Detail.
     */
    private String description;
    /**
     * 0 until a radio button is checked, then 1 to 4; submitForm refuses to continue while it is
     * 0.
     */
    private int houseType;
    /**
     * projectId and projectName are set only by selectProjectEvent and are sent as they stand, so
     * they keep their defaults if no project was picked.
     */
    private int projectId;
    private String projectName;
    /**
     * The position in selectedImages of the image being uploaded; submitForm and retryUpload both
     * reset it to 0.
     */
    private int uploadIndex = 0;
    /**
     * Counts failed uploads; it is reset on every tap of submit, so each submit gets its own three
     * retries.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_quick_source);
        // Binding has to come before initViews, which uses the bound views, and registering lets
        // selectProjectEvent receive the chosen project.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // houseTypeImg comes from the base class and holds the photos picked on this screen. It is
        // emptied when the screen is destroyed.
        houseTypeImg.clear();
        publishCallback.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows changes made to houseTypeImg while another screen, such
        // as the gallery or camera, was in front.
        refreshImageAdapter();
        updateSubmitButton();
    }

    /**
     * 刷新适配器
     */
    public void refreshImageAdapter() {
        // Guards against a null list before handing it to the adapter.
        if (houseTypeImg != null) {
            imageAdapter.setPictures(houseTypeImg);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        tvTitle.setText("快手发房源");
        // 图片适配器初始化
        imageAdapter = new HousePicAdapter(this, houseTypeImg, 9, true);
        gvHousePic.setAdapter(imageAdapter);
        // 选择图片dialog
        photoDialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
        photoDialog.setCanceledOnTouchOutside(false);
        // 选择图片dialog点击事件
        photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int which) {
                switch (which) {
                    case 0:
                        requestCameraPermission();
                        break;
                    case 1:
                        ActivityNavigator.startFolder(PublishQuickSourceActivity.this, 3, 9, 0);
                        break;
                }
                // The dialog is closed for every item, including the cancel entry, which matches
                // no case.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
            }
        });
        // 图片适配器点击事件
        imageAdapter.setListener(new HousePicAdapter.PicActionListener() {
            @Override
            public void onSelDefaultPicture(int index) {
                // a quick source has no cover picture to choose
            }

            @Override
            public void onDeletePicture(SourceImageListEntity entity) {
                // The picture leaves the grid only; its upload, if any, stays in uploadedImages
                // until the next submit prunes it.
                houseTypeImg.remove(entity);
                refreshImageAdapter();
            }

            @Override
            public void onPreView(int position) {
                if (houseTypeImg != null && houseTypeImg.size() > 0) {
                    String[] thumbImages = new String[houseTypeImg.size()];
                    String[] bigImages = new String[houseTypeImg.size()];
                    for (int i = 0; i < houseTypeImg.size(); i++) {
                        if (houseTypeImg.get(i).getId() > 0) {
                            thumbImages[i] = houseTypeImg.get(i).getImageThumbPath();
                            bigImages[i] = houseTypeImg.get(i).getBigUrl();
                        } else {
                            thumbImages[i] = "file://" + houseTypeImg.get(i).getImageThumbPath();
                            bigImages[i] = "file://" + houseTypeImg.get(i).getImageUrl();
                        }
                    }
                    ActivityNavigator.startImageShow(PublishQuickSourceActivity.this, position, thumbImages, bigImages, 1);
                }
            }
        });
        // 添加图片点击事件
        gvHousePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last grid cell opens the photo dialog, and only while fewer than nine
                // pictures are present.
                if (imageAdapter.getPictureCount() < 9 && position == imageAdapter.getCount() - 1 && photoDialog != null) {
                    if (!photoDialog.isShowing()) {
                        photoDialog.show();
                    }
                }
            }
        });

        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the submit button after every edit so it follows the description's
                // emptiness.
                updateSubmitButton();
            }
        });

        edtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field while it is blank shows a hint about the 200-character limit
                // on the description.
                if (StringUtils.isEmpty(edtDescription.getText().toString().trim())) {
                    ToastUtil.show(PublishQuickSourceActivity.this, " 请将描述房源的文字控制在200字以内");
                }
            }
        });
    }

    /**
     * 权限申请
     */
    private void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> results = new HashMap<>();
        results.put(permissions[0], 0);

        // When request returns false the camera opens at once; otherwise the answer arrives in
        // onActivityResult under request code 100.
        if (!PermissionRequester.request(this,
                permissions,
                results,
                100)) {
            openCamera();
        }
    }

    private void openCamera() {
        // The target path is created before the capture so that onActivityResult can find the
        // photo through cameraImagePath.
        cameraImagePath = createImageFile("b_");
        CameraUtils.capture(this, new File(cameraImagePath), 1);
    }
    /*--------------------------创建原图片和缩略图文件---------------------------*/

    private String createImageFile(String prefix) {
        Date now = new Date(System.currentTimeMillis());
        // Names take the form prefix + IMG + timestamp to the second, with b_ for the full photo
        // and s_ for its thumbnail.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        File file = new File(FileUtil.getExternalStoragePath() + "/dongdongBroker" + "/group/image/");
        if (!file.exists())
            file.mkdir();
        return FileUtil.getExternalStoragePath() + "/dongdongBroker" + "/group/image/" + prefix + format.format(now) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1://拍摄图片返回
                // The nine-picture limit is checked again here, because the camera result arrives
                // after the dialog was opened.
                if (houseTypeImg.size() < 9) {
                    // A photo is added only if the capture left a file at cameraImagePath.
                    if (FileUtil.exists(cameraImagePath)) {
                        SourceImageListEntity entity = new SourceImageListEntity();
                        try {
                            thumbImagePath = createImageFile("s_");
                            // Scales the thumbnail to at most 200 by 200; on a reported error or
                            // an exception the original is copied instead, so the entity always
                            // gets a thumbnail path.
                            ImageResult resize = ImageUtil.with(this)
                                    .setMaxHeight(200)
                                    .setMaxWidth(200)
                                    .setMinFileSizeKb(0.5F)
                                    .setQuality(100)
                                    .build()
                                    .compressToFile(cameraImagePath, thumbImagePath);
                            if (!TextUtils.isEmpty(resize.error)) {
                                FileUtil.copyFile(cameraImagePath, thumbImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtil.copyFile(cameraImagePath, thumbImagePath);
                        }
                        entity.setImageUrl(cameraImagePath);
                        entity.setImageThumbPath(thumbImagePath);
                        // The uuid ties this local picture to its later entry in uploadedImages,
                        // which is how submit and retry recognise already uploaded images.
                        entity.setUuid(UUID.randomUUID().toString());
                        houseTypeImg.add(entity);
                        // Rebuilding the views creates a fresh adapter over houseTypeImg, so the
                        // new photo shows in the grid.
                        initViews();
                    }
                } else {
                    ToastUtil.show(this, "最多添加9张图片");
                }
                break;
            case 100:
                // The permission result travels in a bundle holding the requested permission names
                // and a PermissionResult keyed by permission.
                if (data != null && data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult permissionResult = (PermissionResult) bundle.getSerializable("result");
                    if (permissions != null && permissionResult != null) {
                        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                            // The stored result is cast to int and compared with
                            // PERMISSION_GRANTED; any other value shows the toast pointing to the
                            // app settings.
                            if ((int) permissionResult.getResults().get(permissions[0]) ==
                                    PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                ToastUtil.show(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                            }
                        }
                    }
                } else {
                    // With no data the method returns early and super is not called for this
                    // request code.
                    return;
                }
                break;
            default:
                break;
        }
        // Every other request code, and the handled ones that break out of the switch, are also
        // passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(edtDescription.getWindowToken(), 0);
    }

    @OnCheckedChanged({R.id.rbtn_one, R.id.rbtn_two, R.id.rbtn_three, R.id.rbtn_four})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hideKeyboard();
        // The four buttons are made exclusive by hand. Unchecking the other three calls this
        // method again with isChecked false, which only hides the keyboard.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_one:
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    houseType = 1;
                    break;
                case R.id.rbtn_two:
                    rbtnOne.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    houseType = 2;
                    break;
                case R.id.rbtn_three:
                    rbtnTwo.setChecked(false);
                    rbtnOne.setChecked(false);
                    rbtnFour.setChecked(false);
                    houseType = 3;
                    break;
                case R.id.rbtn_four:
                    rbtnOne.setChecked(false);
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    houseType = 4;
                    break;
            }
            updateSubmitButton();
        }
    }

    @OnClick({R.id.imgbtn_back, R.id.rlyt_project_name, R.id.llyt_historySource, R.id.llyt_submitSource})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.rlyt_project_name:
                // The chosen project is not returned here; projectId and projectName are filled
                // only when a SelectProjectEvent arrives.
                ActivityNavigator.startSelectArea(this, 4, getString(R.string.select_house_name));
                break;
            case R.id.llyt_historySource:
                // Opens the history page only when a manager URL has been set in AppContext.
                if (!StringUtils.isEmpty(AppContext.HouseManagerUrl)) {
                    ActivityNavigator.startBrowser(this, AppContext.HouseManagerUrl);
                }
                break;
            case R.id.llyt_submitSource:
                // Each tap starts a new submission with a fresh retry budget.
                retryCount = 0;
                submitForm();
                break;
            default:
                break;
        }
    }

    private void updateSubmitButton() {
        // The button is enabled when the description is not blank, a type is chosen and the
        // adapter counts more than one cell.
        if (edtDescription.getText().toString().trim().length() > 0 && houseType > 0
                && imageAdapter.getCount() > 1) {
            llytSubmitSource.setClickable(true);
            llytSubmitSource.setBackgroundResource(R.drawable.bg_gradient_confirm);
        } else {
            llytSubmitSource.setClickable(false);
            llytSubmitSource.setBackgroundResource(R.drawable.bg_gradient_confirm_nor);
        }
    }

    /**
     * 提交房源
     */
    private void submitForm() {
        // Validates the same three conditions as updateSubmitButton and explains the first one
        // that fails with a toast.
        description = edtDescription.getText().toString().trim();
        if (StringUtils.isEmpty(description)) {
            ToastUtil.show(this, "请输入房源描述");
            return;
        }
        if (houseType == 0) {
            ToastUtil.show(this, "请选择户型");
            return;
        }
        if (imageAdapter.getPictureCount() == 0) {
            ToastUtil.show(this, "请选择图片");
            return;
        }
        // Takes the snapshot that the upload chain walks.
        selectedImages.clear();
        selectedImages.addAll(houseTypeImg);
        // Uploaded images that are no longer selected are dropped so they are not published.
        for (int i = uploadedImages.size() - 1; i >= 0; i--) {
            boolean stillSelected = false;
            for (SourceImageListEntity image : selectedImages) {
                if (!StringUtils.isEmpty(image.getUuid()) && image.getUuid().equals(uploadedImages.get(i).getUuid())) {
                    stillSelected = true;
                }
            }
            if (!stillSelected) {
                uploadedImages.remove(i);
            }
        }
        uploadIndex = 0;
        uploadNextImage();
    }

    @Subscribe
    public void selectProjectEvent(SelectProjectEvent event) {
        if (event != null) {
            // Shows the area, the pq name and the project name separated by spaces, and hides the
            // hint.
            tvProjectName.setText(event.getAreaName() + " " + event.getPqName() + " " + event.getProjectName());
            tvProjectNameHint.setVisibility(View.GONE);
            projectId = event.getProjectId();
            projectName = event.getProjectName();
        }
    }

    private void uploadNextImage() {
        // With an empty snapshot nothing is uploaded and the loading dialog is never shown.
        if (selectedImages.size() == 0 || uploadIndex > selectedImages.size()) {
            return;
        }
        // The loading dialog is replaced for each image in the chain.
        cancleLoadingDialog();
        createLoadingDialog(this, "上传中");
        SourceImageListEntity currentImage = selectedImages.get(uploadIndex);
        // A uuid match means the image is already on the server, so it is skipped and the chain
        // moves on.
        boolean isContains = false;
        if (uploadedImages != null && uploadedImages.size() > 0) {
            for (int n = 0; n < uploadedImages.size(); n++) {
                if (!StringUtils.isEmpty(uploadedImages.get(n).getUuid()) && uploadedImages.get(n).getUuid()
                        .equals(currentImage.getUuid())) {
                    isContains = true;
                }
            }
        }
        if (isContains) {
            onImageUploaded();
        } else {
            // A missing local file is skipped and only logged, so it is left out of the published
            // list.
            if (!FileUtil.exists(selectedImages.get(uploadIndex).getImageUrl())) {
                onImageUploaded();
                Logger.d(tag, "file not exist");
            } else {
                HashMap<String, Object> params = new HashMap();
                try {
                    // Scales the image to at most 560 by 420 and encodes it as Base64; the data is
                    // then URL-encoded as EncodeData with UploadType 5.
                    ImageResult resize = ImageUtil.with(getApplicationContext())
                            .setMaxWidth(560)
                            .setMaxHeight(420)
                            .setQuality(100)
                            .setMinFileSizeKb(1f)
                            .build()
                            .compressToBase64(selectedImages.get(uploadIndex).getImageUrl());
                    // An image that fails to compress, or throws while being prepared, is skipped
                    // like a missing file rather than stopping the chain.
                    if (!TextUtils.isEmpty(resize.error)) {
                        onImageUploaded();
                        return;
                    }
                    params.put("EncodeData", URLEncoder.encode((String) resize.imageData, "utf-8"));
                    params.put("UploadType", 5);
                } catch (Exception e) {
                    e.printStackTrace();
                    onImageUploaded();
                    return;
                }
                PhotoApi.uploadImage(params, new ApiSubscriber() {
                    @Override
                    public void onNext(String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("HouseSourceAddStep2Fragment", "重试次数" + retryCount);
                        // 失败后从头重新上传，最多重试3次
                        if (retryCount < 3) {
                            retryUpload();
                            ToastUtil.show(PublishQuickSourceActivity.this, "提交房源异常，正在重试提交…");
                        } else {
                            cancleLoadingDialog();
                            ToastUtil.show(PublishQuickSourceActivity.this, e.getMessage());
                        }
                        NetworkUtil.checkNetwork(PublishQuickSourceActivity.this);
                        retryCount++;
                    }

                    public void handleResponse(String rspData) {
                        Logger.d("onNext", rspData);
                        JsonResponse<JsonUploadImage, String> objectJsonResponse = new Gson().fromJson(rspData, new TypeToken<JsonResponse<JsonUploadImage, String>>() {
                        }.getType());

                        // On 200 the server URL is recorded together with the local type, default
                        // flag and uuid. Any other code stops the chain with the server's message
                        // and no retry.
                        if (objectJsonResponse.StatsCode == 200) {
                            SourceImageListEntity entity = new SourceImageListEntity();
                            entity.setId(0);
                            entity.setImageType(selectedImages.get(uploadIndex).getImageType());
                            entity.setImageUrl(objectJsonResponse.Data.getUrl());
                            entity.setIsDefault(selectedImages.get(uploadIndex).getIsDefault());
                            entity.setUuid(selectedImages.get(uploadIndex).getUuid());
                            uploadedImages.add(entity);
                            onImageUploaded();
                        } else {
                            cancleLoadingDialog();
                            ToastUtil.show(PublishQuickSourceActivity.this, objectJsonResponse.Message);
                        }
                    }
                });
            }
        }
    }

    private void onImageUploaded() {
        // Advances the cursor. With three images, finishing index 2 makes it 3, which equals the
        // size and triggers publishing.
        uploadIndex++;
        if (uploadIndex < selectedImages.size()) {
            uploadNextImage();
        } else if (uploadIndex == selectedImages.size()) {
            publishSource();
        }
    }

    private void retryUpload() {
        // Restarts from the first image; images already in uploadedImages are skipped by the uuid
        // check, so only the rest are sent again.
        uploadIndex = 0;
        if (selectedImages != null && selectedImages.size() > 0) {
            uploadNextImage();
        } else {
            // With nothing selected it goes straight to publishing, which then reports the upload
            // failure because uploadedImages is empty.
            publishSource();
        }
    }

    /**
     * 提交发布
     */
    private void publishSource() {
        // Swaps the upload dialog for a publishing one.
        cancleLoadingDialog();
        createLoadingDialog(this, "发布中");
        // If every image was skipped or failed, nothing is published and a failure toast is shown.
        if (uploadedImages.size() != 0) {
            // 处理图片地址
            StringBuilder imageUrl = new StringBuilder();
            // Joins the URLs with a pipe, so a.jpg and b.jpg become a.jpg|b.jpg.
            for (int i = 0; i < uploadedImages.size(); i++) {
                if (!StringUtils.isEmpty(uploadedImages.get(i).getImageUrl())) {
                    if (i == 0) {
                        imageUrl = new StringBuilder(uploadedImages.get(i).getImageUrl());
                    } else {
                        imageUrl.append("|").append(uploadedImages.get(i).getImageUrl());
                    }

                }
            }
            // Sends the description, the house type 1 to 4, the joined image list and the selected
            // project.
            Map<String, Object> params = new HashMap<>();
            params.put("Detail", description);
            params.put("HuXing", houseType);
            params.put("ImageList", imageUrl.toString());
            params.put("ProjectName", projectName);
            params.put("ProjectId", projectId);
            HouseSourceApi.sendHandSource(params, publishCallback);
        } else {
            cancleLoadingDialog();
            ToastUtil.show(this, "图片上传失败");
        }
    }

    /**
     * A single callback for publishing; a non-200 reply leaves the screen open with uploadedImages
     * kept, so the next submit skips images already uploaded.
     */
    private ApiSubscriber publishCallback = new ApiSubscriber() {
        @Override
        public void onNext(String result) {
            handleResponse(result);
        }

        @Override
        public void onError(Throwable e) {
            cancleLoadingDialog();
            ToastUtil.show(PublishQuickSourceActivity.this, e.getMessage());
        }

        public void handleResponse(String rspData) {
            cancleLoadingDialog();
            JsonResponse<String, String> jsonResponse = new Gson().fromJson(rspData, new TypeToken<JsonResponse<String, String>>() {
            }.getType());
            if (jsonResponse.StatsCode == 200) {
                // On success, posts an event for HandSourceCountEvent subscribers, opens the
                // manager page if one is set, and closes the screen.
                EventBus.getDefault().post(new HandSourceCountEvent());
                ToastUtil.show(PublishQuickSourceActivity.this, jsonResponse.Message);
                if (!StringUtils.isEmpty(AppContext.HouseManagerUrl))
                    ActivityNavigator.startBrowser(PublishQuickSourceActivity.this, AppContext.HouseManagerUrl);
                finish();
            } else {
                ToastUtil.show(PublishQuickSourceActivity.this, jsonResponse.Message);
            }
        }
    };
}
