/*
 * Hosts two pages of the same list fragment in a ViewPager: page 0 gets demandType 0 and page 1
 * gets demandType 1, with a tab indicator kept in step with the visible page. One broadcast
 * receiver refreshes one or both pages, shows knock-complete or rob-complete dialogs, or redraws
 * the lists. A self-reposting handler task also redraws both lists every second, from onCreate
 * until onDestroy. The DemandType intent extra picks the starting page through a delayed message.
 * FindHouseType is set by the completion broadcasts and decides which record screen and which page
 * the dialog buttons act on.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.fragment.InstantRobguestFragment;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.widget.TipsPopupWindow;
import com.dortavel.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: InstantRobguestActivity
* 即时抢客界面
*/
public class InstantRobguestActivity extends BaseFragmentActivity implements View.OnClickListener {
  
    private static final String TAG = "InstantRobguestActivity";
    /**
     * Simply this activity; it serves as the Context for inflating, dp conversion and finishing.
     */
    private InstantRobguestActivity mContext = this;
	
	private ImageButton imgbtn_more;
	
	/**
	 * Underline views whose visibility updateSwitch flips to mark the current tab.
	 */
	private View view_left,view_right;
	/**
	 * Tab labels whose selected state updateSwitch toggles alongside the underlines.
	 */
	private View tv_left,tv_right;
	
	private View llyt_left,llyt_right;
	ViewPager vp_list;
	
	private PopupWindow popupWindow; 
	
	private RefreshReceiver receiver;

	//DemandType取值，同时作为切换页面的消息类型
	private static final int SELL_TYPE = 2;
	/**
	 * SELL_TYPE 2 and RENT_TYPE 4 double as handler message codes, and differ from the 0/1 page
	 * indices and fragment arguments used elsewhere.
	 */
	private static final int RENT_TYPE = 4;
	/**
	 * Defaults to SELL_TYPE, so page 0 is assumed when no extra arrives.
	 */
	private int DemandType = SELL_TYPE;
	
	CommonDialog KnockDialog,robDialog;
	InstantRobguestFragment instantRobguestFragmentSell,instantRobguestFragmentRenting;
	
	//type 0出售抢客，1出租抢客  敲门或者抢客完成记录拿类型用
    int FindHouseType = 0;
    
    /**
     * Turns a message code into a page index: SELL_TYPE goes to page 0, RENT_TYPE to page 1, and
     * any other code is ignored.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
   			super.handleMessage(msg);  		
    		switch(msg.what)
    		{
	    		case SELL_TYPE:
	    			vp_list.setCurrentItem(0);
	    			break;
	    		case RENT_TYPE:
	    			vp_list.setCurrentItem(1);
	    			break;
    		}
   	
    	}
    };

	/**
	 * Only onPageSelected acts: it keeps the tab indicator matched to the page after a swipe or a
	 * setCurrentItem call.
	 */
	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position) {
			updateSwitch(position);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instantrobguest_v2);
		
		//initView  
		initUI();
		
		//注册广播接收者
		receiver = new RefreshReceiver();
		
	    // One receiver handles all four actions; it is registered before the timer starts and
	    // before any page switch is posted.
	    IntentFilter filter = new IntentFilter("refresh_instantrob");
	    filter.addAction("action_knockfinish");
	    filter.addAction("action_robfinish");
	    filter.addAction("action_countdowntime");
	    registerReceiver(receiver, filter);
	    
	    //启动定时器
	    mHandler.post(runnable);
	    
	    //指定进入哪个页面
	    if (getIntent().getExtras() != null)
	    {
	    	// Any value other than SELL_TYPE goes to page 1; for example an extra of 3 still shows
	    	// the renting page.
	    	if(getIntent().hasExtra("DemandType"))
	        {
		    	DemandType = getIntent().getIntExtra("DemandType", SELL_TYPE);
		    	if(DemandType==SELL_TYPE){
		    		handler.sendEmptyMessageDelayed(SELL_TYPE, 100);		    		
		    	}else{
		    		handler.sendEmptyMessageDelayed(RENT_TYPE, 100);
		    	}
	        }
	    }
	}
	
	@Override
	protected void onDestroy() {
		// The runnable reposts itself, so without removeCallbacks the one-second loop would keep
		// running after the activity is gone.
		super.onDestroy();
		
		//反注册广播接收者
		unregisterReceiver(receiver);
		
		//销毁定时器
		mHandler.removeCallbacks(runnable);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A reused instance refreshes both pages before reselecting the page in the same way as
		// onCreate.
		super.onNewIntent(intent);	
		//通知更新页面
		instantRobguestFragmentSell.refresh();
		instantRobguestFragmentRenting.refresh();
		
	    if (intent.getExtras() != null)
	    {
	    	if(intent.hasExtra("DemandType"))
	        {
		    	DemandType = intent.getIntExtra("DemandType", SELL_TYPE);
		    	if(DemandType==SELL_TYPE){
		    		handler.sendEmptyMessageDelayed(SELL_TYPE, 100);		    		
		    	}else{
		    		handler.sendEmptyMessageDelayed(RENT_TYPE, 100);
		    	}
	        }
	    }
	}

	private void initUI()
	{
		ImageButton imgbtn_back = (ImageButton) this.findViewById(R.id.imgbtn_back);
		imgbtn_more = (ImageButton) this.findViewById(R.id.imgbtn_more);
		
		imgbtn_back.setOnClickListener(this);
		imgbtn_more.setOnClickListener(this);
		
		view_left = this.findViewById(R.id.view_left);
		llyt_left = this.findViewById(R.id.llyt_left);
		tv_left = this.findViewById(R.id.tv_left);
		view_right = this.findViewById(R.id.view_right);
		llyt_right = this.findViewById(R.id.llyt_right);
		tv_right = this.findViewById(R.id.tv_right);
		
		llyt_left.setOnClickListener(this);
		llyt_right.setOnClickListener(this);
		
		vp_list = (ViewPager)findViewById(R.id.vp_list);
		
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		
		instantRobguestFragmentSell = new InstantRobguestFragment();
		instantRobguestFragmentRenting = new InstantRobguestFragment();
		
		//0出售 1出租
		Bundle bundle = new Bundle();
		// Page index and fragment demandType line up here: 0 is sell and 1 is rent.
		bundle.putInt("demandType", 0);
		instantRobguestFragmentSell.setArguments(bundle);
		
		Bundle bundle2 = new Bundle();
		bundle2.putInt("demandType", 1);
		instantRobguestFragmentRenting.setArguments(bundle2);
		
		list.add(instantRobguestFragmentSell);
		list.add(instantRobguestFragmentRenting);
		
		// List order fixes the page indices (sell 0, rent 1) that the handler, updateSwitch and
		// onClick rely on.
		FragmentAdapter outerFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),list);
		vp_list.setAdapter(outerFragmentAdapter);
		vp_list.setOnPageChangeListener(onPageChangeListener);
		
		// Called directly because the page-change listener does not fire for the page shown at
		// first.
		updateSwitch(vp_list.getCurrentItem());
		
		initPopuWindow();
		
		//敲门完成浮层
		KnockDialog = new CommonDialog(InstantRobguestActivity.this, R.style.notitle_dialog,"敲门完成","继续敲门","查看结果");
		// Both dialogs share one style and differ only in title and button labels; FindHouseType
		// must be set before they are shown.
		robDialog = new CommonDialog(InstantRobguestActivity.this, R.style.notitle_dialog,"抢客完成","继续抢客","查看结果"); 
		
		//敲门完成，浮层按钮点击事件
		KnockDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickCancel() {
				KnockDialog.dismiss();
				// FindHouseType 0 opens record type 0 and any other value opens type 1; the rob
				// dialog below maps the same way to 2 and 3.
				UIHelper.showRobRecord(InstantRobguestActivity.this, (FindHouseType == 0 ? 0 : 1));
				RefreshPage();
			}
			
			@Override
			public void clickSure() {
				KnockDialog.dismiss();
				RefreshPage();
			}
		});
		
		//抢客完成，浮层按钮点击事件
		robDialog.setListener(new CommonDialog.DialogListener() {
			@Override
			public void clickCancel() {
				robDialog.dismiss();
				UIHelper.showRobRecord(InstantRobguestActivity.this, (FindHouseType == 0 ? 2 : 3));
				RefreshPage();
			}
			
			@Override
			public void clickSure() {
				robDialog.dismiss();
				RefreshPage();
			}
		});
	}
	
	 /**
	  * Positions other than 0 or 1 leave both tabs unchanged.
	  */
	 final void updateSwitch(int type)
     {
             switch(type)
             {
                    case 0:
                    		view_left.setVisibility(View.VISIBLE);
                            view_right.setVisibility(View.INVISIBLE);
                            tv_left.setSelected(true);
                            tv_right.setSelected(false);
                            break;
                    case 1:
                    		view_left.setVisibility(View.INVISIBLE);
                            view_right.setVisibility(View.VISIBLE);
                            tv_left.setSelected(false);
                            tv_right.setSelected(true);
                            break;

             }
     }
	 
	private void initPopuWindow()
	{
		View menuView = LayoutInflater.from(mContext).inflate(R.layout.popu_instant, null);
		TextView tv_history = (TextView) menuView.findViewById(R.id.tv_history);
		TextView tv_ignoresall = (TextView) menuView.findViewById(R.id.tv_ignoresall);
		tv_history.setOnClickListener(this);
		tv_ignoresall.setOnClickListener(this);
		
		// Built once here and reused on each tap of the more button; the background drawable lets
		// an outside touch dismiss it.
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		popupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击  
		popupWindow.setFocusable(true);// 设置popupwindow可获取焦点  
		// 设置非popupwindow区域可触摸  
		popupWindow.setBackgroundDrawable(new ColorDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.imgbtn_back:
				mContext.finish();
				break;
			case R.id.llyt_left:
				StatService.onEvent(this, "1032", "pass", 1); 
				vp_list.setCurrentItem(0);
				break;
			case R.id.llyt_right:
				StatService.onEvent(this, "1033", "pass", 1); 
				vp_list.setCurrentItem(1);
				break;
			case R.id.imgbtn_more:
				// Offsets are relative to the button's lower-left corner: 85 dp left and 10 dp up,
				// so at density 2 that is -170 px and -20 px.
				popupWindow.showAsDropDown(imgbtn_more,-DensityUtil.dip2px(mContext, 85),-DensityUtil.dip2px(mContext, 10));			
				break;
			case R.id.tv_history:
				// The current page index 0 or 1 is passed as the record type, the same codes the
				// knock dialog uses for sell and rent.
				UIHelper.showRobRecord(mContext,vp_list.getCurrentItem());			
				popupWindow.dismiss();
				break;
			case R.id.tv_ignoresall:
				
				// Each fragment receives its own page index as the argument.
				switch(vp_list.getCurrentItem())
				{
					case 0:
						instantRobguestFragmentSell.ignoreAllDemands(vp_list.getCurrentItem());
						break;
					case 1:
						instantRobguestFragmentRenting.ignoreAllDemands(vp_list.getCurrentItem());
						break;
				}
				
				popupWindow.dismiss();
				break;
		}
	}
	
	/**
	 * 根据FindHouseType刷新相应页面
	 */
	public void RefreshPage()
	{
		// Only 0 means sell; any other FindHouseType refreshes the renting page.
		if(FindHouseType == 0)
		{
			if(instantRobguestFragmentSell != null)
				instantRobguestFragmentSell.refresh();
		}else
		{
			if(instantRobguestFragmentRenting != null)
				instantRobguestFragmentRenting.refresh();
		}
	}
	
	class RefreshReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("refresh_instantrob"))
			{
				LogUtil.i(TAG, "刷新即时抢客页面");
				
				// The default of 0 refreshes both pages, 1 or 2 refreshes sell, and anything else
				// (e.g. 3 or 4) refreshes rent, a different numbering from the fragment arguments.
				int demandType = intent.getIntExtra("DemandType", 0);
				
				if(demandType == 0)  //刷新双页面
				{
					if(instantRobguestFragmentSell != null)
						instantRobguestFragmentSell.refresh();
					if(instantRobguestFragmentRenting != null)
						instantRobguestFragmentRenting.refresh();
				}
				else if(demandType == 1 || demandType == 2)  //刷新出售页面
				{
					if(instantRobguestFragmentSell != null)
						instantRobguestFragmentSell.refresh();
				}
				else //刷新出租页面
				{
					if(instantRobguestFragmentRenting != null)
						instantRobguestFragmentRenting.refresh();
				}
			}
			else if(intent.getAction().equals("action_knockfinish"))
			{
				if (intent != null)
				{
					// Knock-finish reads the lowercase "demandType" extra, while rob-finish reads
					// "FindHouseType"; both fall back to 0 (sell).
					FindHouseType = intent.getIntExtra("demandType", 0);
					
					String CatchTips = intent.getStringExtra("CatchTips");
					
					//判断提示信息是否为空 不为空就显示浮层
					if(!StringUtil.isEmpty(CatchTips)){
						TipsPopupWindow tipWindow = new TipsPopupWindow(InstantRobguestActivity.this);
				        tipWindow.setTips(CatchTips);
						// The tip appears only for a non-empty CatchTips and is anchored to the
						// left tab container.
						tipWindow.show(llyt_left);
					}
					
				    KnockDialog.show();
				}
			}
			//抢客完成
			else if(intent.getAction().equals("action_robfinish"))
			{
				FindHouseType = intent.getIntExtra("FindHouseType", 0);
				// Dismissing first means a rob-finish broadcast arriving while the dialog is open
				// re-shows it for the latest FindHouseType.
				robDialog.dismiss();
				robDialog.show();
			}
			//倒计时刷新
			else if(intent.getAction().equals("action_countdowntime"))
			{
				LogUtil.d("定时器刷新", "定时器每1秒刷新");
				
				// Does the same redraw as the timer runnable, so countdown broadcasts and the
				// timer both update the remaining times.
				if(instantRobguestFragmentSell != null)
					instantRobguestFragmentSell.notifyAdapterChanged();
				
				if(instantRobguestFragmentRenting != null)
					instantRobguestFragmentRenting.notifyAdapterChanged();
			}
			
		}
	}
	
	 /**
	  * A separate handler from the page-switch one; it is created with the activity, so it posts
	  * to the main thread.
	  */
	 Handler mHandler = new Handler();
	 private Runnable runnable = new Runnable()
	 {
		 // Redraws both lists, then reposts itself 1000 ms later, so a single post from onCreate
		 // keeps it going until onDestroy removes it.
		 public void run()
		 {
			 //每1秒更新列表（适配器刷新）
			 LogUtil.d("定时器刷新", "Handler定时器每1秒刷新");
			 
			 //双页面更新抢客列表时间
			 if(instantRobguestFragmentSell != null)
				 instantRobguestFragmentSell.notifyAdapterChanged();
			 
			 if(instantRobguestFragmentRenting != null)
				 instantRobguestFragmentRenting.notifyAdapterChanged();
			 
			 //每1秒执行一次
		     mHandler.postDelayed(this, 1000);
		 }
	 };
}
