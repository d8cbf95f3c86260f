/*
 * Shows a group's QR-code card and lets the user save the QR image to storage. The group name and
 * the two image addresses arrive as Intent extras, and onCreate fills the views from them. Tapping
 * save starts a worker thread that fetches the QR image as a Bitmap, writes it as a JPEG under the
 * storage root, and reports success or failure by toast on the UI thread. The volatile saving flag
 * is shared between the UI thread and the worker so that only one save runs at a time.
 */
package com.dortavel.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;

import java.io.File;

public class QRCodeActivity extends BaseActivity {
    private QRCodeActivity activity = this;
    private ImageView qrCodeView;
    private TextView groupNameView;
    private TextView saveView;
    private ImageView headView;

    private int groupId;
    private String groupImage;
    private String groupName;
    private String qrCode;
    /**
     * Volatile because the worker thread clears it in its finally block while the click handler
     * reads it on the UI thread.
     */
    private volatile boolean saving;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // initViews must run first, because loadData writes into groupNameView, headView and
        // qrCodeView, which are still null until initViews looks them up.
        initViews();
        loadData();
    }

    private void initViews() {
        ((ImageButton) findViewById(R.id.imgbtn_back)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("群二维码名片");
        headView = (ImageView) findViewById(R.id.iv_group_head);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        saveView = (TextView) findViewById(R.id.tv_save);
        saveView.setOnClickListener(clickListener);
    }

    private void loadData() {
        // Falls back to 0 when the launching Intent carries no groupId extra.
        groupId = getIntent().getIntExtra("groupId", 0);
        groupImage = getIntent().getStringExtra("groupImage");
        groupName = getIntent().getStringExtra("groupName");
        // The source for the QR image; when it is null or empty, the save button does nothing (see
        // the click handler).
        qrCode = getIntent().getStringExtra("qrcode");
        groupNameView.setText(groupName);
        i.a(activity).a(groupImage).c(R.drawable.bg_default_img).a(headView);
        i.a(activity).a(qrCode).c(R.drawable.bg_default_img).a(qrCodeView);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case R.id.tv_save:
                    // The flag is set here on the UI thread, before the thread starts, so a second
                    // tap that arrives before the worker runs is already ignored.
                    if (!TextUtils.isEmpty(qrCode) && !saving) {
                        saving = true;
                        new Thread(saveRunnable).start();
                    }
                    break;
            }
        }
    };

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saving = true;
            try {
                // get() blocks until the image has been fetched, which is why this runs on a
                // worker thread; any failure to load or decode ends up in the catch block below.
                Bitmap bitmap = (Bitmap) i.a(activity).a(qrCode).j().a()
                        .d(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                String path = FileUtil.getRootPath() + "/dongdongBroker/Images/save";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The prefix and extension are passed to createFileName, so each save gets its own
                // file in the save directory.
                final String filePath = path + "/" + FileUtil.createFileName("qr_", ".jpg");
                BitmapUtil.saveBitmap(bitmap, filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show((Context) activity, (Object) "保存成功");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show((Context) activity, (Object) "保存失败");
                    }
                });
            } finally {
                // Cleared on both success and failure so the save button works again afterwards.
                saving = false;
            }
        }
    };
}
