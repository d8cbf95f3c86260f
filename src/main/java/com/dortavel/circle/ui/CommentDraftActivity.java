/*
 * Shows saved post and reply drafts in a RecyclerView, opens a tapped draft in the editor that
 * matches its type, and deletes a draft after a long press and a confirm dialog. An
 * AdapterDataObserver swaps between the list and a loading view whenever the adapter reports a
 * change. The observer is registered in setupViews and removed in onDestroy. Drafts are reloaded
 * on every resume after the first.
 */
package com.dortavel.circle.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseActivity;
import com.dortavel.circle.adapter.DraftAdapter;
import com.dortavel.circle.ui.action.CommunityPostAction;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.ViewProperty;
import com.dortavel.dao.db.entity.PostEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommentDraftActivity extends BaseActivity
{
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	@BindView(R.id.llyt_loading)
	LoadingView llytLoading;

	/**
	 * Lets onResume skip the reload on the first resume, which comes right after onCreate.
	 */
	private boolean firstResume = true;
	private static final String[] dialogItems = new String[]{"删除", "取消"};
	private DraftAdapter adapter;
	private SelectDialog dialog;
	/**
	 * Despite its name, it holds the draft's id, not its list position, and is set to -1 after a
	 * cancel.
	 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		setContentView(R.layout.activity_comment_draft);

		setupViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (!firstResume)
		{
			if (adapter != null)
			{
				adapter.loadDrafts(this);
			}
		}

		if (firstResume)
		{
			firstResume = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the observer registered in setupViews so it no longer runs against this
		// activity.
		adapter.unregisterAdapterDataObserver(scrollObserver);
	}

	@OnClick({R.id.iv_back})
	void onClickView(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
		}
	}

	private void setupViews()
	{
		// Binding must come before any use of the annotated view fields below.
		ButterKnife.bind(this);

		llytLoading.setState(6);

		adapter = new DraftAdapter(this);
		adapter.registerAdapterDataObserver(scrollObserver);
		// Fires the observer once so the visibility of the list and the loading view matches the
		// initial item count.
		adapter.notifyDataSetChanged();
		rvList.setLayoutManager(new LinearLayoutManager(this));
		adapter.setItemListener(itemListener);
		rvList.setAdapter(adapter);
	}

	private DraftAdapter.ItemActionListener itemListener = new DraftAdapter.ItemActionListener()
	{
		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
		{
			PostEntity draftEntity = (PostEntity) adapter.getDrafts().get(position);
			CommunityPostAction postAction = new CommunityPostAction(CommentDraftActivity.this);
			int type = draftEntity.getType();
			// The draft type picks the editor: 0 and 7 go through a CommunityPostAction, 8 and 9
			// open a post, 10 opens a reply, and any other type does nothing.
			if (type == 0)
				ToastUtil.openPostDraft(postAction, draftEntity);
			else if (type == 7)
				ToastUtil.openPostDraftForEdit(postAction, draftEntity);
			else if (type == 9 || type == 8)
				ToastUtil.openDraftPost(CommentDraftActivity.this, draftEntity);
			else if (type == 10)
				ToastUtil.openDraftReply(CommentDraftActivity.this, draftEntity);
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
		{
			// Stores the draft id so the dialog's delete branch removes this draft.
			selectedPosition = ((PostEntity) adapter.getDrafts().get(position)).getId().intValue();
			showDeleteDialog();
			return true;
		}
	};

	private RecyclerView.AdapterDataObserver scrollObserver = new RecyclerView.AdapterDataObserver()
	{
		@Override
		public void onChanged()
		{
			super.onChanged();
			// With no items, the loading view is shown in place of the list.
			boolean hasItem = (adapter.getItemCount() != 0);
			if (hasItem)
			{
				ButterKnife.apply(rvList, ViewProperty.VISIBLE);
				ButterKnife.apply(llytLoading, ViewProperty.GONE);
			}
			else
			{
				ButterKnife.apply(rvList, ViewProperty.GONE);
				ButterKnife.apply(llytLoading, ViewProperty.VISIBLE);
			}
		}
	};

	private void showDeleteDialog()
	{
		if (dialog == null)
		{
			// The dialog is created once, and later calls reuse it and show it again; item 0
			// deletes, and any other choice cancels.
			dialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
			dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
			{
				@Override
				public void selectItem(int position)
				{
					switch (position)
					{
						case 0:
							// Reloads after deleting so that the list and the observer reflect the
							// removal.
							adapter.deleteDraft(selectedPosition);
							adapter.loadDrafts(CommentDraftActivity.this);
							break;
						default:
							selectedPosition = -1;
							break;
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		else
		{
			if (dialog.isShowing())
				dialog.dismiss();
			dialog.show();
		}
	}
}
