/*
 * Full-screen pager over one conversation's image messages, with an option dialog that can gain a
 * QR entry. onCreate makes sure the external image directory exists. initViews then reads the
 * MessageId, account and session type from the intent and queries up to 1000 image messages
 * anchored at the current time, handing the result to MessageLoadCallback. ImagePagerAdapter
 * inflates a gesture image view per message, loads the picture with Glide, and attaches click and
 * long-click listeners. ShowImgHandler adds the QR entry to menuItems when its message arrives,
 * and saveBitmap writes a bitmap as PNG into the image directory.
 */
package com.dortavel.nimim.chat.ui;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.popup.ImageOptionDialog;
import com.dortavel.common.base.CommonActivity;
import com.dortavel.nimim.common.base.ImagePaths;
import com.dortavel.nimim.common.base.SessionKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ShowImgActivity extends CommonActivity {

    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    /**
     * The adapter reads each page's attachment from this list by position, and its size is the
     * page count.
     */
    List<IMMessage> messages;
    /**
     * Option labels shared with qrDialog. ShowImgHandler inserts its entry at index 1, and only
     * when this list already has entries.
     */
    ArrayList<String> menuItems = new ArrayList();
    ImageOptionDialog qrDialog;
    int selectedIndex = 0;
    String messageId = "";
    /**
     * Set by ShowImgHandler from the payload of a message whose what is 200.
     */
    String qrResult = "";
    Handler imageHandler = new ShowImgHandler(this);
    private ImageButton backButton;
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        // The image directory is the external storage path followed by ImagePaths.getImageDir.
        // saveBitmap writes into it, so it is created here first.
        File destDir = new File(FileUtils.getExternalStoragePath() + ImagePaths.getImageDir(this));
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        initViews();
    }

    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_msg_board_imgs);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        tipsView = (TextView) findViewById(R.id.tv_header_tips);
        Intent intent = getIntent();
        messageId = intent.getStringExtra("MessageId");
        // This empty message serves only as the query anchor. It carries the account and session
        // type from the intent and the current time.
        IMMessage anchor = MessageBuilder.createEmptyMessage(intent.getStringExtra(SessionKeys.keyAccount), (SessionTypeEnum) intent.getSerializableExtra(SessionKeys.keySessionType), System.currentTimeMillis());
        // At most 1000 image messages are requested.
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, 1000).setCallback(new MessageLoadCallback(this));

        backButton.setOnClickListener(new FinishClickListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        qrDialog = new ImageOptionDialog(this, menuItems, R.style.notitle_dialog);
        qrDialog.setOptionSelectListener(new MenuSelectListener(this));
    }

    /**
     * Copies src into dst with one channel transfer of src's full size. Both channels are closed
     * in finally, even when the transfer throws, and any IOException goes to the caller.
     */
    final void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Encodes the bitmap as PNG at quality 100 and shows a success or failure toast. Every
     * exception thrown while writing is caught here, and the media-scanner broadcast is sent
     * afterwards in either case.
     */
    public void saveBitmap(Bitmap bitmap) {

        long currentTime = System.currentTimeMillis();
        // Files are named from the current millis, as pic_<millis>.png. An existing file with that
        // name is deleted first.
        String jpegName = "pic_" + currentTime + ".png";
        File file = new File(FileUtils.getExternalStoragePath() + ImagePaths.getImageDir(this), jpegName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            ToastUtils.show(this,"保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(this,"保存失败！");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this,"保存失败！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this,"保存失败！");
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Broadcasting MEDIA_SCANNER_SCAN_FILE with the file's URI asks the system to index the
        // new image so gallery apps can list it.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.removeAllViews();
    }

    /**
     * The back key finishes the activity and returns false without passing the key to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes one page per entry of messages. Every entry is cast to an image attachment, which
     * holds because only image messages are queried.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final ShowImgActivity activity = ShowImgActivity.this;

        ImagePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nim_view_show_image, null);
            ProgressBar proView = (ProgressBar) view.findViewById(R.id.pro_view);
            GestureImageView imgView = (GestureImageView) view.findViewById(R.id.imgv_img);
            ImageAttachment attachment = (ImageAttachment) messages.get(position).getAttachment();
            String previewImagePath = null;
            if (attachment.getUrl() != null) {
                previewImagePath = attachment.getUrl();
            } else {
                previewImagePath = "file://" + attachment.getPathForSave();
            }
            // Glide decodes the image to a Bitmap and delivers it to ImageLoadTarget, together
            // with this page's progress bar and image view.
            Glide.with(ShowImgActivity.this).load(previewImagePath).asBitmap().into(new ImageLoadTarget(this, proView, imgView));
            imgView.setOnClickListener(new ActivityCloseListener(this));
            imgView.setOnLongClickListener(new ImageLongClickListener(this, imgView));
            // The page must be added to the container and returned, so that isViewFromObject can
            // match it by identity and destroyItem can remove it.
            container.addView(view);
            return view;
        }


        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
