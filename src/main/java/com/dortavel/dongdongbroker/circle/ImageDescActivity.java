/*
 * Shows an editable text description for one post image and writes it back to storage. The image
 * id arrives as an Intent extra, the SettingRecord for that id is looked up through
 * PostImageService, and its link value pre-fills the text box. The confirm button trims the typed
 * text, sets it as that record's link and passes the record back to the service before closing.
 * Both the back and confirm paths hide the keyboard before finish.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.R;

/**
 * 主题：图片文字描述
 */
public class ImageDescActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title, tv_action;
    EditText et_content;
    /**
     * Id of the image whose record is edited. It stays 0 when the Intent has no extras or no
     * ImageId extra, and the same id is looked up again on confirm.
     */
    int ImageId;
    private String ImageDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_desc);
        InitUI();
        // InitData uses tv_title, tv_action and et_content, so InitUI must bind them first.
        InitData();
    }


    private void InitUI() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        et_content = (EditText) findViewById(R.id.et_content);

        tv_action.setOnClickListener(clickListener);
        iv_back.setOnClickListener(clickListener);
    }


    private void InitData() {
        tv_title.setText("图片描述");
        tv_action.setText("确定");
        tv_action.setVisibility(View.VISIBLE);
        if (getIntent().getExtras() != null) {
            ImageId = getIntent().getIntExtra("ImageId", 0);
            SettingRecord settingRecord = new PostImageService().findById(ImageId);
            if (settingRecord != null) {
                ImageDesc = settingRecord.getLink();
                if (!TextUtils.isEmpty(ImageDesc)) {
                    et_content.setText(ImageDesc);
                    // Moving the cursor to the end of the prefilled text lets typing continue it.
                    // For example, a five-character description leaves the cursor at index 5.
                    et_content.setSelection(ImageDesc.length());
                }
            }
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    hideSoftInput();
                    finish();
                    break;
                case R.id.tv_action:
                    String desc = et_content.getText().toString().trim();
                    PostImageService service = new PostImageService();
                    // The record is fetched again rather than kept from InitData. When none exists
                    // for ImageId, the typed text is dropped and the screen still closes.
                    SettingRecord settingRecord = service.findById(ImageId);
                    if (settingRecord != null) {
                        settingRecord.setLink(desc);
                        service.remove(settingRecord);
                    }
                    hideSoftInput();
                    finish();
                    break;
            }
        }
    };

    /**
     * Skipped when et_content is null, since its window token is what the keyboard is dismissed
     * from.
     */
    final void hideSoftInput() {
        if (et_content != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
