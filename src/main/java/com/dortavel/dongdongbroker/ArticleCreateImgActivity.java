/*
 * Shows a share card for a ShareEntity passed in the launching intent. The card holds the entity's
 * title, its description, an optional formatted time and a QR code built from its url. The window
 * is centred and full width. Tapping the download image posts a save of the llyt_code view, and
 * tapping the outer llyt_create_img layout closes the screen. The isSaving flag and the runnable
 * tie that tap to viewSaveToImage, which writes the view's drawing cache to external storage as a
 * JPEG, asks the media scanner to index the file, and closes the screen on success.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.entity.ShareEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.WeixinShareUtil;

import java.io.File;

public class ArticleCreateImgActivity extends Activity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.llyt_code)
    LinearLayout llyt_code;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.imgv_load)
    ImageView imgv_load;
    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @BindView(R.id.llyt_load)
    LinearLayout llyt_load;
    @BindView(R.id.llyt_create_img)
    LinearLayout llyt_create_img;

    private ShareEntity shareEntity;

    private boolean isSaving;
    /**
     * Kept as a field so that each tap posts the same job. The job saves llyt_code, the card, not
     * the view that was tapped.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            viewSaveToImage(llyt_code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_article_create_img);
        ButterKnife.bind(this);
        // The null check guards the window calls. When a window exists it is centred, full width
        // and wraps its height.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initData();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            // Read only when the intent carries extras. The entity is stored under the key
            // share_entity_par and can still be null, in which case the views keep their layout
            // defaults.
            shareEntity = getIntent().getParcelableExtra("share_entity_par");
            if (shareEntity != null) {
                // The code is 57 dp square, converted to pixels for this screen. A null result
                // means generation failed, and a stock head image and a toast are shown instead.
                final Bitmap qr_logo = WeixinShareUtil.createQrCode(shareEntity.url, DensityUtil.dpToPx(this, 57.0F), DensityUtil.dpToPx(this, 57.0F), null);
                if (qr_logo != null) {
                    iv_qr_code.setImageBitmap(qr_logo);
                } else {
                    iv_qr_code.setImageResource(R.drawable.ic_broker_man_head);
                    ActivityNavigator.showToast(this, "获取二维码失败");
                }
                tv_title.setText(shareEntity.title);
                tv_content.setText(shareEntity.desc);
                // marks is formatted as a date-time to the minute. When it is empty, the time view
                // keeps its default text.
                if (!TextUtils.isEmpty(shareEntity.marks)) {
                    tvTime.setText(DateUtils.formatDateTimeToMinute(shareEntity.marks));
                }
            }
        }
    }

    @OnClick({R.id.llyt_code, R.id.imgv_load, R.id.llyt_create_img})
    void OnViewClick(View view) {
        // llyt_code is bound to this handler too, but no case matches it, so taps on the card do
        // nothing.
        switch (view.getId()) {
            case R.id.imgv_load:
                // Ignores taps while a save is marked as running.
                if (isSaving) return;
                // Posting on a new Handler makes the save run later on this thread's looper, after
                // the current click has returned.
                new Handler().post(runnable);
                break;
            case R.id.llyt_create_img:
                finish();
                break;
        }
    }

    /**
     * 保存view到图片
     */
    final void viewSaveToImage(View view) {
        // Enabling the drawing cache at high quality lets getDrawingCache return a bitmap of the
        // view's current pixels.
        isSaving = true;
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap cachebmp = view.getDrawingCache();
        try {
            // Files go under dongdongBroker/Images/save in external storage, and mkdirs creates
            // any missing parent folders.
            String fullPath = FileUtils.getExternalStoragePath() + "/dongdongBroker/Images/save";
            File destDir = new File(fullPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // The file name comes from buildTimestampedName with the prefix qr_ and the suffix
            // .jpg.
            fullPath = fullPath + "/" + FileUtils.buildTimestampedName("qr_", ".jpg");
            final String finalPath = fullPath;
            // A false result from saveBitmap is turned into an IOException, so it reaches the same
            // failure toast as any other error.
            if (!com.dortavel.common.util.BitmapUtils.saveBitmap(cachebmp, finalPath)) {
                throw new java.io.IOException("not saved: " + finalPath);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.showToast(ArticleCreateImgActivity.this, "图片保存成功");
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + finalPath)));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ActivityNavigator.showToast(ArticleCreateImgActivity.this, "图片保存失败");
        } finally {
            // Clears the flag whether the save succeeded or threw.
            isSaving = false;
        }
        // Frees the cached bitmap after the save attempt. The success runnable only shows a toast,
        // broadcasts and closes, and does not read the bitmap.
        view.destroyDrawingCache();
    }
}
