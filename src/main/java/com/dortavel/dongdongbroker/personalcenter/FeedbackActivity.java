/*
 * Collects user-written text plus photos from the camera or an album picker, then hands the text
 * and stored image records to the presenter. onCreate binds the views, builds the picker dialog
 * and image adapter, and creates the image folder. Camera capture first goes through a permission
 * check, writes to a timestamped file under feedbackPath and is returned through onActivityResult.
 * Submitting needs a network and at least 10 characters, then reads image records from
 * PostImageService before finishing. Leaving by back button or back key deletes a file, and every
 * onDestroy removes the records for id 9.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.Manifest;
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

import com.dortavel.base.BaseActivityNormal;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.community.content.FeedbackPresenter;
import com.dortavel.contract.SelectDataContract;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter2.FeedbackImageAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.SelectDialog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class FeedbackActivity extends BaseActivityNormal<SelectDataContract.SelectDataPresenter,SelectDataContract.SelectDataView> implements SelectDataContract.SelectDataView {

    private FontTextView tv_title;

    private FontTextView tv_action;
    private ImageButton imgbtn_back;
    EditText et_content;
    private Button btn_feedback;
    FontTextView tv_word_number;
    String content;

    private HeightBasedGridView gv_images;

    SelectDialog dialog;
    private String[] dialog_text = { "拍照", "从相册选择", "取消" };
    LinkedList<CacheRecord> imageList ;
    FeedbackImageAdapter mAdapter;
    /**
     * Fixed when the activity is constructed; InitData creates the folder before any capture can
     * use it.
     */
    private String feedbackPath = FileUtils.getExternalStoragePath() + "/dongdongBroker/group/image/";

    @Override
    public SelectDataContract.SelectDataPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        InitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads and redraws the grid each time the screen returns, so records written while
        // another activity was in front, such as the album picker, appear.
        mAdapter.reloadImages();
        mAdapter.notifyDataSetChanged();
    }

    private void InitUI() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_feedback = (Button) findViewById(R.id.btn_feedback);
        tv_word_number = (FontTextView) findViewById(R.id.tv_word_number);
        gv_images = (HeightBasedGridView) findViewById(R.id.gv_images);

        et_content.addTextChangedListener(textWatcher);
        imgbtn_back.setOnClickListener(onclick);
        btn_feedback.setOnClickListener(onclick);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the picker dialog only while the adapter holds no images; the
                // isShowing check keeps it from being shown twice.
                if (mAdapter.getImageCount() == 0) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }else{
                    CacheRecord cacheRecord = (CacheRecord) mAdapter.getItem(position);
                }
            }
        });
        // Positions follow dialog_text: 0 opens the camera, 1 the album picker, 2 just closes the
        // dialog.
        dialog = new SelectDialog(this, dialog_text,R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                switch (position) {
                    case 0:
                        checkPhotoPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        // Clears the shared AppContext flag before the picker starts; the
                        // arguments 9, 1, 0 are passed as they stand.
                        AppContext.isCleanImageData = false;
                        ActivityNavigator.startRecentlyPhoto(FeedbackActivity.this, 9, 1, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });

        InitData();
    }

    private void InitData() {
        tv_title.setText(R.string.feed_back);
        File parent = new File(feedbackPath);
        // The mkdirs result is ignored; a later capture assumes the folder exists.
        if(!parent.exists()){
            parent.mkdirs();
        }
        mAdapter = new FeedbackImageAdapter(this);
        gv_images.setAdapter(mAdapter);
    }

    /**
     * Does not add anything: builds a new service and returns whatever findImages(9, 0) gives at
     * the moment of the call.
     */
    public LinkedList<CacheRecord> addImage() {
        PostImageService postImageService = new PostImageService();
        LinkedList<CacheRecord> selectList = postImageService
                .findImages(9, 0);
        return selectList;
    }

    /**
     * Set by tackPhoto and read back when the camera result arrives, so both steps refer to the
     * same file.
     */
    private String take_path;
    File take_tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera, leaves everything unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case TAKEPHOTO_REQUEST_CODE:
                // The captured file path and its folder go to the presenter, then the grid reloads
                // to show the new image.
                getPresenter().saveSelection(take_path, feedbackPath);
                mAdapter.reloadImages();
                mAdapter.notifyDataSetChanged();
                break;
            case permissionRequestCode:
                // The permission answer arrives as a "data" bundle holding the permission array
                // and a PermissionResult; only the first entry is checked, and only when it is
                // CAMERA.
                if(data!=null&&data.hasExtra("data")){
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions= bundle.getStringArray("permission");
                    PermissionResult permissionResult= (PermissionResult) bundle.getSerializable("result");
                    if(permissions!=null&&permissionResult!=null) {
                        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                            int result = (Integer) permissionResult.getResults().get(permissions[0]);
                            // A value of 0 in the result map leads to the capture; any other value
                            // shows a toast pointing to the settings.
                            if (result == 0) {
                                tackPhoto();
                            } else {
                                ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The two codes keep a camera return apart from a permission return in onActivityResult.
     */
    private static final int TAKEPHOTO_REQUEST_CODE = 1;
    private static final int permissionRequestCode = 100;
    final void checkPhotoPermission() {
        final String[] permissions = {Manifest.permission.CAMERA};
        HashMap<String, Object> hashMap = new HashMap<>();
        // The map seeds CAMERA with 0; when requestPermission returns false the photo is taken at
        // once, otherwise the permissionRequestCode branch of onActivityResult handles the answer.
        hashMap.put(permissions[0], 0);
        boolean result = PermissionHelper.requestPermission(this, permissions, hashMap, permissionRequestCode);
        if (!result) {
            tackPhoto();
        }
    }

    private void tackPhoto() {
        // For example, the "b_" prefix and ".j" suffix are wrapped around a timestamp and appended
        // to feedbackPath.
        take_path = feedbackPath + FileUtils.buildTimestampedName("b_", ".j");
        take_tempFile = new File(take_path);
        CameraUtil.openCamera(this, take_tempFile, TAKEPHOTO_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, also after a submit; the submit passes its list to the presenter
        // before finish, so the records are read before removal.
        deleteData();
        // Detaches the watcher from the field before dropping the reference.
        et_content.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    private void deleteData() {
        PostImageService postImageService = new PostImageService();
        postImageService.removeByPost(9);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 400, e.g. 25 characters gives "25/400"; no limit is
            // enforced here.
            tv_word_number.setText(s.length()+"/400");
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    deleteThumbFile();
                    finish();
                    break;
                case R.id.btn_feedback:
                    // Without a network the tap returns silently and the screen stays open.
                    if(!NetworkUtil.isNetworkAvailable(FeedbackActivity.this)){
                        return;
                    }
                    content = et_content.getText().toString();
                    // A text of 9 characters, spaces included, gets a toast and keeps the screen
                    // open.
                    if(content.length()<10) {
                        ActivityNavigator.showToast(FeedbackActivity.this, "请详细描述您的反馈建议！");
                        return;
                    }
                    // Image records are read only now, at submit time, so they reflect everything
                    // added while the screen was open.
                    imageList = addImage();
                    getPresenter().saveSelectionList(content,imageList);
                    finish();
                    break;
            }
        }
    };

    /**
     * This view and getUiRealization both return the activity itself for the view contract.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public SelectDataContract.SelectDataView getUiRealization() {
        return this;
    }

    final void deleteThumbFile(){
        imageList = addImage();
        // The null, empty and null-first checks skip deletion; only the first record is handled,
        // and its getCreatedTime() value is what goes to FileUtils.deleteFile.
        if(imageList!=null&&imageList.size()!=0&&imageList.get(0)!=null) {
            FileUtils.deleteFile(imageList.get(0).getCreatedTime());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as imgbtn_back and returns true to consume the
        // event; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            deleteThumbFile();
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
