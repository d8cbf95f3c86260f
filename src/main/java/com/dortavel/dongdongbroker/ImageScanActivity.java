/*
 * Shows one chat image full screen. The chat message whose ID arrives in the intent extras is read
 * from ChatHistoryDao and its content is parsed as Chat_Img JSON. The thumbnail appears in the
 * preview view at once, while the original URL loads into a gesture view that replaces the preview
 * when it arrives. A tap closes the screen. A long press opens a two-item dialog whose first item
 * loads the original again, writes it as a PNG into the app's image folder and asks the media
 * scanner to index it. A thumbnail decoded from Base64 is kept in bm and recycled in onDestroy.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.ChatHistoryDao;
import com.dortavel.entity.Chat_Img;
import com.dortavel.common.widget.gestureimageview.GestureImageView;
import com.dortavel.model.ChatMessage;
import android.graphics.BitmapFactory;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.SelectDialog.OnItemSelectListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

public class ImageScanActivity extends BaseActivity {

	GestureImageView imgv_gesture;
	ImageView imgv_preview;
    ProgressBar pb_img_scan;
	SelectDialog dialog;
	private ChatMessage chat;
	private Chat_Img chatImage;
	private Bitmap bm = null;
	private int chatId = 0;
	ImageLoader imageLoader;
	private DisplayImageOptions Options;
	String Url = "";
	/**
	 * The order matches the index passed to selectItem: 0 saves to the phone, 1 cancels.
	 */
	String[] dialog_text={"保存到手机","取消"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_scan);

		// This must run before initUI and initData, because both use imageLoader and Options.
		initImageLoader();
		
		// The folder is created up front because saveImageToGallery writes into it without
		// checking.
		File mFile = new File(FileUtils.getRootPath()+"/dongdongbroker/image/");
		if(!mFile.exists()){
			mFile.mkdirs();
		}
		
		initUI();
		initData();
		
	}
	
	void initUI(){
		
		imgv_gesture = (GestureImageView) findViewById(R.id.imgv_gesture);
		imgv_preview = (ImageView) findViewById(R.id.imgv_preview);
		pb_img_scan  =(ProgressBar)findViewById(R.id.pb_img_scan);
		
		dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
		dialog.setOnItemSelectListener(new OnItemSelectListener() {
			
			@Override
			public void selectItem(int count) {
				switch(count){
				case 0:
					// loadImage works in the background until the image loads or fails. A failure produces
					// the failure toast in saveImageToGallery.
					imageLoader.loadImage(Url, Options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							saveImageToGallery(loadedImage);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							saveImageToGallery(null);
						}
					});
					dialog.dismiss();
					dialog.dismiss();
					break;
				case 1:
					dialog.dismiss();
					break;
				}
				
			}
		});
		
		imgv_gesture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgv_gesture.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dialog.show();
				return true;
			}
		});
		
	}
	
	void initData(){
		
		// With no extras, chatId stays 0.
		if (null != getIntent().getExtras()) {
			chatId = getIntent().getExtras().getInt("ID");
		}
		
		ChatHistoryDao chatDAO = new ChatHistoryDao(getApplicationContext());
		chat = chatDAO.findById(chatId);
		Gson mGson = new Gson();
		Type type = new TypeToken<Chat_Img>() {
		}.getType();
		// The content holds the full-size URL in original, and in thumbnail either a URL or Base64
		// image data.
		chatImage = mGson.fromJson(chat.getContent(), type);
		Url = chatImage.original;
		setThumbnailImage();

		// The preview stays visible until the original arrives. On failure it is left in place
		// with a "原图下载失败" toast.
		imageLoader.displayImage(Url, imgv_gesture,Options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pb_img_scan.setVisibility(View.GONE);
				ToastUtil.show(ImageScanActivity.this, "原图下载失败");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage!=null){
					imgv_gesture.setVisibility(View.VISIBLE);
					imgv_preview.setVisibility(View.GONE);
					pb_img_scan.setVisibility(View.GONE);
					imgv_gesture.setImageBitmap(loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
	}

	private void setThumbnailImage() {

		// Any exception while decoding is swallowed, and the preview keeps whatever it had.
		try {
			// 设置缩略图
			if (!StringUtil.isEmpty(chatImage.thumbnail)) {
				if (chatImage.thumbnail.contains("http://") || chatImage.thumbnail.contains("https://")) {
					imageLoader.displayImage(chatImage.thumbnail, imgv_preview, Options);
				} else {
					String thumbnail = "";
					// 缩略图为URL编码后的Base64
					if (chat.getSource() == 1) {
						thumbnail = URLDecoder.decode(chatImage.thumbnail,
								"utf-8");
						byte[] decode = Base64.decode(thumbnail, Base64.NO_WRAP);
						bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);
					} else {
						byte[] decode = Base64.decode(chatImage.thumbnail,
								Base64.NO_WRAP);
						bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);
					}

					// BitmapFactory returns null for bytes it cannot decode, and the instanceof
					// test rejects null.
					if (bm instanceof Bitmap && !bm.isRecycled()) {
						imgv_preview.setImageBitmap(bm);
					}
				}

			}
		} catch (Exception ex) {

		}

	} 
	
	/**
	 * 保存图片到本地
	 */

	public void saveImageToGallery(Bitmap bitmap) {
	 // 首先保存图片
	 String file_name = "pic_" + System.currentTimeMillis() + ".png";
	 // The millisecond timestamp in the name, for example pic_<millis>.png, gives each save its
	 // own file.
	 File file = new File(FileUtils.getRootPath()+"/dongdongbroker/image/", file_name);
	 if (bitmap == null) {
		 ToastUtil.show(this, "保存失败！");
		 return;
	 }
	 if (file.exists()) 
		 file.delete();
	 FileOutputStream out = null;
	 try {
		 out = new FileOutputStream(file);
		 // PNG is lossless, so Bitmap.compress ignores the quality value.
		 bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		 out.flush();
		 out.close();
		 ToastUtil.show(this, "保存成功！");
	 } catch (FileNotFoundException e) {
		 e.printStackTrace();
		 ToastUtil.show(this, "保存失败！");
	 } catch (IOException e) {
		 e.printStackTrace();
		 ToastUtil.show(this, "保存失败！");
	 } finally {
		 // Closing again after the close in the try block has no effect on an already closed
		 // FileOutputStream. This close matters when the write throws first.
		 if (out != null) {
			 try {
				 out.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
	 }
	 // The media-scanner broadcast lets gallery apps find the new file. Only a null bitmap returns
	 // before this point.
	 Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	 i.setData(Uri.fromFile(file));
	 sendBroadcast(i);

	}

	 void initImageLoader(){
			
			imageLoader = ImageLoader.getInstance();
			// Memory and disk caching are on, so the load started from the save dialog can be
			// served from cache after the first display.
			Options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Config.RGB_565).build();
			
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Only the thumbnail decoded here is recycled. Bitmaps from imageLoader stay in the
			// loader's cache.
			if(bm !=null && !bm.isRecycled()){
				bm.recycle();
			}
		}
	
}
