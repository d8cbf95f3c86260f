/*
 * Shows a paged, pull-to-refresh list of likes the user received, loaded through
 * UserApi.getPraiseMeList. onCreate reads the type argument, and onCreateView inflates the layout
 * once. initUI then binds the views, and initData attaches the adapter and loading listener before
 * asking for page 0. The loading listener sets PageIndex and isRefresh before each request. The
 * response callback uses both to replace or append rows, pick the indicator to stop, and step the
 * page back when a load-more fails.
 */
package com.dortavel.dongdongbroker.messagenotify;

import android.content.Context;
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
import com.dortavel.entity.messagenotify.PraiseEntity;
import com.dortavel.entity.messagenotify.PraiseMeEntity;
import com.dortavel.module.adapter.PraiseAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * @类 名 	: PraiseFragment
 * @功能描述 : 点赞
 */
public class PraiseFragment extends BaseFragment {
    /**
     * Accumulated rows, replaced on refresh and extended on load-more, then passed whole to the
     * adapter.
     */
    List<PraiseEntity> data;
    PraiseAdapter praiseAdapter;
    private View rootView;
    XRecyclerView plv_content;
    private TextView tv_view_more_msg;
    View llyt_empty;
    /**
     * Zero-based page for the next request. onRefresh resets it to 0, and onLoadMore raises it by
     * one.
     */
    int PageIndex;
    boolean isRefresh = true;
    /**
     * Read from the arguments in onCreate. getData sends only PageIndex.
     */
    private int type;//0:我收到的赞
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first load happen only once. Later passes return the same view with
        // its loaded rows.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.view_message_notify, null);
            initUI();
            initData();
        } else {
            // The cached view is removed from any old parent, because Android refuses to add a
            // view that already has one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public static PraiseFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PraiseFragment fragment = new PraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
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
        praiseAdapter = new PraiseAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        plv_content.setLayoutManager(layoutManager);
        plv_content.setAdapter(praiseAdapter);
        // Adapter, layout manager and loading listener are all set before getData starts the first
        // request.
        plv_content.setLoadingListener(loadingListener);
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
            // The page is advanced first. onError and a non-200 reply subtract one again, so after
            // a failing page 3 the next load-more requests page 3 again.
            PageIndex++;
            isRefresh = false;
            getData();
        }

    };

    final void getData() {
        if (getActivity() == null) {
            return;
        }
        UserApi.getPraiseMeList(PageIndex, requestListener);
    }

    final void stop() {
        // Chooses the indicator to end from isRefresh, which the last onRefresh or onLoadMore set.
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
            // The rollback happens before the attachment check, so the page index is restored even
            // if the fragment was removed meanwhile.
            if (!isRefresh) {
                PageIndex--;
            }
            if (!isAdded())
                return;
            stop();
            ActivityNavigator.showToast(getActivity(), getActivity().getResources().getString(R.string.check_your_network_connection));
        }

        @Override
        public void onNext(String body) {
            if (!isAdded()) {
                return;
            }
            JsonResponse<PraiseMeEntity, Object> response = new Gson().fromJson(body,
                    new TypeToken<JsonResponse<PraiseMeEntity, Object>>() {
                    }.getType());
            // Success is StatsCode 200 only. Other codes keep the current rows and show the
            // server's Message.
            if (response.StatsCode == 200) {
                List<PraiseEntity> list = response.Data.List;
                if (isRefresh) {
                    data = list;
                } else {
                    // On load-more, a missing list is created before appending, and a null page
                    // adds nothing.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    if (list != null) {
                        data.addAll(list);
                    }
                }
                praiseAdapter.setPraises(data);
                plv_content.setEmptyView(llyt_empty);
                // Load-more stays enabled only for a full page. With Pagesize 10, 10 rows keep it
                // on, while 3 rows or none switch it off.
                plv_content.setLoadingMoreEnabled(list != null && !list.isEmpty() && list.size() >= response.Data.Pagesize);
            } else {
                if (!isRefresh) {
                    PageIndex--;
                }
                ActivityNavigator.showToast(getActivity(), response.Message);
            }
            // Reached after both a 200 and a non-200 reply, so the indicator is closed in either
            // case.
            stop();
        }

    };
}
