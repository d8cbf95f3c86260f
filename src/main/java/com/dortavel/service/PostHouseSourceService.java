/*
 * Publishes or edits a housing listing from the user's locally saved draft, chosen by the positive
 * "type" extra of the start intent. loadDraft fills sourceDetail, imageList and uploadedImages
 * from the draft's JSON columns with Gson, then startUpload walks imageList one index at a time.
 * For each image, uploadCurrentImage skips it, records it in uploadedImages, or sends a compressed
 * copy with a ThumbUploadCallback, and advanceImage moves on. After the last index the listing
 * goes to submitEditedSource when getSourceId is positive, and to submitNewSource otherwise.
 * sendResultMessage picks a result code, and broadcastResult marks a failed draft, broadcasts and
 * stops the service.
 */
package com.dortavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.google.gson.Gson;
import com.dortavel.bean.DraftEntity;
import com.dortavel.bean.UserInfo3;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UserSession;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 发布房源服务
public class PostHouseSourceService extends Service
{
	private final String logTag = "PostHouseSourceService";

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
	 * Service's default return asks the system to restart a killed service, and such a restart can
	 * deliver a null intent; that case stops the service below.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		sessionManager = new UserSession(getApplicationContext());
		userInfo = sessionManager.getUser();
		
		if (intent != null)
		{
			// 从Intent获取：发布具体类型的房源
			postType = intent.getIntExtra("type", 0);
			// A missing extra gives 0, and any value of 0 or below stops the service without
			// reading a draft.
			if (postType > 0)
			{
				loadDraft(postType);
			}
			else
			{
				stopSelf();
			}
		}
		else
		{
			stopSelf();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Set by loadDraft and null when no draft exists; broadcastResult then skips the failure
	 * update.
	 */
	DraftEntity draft;
	
	/**
	 * 加载
	 */
	private void loadDraft(int sourceType)
	{
		// queryDraft takes the user ID as a string plus the listing type; a null result closes the
		// DAO and stops the service.
		LocalSourceDao localDao = new LocalSourceDao(getApplicationContext());
		draft = localDao.queryDraft(String.valueOf(userInfo.getUserId()), sourceType);
		
		if (draft == null)
		{
			localDao.close();
			stopSelf();
		}
		else
		{
			// 载入基本信息
			Gson gson = new Gson();
						
			// Each JSON column is parsed only when it is non-empty, and a null parse keeps the
			// field's default: a fresh SourceDetailEntity or an empty list.
			if (!StringUtil.isEmpty(draft.getDetailJson()))
			{
				Type sourceDetailType = new SourceDetailTypeToken(this).getType();
				
				SourceDetailEntity so = (SourceDetailEntity) gson.fromJson(draft.getDetailJson(), sourceDetailType);
				if (so != null)
				{
					sourceDetail = so;
				}
			}
			
			if (!StringUtil.isEmpty(draft.getImageListJson()))
			{
				Type sourceListType = new ImageListTypeToken(this).getType();
				
				ArrayList<SourceImageListEntity> images = (ArrayList<SourceImageListEntity>) gson.fromJson(draft.getImageListJson(), sourceListType);
				if (images != null)
				{
					imageList = images;
				}
			}
			
			if (!StringUtil.isEmpty(draft.getUploadedImagesJson()))
			{
				Type uploadedImagesType = new UploadedImageListTypeToken(this).getType();
			
				ArrayList<SourceImageListEntity> uploadedImages = (ArrayList<SourceImageListEntity>) gson.fromJson(draft.getUploadedImagesJson(), uploadedImagesType);
				if (uploadedImages != null)
				{
					this.uploadedImages = uploadedImages;
				}
			}
			
			// startUpload runs before localDao.close, so the DAO is still open during the
			// synchronous steps of the walk.
			startUpload();
			localDao.close();
		}
	}

	/**
	 * Position in imageList; advanceImage increments it, and only startUpload resets it to 0.
	 */
	int imageIndex = 0;
	List<SourceImageListEntity> imageList = new ArrayList<SourceImageListEntity>();
	/**
	 * Starts from the draft's uploaded-images JSON, grows as uploadCurrentImage records images,
	 * and is serialized as ImageList by both submit methods.
	 */
	public List<SourceImageListEntity> uploadedImages = new ArrayList<SourceImageListEntity>();
	int uploadMode = 1;
	
	/**
	 * A null or empty imageList goes straight to submission, using the same edit-or-new choice
	 * that advanceImage makes after the last image.
	 */
	final void startUpload()
	{
		imageIndex = 0;
		if (imageList != null && imageList.size() > 0)
		{
			uploadCurrentImage();
		}
		else
		{
			if (sourceDetail.getSourceId() > 0)
			{
				submitEditedSource();
			}
			else
			{
				submitNewSource();
			}
		}
	}
	
	/**
	 * An image with a non-empty thumbUrl is never uploaded; it is only added to uploadedImages
	 * when no entry there has an equal thumbUrl. An image without one is skipped when an entry has
	 * an equal uuid or its imageUrl file is missing, and is otherwise compressed, Base64-encoded
	 * and sent. All other paths call advanceImage directly, so only a sent request leaves the next
	 * step to ThumbUploadCallback.
	 */
	private void uploadCurrentImage()
	{
		SourceImageListEntity source = imageList.get(imageIndex);
		// 判断缩略图是否存在
		if (null != imageList.get(imageIndex).getThumbUrl() && !"".equals(imageList.get(imageIndex).getThumbUrl()))
		{
			// 判断上传的图片集合中是否已存在该缩略图
			if (null != uploadedImages && uploadedImages.size() > 0)
			{
				boolean exist = false;
				// The loop checks every entry without breaking early; a single match is enough to
				// set exist.
				for (int i = 0; i < uploadedImages.size(); i++)
				{
					if (null != uploadedImages.get(i).getThumbUrl() && !"".equals(uploadedImages.get(i).getThumbUrl()) && uploadedImages.get(i).getThumbUrl().equals(source.getThumbUrl()))
					{
						exist = true;
					}
				}
				if (!exist)
				{
					uploadedImages.add(imageList.get(imageIndex));
				}
				advanceImage();
			}
			else
			{
				uploadedImages.add(imageList.get(imageIndex));
				advanceImage();
			}
		}
		else
		{
			if (null != uploadedImages && uploadedImages.size() > 0)
			{
				boolean exist = false;
				for (int i = 0; i < uploadedImages.size(); i++)
				{
					if (null != uploadedImages.get(i).getUuid() && !"".equals(uploadedImages.get(i).getUuid()) && uploadedImages.get(i).getUuid().equals(source.getUuid()))
					{
						exist = true;
					}
				}
				if (exist)
				{
					advanceImage();
				}
				else
				{
					// 压缩图片并上传
					if (source instanceof SourceImageListEntity)
					{
						// source is declared as SourceImageListEntity, so the instanceof check
						// above passes for any non-null element.
						if (!FileUtils.exists(imageList.get(imageIndex).getImageUrl()))
						{
							advanceImage();
							LogUtil.debug(logTag, "file not exist");
						}
						else
						{
							HashMap<String, Object> map = new HashMap<String, Object>();
							
							try
							{
								// The one-argument URLEncoder.encode uses the platform default
								// charset; Base64 output is ASCII, so only '+', '/' and '=' are
								// percent-encoded.
								byte[] data = ImageUtil.compress(imageList.get(imageIndex).getImageUrl(), 560, 420, 100);
								map.put("EncodeData", URLEncoder.encode(new String(Base64.encode(data, Base64.NO_WRAP))));
								map.put("UploadType", 5);
							}
							catch (Exception e)
							{
								// A compression or encoding failure skips this image and continues
								// with the next one, so the listing itself does not fail.
								e.printStackTrace();
								advanceImage();
								return;
							}
							
							// Sent under request ID 1601 with UploadType 5; ThumbUploadCallback
							// receives this service and carries on from there.
							ApiClient.request(this, 1601, map, new ThumbUploadCallback(this), false);
						}
					}
				}
			}
			else
			{
				// 上传的缩略图集合为空
				if (source instanceof SourceImageListEntity)
				{
					if (!FileUtils.exists(imageList.get(imageIndex).getImageUrl()))
					{
						advanceImage();
						LogUtil.debug(logTag, "file not exist");
					}
					else
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						
						try
						{
							byte[] data = ImageUtil.compress(imageList.get(imageIndex).getImageUrl(), 560, 420, 100);
							map.put("EncodeData", URLEncoder.encode(new String(Base64.encode(data, Base64.NO_WRAP))));
							map.put("UploadType", 5);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							advanceImage();
							return;
						}
						
						ApiClient.request(this, 1601, map, new ThumbUploadCallback(this), false);
					}
				}
			}
		}
	}
	
	/**
	 * With three images, the call at index 2 moves to 3, which equals the size, so the listing is
	 * submitted; a later call finds 4 and does nothing, so one pass submits at most once. Skipped
	 * images recurse through uploadCurrentImage within the same call stack.
	 */
	final void advanceImage()
	{
		imageIndex++;
		if (imageIndex < imageList.size())
		{
			uploadCurrentImage();
		}
		else if (imageIndex == imageList.size())
		{
			// 编辑还是发布
			if (sourceDetail.getSourceId() > 0)
			{
				submitEditedSource();
			}
			else
			{
				submitNewSource();
			}
		}
	}	
		
	/**
	 * Serializes uploadedImages as the ImageList field and sends postType 1 (second-hand) under
	 * request ID 409 or postType 2 (rental) under 1803. The two maps share most fields:
	 * second-hand adds RoomNum and broker fee fields fixed at "0", and rental adds Support,
	 * RentType and PayType.
	 */
	private void submitNewSource()
	{
		Gson gson = new Gson();
		String imageListJson = gson.toJson(uploadedImages);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		if (postType != 0)
		{
			int apiId = 0;
			switch (postType)
			{
				case 1:
				{
					// 二手房
					apiId = 409;
					
					map.put("ProjectId", sourceDetail.getProjectId());
					map.put("Price", sourceDetail.getPrice());
					map.put("UnitType", sourceDetail.getUnitType());
					map.put("HouseType", sourceDetail.getHouseType());
					map.put("BuildingArea", sourceDetail.getBuildingArea());
					map.put("FloorNum", sourceDetail.getFloorNum());
					map.put("TotalFloor", sourceDetail.getTotalFloor());
					map.put("RoomNum", sourceDetail.getRoomNum());
					map.put("Decoration", sourceDetail.getDecoration());
					map.put("Direct", sourceDetail.getDirect());
					map.put("Feature", sourceDetail.getFeature());
					map.put("BrokerFee", "0");
					map.put("BrokerFeeRate", "0");
					map.put("Title", sourceDetail.getTitle());
					map.put("Desc", sourceDetail.getDesc());
					map.put("IsTrue", sourceDetail.getIsTrue());
					map.put("SourceType", sourceDetail.getSourceType());
					map.put("ImageList", imageListJson);
					map.put("AddType", sourceDetail.getAddType());
					break;
				}
				case 2:
				{
					// 租房
					apiId = 1803;
					
					map.put("ProjectId", sourceDetail.getProjectId());
					map.put("Price", sourceDetail.getPrice());
					map.put("UnitType", sourceDetail.getUnitType());
					map.put("HouseType", sourceDetail.getHouseType());
					map.put("BuildingArea", sourceDetail.getBuildingArea());
					map.put("FloorNum", sourceDetail.getFloorNum());
					map.put("TotalFloor", sourceDetail.getTotalFloor());
					map.put("Decoration", sourceDetail.getDecoration());
					map.put("Direct", sourceDetail.getDirect());
					map.put("Feature", sourceDetail.getFeature());
					map.put("Support", sourceDetail.getSupport());
					map.put("ImageList", imageListJson);
					map.put("Desc", sourceDetail.getDesc());
					map.put("SourceType", sourceDetail.getSourceType());
					map.put("Title", sourceDetail.getTitle());
					map.put("IsTrue", sourceDetail.getIsTrue());
					map.put("AddType", sourceDetail.getAddType());
					map.put("RentType", sourceDetail.getRentType());
					map.put("PayType", sourceDetail.getPayType());
					break;
				}
				
				default:
				{
					break;
				}
			}
			
			LogUtil.debug(logTag,"图片列表" + imageListJson);
			LogUtil.debug(logTag,"上传数据" + map.toString());
			
			ApiClient.request(this, apiId, map, new SourceSubmitCallback(this), false);
		}
	}
	
	/**
	 * Drops from uploadedImages each entry that is not from the house type library and has a
	 * non-zero getId but a zero getImageId. It then sends the listing, with its SourceId and
	 * DefaultImageId, under request ID 410 for postType 1 or 1809 for postType 2.
	 */
	private void submitEditedSource()
	{		
		for (int i = 0, c = uploadedImages.size(); i < c; i++)
		{
			// 如果不是户型库子对象
			if (!uploadedImages.get(i).isHouseTypeLibrary())
			{
				// 如果不是线上图片子对象
				if (uploadedImages.get(i).getId() != 0)
				{
					// 如果不存在
					if (uploadedImages.get(i).getImageId() == 0)
					{
						// Decrementing c and i keeps the scan aligned: in [A, B, C], removing B at
						// i 1 leaves [A, C] with c 2 and i 0, so the loop's i++ checks C at index
						// 1 next.
						uploadedImages.remove(i);
						c--;
						i--;
					}
				}
			}
		}
		Gson gson = new Gson();
		String imageListJson = gson.toJson(uploadedImages);
		// An empty list serializes as "[]" and is sent as an empty string; replace removes every
		// "[]" in the JSON, not only a whole empty list.
		imageListJson = imageListJson.replace("[]", "");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		if (postType != 0)
		{
			int apiId = 0;
			switch (postType)
			{
				case 1:
				{
					// 二手房
					apiId = 410;
					
					map.put("SourceId", sourceDetail.getSourceId());
					map.put("ProjectId", sourceDetail.getProjectId());
					map.put("Price", sourceDetail.getPrice());
					map.put("UnitType", sourceDetail.getUnitType());
					map.put("HouseType", sourceDetail.getHouseType());
					map.put("BuildingArea", sourceDetail.getBuildingArea());
					map.put("FloorNum", sourceDetail.getFloorNum());
					map.put("TotalFloor", sourceDetail.getTotalFloor());
					map.put("RoomNum", sourceDetail.getRoomNum());
					map.put("Decoration", sourceDetail.getDecoration());
					map.put("Direct", sourceDetail.getDirect());
					map.put("Feature", sourceDetail.getFeature());
					map.put("BrokerFee", "0");
					map.put("BrokerFeeRate", "0");
					map.put("Title", sourceDetail.getTitle());
					map.put("Desc", sourceDetail.getDesc());
					map.put("IsTrue", sourceDetail.getIsTrue());
					map.put("DefaultImageId", sourceDetail.getDefaultImageId());
					map.put("SourceType", sourceDetail.getSourceType());
					map.put("ImageList", imageListJson);
					map.put("AddType", sourceDetail.getAddType());
					break;
				}
				case 2:
				{
					// 租房
					apiId = 1809;
					
					map.put("SourceId", sourceDetail.getSourceId());
					map.put("ProjectId", sourceDetail.getProjectId());
					map.put("Price", sourceDetail.getPrice());
					map.put("UnitType", sourceDetail.getUnitType());
					map.put("HouseType", sourceDetail.getHouseType());
					map.put("BuildingArea", sourceDetail.getBuildingArea());
					map.put("FloorNum", sourceDetail.getFloorNum());
					map.put("TotalFloor", sourceDetail.getTotalFloor());
					map.put("Decoration", sourceDetail.getDecoration());
					map.put("Direct", sourceDetail.getDirect());
					map.put("Feature", sourceDetail.getFeature());
					map.put("Support", sourceDetail.getSupport());
					map.put("ImageList", imageListJson);
					map.put("Desc", sourceDetail.getDesc());
					map.put("SourceType", sourceDetail.getSourceType());
					map.put("Title", sourceDetail.getTitle());
					map.put("IsTrue", sourceDetail.getIsTrue());
					map.put("AddType", sourceDetail.getAddType());
					map.put("RentType", sourceDetail.getRentType());
					map.put("PayType", sourceDetail.getPayType());
					map.put("DefaultImageId", sourceDetail.getDefaultImageId());
					break;
				}
				
				default:
				{
					break;
				}
			}
			
			LogUtil.debug("修改上传图片数据：", imageListJson);
			LogUtil.debug("edithouse",map.toString());
			
			ApiClient.request(this, apiId, map, new SourceEditCallback(this), false);
		}
	}
		
	private int postType = 1;
	private SourceDetailEntity sourceDetail = new SourceDetailEntity();
	private UserSession sessionManager;
	UserInfo3 userInfo;
	
	/**
	 * Maps the listing to a result code: sourceType 1 gives 12 when addType is 1, and otherwise 13
	 * for a draft edit or 9 if not; sourceType 3 gives 13, and any other type gives 10. For
	 * example, sourceType 1, not a draft edit, addType 2 gives 9.
	 */
	final void sendResultMessage(boolean isSuccess, String message)
	{
		LogUtil.error("sendMessageBroadcast", "isSuccess:"+isSuccess+"...message:"+message);
		
		if(sourceDetail.getSourceType() == 1)
		{			
			if(sourceDetail.isDraftEdit())
			{
				if(sourceDetail.getAddType() == 1)
				{
					broadcastResult(12, isSuccess, message);
				}
				else
				{
					broadcastResult(13, isSuccess, message);
				}
			}
			else 
			{
				if(sourceDetail.getAddType() == 1)
				{
					broadcastResult(12, isSuccess, message);
				}
				else
				{
					broadcastResult(9, isSuccess, message);			
				}
			}
		}
		else if(sourceDetail.getSourceType() == 3)
		{
			broadcastResult(13, isSuccess, message);
			LogUtil.debug(logTag, "刷新速配房源和草稿箱页面 ");
		}
		else
		{
			broadcastResult(10, isSuccess, message);
		}
	}
	
	/**
	 * 广播通知页面操作结果
	 * 
	 * @param result
	 */
	private void broadcastResult(int result,boolean isSuccess, String message)
	{
		// On failure the draft is saved with status -1 and the given message, or a fixed retry
		// message when that is null or empty; success leaves the draft unchanged.
		LocalSourceDao localDao = new LocalSourceDao(getApplicationContext());
		if (!isSuccess && draft != null)
		{
			draft.setStatus(-1);
			if(message != null && !message.equals(""))
				draft.setMessage(message);
			else
				draft.setMessage("发布失败,请重试!");
			localDao.update(draft,false);
		}
		localDao.close();
		Intent intent = new Intent();
		// postType 1 and 2 choose the action; any other value leaves the intent without one.
		if(postType == 1)
			intent.setAction("action_post_housessource");
		else if(postType == 2)
			intent.setAction("action_post_rent_housessource");
		intent.putExtra("result", result);
		sendBroadcast(intent);
		// Every result, success or failure, ends the service here.
		stopSelf();
	}
}
