/*
 * Shows the knock-house list: local drafts from LocalSourceDao first, then server sources fetched
 * page by page with task 1806 (Status 4, 20 per page), plus a header with the stock still free to
 * publish from task 413. loadList starts a request, RentKnockListCallback parses it and posts it
 * to RentKnockHandler, which merges it into sourceList, sets the paging state and refreshes the
 * stock count. Draft rows open an action sheet; deleting goes through refresh codes 997 and 998, a
 * task 415 request and then removal of the local row. The list first loads when the page becomes
 * visible to the user.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.bean.DraftEntity;
import com.dortavel.module.SourceListAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MessageTipDialog;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.KnockHouseSourceAddActivity;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RentKnockHouseFragment extends BaseFragment {
    private View rootView;
    /**
     * Server page index to ask for next: loadList(1) resets it to 0, the handler sets 1 after a
     * first page and adds 1 after each further page.
     */
    int pageIndex = 0;
    /**
     * A returned page this size or larger is taken to mean more pages may follow.
     */
    int pageSize = 20;
    PullToRefreshListView listView;
    SourceListAdapter listAdapter;
    MessageTipDialog stockFullDialog;
    FontTextView emptyView;
    ImageView timeLineView;
    FontTextView stockNumView;
    private View headerView;
    /**
     * Set false after the first visible load so later visibility changes do not reload.
     */
    private boolean firstLoad = true;
    /**
     * Last known publishable stock, shown at once by refreshStockCount before task 413 answers.
     */
    int stockCount;
    Handler refreshHandler;
    /**
     * Rebuilt by loadLocalDrafts, which returns this same list object; the handler re-adds it
     * ahead of each first page.
     */
    ArrayList<BrokerSourceListEntity> localDrafts = new ArrayList<BrokerSourceListEntity>();
    /**
     * Row last picked for the action sheet.
     */
    BrokerSourceListEntity tempEntity = new BrokerSourceListEntity();
    public CustomDialog messageDialog;
    SelectDialog refreshDialog;
    List<BrokerSourceListEntity> sourceList;
    /**
     * Action sheet labels; indices 0 to 2 are handled in RentKnockItemClickListener, and index 3
     * falls to default and only closes the sheet.
     */
    String[] menuItems = {"修改", "重试", "删除", "取消"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached so a page recreated by the pager reuses it; it is first removed
        // from its old parent because a view can have only one parent. initViews therefore runs
        // once per fragment instance.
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
        emptyView = (FontTextView) rootView.findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        // The footer starts prohibited; the handler lifts it once a full page arrives.
        listView.setFootViewProhibitFlg(true);
        timeLineView = (ImageView) rootView.findViewById(R.id.time_line);
        stockFullDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know), "", true);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNumView = (FontTextView) headerView.findViewById(R.id.tv_stock_num);
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        listView.setPullRefreshEnable(false);

        refreshHandler = new RentKnockHandler(this);

        listView.setmListViewListener(new RentKnockListViewListener(this));
        //ListView的Item事件
        listView.setOnItemClickListener(new RentKnockItemClickListener(this));

        stockFullDialog.setListener(new RentKnockStockFullListener(this));

        // sourceList is cast to ArrayList for the adapter, so it must stay an ArrayList.
        sourceList = new ArrayList<BrokerSourceListEntity>();
        listAdapter = new SourceListAdapter(this, (ArrayList<BrokerSourceListEntity>) sourceList, 2);
        listView.setAdapter(listAdapter);


    }

    /**
     * Page 1 shows local drafts at once, replacing the rows only when drafts exist, and turns
     * load-more off until the server answers. Any other argument asks for this.pageIndex, so
     * loadList(2) means the next page. Example: loadList(1) sends PageIndex 0; after the handler
     * sets 1, loadList(2) sends PageIndex 1 and success moves it to 2.
     */
    public void loadList(int pageIndex) {
        if (pageIndex == 1 && sourceList != null) {
            ArrayList<BrokerSourceListEntity> localSourceList = loadLocalDrafts();
            // With no drafts the old rows stay visible until the server page replaces them.
            if (localSourceList.size() > 0) {
                sourceList.clear();
                sourceList.addAll(0, localSourceList);
                listAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }
        if (pageIndex == 1) {
            this.pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", this.pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 4);
        // The callback keeps the argument so the handler can tell a first page (1) from a further
        // one.
        ApiClient.request(getActivity(), 1806, params, new RentKnockListCallback(this, pageIndex), true);
    }

    /**
     * Dispatches on the int in params[0]: 999 reloads page one, 998 deletes the draft whose
     * database id is params[1], 997 asks for confirmation first. A non-numeric first value throws
     * NumberFormatException; other codes only reach super.refresh.
     */
    @Override
    public void refresh(Object... params) {
        switch (Integer.parseInt(params[0].toString())) {
            case 999:
                loadList(1);
                break;
            //删除草稿箱
            case 998:
                deleteDraft(Integer.parseInt(params[1].toString()));
                break;
            case 997:
                showDialog("确定要删除吗？", "", Integer.parseInt(params[1].toString()));
                break;
        }
        super.refresh(params);
    }

    /**
     * Builds messageDialog without showing it: cancel closes it and sure deletes the draft whose
     * database id was passed as sourceId. An empty tipMessage hides the message line.
     */
    private void showConfirmDialog(String message, String tipMessage, final int sourceId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(message)
                .setMessage(tipMessage);
        builder.setNegativeButton(getActivity().getString(com.dortavel.nimim.R.string.cancel), new RentKnockCancelListener(this));
        builder.setPositiveButton(getActivity().getString(R.string.sure), new RentKnockConfirmListener(this, sourceId));
        messageDialog = builder.create();
        if (TextUtils.isEmpty(tipMessage)) {
            ((TextView) messageDialog.findViewById(R.id.message)).setVisibility(View.GONE);
        }
    }

    /**
     * Errors while building or showing the dialog are printed and swallowed, so the caller sees no
     * failure.
     */
    public void showDialog(String message, String tipMessage, int ssourceId) {
        try {
            showConfirmDialog(message, tipMessage, ssourceId);
            messageDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Task 1808 deletes one server source by its id string; success reloads page one.
     */
    private void deleteSource(String srcid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SourceIdStr", String.valueOf(srcid));
        ApiClient.request(getActivity(), 1808, params, new RentKnockDeleteCallback(this), false);
    }

    /**
     * Task 415 runs first, and the local row is deleted only in its onComplete, whatever that
     * answer says; on a network error the draft stays.
     */
    public void deleteDraft(final int databaseId) {
        ApiClient.request(getActivity(), 415, null, new RentKnockDraftDeleteCallback(this, databaseId), false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first time the page is shown it loads page one; later reloads come from the
        // broadcast, list refresh and delete paths.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                loadList(1);
            }
        }
    }

    /**
     * Reads this user's drafts from LocalSourceDao, closing it before parsing, and maps each
     * stored JSON content to a list row. Rows with empty content, or content that parses to null,
     * are skipped. Each row gets status code -1, which the click listener uses to tell drafts from
     * server sources.
     */
    final ArrayList<BrokerSourceListEntity> loadLocalDrafts() {
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        ArrayList<DraftEntity> drafts = dao.query(String.valueOf(user.getUserId()), 2, 2);
        dao.close();
        localDrafts.clear();
        if (drafts != null && drafts.size() > 0) {
            for (int i = 0; i < drafts.size(); i++) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                SourceDetailEntity draftEntity = null;
                if (!StringUtil.isEmpty(drafts.get(i).getContent())) {
                    Type type = new SourceDetailTypeToken(this).getType();
                    draftEntity = (SourceDetailEntity) gson.fromJson(drafts.get(i).getContent(), type);
                } else {
                    continue;
                }
                if (draftEntity == null)
                    continue;
                BrokerSourceListEntity sourceEntity = new BrokerSourceListEntity();
                sourceEntity.setProjectName(draftEntity.getProjectName());
                sourceEntity.setProjectId(draftEntity.getProjectId());
                sourceEntity.setDistrct(draftEntity.getAreaName());
                sourceEntity.setRoomNum(draftEntity.getRoomNum());
                // Unit type 1 to 5 maps to a room label and any other value to an empty string;
                // for example, 3 gives the three-room label.
                if (draftEntity.getUnitType() == 1) {
                    sourceEntity.setUnitType("一房");
                } else if (draftEntity.getUnitType() == 2) {
                    sourceEntity.setUnitType("二房");
                } else if (draftEntity.getUnitType() == 3) {
                    sourceEntity.setUnitType("三房");
                } else if (draftEntity.getUnitType() == 4) {
                    sourceEntity.setUnitType("四房");
                } else if (draftEntity.getUnitType() == 5) {
                    sourceEntity.setUnitType("四房以上");
                } else {
                    sourceEntity.setUnitType("");
                }
                sourceEntity.setSubDistrict("");
                sourceEntity.setPrice(String.valueOf(draftEntity.getPrice()));
                // Area is turned into a string with a square-metre suffix; price becomes a string
                // with no unit.
                sourceEntity.setBuildingArea(String.valueOf(draftEntity.getBuildingArea()) + "㎡");
                sourceEntity.setRStatusCode(-1);
                sourceEntity.setRStatus(drafts.get(i).getRStatus());
                sourceEntity.setStatus(drafts.get(i).getStatus());
                // Edit, delete and the confirmation dialog use this database id to find the stored
                // draft.
                sourceEntity.setDatabaseId(drafts.get(i).getId());
                sourceEntity.setUpdateTime(drafts.get(i).getUpdateTime());
                sourceEntity.setId(draftEntity.getSourceId());
                localDrafts.add(sourceEntity);
            }
        }
        return localDrafts;
    }

    /**
     * 刷新Fragment中显示的库存数
     */
    final void refreshStockCount() {
        // Shows the cached count at once, then task 413 replaces it with CanSendCount when it
        // answers; isAdded stops work after detach.
        if (isAdded()) {
            stockNumView.setVisibility(View.VISIBLE);
            stockNumView.setText("可发库存" + stockCount + "条");
            ApiClient.request(getActivity(), 413, null, new RentKnockStockCountCallback(this), true);
        }
    }

    /** 1: a page of server sources (obj) for load page arg1; 2: the request failed. */
    static class RentKnockHandler extends Handler {
        private final RentKnockHouseFragment fragment;

        RentKnockHandler(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Answers that arrive after the fragment is detached are dropped before any view is
            // touched.
            if (!fragment.isAdded()) {
                return;
            }
            // Both spinners stop on success and failure alike.
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            if (msg.what != 1) {
                NetworkUtil.showNetworkError(fragment.getActivity());
                return;
            }
            // arg1 carries the loadList argument; obj is null when the server gave a non-200
            // status or no Data.
            List<BrokerSourceListEntity> page = (List<BrokerSourceListEntity>) msg.obj;
            // Example: arg1 1 with a 20-row page gives drafts plus 20 rows and pageIndex 1; a
            // later arg1 2 with 7 rows appends them, moves pageIndex to 2 and turns load-more off.
            if (msg.arg1 == 1) {
                // A first page keeps the local drafts ahead of the server's.
                fragment.sourceList.clear();
                fragment.sourceList.addAll(fragment.localDrafts);
                fragment.pageIndex = 1;
            } else {
                fragment.pageIndex++;
            }
            if (page != null) {
                fragment.sourceList.addAll(page);
            }
            // A null page counts as the last one.
            boolean hasMore = page != null && page.size() >= fragment.pageSize;
            fragment.listView.setPullLoadEnable(hasMore);
            fragment.listView.setFootViewProhibitFlg(!hasMore);
            fragment.listAdapter.notifyDataSetChanged();
            if (fragment.sourceList.isEmpty()) {
                fragment.timeLineView.setVisibility(View.GONE);
                fragment.emptyView.setText("暂无数据");
            } else {
                fragment.timeLineView.setVisibility(View.VISIBLE);
            }
            // Every successful load also refreshes the stock header.
            fragment.refreshStockCount();
        }
    }

    /** Load more asks for the next page; a refresh reloads page one. */
    static class RentKnockListViewListener implements PullToRefreshListView.RefreshListener {
        private final RentKnockHouseFragment fragment;

        RentKnockListViewListener(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadList(1);
        }

        @Override
        public void onLoadMore() {
            fragment.loadList(2);
        }
    }

    /**
     * Only local drafts (status code -1) react, through the action sheet: edit, publish again,
     * delete. The list's refresh header and the stock header come first.
     */
    static class RentKnockItemClickListener implements AdapterView.OnItemClickListener {
        private final RentKnockHouseFragment fragment;

        RentKnockItemClickListener(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions include header rows, so the header count is taken off; taps on
            // headers or beyond the data return here.
            position -= fragment.listView.getHeaderViewsCount();
            if (position < 0 || position >= fragment.sourceList.size()) {
                return;
            }
            final BrokerSourceListEntity entity = fragment.sourceList.get(position);
            // Server rows, with any code other than -1, ignore taps.
            if (entity.getRStatusCode() != -1) {
                return;
            }
            fragment.tempEntity = entity;
            // The sheet is built once and reused; its listener is replaced on each tap so it
            // captures the row just tapped.
            if (fragment.refreshDialog == null) {
                fragment.refreshDialog = new SelectDialog(fragment.getActivity(), fragment.menuItems, com.dortavel.common.R.style.notitle_dialog);
            }
            fragment.refreshDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int which) {
                    fragment.refreshDialog.dismiss();
                    switch (which) {
                        case 0:
                            // The editor gets the server id, house-source type 2 and the draft's
                            // database id.
                            Intent intent = new Intent(fragment.getActivity(), KnockHouseSourceAddActivity.class);
                            intent.putExtra("SourceId", entity.getId());
                            intent.putExtra("HouseSourceType", 2);
                            intent.putExtra("databaseId", entity.getDatabaseId());
                            fragment.startActivity(intent);
                            break;
                        case 1:
                            // Retry passes type 2 to the post service; the row itself is not
                            // passed.
                            ActivityNavigator.startPostHouseSourceService(fragment.getActivity(), 2);
                            break;
                        case 2:
                            // Deletion goes through refresh code 997, which asks for confirmation
                            // before deleteDraft.
                            fragment.refresh(997, entity.getDatabaseId());
                            break;
                        default:
                            break;
                    }
                }
            });
            fragment.refreshDialog.show();
        }
    }

    /** The "stock full" notice only closes. */
    static class RentKnockStockFullListener implements MessageTipDialog.MessageTipDialogListener {
        private final RentKnockHouseFragment fragment;

        RentKnockStockFullListener(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void ClickUpBtn() {
            fragment.stockFullDialog.dismiss();
        }

        @Override
        public void ClickBottomBtn() {
            fragment.stockFullDialog.dismiss();
        }
    }

    /** Answer of task 1806: the page under Data, handed to the handler with the asked page. */
    static class RentKnockListCallback implements RequestListener {
        private final RentKnockHouseFragment fragment;
        private final int page;

        RentKnockListCallback(RentKnockHouseFragment fragment, int page) {
            this.fragment = fragment;
            this.page = page;
        }

        @Override
        public void onComplete(String result, int taskId) {
            List<BrokerSourceListEntity> list = null;
            try {
                JsonResponse<List<BrokerSourceListEntity>, Object> response = new Gson().fromJson(result,
                        new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {}.getType());
                // A non-200 status or null response leaves list null, which the handler treats as
                // an empty last page rather than an error.
                list = response != null && response.StatsCode == 200 ? response.Data : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                fragment.refreshHandler.sendEmptyMessage(2);
                return;
            }
            // arg1 is the page argument, arg2 is 0 and obj the parsed list.
            fragment.refreshHandler.obtainMessage(1, page, 0, list).sendToTarget();
        }

        @Override
        public void onException(BaseException e, int taskId) {
            fragment.refreshHandler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
        }
    }

    static class RentKnockCancelListener implements DialogInterface.OnClickListener {
        private final RentKnockHouseFragment fragment;

        RentKnockCancelListener(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Confirmed: the draft goes through deleteDraft. */
    static class RentKnockConfirmListener implements DialogInterface.OnClickListener {
        private final RentKnockHouseFragment fragment;
        private final int databaseId;

        RentKnockConfirmListener(RentKnockHouseFragment fragment, int databaseId) {
            this.fragment = fragment;
            this.databaseId = databaseId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.deleteDraft(databaseId);
        }
    }

    /** A deleted server source reloads the list. */
    static class RentKnockDeleteCallback implements RequestListener {
        private final RentKnockHouseFragment fragment;

        RentKnockDeleteCallback(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (fragment.isAdded()) {
                fragment.loadList(1);
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            if (fragment.isAdded()) {
                NetworkUtil.showNetworkError(fragment.getActivity());
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /** Once the server answers, the local draft is removed and the list reloads. */
    static class RentKnockDraftDeleteCallback implements RequestListener {
        private final RentKnockHouseFragment fragment;
        private final int databaseId;

        RentKnockDraftDeleteCallback(RentKnockHouseFragment fragment, int databaseId) {
            this.fragment = fragment;
            this.databaseId = databaseId;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            LocalSourceDao dao = new LocalSourceDao(fragment.getActivity());
            // The local row is removed only after the server request completes, and page one
            // reloads so the list drops it.
            dao.delete(databaseId);
            dao.close();
            fragment.loadList(1);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            if (fragment.isAdded()) {
                NetworkUtil.showNetworkError(fragment.getActivity());
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Subclassing TypeToken fixes SourceDetailEntity as its type argument, which Gson reads to
     * parse draft content.
     */
    static class SourceDetailTypeToken extends TypeToken<SourceDetailEntity> {
        SourceDetailTypeToken(RentKnockHouseFragment fragment) {
        }
    }

    /** Task 413: the stock still free to publish, shown in the header. */
    static class RentKnockStockCountCallback implements RequestListener {
        private final RentKnockHouseFragment fragment;

        RentKnockStockCountCallback(RentKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<HouseStockEntity, String>>() {}.getType());
            // Null, non-200 or missing-Data answers leave the previous count.
            if (response != null && response.StatsCode == 200 && response.Data != null) {
                fragment.stockCount = response.Data.CanSendCount;
                fragment.stockNumView.setText("可发库存" + fragment.stockCount + "条");
            }
        }

        /**
         * Failures are silent; the header keeps the cached count.
         */
        @Override
        public void onException(BaseException e, int taskId) {
        }

        @Override
        public void onCancel() {
        }
    }
}
