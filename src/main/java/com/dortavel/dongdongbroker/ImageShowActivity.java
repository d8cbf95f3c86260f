/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the starting intent, with a page
 * counter in the header. A long press lets the user save the current image or open a QR code found
 * in it. initUI reads the extras and picks the save folder, and the adapter builds one zoomable
 * view per page. Each long press starts a QR decode and opens an options dialog; the decode result
 * comes back through mHandler, which adds the QR option to the shared dialog_text list and stores
 * the text in decordReuslt for the dialog listener.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;
import com.dortavel.nimim.common.util.QrCodeDecoder;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ToastUtil;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageShowActivity extends BaseActivity {

    private ViewPager vp_msg_board_imgs;
    private ArrayList<ImageView> mImages = new ArrayList<>();
    String[] bigImgs_list;
    String[] smallImgs_list;
    /**
     * Index of the page currently shown; starts from the "page" extra and follows swipes.
     */
    int page = 0;
    private ImageButton imgbtn_back;
    TextView tv_header_tips;
    /**
     * Chooses saveFilePath in initUI; the intent value replaces this initial 1, and falls back to
     * 0 when the extra is absent.
     */
    private int FilePathConstantType = 1;//文件保存路径类型
    /**
     * Message codes sent from the QR decode callbacks to mHandler; only the success code changes
     * anything.
     */
    private final static int PARSE_BARCODE_SUC = 200;
    private final static int PARSE_BARCODE_FAIL = 300;
    private MyAdatper mAdapter;
    private String saveFilePath = FileUtils.getExternalStoragePath()+"/dongdongBroker/Images/save";
    ImageOptionDialog dialog;
    /**
     * Labels shown in the options dialog, rebuilt on each long press and extended by mHandler; the
     * listener identifies a choice by its label text.
     */
    ArrayList<String> dialog_text=new ArrayList<>();
    /**
     * Last decoded QR text, set only by a successful decode and read when the QR option is chosen.
     */
    String decordReuslt="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_showimage);
        // Creates all three possible save folders up front, so whichever one initUI picks already
        // exists when saveImageToGallery writes into it.
        File file = new File(FileUtils.getExternalStoragePath() + "/dongdongBroker/Images/save");
        if (!file.exists()) {
            file.mkdirs();
        }

        File file_save = new File(FileUtils.getExternalStoragePath() + "/dongdongBroker/dongcircle/favorites");
        if (!file_save.exists()) {
            file_save.mkdirs();
        }

        File file_group = new File(FileUtils.getExternalStoragePath() + "/dongdongBroker/group/save");
        if (!file_group.exists()) {
            file_group.mkdirs();
        }

        initUI();
    }

    void initUI(){
        vp_msg_board_imgs = (ViewPager) findViewById(R.id.vp_msg_board_imgs);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_header_tips = (TextView) findViewById(R.id.tv_header_tips);

        Intent intent = getIntent();
        page = intent.getIntExtra("page", 0);
        FilePathConstantType=intent.getIntExtra("FilePathConstantType",0);
        smallImgs_list = intent.getStringArrayExtra("smallimgs");
        bigImgs_list = intent.getStringArrayExtra("bigimgs");
        // The counter is 1-based: opening at page 2 with five thumbnails shows (3/5).
        tv_header_tips.setText("(" + (page + 1) + "/" + smallImgs_list.length + ")");

        // Maps the type extra to a folder: 0 to Images/save, 1 to group/save, 2 to
        // dongcircle/favorites, and any other value to Images/save.
        switch (FilePathConstantType){
            case 0:
                saveFilePath =FileUtils.getExternalStoragePath()+ "/dongdongBroker/Images/save";
                break;
            case 1:
                saveFilePath =FileUtils.getExternalStoragePath()+ "/dongdongBroker/group/save";
                break;
            case 2:
                saveFilePath =FileUtils.getExternalStoragePath()+ "/dongdongBroker/dongcircle/favorites";
                break;
            default:
                saveFilePath =FileUtils.getExternalStoragePath()+ "/dongdongBroker/Images/save";
                break;
        }

        mAdapter = new MyAdatper();
        vp_msg_board_imgs.setAdapter(mAdapter);
        // Jumps to the requested page before the listener is attached, so the starting position
        // comes only from the extra.
        vp_msg_board_imgs.setCurrentItem(page);
        vp_msg_board_imgs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps page in step with the visible item, because the save action reads page
                // rather than an adapter position.
                page = position;
                tv_header_tips.setText("(" + (page + 1) + "/" + smallImgs_list.length + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once and given the dialog_text list itself, so later edits to that list appear
        // after refreshAdapter.
        dialog=new ImageOptionDialog(this,dialog_text,R.style.notitle_dialog);
        dialog.setOptionSelectListener(new ImageOptionDialog.OptionSelectListener() {
            @Override
            public void selectItem(int position) {
                // position indexes dialog_text, so the choice is known by its label; the cancel
                // label matches neither branch and only closes the dialog.
                final String flag=dialog_text.get(position);
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                if(flag==null){
                    return;
                }
                if(flag.equals("保存到手机")){
                    // Loads the current page's full image as a Bitmap in the background; the save
                    // happens in the callback once Glide delivers it.
                    Glide.with(ImageShowActivity.this)
                            .load(bigImgs_list[page])
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    saveImageToGallery(bitmap);
                                    dialog.dismiss();
                                }
                            });
                }else if(flag.equals("识别二维码")){
                    // Opens the decoded text only when a decode has succeeded and left a non-blank
                    // result.
                    if(!StringUtils.isBlank(decordReuslt)){
                        ImSession.getChatListener().openBrowser(ImageShowActivity.this,decordReuslt);
                    }
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to pic_<millis>.jpg in saveFilePath and toasts
     * the outcome, deleting the partial file if writing throws. It then broadcasts a media-scanner
     * request for the file so the gallery can index it.
     */
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String fileName="pic_"+System.currentTimeMillis()+".jpg";
        File file = new File(saveFilePath, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // 这里设置的是一个压缩因子的问题，是个数字范围从0-100,0为质量最小，100为质量最大，常用80
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ToastUtil.showToast(this, "保存成功！");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            ToastUtil.showToast(this, "保存失败！");
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            ToastUtil.showToast(this, "保存失败！");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    class MyAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            return bigImgs_list.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new zoomable view on a black background; Glide shows the default
            // drawable until the full image arrives.
            final GestureImageView image=new GestureImageView(ImageShowActivity.this);
            image.setBackgroundColor(Color.BLACK);
            Glide.with(ImageShowActivity.this).load(bigImgs_list[position]).placeholder(R.drawable.bg_img_default).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single tap anywhere on the image closes the viewer.
                    finish();
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(StringUtils.isBlank(bigImgs_list[page])){
                        return true;
                    }
                    // The decode reports back later through callbacks; both outcomes are posted to
                    // mHandler instead of changing the dialog directly.
                    QrCodeDecoder.decodeView(image, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            Message msg=mHandler.obtainMessage();
                            msg.what=PARSE_BARCODE_SUC;
                            msg.obj=result;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Message msg=mHandler.obtainMessage();
                            msg.what=PARSE_BARCODE_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    });
                    // Resets the dialog to the two base options on every press; a successful
                    // decode then inserts the QR option between them.
                    dialog_text.clear();
                    dialog_text.add("保存到手机");
                    dialog_text.add("取消");
                    dialog.refreshAdapter();
                    dialog.show();
                    // Returning true consumes the long press, so the tap listener does not also
                    // close the viewer.
                    return true;
                }
            });
            container.addView(image);
            return image;
        }

    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper and its dialog
     * updates run on that thread.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==PARSE_BARCODE_SUC){
                // With the list holding save and cancel, inserting at index 1 gives the order
                // save, QR, cancel.
                if(dialog_text!=null&&!dialog_text.isEmpty()){
                    dialog_text.add(1,"识别二维码");
                    dialog.refreshAdapter();
                }
                decordReuslt=(String)msg.obj;
            }
        }
    };
}
