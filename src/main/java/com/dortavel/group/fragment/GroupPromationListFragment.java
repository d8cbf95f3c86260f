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
import com.dortavel.common.widget.OptionDialog;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.adapter.PromotionAdapter;
import com.dortavel.group.entity.GroupPromotionEntity;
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
    int pageIndex;
    int totalPages;
    private int userId;
    private int groupId;

    PromationUpdateListener listener;
    boolean isRefreshing = true;

    OptionDialog optionDialog;
    private String[] menuItems = {"删除", "取消"};
    
    GroupPromotionEntity selectedPromotion = new GroupPromotionEntity();
    private AdapterView.OnItemClickListener itemClickListener = new PromotionItemClickListener(this);
    List<GroupPromotionEntity> promotions = new ArrayList<>();
    private BroadcastReceiver refreshReceiver = new PromotionRefreshReceiver(this);
    RequestListener requestListener = new PromotionRequestListener(this);
    int pageSize = 20;

    private OptionDialog.OptionListener menuClickListener = new PromotionOptionListener(this);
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
        registerReceivers();
        if(contentView!=null){
            ViewGroup vg = (ViewGroup)contentView.getParent();
            if(vg!=null){
                vg.removeView(contentView);
            }
        }else{
            contentView = inflater.inflate(R.layout.fragment_group_promationlist,container,false);
            initViews(contentView);
        }
        return contentView;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("cancle_promotion");
        filter.addAction("action_sign");
        filter.addAction("action_refresh_group_activity");
        getActivity().registerReceiver(refreshReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e){
            
        }
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_promotionlist);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new PromotionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setmListViewListener(new PromotionLoadMoreListener(this));
        optionDialog = new OptionDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        optionDialog.setOptionListener(menuClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        refresh();
    }

    final void refresh(){
        isRefreshing = true;
        pageIndex = 0;
        loadPromotions();
    }
    final void loadPromotions(){
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("GroupId", groupId);
        paramMap.put("UserUId", userId);
        paramMap.put("PageIndex", pageIndex);
        Logger.e("GroupPromationListFragment", "GroupId:" + groupId);
        ApiClient.request(getActivity(), 2508, paramMap,requestListener, false);
    }
    
    final void finishLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PromationUpdateListener){
            listener = (PromationUpdateListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnUpdataPromationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
