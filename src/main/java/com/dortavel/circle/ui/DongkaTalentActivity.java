/*
 * Shows a pager of tabs fetched from the server for an optional project id, with one
 * DongkaTalentFragment per tab, plus back, search and friends buttons. onCreate binds the views,
 * attaches the shared click listener, then calls loadTabs, which installs an empty adapter and
 * requests the tabs. On a 200 response with data, the adapter's list is replaced, each tab's user
 * count goes to the tab strip, and the strip is attached to the pager. projectId is read once from
 * the intent and is shared by the request and by every fragment the adapter creates.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiRequest;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.fragment.DongkaTalentFragment;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dao.db.entity.DaoSession;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserTabListEntity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PagerSlidingTabStripNum;

import java.util.ArrayList;
import java.util.List;

public class DongkaTalentActivity extends BaseFragmentActivity {

	@BindView(R.id.imgbtn_back)		ImageButton imgbtn_back;
	@BindView(R.id.imgbtn_friend)	ImageButton imgbtn_friend;
	@BindView(R.id.imgbtn_search)	ImageButton imgbtn_search;
	@BindView(R.id.tv_title)		FontTextView tv_title;
	@BindView(R.id.vp_content)		ViewPager vp_content;
	@BindView(R.id.psts_home)		PagerSlidingTabStripNum psts_home;
	@BindView(R.id.llyt_tab)		LinearLayout llyt_tab;
	/**
	 * Kept so onDestroy can clear the view bindings made in onCreate.
	 */
	private Unbinder unbinder;

	private TalentPagerAdapter talentAdapter;
	/**
	 * Stays 0 when the intent has no extras or no "projectId" entry.
	 */
	private int projectId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_num);
		// Binding must come before bindClickListeners, which calls methods on the bound button
		// fields.
		unbinder = ButterKnife.bind(this);
		bindClickListeners();
		loadTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(unbinder!=null){
			unbinder.unbind();
		}
	}

	/**
	 * 绑定点击回调
	 */
	private void bindClickListeners() {
		imgbtn_back.setOnClickListener(clickListener);
		imgbtn_friend.setOnClickListener(clickListener);
		imgbtn_search.setOnClickListener(clickListener);
	}

	/**
	 * 加载tab数据
	 */
	private void loadTabs() {
		// getIntExtra falls back to 0 when the key is absent.
		if (getIntent().getExtras() != null) {
			projectId = getIntent().getIntExtra("projectId", 0);
		}
		// The adapter is attached before the request, so the pager shows zero pages until the tabs
		// arrive.
		talentAdapter = new TalentPagerAdapter(getSupportFragmentManager());
		vp_content.setAdapter(talentAdapter);
		ApiRequest.getTalentTabs(new ApiSubscriber() {

			@Override
			public void onNext(String value) {
				String data = (String) value;
				parseTabResponse(data);
			}

			@Override
			public void onError(Throwable e) {
				// The callback can arrive after the screen has closed, so the error is shown only
				// while the activity is alive.
				if(!NetworkUtils.isActivityDestroyed(DongkaTalentActivity.this)){
					NetworkUtil.showNetworkError(DongkaTalentActivity.this);
				}
			}

			public void parseTabResponse(String data) {
				// Same liveness check; a reply that arrives after destruction is ignored entirely.
				if(!NetworkUtils.isActivityDestroyed(DongkaTalentActivity.this)){
					JsonResponse<List<UserTabListEntity>, String> resp = new Gson().fromJson(data, new TypeToken<JsonResponse<List<UserTabListEntity>, String>>() {
					}.getType());
					// A status other than 200, or null Data, shows the server's Message as a toast
					// and leaves the pager empty.
					if (resp.StatsCode == 200 && resp.Data != null) {
						talentAdapter.setTabs(resp.Data);
						
						// num[i] is tab i's UserCount, so two tabs with counts 3 and 5 give the
						// strip {3, 5}.
						int[] num = new int[resp.Data.size()];
						for(int i=0;i<resp.Data.size();i++){
							num[i] = resp.Data.get(i).UserCount;
						}
						// With exactly one tab, the tab row is hidden and that tab's name becomes
						// the screen title.
						if(resp.Data.size()==1) llyt_tab.setVisibility(View.GONE);
						if(resp.Data.size()==1)tv_title.setText(resp.Data.get(0).TabName);
						psts_home.setTitleNum(num);
						// The adapter is notified before setViewPager, so the strip reads the new
						// page count and titles.
						talentAdapter.notifyDataSetChanged();
						psts_home.setViewPager(vp_content);
					} else {
						ToastUtil.showToast(DongkaTalentActivity.this, resp.Message);
					}
				}
			}
		}, projectId);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				finish();
				break;
			case R.id.imgbtn_search:
				ToastUtil.startSearch(DongkaTalentActivity.this);
				break;
			case R.id.imgbtn_friend:
				// Opening friends needs a login: an empty token opens the login screen, otherwise
				// the friends screen opens with the stored user id and name.
				DaoSession daoSession = UserManager.getUser(DongkaTalentActivity.this);
				if (TextUtils.isEmpty(daoSession.getToken())) {
					ToastUtil.startLogin((Context) DongkaTalentActivity.this);
				} else {
					ToastUtil.startFriends(DongkaTalentActivity.this, daoSession.getUserId(), daoSession.getUserName());
				}
				break;
			default:
				break;
			}
		}
	};

	private class TalentPagerAdapter extends FragmentPagerAdapter {
		private List<UserTabListEntity> tabs = new ArrayList<UserTabListEntity>();

		public TalentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment built from its tab's TabId and the activity's
			// projectId.
			return DongkaTalentFragment.newInstance(tabs.get(position).TabId, projectId);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns an empty title for any position past the end of the list.
			if (tabs.size() <= position)
				return "";
			return tabs.get(position).TabName;
		}

		/**
		 * Copies the elements into the adapter's own list; the caller must then call
		 * notifyDataSetChanged.
		 */
		public void setTabs(List<UserTabListEntity> tabs) {
			this.tabs.clear();
			this.tabs.addAll(tabs);
		}
	}
}
