/*
 * Lets the user edit the text description of one stored post image. initViews reads "ImageId" from
 * the intent, loads the PhotoEntity through PostImageDao and pre-fills the editor. The confirm
 * action looks up the same id again and saves the trimmed text. Both confirm and back hide the
 * keyboard and close the screen. imageId is the only state carried from setup to the click
 * handler.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dao.db.dao.PostImageDao;
import com.dortavel.dao.db.entity.PhotoEntity;
import com.dortavel.dongdongbroker.R;

public class ImageDescActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvAction;

    private EditText etContent;

    /**
     * Stays 0 when the intent has no extras, and confirm then queries id 0.
     */
    private int imageId;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_desc);

        bindViews();
        initViews();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);

        etContent = (EditText) findViewById(R.id.et_content);
        tvAction.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
    }


    private void initViews(){
        tvTitle.setText("图片描述");
        tvAction.setText("确定");
        // The action text acts as the confirm button that saves the description.
        tvAction.setVisibility(View.VISIBLE);
        if (getIntent().getExtras() != null) {
            imageId = getIntent().getIntExtra("ImageId", 0);
            PostImageDao dao = new PostImageDao();
            PhotoEntity photoEntity = dao.queryById(imageId);
            if (photoEntity != null) {
                description = photoEntity.getDescription();
                if(!TextUtils.isEmpty(description)){
                    etContent.setText(description);
                    // Puts the cursor at the end of the loaded text so typing continues after it.
                    etContent.setSelection(description.length());
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_action:
                    // The text is trimmed, so input of only spaces is saved as an empty
                    // description.
                    String content = etContent.getText().toString().trim();
                    PostImageDao dao = new PostImageDao();
                    // The record is fetched again at save time. If none exists, nothing is saved,
                    // but the screen still closes.
                    PhotoEntity photoEntity = dao.queryById(imageId);
                    if (photoEntity != null) {
                        photoEntity.setDescription(content);
                        dao.update(photoEntity);
                    }
                    // The keyboard is hidden before finish so it does not stay open over the
                    // previous screen.
                    hideKeyboard();
                    finish();
                    break;
                case R.id.iv_back:
                    hideKeyboard();
                    finish();
                    break;
            }
        }
    };

    /**
     * 如果键盘是弹出状态，则隐藏键盘
     */
    private void hideKeyboard(){
        // Skips hiding when the editor was never bound.
        if(etContent != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
