/*
 * Uploads the signed-in user's most recent pending circle post from the local CircleDao store to
 * the server. Each start command logs memory figures, sends the action_post_dong_cicle_success
 * broadcast, reads the user from UserSession and posts message 0 to a CircleHandler.
 * loadPendingCircle sends a text-only post straight to submitCircle. A post with images is walked
 * one index at a time through uploadNextImage and uploadImage, and submitCircle finally sends the
 * imageIds string as ImageStr. Upload state lives in instance fields that the callback objects can
 * reach, since each one is handed this service; markPostFailed sets the record's status to -1,
 * rebroadcasts and posts message 0 again.
 */
package com.dortavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;

import com.dortavel.bean.CircleRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.LogUtils;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserSession;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * <strong>类描述:</strong> 发送咚圈。读取数据库中最新一条待发送的咚圈记录并上传
 *
 */
public class PostDongCircleService extends Service
{
	private static final String TAG = "PostDongCircleService";

	/**
	 * Returning null means clients cannot bind, so the service runs only through start commands.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * The intent is never read here, and the value from Service's default implementation is
	 * returned unchanged.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{		
		LogUtils.logInfo(TAG, "启动发咚圈服务");
		LogUtils.logInfo(TAG, "----------------------------------------------------------");
		LogUtils.logInfo(TAG, "系统总内存:" + ServiceUtils.getTotalMemory(getApplicationContext()));
		LogUtils.logInfo(TAG, "系统可用内存:" + ServiceUtils.getAvailableMemory(getApplicationContext()));	
		LogUtils.logInfo(TAG, "应用使用内存：" + ServiceUtils.getAppMemory());
		LogUtils.logInfo(TAG, "----------------------------------------------------------");
		
		// The broadcast goes out before any record is read, so receivers hear this action at the
		// start of every command as well as from markPostFailed.
		broadcastPostSuccess();
				
		// loadPendingCircle dereferences userInfo for the user ID, so it must be set before that
		// method runs.
		sessionManager = new UserSession(getApplicationContext());
		userInfo = sessionManager.getUser();
		// Message 0 is queued to CircleHandler rather than handled inline; markPostFailed posts
		// the same message.
		handler.sendEmptyMessage(0);
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void broadcastPostSuccess()
	{
		Intent intent = new Intent();
		intent.setAction("action_post_dong_cicle_success");
		sendBroadcast(intent);
	}

	/**
	 * Reads the newest pending record for the user's ID and closes the DAO before any network
	 * work. A null result stops the service, an empty image path string selects the text path, and
	 * otherwise both comma lists are split and the walk starts at index 0.
	 */
	final void loadPendingCircle()
	{
		LogUtils.logInfo(TAG, "查询咚圈数据库，读取最新一条待发送咚圈记录");
		CircleDao dao = new CircleDao(getApplicationContext());
		pendingCircle = dao.queryLatestPending(String.valueOf(userInfo.getUserId()));
		dao.close();
		
		if (pendingCircle == null)
		{
			LogUtils.logInfo(TAG, "数据库出错，查询不到咚圈");
			stopSelf();
		}
		else
		{
			if (StringUtil.isEmpty(pendingCircle.getImagePaths()))
			{
				// 文字咚圈
				LogUtils.logInfo(TAG, "发送文字咚圈");
				// With no images, ImageStr carries imageIds, cleared here to an empty string.
				imageIds = "";
				submitCircle(imageIds);
			}
			else
			{
				// 带图咚圈
				// 发送第一张图片
				LogUtils.logInfo(TAG, "发送 带图片咚圈");
				
				// imageCount comes from thumbUrls, so imageUrls is read at the same positions and
				// needs at least as many entries; for example, paths "a|3,b|4" give imageCount 2.
				imageUrls = pendingCircle.getImageThumbs().split(",");
				thumbUrls = pendingCircle.getImagePaths().split(",");
				imageCount = thumbUrls.length;
				
				LogUtils.logInfo(TAG, "发送图片数量：" + imageCount);
				
				// imageIds and imageIndex are instance fields that outlive one post, so they are
				// reset here before each image walk starts.
				imageIds = "";
				imageIndex = 0;
				uploadNextImage();
			}
		}
	}

	/**
	 * Set by loadPendingCircle; submitCircle and markPostFailed both read this same record.
	 */
	CircleRecord pendingCircle;
	public User userInfo;
	public UserSession sessionManager;
	
	/**
	 * Builds the post fields from pendingCircle plus imageIdStr and sends them under request ID
	 * 860 with a CircleHttpCallback bound to this service. Content and Remark are URL-encoded, and
	 * the other values go in as their getters return them.
	 */
	private void submitCircle(String imageIdStr)
	{
		// 构建上传参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		// UTF-8 is a charset every Java platform must support, so the catch below is not expected
		// to run.
		try
		{
			map.put("ContentType", pendingCircle.getPostType());
			map.put("ContentText", URLEncoder.encode(pendingCircle.getContent(), "utf-8"));
			map.put("Link", URLEncoder.encode(pendingCircle.getRemark(), "utf-8"));
			map.put("SourceId", pendingCircle.getSourceId());
			map.put("SourceType", pendingCircle.getSourceType());
			map.put("Address", pendingCircle.getAddress());
			map.put("Lat", pendingCircle.getLatitude());
			map.put("Lng", pendingCircle.getLongitude());
			map.put("Invisible", pendingCircle.getShareType());
			map.put("ShowInSquare", pendingCircle.getShowSquare());
			map.put("ImageStr", imageIdStr);
			map.put("TopicIdStr", pendingCircle.getTopicIds());
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		LogUtils.logInfo(TAG, "----------------------------------------------------------");
		LogUtils.logInfo(TAG, "系统总内存:" + ServiceUtils.getTotalMemory(getApplicationContext()));
		LogUtils.logInfo(TAG, "系统可用内存:" + ServiceUtils.getAvailableMemory(getApplicationContext()));	
		LogUtils.logInfo(TAG, "应用使用内存：" + ServiceUtils.getAppMemory());
		LogUtils.logInfo(TAG, "----------------------------------------------------------");
		LogUtils.logInfo(TAG, "调用HTTP接口");
		ApiClient.request(getApplicationContext(), 860, map, new CircleHttpCallback(this), true);		
	}
	
	// 上传图片的下标
	int imageIndex = 0;
	/**
	 * Split from getImageThumbs; uploadNextImage compresses the entry at imageIndex into
	 * thumbBase64.
	 */
	String imageUrls[];
	/**
	 * Split from getImagePaths; each entry has the form "path|id" and supplies the larger image
	 * and its integer ID.
	 */
	String thumbUrls[];
	private int imageCount = 0;
	
	// 图片上传返回的ID
	String imageIds = "";
	
	// 缩略图及图片的Base64数据
	private String thumbBase64 = "";
	/**
	 * Both Base64 fields are overwritten for each image and read by uploadImage, so uploadImage
	 * must follow the two encodes for the same index.
	 */
	private String imageBase64 = "";
	
	/**
	 * Handles one position per call: when imageIndex equals imageCount it trims imageIds and
	 * submits, and otherwise it builds both encodings and hands them to uploadImage. A missing or
	 * unencodable image calls markPostFailed and ends this call. This method never increments
	 * imageIndex.
	 */
	final void uploadNextImage()
	{
		if (imageIndex == imageCount)
		{
			// 所有图片上传完毕，提交咚圈数据
			LogUtils.logInfo(TAG, "所有发送图片完成");
			
			// Trimming drops the last character, so "12,15," becomes "12,15"; the empty check
			// keeps an empty string from reaching substring(0, -1), which would throw.
			if(StringUtils.isEmpty(imageIds))
			{
				imageIds = "";
			}
			else
			{
				// 去除imageIds字符串最后的分隔符
				imageIds = imageIds.substring(0, imageIds.length()-1);
			}
			
			imageIndex = 0;
			submitCircle(imageIds);
		}
		else
		{
			LogUtils.logInfo(TAG, "-------------------------------------------------------------");
			LogUtils.logInfo(TAG, "系统总内存:" + ServiceUtils.getTotalMemory(getApplicationContext()));
			LogUtils.logInfo(TAG, "系统可用内存:" + ServiceUtils.getAvailableMemory(getApplicationContext()));	
			LogUtils.logInfo(TAG, "应用使用内存：" + ServiceUtils.getAppMemory());
			LogUtils.logInfo(TAG, "------------------------------------------------------------");
			
			// 每项格式：大图地址|图片ID
			String[] imgs = thumbUrls[imageIndex].split("\\|");
			// split takes a regex, so the pipe is escaped; "/x/a.jpg|7" gives orginalUrl
			// "/x/a.jpg" and imgId 7. An entry with no "|", or with a non-integer after it, throws
			// here.
			String orginalUrl = imgs[0];
			int imgId = Integer.parseInt(imgs[1]);
			
			String thumbUrl = imageUrls[imageIndex];
			byte[] dataByte = null;
			
			try
			{
				// Compression failures are caught and leave dataByte null, which the check below
				// turns into a failed post.
				dataByte = ImageUtil.compress(thumbUrl, 250, 250, 90);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  获取失败：" + ex.toString());
			}
			
			LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  小图地址："+thumbUrl);
			
			if (dataByte == null || dataByte.length == 0)
			{
				// 小图读取失败
				// 通知失败
				markPostFailed();
				LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  小图读取失败,可能已经丢失");
				ToastUtil.show(getApplicationContext(), "图片丢失，可长按删除未发送咚圈");
			}
			else
			{
				// The logged size is that of the source file on disk, not the compressed bytes.
				LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  小图图片大小："+FileSizeFormatter.format(new File(thumbUrl).length()));
				
				// 转换Base64
				try
				{
					// NO_WRAP produces the Base64 on a single line with no line breaks.
					thumbBase64 = new String(Base64.encode(dataByte, Base64.NO_WRAP));
				}
				catch (Exception ex)
				{
					LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  小图转Base64失败");
					
					// 通知失败
					markPostFailed();
					ToastUtil.show(getApplicationContext(), "图片丢失，可长按删除未发送咚圈");
					return;
				}
				
				LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  大图地址："+orginalUrl);
				try
				{
					dataByte = ImageUtil.compress(orginalUrl, 800, 2000, 80);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  获取失败：" + ex.toString());
				}
				
				if (dataByte == null || dataByte.length == 0)
				{
					// 读取大图失败
					LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  大图读取失败,可能已经丢失");
					
					// 通知失败
					markPostFailed();
					ToastUtil.show(getApplicationContext(), "图片丢失，可长按删除未发送咚圈");
				}
				else
				{
					LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片  大图图片大小："+FileSizeFormatter.format(new File(orginalUrl).length()));
					// 转换Base64
					try
					{
						imageBase64 = new String(Base64.encode(dataByte, Base64.NO_WRAP));
					}
					catch (Exception ex)
					{
						// Base64转换失败
						markPostFailed();
						LogUtils.logInfo(TAG, "第：" + imageIndex + "张图片base64转换失败,可能已经丢失");
						ToastUtil.show(getApplicationContext(), "图片丢失，可长按删除未发送咚圈");
						
						LogUtils.logInfo(TAG, "-------------------------------------------------------------");
						LogUtils.logInfo(TAG, "系统总内存:" + ServiceUtils.getTotalMemory(getApplicationContext()));
						LogUtils.logInfo(TAG, "系统可用内存:" + ServiceUtils.getAvailableMemory(getApplicationContext()));	
						LogUtils.logInfo(TAG, "应用使用内存：" + ServiceUtils.getAppMemory());
						LogUtils.logInfo(TAG, "------------------------------------------------------------");
						return;
					}
					
					// uploadImage reads the two Base64 fields set just above, and imgId travels
					// with its callback.
					uploadImage(imgId);
				}
			}
		}
	}
	
	/**
	 * Sends both Base64 strings, URL-encoded as UTF-8, with UploadType 4 under request ID 1601.
	 * ImageUploadCallback receives this service and thumbId, so any continuation of the walk
	 * happens there.
	 */
	private void uploadImage(final int thumbId)
	{
		// 构建上传参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		try
		{
			map.put("EncodeData", URLEncoder.encode(imageBase64, "utf-8"));
			map.put("ThumbEncodeData", URLEncoder.encode(thumbBase64, "utf-8"));
			// Both strings are encoded a second time here just to log their encoded lengths.
			LogUtil.error("PostDongCircleService", "postImage"+URLEncoder.encode(imageBase64, "utf-8").length()+"    "+URLEncoder.encode(thumbBase64, "utf-8").length());
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		map.put("UploadType", 4);
		LogUtils.logInfo(TAG, "调用HTTP上传图片");
		ApiClient.request(getApplicationContext(), 1601, map, new ImageUploadCallback(this, thumbId), true);
	}

	/**
	 * Persists status -1 on pendingCircle, then sends the same broadcast action that
	 * onStartCommand sends and queues handler message 0. pendingCircle must be non-null; in the
	 * code shown it is called only from uploadNextImage, after loadPendingCircle has found a
	 * record.
	 */
	final void markPostFailed()
	{
		LogUtils.logInfo(TAG, "发送咚圈失败：将数据库状态值改为失败");
		CircleDao dao = new CircleDao(getApplicationContext());
		pendingCircle.setStatus(-1);
		dao.update(pendingCircle);
		dao.close();
		
		Intent intent = new Intent();
		intent.setAction("action_post_dong_cicle_success");
		sendBroadcast(intent);
		LogUtil.error("PostDongCircleService", "postFail");
		handler.sendEmptyMessage(0);
	}
	
	int retryCount = 0;
	/**
	 * Created with this service when the instance is constructed; onStartCommand and
	 * markPostFailed both post message 0 to it.
	 */
	Handler handler = new CircleHandler(this);
}
