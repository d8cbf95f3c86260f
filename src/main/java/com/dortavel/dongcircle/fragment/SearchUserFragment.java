/*
 * Shows user search in two panes. With a keyword, userList is filled by the inherited
 * searchKeyword paging. With an empty keyword, three tabs of recommended users are shown, each
 * loaded through searchService and cached in its own list. A radio group picks tab type 1, 2 or 3,
 * and loadUsers either shows that tab's cached list or requests it. listenerFor wraps each
 * recommended-user request so that only the newest one reaches userRequestListener, which appends
 * to the tab's cache. A connectivity receiver, held for the fragment's whole life, loads the
 * default list again when the network comes back.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SearchUserEntity;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.UserEntity;
import com.dortavel.module.RecommendUserAdapter;
import com.dortavel.module.UserListAdapter;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户
 */
public class SearchUserFragment extends SearchBaseFragment {

    private RadioGroup typeGroup;
    private View rootView;
    // 搜索结果不为空显示
    PullToRefreshListView userList;
    private View userEmptyView;
    UserListAdapter userAdapter;
    private FrameLayout userContainer;
    // 搜索结果为空显示
    View defaultEmptyView;
    PullToRefreshListView defaultUserList;
    RecommendUserAdapter defaultUserAdapter;
    RadioButton officialTab, taofangTab, consultTab;
    private FrameLayout emptyContainer;
    String keyword;
    /**
     * Tab whose recommended users are shown: 1, 2 or 3, set by checkedChangeListener.
     */
    int currentType = 1;
    /**
     * One cache per tab; null means the tab has never loaded successfully, which makes loadUsers
     * request it.
     */
    List<UserEntity> officialUsers, taofangUsers, consultUsers;
    /**
     * Number of the latest recommended-user request. Responses of older requests are dropped.
     */
    int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_search_userv2, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	// Registered on the activity here and removed in onDestroy; the two must stay paired,
    	// since unregistering a receiver that was never registered throws.
    	getActivity().registerReceiver(connectivityReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	getActivity().unregisterReceiver(connectivityReceiver);
    }

    /**
	 * @param type
	 * @param isDongKa 是否选中咨询
	 * @return
	 */
	public static SearchUserFragment newInstance(int type, boolean isDongKa) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("isDongKa", isDongKa);
		SearchUserFragment fragment = new SearchUserFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
	        // 网络恢复后加载默认用户列表
	        if (networkinfo != null && networkinfo.isAvailable() && rootView != null) {
	        	loadUsers();
	        }
		}
    };

    private void initViews() {
        emptyContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_user_empty);
        emptyContainer.setVisibility(View.VISIBLE);
        // 搜索结果
        userContainer = (FrameLayout) rootView.findViewById(R.id.fragment_search_user);
        userList = (PullToRefreshListView) userContainer.findViewById(R.id.plv_users_list);
        // Search paging starts disabled; onSearchResult turns it on when a full page is present.
        userList.setPullLoadEnable(false);
        userList.setFooterDividersEnabled(false);
        userEmptyView = userContainer.findViewById(R.id.view_user_empty);
        userAdapter = new UserListAdapter(getActivity());
        userList.setAdapter(userAdapter);
        userList.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                reloadUsers();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                isRefresh = false;
                searchKeyword(keyword);
            }
        });
        userList.setOnItemClickListener(itemClickListener);
        // 默认
        initDefaultViews();
        // Checking the consult tab fires checkedChangeListener, which sets currentType to 3 and
        // loads that tab at once.
        if(getArguments()!=null){
            if(getArguments().getBoolean("isDongKa", false)){
                consultTab.setChecked(true);
            }
        }
    }

    /**
     * Restarts the keyword search at page 0 and marks it as a refresh.
     */
    final void reloadUsers() {
        isRefresh = true;
        pageIndex = 0;
        searchKeyword(keyword);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            // The recommended list and the search list share this listener, so both row types are
            // read; the code stays 0 when the row is neither type, and then no profile is opened.
            int userCode = 0;
            int userType = 0;
            if (object instanceof UserEntity) {
                userCode = ((UserEntity) object).UserId;
                userType = ((UserEntity) object).UserType;
            } else if (object instanceof SearchUserEntity) {
                userCode = ((SearchUserEntity) object).UserId;
                userType = ((SearchUserEntity) object).UserType;
            }
            if (userCode != 0) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("UserId", userCode);
                intent.putExtra("UserType", userType);
                startActivity(intent);
            }
        }
    };

    private void initDefaultViews() {
        defaultEmptyView = rootView.findViewById(R.id.view_default_user_empty);
        officialTab = (RadioButton) rootView.findViewById(R.id.rbtn_official_num);
        taofangTab = (RadioButton) rootView.findViewById(R.id.rbtn_taofanggor);
        consultTab = (RadioButton) rootView.findViewById(R.id.rbtn_consult);
        typeGroup = (RadioGroup) rootView.findViewById(R.id.rg_types);
        typeGroup.setOnCheckedChangeListener(checkedChangeListener);
        defaultUserAdapter = new RecommendUserAdapter(getActivity());
        defaultUserList = (PullToRefreshListView) rootView.findViewById(R.id.plv_users);
        // Pull-to-refresh is off for this list and onRefresh does nothing. Load-more asks for
        // another batch for the current tab, which userRequestListener appends to that tab's
        // cache.
        defaultUserList.setmListViewListener(new PullToRefreshListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				searchService.loadRecommendUsers(getActivity(), currentType, listenerFor(currentType));
				defaultUserList.setPullLoadEnable(true);
			}
		});
        defaultUserList.setFooterDividersEnabled(false);
        defaultUserList.setAdapter(defaultUserAdapter);
        defaultUserList.setPullLoadEnable(false);
        defaultUserList.setPullRefreshEnable(false);
        defaultUserList.setOnItemClickListener(itemClickListener);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any id other than the first two maps to type 3. Each change goes through loadUsers,
            // which reuses a cached tab without making a request.
            if (checkedId == R.id.rbtn_official_num) {
                highlightTab(officialTab);
                currentType = 1;
            } else if (checkedId == R.id.rbtn_taofanggor) {
                highlightTab(taofangTab);
                currentType = 2;
            } else {
                highlightTab(consultTab);
                currentType = 3;
            }
            loadUsers();
        }
    };

    RequestListener userRequestListener = new RequestListener() {
		
		@Override
		public void onCancel() {
			cancleLoadingDialog();
		}
		
		@Override
		public void onException(BaseException e, int taskId) {
			if (!isAdded()) {
				return;
			}
			cancleLoadingDialog();
			NetworkUtil.showNetworkError(getActivity());
		}
		
		@Override
		public void onComplete(String result, int taskId) {
			if (!isAdded()) {
				return;
			}
			JsonResponse<List<UserEntity>, String> response = new Gson().fromJson(result,
					new TypeToken<JsonResponse<List<UserEntity>, String>>() {}.getType());
			// Any StatsCode other than 200 shows the server message, if there is one, and stops
			// paging without touching the caches, so the tab stays null and is requested again the
			// next time it is selected.
			if (response == null || response.StatsCode != 200) {
                if (response != null) {
                    ToastUtil.show(getActivity(), response.Message);
                }
                cancleLoadingDialog();
                defaultUserList.setPullLoadEnable(false);
                return;
            }
			cancleLoadingDialog();
			List<UserEntity> entities = response.Data;
			// Null Data counts as an empty batch, which also turns load-more off below.
			if (entities == null) {
				entities = new ArrayList<>();
			}
			// The tab is taken from currentType when the response arrives; listenerFor has already
			// dropped responses whose request was for another tab.
			if (currentType == 1) {
				if (officialUsers == null) {
					officialUsers = new ArrayList<>();
				}
				officialUsers.addAll(entities);
				defaultUserAdapter.setData(officialUsers);
			} else if (currentType == 2) {
				if (taofangUsers == null) {
					taofangUsers = new ArrayList<>();
				}
				taofangUsers.addAll(entities);
				defaultUserAdapter.setData(taofangUsers);
			} else {
				if (consultUsers == null) {
					consultUsers = new ArrayList<>();
				}
				consultUsers.addAll(entities);
				defaultUserAdapter.setData(consultUsers);
			}
			// A batch of 20 or more keeps load-more on; for example, a batch of 12 users ends
			// paging for this tab.
			defaultUserList.setPullLoadEnable(entities.size() >= 20);
		}
	};

	/**
	 * Each call takes a new sequence number, so every listener made earlier becomes stale and its
	 * callbacks are ignored. Example: tab 2 is requested with seq 5, then tab 3 with seq 6; the
	 * late tab-2 answer carries seq 5 and is dropped, leaving the tab-3 answer to close the
	 * dialog.
	 */
	private RequestListener listenerFor(final int type) {
		final int seq = ++requestSeq;
		return new RequestListener() {
			@Override
			public void onCancel() {
				if (seq == requestSeq) {
					userRequestListener.onCancel();
				}
			}

			@Override
			public void onException(BaseException e, int taskId) {
				if (seq == requestSeq) {
					userRequestListener.onException(e, taskId);
				}
			}

			@Override
			public void onComplete(String result, int taskId) {
				if (seq != requestSeq) {
					return;
				}
				// Switching to a tab that is already cached makes no request, so requestSeq stays
				// the same while currentType changes; such a response is dropped here, but the
				// loading dialog is still closed.
				if (type != currentType) {
					cancleLoadingDialog();
					return;
				}
				userRequestListener.onComplete(result, taskId);
			}
		};
	}

	final void loadUsers() {
        if(!isAdded()){
            return;
        }

        // Only a tab with no cache goes to the network; a cached tab is shown from memory, so
        // switching back and forth does not fetch again.
        if ((currentType == 1 && officialUsers == null) ||
                (currentType == 2 && taofangUsers == null) ||
                (currentType == 3 && consultUsers == null)) {
        	cancleLoadingDialog();
            createLoadingDialog(getActivity(), "正在加载...");
            // Load-more is turned on before the request, and userRequestListener sets its final
            // state from the batch size.
            defaultUserList.setPullLoadEnable(true);
            searchService.loadRecommendUsers(getActivity(), currentType, listenerFor(currentType));
        } else {
            defaultUserAdapter.setData(currentType == 1 ? officialUsers :
                    currentType == 2 ? taofangUsers : consultUsers);
        }
    }

    /**
     * Every RadioButton child of the group is recoloured, the given tab with the checked colour
     * and the rest with the normal one; other child views are left alone.
     */
    private void highlightTab(RadioButton tab) {
        int childCount = typeGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = typeGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child == tab) {
                    child.setBackgroundColor(getResources().getColor(R.color.search_type_user_checked));
                } else {
                    child.setBackgroundColor(getResources().getColor(R.color.search_type_user_nor));
                }
            }
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        if (!isAdded()) {
            return;
        }
        this.keyword = keyword;
        // A null or empty keyword shows the recommended tabs; otherwise the search pane is shown
        // with a fresh loading dialog, starting at page 0.
        if (TextUtils.isEmpty(keyword)) {
            emptyContainer.setVisibility(View.VISIBLE);
            userContainer.setVisibility(View.GONE);
            loadUsers();
        } else {
            emptyContainer.setVisibility(View.GONE);
            userContainer.setVisibility(View.VISIBLE);
            cancleLoadingDialog();
            createLoadingDialog(getActivity(), "正在加载...");
            reloadUsers();
        }
    }

    @Override
    protected void onSearchResult(SearchCircleContentEntity result) {
        super.onSearchResult(result);
        userAdapter.setData(userResults);
        userList.setEmptyView(userEmptyView);
        // Paging continues while userResults holds 20 users for every page asked so far: at
        // pageIndex 1 it needs at least 40, so 35 users end paging.
        userList.setPullLoadEnable(null != userResults && userResults.size() >= (pageIndex + 1) * 20);
    }

    @Override
    protected void onSearchStarted() {
        super.onSearchStarted();
        // Both indicators of the search list are stopped whichever pull started the search.
        userList.stopRefresh();
        userList.stopLoadMore();
    }

    @Override
    protected void resetResults() {
        super.resetResults();
        // Clears userResults and gives the null to the adapter, with the empty view set for the
        // search list.
        userResults = null;
        userAdapter.setData(userResults);
        userList.setEmptyView(userEmptyView);
    }
}
