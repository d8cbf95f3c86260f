/*
 * Collects a written suggestion with optional images and submits it through FeedbackPresenter.
 * Images come from the camera or from an image picker and are stored through PostImageDao. After
 * each return the adapter reloads them, in onResume and after a camera result. A camera photo
 * needs the CAMERA permission: a request through PermissionRequester returns under code 100, and
 * the capture itself returns under code 1. Submitting requires network access and at least 10
 * characters, then hands the text and the current image list to the presenter and closes the
 * screen at once. Leaving by back deletes the first stored image's file, and onDestroy deletes the
 * stored image records.
 */
package com.dortavel.personalcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dortavel.bean.ActivityImage;
import com.dortavel.base.BaseActivityNormal;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.table.image.PostImageDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.adapter.FeedbackImageAdapter;
import com.dortavel.personalcenter.contract.FeedbackContract;
import com.dortavel.personalcenter.presenter.FeedbackPresenter;
import com.dortavel.service.AppContext;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * @Desc 意见反馈
 */
public class FeedbackActivity extends BaseActivityNormal implements FeedbackContract.FeedbackView {
    private ImageButton backButton;
    private FontTextView titleText;
    private FontTextView actionText;
    private EditText contentEdit;
    private HeightBasedGridView imageGrid;
    private FontTextView wordCountText;
    private Button submitButton;

    /**
     * Filled from loadImages right before each use, in cacheImages and on submit, so it never
     * holds an older list.
     */
    private LinkedList<ActivityImage> selectedImages;
    File photoFile;
    /**
     * Set in the constructor, so it is ready before initImages creates the directory and
     * openCamera builds file paths in it.
     */
    private String photoDir;
    /**
     * Path of the photo being taken; kept in a field because the camera result in onActivityResult
     * needs it after the camera returns.
     */
    private String photoPath;

    private FeedbackImageAdapter imageAdapter;
    private String content;
    private SelectDialog pickerDialog;
    private String[] pickerItems;

    /**
     * pickerItems is in index order: 0 takes a photo, 1 picks from the album, 2 cancels, matching
     * the cases in selectItem.
     */
    public FeedbackActivity() {
        super();
        pickerItems = new String[]{"拍照", "从相册选择", "取消"};
        photoDir = FileUtil.getRootPath() + "/dongdongBroker/group/image/";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Presenter providePresenter() {
        return this.createPresenter();
    }

    @Override
    public MvpView provideView() {
        return this.getView();
    }

    public FeedbackContract.Presenter createPresenter() {
        return new FeedbackPresenter();
    }

    public FeedbackContract.FeedbackView getView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Reloads on every resume, so images chosen in the picker screen appear when this screen comes
     * back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imageAdapter.reload();
        imageAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        titleText = (FontTextView) findViewById(R.id.tv_title);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btn_feedback);
        wordCountText = (FontTextView) findViewById(R.id.tv_word_number);
        imageGrid = (HeightBasedGridView) findViewById(R.id.gv_images);
        contentEdit.addTextChangedListener(wordCountWatcher);
        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only when no image is stored does a tap open the source picker, and never a
                // second copy while it is already showing.
                if (imageAdapter.getImageCount() == 0) {
                    if (pickerDialog != null && !pickerDialog.isShowing()) {
                        pickerDialog.show();
                    }
                } else {
                    ActivityImage image = (ActivityImage) imageAdapter.getItem(i);
                }
            }
        });
        // Created after the grid's click listener is attached, which is why that listener checks
        // pickerDialog for null.
        pickerDialog = new SelectDialog(this, pickerItems, com.dortavel.common.R.style.notitle_dialog);
        pickerDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int which) {
                switch (which) {
                    case 0:
                        // The dialog is dismissed after the permission request is started, so the
                        // permission flow begins while the dialog is still on screen.
                        requestCameraPermission();
                        pickerDialog.dismiss();
                        break;
                    case 1:
                        AppContext.isCleanImageData = false;
                        ToastUtil.startImagePicker(FeedbackActivity.this, 9, 1, 0);
                        pickerDialog.dismiss();
                        break;
                    case 2:
                        pickerDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        initImages();
    }

    /**
     * The photo directory must exist before openCamera asks the camera to write a file into it.
     */
    private void initImages() {
        titleText.setText(R.string.feed_back);
        File photoDirFile = new File(photoDir);
        if (!photoDirFile.exists()) {
            photoDirFile.mkdirs();
        }
        imageAdapter = new FeedbackImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);
    }

    private TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the current length against 400, for example 37 characters gives "37/400"; the
            // watcher only displays the count and does not limit input.
            wordCountText.setText(charSequence.length() + "/400");

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Each call creates a new PostImageDao and returns a fresh list, so callers always see the
     * stored state at that moment.
     */
    public LinkedList<ActivityImage> loadImages() {
        return new PostImageDao().getImages(9, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; request 1 is the camera capture started in
        // openCamera, and request 100 is the permission answer from requestCameraPermission.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ((FeedbackContract.Presenter) getPresenter()).savePhoto(photoPath, photoDir);
                    imageAdapter.reload();
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 100://请求动态权限结果
                    if (data != null && data.hasExtra("data")) {
                        Bundle bundle = data.getBundleExtra("data");
                        String[] permissions = bundle.getStringArray("permission");
                        PermissionResult permission = (PermissionResult) bundle.getSerializable("result");
                        // The bundle's permission array and result map must both be present and
                        // non-empty, and only a CAMERA entry in the first position is acted on.
                        if (permissions != null && permission != null && permissions.length > 0) {
                            if (permissions[0].equals(android.Manifest.permission.CAMERA)) {
                                //相机权限
                                if (((Integer) permission.getResults().get(permissions[0])).intValue() == 0) {
                                    openCamera();
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), (Object) "没有该权限，请到设置-应用-权限中开启权限");
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 检查相机动态权限
     */
    private void requestCameraPermission() {
        String[] permissions = new String[]{android.Manifest.permission.CAMERA};
        HashMap<String, Object> hashMap = new HashMap<>();
        // The map is seeded with 0 for CAMERA, the same value the result check treats as granted.
        hashMap.put(permissions[0], 0);
        boolean requestResult = PermissionRequester.requestPermissions(this, permissions, hashMap, 100);
        // A false return from PermissionRequester opens the camera right away; on true, the answer
        // comes back through onActivityResult with request code 100.
        if (!requestResult) {
            openCamera();
        }
    }

    private void openCamera() {
        // A new file name with the "b_" prefix in photoDir is built for each shot, so earlier
        // photos are not overwritten.
        photoPath = photoDir + FileUtil.createFileName("b_", ".j");
        photoFile = new File(photoPath);
        CameraUtils.takePhoto(this, photoFile, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the image records stored for this form, so a later visit starts with no images.
        clearImageCache();
        // The watcher field is nulled after removal, so it must not be touched again once the
        // activity is destroyed.
        contentEdit.removeTextChangedListener(wordCountWatcher);
        wordCountWatcher = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // The hardware back key does the same as the on-screen back button, first cacheImages
            // and then finish, and returns true so the system does not handle it again.
            case KeyEvent.KEYCODE_BACK:
                cacheImages();
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Despite its name, this stores nothing: it deletes only the file at the first stored image's
     * path, and does nothing when the list is null or empty or its first entry is null.
     */
    private void cacheImages() {
        selectedImages = loadImages();
        if (selectedImages != null && selectedImages.size() != 0 && selectedImages.get(0) != null) {
            FileUtil.deleteFile(selectedImages.get(0).getPath());
        }
    }

    /**
     * Removes the records through PostImageDao with the same argument 9 that loadImages reads
     * with.
     */
    private void clearImageCache() {
        new PostImageDao().deleteImages(9);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    cacheImages();
                    finish();
                    break;
                case R.id.btn_feedback:
                    if (NetworkUtil.checkNetwork(FeedbackActivity.this)) {
                        // Read only after the network check passes, so nothing is validated while
                        // offline.
                        content = contentEdit.getText().toString();
                        // Counts characters, including spaces; for example, 9 characters shows the
                        // toast and keeps the screen open, while 10 characters goes on to submit.
                        if (content.length() < 10) {
                            ToastUtil.showToast((Context) FeedbackActivity.this, (Object) "请详细描述您的反馈建议！");
                        } else {
                            // The images are reloaded just before submitting, so photos added
                            // since the last reload are sent too; finish runs right after the
                            // call, without waiting for the presenter's result.
                            selectedImages = loadImages();
                            ((FeedbackContract.Presenter) getPresenter()).submitFeedback(content, selectedImages);
                            finish();
                        }
                    }
                    break;
            }
        }
    };
}
