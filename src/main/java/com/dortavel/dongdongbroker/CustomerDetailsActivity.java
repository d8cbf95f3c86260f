/*
 * Shows one customer's details screen. On creation it reads the user id and other extras from the
 * launching intent, requests the customer's details, and fills in the name, the rounded avatar and
 * the contacts button from the reply. A single RequestListener handles every server reply and
 * tells them apart by the task id passed to ApiClient.request: 40 for details, 12 for adding to
 * contacts and 135 for blacklisting. stCustomerDetials stays null until a details reply succeeds,
 * and the handlers that need it check for null first. The more button opens a select dialog whose
 * first item leads through a confirmation dialog to the blacklist request.
 */
package com.dortavel.dongdongbroker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.db.BlackListStore;
import com.dortavel.entity.CustomerDetialsEntity;
import com.dortavel.entity.ErrorEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.model.ContactRecord;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.LogUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.HashMap;

public class CustomerDetailsActivity extends BaseActivity {

	private static final String TAG = "CustomerDetailsActivity";
	/**
	 * Read from the intent in InitUI; both ids are -1 when the extra is absent.
	 */
	int DemandID;
	int UserID;
	String UserPhone;
	private ImageView imgbtn_back;
	private ImageButton imgbt_more;
	private RelativeLayout rlyt_findhouse_demand;
	ImageView imgv_custmer_touxiang;
	Button btn_addto_contacts;
	FontTextView tv_details_custmername;
	private Button btn_sendmsg;
	SelectDialog dialog;
	/**
	 * Defaults to true when the launching intent carries no such extra.
	 */
	private boolean isShowSendMsgBtn;
	/**
	 * Assigned only from a successful task-40 reply; null until then, and it stays null if that
	 * reply fails.
	 */
	CustomerDetialsEntity stCustomerDetials;

	private String[] dialog_text;
	DisplayImageOptions headerOptions;
	ImageLoader imageLoader;

	private FontTextView tv_title;

	/**
	 * Shared by five views. The profile, chat and add-contact actions do nothing until the details
	 * have loaded.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.imgbt_more:
				dialog.show();
				break;
			case R.id.rlyt_findhouse_demand:
				// 个人主页
				if (stCustomerDetials != null)
					UIHelper.openProfile(CustomerDetailsActivity.this, stCustomerDetials.UserId);

				break;
			case R.id.btn_sendmsg:
				// DemandID and UserPhone come from the intent, while the name, photo and user id
				// come from the loaded details.
				if (stCustomerDetials != null)
					UIHelper.openChat(CustomerDetailsActivity.this, DemandID, UserPhone, stCustomerDetials.NickName,
							stCustomerDetials.UserPhoto, 1, stCustomerDetials.UserId, false, true);
				break;
			case R.id.btn_addto_contacts:
				if (stCustomerDetials != null)
					AddUserToContacts();
				break;

			default:
				break;
			}

		}
	};

	private RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException e, int taskId) {
			LogUtil.d(TAG + "_onException", e.getMessage());
			// Every task's exception goes to the same handler, so a failed details load does not
			// close the screen the way a non-200 reply does.
			NetworkErrorHandler.handleError(CustomerDetailsActivity.this);
		}

		@Override
		public void onCancel() {
			LogUtil.d(TAG + "_onCancel", "onCancel");
		}

		@Override
		public void onComplete(String jsonData, int taskId) {
			LogUtil.d(TAG + "_onComplete", jsonData);
			JsonResponse<CustomerDetialsEntity, String> data = null;
			switch (taskId) {
			// 获取客户详情
			case 40:

				// The reply is parsed with Gson into a generic JsonResponse through a TypeToken so
				// that Data is typed as CustomerDetialsEntity.
				data = new Gson().fromJson(jsonData,
						new TypeToken<JsonResponse<CustomerDetialsEntity, String>>() {
						}.getType());
				// Any non-200 status shows the server's message and finishes the activity.
				if (data.StatsCode == 200) {

					stCustomerDetials = data.Data;
					tv_details_custmername.setText(stCustomerDetials.NickName);
					
					// The contacts button was disabled in InitUI. It becomes usable here only when
					// the customer is not already a friend.
					if(stCustomerDetials.IsFriend){
						
						btn_addto_contacts.setEnabled(false);
						btn_addto_contacts.setText("已添加");
					}else{
						
						btn_addto_contacts.setEnabled(true);
					}
					// headerOptions shows the default header drawable while loading, for an empty
					// URI and on failure. On success the listener replaces the displayed bitmap
					// with a rounded copy.
					imageLoader.displayImage(stCustomerDetials.UserPhoto, imgv_custmer_touxiang,
							headerOptions, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// The view passed back is the ImageView given to displayImage,
									// so the cast holds.
									if (loadedImage != null) {
										Bitmap roundedBitmap = BitmapUtil
												.roundBitmap(loadedImage);

										ImageView imgv = (ImageView) view;
										imgv.setImageBitmap(roundedBitmap);
									}

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}

							});
				} else {
					UIHelper.showToast(CustomerDetailsActivity.this, data.Message);
					CustomerDetailsActivity.this.finish();
				}
				break;
			// 添加到通讯录
			case 12:
				JsonToken commonData12 = new Gson().fromJson(jsonData,
						new TypeToken<JsonToken>() {
						}.getType());
				// On success the button gets the same disabled state and text as the IsFriend
				// branch, so the same customer cannot be added twice from this screen.
				if (commonData12.StatsCode == 200) {
					btn_addto_contacts.setEnabled(false);
					btn_addto_contacts.setText("已添加");
					UIHelper.showToast(CustomerDetailsActivity.this, "添加客户成功");
				} else {
					UIHelper.showToast(CustomerDetailsActivity.this,
							commonData12.Message);
				}
				break;
			// 加入黑名单
			case 135:
				// The reply wraps an ErrorEntity. Its ErrorStatus decides the local outcome, and
				// its ErrorMsg is toasted in both cases.
				JsonResponse<ErrorEntity, String> data135 = new Gson().fromJson(jsonData,
						new TypeToken<JsonResponse<ErrorEntity, String>>() {
						}.getType());
				if (data135.StatsCode == 200) {
					ErrorEntity commonData = data135.Data;
					// Only ErrorStatus 0 stores a local blacklist record.
					if (commonData.ErrorStatus == 0) {
						// The stored record has status 0 and the UserID taken from the intent.
						ContactRecord cr = new ContactRecord();
						cr.setStatus(0);
						cr.setUserId(UserID);
						BlackListStore store = new BlackListStore(CustomerDetailsActivity.this);
						store.add(cr);
					}
					UIHelper.showToast(CustomerDetailsActivity.this,
							commonData.ErrorMsg);
				} else {
					UIHelper.showToast(CustomerDetailsActivity.this, data135.Message);
				}

			default:
				break;
			}
		}

		@Override
		public void onCache(String arg0, int arg1) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerdetails);
		// The image loader and the views must exist before LoadOption runs, because the reply
		// updates them. InitUI must also run first because it reads UserID, which LoadOption
		// sends.
		initImageLoader();
		InitUI();
		LoadOption();
	}

	private void InitUI() {

		imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		imgbt_more = (ImageButton) findViewById(R.id.imgbt_more);
		btn_addto_contacts = (Button) findViewById(R.id.btn_addto_contacts);
		btn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);

		imgv_custmer_touxiang = (ImageView) findViewById(R.id.imgv_custmer_touxiang);
		tv_details_custmername = (FontTextView) findViewById(R.id.tv_details_custmername);
		rlyt_findhouse_demand = (RelativeLayout) findViewById(R.id.rlyt_findhouse_demand);

		imgbtn_back.setOnClickListener(clickListener);
		imgbt_more.setOnClickListener(clickListener);
		btn_addto_contacts.setOnClickListener(clickListener);
		btn_sendmsg.setOnClickListener(clickListener);
		rlyt_findhouse_demand.setOnClickListener(clickListener);

		dialog_text = getResources()
				.getStringArray(R.array.custmerdetail_more_text);
		// Item labels come from a string array resource. Index 0 starts the blacklist
		// confirmation, and index 1 only dismisses the dialog.
		dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
		dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {


			@Override
			public void selectItem(int index) {
				switch (index) {
				case 0:
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					blackDialogForAddNew();
				
					break;
				case 1:
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					break;
				}
			}
		});
		
		tv_title.setText(R.string.details);
		// Missing int extras default to -1, and that value would then be sent as the UserId in the
		// requests.
		DemandID = getIntent().getIntExtra("DemandId", -1);
		UserID = getIntent().getIntExtra("UserId", -1);
		UserPhone = getIntent().getStringExtra("UserPhone");
		isShowSendMsgBtn = getIntent().getBooleanExtra("isShowSendMsgBtn", true);

		// The button stays disabled until the task-40 reply decides whether the customer is
		// already a friend.
		btn_addto_contacts.setEnabled(false);
		if (isShowSendMsgBtn) {
			btn_sendmsg.setVisibility(View.VISIBLE);
		} else {
			btn_sendmsg.setVisibility(View.GONE);
		}

	}

	/**
	 * 添加客户到通讯录
	 */
	final void AddUserToContacts() {

		// Sends the intent's UserID with task id 12. The reply is handled by the case 12 branch in
		// the listener.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserId", UserID);
		ApiClient.request(getApplicationContext(),
				12, map, listener, true);

	}

	private void LoadOption() {

		// Sends the intent's UserID with task id 40 and the same trailing flag as the other
		// requests.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserId", UserID);

		ApiClient.request(getApplicationContext(),
				40, map, listener, true);

	}

	/**
	 * 经纪人加入黑名单操作
	 */
	final void AgentBlackOperate() {

		// Dereferences stCustomerDetials without a check, so callers must make sure the details
		// have loaded. The confirmation dialog's clickSure does this.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UserId", stCustomerDetials.UserId);
		map.put("UserName", stCustomerDetials.NickName);
		map.put("OperateType", 1);
		ApiClient.request(getApplicationContext(),
				135, map, listener, true);

	}

	void initImageLoader() {
		this.imageLoader = ImageLoader.getInstance();
		// The options cache decoded avatars in memory but not on disk, honour EXIF orientation and
		// decode as RGB_565.
		this.headerOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_header)
				.showImageForEmptyUri(R.drawable.ic_default_header)
				.showImageOnFail(R.drawable.ic_default_header).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/*
	 * blackDialogForAddNew()
	 * 
	 * @Desc:加入黑名单确认弹窗
	 */
	final void blackDialogForAddNew() {
		// A new confirmation dialog is built on each call. Both buttons dismiss it, and only the
		// sure button goes on to the blacklist request.
		final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this,
				R.style.notitle_dialog, getString(R.string.black_tip1), "确定", "取消");
		confirmDialog.setListener(new CommonDialog.DialogListener() {

			@Override
			public void clickCancel() {
				confirmDialog.dismiss();

			}

			@Override
			public void clickSure() {
				confirmDialog.dismiss();
				// Guards AgentBlackOperate, which reads the loaded details directly.
				if (stCustomerDetials != null) {
					AgentBlackOperate(); // 加入黑名单
				}
			}
		});
		confirmDialog.setTextSize(18);
		confirmDialog.show();
	}
}
