/*
 * Shows one topic as a header with its counts, title and favorite state, and below it a paged list
 * of posts in that topic. onCreate requests the topic details (code 114) at once and the first
 * page of posts (code 110) one second later through mHandler. Every request goes through ApiClient
 * with the shared listener, which sends each reply by its code to a parse or toggle step. The
 * paging state is held in PageIndex, loadType and listDongDongCircle, which the load-more
 * callback, the list parser, the handler and the broadcast receiver all read and rewrite.
 * Favoriting the topic (118 or 119) or a post (78, started from refresh) updates the counts on
 * screen without a reload.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.bean.PhotoItem;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.TopicInfoEntity;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.module.DongCircleAdapter2;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 房产话题
 */
public class DongCircleTopicActivity extends BaseActivity {
	
	private static final String TAG = "DongCircleTopicActivity";
	
	
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private ImageButton imgbtn_info;
	
	private ImageView imgv_dong_circle_head_bg;		// 上部标题背景图片
	private View dongcircle_topic_header;		// 话题Header
	
	PullToRefreshListView lv_dong_circle_list;		// 圈子列表
	
	private LinearLayout llyt_browse;
	private FontTextView tv_browse;
	private LinearLayout llyt_topic;
	private FontTextView tv_topic;
	private LinearLayout llyt_collect;
	FontTextView tv_collect;
	ImageView imgv_collect;
	private FontTextView tv_toptic_title;
	private FontTextView tv_topic_desc;
	private LinearLayout llyt_empty;					// 空提示UI
	private LinearLayout llyt_empty_attention;			// 没有关注
	private LinearLayout llyt_common;				// 公共性呢信息话题
	private LinearLayout llyt_houses;				// 楼盘性质信息话题
	private LinearLayout llyt_header;				// 头部布局
	private FontTextView tv_toptic;
	private FontTextView tv_address;
	private FontTextView btn_houses_details;
	private LinearLayout llyt_hot;		// 热门榜单
	
	
	/**
	 * Built in InitUI around listDongDongCircle and given the list again through setData after
	 * every list reply or photo load.
	 */
	DongCircleAdapter2 dongCircleHousesAdapter;
	
	List<DongDongCircleEntity> listDongDongCircle;
	
	public UserPhotoLoader mUserPhotoUtil;	// 个人照片相关的操作管理类
		
	private ImageLoader imageLoader;
	private DisplayImageOptions picOptions;	// 显示图片的参数
	
	/**
	 * First topic from the details reply; it stays null until that reply arrives, and while it is
	 * null the collect button does nothing.
	 */
	TopicInfoEntity entity;
	
	SelectDialog dialog;
	
	/**
	 * Order matters: SelectDialog reports the tapped index, and selectItem handles 0 as text only,
	 * 1 as camera, 2 as album and 3 as cancel.
	 */
	private String[] dialog_text = { "纯文字", "拍照", "从手机相册选择", "取消" };
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so they must
	 * stay distinct.
	 */
	private final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private final int SHARE_PUBLISH = 2;
	/**
	 * Folder for camera shots and their thumbnail copies; InitUI creates it when it is absent.
	 */
	String dongCirclePath = FileUtils.getRootPath() + "/dongdong/dongCircle/image/";
	File take_tempFile;
	/**
	 * Set when the camera starts and read again in onActivityResult, so the saved record points at
	 * the file the camera wrote.
	 */
	String take_path = "";
	/**
	 * Set only for type 2 topics in parseTopicInfo; while it is empty, the houses row shows a
	 * toast instead of opening a page.
	 */
	String housesUrl = "";
	
	
	/**
	 * parseTopicCircleList reads this to choose between replacing the list (1) and appending to it
	 * (2).
	 */
	private int loadType = 1;  // 加载类型 1=刷新 2=加载更多
	private static final int PAGESIZE = 20;  // 分页大小
	/**
	 * Zero-based and sent as PageIndex; load-more raises it by one only when every page so far
	 * came back full.
	 */
	int PageIndex = 0;  // 当前页码
	
	/**
	 * Share text in the form "#Title# Desc", taken from the topic details and passed to the share
	 * dialog; null until those details arrive.
	 */
	String TopicTile;
	
	String Url = "";
	/**
	 * Stays -1 when no TopicID extra is passed, and that value is still sent in every topic
	 * request.
	 */
	int TopicId = -1;
	
	
	int CollectPostion;			// 收藏圈子的下表位置
	/**
	 * Both this and CollectPostion are set by refresh for code 990 before request 78 and read when
	 * its reply arrives: the position finds the row, and IsAdd only picks the toast text.
	 */
	int IsAdd;			// 1=收藏，其他=取消收藏
	
	/**
	 * Copy of the server's favorite flag; the collect button sends 119 when it is true and 118
	 * when it is false, and each successful reply flips it.
	 */
	boolean IsFavorite;
	
	private RefreshReceiver refreshReceiver;  // 刷新广播
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_topic);
        
        //获取话题ID
        TopicId = getIntent().getIntExtra("TopicID", -1);
        
        // 注册刷新广播
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter("action_dong_circle_details");
		// Registered here and unregistered in onDestroy; it removes or updates posts when a
		// matching broadcast arrives.
		registerReceiver(refreshReceiver, filter);
        
        initImageLoader();
        
        InitUI();
        
        //获取顶部话题详情
        GetTopicInfo();
        
        //延时获取话题列表
        mHandler.sendEmptyMessageDelayed(3, 1000);
    }    
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        // The same placeholder covers loading, an empty URI and failure, so the header keeps the
        // default image until TargetImg loads; RGB_565 uses less memory per pixel than ARGB_8888.
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_dongcircle_main)
                .showImageForEmptyUri(R.drawable.ic_dongcircle_main)
                .showImageOnFail(R.drawable.ic_dongcircle_main)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                                 
    }

	/**
	 * Finds the header views, builds the adapter, sizes the empty hint, runs initData and then
	 * sets up the post chooser dialog.
	 */
	private void InitUI(){
		
		imgbtn_back = (ImageButton) this.findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) this.findViewById(R.id.tv_title);
		imgbtn_info = (ImageButton) this.findViewById(R.id.imgbtn_info);
		
		lv_dong_circle_list = (PullToRefreshListView) this.findViewById(R.id.lv_dong_circle_list);
		
		// The header is inflated separately from the activity layout and added to the list in
		// initData, so its views are looked up on it and not on the activity.
		dongcircle_topic_header = LayoutInflater.from(DongCircleTopicActivity.this).inflate(R.layout.include_dongcircle_topic_header, null);
		imgv_dong_circle_head_bg = (ImageView) dongcircle_topic_header.findViewById(R.id.imgv_dong_circle_head_bg);
		
		llyt_browse = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_browse);
		tv_browse = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_browse);
		llyt_topic = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_topic);
		tv_topic = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_topic);
		llyt_collect = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_collect);
		tv_collect = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_collect);
		imgv_collect = (ImageView) dongcircle_topic_header.findViewById(R.id.imgv_collect);
		tv_toptic_title = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_toptic_title);
		tv_topic_desc = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_topic_desc);
		llyt_empty = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_empty);
		llyt_empty_attention = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_empty_attention);
		llyt_common = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_common);
		llyt_houses = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_houses);
		llyt_header = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_header);
		tv_toptic = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_toptic);
		tv_address = (FontTextView) dongcircle_topic_header.findViewById(R.id.tv_address);
		btn_houses_details = (FontTextView) dongcircle_topic_header.findViewById(R.id.btn_houses_details);
		llyt_hot = (LinearLayout) dongcircle_topic_header.findViewById(R.id.llyt_hot);
		
		// Only the houses row is wired here; back, info and collect get their listener in
		// initData.
		llyt_houses.setOnClickListener(clickListener);
		
		// Starts empty; parseTopicCircleList later replaces or extends it and gives it back to the
		// adapter.
		listDongDongCircle = new ArrayList<DongDongCircleEntity>();
		
		// 初始化个人信息相关操作类
		mUserPhotoUtil = new UserPhotoLoader(DongCircleTopicActivity.this, mGetUserPhotoListener);
		dongCircleHousesAdapter = new DongCircleAdapter2(DongCircleTopicActivity.this, listDongDongCircle, mUserPhotoUtil, true);
		
		// 空提示高度 = 屏幕高度 - 50dp - 头部高度
		ViewGroup.LayoutParams param = llyt_empty.getLayoutParams();
		// Measuring with unspecified specs gives the header a height before layout. Example: a
		// 1920px screen, 50dp converted to 150px and a 600px header give the empty hint 1170px.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		llyt_header.measure(w, h);
		int height = llyt_header.getMeasuredHeight();
		param.height = DensityUtil.getScreenHeight(DongCircleTopicActivity.this) - DensityUtil.dip2px(DongCircleTopicActivity.this, 50) - height;
		
		// Must run after the adapter is built, because it sets the adapter on the list.
		initData();
		
		dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
		dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

			@Override
			public void selectItem(int position) {
				Intent intent;
				switch (position) {
				case 0:	// 纯文字
					UIHelper.startPostDongCircleForText(DongCircleTopicActivity.this);
					dialog.dismiss();
					break;
				case 1:	// 拍照
					// New "b_" file under dongCirclePath; passing it as EXTRA_OUTPUT makes the
					// camera write the full image there.
					take_path = dongCirclePath + FileUtils.createFileName("b_", ".j");
					Logger.d("dongdong", "take_path1:"+take_path);
					take_tempFile = new File(take_path);
	                // 启动照相
	    			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(take_tempFile));
					
					startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					dialog.dismiss();
					break;
				case 2:	// 从手机相册选择
					// The picker runs under SHARE_PUBLISH, and an OK result from it reopens this
					// chooser in onActivityResult.
					UIHelper.openPhotoPicker(DongCircleTopicActivity.this, SHARE_PUBLISH, 9);
					dialog.dismiss();
					break;
				case 3:	// 取消
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		
		// The folder is made before any camera tap can write into it.
		File ff = new File(dongCirclePath);
		if(!ff.exists()){
			ff.mkdirs();
		}
	}
	
	private void initData() {
		// This local value only sets the bar title; the TopicTile field used for sharing is filled
		// later by parseTopicInfo.
		String TopicTile = getIntent().getStringExtra("TopicTitle");
		
		tv_title.setText(TopicTile);
		imgbtn_info.setImageDrawable(getResources().getDrawable(R.drawable.ic_dong_circle_more));
		// 模糊效果
		Bitmap bitmap = BitmapUtil.blur(DongCircleTopicActivity.this, 
				BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.ic_dongcircle_main)), 20);
		imgv_dong_circle_head_bg.setImageBitmap(bitmap);
		
		imgbtn_back.setOnClickListener(clickListener);
		imgbtn_info.setOnClickListener(clickListener);
		llyt_collect.setOnClickListener(clickListener);
		
		
		// The header is added before setAdapter; pull-to-refresh stays off until the first list
		// reply turns it on.
		lv_dong_circle_list.addHeaderView(dongcircle_topic_header);
		lv_dong_circle_list.setPullLoadEnable(true);
		lv_dong_circle_list.setPullRefreshEnable(false);
        lv_dong_circle_list.setAdapter(dongCircleHousesAdapter);
        lv_dong_circle_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
            	// Refresh starts again at page 0 and replaces the whole list.
            	PageIndex = 0;
            	GetTopicCircleList(1);
            }

            @Override
            public void onLoadMore() {
            	// Loads the next page only when every page so far came back full. Example: with
            	// PageIndex 0, 20 posts request page 1, while 15 posts mean the last page is
            	// already shown and nothing is sent.
            	if (listDongDongCircle.size() >= (PageIndex + 1) * PAGESIZE)
                {
            		PageIndex++;	
            		GetTopicCircleList(2);
                }
            }
        });
        
        lv_dong_circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Logger.v(TAG, "### 个人咚圈跳转ID ："+position);
            	 // Positions 0 and 1 are not posts, so a post's index in the adapter is position
            	 // minus 2.
            	 if (position > 1) {
            		 DongDongCircleEntity entity = new DongDongCircleEntity();
                     entity = (DongDongCircleEntity) dongCircleHousesAdapter.getItem(position - 2);
                     // Posts with CircleId 0 open nothing; other posts are passed whole as JSON,
                     // with the CircleId extra set to 0 and isGetDetails set to false.
                     if (entity.CircleId != 0) {
                    	 Gson gson = new Gson();
                    	 Intent detailIntent = new Intent(DongCircleTopicActivity.this, DongCircleDetailsActivity.class);
                    	 detailIntent.putExtra("dongCircleDetails", gson.toJson(entity));
                    	 detailIntent.putExtra("CircleId", 0);
                    	 detailIntent.putExtra("isGetDetails", false);
                    	 detailIntent.putExtra("isShowKeyboard", false);
                    	 startActivity(detailIntent);
                     }
                 }
            }
        });

        lv_dong_circle_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg) {
            	if (position > 1) {
            		DongDongCircleEntity entity = new DongDongCircleEntity();
            		entity = (DongDongCircleEntity) dongCircleHousesAdapter.getItem(position - 2);
            		// Copies the post text only when there is any; returning true consumes the
            		// long press, so no item click follows.
            		if(!StringUtil.isEmpty(entity.ContentText)){
            			StringUtils.copyToClipboard(DongCircleTopicActivity.this, entity.ContentText);
            		}
                }
                return true;
            }
        });
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ImageCacheManager messageDb = new ImageCacheManager(getApplicationContext());
		// Adds up type 2 items from both stores; the database is closed once the check is done.
		int unReadCount = messageDb.getUnreadCount(2) + new PostImageService().findImages(2, 0).size();
		// Photos of type 2 still staged (one just taken here, or picked from the album, which
		// RecentlyPhotoActivity keeps through PostImageService) open the post screen, which shows
		// them, each time the screen returns to the front.
		if(unReadCount>0){
			startActivity(new Intent(this, PostDongCircleActivity.class));
		}
		messageDb.close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
            // Only a successful capture is recorded; on cancel nothing is saved for the "b_" path.
            if (resultCode == RESULT_OK) {
            	ImageCacheManager messageDb = new ImageCacheManager(getApplicationContext());
            	PhotoItem message = new PhotoItem();
            	Logger.d("dongdong", "take_path:"+take_path);
            	// Saved as type 2, the type onResume counts, so coming back to this screen opens
            	// the post screen for this photo.
            	message.setType(2);
            	message.setPath(take_path);
            	message.setStatus(0);
            	message.setSource(0);
            	// The photo's path keeps the camera's "b_" file, while its thumbPath points to a
            	// copy under an "s_" name.
            	String s_imagePath = dongCirclePath + FileUtils.createFileName("s_", ".j");
            	FileUtils.copyFile(take_path, s_imagePath);
            	message.setThumbPath(s_imagePath);
				message.setUploaded("true");
				messageDb.save(message);
				messageDb.close();
            }
            break;
		case SHARE_PUBLISH:
            if (resultCode == RESULT_OK) {
            	// An OK result from the album picker reopens the chooser unless it is already
            	// showing.
            	if(dialog != null && !dialog.isShowing()){
            		dialog.show();
            	}
            }
            break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

	/**
	 * When the loader reports a user's photo, the whole list is given to the adapter again so the
	 * rows redraw with it; a no-result report changes nothing.
	 */
	private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {

		@Override
		public void OnGetUserPhotoNoResult() {
			
		}

		@Override
		public void OnGetUserPhoto(int userId) {
			dongCircleHousesAdapter.setData(listDongDongCircle);
		}
	};
	
	/** handler */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 matches load-more to the list size and ends the loading indicator, message
			// 2 loads photos for one page of posts, and message 3 requests the first page.
			switch(msg.what){
			case 1:	// 刷新加载状态
				
				// Load-more stays on only while the list fills every page requested so far.
				// Example: PageIndex 1 with 33 posts is under 40, so it is switched off.
				if(listDongDongCircle.size() < (PageIndex + 1) * PAGESIZE)
				{
					lv_dong_circle_list.setPullLoadEnable(false);
				}else
				{
					lv_dong_circle_list.setPullLoadEnable(true);
				}
				lv_dong_circle_list.stopLoading();
				break;
			// 处理用户头像	
			case 2:
				
				// obj holds only the page just received, so photos are loaded for the new posts
				// and not for the whole list.
				List<DongDongCircleEntity> data = (List<DongDongCircleEntity>) msg.obj;
				mUserPhotoUtil.loadUserPhotos(data);
				break;
			case 3:	// 获取话题列表
				
				GetTopicCircleList(1);
				
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * 功能：话题详情 
	 */
	private void GetTopicInfo(){
		
		// 提交数据
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TopicId", TopicId);
		// Request 114; its reply reaches parseTopicInfo through listener.onComplete.
		ApiClient.request(DongCircleTopicActivity.this, 114, params, listener, false);
	}
	
	
	final void parseTopicInfo(String json) {

		Gson gson = new Gson();
		Type type = new TypeToken<JsonResponse<List<TopicInfoEntity>, String>>() {
		}.getType();
		JsonResponse<List<TopicInfoEntity>, String> main = gson.fromJson(json, type);

		// Any StatsCode other than 200 shows the server's Message and leaves the header as it was.
		if (main.StatsCode == 200) {
			if (main.Data != null && !main.Data.isEmpty()) {
				
				// Only the first topic in Data is used. An empty list is handled like a null one
				// below.
				entity = main.Data.get(0);
				
				// Each count is shown as a label plus a bold number through Html.fromHtml; the
				// favorite replies rebuild the collect count the same way.
				tv_browse.setText(Html.fromHtml(getString(R.string.browse)+":"+"<strong><font size=16 color=#313131  >"+main.Data.get(0).ViewCount+"</font></strong>"));
				tv_topic.setText(Html.fromHtml(getString(R.string.topic_num)+":"+"<strong><font size=16 color=#313131>"+main.Data.get(0).CircleCount+"</font></strong>"));
				tv_collect.setText(Html.fromHtml(getString(R.string.collect)+":"+"<strong><font size=16 color=#313131>"+main.Data.get(0).FavoriteCount+"</font></strong>"));
				
				// TopicType 1 and any unknown type use the common title and description block;
				// type 2 shows the houses block with the address and keeps TargetUrl for the
				// houses row.
				if(main.Data.get(0).TopicType == 1){
					
					llyt_common.setVisibility(View.VISIBLE);
					llyt_houses.setVisibility(View.GONE);
					
					tv_toptic_title.setText("#"+main.Data.get(0).Title+"#");
					tv_topic_desc.setText(main.Data.get(0).Desc);
					
				}else if(main.Data.get(0).TopicType == 2){
					
					llyt_common.setVisibility(View.GONE);
					llyt_houses.setVisibility(View.VISIBLE);
					
					tv_toptic.setText("#"+main.Data.get(0).Title+"#");
					tv_address.setText(main.Data.get(0).TargetInfo);
					
					housesUrl =main.Data.get(0).TargetUrl;
				}else{
					
					llyt_common.setVisibility(View.VISIBLE);
					llyt_houses.setVisibility(View.GONE);
					tv_toptic_title.setText("#"+main.Data.get(0).Title+"#");
					tv_topic_desc.setText(main.Data.get(0).Desc);
				}
				
				// A topic image replaces the blurred default background; without one, the blur
				// stays.
				if(!StringUtil.isEmpty(main.Data.get(0).TargetImg)){
					imageLoader.displayImage(main.Data.get(0).TargetImg, imgv_dong_circle_head_bg , picOptions);
				}
				
				TopicTile = "#"+main.Data.get(0).Title+"# "+main.Data.get(0).Desc;
				
				Url = main.Data.get(0).ShareUrl;
				
				if(main.Data.get(0).IsFavorite){
					imgv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect_press));
				}else{
					imgv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect));
				}
				
				// Stored so the collect button knows which request to send.
				IsFavorite = main.Data.get(0).IsFavorite;
				
			} else {
				
				ToastUtil.showToast(this, "返回话题为null");
			}
		} else {
			ToastUtil.showToast(this, main.Message);
		}
	}
	
	
	/**
	 * 功能：获取话题列表 
	 */
	final void GetTopicCircleList(int type){
		
		// Stored before the request so parseTopicCircleList can tell a refresh from a load-more
		// when the reply comes.
		this.loadType = type;
		
		// 提交数据
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TopicId", TopicId);
		// PageIndex is zero-based, and each page holds PAGESIZE posts.
		params.put("PageIndex", PageIndex);
		params.put("PageSize", PAGESIZE);
		ApiClient.request(DongCircleTopicActivity.this, 110, params, listener, false);
	}
	
	final void parseTopicCircleList(String json){
		
		Gson gson = new Gson();
		Type type = new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>() {
		}.getType();
		JsonResponse<List<DongDongCircleEntity>, String> main = gson.fromJson(json, type);
		
			if (main.StatsCode == 200) {
				if (main.Data != null) {
					
					// On refresh the list becomes this page, and the empty hint or the hot block
					// is shown depending on whether the page is empty; on load-more the page is
					// appended.
					if(loadType == 1){
						
						if(main.Data.size() == 0){
							
							llyt_empty.setVisibility(View.VISIBLE);
							llyt_empty_attention.setVisibility(View.GONE);
							
							llyt_hot.setVisibility(View.GONE);
						}else{
							
							llyt_empty.setVisibility(View.GONE);
							llyt_empty_attention.setVisibility(View.GONE);
							
							llyt_hot.setVisibility(View.VISIBLE);
						}
						
						// The list reference is replaced here, and the new list is passed to the
						// adapter below.
						listDongDongCircle = main.Data;
					}
					else if(loadType == 2)
					{
						
						listDongDongCircle.addAll(main.Data);
					}
					// Photo loading for this page waits one second through message 2, while
					// message 1 updates load-more for the new size right away.
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = main.Data;
					mHandler.sendMessageDelayed(msg, 1000);
					dongCircleHousesAdapter.setData(listDongDongCircle);
					
					mHandler.sendEmptyMessage(1);
					
				}else{
					// Null Data ends loading and turns load-more off, and a non-200 status below
					// does the same after its toast.
					lv_dong_circle_list.stopLoading();
					lv_dong_circle_list.setPullLoadEnable(false);
				}
			} else {
				ToastUtil.showToast(this, main.Message);
				lv_dong_circle_list.stopLoading();
				lv_dong_circle_list.setPullLoadEnable(false);
			}
	}
	
	/**
	 * 功能：收藏 
	 */
	final void CollectionTopic(){
		// Shows a loading dialog that the 118 reply, an exception, a cancel or a cached reply
		// closes.
		createLoadingDialog(DongCircleTopicActivity.this, "加载中...");
		
		// 提交数据
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TopicId", TopicId);
		ApiClient.request(DongCircleTopicActivity.this, 118, params, listener, false);
	}
	
	
	/**
	 * 功能：取消收藏 
	 */
	final void CancelTopic(){
		createLoadingDialog(DongCircleTopicActivity.this, "加载中...");
		
		// 提交数据
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("TopicId", TopicId);
		ApiClient.request(DongCircleTopicActivity.this, 119, params, listener, false);
	}
	
	
	/**UI点击事件监听器*/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
	            case R.id.imgbtn_back: // 返回
	            	finish();
	                break;
	            case R.id.llyt_houses: // 楼盘详情
	            	// housesUrl is only set for type 2 topics.
	            	if(!StringUtil.isEmpty(housesUrl)){
	            		UIHelper.openWebPage(DongCircleTopicActivity.this, housesUrl);
	            	}else{
	            		ToastUtil.showToast(DongCircleTopicActivity.this, "暂无楼盘详情");

	            	}
	            	break;
	            case R.id.llyt_collect: // 收藏
	            	// Does nothing until the topic details have loaded, because IsFavorite is only
	            	// set then.
	            	if(entity != null){
	            		if(IsFavorite){
	            			CancelTopic();
	            		}else{
	            			CollectionTopic();
	            		}
	            	}
	            	break;
	            case R.id.imgbtn_info: // 分享
	            	// Before the details reply, TopicTile is null and Url is empty.
	            	UIHelper.showShareDialog(DongCircleTopicActivity.this, TopicTile, Url, 2);
	            	break;
	            default:
	            	break;
            }
        }
    };
    
    private RequestListener listener = new RequestListener() {

		@Override
		public void onException(final BaseException e, int what) {
			// Per request code, this re-enables refresh or closes the loading dialog; after the
			// switch, every failure goes to NetworkErrorHandler and stops the list's loading
			// indicator.
			Logger.d(TAG+"_onException", e.getMessage());
			switch (what) {
				case 110:
					lv_dong_circle_list.stopLoading();
					lv_dong_circle_list.setPullLoadEnable(false);
					lv_dong_circle_list.setPullRefreshEnable(true);
					break;
				case 114:
					cancleLoadingDialog();
					break;
				case 119:
					cancleLoadingDialog();
					break;
				case 118:
					cancleLoadingDialog();
					break;
				case 78:
					cancleLoadingDialog();
					break;
				default:
					break;
			}
			NetworkErrorHandler.handleError(DongCircleTopicActivity.this);
			lv_dong_circle_list.stopLoading();
		}

		@Override
		public void onCancel() {
			// A cancel carries no request code, so it closes any loading dialog and resets the
			// list controls whatever was running.
			Logger.d(TAG+"_onCancel", "onCancel");
			cancleLoadingDialog();
        	lv_dong_circle_list.stopLoading();
			lv_dong_circle_list.setPullLoadEnable(false);
			lv_dong_circle_list.setPullRefreshEnable(true);
		}

		@Override
		public void onComplete(String json, int what) {
			Logger.d(TAG+"_onComplete", json);
			// Stops the loading indicator for every reply before the code is handled.
			lv_dong_circle_list.stopLoading();
			switch (what) {
			case 110:	// 话题列表
				// The first list reply is what turns pull-to-refresh on.
				lv_dong_circle_list.setPullRefreshEnable(true);
				parseTopicCircleList(json);
				break;
			case 119: {	// 取消收藏话题
				cancleLoadingDialog();
				Gson gson = new Gson();
				// The favorite replies are plain JsonToken status objects with no data.
				Type type = new TypeToken<JsonToken>() {
				}.getType();
				JsonToken main = gson.fromJson(json, type);
				if (main.StatsCode == 200) {
					imgv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect));
					ToastUtil.showToast(DongCircleTopicActivity.this, "取消收藏");
		    		
		    		if(entity != null){
		    			
		    			// The count is changed locally so the header matches without reloading the
		    			// topic; for example, 12 favorites show as 11 after a successful cancel.
		    			entity.FavoriteCount--;
		    			tv_collect.setText(Html.fromHtml(getString(R.string.collect)+":"+"<strong><font size=16 color=#313131>"+entity.FavoriteCount+"</font></strong>"));
		    		}
		    		IsFavorite = false;
				} else {
					ToastUtil.showToast(DongCircleTopicActivity.this, main.Message);
				}
				break;
			}
			case 118: {	// 收藏话题
				cancleLoadingDialog();
				Gson gson = new Gson();
				Type type = new TypeToken<JsonToken>() {
				}.getType();
				JsonToken main = gson.fromJson(json, type);
				if (main.StatsCode == 200) {
					ToastUtil.showToast(DongCircleTopicActivity.this, "收藏成功");
		    		
		    		imgv_collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect_press));
		    		
		    		if(entity != null){
		    			
		    			// Same local update as the cancel branch, the other way: 12 favorites show
		    			// as 13.
		    			entity.FavoriteCount++;
		    			tv_collect.setText(Html.fromHtml(getString(R.string.collect)+":"+"<strong><font size=16 color=#313131>"+entity.FavoriteCount+"</font></strong>"));
		    		}
		    		IsFavorite = true;
				} else {
					ToastUtil.showToast(DongCircleTopicActivity.this, main.Message);
				}
				break;
			}
			case 114:	// 话题详情
				parseTopicInfo(json);
				break;
			case 78: {	// 收藏或取消收藏圈子
				cancleLoadingDialog();
				Gson gson = new Gson();
				Type type = new TypeToken<JsonToken>() {
				}.getType();
				JsonToken main = gson.fromJson(json, type);
				if(main.StatsCode == 200)
				{
					if (IsAdd == 1) {
						ToastUtil.showToast(DongCircleTopicActivity.this, "收藏成功");
				    }else 
				    {
				    	ToastUtil.showToast(DongCircleTopicActivity.this, "取消成功");
				    }
					// The row flips from its current IsCollect and not from IsAdd, so
					// CollectPostion must still point at the same row when this reply arrives.
					if(listDongDongCircle.get(CollectPostion).IsCollect)
					{
						listDongDongCircle.get(CollectPostion).IsCollect = false;
						listDongDongCircle.get(CollectPostion).CollectCount--;
						dongCircleHousesAdapter.notifyDataSetChanged();
					}else
					{
						listDongDongCircle.get(CollectPostion).IsCollect = true;
						listDongDongCircle.get(CollectPostion).CollectCount++;
						dongCircleHousesAdapter.notifyDataSetChanged();
					}
				 }else
				 {
					 ToastUtil.showToast(DongCircleTopicActivity.this, main.Message);
				 }
				break;
			}
			default:
				break;
			}
		
		}

		@Override
		public void onCache(String json, int what) {
			// Cached replies are not parsed; they only turn pull-to-refresh on and close the
			// dialog for the favorite requests.
			Logger.w(TAG+"onCache", what);
			lv_dong_circle_list.setPullRefreshEnable(true);
			switch (what) {
			case 119:
				cancleLoadingDialog();
				break;
			case 118:
				cancleLoadingDialog();
				break;
			case 78:
				cancleLoadingDialog();
				
				break;
			default:
				break;
			}
		}
		
	};
	
	

	/**
	 * 刷新数据广播
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to no delete, zero counts, CircleId 0 and not collected.
			String action = intent.getAction();
			if (action.equals("action_dong_circle_details")) {
				Logger.i("DongCircleTopicActivity", "刷新我的咚圈");
				
				boolean IsDelete = intent.getBooleanExtra("IsDelete", false);
				int commentCount = intent.getIntExtra("CommentCount", 0);
				int collectCount = intent.getIntExtra("CollectCount", 0);
				int circleId = intent.getIntExtra("CircleId", 0);
				boolean isCollcet = intent.getBooleanExtra("IsCollect", false);
				
				if(IsDelete){
					
					boolean flag = false;
					// Removes only the first post with the given CircleId; nothing is reloaded if
					// none matches.
					Iterator<DongDongCircleEntity> iterator = listDongDongCircle.iterator();
					while (iterator.hasNext()) {
						DongDongCircleEntity entity = iterator.next();
						if (entity.CircleId == circleId) {
							iterator.remove();
							flag = true;
							break;
						}
					}
					if (flag) {
						// 跟新数据
						int j = (listDongDongCircle.size() - 1) / PAGESIZE;
						PageIndex = j;
						if (j == 0) {
							listDongDongCircle.clear();
							GetTopicCircleList(1);
						} else {
							listDongDongCircle = listDongDongCircle.subList(0, j * PAGESIZE);
							GetTopicCircleList(2);
						}

					}
				}else{
					// Every row with the matching CircleId gets the broadcast counts and collect
					// flag; a CircleId not in the list changes nothing.
					for (int i = 0; i < listDongDongCircle.size(); i++) {
						if (listDongDongCircle.get(i).CircleId == circleId){
							listDongDongCircle.get(i).CollectCount = collectCount;
							listDongDongCircle.get(i).CommentCount = commentCount;
							listDongDongCircle.get(i).IsCollect = isCollcet;
							dongCircleHousesAdapter.notifyDataSetChanged();
						}
						
					}
				}
			}
		}
	}

	
	@Override
	public void refresh(Object... param) {
		// param[0] picks the action; for 10001, param[1] is shown as a toast only when param[2]
		// names a topic other than this one.
		switch (Integer.parseInt(param[0].toString())) {
		
		case 10001:	// 刷新
			if(Integer.parseInt(param[2].toString()) != TopicId){
				ToastUtil.show(DongCircleTopicActivity.this, param[1].toString());
			}
			break;
		case 990:	// 收藏或取消收藏圈子
			// For 990, param[1] is the post's CircleId, param[2] is IsAdd and param[3] is the row
			// index; the last two are kept in fields for the reply to request 78.
			createLoadingDialog(DongCircleTopicActivity.this, "加载中...");
			int circleId = Integer.parseInt(param[1].toString());
			IsAdd = Integer.parseInt(param[2].toString());
			CollectPostion = Integer.parseInt(param[3].toString());
			// 提交数据
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("CircleId", circleId);
			params.put("IsAdd", IsAdd);
			ApiClient.request(DongCircleTopicActivity.this, 78, params, listener, false);
			break;
		default:
			break;
		}
	}

	
}
