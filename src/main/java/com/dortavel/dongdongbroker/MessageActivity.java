/*
 * Shows two swipeable pages in a ViewPager, a message list and a customer manager list, with a
 * title and a pair of tab indicators kept in step with the visible page. onCreate inflates the
 * layout, and initUI binds the views and then calls initData, which builds the two fragments,
 * wires the tabs and applies the start page taken from the intent. Page index 0 is the message
 * page and 1 the customer page throughout, matching the order in which the fragments are added.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.CustomerManagerFragment;
import com.dortavel.fragment.MessageFragment;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

/**
 *消息界面：小区动态和客户管理消息列表
 *ClassName: MessageActivity
 */
public class MessageActivity extends BaseFragmentActivity {
	private ImageButton imgbtn_back;
	FontTextView tv_title;
	private RelativeLayout rlyt_message,rlyt_customer_manager;
	ImageView imgv_message_indicator,imgv_customer_manager_indicator;
	ViewPager vp_message;

	private ArrayList<Fragment> fragmentList;
	private FragmentAdapter mAdapter;
	private CustomerManagerFragment customerManagerFragment;
	MessageFragment messageFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_message);
        initUI();
    }

    void initUI(){
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		
		rlyt_message = (RelativeLayout) findViewById(R.id.rlyt_message);
		rlyt_customer_manager = (RelativeLayout) findViewById(R.id.rlyt_customer_manager);
		
		imgv_message_indicator = (ImageView) findViewById(R.id.imgv_message_indicator);
		imgv_customer_manager_indicator = (ImageView) findViewById(R.id.imgv_customer_manager_indicator);
		
		vp_message = (ViewPager) findViewById(R.id.vp_message);
		
		initData();
    }
    
    
    void initData(){
		imgbtn_back.setOnClickListener(clickListener);
		rlyt_message.setOnClickListener(clickListener);
		rlyt_customer_manager.setOnClickListener(clickListener);
		
		// The order of the adds fixes the page indices: the message fragment is 0 and the customer
		// fragment is 1.
		fragmentList = new ArrayList<Fragment>();
		messageFragment = new MessageFragment();
		customerManagerFragment = new CustomerManagerFragment();
		
		fragmentList.add(messageFragment);
		fragmentList.add(customerManagerFragment);
		
		mAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragmentList);

		vp_message.setAdapter(mAdapter);
		// "CurrentItem" defaults to 0. Any other value, not just 1, opens the customer page,
		// because setCurrentItem only tests for 0.
		int currentItem = getIntent().getIntExtra("CurrentItem", 0);
		// This runs before the page-change listener is attached, so the listener will not update
		// the title and indicators for the start page; setCurrentItem sets them itself.
		setCurrentItem(currentItem);
		vp_message.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					tv_title.setText(getString(R.string.circle_message));
					imgv_message_indicator.setVisibility(View.VISIBLE);
					imgv_customer_manager_indicator.setVisibility(View.GONE);
					break;
				case 1:
					tv_title.setText(getString(R.string.customer_manager));
					imgv_message_indicator.setVisibility(View.GONE);
					imgv_customer_manager_indicator.setVisibility(View.VISIBLE);
					// Moving off the message page notifies messageFragment through onLeave.
					messageFragment.onLeave();
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}


	/**
	 * 0 selects the message page with its title and indicator. Every other value, including a
	 * negative one, selects page 1 with its title and indicator.
	 */
	public void setCurrentItem(int currentItem) {
		if (currentItem == 0) {
			
			tv_title.setText(getString(R.string.circle_message));
			vp_message.setCurrentItem(0);
			
			imgv_message_indicator.setVisibility(View.VISIBLE);
			imgv_customer_manager_indicator.setVisibility(View.GONE);
		}else{
			vp_message.setCurrentItem(1);
			tv_title.setText(getString(R.string.customer_manager));
			
			imgv_message_indicator.setVisibility(View.GONE);
			imgv_customer_manager_indicator.setVisibility(View.VISIBLE);
		}
	}
    


    
	/**
	 * Back finishes the activity. The two tab areas only switch pages, and onPageSelected then
	 * updates the title and indicators.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                	finish();
                    break;
                case R.id.rlyt_message:
                	vp_message.setCurrentItem(0);
                	break;
                case R.id.rlyt_customer_manager:
                	vp_message.setCurrentItem(1);
                	// onLeave is called here as well as from onPageSelected, so tapping the
                	// customer tab can call onLeave twice.
                	messageFragment.onLeave();
                	break;
                default:
                    break;

            }
        }
    };






}
