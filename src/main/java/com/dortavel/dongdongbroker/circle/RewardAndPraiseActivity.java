/*
 * Shows a paged list of users who rewarded or praised a question, chosen by the Type extra.
 * Pull-to-refresh resets Start to 0 and load-more advances it by PageSize; both go through getData
 * and getList to one shared observer. parseDatas replaces the list with a header on the first page
 * and appends on later pages. When a later page fails, both parseDatas and onError step Start back
 * by a page, so the offset stays in line with what is shown.
 */
package com.dortavel.dongdongbroker.circle;

import android.graphics.drawable.ColorDrawable;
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
import com.dortavel.api.QuestionApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonRewardAndPraise;
import com.dortavel.entity.circle.RewardAndPraiseEntity;
import com.dortavel.exception.ApiException;
import com.dortavel.module.circle.RewardAndPraiseAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class RewardAndPraiseActivity extends BaseFragmentActivity {

    /**
     * 赞和打赏
     */
    public final static int TYPE_REWARD = 0, TYPE_PRAISE = 1;
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.lv_list)
    XRecyclerView lvList;
    /**
     * 提问问ID
     */
    private int questionId;
    /**
     * 打赏列表看显示类型
     */
    private int type;
    /**
     * Passed to the adapter header, and used only for the first page.
     */
    private int count;
    /**
     * Offset of the page being requested; the callbacks treat 0 as the first page.
     */
    int Start = 0;
    /**
     * Starts at 20 and is then replaced by the PageSize the server returns, so later offsets
     * follow the server's page size.
     */
    int PageSize = 20;
    private RewardAndPraiseAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_praise);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ButterKnife.bind(this);
        InitUI();
        InitData();
    }

    private void InitUI() {
        proView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int type) {
                // A retry from the loading view shows progress, unlike pull and load-more, which
                // pass false.
                getData(true);
            }
        });
        LinearLayoutManager LayoutManager=new LinearLayoutManager(this);
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvList.setLayoutManager(LayoutManager);
        lvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Start = 0;
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // For example, with PageSize 20 the first load-more asks for offset 20 and the
                // third asks for offset 60.
                Start += PageSize;
                getData(false);
            }
        });
    }

    private void InitData() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("Type");
            questionId = getIntent().getExtras().getInt("QuestionId");
            count = getIntent().getExtras().getInt("Count");
            if (type == TYPE_REWARD) {
                tvTitle.setText(R.string.reward_list);
            } else {
                tvTitle.setText(R.string.praise_list);
            }
        }

        mAdapter = new RewardAndPraiseAdapter(this, type);
        lvList.setAdapter(mAdapter);
        lvList.refresh();

    }

    final void getData(boolean hasProgress) {
        if (hasProgress) {
            lvList.setVisibility(View.GONE);
            proView.setVisibility(View.VISIBLE);
            proView.setState(32);
        } else {
            proView.setVisibility(View.GONE);
        }
        getList();
    }

    private void getList() {
        switch (type) {
            case TYPE_REWARD:
                // Both endpoints share one observer, so replies are handled the same way whichever
                // list was asked for.
                QuestionApi.getAnswerRewardUserList(questionId, Start, mPraiseUserListListener);
                break;
            case TYPE_PRAISE:
                QuestionApi.getQuestionPraiseUserList(questionId, Start, mPraiseUserListListener);
                break;
        }
    }

    /**
     * 赞取、打赏用户列表
     */
    private StringObserver mPraiseUserListListener = new StringObserver() {
        @Override
        public void onNext(String data) {
            if (LifecycleUtils.isActivityInvalid(RewardAndPraiseActivity.this)) return;
            parseDatas(data);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(RewardAndPraiseActivity.this)) return;
            stopRefreshOrLoadMore();
            // A failed later page gives its offset back, so the next load more asks for it again.
            boolean firstPage = Start == 0;
            if (!firstPage) Start -= PageSize;
            if (e instanceof ApiException) {
                ActivityNavigator.showToast(RewardAndPraiseActivity.this,e.getMessage());
                // An API error on a later page keeps the current list on screen; only a failed
                // first page switches the loading view to the error state.
                if (!firstPage) return;
                proView.setVisibility(View.VISIBLE);
                proView.setState(33);
            } else {
                proView.setVisibility(View.VISIBLE);
                proView.setState(37);
                NetworkUtil.handleNetworkError(RewardAndPraiseActivity.this);
            }
        }
    };

    final void parseDatas(String data) {
        stopRefreshOrLoadMore();
        JsonResponse<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, String> j = new Gson().fromJson(data, new TypeToken<JsonResponse<JsonRewardAndPraise<ArrayList<RewardAndPraiseEntity>>, String>>() {
        }.getType());
        if (j.StatsCode == 200) {
            //处理通过）
            if (j.Data.List == null || j.Data.List.size() == 0) {
                // An empty later page just ends the load, while an empty first page shows the
                // loading view in state 0.
                if (Start == 0) {
                    proView.setVisibility(View.VISIBLE);
                    proView.setState(0);
                }
                return;
            }
            proView.setVisibility(View.GONE);
            lvList.setVisibility(View.VISIBLE);
            if (Start == 0) {
                mAdapter.setRewardsWithHeader(j.Data.List,count);
            } else {
                mAdapter.appendRewards(j.Data.List);
            }
            // Taken from the server before the end check. For example, PageSize 20 with 12 items
            // returned stops further load-more.
            PageSize = j.Data.PageSize;
            if (PageSize > j.Data.List.size()) {
                lvList.noMoreLoading();
            }
        } else {
            ActivityNavigator.showToast(RewardAndPraiseActivity.this,j.Message);
            // Gives the offset back as onError does, using the current PageSize.
            if (Start != 0) {
                Start -= PageSize;
                return;
            }
            proView.setVisibility(View.VISIBLE);
            proView.setState(33);
        }
    }

    public void stopRefreshOrLoadMore() {
        lvList.refreshComplete();
        lvList.loadMoreComplete();
    }

    @OnClick(R.id.imgbtn_back)
    public void onViewClicked() {
        finish();
    }
}
