/*
 * Shows the promotions of one group in a PullToRefreshListView, as the view side of an MVP pair
 * over GroupActivityPresenter. onCreate reads the ids and registers a receiver on the activity for
 * three actions, which onDestroy removes. The view is inflated once and reused. The first time the
 * page is shown to the user, a delayed load is posted. showPromotions replaces or extends the
 * accumulated list and switches between the list and the empty layout. showPromotionPage swaps in
 * a join tip with the server message.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.module.group.PromotionAdapter;
import com.dortavel.group.contract.GroupPromotionContract;
import com.dortavel.group.presenter2.GroupActivityPresenter;
import com.dortavel.util.EmptyContentHint;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BigGroupPromotionFragment extends BaseMvpFragment<GroupPromotionContract.GroupPromotionPresenter, GroupPromotionContract.GroupPromotionView> implements GroupPromotionContract.GroupPromotionView {

    private View rootView;

    /**
     * Pull-to-refresh starts disabled in initViews and is enabled once showEmpty runs.
     */
    PullToRefreshListView listView;
    PromotionAdapter adapter;

    private View emptyView;
    private View emptyLayout;

    /**
     * May be the exact list object the presenter passed in, because showPromotions assigns it
     * without copying before appending to it later.
     */
    List<GroupPromotionEntity> promotions;

    private View postView;
    private TextView tipInfoText;
    private LoadingView loadingView;


    /**
     * Both ids come from the arguments in onCreate and are 0 when absent.
     */
    int teamId;
    int groupId;

    /**
     * Set by showPromotionPage to the response whose Message fills the tip.
     */
    JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>,Object> response;

    public static BigGroupPromotionFragment newInstance(int teamId, int groupId) {
        Bundle args = new Bundle();
        // The key "teatId" is the one onCreate reads back, so the two must stay identical.
        args.putInt("teatId", teamId);
        args.putInt("GroupId", groupId);
        BigGroupPromotionFragment fragment = new BigGroupPromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setLoading(boolean isRefresh) {
        // Load-more is enabled exactly when isRefresh is true.
        listView.setLoadMoreEnabled(isRefresh);
    }

    @Override
    public void showPromotions(List<GroupPromotionEntity> promotionEntityList, boolean isListEmpty) {
        // true makes the given list the whole content, null included. false appends to the current
        // list, creating it first when null. For example, 10 held plus 10 received with false
        // gives 20.
        if (isListEmpty)
            promotions = promotionEntityList;
        else {
            if (promotions == null)
                promotions = new ArrayList<GroupPromotionEntity>();
            promotions.addAll(promotionEntityList);
        }
        // The join tip is hidden on every call. A null or empty accumulated list then shows the
        // empty layout instead of the list.
        emptyView.setVisibility(View.GONE);
        adapter.setPromotions(promotions);
        if (promotions == null || promotions.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPromotionPage(JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>,Object> response) {
        this.response = response;
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tipInfoText.setText(response.Message);
        postView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Ends both pull states and turns the header on, so pull-to-refresh is available only
        // after the first response.
        listView.finishLoadMore();
        listView.finishRefresh();
        listView.setHeaderEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biggroup_prmotions, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so groupId is already set when initViews decides whether
        // to show the post button.
        if (getArguments() != null){
            teamId = getArguments().getInt("teatId", 0);
            groupId = getArguments().getInt("GroupId", 0);

        }

        // The receiver field already exists here, because field initializers run at construction.
        registerActionReceiver();

    }
    private void registerActionReceiver(){
        IntentFilter intentFilter = new IntentFilter("cancle_promotion");
        intentFilter.addAction("action_sign");
        intentFilter.addAction("action_refresh_group_activity");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and dropped, so onDestroy completes even
        // without an activity or an active registration.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadview);
        loadingView.setState(-1);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_promotions);
        emptyView = rootView.findViewById(R.id.llyt_biggroup_empty);
        emptyLayout = rootView.findViewById(R.id.llyt_empty);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_info);
        tipInfoText = (TextView) rootView.findViewById(R.id.tv_tipinfo);
        emptyText.setText(EmptyContentHint.getEmptyContentHint(20));

        postView = rootView.findViewById(R.id.iv_post);

        postView.setOnClickListener(clickListener);
        // The join button and the post button share one click listener, which tells them apart by
        // view.
        rootView.findViewById(R.id.btn_join).setOnClickListener(clickListener);

        listView.setFooterDividersEnabled(false);

        listView.setRefreshListener(refreshListener);
        listView.setHeaderEnabled(false);

        adapter = new PromotionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // A group id of 0 hides the post button, the same rule showError applies.
        postView.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);

        loadingView.setOnButtonClickListener(new PromotionLoadingListener(this));
    }

    /**
     * These listeners are created at construction, before initViews hands them to the views.
     */
    private View.OnClickListener clickListener = new BigGroupPromotionClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new BigGroupPromotionItemClickListener(this);


    private BroadcastReceiver receiver = new PromotionActionReceiver(this);



    private boolean firstLoad = true;


    private PullToRefreshListView.RefreshListener refreshListener = new BigGroupPromotionRefreshListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint posts the load, 500 ms later on the Looper of the calling
        // thread, and the flag is cleared at once.
        if (isVisibleToUser && firstLoad) {
            new Handler().postDelayed(new BigGroupPromotionLoadRunnable(this), 500);
            firstLoad = false;
        }
    }


    @Override
    public GroupPromotionContract.GroupPromotionPresenter createPresenter() {
        return new GroupActivityPresenter();
    }

    @Override
    public GroupPromotionContract.GroupPromotionView getUiRealization() {
        return this;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        // With an empty adapter the loading view stays and the post button hides; otherwise the
        // loading view goes away over the existing rows.
        if (adapter.getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            postView.setVisibility(View.GONE);
        } else
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The post button follows the same groupId rule as initViews.
        postView.setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);
    }
}
