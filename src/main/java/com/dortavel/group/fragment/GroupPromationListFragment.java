/*
 * Shows a group's promotions in a paged pull-to-load list and lets the user open or delete them.
 * refresh resets to page 0 and loadPromotions sends the request. The response listener replaces
 * the list on a refresh, appends on a later page, and keeps loading-more enabled only after a full
 * page. A long press remembers the promotion and opens a menu whose first item deletes it on the
 * server, after which the host activity is told through PromationUpdateListener. Broadcasts about
 * cancelled, signed-up or refreshed promotions trigger a reload while the fragment is added.
 */
package com.dortavel.group.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.widget.SelectDialog;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.group.PromotionAdapter;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.api.GroupActivityApi;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPromationListFragment extends BaseFragment {

    private View contentView;
    View emptyView;
    PullToRefreshListView listView;
    PromotionAdapter adapter;
    /**
     * The page requested next; load-more raises it, and it is rolled back when that request fails.
     */
    int pageIndex;
    int totalPages;
    private int userId;
    private int groupId;

    PromationUpdateListener listener;
    /**
     * Tells the response listener whether to replace the list (true) or append to it (false); set
     * back to false after each response or failure.
     */
    boolean isRefreshing = true;

    SelectDialog optionDialog;
    private String[] menuItems = {"删除", "取消"};
    
    /**
     * Set on a long press and read when the delete menu item is chosen.
     */
    GroupPromotionEntity selectedPromotion = new GroupPromotionEntity();
    private AdapterView.OnItemClickListener itemClickListener = new PromotionItemClickListener(this);
    List<GroupPromotionEntity> promotions = new ArrayList<>();
    private BroadcastReceiver refreshReceiver = new PromotionRefreshReceiver(this);
    RequestListener requestListener = new PromotionRequestListener(this);
    /**
     * Used only to judge whether a response was a full page; it is not sent with the request.
     */
    int pageSize = 20;

    private SelectDialog.OnItemSelectListener menuClickListener = new PromotionOptionListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new PromotionItemLongClickListener(this);

    /**
     * 宿主Activity须实现此接口
     */
    public interface PromationUpdateListener {
        void onPromotionChanged();
    }

    /**
     * 创建群活动列表
     * @param groupId 群Id
     */
    public static GroupPromationListFragment newInstance(int groupId){
        GroupPromationListFragment fragment = new GroupPromationListFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreateView; without arguments groupId stays 0.
        bundle.putInt("GroupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments() != null){
            groupId = getArguments().getInt("GroupId", 0);
        }
        // The inflated view is kept when the view is recreated. A kept view is first detached from
        // its old parent so it can be returned again. Only the first creation inflates, registers
        // receivers and starts the first load.
        if(contentView!=null){
            ViewGroup vg = (ViewGroup)contentView.getParent();
            if(vg!=null){
                vg.removeView(contentView);
            }
        }else{
            contentView = inflater.inflate(R.layout.fragment_group_promationlist,container,false);
            registerReceivers();
            initViews(contentView);
        }
        return contentView;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("cancle_promotion");
        filter.addAction("action_sign");
        filter.addAction("action_refresh_group_activity");
        // Registered on the activity once per fragment instance and removed in onDestroy.
        getActivity().registerReceiver(refreshReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception, such as for a receiver that is not registered or a missing activity, is
        // ignored so destruction continues.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e){
            
        }
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_promotionlist);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        // Only pull-up loading is enabled; reloads come from initViews and from broadcasts.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new PromotionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setmListViewListener(new PromotionLoadMoreListener(this));
        optionDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        optionDialog.setOnItemSelectListener(menuClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        refresh();
    }

    final void refresh(){
        isRefreshing = true;
        // Page 0 with isRefreshing set makes the response replace the list instead of appending to
        // it.
        pageIndex = 0;
        loadPromotions();
    }
    final void loadPromotions(){
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("GroupId", groupId);
        paramMap.put("UserUId", userId);
        paramMap.put("PageIndex", pageIndex);
        Logger.e("GroupPromationListFragment", "GroupId:" + groupId);
        // The result arrives through requestListener under task id 2508; userId is sent with
        // whatever value the field holds.
        ApiClient.request(getActivity(), 2508, paramMap,requestListener, false);
    }
    
    final void finishLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback; attaching to any other context fails at
        // once.
        if (context instanceof PromationUpdateListener){
            listener = (PromationUpdateListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnUpdataPromationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a delete finishing after detach does not call into the old host.
        listener = null;
    }

    /** A tap opens the promotion's details. */
    static class PromotionItemClickListener implements AdapterView.OnItemClickListener {
        private final GroupPromationListFragment fragment;

        PromotionItemClickListener(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header views, so those are subtracted to get an index into
            // promotions.
            position -= fragment.listView.getHeaderViewsCount();
            if (position < 0 || position >= fragment.promotions.size() || fragment.getActivity() == null) {
                return;
            }
            ActivityNavigator.startGroupPromotionDetails(fragment.getActivity(), fragment.promotions.get(position).ActivityId);
        }
    }

    /** A long press remembers the promotion and offers to delete it. */
    static class PromotionItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final GroupPromationListFragment fragment;

        PromotionItemLongClickListener(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            position -= fragment.listView.getHeaderViewsCount();
            if (position < 0 || position >= fragment.promotions.size()) {
                return false;
            }
            fragment.selectedPromotion = fragment.promotions.get(position);
            fragment.optionDialog.show();
            // Returning true consumes the long press, so the item click does not fire as well.
            return true;
        }
    }

    /** Menu item 0 deletes the remembered promotion; the other item only closes the menu. */
    static class PromotionOptionListener implements SelectDialog.OnItemSelectListener {
        private final GroupPromationListFragment fragment;

        PromotionOptionListener(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void selectItem(int position) {
            fragment.optionDialog.dismiss();
            if (position != 0) {
                return;
            }
            // Captured before the request so a later long press cannot change which entry the
            // response removes.
            final GroupPromotionEntity promotion = fragment.selectedPromotion;
            GroupActivityApi.deleteActivity(promotion.ActivityId, new StringObserver() {
                @Override
                public void onNext(String json) {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    JsonResponse<Object, Object> response = new Gson().fromJson(json,
                            new TypeToken<JsonResponse<Object, Object>>() {}.getType());
                    // Only status 200 counts as success. Removal uses the entity's equals, and the
                    // empty view appears once the last entry is gone.
                    if (response.StatsCode == 200) {
                        fragment.promotions.remove(promotion);
                        fragment.adapter.setPromotions(fragment.promotions);
                        fragment.emptyView.setVisibility(fragment.promotions.isEmpty() ? View.VISIBLE : View.GONE);
                        if (fragment.listener != null) {
                            fragment.listener.onPromotionChanged();
                        }
                    } else {
                        ToastUtil.show(fragment.getActivity(), response.Message);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (fragment.getActivity() != null) {
                        ToastUtil.show(fragment.getActivity(), "删除失败");
                    }
                }
            });
        }
    }

    /** Cancelled, signed-up and refreshed promotions reload the list. */
    static class PromotionRefreshReceiver extends BroadcastReceiver {
        private final GroupPromationListFragment fragment;

        PromotionRefreshReceiver(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!fragment.isAdded()) {
                return;
            }
            // For a cancel, the remembered promotion is removed at once so it disappears before
            // the reload; every action then reloads page 0.
            if ("cancle_promotion".equals(intent.getAction()) && AppContext.toCanclePromotion != null) {
                fragment.promotions.remove(AppContext.toCanclePromotion);
                fragment.adapter.setPromotions(fragment.promotions);
            }
            fragment.refresh();
        }
    }

    /** Pulling up loads the next page while there is one. */
    static class PromotionLoadMoreListener implements PullToRefreshListView.RefreshListener {
        private final GroupPromationListFragment fragment;

        PromotionLoadMoreListener(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refresh();
        }

        @Override
        public void onLoadMore() {
            fragment.isRefreshing = false;
            // Advanced before the request; onException steps it back if the load fails.
            fragment.pageIndex++;
            fragment.loadPromotions();
        }
    }

    /** Task 2508: a page of promotions; a refresh replaces the list, a later page appends. */
    static class PromotionRequestListener implements RequestListener {
        private final GroupPromationListFragment fragment;

        PromotionRequestListener(GroupPromationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (fragment.getActivity() == null) {
                return;
            }
            // Loading indicators stop on every completed response, even when the body does not
            // parse.
            fragment.finishLoading();
            JsonResponse<ArrayList<GroupPromotionEntity>, Object> rst = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<ArrayList<GroupPromotionEntity>, Object>>() {}.getType());
            if (rst == null) {
                return;
            }
            if (rst.StatsCode == 200) {
                if (fragment.isRefreshing) {
                    fragment.promotions.clear();
                }
                if (rst.Data != null) {
                    fragment.promotions.addAll(rst.Data);
                }
                fragment.adapter.setPromotions(fragment.promotions);
                // Loading more stays enabled only after a full page: 20 returned items keep it on,
                // while 7 or none turn it off.
                fragment.listView.setPullLoadEnable(rst.Data != null && rst.Data.size() >= fragment.pageSize);
                fragment.emptyView.setVisibility(fragment.promotions.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                ToastUtil.show(fragment.getActivity(), rst.Message);
            }
            fragment.isRefreshing = false;
        }

        @Override
        public void onException(BaseException e, int taskId) {
            fragment.finishLoading();
            // Only a failed load-more rolls back the page. If page 2 fails, pageIndex returns to
            // 1, so the next pull asks for page 2 again.
            if (!fragment.isRefreshing && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            fragment.isRefreshing = false;
        }

        @Override
        public void onCancel() {
            // A cancelled request only stops the indicators; the page and the flag keep their
            // values.
            fragment.finishLoading();
        }
    }
}
