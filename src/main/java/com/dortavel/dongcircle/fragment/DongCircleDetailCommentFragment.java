/*
 * Shows the comment tab of a circle's detail page inside a header view pager, for the circle id
 * passed through the newInstance arguments. onViewCreated builds the list, menu and caches, then
 * requests the current page with request code 905; setCircleUser stores the circle owner and
 * reloads. Taps on a comment, and messages the adapter posts through handler, become
 * "action_dong_circle_comment" broadcasts carrying the reply target. A long press opens a
 * copy/delete/cancel menu, and a completed delete request (940) reloads the list from page 0.
 */
package com.dortavel.dongcircle.fragment;

import com.dortavel.fragment.HeaderViewPagerFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortavel.dongcircle.entity.DongCircleCommentEntity;
import com.dortavel.dongcircle.module.CommentAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.util.AuthChecker;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.BottomMenuDialog;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动圈详情，动圈评论列表
 */
public class DongCircleDetailCommentFragment extends HeaderViewPagerFragment {

    //tag
    private final String tag = "DongCircleCommentFragment";

    private View rootView;
    PullToRefreshListView listView;
    LoadingView emptyView;

    private int circleId;

    //动圈评论
    CommentAdapter commentAdapter;

    /**
     * Receives messages from CommentAdapter. Each one is forwarded as a broadcast, with msg.obj as
     * the comment and msg.what as the action type.
     */
    Handler handler;

    //区分功能分支
    private final int firstAction = 1;
    /**
     * firstAction (1) loads the current pageIndex and is also the broadcast type for a plain tap;
     * secondAction (2) advances pageIndex before loading.
     */
    private final int secondAction = 2;

    ArrayList<DongCircleCommentEntity> commentList = new ArrayList<>();

    int offset = 0;
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Load-more continues only while this count exceeds the number of comments held in
     * commentList.
     */
    int pendingCount;
    /**
     * Set on long press and read by the menu, which copies or deletes that comment.
     */
    DongCircleCommentEntity selectedComment;
    BottomMenuDialog optionsDialog;
    private String[] menuOptions = {"复制", "删除", "取消"};

    //缓存已获取过的用户信息
    public UserPhotoLoader userInfoCache;

    //圈子(动态)主人
    int circleUserId;
    private int circleUserType;

    String refreshFlag;

    //鉴权工具
    private AuthChecker authChecker;

    /**
     * circleId travels in the arguments bundle, which the framework restores when it recreates the
     * fragment; onCreate reads it back, defaulting to 0.
     */
    public static DongCircleDetailCommentFragment newInstance(int circleId) {
        DongCircleDetailCommentFragment fragment = new DongCircleDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CircleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the circle owner that delete requests send, then reloads from page 0. The reload
     * sends nothing until the fragment is added.
     */
    public void setCircleUser(int userid, int usertype) {
        this.circleUserId = userid;
        this.circleUserType = usertype;
        reloadComments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            circleId = getArguments().getInt("CircleId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dongcircle_comment_zan, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadComments(firstAction);
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * 从第一页重新加载评论
     */
    public void reloadComments() {
        pageIndex = 0;
        loadComments(firstAction);
    }

    /**
     * init views and listeners
     */
    private void initViews() {
        authChecker = new AuthChecker(getActivity());
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_comment_zan);
        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sendCommentBroadcast((DongCircleCommentEntity) msg.obj, msg.what);
            }
        };

        // Pull refresh is turned off, so onRefresh below is never expected to act.
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the next page only while pendingCount exceeds the number of comments
                // held, for example 45 against 40. stopLoadMore runs either way, so the footer
                // resets.
                int diff = pendingCount - commentList.size();
                if (diff > 0) {
                    loadComments(secondAction);
                }
                listView.stopLoadMore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one above adapter indexes, so position 1 maps to the first
                // comment.
                DongCircleCommentEntity entity = (DongCircleCommentEntity) commentAdapter.getItem(position - 1);
                //将每条评论内容传递到评论界面
                sendCommentBroadcast(entity, firstAction);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is shown before selectedComment is set. The menu callback runs only
                // later, when the user taps, so it sees the new selection.
                optionsDialog.show();
                selectedComment = (DongCircleCommentEntity) commentAdapter.getItem(position - 1);
                return true;
            }
        });

        // The dialog, retry button, photo cache and adapter are built only when the fragment is
        // attached to an activity; otherwise commentAdapter stays null.
        if (isAdded()) {
            optionsDialog = new BottomMenuDialog(getActivity(), menuOptions, com.dortavel.common.R.style.notitle_dialog);
            optionsDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        ClipboardManager cbm = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies only the comment text.
                        cbm.setText(selectedComment.ReplyText);
                    } else if (position == 1) {
                        // The index in commentList is passed to deleteComment, which reads the
                        // same index back from the adapter built over that list.
                        deleteComment(commentList.indexOf(selectedComment));
                    }
                    optionsDialog.dismiss();
                }
            });

            emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int state) {
                    reloadComments();
                }
            });
            userInfoCache = new UserPhotoLoader(getActivity(), userInfoCallback);
            commentAdapter = new CommentAdapter(getActivity(), commentList, handler, userInfoCache);
            listView.setAdapter(commentAdapter);
        }
    }

    /**
     * 发送评论操作广播
     *
     * @param action int
     */
    private void sendCommentBroadcast(DongCircleCommentEntity entity, int action) {
        // When entity is null, only the type extra is sent. The broadcast is dropped when the
        // fragment is detached.
        Intent intent = new Intent();
        intent.setAction("action_dong_circle_comment");
        intent.putExtra("type", action);

        if (entity != null) {
            intent.putExtra("ReplyUserId", entity.ReplyUserId);
            intent.putExtra("ReplyUserType", entity.ReplyUserType);
            intent.putExtra("ReplyNickname", entity.ReplyNickname);
            intent.putExtra("ReplyId", entity.ReplyId);
        }

        if (isAdded()) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * common response handler
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String requestResult, int requestCode) {
            // Only the delete response (940) is acted on here, and only while attached; failures
            // and cancels do nothing.
            if (isAdded() && requestCode == 940) {
                //删除评论后重新加载列表
                reloadComments();
            }
        }

        @Override
        public void onException(BaseException e, int requestCode) {

        }

        @Override
        public void onCancel() {

        }
    };

    private UserPhotoLoader.UserPhotoListener userInfoCallback = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhoto(int requestId) {
            // With the empty view up, a photo arrival requests the current page again; otherwise
            // only the rows redraw.
            if (emptyView.getVisibility() == View.VISIBLE) {
                loadComments(firstAction);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * load comment list
     *
     * @param action
     */
    final void loadComments(int action) {
        // secondAction advances pageIndex before the request, so two load-mores from page 0 ask
        // for pages 1 and 2; firstAction reuses the current value.
        if (action == secondAction) {
            pageIndex++;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CircleId", circleId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        if (isAdded()) {
            ApiClient.request(getActivity(), 905, params, requestListener, false);
        }
    }

    /**
     * delete one comment
     *
     * @param position
     */
    final void deleteComment(int position) {
        // Re-reads the comment from the adapter at position, then sends request 940 with the reply
        // id, the circle owner and the reply author.
        selectedComment = (DongCircleCommentEntity) commentAdapter.getItem(position);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ReplyId", selectedComment.ReplyId);
        params.put("CircleUserId", circleUserId);
        params.put("CircleUserType", circleUserType);
        params.put("ReplyUserId", selectedComment.ReplyUserId);
        params.put("ReplyUserType", selectedComment.ReplyUserType);

        if (isAdded()) {
            ApiClient.request(getActivity(), 940, params, requestListener, false);
        }
    }
}
