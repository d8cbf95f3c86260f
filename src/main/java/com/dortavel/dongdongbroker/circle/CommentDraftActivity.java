/*
 * Lists locally saved post and comment drafts (PostRecord) in a RecyclerView fed by DraftAdapter.
 * An adapter data observer swaps the list with a LoadingView whenever no drafts remain. Tapping a
 * draft reopens the editor matching its pinned type code. A long press remembers the draft id and
 * offers a delete/cancel dialog. Drafts are reloaded on every resume except the first one after
 * creation, so changes made in the opened editors appear on return.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseActivity;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.dongdongbroker.circle.promoter.IActivityPromoter;
import com.dortavel.module.circle.DraftAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.LoadingView;

/**
 * Comment & post draft list activity
 */
public class CommentDraftActivity extends BaseActivity {

    private static final String TAG = "CommentDraftActivity";
    TextView tvTitle;
    ImageView ivBack;
    RecyclerView rvList;
    LoadingView llytLoading;

    DraftAdapter mAdapter;
    /**
     * Id of the draft targeted by the delete dialog; it is set to -1 when the dialog is cancelled.
     */
    int mCurrOperatePostId;

    /**
     * The first onResume directly follows onCreate, so the reload is skipped once.
     */
    private boolean mSkipFirst = true;
    //Dialog item string
    private static final String[] DELETE_DLG_STRING = new String[]{"删除", "取消"};

    private DraftAdapter.OnItemClickListener mOnItemClickListener = new DraftAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            PostRecord postRecord = mAdapter.getDrafts().get(position);
            APAPromoter promoter = new APAPromoter(CommentDraftActivity.this);
            // The pinned value acts as the draft type. Values other than 0, 7, 8, 9 and 10 open
            // nothing.
            int type = postRecord.getPinned();
            if (type == 0) {
                //comment post article
                ActivityNavigator.startCommentPost(promoter, postRecord);
            } else if (type == 7) {
                //answer post question
                ActivityNavigator.startYeWenPublish(promoter, postRecord);
            } else if (type == 9 || type == 8) {
                //reply post article or question
                ActivityNavigator.startReplyPost(CommentDraftActivity.this, postRecord);
            } else if (type == 10) {
                //reply post reply
                ActivityNavigator.startArticleReply(CommentDraftActivity.this, postRecord);
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The record id is stored as an int for deleteDraft.
            mCurrOperatePostId = mAdapter.getDrafts().get(position).getId().intValue();
            showDeleteDialog();
            return true;
        }
    };


    /**
     * Only full data-set notifications are handled here, and they toggle the list against the
     * empty view.
     */
    private RecyclerView.AdapterDataObserver mDataObserver=new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            boolean hasDrafts = mAdapter.getItemCount() != 0;
            if (hasDrafts) {
                ButterKnife.apply(rvList, ButterKnifeActions.showAction);
                ButterKnife.apply(llytLoading, ButterKnifeActions.goneAction);
            } else {
                ButterKnife.apply(rvList, ButterKnifeActions.goneAction);
                ButterKnife.apply(llytLoading, ButterKnifeActions.showAction);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_comment_draft);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads drafts on return from an editor, skipping the first resume.
        if (!mSkipFirst && mAdapter != null) {
            mAdapter.loadDrafts(this);
        }
        if (mSkipFirst) {
            mSkipFirst = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        mAdapter.unregisterAdapterDataObserver(mDataObserver);
    }

    @OnClick
    void onClickView(View view) {
        // Only the back icon is handled; it closes the list.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Init method
     */
    private void init() {
        ButterKnife.bind(this);
        llytLoading.setState(6);

        mAdapter = new DraftAdapter(this);
        // The observer is registered before notifyDataSetChanged, so the first onChanged sets the
        // list/empty visibility right away.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mAdapter.notifyDataSetChanged();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setItemClickListener(mOnItemClickListener);
        rvList.setAdapter(mAdapter);
    }

    SelectDialog mDeleteDialog;

    /**
     * The dialog is built once and reused. Its listener reads mCurrOperatePostId when an item is
     * picked, so each reuse acts on the latest long-pressed draft. If the dialog is already
     * showing, it is dismissed and shown again.
     */
    final void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, DELETE_DLG_STRING, R.style.notitle_dialog);
            mDeleteDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        case 0:
                            // The list is reloaded after deleting, so the removed draft
                            // disappears.
                            mAdapter.deleteDraft(mCurrOperatePostId);
                            mAdapter.loadDrafts(CommentDraftActivity.this);
                            break;
                        default:
                            mCurrOperatePostId = -1;
                            break;
                    }
                    mDeleteDialog.dismiss();
                }
            });
            mDeleteDialog.show();
        } else {
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog.show();
        }
    }

    /**
     * Start this activity
     * @param promoter activity promoter
     */
    public static void show(IActivityPromoter promoter) {
        // Launched through the promoter, which supplies the context and starts the intent.
        Intent intent = new Intent(promoter.getContext(), CommentDraftActivity.class);
        promoter.start(intent);
    }
}
