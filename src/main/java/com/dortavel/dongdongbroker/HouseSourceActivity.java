/*
 * Runs the broker's listing manager: a three-page ViewPager (speed-dating listings, knock
 * listings, drafts) whose tab rows switch pages and whose indicator images follow the selected
 * page. Tapping add or the house row first asks the server, through GetSourceCountIsTop, whether
 * either listing type is at its limit. The answer decides between a limit dialog, a post screen
 * with a tip, or getStockData(0), which shows the post-choice dialog with remaining counts. The
 * field showPage, set by getStockData and read in its callback, decides whether stock counts fill
 * the description dialog and preferences or that choice dialog. A broadcast receiver, registered
 * in onResume, reloads the knock or drafts page after a post.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceCountIsTopEntity;
import com.dortavel.fragment.SellDraftsFragment;
import com.dortavel.fragment.SellKnockHouseFragment;
import com.dortavel.fragment.SpeedDatingHouseFragment;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserSession;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FirstEnterTipDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MessageTipDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;

public class HouseSourceActivity extends BaseFragmentActivity{
	private static final String TAG = "HouseSourceActivity";
	/**
	 * Rebuilt by initAlertDialog on every showAlertDialog call, so it always holds the most
	 * recently shown alert.
	 */
	public CustomDialog customDefaultDialog;
	private ImageButton imgbtn_back, imgbtn_bookmark;
	private FontTextView tv_title, tv_action;
	private RelativeLayout rlyt_speeddating_house, rlyt_knock_house,rlyt_drafts;
	private LinearLayout llyt_house;
	public UserSession dk_user;
	public User user;
	private boolean isUpdate = false;
	/**
	 * Per-user preference store, named with the user id in initHouseSourseDialog, holding the
	 * first-entry flag.
	 */
	private SharedPrefs keeper;
	/**
	 * One shared preference file, not per user, that receives the latest stock counts as strings
	 * whenever a stock request with showPage 1 succeeds.
	 */
	SharedPrefs keeper_house_sourse;
	HouseStockEntity houseStockEntity;
	/**
	 * The stock callback reads this field when the response arrives, so it follows the most recent
	 * getStockData call rather than the one that sent the request.
	 */
	public int showPage=0;//1 刷新房源说明；其他 弹出发布房源提示
	/**
	 * Created only on first entry or on a bookmark click, and both paths create it before calling
	 * getStockData(1), so the success message in mHandler finds it set.
	 */
	FirstEnterTipDialog houseSourseDescriptionDialog;
	MessageTipDialog messageDialog,sourceCountIsTopDialog;
	ImageView imgv_speeddating_house_indicator,imgv_knock_house_indicator,imgv_drafts_indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_source_list);
		dk_user = new UserSession(this);
		user = dk_user.getUser();
		keeper_house_sourse=new SharedPrefs(this, "dk_house_sourse_count");
		// The user is loaded first because initHouseSourseDialog names its preference file after
		// the user id; initUI runs before it so the pager and dialogs exist before any stock
		// response arrives.
		initUI();
		initHouseSourseDialog();
	}
	
	/**
	 * Shows the description dialog only while the per-user flag is true; the flag defaults to true
	 * and is written false right after showing, so each user sees it once until the flag is reset.
	 */
	private void initHouseSourseDialog() {
		keeper = new SharedPrefs(this, "dk_DongCircle_" + user.getUserId());
		if(keeper.getBoolean("isFirstEnterAfterVersion", true)) {
			houseSourseDescriptionDialog=new FirstEnterTipDialog(this, R.style.notitle_dialog,"40","5","0","0","0");
			houseSourseDescriptionDialog.show();
			houseSourseDescriptionDialog.setOnCloseListener(new FirstEnterTipDialog.DescriptionCloseListener() {
				
				@Override
				public void onClose() {
					houseSourseDescriptionDialog.dismiss();
				}
			});
			// Request code 1 routes the stock result into this dialog's counts and the shared
			// preferences instead of the post-choice dialog.
			getStockData(1);
			keeper.putBoolean("isFirstEnterAfterVersion",false);
		}
	}
	
	@Override
	protected void onResume() {
		// The session user is reread on every resume, so a user change made elsewhere is picked up
		// when returning here.
		dk_user = new UserSession(this);
		user = dk_user.getUser();
		super.onResume();
		// The null check registers the receiver only once, however many times the activity
		// resumes; it stays registered until onDestroy.
		if (postHouseSourceReceiver == null) {
			postHouseSourceReceiver = new PostHouseSourceReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_post_housessource");
			registerReceiver(postHouseSourceReceiver, filter);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(postHouseSourceReceiver);
	}
	
	private void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		imgbtn_bookmark = (ImageButton) findViewById(R.id.imgbtn_bookmark);
		rlyt_speeddating_house = (RelativeLayout) findViewById(R.id.rlyt_speeddating_house);
		rlyt_knock_house = (RelativeLayout) findViewById(R.id.rlyt_knock_house);
		rlyt_drafts = (RelativeLayout)findViewById(R.id.rlyt_drafts);
		imgv_speeddating_house_indicator = (ImageView) findViewById(R.id.imgv_speeddating_house_indicator);
		imgv_knock_house_indicator = (ImageView) findViewById(R.id.imgv_knock_house_indicator);
		imgv_drafts_indicator =  (ImageView) findViewById(R.id.imgv_drafts_indicator);
		vp_housesource = (ViewPager) findViewById(R.id.vp_housesource);
		llyt_house = (LinearLayout) findViewById(R.id.llyt_house);
		
		tv_title.setText(getString(R.string.house_manager));
		tv_action.setText(getString(R.string.add)); 
		tv_action.setVisibility(View.VISIBLE);
		imgbtn_bookmark.setVisibility(View.VISIBLE);
		
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		imgbtn_bookmark.setOnClickListener(clickListener);
		rlyt_speeddating_house.setOnClickListener(clickListener);
		rlyt_knock_house.setOnClickListener(clickListener);
		llyt_house.setOnClickListener(clickListener);
		rlyt_drafts.setOnClickListener(clickListener);
		
		// With three pages, a limit of two keeps every page within reach of the current one, so
		// all three fragments stay alive once created.
		vp_housesource.setOffscreenPageLimit(2);
		fragmentList = new ArrayList<Fragment>();
		speedDatingHouseFragment = new SpeedDatingHouseFragment();
		knockHouseFragment = new SellKnockHouseFragment();
		draftsFragment = new SellDraftsFragment();
		// The insertion order fixes the page indexes 0, 1 and 2 used by setCurrentItem, the tab
		// clicks and onPageSelected.
		fragmentList.add(speedDatingHouseFragment);
		fragmentList.add(knockHouseFragment);
		fragmentList.add(draftsFragment);
		mAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
		vp_housesource.setAdapter(mAdapter);
		messageDialog=new MessageTipDialog(this,R.style.notitle_dialog,getString(R.string.attention),
				getString(R.string.attention_content),getString(R.string.quick_match_house),getString(R.string.knock_house), true);
		messageDialog.setIconResource(R.drawable.ic_attention);
		
		sourceCountIsTopDialog=new MessageTipDialog(this,R.style.notitle_dialog,getString(R.string.stock_full),
				"",getString(R.string.I_know),"", true);
		// The CurrentItem extra defaults to 0; any value other than 0 or 1 selects drafts, so 5 or
		// -1 both open page 2.
		setCurrentItem(getIntent().getIntExtra("CurrentItem",0));
		
		// The listener is attached after the initial setCurrentItem, which is why that method sets
		// the indicators itself; later swipes and tab clicks update them here.
		vp_housesource.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					imgv_speeddating_house_indicator.setVisibility(View.VISIBLE);
					imgv_knock_house_indicator.setVisibility(View.GONE);
					imgv_drafts_indicator.setVisibility(View.GONE);
					break;
				case 1:
					imgv_speeddating_house_indicator.setVisibility(View.GONE);
					imgv_knock_house_indicator.setVisibility(View.VISIBLE);
					imgv_drafts_indicator.setVisibility(View.GONE);
					break;
				case 2:
					imgv_speeddating_house_indicator.setVisibility(View.GONE);
					imgv_knock_house_indicator.setVisibility(View.GONE);
					imgv_drafts_indicator.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
		// The top button opens speed-dating posting and the bottom one knock posting, each after
		// closing this dialog.
		messageDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {
			
			@Override
			public void ClickUpBtn() {
				messageDialog.dismiss();
				ActivityNavigator.toPostSpeedDatingHouse(HouseSourceActivity.this, 0,"", false,0);
			}
			
			@Override
			public void ClickBottomBtn() {
				messageDialog.dismiss();
				ActivityNavigator.toPostKnockHouse(HouseSourceActivity.this, 0,"",0);
			}
		});
		
		// Both buttons only close the limit dialog; it offers no navigation.
		sourceCountIsTopDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {
			
			@Override
			public void ClickUpBtn() {
				sourceCountIsTopDialog.dismiss();
			}
			
			@Override
			public void ClickBottomBtn() {
				sourceCountIsTopDialog.dismiss();
			}
		});
	}
	
	/**
	 * Any index other than 0 or 1 falls to the drafts page, matching the CurrentItem extra
	 * handling.
	 */
	public void setCurrentItem(int index){
		if(index == 0) {
			vp_housesource.setCurrentItem(0);
			imgv_speeddating_house_indicator.setVisibility(View.VISIBLE);
			imgv_knock_house_indicator.setVisibility(View.GONE);
			imgv_drafts_indicator.setVisibility(View.GONE);
		} else if(index == 1) {
			vp_housesource.setCurrentItem(1);
			imgv_speeddating_house_indicator.setVisibility(View.GONE);
			imgv_knock_house_indicator.setVisibility(View.VISIBLE);
			imgv_drafts_indicator.setVisibility(View.GONE);
		} else {
			vp_housesource.setCurrentItem(2);
			imgv_speeddating_house_indicator.setVisibility(View.GONE);
			imgv_knock_house_indicator.setVisibility(View.GONE);
			imgv_drafts_indicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Message codes sent to mHandler by the stock request callbacks.
	 */
	protected static final int MSG_GET_DATA_SUCCESS = 0;
	protected static final int MSG_GET_DATA_FAIL = 1;
	
	protected void getStockData(int requestCode) {
		// Stored before the request so the callback can tell a description refresh (1) from the
		// post-choice path (any other value).
		showPage=requestCode;
		// 413：查询房源库存
		ApiClient.request(this, 413, null,
				new RequestListener() {
					@Override
					public void onException(BaseException e, int requestCode) {
						// A failure both posts a toast through mHandler and shows the shared
						// network error handling.
						mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
						cancleLoadingDialog();
						NetworkErrorHandler.showNetworkError(HouseSourceActivity.this);
					}

					@Override
					public void onComplete(String result, int requestCode) {
						cancleLoadingDialog();
						LogUtil.debug(TAG, result);
						Gson gson = new Gson();
						JsonResponse<HouseStockEntity, String> response = gson
								.fromJson(result,
										new TypeToken<JsonResponse<HouseStockEntity, String>>() {
										}.getType());
						// The entity is stored before the status check; a non-200 status or
						// missing data leaves both dialogs untouched and only the loading dialog
						// is closed.
						houseStockEntity = response.Data;
						if (response.StatsCode == 200 && houseStockEntity!=null) {
							// Counts are saved as decimal strings, so an AllCount of 40 is stored
							// as "40" under totalSourse.
							if(showPage==1) {
								mHandler.sendEmptyMessage(MSG_GET_DATA_SUCCESS);
								keeper_house_sourse.putString("totalSourse",houseStockEntity.AllCount+"");
								keeper_house_sourse.putString("quickMatingTotal",houseStockEntity.SpAllowCount+"");
								keeper_house_sourse.putString("knockUsed",houseStockEntity.KnockAmount+"");
								keeper_house_sourse.putString("spAmount",houseStockEntity.SpAmount+"");
								keeper_house_sourse.putString("hasSendCount",houseStockEntity.HasSendCount+"");
							} else {
								// Remaining counts are allowed minus used per type, for example
								// SpAllowCount 5 and SpAmount 3 give 2 speed-dating listings left.
								messageDialog.setRemainCounts(houseStockEntity.SpAllowCount-houseStockEntity.SpAmount,houseStockEntity.KnockAllowAmount-houseStockEntity.KnockAmount);
								messageDialog.show();
							}
						}
					}

					@Override
					public void onCancel() {
						cancleLoadingDialog();
					}

					@Override
					public void onCache(String result, int requestCode) {
						LogUtil.debug(TAG, "onCache");
						cancleLoadingDialog();
					}

				}, true);
	}
	
	/**
	 * Branches on the two status flags: both 1 shows the limit dialog; TopStatus 0 with
	 * KnockTopStatus 1 opens speed-dating posting with the knock tip; TopStatus 1 with
	 * KnockTopStatus 0 opens knock posting with the speed-dating tip; any other pair, including 0
	 * and 0, fetches stock with code 0 to show the post-choice dialog.
	 */
	final void GetSourceCountIsTop(){
		// 415：查询房源数量是否已达上限
		ApiClient.request(this, 415, null,
				new RequestListener() {
					@Override
					public void onException(BaseException e, int requestCode) {
						cancleLoadingDialog();
						NetworkErrorHandler.showNetworkError(HouseSourceActivity.this);
					}
					@Override
					public void onComplete(String result, int requestCode) {
						LogUtil.debug(TAG, result);
						Gson gson = new Gson();
						JsonResponse<SourceCountIsTopEntity, String> response = gson
								.fromJson(result,new TypeToken<JsonResponse<SourceCountIsTopEntity, String>>() {}.getType());
						// The loading dialog opened by the click handler is closed before
						// branching, so each outcome starts without it.
						cancleLoadingDialog();
						if (response.StatsCode == 200 ) {
							if(response.Data.TopStatus==1 && response.Data.KnockTopStatus==1) {
								sourceCountIsTopDialog.show();
							} else if(response.Data.TopStatus==0 && response.Data.KnockTopStatus==1) {
								ActivityNavigator.toPostSpeedDatingHouse(HouseSourceActivity.this, 0, getString(R.string.konck_stock_full_tip), false, 0);
							} else if (response.Data.TopStatus==1 && response.Data.KnockTopStatus==0) {
								ActivityNavigator.toPostKnockHouse(HouseSourceActivity.this, 0, getString(R.string.speeddating_stock_full_tip), 0);
							} else {
								getStockData(0);
							}
						} else ToastUtil.showToast(HouseSourceActivity.this, response.Message);
					}
					@Override
					public void onCancel() {
						cancleLoadingDialog();
					}
					@Override
					public void onCache(String result, int requestCode) {
					}
				}, false);
	}
	
	/**
	 * Building or showing the dialog is wrapped so any exception is printed and swallowed; the
	 * caller then simply sees no dialog.
	 */
	public void showAlertDialog(String title, String message){
		try {
			initAlertDialog(title, message);
			customDefaultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showAlertDialog(String title){
		showAlertDialog(title, null);
	}
	
	/**
	 * The positive button goes through mCustomDefaultDialogClickListener; a null or empty message
	 * hides the message view, leaving a title-only dialog.
	 */
	private void initAlertDialog(String title, String message){
		  CustomDialog.Builder builder = new CustomDialog.Builder(this);
	      builder.setTitle(title)
	      .setMessage(message)
	      .setPositiveButton(getString(R.string.sure), mCustomDefaultDialogClickListener);
	      customDefaultDialog = builder.create();
	        if (TextUtils.isEmpty(message))
	        	((TextView) customDefaultDialog.findViewById(R.id.message)).setVisibility(View.GONE);
	}
 
	/**
	 * One listener serves every clickable view, choosing by id; the add action and the house row
	 * start the same limit check after opening a loading dialog.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.rlyt_speeddating_house:
				vp_housesource.setCurrentItem(0);
				break;
			case R.id.rlyt_knock_house:
				vp_housesource.setCurrentItem(1);
				break;
			case R.id.tv_action:
				createLoadingDialog(HouseSourceActivity.this, "加载中...");
				GetSourceCountIsTop();
				break;
			case R.id.llyt_house:
				createLoadingDialog(HouseSourceActivity.this, "加载中...");
				GetSourceCountIsTop();
				break;
			case R.id.rlyt_drafts:
				vp_housesource.setCurrentItem(2);
				break;
			case R.id.imgbtn_bookmark:
				// The description dialog is reused if it exists, its close listener is set again
				// and its counts are refreshed with request code 1 on every bookmark click.
				if(houseSourseDescriptionDialog==null) {
					houseSourseDescriptionDialog=new FirstEnterTipDialog(HouseSourceActivity.this,R.style.notitle_dialog,"40","5","0","0","0");
				}
				houseSourseDescriptionDialog.show();
				houseSourseDescriptionDialog.setOnCloseListener(new FirstEnterTipDialog.DescriptionCloseListener() {
					
					@Override
					public void onClose() {
						houseSourseDescriptionDialog.dismiss();
					}
						
				});
				getStockData(1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on the thread that created the activity, so the dialog and toast updates happen there
	 * even though the request callbacks post to it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA_SUCCESS:
				// Reads the houseStockEntity field that the callback assigned before sending this
				// message.
				houseSourseDescriptionDialog.setStockCounts(houseStockEntity.AllCount+"",houseStockEntity.SpAllowCount+"",
						houseStockEntity.KnockAmount+"",houseStockEntity.SpAmount+"",houseStockEntity.HasSendCount+"");
				break;
			case MSG_GET_DATA_FAIL:
				Toast.makeText(HouseSourceActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Only the positive button is handled: it closes the dialog and opens the home tab.
	 */
	private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
             if(which==DialogInterface.BUTTON_POSITIVE)
            {
       			 dialog.dismiss();
        			 ActivityNavigator.startHomeTab(HouseSourceActivity.this, 0, 0);
            }
		}
	};
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	class PostHouseSourceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The result extra defaults to 0; 10 or 11 reloads the knock page, 12 or 13 reloads
			// drafts, each with argument 1, and any other value, 9 included, changes nothing.
			if (intent.getAction().equals("action_post_housessource")
					&& intent != null) {
				int result = intent.getIntExtra("result",
						0);
				// 10、11 刷新敲门房源；12、13 刷新草稿箱
				if (result != 9) {
					if(result==10){
						knockHouseFragment.loadData(1);
					}else if(result==11){
						knockHouseFragment.loadData(1);
					} else if(result==12) {
						draftsFragment.loadDrafts(1);
					} else if(result==13) {
						draftsFragment.loadDrafts(1);
					}
				}
			}
			
		}
	}
	
	/**
	 * Assigned in initUI; the receiver uses the knock and drafts fragments directly, so it relies
	 * on initUI having run in onCreate before registration in onResume.
	 */
	private SellDraftsFragment draftsFragment;
	private FragmentAdapter mAdapter;
	private SpeedDatingHouseFragment speedDatingHouseFragment;
	private SellKnockHouseFragment knockHouseFragment;
	private PostHouseSourceReceiver postHouseSourceReceiver;
	private ArrayList<Fragment> fragmentList;
	/**
	 * The pager behind all page switches; indexes follow the fragment list order.
	 */
	ViewPager vp_housesource;
}
