/*
 * Shows the comments of one article in an XRecyclerView. On the first page the hot comments come
 * first, followed by all comments; later pages append more of all comments. The list is loaded by
 * request 3108, likes are sent by 3107 and deletions by 3106, and ListRequestListener routes each
 * answer by taskId. A tap on a comment stores its id, uid and text in shared fields and then opens
 * one of two menus, whose actions read those fields. Writing a comment opens
 * ArticleCommentActivity for a result, and a RESULT_OK answer reloads the first page.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongcircle.entity.ArticleCommentEntity;
import com.dortavel.dongcircle.entity.ArticleCommentsListEntity;
import com.dortavel.dongcircle.module.ArticleCommentAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SelectDialogEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.service.AppContext;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章评论列表
 */
public class ArticleCommentListActivity extends BaseActivity {

	private final String TAG = "ArticleCommentListActivity";//输出Log的TAG

	private FrameLayout emptyContainer;
	private LoadingView emptyView;
	private FontTextView titleView;

	private ImageButton backButton;
	private Button commentButton;

	XRecyclerView recyclerView;
	FontTextView tagNameView;
	LinearLayout tagLayout;
	ArticleCommentAdapter adapter;
	/**
	 * Loads the user photos for each received comment list; its answers go to replyCallback.
	 */
	private UserPhotoLoader adapterHelper;

    int articleId;
	int userId;
	int userType;//用户类型
	int uid;
	/**
	 * Set together by CommentAdapterListener before any action. deleteReply reads selectedReplyId
	 * and beReplyUserUid, replyToSelected reads pendingReplyId and onPraiseResult reads
	 * zanReplyId.
	 */
	int selectedReplyId, pendingReplyId, beReplyUserUid, zanReplyId;
	/**
	 * Zero-based; page 0 replaces the whole list and higher pages append to it.
	 */
	int pageIndex;
	/**
	 * 1 for adding a like and 0 for taking it back, as chosen in onPraiseClick; onPraiseResult
	 * reads it to pick the direction.
	 */
	int praiseType;//赞状态
	/**
	 * Matched in onActivityResult to recognise the answer of the comment screen.
	 */
	private final int requestCode = 1001;//请求码
	/**
	 * Counts only "all comments" rows, never the hot ones, so it can be compared with PageSize
	 * times the number of pages.
	 */
	private int loadedCount = 0;//已加载条数

	ArrayList<ArticleCommentsListEntity> comments = new ArrayList<>();
	private int pageSize = 20;

	SelectDialog selectDialog;
	private ArrayList<SelectDialogEntity> dialogItems;

	SelectDialog actionSheet;
	/**
	 * The order must match ActionSheetListener: 0 reply, 1 copy; "cancel" at 2 only closes the
	 * menu.
	 */
	final String[] menuLabels = new String[]{"回复", "复制", "取消"};
	String copyText = "";
	String draftText = "";


	/**
	 * isLoading stops onLoadMore from requesting twice, and isDeleting stops a second delete
	 * request, until an answer, exception or cancel clears them.
	 */
	boolean isLoading, isDeleting;
	/**
	 * A second tap on the comment button within 600 ms of the last accepted one is ignored.
	 */
	private final long clickIntervalMillis = 600;
	long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongcircle_article_comment_list);

		initViews();
		readIntentAndLoad();
	}


	private void initViews() {
		titleView = (FontTextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.imgbtn_back);
		commentButton = (Button) findViewById(R.id.btn_comment);
		emptyView = (LoadingView) findViewById(R.id.view_empty);
		recyclerView = (XRecyclerView) findViewById(R.id.rclv_comment);
		tagNameView = (FontTextView) findViewById(R.id.tv_tag_name);
		tagLayout = (LinearLayout) findViewById(R.id.llyt_tag);
		emptyContainer = (FrameLayout) findViewById(R.id.flyt_commentlist);

		backButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);
		titleView.setText("评论");

		// Used for comments the user may delete; its item positions are handled by
		// DialogItemListener.
		selectDialog = new SelectDialog(ArticleCommentListActivity.this, buildDialogItems(), com.dortavel.common.R.style.notitle_dialog);
		selectDialog.setOnItemSelectListener(new DialogItemListener(this));

		actionSheet = new SelectDialog(this, menuLabels, com.dortavel.common.R.style.notitle_dialog);
		actionSheet.setOnItemSelectListener(new ActionSheetListener(this));
	}

	/**
	 * The order reply, copy, delete, cancel must match positions 0 to 2 in DialogItemListener;
	 * only delete is drawn red.
	 */
	private ArrayList<SelectDialogEntity> buildDialogItems() {

		dialogItems = new ArrayList<>();

		SelectDialogEntity reply = new SelectDialogEntity();
		reply.txtName = "回复";
		reply.isRed = false;
		dialogItems.add(reply);

		SelectDialogEntity copy = new SelectDialogEntity();
		copy.txtName = "复制";
		copy.isRed = false;
		dialogItems.add(copy);

		SelectDialogEntity delete = new SelectDialogEntity();
		delete.txtName = "删除";
		delete.isRed = true;
		dialogItems.add(delete);

		SelectDialogEntity cancel = new SelectDialogEntity();
		cancel.txtName = "取消";
		cancel.isRed = false;
		dialogItems.add(cancel);

		return dialogItems;
	}

	/**
	 * Copies the text stored by the last onCommentClick.
	 */
	final void copyComment() {
		StringUtils.copyToClipboard(ArticleCommentListActivity.this, copyText);
		ToastUtil.show(this, "复制成功");
	}

	private void readIntentAndLoad() {
		articleId = getIntent().getIntExtra("ArticleId", 0);
		userId = getIntent().getIntExtra("UserId", 0);
		userType = getIntent().getIntExtra("UserType", 0);
		uid = getIntent().getIntExtra("UID", 0);

		// The adapter shares the comments list, so changes to it are pushed with adapter.setData.
		adapterHelper = new UserPhotoLoader(this, replyCallback);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ArticleCommentAdapter(this, comments, adapterHelper);
		recyclerView.setAdapter(adapter);
		// The section bar stays hidden until a scroll reports a tag.
		tagLayout.setVisibility(View.GONE);

		recyclerView.addOnScrollListener(new LoadMoreListener(this));
		recyclerView.setLoadingListener(new RefreshListener(this));
		adapter.setAdapterListener(new CommentAdapterListener(this));

		loadComments();
	}

	final void loadComments() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("ArticleId", articleId);
		// Only the page index is sent; the server decides the page size and returns it as
		// Data.PageSize.
		params.put("PageIndex", pageIndex);

		ApiClient.request(ArticleCommentListActivity.this, 3108, params, requestListener, false);
	}

	/**
	 * The praiseType parameter shadows the field of the same name, so the field keeps the like
	 * direction while this argument, 2 from onPraiseClick, is sent as PraiseType.
	 */
	final void praiseComment(int replyId, int zanType, int praiseType) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("ReplyId", replyId);
		params.put("OperateType", zanType);
		params.put("PraiseType", praiseType);
		params.put("ArticleId", articleId);

		ApiClient.request(ArticleCommentListActivity.this, 3107, params, requestListener, false);
	}

	/**
	 * Deletes the comment last tapped, identified by selectedReplyId, and sends its author's uid.
	 */
	final void deleteReply() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("ReplyId", selectedReplyId);
		params.put("ArticleId", articleId);
		params.put("ArticleUserUId", uid);
		params.put("BeReplyUserUId", beReplyUserUid);

		ApiClient.request(ArticleCommentListActivity.this, 3106, params, requestListener, false);
	}

	/**
	 * Nothing happens when Data is null. Status 200 merges the page into comments, 501 switches to
	 * a disabled empty screen, and any other status shows the server's message.
	 */
	final void onCommentsLoaded(String json) {
		Type type = new TypeToken<JsonResponse<ArticleCommentEntity, String>>() {}.getType();
		JsonResponse<ArticleCommentEntity, String> response = new Gson().fromJson(json, type);
		if (response.Data != null) { //判断是否有数据
			if (response.StatsCode == 200) {
				if (response.Data.HotCommentsList != null) {
					// Photos are requested for both lists before they are merged.
					adapterHelper.loadUserPhotos(response.Data.HotCommentsList);
				}
				if (response.Data.CommentsDicList != null) {
					adapterHelper.loadUserPhotos(response.Data.CommentsDicList);
				}

				// Example for page 0 with 3 hot and 20 regular comments: the list becomes 23 rows,
				// with hot rows at 0 to 2, row 2 marked isShowEmpty, and loadedCount set to 20.
				if (pageIndex == 0) {
					comments.clear();
					loadedCount = 0;
					if (response.Data.CommentsDicList != null && response.Data.CommentsDicList.size() > 0) {
						for (int i = 0; i < response.Data.CommentsDicList.size(); i++) {
							response.Data.CommentsDicList.get(i).tagName = getString(R.string.article_all_comment);
						}
						comments.addAll(response.Data.CommentsDicList);
						loadedCount = response.Data.CommentsDicList.size();
					}
					if (response.Data.HotCommentsList != null && response.Data.HotCommentsList.size() > 0) {
						ArrayList<ArticleCommentsListEntity> temp = new ArrayList<>();
						temp.addAll(response.Data.HotCommentsList);
						for (int i = 0; i < temp.size(); i++) {
							// Only the last hot row is marked.
							if (i == temp.size() - 1) {
								temp.get(i).isShowEmpty = true;
							}
							temp.get(i).tagName = getString(R.string.article_hot_comment);
						}
						comments.addAll(0, temp);
					}
				} else {
					// Later pages append only the regular comments; any hot list on them is used
					// for photos only.
					if (response.Data.CommentsDicList != null && response.Data.CommentsDicList.size() > 0) {
						ArrayList<ArticleCommentsListEntity> temp = new ArrayList<>();
						temp.addAll(response.Data.CommentsDicList);
						for (int i = 0; i < temp.size(); i++) {
							temp.get(i).tagName = getString(R.string.article_all_comment);
						}
						comments.addAll(temp);
						loadedCount += response.Data.CommentsDicList.size();
					}
				}

				pageSize = response.Data.PageSize;
				// Example: PageSize 20 and pageIndex 1 expect 40 rows. With 35 loaded, load-more
				// is turned off; with 40, it stays on.
				if (loadedCount < response.Data.PageSize * (pageIndex + 1)) {
					recyclerView.setLoadingMoreEnabled(false);
				} else {
					recyclerView.setLoadingMoreEnabled(true);
				}

				// Stops both indicators, since this answer may end either a pull to refresh or a
				// load-more.
				recyclerView.refreshComplete();
				recyclerView.loadMoreComplete();
				adapter.setData(comments);//通知Adapter有数据
				// An empty result shows emptyView and hides the list container; otherwise the
				// reverse.
				if (comments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setState(23);
					emptyContainer.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
				}
			} else if (response.StatsCode == 501) {
				recyclerView.refreshComplete();
				recyclerView.loadMoreComplete();
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setState(24);
				emptyContainer.setVisibility(View.GONE);
				// Commenting is disabled when the server answers 501.
				commentButton.setEnabled(false);
			} else {
				recyclerView.refreshComplete();
				recyclerView.loadMoreComplete();
				ToastUtil.show(this, response.Message);
			}
		}
	}

	final void onPraiseResult(String json) {
		Type type = new TypeToken<JsonResponse<Object, String>>() {}.getType();
		JsonResponse<Object, String> response = new Gson().fromJson(json, type);
		if (response != null) {
			if (response.StatsCode == 200) {
				// Every row with the id is updated, so a comment that appears in both the hot and
				// all sections changes in both.
				if (praiseType == 1) {
					if (comments != null) {
						for (int i = 0; i < comments.size(); i++) {
							if (comments.get(i).ID == zanReplyId) {
								comments.get(i).IsZan = true;
								comments.get(i).ZanCount++;
							}
						}
					}
				} else {
					if (comments != null) {
						for (int i = 0; i < comments.size(); i++) {
							if (comments.get(i).ID == zanReplyId) {
								comments.get(i).IsZan = false;
								comments.get(i).ZanCount--;
							}
						}
					}
				}
				adapter.setData(comments);
			} else {
				ToastUtil.show(this, response.Message);
			}
		}
	}

	final void onDeleteResult(String json) {
		Type type = new TypeToken<JsonResponse<Object, String>>() {}.getType();
		JsonResponse<Object, String> response = new Gson().fromJson(json, type);
		if (response != null) {
			if (response.StatsCode == 200) {
				// Stepping i and size back after each removal checks the element that moved into
				// slot i, so every row with the id is removed.
				for (int i = 0, size = comments.size(); i < size; i++) {
					if (comments.get(i).ID == selectedReplyId) {
						comments.remove(i);
						i--;
						size--;
					}
				}
				adapter.setData(comments);
				// Global flag that other screens can read to reload.
				AppContext.needRefresh = true;
				if (comments.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setState(23);
					emptyContainer.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.show(this, response.Message);
			}
		}
	}

	//评论返回成功后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the comment screen opened by openCommentScreen, and only after a successful post,
		// triggers a reload from page 0.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			pageIndex = 0;
			loadComments();
			AppContext.needRefresh = true;
		}
	}

	/**
	 * Created at construction, before onCreate uses them in initViews and readIntentAndLoad.
	 */
	private RequestListener requestListener = new ListRequestListener(this);
	private View.OnClickListener clickListener = new ListClickListener(this);
	private UserPhotoLoader.UserPhotoListener replyCallback = new ReplyCallback(this);

	/** Opens the comment screen; a reply names the comment it answers. The list reloads when it comes back. */
	final void openCommentScreen(int replyId, String beReplyNickName, int beReplyUserUId) {
		Intent intent = new Intent(this, ArticleCommentActivity.class);
		intent.putExtra("ArticleId", articleId);
		intent.putExtra("ArticleUserId", userId);
		intent.putExtra("ArticleUserType", userType);
		intent.putExtra("ArticleUserUId", uid);
		intent.putExtra("ReplyId", replyId);
		intent.putExtra("BeReplyNickName", beReplyNickName);
		intent.putExtra("BeReplyUserUId", beReplyUserUId);
		// Extra names match ArticleCommentActivity.readIntent; a top-level comment passes reply id
		// 0, an empty nickname and uid 0.
		startActivityForResult(intent, requestCode);
	}

	/** Reply to the comment the menu was opened for. */
	final void replyToSelected() {
		// If the chosen comment is no longer in the list, for example after a reload, nothing
		// opens.
		for (ArticleCommentsListEntity comment : comments) {
			if (comment.ID == pendingReplyId) {
				openCommentScreen(comment.ID, comment.NickName, comment.UID);
				return;
			}
		}
	}

	/** Answers of the three requests: 3108 the list, 3107 a like, 3106 a deletion. */
	static class ListRequestListener implements RequestListener {
		private final ArticleCommentListActivity activity;

		ListRequestListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(String result, int taskId) {
			switch (taskId) {
			case 3108:
				// Cleared before parsing, so load-more is accepted again even if this page brings
				// no rows.
				activity.isLoading = false;
				activity.onCommentsLoaded(result);
				break;
			case 3107:
				activity.onPraiseResult(result);
				break;
			case 3106:
				activity.isDeleting = false;
				activity.onDeleteResult(result);
				break;
			}
		}

		@Override
		public void onException(BaseException e, int taskId) {
			// Undoes the increment from onLoadMore, so the same page is requested on the next
			// attempt; page 0 is never decremented.
			if (taskId == 3108 && activity.pageIndex > 0) {
				activity.pageIndex--;
			}
			activity.isLoading = false;
			activity.isDeleting = false;
			// Ends any spinner left running by the failed request.
			activity.recyclerView.refreshComplete();
			activity.recyclerView.loadMoreComplete();
		}

		@Override
		public void onCancel() {
			activity.isLoading = false;
			activity.isDeleting = false;
		}
	}

	/** Back, and the comment button (not twice within clickIntervalMillis). */
	static class ListClickListener implements View.OnClickListener {
		private final ArticleCommentListActivity activity;

		ListClickListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_back:
				activity.finish();
				break;
			case R.id.btn_comment:
				long now = System.currentTimeMillis();
				// Example: after taps at 1000 ms and 1400 ms, the second is ignored (400 < 600); a
				// tap at 1700 ms is accepted.
				if (now - activity.lastClickTime < activity.clickIntervalMillis) {
					return;
				}
				activity.lastClickTime = now;
				activity.openCommentScreen(0, "", 0);
				break;
			}
		}
	}

	/** The menu of a comment the broker may delete: reply, copy, delete, cancel. */
	static class DialogItemListener implements SelectDialog.OnItemSelectListener {
		private final ArticleCommentListActivity activity;

		DialogItemListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void selectItem(int position) {
			// The dialog closes before the action runs, including for cancel at position 3.
			activity.selectDialog.dismiss();
			switch (position) {
			case 0:
				activity.replyToSelected();
				break;
			case 1:
				activity.copyComment();
				break;
			case 2:
				// Ignored while a delete is in flight; ListRequestListener clears the flag on
				// completion, exception or cancel.
				if (!activity.isDeleting) {
					activity.isDeleting = true;
					activity.deleteReply();
				}
				break;
			}
		}
	}

	/** The menu of another's comment: reply, copy, cancel (menuLabels). */
	static class ActionSheetListener implements SelectDialog.OnItemSelectListener {
		private final ArticleCommentListActivity activity;

		ActionSheetListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void selectItem(int position) {
			activity.actionSheet.dismiss();
			// Position 2, cancel, only dismisses.
			switch (position) {
			case 0:
				activity.replyToSelected();
				break;
			case 1:
				activity.copyComment();
				break;
			}
		}
	}

	/** Shows the section tag (hot or all comments) of the first visible comment above the list. */
	static class LoadMoreListener extends RecyclerView.OnScrollListener {
		private final ArticleCommentListActivity activity;

		LoadMoreListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// The cast relies on the LinearLayoutManager set in readIntentAndLoad.
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// the list's own header row comes first
			String tag = activity.adapter.getTagName(manager.findFirstVisibleItemPosition() - 1);
			// An empty tag hides the section bar.
			activity.tagLayout.setVisibility(tag.length() == 0 ? View.GONE : View.VISIBLE);
			activity.tagNameView.setText(tag);
		}
	}

	/** Pull to refresh reloads the first page; the end of the list loads the next one. */
	static class RefreshListener implements XRecyclerView.LoadingListener {
		private final ArticleCommentListActivity activity;

		RefreshListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// Resets to the first page, so onCommentsLoaded replaces the list instead of
			// appending.
			activity.pageIndex = 0;
			activity.isLoading = true;
			activity.loadComments();
		}

		@Override
		public void onLoadMore() {
			// Skipped while a load is running, so pageIndex is not advanced twice for one page.
			if (!activity.isLoading) {
				activity.pageIndex++;
				activity.isLoading = true;
				activity.loadComments();
			}
		}
	}

	/** A tap on a comment opens its menu; a tap on its like likes it or takes the like back. */
	static class CommentAdapterListener implements ArticleCommentAdapter.AdapterListener {
		private final ArticleCommentListActivity activity;

		CommentAdapterListener(ArticleCommentListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCommentClick(int position) {
			// The position indexes comments directly; the adapter shows the same list.
			ArticleCommentsListEntity comment = activity.comments.get(position);
			// The same id goes into both fields: one serves reply, the other delete.
			activity.pendingReplyId = comment.ID;
			activity.selectedReplyId = comment.ID;
			activity.beReplyUserUid = comment.UID;
			activity.copyText = comment.CommentContent;
			if (comment.IsDeleteAuthority) {
				activity.selectDialog.show();
			} else {
				activity.actionSheet.show();
			}
		}

		@Override
		public void onPraiseClick(int position) {
			ArticleCommentsListEntity comment = activity.comments.get(position);
			activity.zanReplyId = comment.ID;
			// A liked comment sends 0 to take the like back and an unliked one sends 1 to like it;
			// the field keeps that choice for onPraiseResult.
			activity.praiseType = comment.IsZan ? 0 : 1;
			activity.praiseComment(comment.ID, activity.praiseType, 2);
		}
	}
}
