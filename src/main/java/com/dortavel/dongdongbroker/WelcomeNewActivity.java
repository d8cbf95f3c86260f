/*
 * Runs a three-page welcome screen. A swipe up of more than 25 pixels, or a tap on the glide
 * button, moves one page forward, and a swipe down moves one page back. Leaving the third page
 * closes the screen and opens the login or home screen named by the ToActivity extra. glideCount
 * holds the current page and is shared by the touch handler, the click listener and the glide
 * methods. Each step plays out- and in-animations on the page's image views and slides the tall
 * background image imgv_welcome by a multiple of height, which is measured after the first layout.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.common.util.Logger;
import com.dortavel.service.AppServiceManager;
import com.dortavel.xmpp.XmppManager;
import com.dortavel.xmpp.XmppService;

public class WelcomeNewActivity extends Activity {
	private ImageButton				imgbtn_glide;
	private ImageView				imgv_text,imgv_bg, imgv_people,imgv_text2,imgv_bg2,imgv_people2,imgv_text3,imgv_bg3,imgv_bg4,imgv_people3;
	ImageView						imgv_welcome;
	private Animation 				animation_text,animation_bg,animation_people,animation_people3,
									animation_out_text,animation_out_bg,animation_out_people,
									animation_out_text2,animation_out_bg2,animation_out_people2,
									animation_out_text_back,animation_out_bg_back,animation_out_people_back,
									animation_text_back2,animation_bg_back2,animation_people_back,animation_people3_back,
									animation_text_back,animation_bg_back,
									animation_imgbtn;
	private TranslateAnimation		translateAnimation;
	private int						glide = 1;
	/**
	 * glideCount is the current page, 1 to 3: glideOne sets it to 2, glideTwo to 3, and swipes
	 * down step it back.
	 */
	int								glideCount	= 1,screenHeight;
	/**
	 * Half of how much taller imgv_welcome is than the screen, so two steps of it scroll the image
	 * from top to bottom; it stays 0 until the first layout measures it.
	 */
	float							height;
	private String					toActivity;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		this.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
	/**
	 * Y of the last press and of the last release, in pixels; a gesture is judged from these two
	 * points only.
	 */
	float	y1	= 0, y2	= 0;

	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//当用户按下动作的时候 获取当前屏幕的坐标位置 y1;
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			
			y1 = event.getY(); 
		}
		//当用户弹起时候  获取当前屏幕的坐标位置 y2  依次来判断是否上下 滑动
		if(event.getAction()==MotionEvent.ACTION_UP){
			
			y2 = event.getY();   
            // The finger moved up more than 25 pixels, so this takes the same forward step as a
            // tap on the glide button.
            if(y1 - y2 > 25) {  
                  
				if (glideCount == 1) {
					glideOne();
				}else if (glideCount == 2) {
					glideTwo();
				}else if (glideCount == 3) {
					glideThree();
				}
            } else if(y2 - y1 > 25) { 
            	// Page 2 back to 1: page 2's views play the reverse in-animations, page 1's views
            	// play the reverse out-animations, and the background slides from -height back to
            	// 0 in 200 ms.
            	if(glideCount == 2){
    				imgv_text2.startAnimation(animation_text_back2);
    				imgv_bg2.startAnimation(animation_bg_back2);
    				imgv_people2.startAnimation(animation_people_back);

    				glideCount = 1;
    				imgbtn_glide.setBackgroundResource(R.drawable.ic_glide_one);
    				
    				imgv_text.startAnimation(animation_out_text_back);
    				imgv_bg.startAnimation(animation_out_bg_back);
    				imgv_people.startAnimation(animation_out_people_back);
    				
    				// The start offset is given explicitly because fillAfter only keeps the drawn
    				// position; the view's layout never moved.
    				translateAnimation=new TranslateAnimation(0, 0, -height, 0);
    				translateAnimation.setDuration(200);
    				translateAnimation.setFillAfter(true);
    				imgv_welcome.startAnimation(translateAnimation);
    				
    			}else if(glideCount == 3){
    				// Page 3 back to 2: imgv_bg3 and imgv_bg4 share one animation, and the
    				// background returns from -2*height to -height.
    				imgv_text3.startAnimation(animation_text_back);
    				imgv_bg3.startAnimation(animation_bg_back);
    				imgv_bg4.startAnimation(animation_bg_back);
    				imgv_people3.startAnimation(animation_people3_back);
    				
    				glideCount = 2;
    				imgbtn_glide.setBackgroundResource(R.drawable.ic_glide_two);
    				
    				imgv_text2.startAnimation(animation_out_text_back);
    				imgv_bg2.startAnimation(animation_out_bg_back);
    				imgv_people2.startAnimation(animation_out_people_back);
    				
    				translateAnimation=new TranslateAnimation(0, 0, -height * 2, -height);
    				translateAnimation.setDuration(200);
    				translateAnimation.setFillAfter(true);
    				imgv_welcome.startAnimation(translateAnimation);
    			}
            }  
		}
		// Returns false so the gesture is not claimed here; dispatchTouchEvent still passes the
		// event on to the views.
		return false;  
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Full display height in pixels, which the layout listener uses to work out height.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Logger.debug("screenHeight", screenHeight);
		
		InitUI();
		
		// Read after InitUI and used only by glideThree.
		toActivity = this.getIntent().getStringExtra("ToActivity");
	}
	
	private void InitUI(){
		imgbtn_glide = (ImageButton) this.findViewById(R.id.imgbtn_glide);
		imgv_welcome = (ImageView) this.findViewById(R.id.imgv_welcome);
		imgv_text = (ImageView) this.findViewById(R.id.imgv_text);
		imgv_bg = (ImageView) this.findViewById(R.id.imgv_bg);
		imgv_people = (ImageView) this.findViewById(R.id.imgv_people);
		
		imgv_text2 = (ImageView) this.findViewById(R.id.imgv_text2);
		imgv_bg2 = (ImageView) this.findViewById(R.id.imgv_bg2);
		imgv_people2 = (ImageView) this.findViewById(R.id.imgv_people2);
		
		imgv_text3 = (ImageView) this.findViewById(R.id.imgv_text3);
		imgv_bg3 = (ImageView) this.findViewById(R.id.imgv_bg3);
		imgv_bg4 = (ImageView) this.findViewById(R.id.imgv_bg4);
		imgv_people3 = (ImageView) this.findViewById(R.id.imgv_people3);
		
		
		
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		// 去掉vertical方向的滚动条  
		scrollView.setVerticalScrollBarEnabled(false);  
		// 去掉水平方向的渐隐边缘  
		scrollView.setHorizontalFadingEdgeEnabled(false); 
		
		// Consuming every touch keeps the user from scrolling the view; the pages move only
		// through the background animations.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		imgv_welcome.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {

			/**
			 * onGlobalLayout回调方法，在视图布局发生改变的时候被调用
			 */
			@Override 
			public void onGlobalLayout() {  

				height = (float) imgv_welcome.getHeight();
				// For an image 2400 pixels tall on a 1280-pixel screen, height is (2400 - 1280) /
				// 2 = 560, so page 2 sits at -560 and page 3 at -1120, which lines up the image's
				// bottom edge with the screen's.
				height = (height - screenHeight)/2;
				// Removed after the first call so that later layouts do not recompute height.
				imgv_welcome.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
				Logger.debug("screenHeight", imgv_welcome.getHeight());
				Logger.debug("screenHeight", height);
			}
		});
		
		
		
		//1
		animation_text = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_text );
		// Page 1's views animate in at once; pages 2 and 3 reuse animation_text, animation_bg and
		// animation_people when they come in.
		imgv_text.startAnimation(animation_text);
		animation_bg = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_bg);
		imgv_bg.startAnimation(animation_bg);
		animation_people = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_people);
		animation_people3 = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_people3);
		imgv_people.startAnimation(animation_people);
		animation_imgbtn = AnimationUtils.loadAnimation( this, R.anim.welcome_anim_imgbtn_glide);
		imgbtn_glide.startAnimation(animation_imgbtn);
		
		//1->2
		animation_out_text = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_text);
		animation_out_bg = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_bg);
		animation_out_people = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_people);
		//2
		animation_out_text2 = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_text);
		animation_out_bg2 = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_bg);
		animation_out_people2 = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_people);
		
		//2->1
		animation_out_text_back = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_text_back);
		animation_out_bg_back = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_bg_back);
		animation_out_people_back = AnimationUtils.loadAnimation( this, R.anim.welcome_out_anim_people_back);
		
		imgbtn_glide.setOnClickListener(clickListener);
		
		//3->2
		animation_text_back = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_text_back);
		animation_bg_back = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_bg_back);
		//2
		animation_text_back2 = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_text_back);
		animation_bg_back2 = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_bg_back);
		animation_people_back = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_people_back);
		//3
		
		animation_people3_back = AnimationUtils.loadAnimation( this, R.anim.welcome_in_anim_people3_back);
		
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgbtn_glide:
					if (glideCount == 1) {
						glideOne();
					}else if (glideCount == 2) {
						glideTwo();
					}else if (glideCount == 3) {
						glideThree();
					}
					
					break;
	
				default:
					break;
			}
		}};	
	/**
	 * Page 1 to 2: page 1's views play out-animations while page 2's views are made visible and
	 * play the in-animations, then the background slides from 0 to -height over 500 ms, and
	 * fillAfter holds it there for the next step.
	 */
	final void glideOne() {
		imgv_text.startAnimation(animation_out_text);
		imgv_bg.startAnimation(animation_out_bg);
		imgv_people.startAnimation(animation_out_people);
		glideCount = 2;
		imgbtn_glide.setBackgroundResource(R.drawable.ic_glide_two);
		imgv_text2.setVisibility(View.VISIBLE);
		imgv_bg2.setVisibility(View.VISIBLE);
		imgv_people2.setVisibility(View.VISIBLE);
		
		imgv_text2.startAnimation(animation_text);
		imgv_bg2.startAnimation(animation_bg);
		imgv_people2.startAnimation(animation_people);
		
		
		translateAnimation=new TranslateAnimation(0, 0, 0, -height);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		imgv_welcome.startAnimation(translateAnimation);
	}
	/**
	 * Page 2 to 3 follows the same pattern: imgv_bg4 is shown beside imgv_bg3, and the background
	 * moves from -height to -2*height.
	 */
	final void glideTwo() {
		imgv_text2.startAnimation(animation_out_text2);
		imgv_bg2.startAnimation(animation_out_bg2);
		imgv_people2.startAnimation(animation_out_people2);
		glideCount = 3;
		imgbtn_glide.setBackgroundResource(R.drawable.ic_glide_three);
		imgv_text3.setVisibility(View.VISIBLE);
		imgv_bg3.setVisibility(View.VISIBLE);
		imgv_bg4.setVisibility(View.VISIBLE);
		imgv_people3.setVisibility(View.VISIBLE);
		
		imgv_text3.startAnimation(animation_text);
		imgv_bg3.startAnimation(animation_bg);
		imgv_people3.startAnimation(animation_people3);
		imgv_bg4.startAnimation(animation_bg);
		
		translateAnimation=new TranslateAnimation(0, 0, -height, -height*2);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		imgv_welcome.startAnimation(translateAnimation);
	}
	/**
	 * Leaving the last page finishes the screen and then, by ToActivity, opens login with a
	 * push-up transition, or the home screen for MainActivity or HomeActivity; any other value
	 * only finishes the screen.
	 */
	final void glideThree() {
		finish();							
		if (toActivity.equals("LoginActivity")) {						
			ActivityNavigator.startLogin(WelcomeNewActivity.this);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);	
		}else if (toActivity.equals("MainActivity") || toActivity.equals("HomeActivity")) {
			ActivityNavigator.startHome(WelcomeNewActivity.this);
		}				
	}	
	/**
	 * Back leaves the app rather than the screen: the XMPP connection is closed, the app services
	 * and XmppService are stopped, and then the process is killed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听是否按下back键盘
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 断开互信
			// -----------------------断开服务等等------------------------
			XmppManager.getInstance().disconnect();
			AppServiceManager.getInstance().stop();
			Intent intent = new Intent();
			intent.setClass(WelcomeNewActivity.this, XmppService.class);
			stopService(intent);

			android.os.Process.killProcess(android.os.Process.myPid());

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
