/*
 * Shows the notifications of one messageType from the intent in a pager that cannot be swiped.
 * Comments get two pages, sent and received, switched through a dropdown opened from the title.
 * Praise and mentions get a single page with a fixed title. readIntent must run before initViews,
 * because getTitles and createFragments read tabTitles and messageType. Opening the dropdown needs
 * a stored login token.
 */
package com.dortavel.messagenotify.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.messagenotify.entity.MessageType;
import com.dortavel.module.FragmentAdapter;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.CustomViewPager;
import com.dortavel.widget.DropdownPopup;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyActivity extends BaseFragmentActivity {
	/**
	 * Points to this activity so the anonymous listeners can use it as a Context.
	 */
	private MessageNotifyActivity activity = this;

	private LinearLayout llytTitle;
	private TextView titleText;
	private CustomViewPager viewPager;
	private ImageView invitationIcon;

	private DropdownPopup dropdownPopup;
	private int messageType;
	private boolean isSend;
	/**
	 * getTitles indexes this list: 0 for comments, 1 for praise, 2 for mentions. Within the
	 * comment pair, index 0 is sent and 1 is received, which matches the pager positions.
	 */
	private List<String[]> tabTitles = new ArrayList<>();
	private String[] sentCommentTitles = {"我发出的评论", "我收到的评论"};
	private String[] praiseTitles = {"我收到的赞"};
	private String[] atTitles = {"@我的"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagenotify);
		readIntent();
		initViews();
	}

	private void readIntent(){
		// Defaults to 1, the comment type. The code must be 1, 2 or 10, because getTitles returns
		// null for any other value and the title lookups below index into that result.
		messageType = getIntent().getIntExtra("messageType", 1);
		isSend = getIntent().getBooleanExtra("IsSend", false);
		tabTitles.add(sentCommentTitles);
		tabTitles.add(praiseTitles);
		tabTitles.add(atTitles);
	}

	private void initViews() {
		findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);
		invitationIcon = (ImageView) findViewById(R.id.iv_invitation);
		llytTitle = (LinearLayout) findViewById(R.id.llyt_title);
		llytTitle.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.tv_title);
		viewPager = (CustomViewPager) findViewById(R.id.vp_content);
		// With swiping off, pages change only through setCurrentItem calls from the dropdown.
		viewPager.setPagingEnabled(false);
		ArrayList<Fragment> fragmentList = createFragments();
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		// For comments the title starts on the received label, and the dropdown offers both labels
		// in pager order.
		if(messageType == MessageType.MESSAGETYPE_COMMENT){
			titleText.setText(getTitles(messageType)[1]);
			invitationIcon.setVisibility(View.VISIBLE);
			llytTitle.setClickable(true);
			dropdownPopup = new DropdownPopup(activity,dropdownListener);
			dropdownPopup.setItems(getTitles(messageType)[0],getTitles(messageType)[1]);
			dropdownPopup.setDismissListener(dismissListener);
		}else {
			titleText.setText(getTitles(messageType)[0]);
			invitationIcon.setVisibility(View.GONE);
			// This comes after setOnClickListener, which makes the view clickable, so non-comment
			// titles stay unclickable. That is why dropdownPopup exists whenever the title click
			// handler runs.
			llytTitle.setClickable(false);
		}

		// Without IsSend the pager jumps to its last page: page 1 (received) for comments, or page
		// 0 for single-page types. With IsSend it stays on page 0, and the title and dropdown
		// selection switch to the first label.
		if(!isSend){
			viewPager.setCurrentItem(fragmentList.size()-1);
		}else {
			titleText.setText(getTitles(messageType)[0]);
			if (dropdownPopup != null) {
				dropdownPopup.setFirstSelected(true);
			}
		}
	}

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Puts the down arrow back when the popup closes, undoing the up arrow set when it was
			// opened.
			invitationIcon.setImageResource(R.drawable.ic_dong_down);
		}
	};

	private DropdownPopup.DropdownListener dropdownListener = new DropdownPopup.DropdownListener() {

		@Override
		public void onFirstSelected() {
			titleText.setText(getTitles(messageType)[0]);
			// Passing false jumps to the page without a scroll animation.
			viewPager.setCurrentItem(0, false);
		}

		@Override
		public void onSecondSelected() {
			titleText.setText(getTitles(messageType)[1]);
			viewPager.setCurrentItem(1, false);
		}
	};

	private String[] getTitles(int messageType){
		String[] strings=null;
		switch (messageType){
			case MessageType.MESSAGETYPE_COMMENT:
				strings = tabTitles.get(0);
				break;
			case MessageType.MESSAGETYPE_PRAISE:
				strings = tabTitles.get(1);
				break;
			case MessageType.MESSAGETYPE_AT:
				strings = tabTitles.get(2);
				break;
		}
		return strings;
	}

	/**
	 * For comments the list holds the sent fragment, newInstance(1), first and the received
	 * fragment, newInstance(0), second. So pager position 0 is sent and 1 is received, in the same
	 * order as sentCommentTitles.
	 */
	private ArrayList<Fragment> createFragments(){
		ArrayList<Fragment> fragments = new ArrayList<>();
		switch (messageType){
			case MessageType.MESSAGETYPE_COMMENT:
				Fragment receivedCommentFragment = CommentFragment.newInstance(0);
				Fragment sentCommentFragment = CommentFragment.newInstance(1);
				fragments.add(sentCommentFragment);
				fragments.add(receivedCommentFragment);
				break;
			case MessageType.MESSAGETYPE_PRAISE:
				Fragment receivedPraisesFragment = PraiseFragment.newInstance(0);
				fragments.add(receivedPraisesFragment);
				break;
			case MessageType.MESSAGETYPE_AT:
				Fragment atFragment = AtFragment.newInstance();
				fragments.add(atFragment);
				break;
		}
		return fragments;
	}



	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgbtn_back://返回
					activity.finish();
					break;
				case R.id.llyt_title://选择标题
					// Without a login token the popup is not opened, and a login tip is shown
					// instead.
					if (StringUtils.isEmpty(UserManager.getInstance(activity).getToken())) {
						ToastUtil.showLoginTip((Context) activity);
						return;
					}
					dropdownPopup.showPopup(llytTitle);
					invitationIcon.setImageResource(R.drawable.ic_dong_up);
					break;
				default:
					break;
			}
		}
	};

}
