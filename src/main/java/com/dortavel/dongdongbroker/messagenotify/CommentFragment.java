/*
 * Shows a paged, pull-to-refresh list of comment replies, either received or sent depending on the
 * type argument, loaded through UserApi.getMyReplyList. onCreate reads the type from the
 * arguments. onCreateView inflates the layout once, binds the views and calls initData, which
 * opens a per-user preferences file, wires the adapter and loading listener, and requests page 0.
 * The loading listener sets PageIndex and isRefresh before each request. The response callback
 * reads both to replace or append rows, stop the matching indicator, and step the page back on
 * failure.
 */
package com.dortavel.dongdongbroker.messagenotify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.api.UserApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.messagenotify.CommentReplyEntity;
import com.dortavel.entity.messagenotify.ReplyEntity;
import com.dortavel.module.adapter.ReplyAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @类 名 	: CommentFragment
 * @功能描述 : 回复我的
 */
public class CommentFragment extends BaseFragment {
    int type;//0:我收到的评论 1:我发出的评论
    List<ReplyEntity> data;
    ReplyAdapter commentAdapter;
    private View rootView;
    XRecyclerView plv_content;
    private TextView tv_view_more_msg;
    View llyt_empty;
    int PageIndex;
    boolean isRefresh = true;
    // 上次阅读时间
    private SharedPreferences sharedPreferences;

    /**
     * Puts type into the arguments bundle, so it is kept when the framework re-creates the
     * fragment and is read back in onCreate.
     */
    public static CommentFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays 0, the received-comments view.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only once. Later calls reuse it, so the loaded rows
        // survive view re-creation.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.view_message_notify, null);
            initUI();
            initData();
        } else {
            // A reused view may still belong to its old container, and Android rejects adding a
            // view that has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initUI() {
        plv_content = (XRecyclerView) rootView.findViewById(R.id.plv_content);
        llyt_empty = rootView.findViewById(R.id.llyt_empty);
        tv_view_more_msg = (TextView) rootView.findViewById(R.id.tv_view_more_msg);
    }

    private void initData() {
        if (getActivity() == null) {
            return;
        }
        // The preferences file name ends with the current user's id, so each account gets a
        // separate file.
        sharedPreferences = getActivity().getSharedPreferences("name_mycirclereply_lastreaddate" + BrokerHelper.getBrokerInfo(getActivity()).getUserId(),
                Activity.MODE_PRIVATE);
        commentAdapter = new ReplyAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        plv_content.setLayoutManager(layoutManager);
        plv_content.setLoadingListener(loadingListener);
        plv_content.setAdapter(commentAdapter);
        getData();
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            PageIndex = 0;
            isRefresh = true;
            getData();
        }

        @Override
        public void onLoadMore() {
            // The page moves forward before the request. A failed or non-200 reply steps it back,
            // so a retry asks for the same page.
            PageIndex++;
            isRefresh = false;
            getData();
        }

    };

    final void getData() {
        if (getActivity() == null) {
            return;
        }
        // Maps the fragment type to the request value: type 0 (received) sends 2, and any other
        // type sends 1.
        UserApi.getMyReplyList(PageIndex, type == 0 ? 2 : 1, requestListener);
    }

    final void stop() {
        if (isRefresh) {
            plv_content.refreshComplete();
        } else {
            plv_content.loadMoreComplete();
        }
    }

    /**************************** 接口请求回调 **************************/
    private StringObserver requestListener = new StringObserver() {

        @Override
        public void onError(Throwable e) {
            // A detached fragment returns here before the page rollback, so in that case PageIndex
            // keeps its advanced value.
            if (!isAdded())
                return;
            if (!isRefresh) {
                PageIndex--;
            }
            stop();
            ActivityNavigator.showToast(getActivity(), getActivity().getResources().getString(R.string.check_your_network_connection));
        }

        @Override
        public void onNext(String body) {
            if (!isAdded())
                return;
            JsonResponse<CommentReplyEntity, Object> response = new Gson().fromJson(body,
                    new TypeToken<JsonResponse<CommentReplyEntity, Object>>() {
                    }.getType());
            // Only StatsCode 200 is treated as success. Other codes keep the current rows and show
            // the server's Message.
            if (response.StatsCode == 200) {
                List<ReplyEntity> list = response.Data.List;
                // A refresh replaces the rows with the returned page. A load-more appends to them,
                // creating the list if needed and skipping a null page.
                if (isRefresh) {
                    data = list;
                } else {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    if (list != null) {
                        data.addAll(list);
                    }
                }
                // The adapter gets the full accumulated list every time, not just the new page,
                // together with this fragment's type.
                commentAdapter.setReplies(data, type);
                plv_content.setEmptyView(llyt_empty);
                // Load-more is enabled only when the page is full. With Pagesize 20, 20 rows keep
                // it on, and 5 rows or an empty page switch it off.
                plv_content.setLoadingMoreEnabled(list != null && !list.isEmpty() && list.size() >= response.Data.Pagesize);
            } else {
                if (!isRefresh) {
                    PageIndex--;
                }
                ActivityNavigator.showToast(getActivity(), response.Message);
            }
            // Called on both branches so the running refresh or load-more indicator always ends.
            stop();
        }

    };

}
