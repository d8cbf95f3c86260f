/*
 * Shows house-sale drafts in one list: local drafts read through LocalSourceDao come first,
 * followed by pages of server drafts requested with Status 5. loadDrafts(1) rebuilds the list from
 * page 0, and loadDrafts(2) asks for the page held in pageIndex. The first load runs when the
 * fragment first becomes visible; later loads come from refresh code 997, from load more, or from
 * deleting a draft. DraftLoadCallback parses each answer and passes it to DraftHandler, which
 * rebuilds or extends draftSource, moves pageIndex forward and sets load more. Tapping a local
 * draft opens an action sheet to edit or delete it.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dortavel.base.BaseFragment;
import com.dortavel.bean.DraftEntity;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.module.RentDraftsAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.HouseSourceAddActivity;
import com.dortavel.entity.BaseListEntityEx;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.reflect.TypeToken;

public class SellDraftsFragment extends BaseFragment {

    ImageView timeLine;
    FontTextView emptyText;
    private View headerView;
    FontTextView stockNumText;
    PullToRefreshListView listView;
    private View rootView;
    List<BrokerSourceListEntity> draftSource;
    RentDraftsAdapter adapter;
    Handler handler;
    /**
     * The next server page to request. A type 1 load sets it to 0, the handler sets it to 1 once
     * page 0 arrives, and each appended page raises it by one.
     */
    int pageIndex = 0;
    int pageSize = 20;
    private boolean firstLoad = true;
    /**
     * Local drafts from the last buildDraftList call. The handler copies this list ahead of server
     * page 0, so a type 1 load rebuilds it before sending.
     */
    ArrayList<BrokerSourceListEntity> draftList = new ArrayList<>();
    /**
     * The local draft picked last in DraftItemClickListener.
     */
    BrokerSourceListEntity draftEntity = new BrokerSourceListEntity();
    /**
     * Action sheet labels. Their indexes 0 to 3 are the which values that DraftItemClickListener
     * switches on.
     */
    String[] menuItems = {"修改", "重试", "删除", "取消"};
    SelectDialog actionSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls. A kept view is detached from its old parent
        // before it is returned, because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_speeddating_house, container, false);

            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyText = (FontTextView) rootView.findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        listView.setFootViewProhibitFlg(true);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNumText = (FontTextView) headerView.findViewById(R.id.tv_stock_num);
        if (headerView != null)
            listView.addHeaderView(headerView);//将headerView添加在ListView中
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // Pull-down is turned off, so reloads come only from visibility, refresh codes, load more
        // and deletion.
        listView.setPullRefreshEnable(false);

        handler = new DraftHandler(this);

        listView.setmListViewListener(new DraftListViewListener(this));

        listView.setOnItemClickListener(new DraftItemClickListener(this));

        draftSource = new ArrayList<>();
        adapter = new RentDraftsAdapter(this, draftSource, 1);
        listView.setAdapter(adapter);
    }

    public void loadDrafts(int loadType){
        // Type 1 first shows the local drafts at once, with load more off, if there are any. With
        // no local drafts, the list keeps its old content until the server answers.
        if (loadType == 1 && draftSource != null) {
            ArrayList<BrokerSourceListEntity> list = buildDraftList();
            if (list.size() > 0) {
                draftSource.clear();
                draftSource.addAll(0, list);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }
        if(loadType == 1){
            pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 5);
        // Each request gets its own callback carrying its loadType, so the handler knows whether
        // to replace the list or append to it.
        ApiClient.request(getActivity(), 9005, params, new DraftLoadCallback(this, loadType), true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstLoad makes sure only the first time the fragment becomes visible starts a load;
        // later visits rely on refresh or load more.
        if (isVisibleToUser && firstLoad){
            firstLoad = false;
            loadDrafts(1);
        }
    }

    @Override
    public void refresh(Object... params) {
        // params[0] must be non-null and parse as an int. Only 997 reloads; every code is still
        // passed on to the superclass.
        int fid = Integer.parseInt(params[0].toString());
        switch (fid) {
            case 997:
                loadDrafts(1);
                break;
        }
        super.refresh(params);
    }

    final ArrayList<BrokerSourceListEntity> buildDraftList() {
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        // Reads the current user's local drafts with the query arguments 3 and 1 as given, and
        // closes the DAO before converting them.
        ArrayList<DraftEntity> list = dao.query(String.valueOf(user.getUserId()), 3, 1);
        dao.close();
        // draftList is cleared and refilled in place, so the returned list is the same object the
        // handler later copies.
        draftList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Gson gson = new Gson();
                // Rows with empty content, or content that parses to null, are skipped.
                if (!StringUtil.isEmpty(list.get(i).getContent())) {
                    Type type = new SourceDetailTypeToken(this).getType();
                    SourceDetailEntity rentHouseSource = gson.fromJson(list.get(i).getContent(), type);
                    if (rentHouseSource != null) {
                        BrokerSourceListEntity draftEntity = new BrokerSourceListEntity();
                        draftEntity.setProjectName(rentHouseSource.getProjectName());
                        draftEntity.setProjectId(rentHouseSource.getProjectId());
                        draftEntity.setDistrct(rentHouseSource.getAreaName());
                        // Unit type codes 1 to 5 map to fixed labels; any other code gives an
                        // empty string.
                        if (rentHouseSource.getUnitType() == 1) {
                            draftEntity.setUnitType("一房");
                        } else if (rentHouseSource.getUnitType() == 2) {
                            draftEntity.setUnitType("二房");
                        } else if (rentHouseSource.getUnitType() == 3) {
                            draftEntity.setUnitType("三房");
                        } else if (rentHouseSource.getUnitType() == 4) {
                            draftEntity.setUnitType("四房");
                        } else if (rentHouseSource.getUnitType() == 5) {
                            draftEntity.setUnitType("四房以上");
                        } else {
                            draftEntity.setUnitType("");
                        }

                        draftEntity.setSubDistrict("");
                        draftEntity.setRoomNum(rentHouseSource.getRoomNum());
                        draftEntity.setPrice(String.valueOf(rentHouseSource.getPrice()));
                        draftEntity.setBuildingArea(String.valueOf(rentHouseSource.getBuildingArea())+"㎡");
                        // RStatusCode -1 marks the row as a local draft; DraftItemClickListener
                        // reacts only to rows with this code.
                        draftEntity.setRStatusCode(-1);
                        draftEntity.setRStatus(list.get(i).getRStatus());
                        draftEntity.setStatus(list.get(i).getStatus());
                        // The DAO row id is kept so that edit and delete can find the row again.
                        draftEntity.setDatabaseId(list.get(i).getId());
                        draftEntity.setUpdateTime(list.get(i).getUpdateTime());
                        draftEntity.setId(rentHouseSource.getSourceId());
                        draftList.add(draftEntity);
                    }
                }
            }
        }
        return draftList;
    }

    /** 1: a page of server drafts (obj) for load type arg1; 2: the request failed. */
    static class DraftHandler extends Handler {
        private final SellDraftsFragment fragment;

        DraftHandler(SellDraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive after the fragment has been detached.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            // Any message other than 1 shows the network error and leaves the list unchanged.
            if (msg.what != 1) {
                NetworkUtil.showNetworkError(fragment.getActivity());
                return;
            }
            List<BrokerSourceListEntity> page = (List<BrokerSourceListEntity>) msg.obj;
            if (msg.arg1 == 1) {
                // A first page keeps the local drafts ahead of the server's.
                fragment.draftSource.clear();
                fragment.draftSource.addAll(fragment.draftList);
                // Page 0 has just arrived, so the next load more asks for page 1.
                fragment.pageIndex = 1;
            } else {
                fragment.pageIndex++;
            }
            if (page != null) {
                fragment.draftSource.addAll(page);
            }
            // More pages are assumed only if this page was full. Example: 20 items with pageSize
            // 20 turns load more on; 7 items turns it off and prohibits the footer. A null page
            // also turns it off.
            boolean hasMore = page != null && page.size() >= fragment.pageSize;
            fragment.listView.setPullLoadEnable(hasMore);
            fragment.listView.setFootViewProhibitFlg(!hasMore);
            fragment.adapter.notifyDataSetChanged();
            // Empty means there are no local drafts and no server drafts.
            if (fragment.draftSource.isEmpty()) {
                fragment.timeLine.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyText.setText("暂无数据");
            } else {
                fragment.timeLine.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Load more asks for the next page; pull-to-refresh is off, a refresh would reload page one. */
    static class DraftListViewListener implements PullToRefreshListView.RefreshListener {
        private final SellDraftsFragment fragment;

        DraftListViewListener(SellDraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadDrafts(1);
        }

        @Override
        public void onLoadMore() {
            fragment.loadDrafts(2);
        }
    }

    /**
     * Only local drafts (status code -1) react: the action sheet edits (and retries, through the
     * same form) or deletes the draft. The list's refresh header and the stock header come first.
     */
    static class DraftItemClickListener implements AdapterView.OnItemClickListener {
        private final SellDraftsFragment fragment;

        DraftItemClickListener(SellDraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item positions count the header views, so subtracting them gives the index into
            // draftSource.
            position -= fragment.listView.getHeaderViewsCount();
            if (position < 0 || position >= fragment.draftSource.size()) {
                return;
            }
            final BrokerSourceListEntity entity = fragment.draftSource.get(position);
            if (entity.getRStatusCode() != -1) {
                return;
            }
            fragment.draftEntity = entity;
            // The dialog is built once and reused. Its listener is replaced on each tap so that it
            // captures the entity just tapped.
            if (fragment.actionSheet == null) {
                fragment.actionSheet = new SelectDialog(fragment.getActivity(), fragment.menuItems, com.dortavel.common.R.style.notitle_dialog);
            }
            fragment.actionSheet.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int which) {
                    fragment.actionSheet.dismiss();
                    switch (which) {
                        case 0:
                        case 1:
                            Intent intent = new Intent(fragment.getActivity(), HouseSourceAddActivity.class);
                            intent.putExtra("SourceId", entity.getId());
                            intent.putExtra("HouseSourceType", 1);
                            intent.putExtra("databaseId", entity.getDatabaseId());
                            fragment.startActivity(intent);
                            break;
                        case 2:
                            // Removes the local row, then reloads from page 0 so the list drops
                            // it.
                            LocalSourceDao dao = new LocalSourceDao(fragment.getActivity());
                            dao.delete(entity.getDatabaseId());
                            dao.close();
                            fragment.loadDrafts(1);
                            break;
                        default:
                            break;
                    }
                }
            });
            fragment.actionSheet.show();
        }
    }

    /** Answer of task 9005: the page under BriefList, handed to the handler with its load type. */
    static class DraftLoadCallback implements RequestListener {
        private final SellDraftsFragment fragment;
        private final int loadType;

        DraftLoadCallback(SellDraftsFragment fragment, int loadType) {
            this.fragment = fragment;
            this.loadType = loadType;
        }

        @Override
        public void onComplete(String result, int taskId) {
            List<BrokerSourceListEntity> page = null;
            try {
                BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(result,
                        new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
                page = entity != null ? entity.BriefList : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(2);
                return;
            }
            // arg1 carries the load type and obj carries the page list.
            fragment.handler.obtainMessage(1, loadType, 0, page).sendToTarget();
        }

        @Override
        public void onException(BaseException e, int taskId) {
            fragment.handler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * The subclass gives Gson the SourceDetailEntity type for parsing a draft's stored content.
     */
    static class SourceDetailTypeToken extends TypeToken<SourceDetailEntity> {
        SourceDetailTypeToken(SellDraftsFragment fragment) {
        }
    }
}
