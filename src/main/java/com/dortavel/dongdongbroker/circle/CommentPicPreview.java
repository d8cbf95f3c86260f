/*
 * Shows a swipeable, full-screen gallery of comment pictures passed in by intent, starting at the
 * picture whose url matches the "ImageUrl" extra. Each pager page loads its image with "/m/"
 * swapped for "/o/" in the url, slides the description panel on tap and, on long press, starts a
 * QR decode and opens an option dialog. The shared page field tracks the visible picture and is
 * read by the save, share and QR actions. Results from decoding and saving come back as Handler
 * messages that show toasts or add a dialog option, and canShare with a delayed runnable ignores
 * repeat share taps for 500 ms.
 */
package com.dortavel.dongdongbroker.circle;

import android.animation.ObjectAnimator;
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;
import com.dortavel.nimim.common.util.QrCodeDecoder;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.WeixinShareUtil;
import com.dortavel.circle.util.ImageLoader2;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class CommentPicPreview extends BaseActivity {

    private static final String TAG = "CommentPicPreview";

    CommentPicPreview mContext = this;
    private MyAdatper adatper;
    ViewPager vp_imgs;
    TextView tv_des;
    ArrayList<CommentPic> images;
    /**
     * Index of the visible picture, set by initData and onPageSelected; saving, sharing and QR
     * forwarding all act on images.get(page).
     */
    int page;
    private TextView tv_page;
    private Bitmap bitmap;
    ImageOptionDialog dialog;
    ArrayList<String> dialog_text = new ArrayList<>();
    /**
     * True while the description panel sits in its shown position; flipped by every image tap, on
     * whichever page, and checked before fading during swipes.
     */
    boolean isShow = true;
    ObjectAnimator animationDown,animationUp;
    /**
     * Message codes handled by mHandler; they only need to differ from each other.
     */
    private static final int	PARSE_BARCODE_SUC	= 200;
    private static final int	PARSE_BARCODE_FAIL	= 300;
    private static final int	SAVE_SUCCESS = 400;
    private static final int	SAVE_FAIL = 500;
    /**
     * Set when a decode succeeds and read when the QR option is chosen from the dialog.
     */
    String decordReuslt = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_pic_preview);
        // initUI must come first because initData uses vp_imgs, tv_page and tv_des found there.
        initUI();
        initData();
    }

    private void initUI() {
        findViewById(R.id.imgbtn_back).setOnClickListener(onClickListener);
        vp_imgs = (ViewPager) findViewById(R.id.vp_imgs);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_page = (TextView) findViewById(R.id.tv_page);
        View btn_save = findViewById(R.id.imgbtn_download);
        View btn_share = findViewById(R.id.imgbtn_share);
        btn_save.setOnClickListener(onClickListener);
        btn_share.setOnClickListener(onClickListener);
        initDialog();
        initAnimation();
    }

    private void initAnimation() {
        // The panel slides by 150dp converted to pixels: animationDown moves tv_des from 0 to that
        // offset and animationUp moves it back, each over 300 ms.
        final int positionY = DensityUtil.dip2px(mContext,150.0f);
        animationDown = ObjectAnimator.ofFloat(this.tv_des, "translationY", new float[] { 0f,positionY });
        animationUp = ObjectAnimator.ofFloat(this.tv_des, "translationY", new float[] { positionY, 0 });
        animationDown.setDuration(300L);
        animationUp.setDuration(300L);
    }

    private void initData() {
        // If images is null or no url matches, page stays 0 and the first picture is shown.
        images = getIntent().getParcelableArrayListExtra("Images");
        String url = getIntent().getStringExtra("ImageUrl");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).url.equals(url)) {
                    page = i;
                    break;
                }
            }
        }
        adatper = new MyAdatper();
        vp_imgs.setAdapter(adatper);
        vp_imgs.addOnPageChangeListener(onPageChangeListener);
        vp_imgs.setCurrentItem(page);
        // Called directly so the counter and description are filled for the starting page without
        // relying on onPageSelected firing.
        setPageAndBG(page);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the panel is slid away its alpha is left alone.
            if (!isShow) return;
            // Fades the description during a drag: toward the next page, position equals the
            // current item and an offset of 0.3 gives alpha 0.7. Toward the previous page,
            // position is one less and the offset falls from 1, so 0.8 gives alpha 0.8.
            float alpha = Math.abs(positionOffset);
            if (position >= vp_imgs.getCurrentItem()) {
                alpha = 1 - alpha;
            }
            // A settled page reports offset 0, which on the previous-page branch would give alpha
            // 0, so 0 and values above 0.99 snap to full opacity.
            if (alpha > 0.99 || alpha == 0)
                alpha = 1;
            tv_des.setAlpha(alpha);
        }

        @Override
        public void onPageSelected(int position) {
            page = position;
            setPageAndBG(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    final void setPageAndBG(int position) {
        // An empty list or an out-of-range index leaves the counter and description as they were.
        if(images == null || images.size() == 0)return;
        if(position >= images.size())return;
        // The counter is one-based: position 2 of 5 pictures shows "3/5".
        tv_page.setText((position + 1) + "/" + images.size());
        String des = images.get(position).des;
        // A picture without a description gets a transparent background so no empty band shows.
        if (TextUtils.isEmpty(des)) {
            tv_des.setBackgroundColor(Color.TRANSPARENT);
        }else{
            tv_des.setBackgroundColor(getResources().getColor(R.color.bg_comment_pic_des));
        }
        tv_des.setText(des);

    }

    class MyAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container at the end; the returned view
            // itself is the page key, which isViewFromObject compares by identity.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_show_image, null);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pro_view);
            progressBar.setVisibility(View.VISIBLE);
            final GestureImageView image = (GestureImageView) view.findViewById(R.id.imgv_img);
            // Every "/m/" in the url is replaced to load the "/o/" variant; the progress bar is
            // hidden when the image is ready, when loading fails, or when the request stops.
            ImageLoader2.getInstance().load(mContext, images.get(position).url.replace("/m/", "/o/")).noCrossFade().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onStop() {
                    super.onStop();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    progressBar.setVisibility(View.GONE);
                    image.setImageDrawable(resource);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a picture with no description do nothing; otherwise the panel slides
                    // down or up and isShow flips.
                    if (TextUtils.isEmpty(images.get(position).des)) return;
                    if (isShow) {
                        animationDown.start();
                    } else {
                        animationUp.start();
                    }
                    isShow = !isShow;
                }
            });

            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Decoding reports back through mHandler, so the dialog opens at once with
                    // three base options and the QR option is inserted later only if a code is
                    // found.
                    QrCodeDecoder.decodeView(image, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            Message m = mHandler.obtainMessage();
                            m.what = PARSE_BARCODE_SUC;
                            m.obj = result;
                            mHandler.sendMessage(m);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Message m = mHandler.obtainMessage();
                            m.what = PARSE_BARCODE_FAIL;
                            mHandler.sendMessage(m);
                        }
                    });
                    // The list is rebuilt on each long press, so a QR option added for an earlier
                    // picture is dropped.
                    dialog_text.clear();
                    dialog_text.add("分享");
                    dialog_text.add("保存到手机");
                    dialog_text.add("取消");
                    dialog.refreshAdapter();
                    dialog.show();
                    return true;
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed and rebuild it
            // on a data-set change.
            return POSITION_NONE;
        }

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_download:
                    saveImage();
                    break;
                case R.id.imgbtn_back:
                    mContext.finish();
                    break;
                case R.id.imgbtn_share:
                    // Without a network connection this toasts and returns before canShare is
                    // touched.
                    if (!NetworkUtil.isNetworkAvailable(CommentPicPreview.this)) {
                        ActivityNavigator.showToast(CommentPicPreview.this, getText(R.string.network_not_connected).toString());
                        return;
                    }
                    // The first tap opens the share screen with type 15 and request code 0; taps
                    // in the next 500 ms are ignored until runnable sets canShare back to true.
                    if(canShare){
                        String url = images.get(page).url.replace("/m/", "/o/");
                        ShareEntity shareEntity = new ShareEntity(url, 15);
                        ActivityNavigator.startShareForResult(CommentPicPreview.this, shareEntity, 0);
                    }
                    canShare = false;
                    mHandler.postDelayed(runnable, 500);
                    break;
            }
        }
    };

    boolean canShare = true;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };

    final void saveImage() {
        String imagePath;
        // The file name comes from the current millisecond time, e.g. "pic_" plus the millis plus
        // ".jpg", under dongdongbroker/Images in external storage.
        String time = "pic_" + System.currentTimeMillis() + ".jpg";
        imagePath = FileUtils.getExternalStoragePath() + "/dongdongbroker/Images/" + time;
        // The save result is posted to mHandler, which shows the success or failure toast.
        ImageLoader2.getInstance().load(getApplicationContext(), images.get(page).url.replace("/m/", "/o/")).setCallback(new ImageLoader2.SimpleLoadCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(SAVE_SUCCESS);
            }

            @Override
            public void onFail() {
                mHandler.sendEmptyMessage(SAVE_FAIL);
            }
        }).saveTo(imagePath);
    }


    private void initDialog() {
        dialog = new ImageOptionDialog(mContext, dialog_text, R.style.notitle_dialog);
        dialog.setOptionSelectListener(new ImageOptionDialog.OptionSelectListener() {
            @Override
            public void selectItem(int i) {
                // The chosen index is looked up in dialog_text, so it relies on the dialog showing
                // entries in the same order as this list.
                String name = dialog_text.get(i);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (name == null) return;
                if (name.equals("保存到手机")) {
                    saveImage();
                    return;
                }else if(name.equals("识别二维码") && !StringUtils.isBlank(decordReuslt)){
                    WeixinShareUtil.shareToWeixin(CommentPicPreview.this,images,images.get(page).url.replace("/m/", "/o/")
                            , decordReuslt);
                }else if(name.equals("分享")){
                    if (!NetworkUtil.isNetworkAvailable(CommentPicPreview.this)) {
                        ActivityNavigator.showToast(CommentPicPreview.this, getText(R.string.network_not_connected).toString());
                        return;
                    }
                    if(canShare){
                        String url = images.get(page).url.replace("/m/", "/o/");
                        ShareEntity shareEntity = new ShareEntity(url, 15);
                        ActivityNavigator.startShareForResult(CommentPicPreview.this, shareEntity, 0);
                    }
                    canShare = false;
                    mHandler.postDelayed(runnable, 500);
                }
            }
        });
    }

    /**
     * Created without a Looper while the activity is constructed, so it runs on the main thread
     * and can update views for callbacks that report from elsewhere.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_SUCCESS:
                    ActivityNavigator.showToast(getApplicationContext(), "保存成功！");
                    break;
                case SAVE_FAIL:
                    ActivityNavigator.showToast(getApplicationContext(), "保存失败！");
                    break;
                case PARSE_BARCODE_SUC:
                    // Index 2 places the QR option before the third base entry: three entries
                    // become share, save, QR, then the third.
                    if(dialog_text!=null && !dialog_text.isEmpty()){
                        dialog_text.add(2,"识别二维码");
                        dialog.refreshAdapter();
                    }
                    // The decoded text is stored even when the option list is empty.
                    decordReuslt = (String) msg.obj;
                    break;
                case PARSE_BARCODE_FAIL:

                    // A failed decode leaves the dialog with only its three base options.
                    break;
                default:
                    break;
            }
        }
    };
}
