/*
 * Shows a swipeable gallery of comment pictures passed in the launching Intent, opening at the
 * picture whose url matches the "ImageUrl" extra. A ViewPager adapter loads each picture. Tapping
 * a picture slides its caption, and a long press both starts a QR decode of the shown image and
 * opens an action dialog built on the shared shareOptions list. Decode and save results reach the
 * UI as handler messages. currentIndex, kept in step with the selected page, decides which picture
 * the share, save and QR actions use.
 */
package com.dortavel.circle.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dortavel.base.BaseActivity;
import com.dortavel.circle.entity.CommentPic;
import com.dortavel.circle.util.AvatarLoader;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ShareEntity;
import com.dortavel.nimim.chat.dialog.SelectDialog;
import com.dortavel.nimim.common.util.QrCodeUtil;
import com.dortavel.util.ImageShareUtil;
import com.dortavel.util.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class CommentPicPreview extends BaseActivity {

    private CommentPicPreview activity = this;
    private ArrayList<CommentPic> pictures;

    private ViewPager viewPager;
    private TextView desView;
    private TextView pageIndicator;

    private SelectDialog actionDialog;
    private PicPagerAdapter pagerAdapter;
    /**
     * Backing list of the action dialog. It is rebuilt on each long press, and the handler may
     * insert an extra entry into it, so dialog positions map directly onto this list.
     */
    ArrayList<String> shareOptions = new ArrayList<String>();

    /**
     * True while the caption sits at its resting position. It gates the scroll-driven alpha fade
     * and picks which slide animator a tap runs.
     */
    private boolean descVisible = true;
    /**
     * Text decoded from the last QR scan. It stays set until the next successful scan overwrites
     * it.
     */
    private String qrResult = "";
    private int currentIndex;

    private ObjectAnimator showDesAnimator;
    private ObjectAnimator hideDesAnimator;


    /**
     * Created on the main thread, so QR and save callbacks post here to touch views. The codes are
     * 200 for a decoded QR (obj holds the text), 300 for a failed decode (ignored), and 400 and
     * 500 for a save that succeeded or failed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (shareOptions != null && !shareOptions.isEmpty()) {
                        // Index 2 puts the QR option after the first two entries the long press
                        // adds, just before the last. It is only added when the list was already
                        // filled, so the dialog is open.
                        shareOptions.add(2, "识别二维码");
                        actionDialog.refresh();
                    }
                    qrResult = (String) msg.obj;
                    break;
                case 300:
                    break;
                case 400:
                    ToastUtil.show(getApplicationContext(), (Object) "保存成功！");
                    break;
                case 500:
                    ToastUtil.show(getApplicationContext(), (Object) "保存失败！");
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_pic_preview);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);
        viewPager = (ViewPager) findViewById(R.id.vp_imgs);
        desView = (TextView) findViewById(R.id.tv_des);
        pageIndicator = (TextView) findViewById(R.id.tv_page);
        View btnSave = findViewById(R.id.imgbtn_download);
        View btnShare = findViewById(R.id.imgbtn_share);
        btnSave.setOnClickListener(clickListener);
        btnShare.setOnClickListener(clickListener);

        initDialog();
        initAnimators();
    }

    private void initAnimators() {
        // Both animators run over the same 150dp. The one named "show" moves the caption from its
        // place down by that distance, and the other brings it back to 0.
        int distance = DensityUtils.dip2px(activity, 150);
        showDesAnimator = ObjectAnimator.ofFloat(desView, "translationY", 0, distance);
        hideDesAnimator = ObjectAnimator.ofFloat(desView, "translationY", distance, 0);
        showDesAnimator.setDuration(300);
        hideDesAnimator.setDuration(300);
    }


    private void initData() {
        // If no picture url equals imageUrl, or pictures is null, currentIndex stays 0 and the
        // pager opens on the first page.
        pictures = getIntent().getParcelableArrayListExtra("Images");
        String imageUrl = getIntent().getStringExtra("ImageUrl");
        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).url.equals(imageUrl)) {
                    currentIndex = i;
                    break;
                }
            }
        }

        pagerAdapter = new PicPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // setCurrentItem is called after the listener is attached, but it may not fire
        // onPageSelected for page 0. updatePageInfo is therefore called directly so the indicator
        // and caption are always filled.
        viewPager.setCurrentItem(currentIndex);
        updatePageInfo(currentIndex);
    }


    private void updatePageInfo(int currentIndex) {
        // Guards the empty or missing list and an index out of range, leaving the texts unchanged.
        if (pictures == null || pictures.size() == 0 || currentIndex >= pictures.size()) return;
        // Integer addition runs before string concatenation, so index 2 of 5 pictures shows "3/5".
        pageIndicator.setText(currentIndex + 1 + "/" + pictures.size());
        String desc = pictures.get(currentIndex).des;
        // An empty caption gets a transparent background so no empty strip is drawn.
        if (TextUtils.isEmpty(desc)) {
            desView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            desView.setBackgroundColor(getResources().getColor(R.color.bg_comment_pic_des));
        }
        desView.setText(desc);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (descVisible) {
                // positionOffset runs from 0 to 1 as the page at `position` slides away. Moving
                // from page 2 toward 3 gives position 2 and offset 0.3, so alpha becomes 0.7.
                // Moving back toward page 1 gives position 1 and offset 0.7, so alpha stays 0.7.
                float alpha = Math.abs(positionOffset);
                if (position >= viewPager.getCurrentItem()) {
                    alpha = 1 - alpha;
                }
                // Near-complete or idle scrolls snap back to full opacity, so the caption never
                // rests faded.
                if (alpha > 0.99 || alpha == 0) {
                    alpha = 1;
                }
                desView.setAlpha(alpha);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            updatePageInfo(currentIndex);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    activity.finish();
                    break;
                case R.id.imgbtn_download:
                    saveImage();
                    break;
                case R.id.imgbtn_share:

                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show((Context) activity, (Object) getText(R.string.network_not_connected).toString());
                    } else {
                        // Taps while canShare is false are dropped. Each tap clears the flag and
                        // schedules a reset 500 ms later, so repeated taps cannot open several
                        // share screens.
                        if (canShare) {
                            // The url with every "/m/" replaced by "/o/" is the one loaded, shared
                            // and saved throughout, not the raw picture url.
                            ShareEntity entity = new ShareEntity(pictures.get(currentIndex).url.replace("/m/", "/o/"), 15);
                            ToastUtil.share(CommentPicPreview.this, entity, 0);
                        }
                        canShare = false;
                        handler.postDelayed(resetShareRunnable, 500L);
                    }
                    break;
            }
        }
    };

    private boolean canShare = true;
    private Runnable resetShareRunnable = new Runnable() {

        @Override
        public void run() {
            canShare = true;

        }
    };

    private void initDialog() {
        // The dialog holds shareOptions itself, so changes to the list only appear after
        // refresh().
        actionDialog = new SelectDialog(activity, shareOptions, com.dortavel.common.R.style.notitle_dialog);
        actionDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                // The option is read before dismissing, while position still matches the list that
                // was shown.
                String selectedOption = shareOptions.get(position);
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
                if (selectedOption == null) {
                    return;
                }
                if (selectedOption.equals("保存到手机")) {
                    saveImage();
                } else if (selectedOption.equals("识别二维码")) {
                    // qrResult is filled only by a message 200. If the option is picked before any
                    // decode succeeds, nothing happens.
                    if (!StringUtils.isEmpty(qrResult)) {
                        ImageShareUtil.shareQrCode(activity, pictures, pictures.get(currentIndex).url.replace("/m/", "/o/"), qrResult);
                    }
                } else if (selectedOption.equals("分享")) {
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show((Context) activity, (Object) getText(R.string.network_not_connected).toString());
                    } else {
                        if (canShare) {
                            ShareEntity entity = new ShareEntity(pictures.get(currentIndex).url.replace("/m/", "/o/"), 15);
                            ToastUtil.share(CommentPicPreview.this, entity, 0);
                        }
                        canShare = false;
                        handler.postDelayed(resetShareRunnable, 500L);
                    }
                }
            }
        });
    }


    private void saveImage() {

        // A millisecond timestamp keeps each save under a new file name in the app's Images
        // folder.
        String filename = "pic_" + System.currentTimeMillis() + ".jpg";
        String storePath = FileUtil.getStorageRoot() + "/dongdongbroker/Images/" + filename;

        // The loader's callbacks may run off the main thread. They only send 400 or 500, and the
        // handler shows the toast.
        AvatarLoader.getInstance().load(getApplicationContext(), pictures.get(currentIndex).url.replace("/m/", "/o/")).listener(new AvatarLoader.LoadCallback() {
            @Override
            public void onLoadSuccess() {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onLoadFailed() {
                handler.sendEmptyMessage(500);
            }
        }).saveTo(storePath);
    }

    class PicPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without a parent and added to the container below. The returned
            // view is also the key checked by isViewFromObject.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_show_image, null);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pro_view);
            progressBar.setVisibility(View.VISIBLE);
            final GestureImageView imageView = (GestureImageView) view.findViewById(R.id.imgv_img);
            // The progress bar is hidden on success, on failure and when the request stops, so it
            // never stays visible after loading ends.
            AvatarLoader.getInstance().load(activity, pictures.get(position).url.replace("/m/", "/o/")).asDrawable().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation transition) {
                    setImage((GlideDrawable) resource, transition);
                }

                @Override
                public void onStop() {//停止加载
                    super.onStop();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                void setImage(GlideDrawable drawableResource, GlideAnimation transition) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageDrawable(drawableResource);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only pictures with a caption react to taps. descVisible flips after the
                    // chosen animation starts, so each tap alternates between sliding the caption
                    // away and back.
                    if (!TextUtils.isEmpty(pictures.get(position).des)) {
                        if (descVisible) {
                            showDesAnimator.start();
                        } else {
                            hideDesAnimator.start();
                        }
                        descVisible = !descVisible;
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Decoding reads the image already shown in imageView. Its result arrives
                    // later through the handler, after the dialog below is on screen.
                    QrCodeUtil.analyze(imageView, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            Message msg = handler.obtainMessage();
                            msg.what = 200;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Message msg = handler.obtainMessage();
                            msg.what = 300;
                            handler.sendMessage(msg);
                        }
                    });
                    // The options are reset on each long press, so a QR entry added for one
                    // picture does not carry over to the next.
                    shareOptions.clear();
                    shareOptions.add("分享");
                    shareOptions.add("保存到手机");
                    shareOptions.add("取消");
                    actionDialog.refresh();
                    actionDialog.show();
                    return true;
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getItemPosition(Object obj) {
            // POSITION_NONE makes the ViewPager rebuild every page when the adapter reports a data
            // change, rather than reusing the old views.
            return POSITION_NONE;
        }
    }

}
