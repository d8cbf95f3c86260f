/*
 * Shows one group activity fetched by the id in the launching intent, and lets the viewer sign up
 * or withdraw or, when the viewer created it, edit or cancel it. onCreate binds the views,
 * registers a broadcast receiver, then requests the details; detailCallback parses the reply into
 * promotion, and bindDetail fills every view from it. onClick ignores every click except back
 * until promotion is set. Each network action has its own ApiSubscriber and busy flag that blocks
 * repeat taps until its reply or error arrives. Enroll and unsign results patch promotion, the
 * member grid and AppContext.toCheckPromotion locally, then broadcast "action_sign" instead of
 * reloading.
 */
package com.dortavel.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.a.a.e;
import com.bumptech.glide.i;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.EncrollUser;
import com.dortavel.group.entity.GroupPromotionDetailsEntity;
import com.dortavel.group.entity.GroupPromotionEntity;
import com.dortavel.group.entity.PromotionPic;
import com.dortavel.util.ImageHelper;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FilletImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情页面
 */
public class GroupPromotionDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Held so the anonymous callbacks and the adapter can pass the outer Activity as a Context
	 * without writing GroupPromotionDetailsActivity.this.
	 */
	private GroupPromotionDetailsActivity activity = this;

	private Button signButton;
	private EditText telEdit;
	private LinearLayout editLayout, telLayout, signLayout;

	private TextView nameView, timeView, locationView, infoView,fromView;

	private LinearLayout picsLayout;
	private TextView endTimeView;

	private boolean resumed = true;

	/**
	 * Full-size URLs filled by renderImages in list order, so a tapped image's index in picsLayout
	 * is also its index in this array.
	 */
	private String[] imageUrls;

	/**
	 * Adapter
	 */
	private PromotionMemberAdapter memberAdapter;

	/**
	 * 活动Id
	 */
	private int activityId;

	/**
	 * 用户名
	 */
	private TextView memCountView;

	/**
	 * 活动图片
	 */
	private ImageView picView;

	/**
	 * 展开
	 */
	private TextView openView;
	
	/**
	 * 报名人数
	 */
	private TextView enrollCountView;

	/**
	 * 取消、编辑
	 */
	private TextView cancelView,editView;

	/**
	 * 状态(报名中,已结束)
	 */
	private ImageView stateView;
	/**
	 * Starts false, meaning the detail text is capped at four lines and picsLayout is hidden; each
	 * tv_open click flips it and applies the other state.
	 */
	private boolean expanded;

	/**
	 * 报名grid
	 */
	private GridView memberGrid;

	/**
	 * Clicking this row opens the full member list, because the grid shows at most six members.
	 */
	private LinearLayout memberListLayout;

	/**
	 * 已报名
	 */
	private ImageView signedView;

	/**
	 * 滑动view
	 */
	private ScrollView scrollView;

	/**
	 * 活动是否由当前用户创建
	 */
	private boolean isOwner;

	/**
	 * 确认对话框
	 */
	private CommonDialog confirmDialog;

	/**
	 * 我报名的信息
	 */
	private EncrollUser myEnrollUser;

	/**
	 * 是否正在取消
	 */
	private boolean canceling;
	/**
	 * 是否在报名
	 */
	private boolean signing;
	/**
	 * 图片
	 */
	private String imgSrcList;
	/**
	 * 行数
	 */
	private int lineCount;
	/**
	 * 加载中
	 */
	private boolean loading;
	/**
	 * 活动详情数据
	 */
	private GroupPromotionDetailsEntity promotion;
	/**
	 * Raw body of the last successful details reply, handed unchanged to the edit screen.
	 */
	private String promotionJson;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_promotion_details);
		// Views must exist before initData runs, because the detail reply calls bindDetail, which
		// writes into them.
		initViews();
		registerActionReceivers();
		initData();
	}

	private void registerActionReceivers() {
		// Both actions go to networkReceiver, which onDestroy unregisters.
		IntentFilter intentFilter = new IntentFilter("action_refresh_group_activity");
		intentFilter.addAction("action_login");
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
		// Cancelling these subscribers keeps their replies off destroyed views; handleDetail
		// relies on its own isFinishing check instead.
		cancelCallback.cancel();
		enrollCallback.cancel();
		unsignCallback.cancel();
	}

	/**
	 * Init views
	 */
	private void initViews() {
		// scrollview
		scrollView = (ScrollView)findViewById(R.id.sv_info);
		// back
		findViewById(R.id.imgbtn_back).setOnClickListener(this);
		// title
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText("活动详情");

		// The title-bar action gets a share icon and no text, and is then hidden with GONE.
		TextView actionView = (TextView) findViewById(R.id.tv_action);
		actionView.setText(null);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_promotion_share);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first; without bounds the icon would have no size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		actionView.setCompoundDrawables(drawable, null, null, null);
		actionView.setVisibility(View.GONE);

		// 活动标题
		nameView = (TextView)findViewById(R.id.tv_promotionname);
		// 活动时间
		timeView = (TextView)findViewById(R.id.tv_promotiontime);
		// 结束时间
		endTimeView = (TextView) findViewById(R.id.tv_promotiontime_end);

		// 活动地点
		locationView = (TextView)findViewById(R.id.tv_promotionlocation);
		// 用户名
		memCountView = (TextView)findViewById(R.id.tv_promotionmem);
		// 详细信息
		infoView = (TextView)findViewById(R.id.tv_promotion_info);
		// 来自
		fromView = (TextView)findViewById(R.id.tv_from);
		// 图片
		picsLayout = (LinearLayout) findViewById(R.id.llyt_pics);
		// 打开
		openView = (TextView)findViewById(R.id.tv_open);
		// 取消
		cancelView = (TextView)findViewById(R.id.tv_cancle_promotion);
		// 编辑
		editView = (TextView)findViewById(R.id.tv_edit_promotion);
		// 报名人数
		enrollCountView = (TextView)findViewById(R.id.tv_enrollcount);
		// 填写手机号
		telEdit = (EditText)findViewById(R.id.et_telnum);
		// 报名
		signButton = (Button)findViewById(R.id.btn_sign);
		// member grid
		memberGrid = (GridView)findViewById(R.id.bgv_members);
		// pic
		picView = (ImageView)findViewById(R.id.iv_pic);
		// state
		stateView = (ImageView)findViewById(R.id.iv_state);
		// signed
		signedView = (ImageView)findViewById(R.id.iv_hassign);
		// tel
		telLayout = (LinearLayout)findViewById(R.id.llyt_telnum);
		// member
		memberListLayout = (LinearLayout)findViewById(R.id.llyt_memberlist);

		// Attached before any data arrives; getCount returns 0 while the user list is null.
		memberAdapter = new PromotionMemberAdapter();
		memberGrid.setAdapter(memberAdapter);

		openView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		editView.setOnClickListener(this);
		signButton.setOnClickListener(this);
		memberListLayout.setOnClickListener(this);
		actionView.setOnClickListener(this);
		editLayout = (LinearLayout) findViewById(R.id.llyt_edit);
		signLayout = (LinearLayout) findViewById(R.id.llyt_sign);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		myEnrollUser = new EncrollUser();
		// Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
		// integer.
		myEnrollUser.UserId = Integer.parseInt(UserManager.getInstance(activity).getUserId());
		myEnrollUser.UserFace = UserManager.getInstance(activity).getUserFace();
		// Defaults to 0 when the extra is missing, and that id is still requested.
		activityId = getIntent().getIntExtra("activityId", 0);
		// Replaces the shared static slot with a fresh entity that carries only this id; the
		// enroll and unsign callbacks later write the count and enrolled state into it.
		AppContext.toCheckPromotion = new GroupPromotionEntity();
		AppContext.toCheckPromotion.ActivityId = activityId;
		Logger.e("PromotionDetailsActivity","ActivityId:"+activityId);
		loadDetail();
	}

	/**
	 * 加载详情
	 */
	private void loadDetail(){
		// Stays true until handleDetail or onError clears it; the edit click refuses to proceed
		// while it is set.
		loading = true;
		GroupApi.getPromotionDetail(activityId, detailCallback);
	}

	/**
	 * 呈现图片列表
	 */
	private void renderImages() {
		// Cleared first so that binding again does not append a second copy of the images.
		picsLayout.removeAllViews();
		if (promotion.DetailImageList != null) {
			imageUrls = new String[promotion.DetailImageList.size()];
			imgSrcList = joinImageUrls();
			// Every image is 320dp wide, and its height keeps the thumbnail's aspect ratio: a
			// 640x480 thumbnail at 960px width gets 960 / 640 * 480 = 720px.
			int wh = DensityUtils.dip2px(activity, 320);

			Logger.e("PromotionDetailsActivity","listImgSrc:"+imgSrcList);

			for (int index = 0; index < promotion.DetailImageList.size(); index ++) {
				final PromotionPic entity = promotion.DetailImageList.get(index);
				imageUrls[index] = entity.ImageUrl;
				ImageView img = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,
						(int) ((float) wh / entity.ThumbWidth * entity.ThumbHeight));
				lp.setMargins(0, DensityUtils.dip2px(activity, 10), 0, 0);
				img.setLayoutParams(lp);
				// Copied into a final local so each click listener keeps its own index into
				// imageUrls.
				final int position = index;
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ToastUtil.showImages(activity, position, imageUrls, imageUrls, 1);
					}
				});

				// The row shows ThumbImageUrl, while a tap passes the full ImageUrl values to
				// ToastUtil.showImages.
				i.a(this).a(entity.ThumbImageUrl).c(R.drawable.bg_default_img).a(img);
				picsLayout.addView(img);
			}
		}
	}

	/**
	 * 拼接图片Url
	 */
	private String joinImageUrls(){
		// Appends every URL with a trailing comma, then drops the last character: URLs a and b
		// build "a,b," and return "a,b". An empty list gives an empty string and skips the
		// substring call.
		String result = "";
		for (PromotionPic pic : promotion.DetailImageList) {
			result += pic.ImageUrl + ",";
		}
		if(!TextUtils.isEmpty(result)){
			result = result.substring(0,result.length()-1);
		}
		return result;
	}

	/**
	 * Posted from bindDetail after the text is set. getLineCount is only reliable after layout, so
	 * the count is read in a pre-draw listener.
	 */
	private Runnable lineCountChecker=new Runnable() {

		@Override
		public void run() {
			final ViewTreeObserver vto = infoView.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					lineCount=infoView.getLineCount();
					Logger.e("PromotionDetailsActivity","lineCount:"+lineCount);
					// tv_open appears when the text runs past four lines, or when there are detail
					// images, since expanding is also what shows picsLayout.
					if(lineCount>4){
						openView.setVisibility(View.VISIBLE);
					}else if(promotion.DetailImageList != null && !promotion.DetailImageList.isEmpty()){
						openView.setVisibility(View.VISIBLE);
					}else{
						openView.setVisibility(View.GONE);
					}

					// Removing the listener makes it run once per post; returning true lets this
					// frame draw.
					vto.removeOnPreDrawListener(this);
					return true;
				}
			});
		}
	};

	private void bindDetail(){
		// Does nothing while promotion is null.
		if(promotion != null){
			nameView.setText(promotion.Title);

			// The begin time ends with " -" and the end time sits in its own view, so together
			// they read as a range.
			timeView.setText(DateUtil.format(DateUtil.parse(promotion.BeginTime)) + " -");
			endTimeView.setText(DateUtil.format(DateUtil.parse(promotion.EndTime)));
			locationView.setText(promotion.Address);

			memCountView.setText(promotion.UserName);

			infoView.setText(promotion.Detail);
			infoView.post(lineCountChecker);

			fromView.setText("来自  "+promotion.GroupName);
			fromView.setOnClickListener(this);

			enrollCountView.setText(promotion.EnrollCount+"人");

			renderImages();

			// When sign-up is open, the button and phone row depend on whether the viewer is
			// already enrolled.
			if (promotion.ActivityStatus == 1) {
				// 报名中 (0活动已取消, 1报名中, 2报名结束, 3活动结束)
				ImageHelper.setBackgroundResource(stateView, R.drawable.ic_sign_ing);
				stateView.setVisibility(View.VISIBLE);
				if (promotion.IsEnrolled) {
					signButton.setText("取消报名");
					ImageHelper.setBackgroundResource(signButton, R.drawable.bg_cancel_sign);
					signedView.setVisibility(View.VISIBLE);
					telLayout.setVisibility(View.GONE);
				} else {
					signButton.setText("我要报名");
					ImageHelper.setBackgroundResource(signButton, R.drawable.btn_sendmsg_selector);

					signedView.setVisibility(View.GONE);
					// telLayout is shown only when the activity asks for a phone number.
					telLayout.setVisibility(promotion.IsNeedPhone ? View.VISIBLE : View.GONE);
				}
			} else if (promotion.ActivityStatus == 2) {
				// 报名结束
				stateView.setVisibility(View.GONE);
				// While sign-up is closed, the state badge is hidden and the button only states
				// that.
				signButton.setText("报名结束");
				ImageHelper.setBackgroundResource(signButton, R.drawable.bg_cancel_sign);
				telLayout.setVisibility(View.GONE);
			} else {
				// 活动结束
				ImageHelper.setBackgroundResource(stateView, R.drawable.is_sign_end);
				// Any status other than 1 or 2 lands here, so a cancelled activity (0) shows the
				// same badge and button text as an ended one (3). onClick still tells them apart
				// by toast.
				stateView.setVisibility(View.VISIBLE);
				signButton.setText("活动结束");
				ImageHelper.setBackgroundResource(signButton, R.drawable.bg_cancel_sign);
				telLayout.setVisibility(View.GONE);
			}

			i.a(this).a(promotion.ImageUrl).c(R.drawable.bg_default_img).a(picView);

			// The admin id lets the adapter mark that member with the owner icon.
			memberAdapter.setData(promotion.EncrollUserList, promotion.GroupAdminUserId);

			// Compares the stored user id string with GroupUserId turned into a string: "1024" and
			// 1024 match. The creator gets the edit row instead of the sign row, and the signed
			// badge is forced visible.
			if ((UserManager.getInstance(activity).getUserId().equals(promotion.GroupUserId+"")))
			{
				signLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				isOwner = true;
				signedView.setVisibility(View.VISIBLE);
			} else {
				signLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				isOwner = false;
			}
		}
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On a refresh or login broadcast, details are requested again only when
			// NetworkUtils.isConnected returns false.
			if (!NetworkUtils.isConnected(activity)) {
				loadDetail();
			}
		}
	};

	private ApiSubscriber detailCallback = new ApiSubscriber() {
		@Override
		public void onNext(String responseBody) {
			handleDetail((String)responseBody);
		}

		@Override
		public void onError(Throwable e) {
			// Clears loading, and shows the network toast only when the device reports no
			// connection; the page keeps whatever it already shows.
			loading = false;
			if (NetworkUtils.isConnected(activity)) {
				return;
			}
			ToastUtil.show(activity, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
		}

		public void handleDetail(String result) {
			// Skips parsing once the screen is closing, which also leaves loading unchanged.
			if (activity.isFinishing()) {
				return;
			}
			e gson = new e();
			loading = false;
			JsonResponse<GroupPromotionDetailsEntity, String> response = gson.a(result, new com.a.a.c.a_2<JsonResponse<GroupPromotionDetailsEntity, String>>() {}.getType());
			// A missing or non-200 reply shows the server message, when there is one, and closes
			// the screen rather than showing an empty page.
			if (response == null || response.StatsCode != 200) {
				if (response != null) {
					ToastUtil.show(activity, response.Message);
				}
				finish();
				return;
			}
			// save json
			activity.promotionJson = result;
			promotion = response.Data;
			bindDetail();
		}

	};

	/**
	 * 显示取消确认对话框
	 */
	private void showCancelDialog(){
		// A new dialog is built on every call. Confirming sets canceling before the request, and
		// the cancel click checks it so a second dialog or request cannot start meanwhile.
		confirmDialog = new CommonDialog(activity).setMessage("确定要取消活动吗?");
		confirmDialog.setListener(new CommonDialog.DialogListener() {

			@Override
			public void clickSure() {
				if(confirmDialog != null){
					confirmDialog.dismiss();
				}
				canceling = true;
				GroupApi.cancelPromotion(activityId, cancelCallback);
				// Progress text; cancelCallback puts "取消活动" back on failure.
				cancelView.setText("正在取消...");
			}

			@Override
			public void clickCancel() {
				if(confirmDialog != null){
					confirmDialog.dismiss();
				}
				canceling = false;
			}
		});
		confirmDialog.show();
	}

	/**
	 * Shows a loading toast and returns false until the details have arrived.
	 */
	private boolean checkDataLoaded(){
		if(promotion == null){
			ToastUtil.show(activity, "正在加载活动详情...");
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Back works even before the details load; all other clicks return silently until
		// promotion is set.
		if (v.getId() == R.id.imgbtn_back) {
			activity.finish();
		} else {
			if(promotion == null){
				return;
			}
			switch (v.getId()) {
				case R.id.imgbtn_back:
					activity.finish();
					break;
				case R.id.tv_from:
					ToastUtil.openGroup(activity, promotion.GroupId);
					break;
				case R.id.tv_open:
					if(!checkDataLoaded()){
						return;
					}
					expanded = !expanded;
					if (expanded) {
						// Expanded shows every line; collapsing returns to the same four-line cap
						// that lineCountChecker uses to decide whether tv_open is shown.
						infoView.setMaxLines(Integer.MAX_VALUE);
						openView.setText("收起");
						picsLayout.setVisibility(View.VISIBLE);
					} else {
						infoView.setMaxLines(4);
						openView.setText("展开");
						picsLayout.setVisibility(View.GONE);
					}
					break;
				case R.id.llyt_memberlist:
					if(!checkDataLoaded()){
						return;
					}

					// The third argument is true only when the viewer created the activity and the
					// activity requires a phone number.
					ToastUtil.openMemberList(activity, activityId, isOwner && promotion.IsNeedPhone, promotion.GroupId, promotion.GroupUserId, promotion.GroupAdminUserId);
					break;
				case R.id.btn_sign:
					if (!UserManager.isLogin(activity)) {
						return;
					}
					if(!checkDataLoaded()){
						return;
					}
					//报名中
					if (promotion.ActivityStatus == 1) {
						if(signing){
							return;
						}
						// Set before the request and cleared on every reply and error path of the
						// enroll and unsign callbacks, and on the phone check failure below.
						signing = true;
						Map<String, Object> params = new HashMap<>();
						params.put("ActivityId", activityId);
						if (!promotion.IsEnrolled) {
							String tel = "";
							if(promotion.IsNeedPhone){
								tel = telEdit.getText().toString().trim();
								// Only the trimmed length is checked: a 10-character entry is
								// rejected, while any 11 or more characters pass. When no phone is
								// required, an empty tel is sent.
								if (TextUtils.isEmpty(tel) || tel.length() < 11) {
									ToastUtil.show(activity, "请输入正确的手机号");
									signing = false;
									return;
								}
							}
							GroupApi.enrollPromotion(activityId, tel, enrollCallback);
							// Progress text stays until the reply sets the final label.
							signButton.setText("报名中...");
						} else {
							GroupApi.unsignPromotion(activityId, unsignCallback);
							signButton.setText("取消中...");
						}
					} else if (promotion.ActivityStatus ==2){
						// 报名结束
						ToastUtil.show(activity, "报名已经结束");
					} else if (promotion.ActivityStatus ==3){
						ToastUtil.show(activity, "活动已经结束");
					}else if(promotion.ActivityStatus ==0){
						ToastUtil.show(activity, "活动已经取消");
					}
					break;
				case R.id.tv_edit_promotion:
					// 编辑活动
					if (loading) {
						ToastUtil.show(activity, "正在加载活动内容...");
						return;
					}
					if(!checkDataLoaded()){
						return;
					}
					if(promotion.ActivityStatus == 3){
						ToastUtil.show(activity, "活动已经结束");
						return;
					}
					if(promotion.ActivityStatus == 2){
						ToastUtil.show(activity, "活动已经开始，不能编辑");
						return;
					}
					ToastUtil.openEditPromotion(activity,promotion.GroupId,promotionJson);
					break;
				case R.id.tv_cancle_promotion:
					if(!checkDataLoaded()){
						return;
					}
					// A cancel request is in flight, so no new dialog is shown.
					if(canceling){
						break;
					}
					showCancelDialog();
					break;
			}
		}
	}

	/**
	 * Handles the reply to cancelling the whole activity.
	 */
	private ApiSubscriber cancelCallback = new ApiSubscriber() {
		@Override
		public void onNext(String responseBody) {
			handleCancel((String)responseBody);
		}

		@Override
		public void onError(Throwable e) {
			if (activity.isFinishing()) {
				return;
			}
			// Restores the label and lets the user try again.
			cancelView.setText("取消活动");
			canceling = false;
			ToastUtil.show(activity, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
		}

		public void handleCancel(String result) {
			if (activity.isFinishing()) {
				return;
			}
			e gson = new e();
			JsonResponse<Object, Object> response = gson.a(result, new com.a.a.c.a_2<JsonResponse<Object, Object>>() { }.getType());
			// On success, the cancelled id is stored in AppContext.toCanclePromotion,
			// "cancle_promotion" is broadcast and the screen closes.
			if (response.StatsCode == 200) {
				ToastUtil.show(activity, "取消成功");
				AppContext.toCanclePromotion = new GroupPromotionEntity();
				AppContext.toCanclePromotion.ActivityId = activityId;
				activity.sendBroadcast(new Intent("cancle_promotion"));
				finish();
			} else {
				ToastUtil.show(activity, response.Message);
				cancelView.setText("取消活动");
			}
			// Cleared on both branches so a failed cancel can be retried.
			canceling = false;
		}

	};


	/**
	 * On success, applies the enrolled state of bindDetail locally instead of reloading: the
	 * cancel button, a hidden phone row and the signed badge.
	 */
	private ApiSubscriber enrollCallback = new ApiSubscriber() {
		@Override
		public void onNext(String responseBody) {
			handleEnroll((String)responseBody);
		}

		@Override
		public void onError(Throwable e) {
			if (activity.isFinishing()) {
				return;
			}
			signButton.setText("我要报名");
			signing = false;
			ToastUtil.show(activity, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
		}

		public void handleEnroll(String result) {
			if (activity.isFinishing()) {
				return;
			}
			e gson = new e();
			JsonResponse<Object, Object> response = gson.a(result, new com.a.a.c.a_2<JsonResponse<Object, Object>>() { }.getType());
			if (response.StatsCode == 200) {
				ToastUtil.show(activity, "报名成功");
				promotion.IsEnrolled = true;
				signButton.setText("取消报名");
				ImageHelper.setBackgroundResource(signButton, R.drawable.bg_cancel_sign);
				telLayout.setVisibility(View.GONE);
				signedView.setVisibility(View.VISIBLE);

				// The count text is rebuilt: 5 enrolled becomes "6人".
				promotion.EnrollCount++;
				enrollCountView.setText(promotion.EnrollCount+"人");

				// Appends the viewer's own entry so the grid shows them, provided fewer than six
				// members are already listed.
				promotion.EncrollUserList.add(myEnrollUser);
				memberAdapter.setData(promotion.EncrollUserList, promotion.GroupAdminUserId);

				// Mirrors the new count and enrolled flag into the shared slot created in
				// initData.
				AppContext.toCheckPromotion.EnrollCount = promotion.EnrollCount;
				AppContext.toCheckPromotion.IsEnrolled = true;

				activity.sendBroadcast(new Intent("action_sign"));
			} else {
				ToastUtil.show(activity, response.Message);
				signButton.setText("我要报名");
			}
			signing = false;
		}
	};

	/**
	 * Reverses the enroll callback's changes on success; failures restore the "取消报名" label.
	 */
	private ApiSubscriber unsignCallback = new ApiSubscriber() {
		@Override
		public void onNext(String responseBody) {
			handleUnsign((String)responseBody);
		}

		@Override
		public void onError(Throwable e) {
			if (activity.isFinishing()) {
				return;
			}
			signButton.setText("取消报名");
			signing = false;
			ToastUtil.show(activity, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
		}

		public void handleUnsign(String result) {
			if (activity.isFinishing()) {
				return;
			}
			e gson = new e();
			JsonResponse<Object, Object> response = gson.a(result, new com.a.a.c.a_2<JsonResponse<Object, Object>>() { }.getType());
			if (response.StatsCode == 200) {
				ToastUtil.show(activity, "取消成功");
				promotion.IsEnrolled = false;
				signButton.setText("我要报名");
				ImageHelper.setBackgroundResource(signButton, R.drawable.btn_sendmsg_selector);
				// The phone row comes back only when the activity asks for a phone number.
				if(promotion.IsNeedPhone){
					telLayout.setVisibility(View.VISIBLE);
				}
				signedView.setVisibility(View.GONE);

				promotion.EnrollCount--;
				enrollCountView.setText(promotion.EnrollCount+"人");

				// List.remove(Object) drops the first element that EncrollUser's equals matches
				// with myEnrollUser.
				promotion.EncrollUserList.remove(myEnrollUser);
				memberAdapter.setData(promotion.EncrollUserList, promotion.GroupAdminUserId);

				AppContext.toCheckPromotion.EnrollCount = promotion.EnrollCount;
				AppContext.toCheckPromotion.IsEnrolled = false;

				activity.sendBroadcast(new Intent("action_sign"));
			} else {
				ToastUtil.show(activity, response.Message);
				signButton.setText("取消报名");
			}
			signing = false;
		}
	};

	/**
	 * Feeds the member grid at most six users; the rest are reachable through the member list row.
	 */
	private class PromotionMemberAdapter extends BaseAdapter {

		private MemberViewHolder holder;
		private int adminUserId;
		private List<EncrollUser> users;

		@Override
		public int getCount() {
			// A null list gives 0, up to six users give their count, and more give 6: nine users
			// show six cells.
			int count = 6;
			if(users == null){
				count = 0;
			}else if(users.size() <= 6){
				count = users.size();
			}
			return count;
		}

		public void setData(List<EncrollUser> users, int adminUserId) {
			this.users = users;
			this.adminUserId = adminUserId;
			notifyDataSetChanged();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return getUser(position);
		}

		/**
		 * Returns null for a null or empty list; otherwise getCount keeps position within the
		 * list.
		 */
		public EncrollUser getUser(int position){
			return users != null && !users.isEmpty() ? users.get(position) : null;
		}
		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated when there is no view to reuse, and its holder is stored as
			// the tag for later reuse.
			if (convertView == null && !(convertView instanceof View)) {
				holder = new MemberViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_group_member, null);
				holder.thumbView = (FilletImageView) convertView.findViewById(R.id.imgv_item_thumb);
				holder.ownerIcon = (ImageView) convertView.findViewById(R.id.iv_owner);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			EncrollUser user = getUser(position);
			if(user != null && holder != null){
				i.a(GroupPromotionDetailsActivity.this)
						.a(user.UserFace)
						.c(R.drawable.ic_user_man_head)
						.a(holder.thumbView);
				// The owner icon marks the member whose id equals the admin id passed to setData.
				holder.ownerIcon.setVisibility(adminUserId == user.UserId ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the two child views of a row so reuse skips findViewById.
		 */
		private class MemberViewHolder {
			public FilletImageView thumbView;
			public ImageView ownerIcon;
		}


	}

}
