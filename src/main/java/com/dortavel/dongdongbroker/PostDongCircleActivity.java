/*
 * Lets the user compose a community post with text, up to 9 images, topics, a location and a
 * visibility choice, then stores it in the CircleDao table and starts PostDongCircleService.
 * Images are staged as database records, not held in memory: camera shots go to ImageCacheManager
 * and album picks to PostImageService, both as type 2, and ImageGridAdapter rebuilds its list from
 * both. Each topic is held twice, as "[topic:id,title]" text in the editor and as an entry in the
 * topics list, and cleanTopics trims the list to match the text. Staged records are cleared after
 * publishing, on abandoning and in onDestroy.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.dao.CircleDao;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.bean.PhotoItem;
import com.dortavel.bean.CircleRecord;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.PostTopicSearchEntity;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.util.PostContentUtils;
import com.dortavel.util.ServiceUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.dortavel.service.AppContext;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.MyEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 *新建小区动态：发表动消息
 *ClassName: PostDongCircleActivity
 */
public class PostDongCircleActivity extends BaseActivity{
	private String[] dialog_text = {"拍照", "从相册选择", "取消"};
	private String[] cancel_dialog_text = {"放弃编辑", "取消"};
	/**
	 * Camera originals ("b_") and their scaled copies ("s_") are both written under this
	 * directory. deleteFile relies on this prefix to tell a capture from an album file.
	 */
	String dongCirclePath = FileUtils.getSdCardPath() + "/dongdongbroker/dongCircle/image/";
	
	private ImageButton imgbtn_back,imgbtn_topic,imgbtn_image;
	private FontTextView tv_title,tv_action,tv_img_tip;
	
	/**
	 * This shares the value 1 with TAKEPHOTO_REQUEST_CODE, but it is used only as a Handler
	 * message code, so the two never meet.
	 */
	private static final int HANDLER_LOCATION = 1;
	private static final int TAKEPHOTO_REQUEST_CODE = 1;
	private static final int LOCATION_REQUEST_CODE = 2;
	private static final int RIGHT_REQUEST_CODE = 3;
	private static final int TOPIC_REQUEST_CODE = 4;
	
	MyEditText et_content;
	SelectDialog dialog;
	Button bt_localaddress,bt_share_rights;
	private HeightBasedGridView gv_images;
	ImageGridAdapter mAdapter;
	String take_path;
	File take_tempFile;
	/**
	 * Empty strings and 0,0 coordinates mean that no location has been chosen; the handler shows
	 * the placeholder text in that case.
	 */
	String address_name = "",address = "";
	double latitude = 0,longitude = 0;
	/**
	 * Holds comma-separated numbers from the rights screen. Empty means no restriction, and
	 * addDatabase sums the numbers into the share type.
	 */
	String select="";
	private Handler handler;
	boolean isShowSquare = false;
	SelectDialog cancel_dialog;
	Bitmap bm = null;
	ArrayList<PostTopicSearchEntity> topics = new ArrayList<PostTopicSearchEntity>();
	boolean isPublishing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_post_dongcircle);
		initUI();
	}

	void initUI(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		imgbtn_topic = (ImageButton) findViewById(R.id.imgbtn_topic);
		imgbtn_image = (ImageButton) findViewById(R.id.imgbtn_image);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		tv_img_tip = (FontTextView) findViewById(R.id.tv_img_tip);
		
		et_content = (MyEditText) findViewById(R.id.et_content);
		gv_images = (HeightBasedGridView) findViewById(R.id.gv_images);
		bt_localaddress = (Button) findViewById(R.id.bt_localaddress);
		bt_share_rights = (Button) findViewById(R.id.bt_share_rights);
		
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		bt_localaddress.setOnClickListener(clickListener);
		bt_share_rights.setOnClickListener(clickListener);
		imgbtn_topic.setOnClickListener(clickListener);
		imgbtn_image.setOnClickListener(clickListener);
		
		dialog = new SelectDialog(PostDongCircleActivity.this, dialog_text, R.style.notitle_dialog);
		dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
				
			@Override
			public void selectItem(int itemPostion) {
				switch (itemPostion) {
				case 0:
					// The capture path is kept in take_path so that onActivityResult can find the
					// file the camera wrote, since the result intent is not read for it.
					take_path = (dongCirclePath + FileUtils.createFileName("b_", ".j"));
					take_tempFile = new File(take_path);
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(take_tempFile));
					startActivityForResult(cameraintent,
							TAKEPHOTO_REQUEST_CODE);
					dialog.dismiss();
						break;
					case 1:
						//从相册选择
						ActivityNavigator.startRecentlyPhoto(PostDongCircleActivity.this,2,9 - mAdapter.getImageCount(),0);
						dialog.dismiss();
						break;
					case 2:
						dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		cancel_dialog = new SelectDialog(PostDongCircleActivity.this, cancel_dialog_text, R.style.notitle_dialog);
		cancel_dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

			@Override
			public void selectItem(int itemPostion) {
				switch (itemPostion) {
				case 0:
					//放弃编辑
					deleteData();
					// This still works after deleteData has removed the records, because it walks
					// the adapter's already-loaded list, not the database.
					deleteFile();
					finish();
					cancel_dialog.dismiss();
					break;
				case 1:
					cancel_dialog.dismiss();
				break;
			default:
				break;
			}
			}
		});
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The add cell exists only while there are fewer than 9 images, and it is always
				// the last position. With 9 images every cell is an image, so every click opens
				// the preview.
				if (mAdapter.getImageCount() < 9 && position == mAdapter.getCount() - 1) {
					//选择图片
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
				}else{
					//点击图片
					PhotoItem msg = (PhotoItem) mAdapter.getItem(position);
					ActivityNavigator.startPreviewPhoto(PostDongCircleActivity.this,msg.getThumbPath());
				}
					
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case HANDLER_LOCATION:
					// The placeholder appears only when both coordinates are 0 and the name is
					// empty; a name without coordinates is still shown.
					if (latitude == 0 && longitude == 0 && 
					StringUtil.isEmpty(address_name)) {
						bt_localaddress.setText("所在位置");
					}else{
						bt_localaddress.setText(address_name);
					}
					break;
				
				default:
					break;
				}
			}
		};
	}
	/**
	 * Runs from every onResume, so the adapter is replaced each time with an empty one that
	 * onResume then fills through refreshData. It also resets AppContext.needRefresh and makes
	 * sure the image directory exists before the camera writes into it.
	 */
	void initData(){
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText(getResources().getText(R.string.send));
		AppContext.needRefresh = false;
		File file = new File(dongCirclePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		mAdapter = new ImageGridAdapter(this);
		gv_images.setAdapter(mAdapter);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				//发表小区动态界面回退
				if (StringUtil.isEmpty(et_content.getText().toString().trim()) && 
						mAdapter.getImageCount() == 0) {
					// The screen closes at once only when there is neither trimmed text nor an
					// image; otherwise cancel_dialog asks whether to discard the post.
					finish();
				}else{
					if (cancel_dialog != null && !cancel_dialog.isShowing()) {
						cancel_dialog.show();
					}
				}
				
				break;
			case R.id.bt_share_rights:
				//谁可以看（权限）
				if (bt_share_rights.getText().toString().equals(getApplicationContext().getResources().getString(R.string.open))) {
					// The mode passed to the rights screen is 0 while the button shows the open
					// label and 1 otherwise, so the button text carries the current state.
					UIHelper.startRightsActivity(PostDongCircleActivity.this, select,0,isShowSquare,RIGHT_REQUEST_CODE);
				}else{
					UIHelper.startRightsActivity(PostDongCircleActivity.this, select,1,isShowSquare,RIGHT_REQUEST_CODE);
				}
				break;
			case R.id.bt_localaddress:
				//定位
				UIHelper.startAddressActivity(PostDongCircleActivity.this, address_name, LOCATION_REQUEST_CODE);
				break;
			case R.id.imgbtn_image:
				//拍照、相册
				if (mAdapter.getImageCount() < 9 && dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				break;
			case R.id.imgbtn_topic:
				//话题
				cleanTopics();
				// cleanTopics has just dropped topics whose markers were deleted from the text, so
				// the limit of 3 counts only topics still in the content.
				if (topics.size() < 3) {
					UIHelper.startSelectTopic(PostDongCircleActivity.this, TOPIC_REQUEST_CODE);
				}else{
					ToastUtil.showToast(PostDongCircleActivity.this,"话题不能超过3个");
				}
				
				break;
			case R.id.tv_action:
				//提交数据至数据库
				String content = et_content.getText().toString().trim();
				// The text is trimmed first, so content that is only whitespace, with no image, is
				// refused.
				if (StringUtil.isEmpty(content) && mAdapter.getImageCount() == 0) {
					ToastUtil.showToast(PostDongCircleActivity.this,"请添加文字或图片");
					return;
				}
				if (!isPublishing) {
					isPublishing = true;
					addDatabase(content);
					isPublishing = false;
				}
				break;
				
			default:
				break;
			}
		}

		
	};
	
	/**跟内容对比，清除topics里面已经被删除了的话题
	 *	cleanTopics
	 */
	final void cleanTopics(){
		// Works from the current editor text. getTopicIds yields comma-separated ids, each parsed
		// with Integer.parseInt, which throws on a non-numeric piece.
		String result = PostContentUtils.getTopicIds(et_content.getText().toString());
		if (StringUtil.isEmpty(result)) {
			if (topics.size() > 0) {
				topics.clear();
			}
			return;
		}
		String[] tids = result.split(",");
		int len = topics.size();
		// A topic is kept only if its id appears among the ids in the text. With topics 5 and 7
		// and text holding only 7, topic 5 is removed; i and len step back so that the element
		// shifted into slot i is checked next.
		for (int i = 0; i < len; i++) {
			boolean isDelete = false;
			for (int j = 0; j < tids.length; j++) {
				if (topics.get(i).TopicId == Integer.parseInt(tids[j])) {
					isDelete = true;
				}
			}
			if (!isDelete) {
				topics.remove(i);
				i--;
				len--;
			}
		}
	}
	
	/***
	 * 把消息保存到数据库
	 */
	final void addDatabase(String text){
		//过滤话题
		text = PostContentUtils.replaceTopics(text, topics);
		CircleDao dao = new CircleDao(getApplicationContext());
		CircleRecord post = new CircleRecord();
		post.setUserId(String.valueOf(user.getUserId()));
		post.setContent(text);
		post.setRemark("");
		post.setStatus(0);
		post.setLatitude(String.valueOf(latitude));
		post.setLongitude(String.valueOf(longitude));
		post.setAddress(address_name);
		String imagepaths = "",mThumbnailpaths = "";
		for (int i = 0; i < mAdapter.getImageCount(); i++) {
			PhotoItem msg = (PhotoItem) mAdapter.getItem(i);
			// Each image is stored as thumbPath|id (the compressed copy and its row in ImageCacheManager), joined by commas, and the trailing
			// comma is cut below. Two images give "a|1,b|2".
			imagepaths += msg.getThumbPath() + "|" + msg.getId() + ",";
			mThumbnailpaths += msg.getThumbPath() + ",";
		}
		// The last comma is cut off here. With no images, both strings stay empty and are stored
		// empty.
		if (!StringUtil.isEmpty(imagepaths)) {
			imagepaths = imagepaths.substring(0, imagepaths.length() - 1);
		}
		if (!StringUtil.isEmpty(mThumbnailpaths)) {
			mThumbnailpaths = mThumbnailpaths.substring(0, mThumbnailpaths.length() - 1);
		}
		post.setImageThumbs(mThumbnailpaths);
		post.setImagePaths(imagepaths);
		post.setPostType(1);
		
		int visible = 0;
		// Sums the selected visibility numbers: select "1,2" gives a share type of 3, and an empty
		// select gives 0.
		if (!StringUtil.isEmpty(select)) {
			String[] m = select.split(",");
			for (int i = 0; i < m.length; i++) {
				visible += Integer.parseInt(m[i]);
			}
		}
		
		post.setShareType(visible);
		post.setShowSquare(isShowSquare ? 1 : 0);
		//提取出话题发送到数据库
		cleanTopics();
		// cleanTopics runs again just above, so topics deleted from the text are not stored. The
		// ids are joined like the images: topics 5 and 7 give "5,7".
		String tag_topics = "";
		for (int i = 0; i < topics.size(); i++) {
			tag_topics += topics.get(i).TopicId + ",";
		}
		if (!StringUtil.isEmpty(tag_topics)) {
			tag_topics = tag_topics.substring(0,tag_topics.length() - 1);
		}
		post.setTopicIds(tag_topics);
		
		dao.insert(post);
		dao.close();
		// Only the staging records are cleared. The image files stay, because the stored post
		// refers to their paths.
		deleteData();
		
		//开启服务
		Boolean isServiceWork = ServiceUtil.isServiceRunning(getApplicationContext(), "com.dortavel.service.PostDongCircleService");
		// The service is started only when ServiceUtil does not report it running under this class
		// name, so a second start is not issued.
		if (!isServiceWork) {
			Intent service = new Intent();
			service.setClass(this, PostDongCircleService.class);
			startService(service);
		}

		// After storing the post, opens the user's own post list and closes this screen.
		UIHelper.startMyDongCircleActivity(PostDongCircleActivity.this,  user.getUserId(), user.getUserName());
		finish();

		
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// initData replaces the adapter on each resume, then refreshData reloads both staging
    	// sources, so images picked in another activity appear on return. The tip is shown only
    	// when at least one image is staged.
    	initData();
    	mAdapter.refreshData();
    	mAdapter.notifyDataSetChanged();
    	if (mAdapter.getImageCount() > 0) {
    		tv_img_tip.setVisibility(View.VISIBLE);
    	}else{
    		tv_img_tip.setVisibility(View.GONE);
    	}
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case TAKEPHOTO_REQUEST_CODE:
        	//拍照
			if (resultCode == RESULT_OK) {
				ImageCacheManager db = new ImageCacheManager(getApplicationContext());
				PhotoItem msg = new PhotoItem();
				// Type 2 marks staging image records, and deleteImages(2) clears exactly these.
				msg.setType(2);
				msg.setPath(take_path);
				msg.setStatus(0);
				msg.setSource(0);
				msg.setUploaded("true");
				String spath = dongCirclePath + FileUtils.createFileName("s_", ".j");
				// Decodes the capture through ImageUtil.decodeBitmap with 800 and 2000 and saves
				// the result as a new "s_" file. That copy is what the grid shows and what is
				// published, while the original stays at take_path.
				BitmapUtils.saveBitmap(ImageUtil.decodeBitmap(take_path, 800, 2000), spath);
				msg.setThumbPath(spath);
				db.save(msg);
				db.close();
				
				mAdapter.refreshData();
		    	mAdapter.notifyDataSetChanged();
			}
        	break;
        // The resultCode test comes first, so a cancelled result with null data never reaches
        // data.getExtras().
        case LOCATION_REQUEST_CODE:
        	//定位信息
        	if (resultCode == RESULT_OK && data.getExtras() != null) {
				address_name = data.getStringExtra("name");
				address = data.getStringExtra("address");
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				// The button text is set later, when the handler receives HANDLER_LOCATION and
				// handleMessage runs.
				handler.sendEmptyMessage(HANDLER_LOCATION);
			}
        	break;
        case RIGHT_REQUEST_CODE:
        	//发布动态可见条件
        	if (resultCode == RESULT_OK && data.getExtras() != null) {
        		select = data.getStringExtra("select");
				// isShowSquare defaults to true if the result lacks the extra.
				isShowSquare = data.getBooleanExtra("isShowSquare", true);
				if (StringUtil.isEmpty(select)) {
					//全网
					bt_share_rights.setText(getApplicationContext().getResources().getString(R.string.open));
				}else{
					bt_share_rights.setText(getApplicationContext().getResources().getString(R.string.not_for_whom));
				}
			}
        	break;
        case TOPIC_REQUEST_CODE:
        	//发布话题,如果想要在 EditText在使用 imageSpan 必须转换成图片
			if (resultCode == RESULT_OK && data.getExtras() != null) {
				int tag_id = data.getIntExtra("TopicId", 0);
				String tag_title = data.getStringExtra("Title").trim();
				// An id already in the list ends the method at once, so the same topic is not
				// inserted twice; this return also skips the super call at the end.
				for (int i = 0; i < topics.size(); i++) {
					if (topics.get(i).TopicId == tag_id) {
						return;
					}
				}
				PostTopicSearchEntity p = new PostTopicSearchEntity();
				p.Title = tag_title;
				p.TopicId = tag_id;
				topics.add(p);
				// The editor holds the text "[topic:id,title]", while an ImageSpan covering all of
				// it draws a bitmap of "#title#". The user sees the tag, and PostContentUtils
				// reads the ids back from the text: id 5 with title "abc" stores "[topic:5,abc]"
				// and shows "#abc#".
				String title = "#" + tag_title + "#";
				String topic = "[topic:" + tag_id + "," + tag_title + "]";
				
				TextView tv = new TextView(PostDongCircleActivity.this);
				tv.setText(title);
				tv.setTextColor(getResources().getColor(R.color.topic_title));
				tv.setTextSize(18f);
				bm = convertViewToBitmap(tv);
				ImageSpan span = new ImageSpan(PostDongCircleActivity.this,bm);
				SpannableString ss = new SpannableString(topic);
				ss.setSpan(span, 0, topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
				Editable et = et_content.getEditableText();
				// Math.max guards against getSelectionStart returning -1. The space goes at the
				// cursor position as it is read again after the topic has been inserted.
				et.insert(Math.max(et_content.getSelectionStart(), 0), ss);
				et.insert(Math.max(et_content.getSelectionStart(), 0), " ");
			}
			break;
		default:
			break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
	 * 删除暂存的图片记录
	 */
	final void deleteData() {
		// deleteImages(2) removes the camera records in one call. Album picks are removed one by
		// one, keyed by the value of getUserId, which refreshData also uses as the photo id.
		ImageCacheManager db = new ImageCacheManager(PostDongCircleActivity.this);
		db.deleteImages(2);
		db.close();
		PostImageService picked = new PostImageService();
		for (CacheRecord image : picked.findImages(2, 0)) {
			picked.deleteByKey((long) image.getUserId());
		}
	}
	
	/**
	 *  删除被选择的图片和拍照的图片
	 *	deleteFile
	 */
	final void deleteFile(){
		for (int i = 0; i < mAdapter.getImageCount(); i++) {
			PhotoItem msg = (PhotoItem) mAdapter.getItem(i);
			FileUtils.deleteFile(msg.getThumbPath());
			String path = msg.getPath();
			// Thumbnails are always this activity's own copies and are deleted. An original is
			// deleted only when it lies under dongCirclePath, that is a camera capture, so album
			// originals are left in place.
			if (path != null && path.startsWith(dongCirclePath)) {
				FileUtils.deleteFile(path);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StringUtil.isEmpty(et_content.getText().toString().trim()) && 
					mAdapter.getImageCount() == 0) {
				finish();
			}else{
				if (cancel_dialog != null && !cancel_dialog.isShowing()) {
					cancel_dialog.show();
				}
			}
			// The back key is consumed here. Leaving happens only through finish() or the cancel
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// deleteData runs on every destroy, so staged records are dropped however the screen
		// closes.
		super.onDestroy();
		//删除暂存的图片记录
		deleteData();
	}
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[0] must be non-null and its text an integer, or parseInt throws; only the value
		// 999 hides the image tip.
		if (Integer.parseInt(param[0].toString()) == 999){
			tv_img_tip.setVisibility(View.GONE);
		}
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
	     * 将View生成Bitmap
	     *
	     * @param v
	     * @return Bitmap
	     */
	    public static Bitmap convertViewToBitmap(View v) {

	        // UNSPECIFIED specs let the TextView take its natural size, so layout uses the
	        // measured width and height before the drawing cache is built.
	        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
	                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

	        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

	        v.buildDrawingCache();
	        // The bitmap returned is the view's drawing cache.
	        return v.getDrawingCache();
	    }

	/**
	 * The images staged for this post (ImageCacheManager, type 2: those taken here) and those picked
	 * from the album (RecentlyPhotoActivity type 2 keeps them through PostImageService, with a copy
	 * of each as deadline), then a cell to add more while there are fewer than 9.
	 */
	static class ImageGridAdapter extends BaseAdapter {
		private final Context context;
		private LinkedList<PhotoItem> images = new LinkedList<PhotoItem>();

		ImageGridAdapter(Context context) {
			this.context = context;
		}

		void refreshData() {
			ImageCacheManager db = new ImageCacheManager(context);
			// Replaces the list with the camera records first and then appends the album picks, so
			// camera shots come first both in the grid and in the published path lists. For album
			// records, the content column becomes the path.
			images = db.queryImages(2, 0);
			db.close();
			for (CacheRecord picked : new PostImageService().findImages(2, 0)) {
				PhotoItem photo = new PhotoItem();
				photo.setId(picked.getUserId());
				photo.setPath(picked.getContent());
				photo.setThumbPath(picked.getDeadline());
				images.add(photo);
			}
		}

		int getImageCount() {
			return images.size();
		}

		@Override
		public int getCount() {
			// Adds one cell for adding images while there are fewer than 9: 3 images give 4 cells,
			// and 9 images give 9.
			return images.size() < 9 ? images.size() + 1 : images.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell's position returns null.
			return position < images.size() ? images.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
			// Cells are 80dp square. Size and scale type are applied on every call, so new and
			// recycled views match.
			int size = DensityUtil.dp2px(context, 80);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (position < images.size()) {
				Glide.with(context).load(new File(images.get(position).getThumbPath())).into(imageView);
			} else {
				imageView.setImageResource(R.drawable.ic_add_pic);
			}
			return imageView;
		}
	}
}
