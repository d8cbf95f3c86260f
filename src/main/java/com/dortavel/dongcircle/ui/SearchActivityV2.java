/*
 * Hosts a search box over four search fragments in a pager that cannot be swiped, plus a popup for
 * choosing the search type. Page positions 0 to 3, the labels in searchTypeNames and the type
 * numbers given to selectSearchType all line up. selectSearchType hides the keyboard, sets the
 * label, switches the page and hands the trimmed keyword to that fragment. The keyboard's action
 * keys hand the keyword to whichever page is current. The type passed in the intent is applied 500
 * ms after creation.
 */
package com.dortavel.dongcircle.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.dongcircle.fragment.SearchAllFragment;
import com.dortavel.dongcircle.fragment.SearchBaseFragment;
import com.dortavel.dongcircle.fragment.SearchDongFragment;
import com.dortavel.dongcircle.fragment.SearchTopicFragment;
import com.dortavel.dongcircle.fragment.SearchUserFragment;
import com.dortavel.widget.CustomViewPager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

public class SearchActivityV2 extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Reference to the screen for use inside listeners and the popup.
	 */
	private SearchActivityV2 activity = this;
	private InputMethodManager inputMethodManager;

	EditText searchEditText;
	TextView searchTypeView;
	CustomViewPager viewPager;
	ArrayList<Fragment> fragments;
	private PopupWindow typePopup;
	
	/**
	 * Indexed by search type, so its order must match the fragments added in initViewPager; a type
	 * outside 0 to 3 throws in selectSearchType.
	 */
	private int[] searchTypeNames = new int[] { R.string.search_all,
			R.string.search_user, R.string.search_topicc,
			R.string.search_dong_text };
	
	/**
	 * Read from the intent and passed only to the user search fragment.
	 */
	private boolean isDongka; // 是否动卡信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchv2);
		inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		initViews();
		showKeyboardDelayed(); // 延迟切换到传入的搜索类型
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.et_search_key); // 搜索关键字
		searchEditText.setOnEditorActionListener(editorActionListener);

		searchTypeView = (TextView) findViewById(R.id.tv_search_type);
		searchTypeView.setOnClickListener(this);
		initTypePopup();
		initViewPager();
	}

	private void initViewPager() {
		isDongka = getIntent().getBooleanExtra("isDongka", false);
		
		viewPager = (CustomViewPager) findViewById(R.id.cvp_content);
		// Swiping is off, so pages change only through selectSearchType.
		viewPager.setScrollEnabled(false);
		fragments = new ArrayList<Fragment>();

		// Each fragment is created with its own page position, 0 to 3.
		SearchAllFragment searchAllFragment = SearchAllFragment.newInstance(0);
		fragments.add(searchAllFragment);

		SearchUserFragment searchUserFragment = SearchUserFragment.newInstance(1, isDongka);
		fragments.add(searchUserFragment);

		SearchTopicFragment searchTopicFragment = SearchTopicFragment.newInstance(2);
		fragments.add(searchTopicFragment);
		
		SearchDongFragment searchDongFragment = SearchDongFragment.newInstance(3);
		fragments.add(searchDongFragment);
		
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentAdapter);
	}

	int searchType;

	// 延迟切换到传入的搜索类型
	private void showKeyboardDelayed() {
		// A missing "searchType" extra selects page 0, the all-results search.
		searchType = getIntent().getIntExtra("searchType", 0);
		// handler is a field initialised when the activity is constructed, so it exists here
		// although declared lower down; the runnable runs on the main thread.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				selectSearchType(searchType);
			}
		}, 500);
	}

	private Handler handler = new Handler();

	// 关闭键盘
	final void hideKeyboard() {
		// Without a focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 初始化搜索类型弹出窗体
	@SuppressLint("InflateParams")
	private void initTypePopup() {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.view_search_type_popuwindow, null);
		LinearLayout allLayout = (LinearLayout) popupView.findViewById(R.id.llyt_all);
		LinearLayout userLayout = (LinearLayout) popupView.findViewById(R.id.llyt_user);
		LinearLayout topicLayout = (LinearLayout) popupView.findViewById(R.id.llyt_topic);
		LinearLayout keyWordLayout = (LinearLayout) popupView.findViewById(R.id.llyt_key_word);

		allLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		keyWordLayout.setOnClickListener(this);

		// Created focusable and isFocusable is overridden to return true, so the popup takes touch
		// and key input while shown.
		typePopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true) {
			@Override
			public boolean isFocusable() {
				return true;
			}
		};

		typePopup.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow needs one for outside touches to
		// dismiss it.
		typePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void selectSearchType(int type) {
		// 关闭键盘
		hideKeyboard();
		// 设置搜索类型文字
		searchTypeView.setText(activity.getResources().getString(searchTypeNames[type]));
		// 获取搜索关键字
		String keyWord = searchEditText.getText().toString().trim();
		// 切换界面
		viewPager.setCurrentItem(type, false);
		// Each fragment is cast to SearchBaseFragment, so every page must extend it.
		if(fragments != null && type < fragments.size() && fragments.get(type) != null) {
			((SearchBaseFragment) fragments.get(type)).onKeywordChanged(keyWord);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:// 取消按钮
			activity.finish();
			break;
		case R.id.tv_search_type://搜索的下拉框
			// The popup opens anchored below the type label.
			typePopup.showAsDropDown(view);
			break;
		// Popup rows map to types: topic 2, all 0, user 1, keyword 3; each closes the popup after
		// switching.
		case R.id.llyt_topic:// 话题
			selectSearchType(2);
			typePopup.dismiss();
			break;
		case R.id.llyt_all: // 全部
			selectSearchType(0);
			typePopup.dismiss();
			break;
		case R.id.llyt_user: // 用户
			selectSearchType(1);
			typePopup.dismiss();
			break;
		case R.id.llyt_key_word: //动吧
			selectSearchType(3);
			typePopup.dismiss();
			break;
		default:
			break;
		}
	}
	
    // 搜索输入法键盘的按钮操作
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch(actionId) {
			// Each listed action sends the trimmed keyword to the page currently shown.
			case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_DONE:
			case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            	SearchBaseFragment fragment = (SearchBaseFragment) fragments.get(viewPager.getCurrentItem());
            	fragment.onKeywordChanged(searchEditText.getText().toString().trim());
            	break;
			}
			// Returning false leaves the action unconsumed, so the default editor handling still
			// runs.
			return false;
		}
	};

}
