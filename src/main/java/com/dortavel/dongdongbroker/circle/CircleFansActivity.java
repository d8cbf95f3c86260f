/*
 * Shows the logged-in broker's new fans in a pull-to-refresh list, loaded in pages through
 * FansApi.fansList with FansType 2. A refresh resets the offset Start to 0 and replaces the list;
 * load-more sets Start to the current list size and appends. Each response is parsed with Gson
 * into JsonResponse<Attention, String>, handed to AttentionAdapter, and used to turn load-more on
 * or off according to page size. Opening a fan's page or the full fan list requires a login token;
 * without one, the login screen opens instead.
 */
package com.dortavel.dongdongbroker.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.FansApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.Attention;
import com.dortavel.entity.circle.AttentionEntityt;
import com.dortavel.module.circle.AttentionAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增粉丝
 */
public class CircleFansActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "CircleFansActivity";
    CircleFansActivity mContext = this;
    List<AttentionEntityt> list = new ArrayList<AttentionEntityt>();

    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    PullToRefreshListView lv_fans;
    LoadingView view_no_msg_data;
    private TextView tv_see_all_fans;

    /**
     * Offset sent as "Start": 0 for a refresh, or the number of entries already held when loading
     * more.
     */
    int Start = 0;

    private int minId, maxId;

    AttentionAdapter mCircleFansAdapter;
    /**
     * Decides in onNext whether the returned page replaces the list or is appended to it.
     */
    boolean isRefresh = true;
    PullToRefreshListView.RefreshListener mListViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            Start = 0;
            GetConcertMeList();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            Start = list.size();
            GetConcertMeList();
        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (StringUtils.isBlank(getLoginUser().getToken())) {
                ActivityNavigator.startLogin(CircleFansActivity.this);
            } else {
                // List positions run one ahead of the data, so position 1 maps to list[0];
                // position 0 and taps on an empty list are ignored.
                if (position < 1 || list == null || list.isEmpty()) {
                    return;
                }
                AttentionEntityt entity = list.get(position - 1);
                if (entity == null)
                    return;
                ActivityNavigator.launchWithHelper(mContext,entity.UserId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_fans);

        initView();
        intiData();
    }


    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        lv_fans = (PullToRefreshListView) findViewById(R.id.lv_fans);
        view_no_msg_data = (LoadingView) findViewById(R.id.view_no_msg_data);
        tv_see_all_fans = (TextView) findViewById(R.id.tv_see_all_fans);

        lv_fans.setEmptyView(view_no_msg_data);
        view_no_msg_data.setState(9);

        imgbtn_back.setOnClickListener(this);
        tv_see_all_fans.setOnClickListener(this);

        lv_fans.setRefreshListener(mListViewListener);
        lv_fans.setOnItemClickListener(mItemClickListener);
    }

    private void intiData() {
        tv_title.setText("新增粉丝");
        minId = getIntent().getIntExtra("MINID", 0);
        maxId = getIntent().getIntExtra("MAXID", 0);
        mCircleFansAdapter = new AttentionAdapter(mContext);
        mCircleFansAdapter.setShowAttentionButton(true);
        mCircleFansAdapter.setShowFans(true);
        lv_fans.setAdapter(mCircleFansAdapter);
        GetConcertMeList();
    }

    /**
     * Sends Start, the broker's UserId and FansType 2. The callbacks update the list, paging and
     * empty view, and stop the loading indicators.
     */
    final void GetConcertMeList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Start", Start);
        params.put("UserId", BrokerHelper.getBrokerInfo(mContext).getUserId());
        params.put("FansType", 2);
        FansApi.fansList(new StringObserver() {
            @Override
            public void onError(Throwable e) {
                // Callbacks arriving after the activity is no longer valid are dropped before any
                // view is touched.
                if (LifecycleUtils.isActivityInvalid(CircleFansActivity.this)) return;
                // After a failure, pull-to-refresh stays available but load-more is switched off,
                // so the user retries from the top.
                lv_fans.setHeaderEnabled(true);

                lv_fans.setLoadMoreEnabled(false);
                ActivityNavigator.showToast(mContext,
                        getResources().getString(R.string.check_your_network_connection));
                stopLoad();
            }

            @Override
            public void onNext(String json) {
                if (LifecycleUtils.isActivityInvalid(CircleFansActivity.this)) return;
                LogUtils.logVerbose(TAG, "json:" + json);
                lv_fans.setHeaderEnabled(true);
                JsonResponse<Attention, String> data = new Gson().fromJson(json, new TypeToken<JsonResponse<Attention, String>>() {
                }.getType());
                // Success requires StatsCode 200 and a non-null Data; anything else goes to the
                // failure branch.
                if (data.StatsCode == 200 && data.Data != null) {
                    // 请求成功
                    if (isRefresh) {
                        // On refresh, the response's list object itself becomes the held list, so
                        // later appends go into it.
                        list = data.Data.List;
                    } else {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.addAll(data.Data.List);
                    }
                    mCircleFansAdapter.setAttentions(list);
                    // An empty page stops further paging; the empty view shows only over an empty
                    // list.
                    if (data.Data.List.size() == 0) {
                        view_no_msg_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        lv_fans.setLoadMoreEnabled(false);
                    } else {
                        view_no_msg_data.setVisibility(View.GONE);
                        // Load-more stays on only after a full page. With PageSize 20, 20 rows
                        // keep it on and 13 rows turn it off.
                        lv_fans.setLoadMoreEnabled(data.Data.List.size() < data.Data.PageSize ? false : true);
                    }
                } else {
                    // 请求失败
                    ActivityNavigator.showToast(mContext, data.Message);
                    lv_fans.setLoadMoreEnabled(false);
                    lv_fans.setHeaderEnabled(true);
                    view_no_msg_data.setVisibility(View.VISIBLE);
                }

                // Both indicators are closed on every path that passes the lifecycle check.
                stopLoad();
            }
        }, params);
    }

    final void stopLoad() {
        lv_fans.finishLoadMore();
        lv_fans.finishRefresh();
    }


    @Override
    public void onClick(View v) {
        if (v == imgbtn_back) {
            finish();
        } else if (v == tv_see_all_fans) {
            // Without a token, the login screen opens; otherwise all fans are opened for the
            // current user id and user type.
            if (StringUtils.isBlank(getLoginUser().getToken())) {
                ActivityNavigator.startLogin(this);
            } else {
                ActivityNavigator.startAllFans(this, getLoginUser().getUserId(), getLoginUser().getUserType());
            }
        }
    }
}
