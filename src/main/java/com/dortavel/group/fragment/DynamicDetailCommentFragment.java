/*
 * Shows the paginated comment list of one dynamic inside a header view pager. onViewCreated builds
 * the list and loads page 0, and each pull-up appends the next page of pageSize comments. Every
 * response is parsed with Gson into the shared comments list that the CommentAdapter renders. A
 * tap broadcasts a reply request to the host screen. A long press copies the text, remembers the
 * row and opens a copy/delete/cancel menu through the handler. Deleting calls the server, removes
 * the matching comment locally and broadcasts a delete notice. pageIndex, totalCount and comments
 * are shared by the listeners and the response callbacks, and every reload first resets pageIndex
 * to 0 so the response replaces the list instead of appending.
 */
package com.dortavel.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.DynamicApi;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ClipboardUtils;
import com.dortavel.util.TextUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.group.adapter.CommentAdapter;
import com.dortavel.group.entity.GroupDynamicCommentEntity;
import com.dortavel.group.entity.GroupJsonResponse;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 动态详情页评论Fragment
 */
public class DynamicDetailCommentFragment extends HeaderViewPagerFragment {
    private final String tag = "DynamicDetailCommentFragment";
    /**
     * These are the handler's what codes. REFRESH_TYPE follows each successful page.
     * LOAD_MORE_TYPE marks a next-page load and also the long-press message that opens the menu.
     */
    private final int REFRESH_TYPE = 1;
    private final int LOAD_MORE_TYPE = 2;
    private View rootView;
    private Handler handler;
    private CommentAdapter adapter;
    /**
     * The same list instance is handed to the adapter and refilled in place rather than
     * reassigned, so the adapter and this fragment always see one list.
     */
    private ArrayList<GroupDynamicCommentEntity> comments = new ArrayList<>();
    private PullToRefreshListView listView;
    private LoadingView emptyView;
    /**
     * This is the comment captured when a delete starts; the response callback reads it to find
     * the row to remove by CommentId.
     */
    private GroupDynamicCommentEntity deleteTarget;

    private int dynamicId;
    /**
     * Zero-based page number sent to the server; 0 means the response replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private int anchorIndex;
    private int anchorOffset;

    /**
     * Stores the id under "DynamicId" in the fragment arguments, which onCreate reads back, also
     * after the fragment is recreated.
     */
    public static DynamicDetailCommentFragment newInstance(int dynamicId){
        DynamicDetailCommentFragment fragment = new DynamicDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DynamicId",dynamicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the index and top offset, then reloads from page 0.
     */
    public void setAnchor(int index,int top){
        this.anchorIndex = index;
        this.anchorOffset = top;
        refresh();
    }

    /**
     * 已加载的评论数量
     */
    private int totalCount = 0;

    private SelectDialog menuDialog;
    private String[] menuItems = new String[]{"复制","删除","取消"};
    private String copyText;
    /**
     * This is the adapter index of the last long-pressed row, which is the list position minus the
     * header; the delete menu item uses it.
     */
    private int pendingDeletePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 0 when the argument is absent.
            dynamicId = getArguments().getInt("DynamicId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_comment_zan, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Resetting the page here means a recreated view reloads and replaces the list rather than
        // appending to old data.
        pageIndex = 0;
        loadComments(REFRESH_TYPE);
    }
    public void refresh(){
        pageIndex = 0;
        loadComments(REFRESH_TYPE);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_comment_zan);
        listView.setFootViewProhibitFlg(true);
        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);
        //ListView刷新的操作句柄
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // REFRESH_TYPE arrives after each successful page. With pageSize 20 and pageIndex
                // 1, 33 loaded comments is below 40, so the last page came back short and pull-up
                // is turned off; exactly 40 keeps it on.
                switch (msg.what) {
                    case REFRESH_TYPE:
                        //数据已全部加载时禁用上拉加载，否则启用上拉加载
                        if (totalCount < pageSize * (pageIndex + 1)) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        listView.stopRefresh();
                        break;
                    case LOAD_MORE_TYPE:
                        // The long-click listener sends this after recording copyText and
                        // pendingDeletePosition, so the menu acts on that row.
                        menuDialog.show();
                        break;
                }
            }
        };
        //初始化ListView
        listView.setPullRefreshEnable(false);
        // Pull-to-refresh was disabled just above, so in practice only onLoadMore fires; onRefresh
        // still resets to page 0 if refreshing is enabled.
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadComments(REFRESH_TYPE);
            }

            //上拉加载
            @Override
            public void onLoadMore() {
                // The next page is requested only when the pages so far were full. With 20 loaded
                // on page 0, 20 >= 20 holds and pageIndex becomes 1; with 13 loaded nothing
                // happens.
                if (totalCount >= pageSize * (pageIndex + 1)) {
                    pageIndex++;
                    loadComments(LOAD_MORE_TYPE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while detached or when the login check on the activity fails.
                if (!isAdded() || !UserManager.checkLogin(getActivity())) {
                    return;
                }
                // 去除header
                if (position < 1) {
                    return;
                }

                // The header takes position 0, so position 3 maps to comments index 2; the size
                // check skips positions beyond the list.
                if (comments != null && comments.size() != 0 && comments.size() > position - 1) {
                    GroupDynamicCommentEntity entity = comments.get(position - 1);
                    // Operate 1 asks the host to start a reply to this comment.
                    sendCommentBroadcast(entity, 1);
                }


            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch returns true, which consumes the long press so no click follows it.
                if (!isAdded() || !UserManager.checkLogin(getActivity())) {
                    return true;
                }
                // 去除header
                if (position < 1) {
                    return true;
                }
                Message msg = new Message();
                if (comments != null && comments.size() != 0 && comments.size() > position - 1) {
                    msg.obj = adapter.getItem(position-1);
                    GroupDynamicCommentEntity entity = (GroupDynamicCommentEntity) adapter.getItem(position - 1);
                    if (isAdded()) {
                        // The raw text is put on the clipboard immediately. copyText keeps it for
                        // the menu's copy item, which copies a plain-text form.
                        ClipboardUtils.copy(getActivity(), entity.CommentDetail);
                    }
                    copyText = entity.CommentDetail;
                    pendingDeletePosition = position - 1;
                    msg.what = LOAD_MORE_TYPE;
                    // The menu is opened by posting the message through the handler rather than
                    // directly.
                    handler.sendMessage(msg);
                }
                return true;
            }
        });

        //初始化动作菜单
        if(isAdded()) {
            // The dialog, the empty-view button listener and the adapter are created only while
            // the fragment is attached, which is the case during onViewCreated.
            menuDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
            menuDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    // Positions follow menuItems: 0 copies, 1 deletes and 2 cancels. Each path
                    // dismisses the dialog if it is still showing.
                    switch (position) {
                        //复制
                        case 0:
                            String copyString = TextUtils.toPlainText(copyText);
                            StringUtils.copyToClipboard(getActivity(), copyString);
                            ToastUtil.show((Context) getActivity(), (Object) "复制成功");
                            if (menuDialog.isShowing())
                                menuDialog.dismiss();
                            break;
                        //删除
                        case 1:
                            // Deletes the adapter index saved by the most recent long press.
                            deleteComment(pendingDeletePosition);
                            if (menuDialog.isShowing())
                                menuDialog.dismiss();
                            break;
                        //取消
                        case 2:
                            if (menuDialog.isShowing())
                                menuDialog.dismiss();
                            break;
                    }
                }
            });

            emptyView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int type) {
                    switch (type) {
                        // -1 comes from the empty view's button. It shows a loading indicator,
                        // which the response or error callback hides, and reloads page 0.
                        case -1:
                            if (isAdded()) {
                                showLoading(getActivity(), "加载中");
                                pageIndex = 0;
                                loadComments(REFRESH_TYPE);
                            }
                            break;
                    }
                }
            });

            //初始化适配器
            adapter = new CommentAdapter(getActivity(), comments);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 对外Fragment的回复消息Receiver
     * @param entity 被回复的评论
     * @param operate 操作模式 1回复 2删除
     */
    private void sendCommentBroadcast(GroupDynamicCommentEntity entity, int operate) {
        // Sent under action "action_group_dynamic_comment" with the type extra. A reply adds the
        // target's GroupUserId, UserName and CommentId. A delete passes null and sends only the
        // type.
        Intent intent = new Intent();
        intent.setAction("action_group_dynamic_comment");
        intent.putExtra("type",operate);
        if (entity != null) {
            intent.putExtra("ReplyUserId",entity.GroupUserId);
            intent.putExtra("ReplyNickname", entity.UserName);
            intent.putExtra("CommentId",entity.CommentId);
        }

        // Skipped when detached, since getActivity() is null then.
        if(isAdded())
            getActivity().sendBroadcast(intent);
    }

    /**
     * 载入评论/回复列表
     * @param type    Request类型
     */
    private void loadComments(final int type) {
        if(isAdded()) {
            // The server gets dynamicId and the current pageIndex. The callback reads pageIndex
            // again on arrival to choose between replacing and appending.
            DynamicApi.getCommentList(dynamicId, pageIndex, new ApiSubscriber() {
                @Override
                public void onNext(String json) {
                    handleResponse((String)json);
                }

                public void handleResponse(String json) {
                    if(isAdded()) {
                        hideLoading();
                        Gson gson = new Gson();
                        // Parsed as a JsonResponse whose Data is a GroupJsonResponse holding a
                        // List of comments. StatsCode 200 marks success; otherwise Message holds
                        // the server's text.
                        JsonResponse<GroupJsonResponse<ArrayList<GroupDynamicCommentEntity>>, String> bean = gson.fromJson(json, new TypeToken<JsonResponse<GroupJsonResponse<ArrayList<GroupDynamicCommentEntity>>, String>>() {
                        }.getType());
                        if (bean.StatsCode == 200) {
                            if(bean.Data != null){
                                // Page 0 replaces the comments and restarts totalCount at the
                                // returned size. Later pages append and add to the count, so 20
                                // then 7 gives 27.
                                if (pageIndex == 0) {
                                    comments.clear();
                                    comments.addAll(bean.Data.List);
                                    totalCount = bean.Data.List.size();
                                } else {
                                    comments.addAll(bean.Data.List);
                                    totalCount = totalCount + bean.Data.List.size();
                                }
                                adapter.updateData(comments);
                                // The handler then decides whether pull-up loading stays enabled.
                                handler.sendEmptyMessage(REFRESH_TYPE);
                            }

                        } else {
                            // A non-200 status stops the refresh animation and disables pull-up,
                            // leaving already loaded comments in place.
                            listView.stopRefresh();
                            listView.setPullLoadEnable(false);
                            if(!isAdded()){
                                return;
                            }
                            ToastUtil.show((Context) getActivity(), (Object) bean.Message);
                        }
                        //处理空视图
                        if (pageIndex == 0) {
                            // This runs for page 0 whatever the status. With no comments, the list
                            // is hidden and the empty view shows in state 3; otherwise the list is
                            // shown.
                            if (comments.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyView.setState(3);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }



                @Override
                public void onError(Throwable e) {
                    if (isAdded()) {
                        hideLoading();
                        // A network failure shows the error, stops the refresh and disables
                        // pull-up. On page 0 with nothing loaded, the empty view shows state 6
                        // instead of 3.
                        NetworkUtil.showNetworkError(getActivity());
                        listView.stopRefresh();
                        listView.setPullLoadEnable(false);
                        if (pageIndex == 0) {
                            if (comments.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyView.setState(6);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除评论
     * @param position 评论在列表中的位置
     */
    private void deleteComment(int position){
        // The target is read from the adapter before the request, so the callback can match it by
        // CommentId even if rows have shifted by then.
        deleteTarget = (GroupDynamicCommentEntity) adapter.getItem(position);
        if(isAdded()) {
            DynamicApi.deleteComment(deleteTarget.CommentId, new ApiSubscriber() {
                @Override
                public void onNext(String json) {
                    handleResponse((String)json);
                }

                public void handleResponse(String json) {
                    if(isAdded()) {
                        hideLoading();
                        Gson gson = new Gson();
                        JsonResponse<String, String> bean = gson.fromJson(json, new TypeToken<JsonResponse<String, String>>() {
                        }.getType());
                        if (bean.StatsCode == 200) {
                            // Removes only the first comment with the same CommentId, and only for
                            // ids above 0. The adapter is refreshed either way.
                            if (deleteTarget != null && deleteTarget.CommentId > 0) {
                                for (int i = 0; i < comments.size(); ++i) {
                                    if (comments.get(i).CommentId == deleteTarget.CommentId) {
                                        comments.remove(i);
                                        break;
                                    }
                                }
                            }

                            adapter.updateData(comments);

                            // The empty view is toggled here only while the list is on page 0.
                            if (pageIndex == 0) {
                                if (comments.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    emptyView.setState(3);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Type 2 with no comment extras tells the host that a comment was
                            // removed.
                            sendCommentBroadcast(null, 2);
                            ToastUtil.show((Context) getActivity(), (Object) "删除成功");
                        } else {
                            ToastUtil.show((Context) getActivity(), (Object) bean.Message);
                        }

                    }
                }



                @Override
                public void onError(Throwable e) {
                    if (isAdded()) {
                        hideLoading();
                        NetworkUtil.showNetworkError(getActivity());
                    }
                }
            });
        }
    }

    @Override
    public View getScrollableView() {
        // The header view pager base class uses this list as the page's scrollable view.
        return listView;
    }
}
