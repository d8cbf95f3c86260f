/*
 * Shows one user photo full screen from the URL passed as PHOTO_URL. It first asks Glide for a
 * larger copy, whose address is derived from the given one by getBigPhotoUrl. If that load fails,
 * it falls back to the given URL, shown with a default head placeholder. Tapping the photo or the
 * back button closes the screen.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;

public class PreviewPhotoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PreviewPhotoActivity";
    GestureImageView mPrePhotoIv;
    private ImageButton mBackBtn;
    public static final String INTENT_PHOTO_URL = "PHOTO_URL";
    /**
     * The URL is kept so the failure callback can reload the smaller photo without rereading the
     * intent.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        mPrePhotoIv = (GestureImageView) findViewById(R.id.iv_app_photo);
        mBackBtn = (ImageButton) findViewById(R.id.ibtn_app_back);
        mBackBtn.setOnClickListener(this);
        mPrePhotoIv.setOnClickListener(this);
       url = getIntent().getStringExtra(INTENT_PHOTO_URL);
        loadBigPhoto(url);
    }

    /**
     * 加载大图
     * @param photoUrl 小图地址
     */
    private void loadBigPhoto(String photoUrl){
        // If the URL does not contain the size segment, replace returns it unchanged, and the same
        // address is loaded twice in the failure path.
        String photoBigUrl = getBigPhotoUrl(photoUrl);
        Glide.with(this)
                .load(photoBigUrl)
                .asBitmap()
                .into(bigPhotoTarget);
    }
    /**
     * Held in a field so the failure callback can reach reloadSmallPhoto and the stored url.
     */
    private SimpleTarget bigPhotoTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            LogUtils.logObject(TAG, "load Big success++++++++++++");
            mPrePhotoIv.setImageBitmap(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            LogUtils.logObject(TAG, "load Big onLoadFailed++++++++++++");
            // The fallback loads straight into the view, so Glide manages the placeholder and the
            // result there.
            reloadSmallPhoto(url);//加载小图
        }
    };

    /**
     * 加载小图
     * @param photoUrl 小图地址
     */
    final void reloadSmallPhoto(String photoUrl){
        LogUtils.logObject(TAG, "reloadSmallPhoto:"+photoUrl);
        Glide.with(this)
                .load(photoUrl)
                .placeholder(R.drawable.ic_user_man_head)
                .into(mPrePhotoIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_app_back:
            // Tapping the image also closes the preview, just like the back button.
            case R.id.iv_app_photo:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 小图转大图
     *
     * @param smallUrl 小图url
     * @return 大图url
     */
    private String getBigPhotoUrl(String smallUrl) {
        // new String throws NullPointerException on a null argument, so a URL is required. As an
        // example, ".../photos.example/userface/100/a.jpg" becomes
        // ".../photos.example/userface/o/a.jpg".
        String orginUrl = new String(smallUrl);
        return orginUrl.replace("photos.example/userface/100", "photos.example/userface/o");
    }
}
