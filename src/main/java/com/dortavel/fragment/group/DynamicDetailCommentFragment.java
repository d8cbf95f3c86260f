/*
 * Shows the comments of one dynamic as a page whose list is exposed to the surrounding header
 * pager through getScrollableView. A new view is inflated each time. After it is created,
 * initViews builds the list, the handler, the listeners, a three-item action dialog and an adapter
 * over the shared comments list, and then the first page is requested with offset 0. Requests go
 * through GroupDynamicApi, with results delivered to callback objects that hold this fragment. The
 * same holds for deletions. Other screens hear about comment actions through the
 * "action_group_dynamic_comment" broadcast.
 */
package com.dortavel.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.GroupDynamicApi;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.module.group.GroupDynamicCommentAdapter;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SelectDialog;

import java.util.ArrayList;

public class DynamicDetailCommentFragment extends HeaderViewPagerFragment
{

	@Override
	public View getScrollableView()
	{
		return listView;
	}

	private final String tag = "DynamicDetailCommentFragment";

	/**
	 * Values for the loadType argument of loadComments.
	 */
	private final int TYPE_REFRESH = 1;
	private final int TYPE_LOAD_MORE = 2;

	private View rootView;
	PullToRefreshListView listView;
	LoadingView loadingView;

	Handler handler;

	private int dynamicId;

	GroupDynamicCommentAdapter commentAdapter;

	/**
	 * The same list object is given to the adapter, so edits to it show after the adapter is
	 * notified.
	 */
	ArrayList<GroupDynamicCommentEntity> comments = new ArrayList<GroupDynamicCommentEntity>();
	GroupDynamicCommentEntity selectedComment;
	int pageIndex;
	int totalCount = 0;
	/**
	 * Sent to getCommentList as the start position, and reset to 0 before every full reload.
	 */
	int offset = 0;
	int pageSize = 20;

	String replyText;

	public static DynamicDetailCommentFragment newInstance(int dynamicId)
	{
		DynamicDetailCommentFragment fragment = new DynamicDetailCommentFragment();
		Bundle args = new Bundle();
		args.putInt("DynamicId", dynamicId);
		fragment.setArguments(args);
		return fragment;
	}


	private int filterUserId;
	private int filterType;


	/**
	 * Stores the filter and reloads from offset 0 at once.
	 */
	public void setFilter(int userId, int type)
	{
		this.filterUserId = userId;
		this.filterType = type;
		refresh();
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
		rootView = inflater.inflate(R.layout.fragment_dynamic_comment_zan, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		initViews();
		// The fragment can outlive its view, so a recreated view loads again from the start
		// instead of from an old offset.
		offset = 0;

		loadComments(TYPE_REFRESH);

	}

	public void refresh()
	{
		offset = 0;
		loadComments(TYPE_REFRESH);
	}

	private void initViews()
	{

		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_comment_zan);
		listView.setFooterLocked(true);
		loadingView = (LoadingView) rootView.findViewById(R.id.view_empty);

		handler = new DynamicDetailCommentHandler(this);

		listView.setHeaderEnabled(false);
		listView.setRefreshListener(new DynamicDetailCommentRefreshListener(this));
		listView.setOnItemClickListener(new DynamicDetailCommentItemClickListener(this));

		listView.setOnItemLongClickListener(new DynamicDetailCommentItemLongClickListener(this));
		// When the fragment is detached, the dialog, the loading button listener and the adapter
		// are all skipped, and the list has no adapter.
		if (!isAdded())
		{
			return;
		}
		actionDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
		actionDialog.setOnItemSelectListener(new DynamicDetailCommentActionSheetListener(this));
		loadingView.setOnButtonClickListener(new DynamicDetailCommentLoadingListener(this));

		commentAdapter = new GroupDynamicCommentAdapter(getActivity(), comments);
		listView.setAdapter(commentAdapter);

	}

	/**
	 * Sends the type alone when topic is null. Otherwise it also sends the replied user's id, name
	 * and comment id. Nothing is sent while the fragment is detached.
	 */
	void sendCommentBroadcast(GroupDynamicCommentEntity topic, int type)
	{
		Intent intent = new Intent();
		intent.setAction("action_group_dynamic_comment");
		intent.putExtra("type", type);
		if (topic != null)
		{
			intent.putExtra("ReplyUserId", topic.GroupUserId);
			intent.putExtra("ReplyNickname", topic.UserName);
			intent.putExtra("CommentId", topic.CommentId);
		}
		if (!isAdded())
		{
			return;
		}
		getActivity().sendBroadcast(intent);
	}

	final void loadComments(int loadType)
	{
		// No request is made while the fragment is detached, so the callback never receives a
		// result for a view that is gone.
		if (!isAdded())
		{
			return;
		}
		GroupDynamicApi.getCommentList(dynamicId, offset, new DynamicCommentLoadCallback(this));
	}

	final void removeComment(int index)
	{
		// selectedComment is set before the attach check, so it changes even when no delete
		// request is sent.
		selectedComment = (GroupDynamicCommentEntity) commentAdapter.getItem(index);

		if (!isAdded())
		{
			return;
		}
		GroupDynamicApi.deleteDynamicComment(selectedComment.CommentId, new CommentDeleteCallback(this));

	}

	SelectDialog actionDialog;

	/**
	 * The three labels "复制", "删除" and "取消" are shown by actionDialog, and the chosen position goes
	 * to DynamicDetailCommentActionSheetListener.
	 */
	private String menuItems[] = new String[] { "复制", "删除", "取消" };
}
