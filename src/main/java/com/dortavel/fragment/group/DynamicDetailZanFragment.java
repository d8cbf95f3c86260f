/*
 * Shows the users who praised one dynamic, as a page whose list is exposed to the surrounding
 * header pager. Each new view is built by initViews and then requests praises for the current
 * pageIndex through GroupDynamicApi, with the result delivered to a ZanLoadCallback that holds
 * this fragment. onRefreshEvent either removes the current user's praise from the local list or
 * resets pageIndex and loads again.
 */
package com.dortavel.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.GroupDynamicApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicPraiseEntity;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.module.group.GroupDynamicPraiseAdapter;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

public class DynamicDetailZanFragment extends HeaderViewPagerFragment
{
	@Override
	public View getScrollableView()
	{
		return listView;
	}

	private final String tag = "DynamicDetailZanFragment";

	private View rootView;
    PullToRefreshListView listView;

    LoadingView loadingView;


	Handler handler;

	private int dynamicId;

	GroupDynamicPraiseAdapter adapter;

	/**
	 * The same list object is given to the adapter, so the local removal in onRefreshEvent edits
	 * what the adapter shows.
	 */
	ArrayList<GroupDynamicPraiseEntity> praises = new ArrayList<GroupDynamicPraiseEntity>();

	/**
	 * Starts at 0, is reset to 0 by every refresh event other than type 2, and is sent to
	 * getPraiseList.
	 */
	int pageIndex = 0;

	int pageSize = 20;

	public static DynamicDetailZanFragment newInstance(int dynamicId)
	{
		DynamicDetailZanFragment fragment = new DynamicDetailZanFragment();
		Bundle args = new Bundle();
		args.putInt("DynamicId", dynamicId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			dynamicId = getArguments().getInt("DynamicId", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_dynamic_comment_zan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		initViews();
		loadPraises(1);
	}

	public void onRefreshEvent(int type)
	{
		LogUtils.logError(tag, "刷新");
		// Type 2: drop the current user's praise locally instead of reloading
		if (type == 2)
		{
			if (praises != null && praises.size() > 0)
			{
				for (int i = 0; i < praises.size(); i++)
				{
					// Both ids are compared as strings, so the numeric types do not need to match.
					// Only the first match is removed: user ids [5, 9, 5] with current user 5
					// become [9, 5].
					if (String.valueOf(getUser().getUserId()).equals(String.valueOf(praises.get(i).GroupUserId)))
					{
						praises.remove(i);
						break;
					}
				}
			}
			adapter.setPraises(praises);
			
			// When nothing is left, the list is swapped for the loading view in state 4; otherwise
			// the list stays.
			if(praises.size() == 0){
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				loadingView.setState(4);
			}else{
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Resetting to page 0 makes the reload start from the first page.
			pageIndex = 0;
			loadPraises(1);
		}

	}

	private void initViews()
	{
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_comment_zan);
		listView.setFooterLocked(true);
		loadingView = (LoadingView) rootView.findViewById(R.id.view_empty);

		handler = new ZanHandler(this);

		listView.setHeaderEnabled(false);

		listView.setRefreshListener(new ZanRefreshListener(this));
		loadingView.setOnButtonClickListener(new ZanLoadingListener(this));

		// When the fragment is detached, no adapter is created or set on the list.
		if (!isAdded())
		{
			return;
		}

		adapter = new GroupDynamicPraiseAdapter(getActivity(), praises);
		listView.setAdapter(adapter);

	}

	final void loadPraises(int loadType)
	{
		// Returns without a request while the fragment is detached.
		if (!isAdded())
		{
			return;
		}

		GroupDynamicApi.getPraiseList(dynamicId, pageIndex, new ZanLoadCallback(this));
	}
}
