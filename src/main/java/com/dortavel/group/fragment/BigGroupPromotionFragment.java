/*
 * Shows a pull-to-refresh list of one group's promotions for a teacher and group id, filled by a
 * presenter that calls back into showPromotions, showError, showLoading, hideLoading, stopRefresh
 * and setLoadMoreEnabled. Ids passed to newInstance are read in onCreate; the views are built once
 * and the cached root is reused on later onCreateView calls. The first load runs 500 ms after the
 * page first becomes visible to the user. Later loads come from pull-to-refresh, load-more, the
 * loading view's button or broadcasts. A receiver, registered in onCreate and unregistered in
 * onDestroy, patches the shared promotions list using objects left in AppContext static fields by
 * whoever sent the broadcast.
 */
package com.dortavel.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.dortavel.group.adapter.GroupPromotionAdapter;
import com.dortavel.group.contract.GroupPromotionContract;
import com.dortavel.group.entity.GroupJsonResponse;
import com.dortavel.group.entity.GroupPromotionEntity;
import com.dortavel.group.presenter.GroupPromotionPresenter;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.service.AppContext;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 大群促销/优惠
 */
public class BigGroupPromotionFragment extends BaseMvpFragment<GroupPromotionContract.Presenter, GroupPromotionContract.View2> implements GroupPromotionContract.View2 {
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private GroupPromotionAdapter adapter;
    /**
     * The list handed to the adapter after every change; the item click listener indexes into it,
     * so its order must match what the adapter shows.
     */
    private List<GroupPromotionEntity> promotions;
    private int groupId;

    private View rootView;
    private View emptyView;
    private View emptyLayout;
    private View postButton;
    private int teacherId;
    /**
     * Kept from the last showError call so the join button can read Data.IsDelete and show
     * Message.
     */
    private JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>, Object> response;
    /**
     * Cleared on the first visible hint, so setUserVisibleHint schedules the delayed first load at
     * most once per fragment instance.
     */
    private boolean needLoad = true;
    private TextView tipText;

    @Override
    public GroupPromotionContract.Presenter createPresenter() {
        return new GroupPromotionPresenter();
    }

    @Override
    public GroupPromotionContract.View2 getViewContract() {
        return this;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showPromotions(List<GroupPromotionEntity> promotions, boolean isRefresh) {
        // A refresh replaces the field with the incoming list; a load-more appends to it, creating
        // the list if no refresh arrived first. If the merged list is null or empty, the empty
        // layout replaces the list; for example, a refresh returning 0 items hides the list and
        // shows emptyLayout.
        if (isRefresh) {
            this.promotions = promotions;
        } else {
            if (this.promotions == null) {
                this.promotions = new ArrayList<>();
            }
            this.promotions.addAll(promotions);
        }
        emptyView.setVisibility(View.GONE);
        adapter.setData(this.promotions);
        if (this.promotions == null || this.promotions.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>, Object> response) {
        // Hides both the list and the empty layout, shows the error view with the server message,
        // and hides the post button.
        this.response = response;
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tipText.setText(response.Message);
        postButton.setVisibility(View.GONE);
    }

    /**
     * The keys "teatId" and "GroupId" must match the ones read back in onCreate.
     */
    public static BigGroupPromotionFragment newInstance(int teaherId, int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("teatId", teaherId);
        bundle.putInt("GroupId", groupId);
        BigGroupPromotionFragment fragment = new BigGroupPromotionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setLoadMoreEnabled(boolean move) {
        listView.setPullLoadEnable(move);
    }

    @Override
    public void stopRefresh() {
        // Ends both spinners and turns pull-to-refresh on; initViews leaves it off until the first
        // load has finished.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullRefreshEnable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached across onCreateView calls; when reused, it is detached from
        // its old parent first, because a view can have only one parent and adding it again would
        // throw.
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
        // Without arguments both ids stay 0, and a groupId of 0 keeps the post button hidden.
        if (getArguments() != null) {
            teacherId = getArguments().getInt("teatId", 0);
            groupId = getArguments().getInt("GroupId", 0);
        }

        registerPromotionReceiver();
    }

    private void registerPromotionReceiver() {
        IntentFilter filter = new IntentFilter("cancle_promotion");
        filter.addAction("action_sign");
        filter.addAction("action_refresh_group_activity");
        getActivity().registerReceiver(promotionReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so any exception is caught
        // and ignored.
        try {
            getActivity().unregisterReceiver(promotionReceiver);
        } catch (Exception ex) {

        }
    }

    // Keeps the list in sync with cancelled, signed-up and refreshed promotions
    private BroadcastReceiver promotionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the fragment is not attached to an activity.
            if (!isAdded())
                return;
            String action = intent.getAction();
            if ("cancle_promotion".equals(action)) {
                if (promotions == null || promotions.isEmpty())
                    return;
                if (AppContext.toCanclePromotion != null) {
                    // Removal relies on GroupPromotionEntity equality; clearing the static field
                    // afterwards stops a repeated broadcast from removing another entry.
                    promotions.remove(AppContext.toCanclePromotion);
                    adapter.setData(promotions);
                    AppContext.toCanclePromotion = null;
                }
                // If the removal left the list empty, the first page is requested again.
                if (promotions == null || promotions.isEmpty()) {
                    getPresenter().loadPromotions(true, teacherId, groupId);
                }
            } else if ("action_sign".equals(action)) {
                if (promotions == null || promotions.isEmpty() || AppContext.toCheckPromotion == null) {
                    return;
                }
                // The matching entry is taken out, given the new enrolment flag and count, and put
                // back at the same index so the order is kept; for example, a match at index 2 is
                // removed and re-added at 2.
                int index = promotions.indexOf(AppContext.toCheckPromotion);
                if (index > -1) {
                    GroupPromotionEntity promotion = promotions.remove(index);
                    promotion.IsEnrolled = AppContext.toCheckPromotion.IsEnrolled;
                    promotion.EnrollCount = AppContext.toCheckPromotion.EnrollCount;
                    promotions.add(index, promotion);
                    adapter.setData(promotions);
                }
            } else if ("action_refresh_group_activity".equals(action)) {
                getPresenter().loadPromotions(true, teacherId, groupId);
            }
        }
    };

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadview);
        loadingView.setState(-1);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_promotions);
        emptyView = rootView.findViewById(R.id.llyt_biggroup_empty);
        emptyLayout = rootView.findViewById(R.id.llyt_empty);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_empty_info);
        tipText = (TextView) rootView.findViewById(R.id.tv_tipinfo);
        tvDesc.setText(StringUtil.getEmptyText(20));
        postButton = rootView.findViewById(R.id.iv_post);
        postButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_join).setOnClickListener(clickListener);

        listView.setFooterDividersEnabled(false);
        listView.setmListViewListener(refreshListener);
        // Pull-to-refresh stays off until stopRefresh runs after a load.
        listView.setPullRefreshEnable(false);
        adapter = new GroupPromotionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // The post button is shown only when a group id was given.
        postButton.setVisibility(groupId != 0 ? View.VISIBLE : View.GONE);
        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int id) {
                // The loading view's button always reloads from the first page.
                getPresenter().loadPromotions(true, teacherId, groupId);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null)
                return;
            switch (v.getId()) {
                case R.id.iv_post:
                    ToastUtil.openPostPromotion((Context) getActivity(), groupId, "");
                    break;
                case R.id.btn_join:
                    // Works only for a logged-in user. If the group is marked deleted, its message
                    // is shown instead. Otherwise, inside BigGroupActivity the pager moves to its
                    // first page, and inside GroupChatActivity the big group page is opened.
                    if (UserManager.checkLogin(getActivity())) {
                        if (response.Data.IsDelete) {
                            ToastUtil.showToast((Context) getActivity(), (Object) response.Message);
                            return;
                        }
                        if (getActivity() instanceof BigGroupActivity) {
                            BigGroupActivity activity = (BigGroupActivity) getActivity();
                            if (activity.viewPager != null) {
                                activity.viewPager.setCurrentItem(0);
                            }
                        } else if (getActivity() instanceof GroupChatActivity) {
                            ToastUtil.openBigGroup((GroupChatActivity) getActivity(), groupId, 0);
                        }
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (promotions == null || promotions.isEmpty())
                return;
            if (getActivity() == null)
                return;
            // Positions count the list's header views, so the header count is subtracted: with 1
            // header, tapping position 3 opens promotions.get(2). Taps on the headers themselves
            // are ignored.
            int headerCount = listView.getHeaderViewsCount();
            if (position >= headerCount) {
                GroupPromotionEntity promotion = promotions.get(position - headerCount);
                if (promotion != null) {
                    ToastUtil.openPromotionDetail((Context) getActivity(), promotion.ActivityId);
                }
            }
        }
    };


    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // isRefresh true makes showPromotions replace the list, while load-more passes false
            // so the next page is appended.
            getPresenter().loadPromotions(true, teacherId, groupId);
        }

        @Override
        public void onLoadMore() {
            getPresenter().loadPromotions(false, teacherId, groupId);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needLoad) {
            // First load is delayed by 500 ms once the page becomes visible
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getPresenter().loadPromotions(true, teacherId, groupId);
                }
            }, 500);
            // Set before the delayed load runs, so visibility changes within the 500 ms do not
            // schedule a second load.
            needLoad = false;
        }
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.VISIBLE);
        // The full-page loading view appears only when the adapter has no rows, and the post
        // button is hidden then; during a reload with rows already shown, the list stays visible
        // instead.
        if (adapter.getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Restores the post button by the same groupId rule that initViews uses.
        if (groupId != 0) {
            postButton.setVisibility(View.VISIBLE);
        } else {
            postButton.setVisibility(View.GONE);
        }
    }
}
