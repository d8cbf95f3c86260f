/*
 * Loads a picture scaled down for display, lets ClipImageView frame it, and writes the framed
 * result to a new JPEG in the app's cache directory, handing its path back to the caller. A
 * missing or unreadable picture shows a toast and closes the screen without a result.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.ClipImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片: shows the picture at the extra "path" under the square of ClipView; the user moves and
 * zooms it, and "确定" saves the square as a JPEG and returns its file in the extra "path".
 */
public class CutImageActivity extends BaseActivity {
    private static final int MAX_SIDE = 1280;
    private ClipImageView imgv_clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        ((TextView) findViewById(R.id.tv_title)).setText("裁剪图片");
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("确定");
        imgv_clip = (ClipImageView) findViewById(R.id.imgv_clip);
        Bitmap bitmap = decode(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            ActivityNavigator.showToast(this, "图片路径不存在");
            finish();
            return;
        }
        imgv_clip.setImageBitmap(bitmap);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Reads the picture, halving it until neither side exceeds MAX_SIDE. */
    private static Bitmap decode(String path) {
        // A null extra or a path with no file returns null, which onCreate turns into the error
        // toast.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. For an undecodable file they stay at -1, so
        // the loop below never runs and the second pass returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until both sides fit. A 4000×3000 image tries 1 (4000), then 2
        // (2000), then 4 (1000×750), and is decoded at a quarter of its size.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        // Each save gets a new name from the current time. A failure anywhere below, including
        // compress, shows 裁剪失败 and leaves the screen open with no result set.
        File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".jpg");
        try {
            Bitmap clipped = imgv_clip.getClippedBitmap();
            FileOutputStream out = new FileOutputStream(file);
            try {
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActivityNavigator.showToast(this, "裁剪失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
