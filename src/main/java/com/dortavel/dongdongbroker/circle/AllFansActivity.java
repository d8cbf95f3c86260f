/*
 * Shows a paged list of the fans of the user whose id arrives in the intent. The title depends on
 * whether that id is the logged-in user's. GetConcertMeList sends Start, UserId and FansType to
 * FansApi.fansList. The response either replaces or extends `list`, depending on `isRefresh`, and
 * then feeds the adapter. The refresh listener sets `isRefresh` and `Start` before each request,
 * and item clicks read positions back out of the same `list`.
 */
package com.dortavel.dongdongbroker.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.FansApi;
import com.dortavel.base.BaseActivity;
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

/**
 * 全部粉丝列表
 */
public class AllFansActivity extends BaseActivity {
    private static final String TAG = "AllFansActivity";
    private static final int PAGESIZE = 20;
    AllFansActivity mContext = AllFansActivity.this;
    LoadingView view_no_msg_data;
    PullToRefreshListView plv_attention;
    AttentionAdapter concernedAdapter;
    /**
     * Holds every fan loaded so far, in list order. onLoadMore uses its size as the next offset,
     * and item clicks index into it.
     */
    List<AttentionEntityt> list = new ArrayList<AttentionEntityt>();
    private int OtherUserId;
    private int OtherUserType;
    /**
     * Offset sent as "Start". It is 0 for the first load and after a refresh, and the current list
     * size for load-more.
     */
    int Start;
    /**
     * Chooses whether the next response replaces `list` (true) or is appended to it (false).
     */
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concerned);
        // Both extras default to 0 when absent.
        OtherUserId = getIntent().getIntExtra("OtherUserId", 0);
        OtherUserType = getIntent().getIntExtra("OtherUserType", 0);
        initUI();
        GetConcertMeList();
    }

    private boolean isSelf() {
        return getLoginUser().getUserId() == OtherUserId;
    }

    private void initUI() {
        View imgbtn_back = findViewById(R.id.imgbtn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        view_no_msg_data = (LoadingView) findViewById(R.id.view_no_msg_data);
        view_no_msg_data.setState(10);
        imgbtn_back.setOnClickListener(onClickLisener);
        tv_title.setText(isSelf() ? "全部粉丝" : "TA的粉丝");
        plv_attention = (PullToRefreshListView) findViewById(R.id.plv_attention);
        // Pull-to-refresh stays off until the first response or error turns it back on.
        plv_attention.setHeaderEnabled(false);
        plv_attention.setLoadMoreEnabled(true);
        plv_attention.setRefreshListener(listViewListener);
        concernedAdapter = new AttentionAdapter(mContext);
        concernedAdapter.setShowFans(true);
        plv_attention.setAdapter(concernedAdapter);
        plv_attention.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Both callbacks return early if the activity is no longer valid. Every path that gets past
     * that check ends in stopLoad, so the list's loading indicators are cleared on success, server
     * error and network error alike.
     */
    final void GetConcertMeList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Start", Start);
        map.put("UserId", OtherUserId);
        map.put("FansType", 1);
        FansApi.fansList(new StringObserver() {
            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isActivityInvalid(mContext)) return;
                plv_attention.setHeaderEnabled(true);
                JsonResponse<Attention, String> respone = new Gson().fromJson(s, new TypeToken<JsonResponse<Attention, String>>() {
                }.getType());
                // A non-200 code or missing Data goes to the else branch. That branch shows the
                // server's Message and stops paging.
                if (respone.StatsCode == 200 && respone.Data != null) {
                    if (isRefresh) {
                        list = respone.Data.List;
                    } else {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.addAll(respone.Data.List);
                    }
                    concernedAdapter.setAttentions(list);
                    if (respone.Data == null) {
                        plv_attention.setLoadMoreEnabled(false);
                    } else {
                        // Paging continues only while a page comes back full. For example, with
                        // PageSize 20, a first page of 20 items enables load-more, so onLoadMore
                        // sends Start=20. A second page of 7 items is appended, giving 27 in
                        // `list`, and disables load-more because 7 < 20.
                        plv_attention.setLoadMoreEnabled(respone.Data.List.size() >= respone.Data.PageSize);
                    }
                    // The empty view is attached only after a successful response, so it does not
                    // appear while the first request is pending.
                    plv_attention.setEmptyView(view_no_msg_data);
                } else {
                    ActivityNavigator.showToast(mContext, respone.Message);
                    plv_attention.setLoadMoreEnabled(false);
                    plv_attention.setHeaderEnabled(true);
                }
                stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(mContext)) return;
                plv_attention.setHeaderEnabled(true);
                plv_attention.setLoadMoreEnabled(false);
                ActivityNavigator.showToast(mContext, getResources().getString(R.string.check_your_network_connection));
                stopLoad();
            }
        }, map);
    }

    final void stopLoad() {
        plv_attention.finishLoadMore();
        plv_attention.finishRefresh();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
            // Position 0 is not treated as an item, so list position n maps to list entry n-1.
            // Clicks before any data has loaded are ignored.
            if (index < 1 || list == null || list.isEmpty())
                return;
            AttentionEntityt attentionEntityts = list.get(index - 1);
            if (attentionEntityts == null)
                return;
            ActivityNavigator.launchWithHelper(mContext, attentionEntityts.UserId);
        }
    };

    private PullToRefreshListView.RefreshListener listViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            Start = 0;
            GetConcertMeList();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            // The next page starts right after the items already shown.
            Start = list.size();
            GetConcertMeList();
        }
    };

    private View.OnClickListener onClickLisener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgbtn_back) {
                mContext.finish();
            }
        }
    };

}
