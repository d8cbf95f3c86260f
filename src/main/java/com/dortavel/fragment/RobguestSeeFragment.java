/*
 * Shows a paged history list from the server, 20 entries per page, and reloads it on pull-down, on
 * load more and on a "refresh_robhistory" broadcast. Each path sets pageIndex and then calls
 * loadData with a load type: 1 replaces the list and 2 appends to it. loadData stores that type in
 * loadType, where it is read again when the answer arrives. The answer comes back through
 * HistoryRequestListener to handleResponse, which fills the shared histories list that the adapter
 * shows; HistoryHandler then decides whether load more stays on. A failed load more rolls back its
 * page increment, so the next attempt asks for the same page.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.RobguestSeeEntity;
import com.dortavel.module.RobguestHistoryAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.reflect.TypeToken;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobguestSeeFragment extends BaseFragment {

    private View rootView;
    private RobguestHistoryAdapter adapter;
    private Handler handler;
    private RefreshReceiver refreshReceiver;
    protected ImageView timeLine;
    PullToRefreshListView listView;
    List<RobguestSeeEntity> histories;
    /**
     * Zero-based page sent as PageIndex. The refresh paths reset it to 0, onLoadMore raises it
     * before sending, and onException lowers it again after a failed load more.
     */
    int pageIndex = 0;
    /**
     * A single value shared by all requests. handleResponse and onException read it when an answer
     * arrives, not when the request was sent.
     */
    private int loadType = 1;
    private FontTextView emptyText;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView builds the adapter, so
     * the adapter and loadData both see the final value.
     */
    private int demandType;

    /**
     * One listener serves every request. It holds the fragment weakly, so an answer that arrives
     * after the fragment is collected is dropped.
     */
    private RequestListener requestListener = new HistoryRequestListener(this);

    private static class HistoryRequestListener implements RequestListener {
        private final WeakReference<RobguestSeeFragment> fragmentWeakReference;

        HistoryRequestListener(RobguestSeeFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(String result, int taskId) {
            final RobguestSeeFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;

            fragment.handleResponse(result);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            final RobguestSeeFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;

            // onLoadMore raised pageIndex before sending, so this undoes it and a retry asks for
            // the same page. Example: a failed load of page 2 sets pageIndex back to 1. A failed
            // type 1 load leaves pageIndex at 0.
            if (fragment.loadType == 2 && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            fragment.listView.stopLoading();
            ToastUtil.show(fragment.getActivity(), (Object) e.getMessage());
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Passes demandType through the argument bundle under "demandtype"; onCreate reads it back and
     * uses 0 if the key is missing.
     */
    public static final RobguestSeeFragment newInstance(int demandType) {
        RobguestSeeFragment fragment = new RobguestSeeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("demandtype", demandType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_robguesthistory, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshReceiver = new RefreshReceiver();
        IntentFilter homeFilter = new IntentFilter("refresh_robhistory");
        // Registered in onCreate and unregistered in onDestroy, so the pair stays balanced for the
        // fragment's whole life, even while its view is rebuilt.
        getActivity().registerReceiver(refreshReceiver, homeFilter);
        if (getArguments() != null) {
            demandType = getArguments().getInt("demandtype", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(refreshReceiver);
    }

    private void initViews() {
        emptyText = (FontTextView) rootView.findViewById(R.id.tv_robhistory);
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_robhistory);
        listView.setFootViewProhibitFlg(true);
        histories = new ArrayList<>();
        adapter = new RobguestHistoryAdapter(getActivity(), histories, demandType);
        listView.setAdapter(adapter);
        listView.setmListViewListener(new HistoryListViewListener(this));
        // Without a network at creation, the load more footer starts disabled; HistoryHandler can
        // turn it back on once a page arrives.
        if(!NetworkErrorHandler.isNetworkAvailable(getActivity())){
            listView.setPullLoadEnable(false);
        }
        handler = new HistoryHandler(this);
        // The first load uses whatever pageIndex holds, which is 0 for a new fragment.
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadData(1);
    }

    /**
     * Callers must set pageIndex first. Any type other than 1 goes to ApiClient with the load more
     * flag set to true.
     */
    final void loadData(int type) {
        loadType = type;
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        boolean isLoadMore = false;
        if (type != 1) {
            isLoadMore = true;
        }
        // request code 514 for demand type 0, 1905 for any other type
        int api = demandType == 0 ? 514 : 1905;
        ApiClient.request(getActivity(), api, params, requestListener, isLoadMore);
    }

    private void handleResponse(String data) {
        Gson gson = new Gson();
        Type type = new JsonResponseTypeToken(this).getType();
        JsonResponse<List<RobguestSeeEntity>, Object> result = gson.fromJson(data, type);
        if (result.StatsCode == 200) {
            if (result.Data != null) {
                // Type 1 replaces the list and switches between the list and the empty text. Type
                // 2 appends and leaves visibility as it is.
                if (loadType == 1) {
                    histories.clear();
                    histories.addAll(result.Data);
                    if(result.Data.isEmpty()){
                        listView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                    }
                } else if (loadType == 2) {
                    histories.addAll(result.Data);
                }
                // The handler message comes after the data change, so the load more check reads
                // the updated histories size.
                adapter.setData(histories);
                handler.sendEmptyMessage(1);
            } else {
                // A 200 answer without Data stops loading and turns load more off, and the current
                // list stays on screen.
                listView.stopLoading();
                listView.setPullLoadEnable(false);
            }
        } else {
            // Any other status shows the server's Message as a toast; pageIndex is left as it is
            // on this path.
            listView.stopLoading();
            ToastUtil.show(getActivity(), (Object) result.Message);
        }
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_robhistory")) {
                LogUtil.debug("RobguestSeeFragment", "刷新敲门历史");
                // Resets to page 0 before the type 1 load, the same steps as a pull-down refresh.
                pageIndex = 0;
                loadData(1);
            }
        }
    }

    /** Pull down reloads page one (type 1), load more appends the next page (type 2). */
    static class HistoryListViewListener implements PullToRefreshListView.RefreshListener {
        private final RobguestSeeFragment fragment;

        HistoryListViewListener(RobguestSeeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.pageIndex = 0;
            fragment.loadData(1);
        }

        @Override
        public void onLoadMore() {
            fragment.pageIndex++;
            fragment.loadData(2);
        }
    }

    /** 1: a page was shown; loading stops, and load more stays on while pages come back full. */
    static class HistoryHandler extends Handler {
        private final WeakReference<RobguestSeeFragment> fragmentWeakReference;

        HistoryHandler(RobguestSeeFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RobguestSeeFragment fragment = fragmentWeakReference.get();
            if (fragment == null || msg.what != 1) return;
            fragment.listView.stopLoading();
            // Load more stays on only while the list holds at least (pageIndex + 1) full pages.
            // Example: pageIndex 1 with 40 entries gives 40 >= 40, so it stays on; with 35 entries
            // it turns off.
            fragment.listView.setPullLoadEnable(fragment.histories.size() >= (fragment.pageIndex + 1) * 20);
        }
    }

    /**
     * The subclass captures the full generic type, so Gson parses Data as a list of
     * RobguestSeeEntity.
     */
    static class JsonResponseTypeToken extends TypeToken<JsonResponse<List<RobguestSeeEntity>, Object>> {
        JsonResponseTypeToken(RobguestSeeFragment fragment) {
        }
    }
}
