/*
 * Shows a paged list of the accounts a given user follows, loaded from FansApi.attentionList. The
 * target user id comes from the "OtherUserId" extra, and the title depends on whether it equals
 * the logged-in user's id. Every onResume and every pull-to-refresh reloads from offset 0, while
 * load-more requests from the current list size. The shared fields Start and isRefresh are set
 * before getMyConcertList runs, and it copies isRefresh so the response knows whether to replace
 * or extend the list. The JSON reply is parsed with Gson, fed to the adapter, and used to decide
 * whether more pages can be loaded.
 */
package com.dortavel.dongdongbroker.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.FansApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.Attention;
import com.dortavel.entity.circle.AttentionEntityt;
import com.dortavel.module.circle.AttentionAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XConcernedActivity extends BaseActivity {

    /**
     * Alias of this, used as the Context inside anonymous listeners and callbacks.
     */
    XConcernedActivity mContext = this;
    /**
     * Offset sent to the server as "Start": 0 on refresh, the number of loaded items on load-more.
     */
    int Start ;
    private int OtherUserId = 0;
    private int OtherUserType;
    AttentionAdapter concernedAdapter;
    private LinearLayout llyt_tuijian;
    private View llyt_empty;
    private TextView tv_newhouse_count;
    private static final String TAG = "XConcernedActivity";
    /**
     * Chooses between replacing and appending the list; each request reads it once when it is
     * sent.
     */
    boolean isRefresh = true;
    List<AttentionEntityt> list = new ArrayList<AttentionEntityt>();
    PullToRefreshListView plv_attention;
    LoadingView view_no_msg_data;
    private static final int PAGESIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concerned);
        // A missing extra leaves the id at 0.
        OtherUserId = getIntent().getIntExtra("OtherUserId", 0);
        initUI();
    }

    private boolean isSelf() {
        // True when the logged-in user's id equals the requested id, which selects the title text.
        return getLoginUser().getUserId() == OtherUserId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the start each time the screen returns to the front, which also covers the
        // first load after onCreate.
        refreshData();
    }

    private void initUI() {
        View imgbtn_back = findViewById(R.id.imgbtn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        llyt_empty = findViewById(R.id.llyt_empty);

        imgbtn_back.setOnClickListener(onClickLisener);

        tv_title.setText(isSelf() ? "我的关注" : "TA的关注");


        plv_attention = (PullToRefreshListView) findViewById(R.id.plv_attention);
        // The pull header starts disabled and is only switched on once a first response or error
        // has arrived.
        plv_attention.setHeaderEnabled(false);
        plv_attention.setLoadMoreEnabled(true);
        plv_attention.setRefreshListener(listViewListener);
        concernedAdapter = new AttentionAdapter(mContext);
        plv_attention.setAdapter(concernedAdapter);
        plv_attention.setOnItemClickListener(onItemClickListener);
        view_no_msg_data = (LoadingView) findViewById(R.id.view_no_msg_data);

    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headerViewsCount = plv_attention.getHeaderViewsCount();
            // Header rows shift adapter positions. With one header, a tap on row 3 maps to list
            // index 2, and a negative result means the header itself was tapped and is ignored.
            position -= headerViewsCount;
            if (position >= 0 && list != null && !list.isEmpty()) {
                AttentionEntityt entityt = list.get(position);
                if (entityt == null) return;
                ActivityNavigator.launchWithHelper(mContext, entityt.UserId);
            }


        }
    };

    final void refreshData() {
        isRefresh = true;
        Start = 0;
        getMyConcertList();
    }

    private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            // Continues after the items already held: with 20 loaded, the next request sends Start
            // 20.
            Start=list.size();
            getMyConcertList();
        }
    };


    final void getMyConcertList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", OtherUserId);
        map.put("Start", Start);
        // Copied at send time because a later refresh or load-more can change isRefresh before
        // this reply arrives.
        final boolean refreshing = isRefresh;
        FansApi.attentionList(new StringObserver() {
            @Override
            public void onError(Throwable e) {
                // Callbacks are dropped when LifecycleUtils reports the activity invalid, so no
                // views are touched then.
                if(LifecycleUtils.isActivityInvalid(XConcernedActivity.this)){ return; }
                plv_attention.setHeaderEnabled(true);
                // After a failure load-more is turned off and the pull header turned on, leaving
                // pull-to-refresh as the way to retry.
                plv_attention.setLoadMoreEnabled(false);
                ActivityNavigator.showToast(mContext, getResources().getString(R.string.check_your_network_connection));
                stopLoad();
            }

            @Override
            public void onNext(String s) {
                if(LifecycleUtils.isActivityInvalid(XConcernedActivity.this)){ return; }
                LogUtils.logVerbose(TAG, "json:" + s);
                plv_attention.setHeaderEnabled(true);
                JsonResponse<Attention, String> attentionJsonResponse = new Gson().fromJson( s, new TypeToken<JsonResponse<Attention, String>>() {
                }.getType());
                // Success needs both status 200 and a non-null Data; anything else goes to the
                // toast branch.
                if (attentionJsonResponse.StatsCode == 200 && attentionJsonResponse.Data != null) {
                    if (refreshing) {//刷新
                        // A refresh replaces the list with the server's list, which may be null. A
                        // null or empty list shows the LoadingView in state 6 and hides the list
                        // view.
                        list = attentionJsonResponse.Data.List;
                        LogUtils.logVerbose(TAG, "当前不是自己的关注页面  设置列表为空的view");
                        if (attentionJsonResponse.Data.List == null || attentionJsonResponse.Data.List.isEmpty()) {
                            view_no_msg_data.setVisibility(View.VISIBLE);
                            view_no_msg_data.setState(6);
                            plv_attention.setVisibility(View.GONE);
                        } else {
                            view_no_msg_data.setVisibility(View.GONE);
                            plv_attention.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The list can be null here after a refresh returned no List, so it is
                        // recreated before appending.
                        if (list == null) {
                            list = new ArrayList<AttentionEntityt>();
                        }
                        if (attentionJsonResponse.Data.List != null) {
                            list.addAll(attentionJsonResponse.Data.List);
                        }
                    }
                    concernedAdapter.setAttentions(list);
                    if (attentionJsonResponse.Data.List == null) {
                        plv_attention.setLoadMoreEnabled(false);
                    } else {
                        // More pages are offered only when the reply filled a page: with PageSize
                        // 20, 20 items keep load-more on, while 13 items turn it off.
                        plv_attention.setLoadMoreEnabled(attentionJsonResponse.Data.List.size() >= attentionJsonResponse.Data.PageSize);
                    }
                } else {
                    // The server's Message is shown and paging stops, but the pull header stays
                    // available.
                    ActivityNavigator.showToast(mContext, attentionJsonResponse.Message);
                    plv_attention.setLoadMoreEnabled(false);
                    plv_attention.setHeaderEnabled(true);
                }
                // Runs on every branch of onNext so neither indicator is left spinning.
                stopLoad();
            }
        }, map);

    }

    final void stopLoad() {
        // Both indicators are ended, as onError does not know whether a refresh or a load-more
        // started the request.
        plv_attention.finishLoadMore();
        plv_attention.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener onClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is handled, and it closes the screen.
            if (v.getId() == R.id.imgbtn_back) {
                mContext.finish();
            }
        }
    };

}
