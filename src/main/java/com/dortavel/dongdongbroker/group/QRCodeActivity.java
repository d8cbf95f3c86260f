/*
 * Shows a group's avatar, name and QR code image, all taken from the launching Intent, and offers
 * a save action. Clicks go to a shared ButtonClickListener, which reads qrcode and isSaving here
 * and starts the SaveQRCodeTask held in runnable on a new thread. That task clears isSaving when
 * it finishes.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;

public class QRCodeActivity extends BaseActivity {

    private TextView tv_save;
    private ImageView iv_group_head;
    private ImageView iv_qr_code;
    private TextView tv_group_name;
    private int groupId;
    private String groupImage;
    private String groupName;
    String qrcode;
    /**
     * Self-reference that the listener and save task use as the Context for finishing, Glide loads
     * and toasts.
     */
    QRCodeActivity mContext = this;
    private Handler mHandler = new Handler();

    private View.OnClickListener onClickListener = new ButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initUI();
        // initUI must run first, since initData writes into the views it looks up.
        initData();
    }

    private void initUI() {
        ImageButton imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(onClickListener);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("群二维码名片");
        iv_group_head = (ImageView) findViewById(R.id.iv_group_head);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(onClickListener);
    }

    private void initData() {
        // A missing extra leaves groupId at 0 and the strings null; a null qrcode disables saving.
        groupId = getIntent().getIntExtra("groupId", 0);
        groupImage = getIntent().getStringExtra("groupImage");
        groupName = getIntent().getStringExtra("groupName");
        qrcode = getIntent().getStringExtra("qrcode");
        tv_group_name.setText(groupName);
        Glide.with(mContext).load(groupImage).placeholder(R.drawable.bg_default_img).into(iv_group_head);
        Glide.with(mContext).load(qrcode).placeholder(R.drawable.bg_default_img).into(iv_qr_code);
    }

    /**
     * volatile because the UI thread reads it and the save thread clears it.
     */
    volatile boolean isSaving;

    Runnable runnable = new SaveQRCodeTask(this);

}
