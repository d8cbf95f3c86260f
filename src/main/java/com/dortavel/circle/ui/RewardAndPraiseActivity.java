/*
 * Shows a paged list of reward or praise entries for one question, with the list kind picked by
 * the "Type" intent extra. onCreate binds the views, sets up the retry button and the list's
 * refresh and load-more listeners, and then builds the adapter in initData. Every load goes
 * through loadData into requestData, which calls the CircleApi method for the type with the
 * current start offset and the shared callback. Successful responses reach handleResponse, which
 * replaces or extends the adapter data. start and pageSize are shared state: load-more advances
 * start before the request, and failed requests step it back.
 */
package com.dortavel.circle.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CircleApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.exception.ApiException;
import com.dortavel.circle.adapter.RewardAndPraiseAdapter;
import com.dortavel.circle.entity.JsonRewardAndPraise;
import com.dortavel.circle.entity.RewardAndPraiseEntity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 功能：查看悬赏和赞列表页
 */
public class RewardAndPraiseActivity extends BaseFragmentActivity {

    // region 控件绑定
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.lv_list)
    XRecyclerView lvList;
    // endregion

    private int start = 0;
    /**
     * Starts at 20 but is overwritten by the server's PageSize after each non-empty successful
     * page, so the load-more step follows the server; if the server reports 10, the next load-more
     * moves start from 0 to 10.
     */
    private int pageSize = 20;
    /**
     * Only 0 and 1 lead to a request in requestData; any other value loads nothing.
     */
    private int type;//类型型 0悬赏，1点赞
    private int questionId;
    /**
     * Only used when the first page is handed to adapter.setData.
     */
    private int count;
    private RewardAndPraiseAdapter adapter = null;

    // region 页面生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_praise);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    // endregion

    // region 初始化
    private void initListeners() {
        // The loading view's button retries with the full-screen loading state, not the list's own
        // indicators.
        proView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                loadData(true);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvList.setLayoutManager(linearLayoutManager);
        lvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes handleResponse replace the adapter data rather than append.
                start = 0;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // The offset moves before the request; with start 20 and pageSize 20 the request
                // asks for 40, and the error paths move it back.
                start += pageSize;
                loadData(false);
            }
        });
    }

    private void initData() {
        // Without extras, type, questionId and count stay 0, the title is left as laid out, and
        // the reward list for question 0 is requested.
        if (this.getIntent().getExtras() != null) {
            this.type = this.getIntent().getExtras().getInt("Type");
            this.questionId = this.getIntent().getExtras().getInt("QuestionId");
            this.count = this.getIntent().getExtras().getInt("Count");

            if (type == 0) {
                tvTitle.setText(R.string.reward_list);
            } else {
                tvTitle.setText(R.string.praise_list);
            }
        }

        adapter = new RewardAndPraiseAdapter(this, type);
        lvList.setAdapter(adapter);
        lvList.E();
    }
    // endregion

    private void loadData(boolean isAnimation) {
        // With animation, the list is hidden and proView shows mode 32 while waiting; without it
        // only proView is hidden and the list keeps its current rows.
        if (isAnimation) {
            lvList.setVisibility(View.GONE);
            proView.setVisibility(View.VISIBLE);
            proView.setState(32);
        } else {
            proView.setVisibility(View.GONE);
        }
        requestData();
    }

    private void requestData() {
        switch (type) {
            case 0:
                CircleApi.getRewardList(questionId, start, callback);
                break;
            case 1:
                CircleApi.getPraiseList(questionId, start, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both list requests; each handler returns early once the activity is destroyed, so
     * no view is touched after teardown.
     */
    private ApiSubscriber callback = new ApiSubscriber() {
        @Override
        public void onNext(String o) {
            handleNext((String)o);
        }

        public void handleNext(String result) {
            if (NetworkUtils.isDestroyed(RewardAndPraiseActivity.this)) {
                return;
            }

            handleResponse(result);
        }

        @Override
        public void onError(Throwable e) {
            if (NetworkUtils.isDestroyed(RewardAndPraiseActivity.this)) {
                return;
            }

            finishLoading();
            // An ApiException shows the server message and shows proView in mode 33 only on the
            // first page. Any other error always shows proView in mode 37.
            if (e instanceof ApiException) {
                ToastUtil.show(RewardAndPraiseActivity.this, e.getMessage());
                if (start == 0) {
                    proView.setVisibility(View.VISIBLE);
                    proView.setState(33);
                }
            } else {
                proView.setVisibility(View.VISIBLE);
                proView.setState(37);
                NetworkUtil.showNetworkError(RewardAndPraiseActivity.this);
            }
            // Undoes the load-more advance so the next onLoadMore asks for the same page again;
            // the first page keeps start at 0.
            if (start > 0) {
                start -= pageSize;
            }
        }
    };

    private void handleResponse(String result) {
        finishLoading();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full nested generic type, so Gson builds the
        // entity list with RewardAndPraiseEntity items.
        Type type = new TypeToken<JsonResponse<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, String>>() {
        }.getType();
        JsonResponse<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, String> response = (JsonResponse) gson.fromJson(result, type);
        // A non-200 status shows the server message; the first page switches proView to mode 33,
        // while a later page rolls start back by pageSize.
        if (response.StatsCode != 200) {
            ToastUtil.show(this, response.Message);
            if (start == 0) {
                proView.setVisibility(View.VISIBLE);
                proView.setState(33);
            } else {
                start -= pageSize;
            }
            return;
        }

        // An empty page on the first load shows proView in mode 0; on a later page nothing changes
        // and start stays advanced.
        if (response.Data.List == null || response.Data.List.size() == 0) {
            if (start == 0) {
                proView.setVisibility(View.VISIBLE);
                proView.setState(0);
            }
            return;
        }

        proView.setVisibility(View.GONE);
        lvList.setVisibility(View.VISIBLE);

        // Only the first page passes count; later pages are appended.
        if (start == 0) {
            adapter.setData(response.Data.List, count);
        } else {
            adapter.appendData(response.Data.List);
        }

        pageSize = ((JsonRewardAndPraise)response.Data).PageSize;
        // A page shorter than the server's PageSize triggers lvList.C(); with PageSize 20 and 7
        // items it is called, with 20 items it is not.
        if (pageSize > ((JsonRewardAndPraise)response.Data).List.size()) {
            lvList.C();
        }
    }

    /**
     * Called first in both the success and the error paths, before the views are switched.
     */
    public void finishLoading() {
        lvList.D();
        lvList.B();
    }

    /**
     * The generated binding attaches this to the back button's click listener.
     */
    @OnClick()
    public void onViewClicked() {
        finish();
    }
}
