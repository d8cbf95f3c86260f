/*
 * Extends the shared chat screen with a connection-status banner and with camera, friend-card and
 * house-source sending for one session. On resume it registers a receiver for status broadcasts.
 * Each broadcast, like resume itself, rereads a stored status code that sets the banner text or
 * closes the screen. Pause unregisters the receiver and clears the conversation's mention flag.
 * Camera captures and images left pending from an earlier run go through sendImageMessage, which
 * compresses them and hands an image message to the base class. Activity results are dispatched by
 * request code: 2 camera, 50 friend card, 100 permission result, 10010 house source.
 */
package com.dortavel.im.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.bean.PhotoItem;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.DraftStore;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.database.ImageCacheManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.JsonOpenHouseImages;
import com.dortavel.im.attachment.CardAttachment;
import com.dortavel.im.widget.ImLoginFailLayout;
import com.dortavel.api.ApiClient;
import com.dortavel.nimim.chat.ui.BaseChatActivity;
import com.dortavel.nimim.common.log.StatusLogger;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseChatActivity {

	/**
	 * Name shown for the peer; getDisplayName falls back to sessionId while this is null or empty.
	 */
	protected String displayAlias = "";
	protected boolean pendingLoad = false;
	/**
	 * Filled by resendPendingMessages from the local image cache; each call replaces the list
	 * rather than appending to it.
	 */
	protected LinkedList<PhotoItem> pendingMessages = new LinkedList<PhotoItem>();
	/**
	 * Directory for camera captures; launchCamera creates it before each capture.
	 */
	protected String imageDir = FileUtils.getRootPath() + "/dongdongBroker/.Message/Image";
	/**
	 * Read by updateConnectionStatus under key_status; it is created in initView, so status checks
	 * need initView to have run first.
	 */
	protected DraftStore statusPrefs;
	protected List<String> imagePaths = new ArrayList<String>();
	protected boolean loaded = false;
	protected File photoFile;
	/**
	 * Path of the current camera capture; onActivityResult reads it back for request code 2.
	 */
	protected String photoPath;
	protected int sendCount = 0, retryCount = 0;
	protected ImStatusReceiver statusReceiver;
	protected ImLoginFailLayout loginFailLayout;
	protected NimUserInfo userInfo;
	ArrayList<JsonOpenHouseImages> houseImages = new ArrayList<JsonOpenHouseImages>();

	/**
	 * 获取用户信息回调
	 */
	protected RequestCallback<NimUserInfo> userInfoCallback = new UserInfoCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		// The open conversation counts as read, so the header's unread badge is reset each time
		// the screen comes back.
		chatHeader.setUnreadCount(0);
		// updateConnectionStatus is called while this log line is built, so the line also
		// refreshes the banner; removing it would drop that refresh.
		StatusLogger.log("进入聊天界面时聊天自定状态码："+updateConnectionStatus()+"         当前聊天登录状态" + NIMClient.getStatus().toString());
		// A new receiver is created and registered on every resume and unregistered in onPause, so
		// the two calls must stay paired.
		statusReceiver = new ImStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_im_status_change");
		registerReceiver(statusReceiver, filter);
		// The flag is cleared before resending, so the next resume skips the resend unless
		// something sets the flag again.
		if (AppContext.needResendImages) {
			AppContext.needResendImages = false;
			// 重新发送没有成功的消息
			resendPendingMessages();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both steps share one try block, so an exception from unregisterReceiver also skips the
		// mention reset.
		try {
			// 注销监听
			if(statusReceiver != null){
				unregisterReceiver(statusReceiver);
			}
			// 取消艾特
			if(recentContact != null){
				// The extension is replaced by a map holding only isAt=false, and the recent
				// contact is then saved back through MsgService.
				Map<String, Object> map = new HashMap<>();
				map.put("isAt", false);
				recentContact.setExtension(map);
				NIMClient.getService(MsgService.class).updateRecent(recentContact);
			}
		} catch (Exception e) {
			// 取消消息最近联系人的艾特。出现异常都忽略它
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// photoPath must survive the activity being recreated while the camera app is in front,
		// because the camera result is read from this path.
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the saved path so a recreated activity still knows where the capture was
		// written.
		photoPath = savedInstanceState.getString("photoPath");
	}

	@Override
	protected void initView() {
		super.initView();
		// The store is keyed by the current IM account together with the name dk_status.
		statusPrefs = new DraftStore(AppContextHolder.getInstance().getAccount(), "dk_status");
		// 创建登录异常时顶部显示的布局
		initLoginFailLayout();
	}

	/**
	 * 创建登录异常时顶部显示的布局
	 */
	protected void initLoginFailLayout(){
		loginFailLayout = new ImLoginFailLayout(ChatActivity.this);
		// The banner spans the full width and is 43dp tall, converted to pixels for the current
		// screen density.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 43));
		rootLayout.addView(loginFailLayout, rParams);
	}

	protected void relogin() {
		// Fetches the peer's user info again; on success the callback stores it and applies its
		// SourceType to the header.
		AppContextHolder.getInstance().fetchUserInfo(sessionId, userInfoCallback);
	}

	/**
	 * 设置来源类型
	 * 
	 * @param nimUserInfo
	 */
	private void applySourceType(NimUserInfo nimUserInfo) {
		try {
			// SourceType 1 hides the header action and 2 or 3 show it. Any other value, or a
			// missing key (read as 0), leaves it unchanged. An extension that is not valid JSON is
			// only logged. A user with no extension leaves it unchanged too.
			if (nimUserInfo.getExtension() == null) {
				return;
			}
			JSONObject extensions = new JSONObject(nimUserInfo.getExtension());
			int sourceType = extensions.optInt("SourceType", 0);
			switch (sourceType) {
			case 1:
				chatHeader.setActionVisibility(View.GONE);
				break;
			case 2:
			case 3:
				chatHeader.setActionVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected String getDisplayName() {
		return TextUtils.isEmpty(displayAlias) ? sessionId : displayAlias;
	}

	protected void refreshOnlineState() {
		List<Integer> onlineStateList = AppContextHolder.getInstance().getUserStatus(sessionId);
		// Only the second entry is used: 0, 5, 6 and 9 mean offline and any other value means
		// online, so [3, 6] gives offline and [3, 1] gives online. With fewer than two entries the
		// indicator is left as it was.
		if (onlineStateList.size() >= 2) {
			int v= onlineStateList.get(1);
			if(v != 0 && v != 5
					&& v != 6 && v != 9){
				setOnlineState(true);
			}else{
				setOnlineState(false);
			}
		}
	}

	protected int updateConnectionStatus() {
		// A missing key reads as 0. Codes: -1 shows a tappable banner reading login failed, tap to
		// reconnect; 0 and 200 hide the banner; 1 and 2 show connecting to server; -2 shows a
		// non-tappable banner saying the network is unavailable; -3 hides it and closes the chat;
		// any other code leaves the banner as it is. The code is returned so callers can log it.
		int status = statusPrefs.getInt("key_status", 0);
		Logger.e("RecentFragment", "status:" + status);
		switch (status) {
			case -1:
				loginFailLayout.setVisibility(View.VISIBLE);
				loginFailLayout.setText("聊天服务登录失败，点击重新连接");
				loginFailLayout.setEnableClick(true);
				break;
			case 200:
				loginFailLayout.setVisibility(View.GONE);
				break;
			case 0:
				loginFailLayout.setVisibility(View.GONE);
				break;
			case 1:
			case 2:
				loginFailLayout.setVisibility(View.VISIBLE);
				loginFailLayout.setText("正在连接服务器...");
				break;
			case -2:
				loginFailLayout.setVisibility(View.VISIBLE);
				loginFailLayout.setText("当前网络不可用，请检查你的网络设置");
				loginFailLayout.setEnableClick(false);
				break;
			case -3:
				loginFailLayout.setVisibility(View.GONE);
				finish();
				break;
			default:
				break;
		}
		return status;
	}

	@Override
	protected void selectPhoto() {
		String state = Environment.getExternalStorageState();
		// The picker opens only when external storage is mounted; otherwise a toast asks the user
		// to check the SD card.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.openPhotoPicker((Context) this, 1, 5, 0);
		} else {
			ToastUtil.showToast((Context) this, (Object)"手机SD卡未检测到，请查看SD卡是否正常！");
		}
	}

	@Override
	protected void takePhoto() {
		// The camera permission is checked before every capture.
		checkCameraPermission();
	}

	@Override
	public void chooseFriendCard() {
		super.chooseFriendCard();
		ToastUtil.openFriendCardPicker(this);
	}

	private void checkCameraPermission() {

		String[] permissionArray = new String[] { Manifest.permission.CAMERA ,};
		Map<String, Object> reasonMap = new HashMap<String, Object>();
		reasonMap.put(permissionArray[0], 0);
		// A false return means no request was started, so the camera opens at once. Otherwise the
		// outcome comes back in onActivityResult under request code 100, which launches the camera
		// only if CAMERA reports status 0.
		boolean requested = PermissionHelper.requestIfNeeded(this, permissionArray, reasonMap, 100);
		if (!requested) {
			launchCamera();
		}
	}

	private void launchCamera() {
		// The directory is created before the file path is built inside it.
		FileUtils.makeDirs(imageDir);
		// The path is kept in a field, and in the saved state, because the camera result (request
		// code 2) is read back from this path, not from the returned intent.
		photoPath = imageDir + FileUtils.createFileName("p_", ".j");
		photoFile = new File(photoPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera app to write the full-size image to photoFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		try {
			startActivityForResult(intent, 2);
		} catch (SecurityException se) {
			se.printStackTrace();
			ToastUtil.showToast((Context) this, (Object)getString(R.string.system_donot_allow_taking_pictures));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void resendPendingMessages() {
		ImageCacheManager icmanager = new ImageCacheManager(getApplicationContext());
		// queryImages(1, 0) and deleteImages(1) use the same type value. The rows are deleted and
		// the manager closed before any send starts, so the loop below works only on the in-memory
		// list.
		pendingMessages = icmanager.queryImages(1, 0);

		icmanager.deleteImages(1);
		icmanager.close();

		if (pendingMessages.size() == 0) {
			return;
		}
		for (int j = 0; j < pendingMessages.size(); j++) {
			sendImageMessage(pendingMessages.get(j));
		}

	}

	protected void sendImageMessage(PhotoItem photoItem) {
		// Any failure while compressing, saving or building the message is logged and swallowed,
		// so resendPendingMessages moves on to the next image.
		try {
			String path = photoItem.getPath();
			Bitmap bmp = ImageUtil.compressImage(path, 640, 640, 80);
			File file = FileUtils.saveImage(bmp, path);
			// A null file from saveImage means nothing is sent for this item.
			if (file != null) {
				final IMMessage message = MessageBuilder.createImageMessage(sessionId,
						sessionType, file);
				// The source path is passed to the base class's sendMessage along with the
				// message.
				sendMessage(message, path);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or picker, are dropped and the
		// base class is not called.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2 :
					// The capture is wrapped as a selected PhotoItem whose image path and
					// thumbnail path both point at the saved file.
					PhotoItem photoItem = new PhotoItem();
					photoItem.setImagePath(photoPath);
					photoItem.setSelected("true");
					photoItem.setThumbnailPath(photoPath);
					sendImageMessage(photoItem);
					break;
				case 50 :
					if (data != null) {
						// Request 50 is the friend-card picker, whose chosen FriendEntity arrives
						// under userEntity.
						FriendEntity entry = data.getParcelableExtra("userEntity");
						sendFriendCard(entry);
					}
					break;
				case 100 :
					// A permission result without a data bundle returns at once, so the super call
					// at the end is not reached for it.
					if (data == null || !data.hasExtra("data")) {
						return;
					}
					Bundle bundle = data.getBundleExtra("data");
					String[] permission = bundle.getStringArray("permission");
					PermissionResult result = (PermissionResult) bundle.getSerializable("result");
					if (permission == null || result == null) {
						break;
					}
					if (permission.length > 0 && permission[0].equals(Manifest.permission.CAMERA)) {
						int status = (Integer) result.getResults().get(permission[0]);
						// For CAMERA, status 0 counts as granted here; any other value shows the
						// no-permission toast.
						if (status == 0) {
							launchCamera();
						} else {
							// 没有权限
							ToastUtil.showToast(getApplicationContext(), (Object) "没有权限，请到设置界面添加权限");
						}
					}
					break;
				case 10010:
					// Request 10010 is the house-source picker opened by chooseHouseSource.
					requestSourceDetail();
					break;
				default :
					break;
			}
			// The base class sees every OK result after the cases above have run.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void sendFriendCard(FriendEntity entry) {
		// The card copies the face, id, name, user type, tags and description of the chosen
		// friend.
		CardAttachment card = new CardAttachment();
		card.setUserFace(entry.userFace);
		card.setFriendId(entry.FriendId);
		card.setFriendName(entry.FriendName);
		card.setUserType(entry.FriendUserType);
		card.setUserTags(entry.userTags);
		card.setUserDesc(entry.FriendUserDesc);

		// 自定义消息
		final IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, card);
		CustomMessageConfig config = new CustomMessageConfig();
		// 设置消息漫游状态
		config.enableRoaming = false;
		message.setConfig(config);
		message.setPushContent(getResources().getString(R.string.house_get_friend_card_message));
		Map<String, Object> remoteExt = new HashMap<>();
		// The remote extension carries showTime 0 and the account's source type, and the push
		// payload carries only the session type value.
		remoteExt.put("showTime", 0);
		remoteExt.put("sourceType", AppContextHolder.getInstance().getSourceType());
		message.setRemoteExtension(remoteExt);
		// 设置离线消息推送payload
		Map<String, Object> payload = new HashMap<>();
		payload.put("sessionType", message.getSessionType().getValue());
		message.setPushPayload(payload);
		sendMessage(message, "");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// selectedSource is shared through AppContext, so it is cleared when this chat is
		// closed; a chat made anew keeps it for the picker's result.
		if (isFinishing()) {
			AppContext.selectedSource = null;
			AppContext.selectedSourceData = null;
		}
	}
	private void requestSourceDetail(){
		HashMap<String, Object> request=new HashMap<>();
		// This reads AppContext.selectedSource as set when the picker returned. A SourceType above
		// 2 is sent as 3 and anything else as 1, so 4 becomes 3 and 2 becomes 1. The reply for API
		// code 402 goes to SourceDetailCallback.
		request.put("SourceId", AppContext.selectedSource.getId());
		request.put("SourceType", AppContext.selectedSource.getSourceType()>2?3:1);
		ApiClient.request(getApplicationContext(), 402, request, new SourceDetailCallback(this), false);
	}

	@Override
	public void chooseHouseSource() {
		super.chooseHouseSource();
		// The request code 10010 must match the case in onActivityResult that calls
		// requestSourceDetail.
		ToastUtil.openHouseSourcePicker(this, 10010);
	}

	/**
	 * 登录IM的用户信息回调
	 */
	protected class UserInfoCallback implements RequestCallback<NimUserInfo> {

		/**
		 * 当前Activity弱引用，处理时必须确保Activity不能为空
		 */
		private WeakReference<Activity> activityReference;

		/**
		 * 构造函数
		 * @param activity 当前Activity
		 */
		public UserInfoCallback(Activity activity) {
			activityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void onSuccess(NimUserInfo nimUserInfo) {
			// Each callback returns early once the activity has been collected. Only onSuccess
			// does any work: it stores the info and applies its SourceType.
			if (activityReference == null || activityReference.get() == null) {
				return;
			}
			userInfo = nimUserInfo;
			applySourceType(nimUserInfo);
		}

		@Override
		public void onFailed(int i) {
			if (activityReference == null || activityReference.get() == null) {
				return;
			}
		}

		@Override
		public void onException(Throwable throwable) {
			if (activityReference == null || activityReference.get() == null) {
				return;
			}
			// 出现异常
		}
	}

	/**
	 * 聊天界面内聊天自定义状态码通知监听器
	 * 
	 * 当接收到Action标识为 "action_im_status_change" 的广播时，
	 * 调用
	 * {@link ChatActivity#updateConnectionStatus()}
	 * 方法来根据状态码改变聊天界面的提示文字
	 */
	class ImStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// updateConnectionStatus runs while the log message is built, so this line is what
			// updates the banner on each broadcast.
			if (intent.getAction().equals("action_im_status_change")) {
				StatusLogger.log("聊天界面接收到聊天自定状态码改变 当前状态码："+updateConnectionStatus()+"         当前聊天登录状态" + NIMClient.getStatus().toString());
			}
		}
	}
}
