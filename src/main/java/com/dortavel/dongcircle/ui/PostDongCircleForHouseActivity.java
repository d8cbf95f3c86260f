/*
 * Composes a circle post that shares one house listing passed in through the launching intent,
 * shows the listing as a card, and stores the post as a pending CircleRecord for
 * PostDongCircleService. onCreate sets up the image loader, then the views, then the card from the
 * intent extras. The title action calls sendPost, and back asks through the discard dialog once
 * text has been typed. Unlike the general post screen, this one has no images, topics or location.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.bean.CircleRecord;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.service.AppContext;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;

import java.lang.reflect.Type;

/**
 * 咚圈-晒房源楼盘
 */
public class PostDongCircleForHouseActivity extends BaseActivity {
    private ImageButton backButton;
    private FontTextView titleView, sendView;
    EditText contentEdit;
    private ImageView buildImage;
    private FontTextView nameView, addressView, priceView, unitView;

    SelectDialog discardDialog;
    private String[] discardOptions = new String[]{"放弃编辑", "取消"};
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    /**
     * Filled from the intent in loadData and copied unchanged into the record. json is stored as
     * the record's source JSON.
     */
    private int sourceType;
    private int sourceId = 0;
    private String json = "";
    private HouseDetailsEntity houseDetails = null;

    /**
     * Set only for the length of one sendPost call in HouseClickListener.
     */
    boolean submitting = false;//是否发布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_dongcircle_house);
        initImageLoader();
        initViews();
        loadData();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Listing images are cached in memory and on disk, honour EXIF orientation and decode as
        // RGB_565.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 初始化控件
     */
    void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);

        titleView = (FontTextView) findViewById(R.id.tv_title);
        sendView = (FontTextView) findViewById(com.dortavel.nimim.R.id.tv_action);

        contentEdit = (EditText) findViewById(R.id.et_content);

        buildImage = (ImageView) findViewById(R.id.imgv_build_img);

        nameView = (FontTextView) findViewById(R.id.tv_name);
        addressView = (FontTextView) findViewById(R.id.tv_address);
        priceView = (FontTextView) findViewById(R.id.tv_price);
        unitView = (FontTextView) findViewById(R.id.tv_unit);


        backButton.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        discardDialog = new SelectDialog(this, discardOptions, com.dortavel.common.R.style.notitle_dialog);
        discardDialog.setOnItemSelectListener(new HouseDiscardDialogListener(this));
    }

    void loadData() {
        sendView.setVisibility(View.VISIBLE);
        sendView.setText(getResources().getText(com.dortavel.nimim.R.string.send));
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppContext.CircleContentMaxLength)});
        // Without extras nothing is read: sourceId stays 0, json stays empty, sourceType keeps the
        // int default 0, and the card stays blank.
        if(getIntent().getExtras()!=null) {
            sourceId = getIntent().getIntExtra("SourceId", 0);
            json = getIntent().getStringExtra("Json");
            // A missing SourceType becomes 1. Types below 3 show prices in 万, and 3 or more in
            // 元/月. Example: type 2 shows 万, type 3 shows 元/月.
            sourceType =getIntent().getIntExtra("SourceType",1);
            if(sourceType<3)
            unitView.setText("万");
            else unitView.setText("元/月");
            // The card is filled only when Json is non-empty. Gson parses it into
            // HouseDetailsEntity. The address line joins Area, BuildingArea with ㎡, and HuXing
            // using slashes.
            if (!StringUtil.isEmpty(json)) {
                Gson gson=new Gson();
                Type type=new TypeToken<HouseDetailsEntity>() {}.getType();
                houseDetails= gson.fromJson(json,type);
                nameView.setText(houseDetails.ProjectName);
                addressView.setText(houseDetails.Area+"/"+houseDetails.BuildingArea+"㎡/"+houseDetails.HuXing);
                priceView.setText(houseDetails.Pirce+"");
                imageLoader.displayImage(houseDetails.ProjectImg,buildImage,imageOptions);
            }
        }
    }


    /**
     * Stores a house-share record with post type 3, zero coordinates, no address or images, share
     * type 0 and square display on, plus sourceId, sourceType and the listing JSON. The service is
     * started if it is not running, and the screen then closes.
     */
    final void sendPost(String content) {
        CircleDao circleDao = new CircleDao(getApplicationContext());
        CircleRecord record = new CircleRecord();
        record.setUserId(String.valueOf(user.getUserId()));
        record.setContent(content);
        record.setRemark("");
        record.setSourceId(sourceId);
        record.setLatitude(String.valueOf(0));
        record.setLongitude(String.valueOf(0));
        record.setAddress("");
        record.setSourceType(sourceType);
        record.setImagePaths("");
        record.setImageThumbs("");
        record.setStatus(0);
        record.setPostType(3);
        record.setShareType(0);
        record.setShowSquare(1);
        record.setSourceJson(json);
        record.setProgress(0);
        circleDao.insert(record);
        circleDao.close();
        // The running check compares a class-name string, which must match PostDongCircleService's
        // full name.
        if (!ServiceUtils.isServiceRunning(getApplicationContext(), "com.dortavel.service.PostDongCircleService")) {
            Intent intent = new Intent();
            intent.setClass(this, PostDongCircleService.class);
            startService(intent);
        }
        finish();
    }

    private View.OnClickListener clickListener = new HouseClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the same test as the back button in HouseClickListener: blank text closes at
            // once, otherwise the discard dialog opens unless it is already showing.
            if (StringUtil.isEmpty(contentEdit.getText().toString().trim())) {
                finish();
            } else {
                if (discardDialog != null && !discardDialog.isShowing()) {
                    discardDialog.show();
                }
            }
            return true;
        }
        // Other key events go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /** Back asks before throwing away typed text; the title action stores and sends the post. */
    static class HouseClickListener implements View.OnClickListener {
        private final PostDongCircleForHouseActivity activity;

        HouseClickListener(PostDongCircleForHouseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Views other than the back button and the title action fall through with no effect.
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    if (StringUtil.isEmpty(activity.contentEdit.getText().toString().trim())) {
                        activity.finish();
                    } else if (activity.discardDialog != null && !activity.discardDialog.isShowing()) {
                        activity.discardDialog.show();
                    }
                    break;
                case com.dortavel.nimim.R.id.tv_action:
                    // sendPost runs synchronously and finishes the activity, so the flag only
                    // blocks a re-entrant call while it runs and is cleared right after.
                    if (!activity.submitting) {
                        activity.submitting = true;
                        activity.sendPost(activity.contentEdit.getText().toString().trim());
                        activity.submitting = false;
                    }
                    break;
            }
        }
    }

    /** Item 0 discards the text and closes the screen, item 1 only closes the menu. */
    static class HouseDiscardDialogListener implements SelectDialog.OnItemSelectListener {
        private final PostDongCircleForHouseActivity activity;

        HouseDiscardDialogListener(PostDongCircleForHouseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void selectItem(int position) {
            // The dialog is dismissed for either choice before finish can run.
            activity.discardDialog.dismiss();
            if (position == 0) {
                activity.finish();
            }
        }
    }
}
