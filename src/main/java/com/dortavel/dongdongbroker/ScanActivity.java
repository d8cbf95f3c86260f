/*
 * Shows photos in a gallery widget with an "n/total" title, in a mode chosen by the "reqType"
 * extra. Mode 1 loads cached images from ImageCacheManager and closes if there are none. Mode 2
 * checks the camera permission and starts the camera, which writes to a timestamped file under
 * DCIM/Camera. The photo is then compressed into a large and a thumbnail version, Base64-encoded
 * into a PhotoItem, shown and added to the cache. The action button returns RESULT_OK in mode 1 or
 * sets AppContext.photoConfirmed in mode 2. Request code 2 is used for the camera and 100 for the
 * permission answer.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.bean.PhotoItem;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.module.PhotoAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.UGallery;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class ScanActivity extends BaseActivity
{
    private ImageButton imgbtn_back = null;
    FontTextView tv_title =null;
    private FontTextView tv_action=null;

    /**
     * Backs the gallery adapter. index and image track the selected entry, and both the selection
     * listener and getData update them.
     */
    LinkedList<PhotoItem> mData=new LinkedList<PhotoItem>();
    private  PhotoAdapter adapter;
    private UGallery ugly_images=null;
    PhotoItem image;

    private String imagePath = "";
    private String extension = ".jpg";
    int index = 0;
    private byte[] dealbmByte = null;
    private byte[] thumbbmByte = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        InitUI();
    }

    /**
     * Target of the camera capture. It is set in openImageCaptureMenu and read back in
     * onActivityResult for request 2.
     */
    private File mImageFile;
    private Uri mImageUri;
    private String ALBUM_PATH;

    private void InitUI()
    {
        imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
        tv_title=(FontTextView)findViewById(R.id.tv_title);
        tv_action=(FontTextView) findViewById(R.id.tv_action);
        ugly_images=(UGallery)findViewById(R.id.ugly_images);
        tv_title.setText("图片");
        imgbtn_back.setOnClickListener(clickListener);
        tv_title.setOnClickListener(clickListener);
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setOnClickListener(clickListener);

        ugly_images.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The title is 1-based: position 2 of 5 items shows "3/5".
                image=mData.get(position);
                index=position;
                tv_title.setText((index+1)+"/"+mData.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // With no extras, or a reqType other than 1 or 2, nothing is loaded and the gallery stays
        // empty.
        if (getIntent().getExtras()!=null)
        {
            reqType=getIntent().getExtras().getInt("reqType");
            switch (reqType)
            {
                case 1:
                    LoadData();
                    break;

                case 2:
                    checkPhotoPermission();
                    break;
            }
        }
    }

    /**
     * Set from the "reqType" extra and read again by the action button to choose how the screen
     * closes.
     */
    int reqType=0;

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    // Mode 1 returns RESULT_OK with an Intent aimed at GalleryActivity. Mode 2
                    // only raises the shared flag and finishes without a result. Other modes
                    // ignore the tap.
                    switch (reqType)
                    {
                        case 1:
                            Intent intent = new Intent(ScanActivity.this, GalleryActivity.class);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 2:
                            AppContext.photoConfirmed=true;
                            finish();
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    };


    private void openImageCaptureMenu() {
        try {
            // 1. create folder
            ALBUM_PATH = FileUtils.getSdCardPath();
            // The path is built as <sd card>/DCIM/Camera, creating each level in turn. A null card
            // path means the camera is never started.
            if (ALBUM_PATH != null){
                ALBUM_PATH = ALBUM_PATH + "/DCIM";
                FileUtils.createDir(ALBUM_PATH);
                ALBUM_PATH+="/Camera";
                FileUtils.createDir(ALBUM_PATH);

                // The file is named from the current time to the second, with a .jpg suffix.
                String imageFileName = DateUtil.getCurrentTime("yyyyMMddHHmmss") + ".jpg";
                mImageFile = new File(ALBUM_PATH, imageFileName);
                mImageUri = Uri.fromFile(mImageFile);

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to mImageUri, so the result
                // is read from that file and not from the returned Intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                try{
                    startActivityForResult(captureIntent, 2);
                }catch(SecurityException se){
                    se.printStackTrace();
                    ToastUtil.show(this, getString(R.string.system_donot_allow_taking_pictures));
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }catch(Exception ex){
            Log.e("ImageDemo", ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled capture, are ignored, and super is
        // reached only for OK results.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // save data
                if(AppContext.imageCacheEnabled){
                    // When caching is on, an ImageCacheManager set to mode 1 is saved before
                    // getPic adds the new photo.
                    ImageCacheManager cMgr = new ImageCacheManager(this);
                    cMgr.setMode(1);
                    cMgr.save();
                }

                getPic(mImageUri);
            }else if (requestCode == 100){
                // The permission answer comes as a Bundle under "data", holding a "permission"
                // array and a serialized result. Only the first entry is checked: a stored 0 for
                // CAMERA starts the camera, and any other value shows a hint.
                if(data == null || !data.hasExtra("data")){
                    return;
                }

                Bundle extras = data.getBundleExtra("data");
                String[] permissions = extras.getStringArray("permission");
                PermissionResult result = (PermissionResult) extras.getSerializable("result");

                if(permissions != null && result != null && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.CAMERA)){
                    if(((Integer)result.getResults().get(permissions[0])).intValue() == 0){
                        openImageCaptureMenu();
                    }else{
                        ToastUtil.show(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
            }
            else {
                // Any other OK result closes the screen.
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getPic(Uri mImageUri) {
        // The list is cleared first, so after a capture the gallery holds only the new photo.
        mData.clear();
        PhotoItem newItem = new PhotoItem();

        this.mImageUri = mImageUri;
        String imgPath = "";

        // A content URI is resolved through MediaStore, and a file URI, like the one Uri.fromFile
        // builds above, uses its path directly. An empty path closes the screen.
        if (mImageUri.getScheme().equals("content")) {
            imgPath = getRealPathFromURI(this.mImageUri);
        } else {
            imgPath = mImageUri.getPath();
        }

        if (!TextUtils.isEmpty(imgPath)){
            newItem.setPath(imgPath);
            imagePath= imgPath;

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mImageUri));  //通知图库更新
            // The extension is compared in lowercase, so "IMG.PNG" passes. Anything other than
            // jpg, jpeg or png shows a toast and finishes.
            extension = "." + FileUtil.getExtension(imgPath, "jpg").toLowerCase();
            if(!extension.equals(".jpg") && !extension.equals(".jpeg") && !extension.equals(".png")){
                ToastUtil.show(this, "拍照图片获取异常");
                this.finish();
            }else{
                // handle image into thumb and data
                try {
                    // A 640x640 copy becomes the upload data and a 120x120 copy the thumbnail,
                    // both compressed with argument 50. A thrown error leaves the byte fields
                    // unchanged.
                    dealbmByte = ImageUtil.compressImage(imgPath, 640, 640, 50);
                    thumbbmByte = ImageUtil.compressImage(imgPath, 120, 120, 50);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                if(dealbmByte != null){
                    // NO_WRAP gives a single-line Base64 string with no line breaks.
                    newItem.setData(new String(Base64.encode(dealbmByte, Base64.NO_WRAP)));
                    newItem.setThumbData(new String(Base64.encode(thumbbmByte, Base64.NO_WRAP)));
                    newItem.setType(1);
                    newItem.setDesc("");

                    mData.add(newItem);
                    // Index 0 is the only entry, because the list was cleared above.
                    index = 0;
                    getData();

                    // The new item is always added and saved to the cache, whether or not
                    // imageCacheEnabled was set.
                    ImageCacheManager cMgr = new ImageCacheManager(this);
                    cMgr.add(newItem);
                    cMgr.save();
                }
            }
        }else{
            this.finish();
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        Log.e("Uri_contentUri", contentUri.toString());
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor to the activity's lifecycle, so it is not closed here.
        // The path is taken from the first row's DATA column.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    private void getData(){
        // The adapter is rebuilt on each call. mData must be non-empty, because mData.get(index)
        // runs right after.
        adapter=new PhotoAdapter(this,mData);
        ugly_images.setAdapter(adapter);
        ugly_images.setSelection(index);
        image=mData.get(index);
        tv_title.setText((index+1)+"/"+mData.size());
    }
    private void LoadData(){
        ImageCacheManager cMgr = new ImageCacheManager(this);
        // Cached images are appended, and an empty result closes the screen at once.
        mData.addAll(cMgr.queryImages(1, 0));

        if (mData.size()>0){
            getData();
        }else{
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void checkPhotoPermission(){
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };

        HashMap<String, Object> initialMap = new HashMap<>();
        initialMap.put(permissions[0], 0);

        // A true result means a permission request was started, and the camera then opens later
        // from the request-100 branch of onActivityResult. Otherwise the camera opens right away.
        // The map seeds CAMERA with 0.
        if(PermissionHelper.requestPermissions(this, permissions, initialMap, 100)){
            return;
        }else{
            openImageCaptureMenu();
        }
    }
}
