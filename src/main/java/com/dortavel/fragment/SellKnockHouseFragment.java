/*
 * Lists a broker's knock-house sources: local drafts read through LocalSourceDao come first,
 * followed by pages fetched from task 9014 with Status 3. loadData sends the request, and
 * SellKnockHouseLoadListener parses the reply on the callback and posts it to
 * SellKnockHouseHandler. The handler merges the page into sourceList, moves pageIndex, toggles
 * load more, then asks task 413 for the remaining stock. cachedSources is filled by
 * loadLocalSources and reused by the handler, so a first-page load reads the drafts before its
 * reply is handled. Draft rows open an action sheet whose retry and delete choices come back
 * through refresh codes 998 and 997, and code 999 reloads.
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
import com.dortavel.util.LogUtil;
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
import com.dortavel.entity.SourceCountIsTopEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SellKnockHouseFragment extends BaseFragment {
    /**
     * Delete confirmation built by showDeleteDialog. It is replaced on each call and shown by
     * showConfirmDialog.
     */
    public CustomDialog dialog;
    /**
     * Action sheet over menuItems. It is created on the first draft click and reused, and its
     * listener is replaced on every click.
     */
    SelectDialog loadHelper;
    FontTextView stockNumText;
    FontTextView emptyText;
    ImageView timeLine;
    /**
     * Next page to ask the server for. After page 0 arrives it is 1, so load more requests page 1
     * and then moves it to 2.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Rows handed to the adapter: drafts first, then server rows. Each change here is followed by
     * notifyDataSetChanged.
     */
    List<BrokerSourceListEntity> sourceList;
    SourceListAdapter adapter;
    PullToRefreshListView sourceListView;
    /**
     * Lets setUserVisibleHint load and log only the first time the page becomes visible.
     */
    private boolean needLoad = true;
    /**
     * Publishable stock last reported by task 413. It is 0 until the first answer.
     */
    int stockCount;
    MessageTipDialog stockFullDialog;
    Handler handler;
    /**
     * Drafts rebuilt by loadLocalSources. The handler copies them ahead of a fresh first page.
     */
    ArrayList<BrokerSourceListEntity> cachedSources = new ArrayList<BrokerSourceListEntity>();
    /**
     * The draft row last clicked.
     */
    BrokerSourceListEntity tempEntity = new BrokerSourceListEntity();
    /**
     * Action sheet labels. Their order fixes the indexes the click listener handles: 0 edit, 1
     * retry, 2 delete, 3 cancel.
     */
    String[] menuItems = new String[]{"修改", "重试", "删除", "取消"};
    private View headerView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflated view is kept across view re-creation. A second call detaches it from its
        // old parent, since a view can have only one parent, and skips initViews, so listeners and
        // the adapter are not set up twice.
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
        sourceListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        // The footer starts held back. The handler lifts it only when a full page arrives.
        sourceListView.setFootViewProhibitFlg(true);
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // Built once and reused. Its listener only dismisses it.
        stockFullDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know), "", true);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNumText = (FontTextView) headerView.findViewById(R.id.tv_stock_num);
        // The stock header sits above the rows, so list positions are offset by the header count,
        // which the click listener subtracts.
        if (headerView != null) {
            sourceListView.addHeaderView(headerView);
        }
        // Pull down stays off. The list reloads through loadData(1) on first visibility, on
        // refresh(999) and after a draft is deleted.
        sourceListView.setPullRefreshEnable(false);
        handler = new SellKnockHouseHandler(this);
        sourceListView.setmListViewListener(new SellKnockHouseListListener(this));
        stockFullDialog.setListener(new StockFullDialogListener(this));
        sourceListView.setOnItemClickListener(new SellKnockHouseItemClickListener(this));
        sourceList = new ArrayList<BrokerSourceListEntity>();
        adapter = new SourceListAdapter(SellKnockHouseFragment.this, (ArrayList<BrokerSourceListEntity>) sourceList, 1);
        sourceListView.setAdapter(adapter);
    }

    /**
     * Flag 1 restarts from page 0 and shows the drafts at once without waiting for the server.
     * Flag 2 asks for pageIndex, the next page. The flag rides with the request into the handler's
     * arg1, which decides between replacing and appending.
     */
    public void loadData(int flag) {
        if (flag == 1) {
            ArrayList<BrokerSourceListEntity> caches = loadLocalSources();
            // Drafts replace the list only when there are some; with none, the old rows stay until
            // the reply arrives. Load more stays off until the handler has seen the page size.
            if (caches.size() > 0 && sourceList != null) {
                sourceList.clear();
                sourceList.addAll(0, caches);
                adapter.notifyDataSetChanged();
                this.sourceListView.setPullLoadEnable(false);
            }
        }
        if (flag == 1) {
            pageIndex = 0;
        }
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("PageIndex", pageIndex);
        // The page size also decides paging: a reply shorter than 20 rows ends load more.
        parameters.put("PageSize", pageSize);
        parameters.put("Status", 3);
        ApiClient.request(getActivity(), 9014, parameters, new SellKnockHouseLoadListener(this, flag), true);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the action code, and for 997 and 998 params[1] is the draft's database id.
        // Both are parsed from their text, so any object whose toString is a number works and
        // other text throws. Unknown codes only reach the base class.
        switch (Integer.parseInt(params[0].toString())) {
            case 997: // ask before deleting a local source
                showConfirmDialog("确定要删除吗？", "", Integer.parseInt(params[1].toString()));
                break;
            case 998: // retry uploading a local source
                retryUpload(Integer.parseInt(params[1].toString()));
                break;
            case 999: // reload the list
                loadData(1);
                break;
        }
        super.refresh(params);
    }

    /**
     * Builds the dialog but does not show it. Confirm deletes the draft with this database id and
     * reloads. An empty message hides the message view, so only the title shows.
     */
    private void showDeleteDialog(String title, String message, final int databaseID) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message);
        builder.setNegativeButton(getActivity().getString(com.dortavel.nimim.R.string.cancel),
                new DeleteDialogCancelListener(this));
        builder.setPositiveButton(getActivity().getString(R.string.sure),
                new DeleteDialogConfirmListener(this, databaseID));
        dialog = builder.create();
        if (TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.message)).setVisibility(View.GONE);
        }
    }

    public void showConfirmDialog(String title, String message, final int databaseID) {
        // Errors while building or showing the dialog are printed, not thrown, so a failure leaves
        // the list as it was.
        try {
            showDeleteDialog(title, message, databaseID);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks task 406 to delete a server source by its id string. SourceDeleteListener reloads the
     * list on success or shows a network error.
     */
    private void deleteSource(String sourceId) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("SourceIdStr", String.valueOf(sourceId));
        ApiClient.request(getActivity(), 406, parameters, new SourceDeleteListener(this), false);
    }

    /**
     * Asks task 415 first. RetryUploadListener then chooses between the stock-full notice and
     * restarting the publish service.
     */
    public void retryUpload(final int databaseID) {
        ApiClient.request(getActivity(), 415, null, new RetryUploadListener(this, databaseID), false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // needLoad is cleared before loading, so later visibility changes neither reload nor log
        // operate type 51 again.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            loadData(1);
            logOperate(51);
        }
    }

    /**
     * 加载草稿箱里面的源
     */
    final ArrayList<BrokerSourceListEntity> loadLocalSources() {
        // Reads the drafts of the user held by the base class. The dao is closed right after the
        // query.
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        ArrayList<DraftEntity> list = dao.queryDrafts(String.valueOf(user.getUserId()), 2, 1);
        dao.close();
        // Cleared first, so each call rebuilds the shared list from storage rather than adding to
        // it. The same list object is returned.
        cachedSources.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Drafts with empty content, or content that Gson turns into null, are skipped.
                if (!StringUtil.isEmpty(list.get(i).getContent())) {
                    final Type type = new SourceDetailTypeToken(this).getType();
                    SourceDetailEntity entity = (SourceDetailEntity) gson.fromJson(list.get(i).getContent(), type);
                    if (entity != null) {
                        BrokerSourceListEntity ksEntity = new BrokerSourceListEntity();
                        ksEntity.setProjectName(entity.getProjectName());
                        ksEntity.setProjectId(entity.getProjectId());
                        ksEntity.setDistrct(entity.getAreaName());
                        ksEntity.setRoomNum(entity.getRoomNum());
                        // Unit types 1 to 5 map to room labels, with 5 as the open-ended one. Any
                        // other value gives an empty label.
                        if (entity.getUnitType() == 1) {
                            ksEntity.setUnitType("一房");
                        } else if (entity.getUnitType() == 2) {
                            ksEntity.setUnitType("二房");
                        } else if (entity.getUnitType() == 3) {
                            ksEntity.setUnitType("三房");
                        } else if (entity.getUnitType() == 4) {
                            ksEntity.setUnitType("四房");
                        } else if (entity.getUnitType() == 5) {
                            ksEntity.setUnitType("四房以上");
                        } else {
                            ksEntity.setUnitType("");
                        }
                        ksEntity.setSubDistrict("");
                        ksEntity.setPrice(entity.getPrice() + "");
                        // The price becomes text without a unit, and the area gets ㎡ appended.
                        ksEntity.setBuildingArea(entity.getBuildingArea() + "㎡");
                        // Status code -1 marks the row as a local draft. Only rows with this code
                        // open the action sheet.
                        ksEntity.setRStatusCode(-1);
                        ksEntity.setRStatus(list.get(i).getRStatus());
                        ksEntity.setStatus(list.get(i).getStatus());
                        // The row keeps its local database id for edit, retry and delete, and the
                        // server source id taken from the draft content.
                        ksEntity.setDatabaseId(list.get(i).getId());
                        ksEntity.setUpdateTime(list.get(i).getUpdateTime());
                        ksEntity.setId(entity.getSourceId());
                        cachedSources.add(ksEntity);
                    }
                }
            }
        }
        return cachedSources;
    }

    /**
     * 刷新剩余库存数量
     */
    final void refreshStockCount() {
        // Skipped once detached, since there is no activity to request with. The last known count
        // shows at once, and task 413 updates it when answered.
        if (isAdded()) {
            stockNumText.setVisibility(View.VISIBLE);
            stockNumText.setText("可发库存" + stockCount + "条");
            ApiClient.request(getActivity(), 413, null, new StockCountListener(this), true);
        }

    }

    /**
     * Sends an operate log of the given type through task 1201. Nothing in the list waits on its
     * answer.
     */
    private void logOperate(int type) {
        if (isAdded()) {
            LogUtil.e("KnockHouseFragmentinsertOperatelog", type + "添加操作日志");
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("OperateType", type);
            ApiClient.request(getActivity(), 1201, parameters, new KnockHouseOperateLogListener(this), false);
        }
    }

    /** 1: a page of server sources (obj) for load flag arg1; 2: the request failed. */
    static class SellKnockHouseHandler extends Handler {
        private final SellKnockHouseFragment fragment;

        SellKnockHouseHandler(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment has left its activity. They are dropped then.
            if (!fragment.isAdded()) {
                return;
            }
            // Both indicators stop whatever the outcome.
            fragment.sourceListView.stopRefresh();
            fragment.sourceListView.stopLoadMore();
            // Any code other than 1 is a failure. The list is kept and only a network error shows.
            if (msg.what != 1) {
                NetworkUtil.showNetworkError(fragment.getActivity());
                return;
            }
            List<BrokerSourceListEntity> page = (List<BrokerSourceListEntity>) msg.obj;
            if (msg.arg1 == 1) {
                // A first page keeps the local drafts ahead of the server's.
                fragment.sourceList.clear();
                fragment.sourceList.addAll(fragment.cachedSources);
                // Page 0 is in, so the next load more asks for page 1.
                fragment.pageIndex = 1;
            } else {
                // Appended page: the next load more asks one page further.
                fragment.pageIndex++;
            }
            if (page != null) {
                fragment.sourceList.addAll(page);
            }
            // A short or missing page ends paging. With pageSize 20, a page of 20 keeps load more
            // on, while a page of 7 turns it off and holds the footer back.
            boolean hasMore = page != null && page.size() >= fragment.pageSize;
            fragment.sourceListView.setPullLoadEnable(hasMore);
            fragment.sourceListView.setFootViewProhibitFlg(!hasMore);
            fragment.adapter.notifyDataSetChanged();
            // emptyText gets its text only here. The time line hides whenever nothing shows.
            if (fragment.sourceList.isEmpty()) {
                fragment.timeLine.setVisibility(View.GONE);
                fragment.emptyText.setText("暂无数据");
            } else {
                fragment.timeLine.setVisibility(View.VISIBLE);
            }
            // The stock header refreshes after each successful load.
            fragment.refreshStockCount();
        }
    }

    /** Load more asks for the next page; a refresh reloads page one. */
    static class SellKnockHouseListListener implements PullToRefreshListView.RefreshListener {
        private final SellKnockHouseFragment fragment;

        SellKnockHouseListListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadData(1);
        }

        @Override
        public void onLoadMore() {
            fragment.loadData(2);
        }
    }

    /** The "stock full" notice only closes. */
    static class StockFullDialogListener implements MessageTipDialog.MessageTipDialogListener {
        private final SellKnockHouseFragment fragment;

        StockFullDialogListener(SellKnockHouseFragment fragment) {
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

    /**
     * Only local drafts (status code -1) react, through the action sheet: edit, retry the upload,
     * delete. The list's refresh header and the stock header come first.
     */
    static class SellKnockHouseItemClickListener implements AdapterView.OnItemClickListener {
        private final SellKnockHouseFragment fragment;

        SellKnockHouseItemClickListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include the header views, so subtracting them maps a click to sourceList.
            // With the two headers, position 2 is index 0. Clicks on headers or the footer fall
            // outside the range and are ignored.
            position -= fragment.sourceListView.getHeaderViewsCount();
            if (position < 0 || position >= fragment.sourceList.size()) {
                return;
            }
            final BrokerSourceListEntity entity = fragment.sourceList.get(position);
            if (entity.getRStatusCode() != -1) {
                return;
            }
            fragment.tempEntity = entity;
            if (fragment.loadHelper == null) {
                fragment.loadHelper = new SelectDialog(fragment.getActivity(), fragment.menuItems, com.dortavel.common.R.style.notitle_dialog);
            }
            // The listener is set again on each click so it captures this row's entity; the dialog
            // itself is reused.
            fragment.loadHelper.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int which) {
                    fragment.loadHelper.dismiss();
                    switch (which) {
                        case 0:
                            // Edit opens the add screen on this draft, passing its server id,
                            // house source type 2 and its local database id.
                            Intent intent = new Intent(fragment.getActivity(), KnockHouseSourceAddActivity.class);
                            intent.putExtra("SourceId", entity.getId());
                            intent.putExtra("HouseSourceType", 2);
                            intent.putExtra("databaseId", entity.getDatabaseId());
                            fragment.startActivity(intent);
                            break;
                        case 1:
                            // Retry and delete go through refresh codes 998 and 997, the same
                            // entry used for reloads.
                            fragment.refresh(998, entity.getDatabaseId());
                            break;
                        case 2:
                            fragment.refresh(997, entity.getDatabaseId());
                            break;
                        default:
                            break;
                    }
                }
            });
            fragment.loadHelper.show();
        }
    }

    /** Answer of task 9014: the page under Data, handed to the handler with its load flag. */
    static class SellKnockHouseLoadListener implements RequestListener {
        private final SellKnockHouseFragment fragment;
        private final int flag;

        SellKnockHouseLoadListener(SellKnockHouseFragment fragment, int flag) {
            this.fragment = fragment;
            this.flag = flag;
        }

        @Override
        public void onComplete(String result, int taskId) {
            List<BrokerSourceListEntity> page = null;
            try {
                // The reply is decoded as a JsonResponse whose Data is the page list. A missing
                // reply or a StatsCode other than 200 posts failure 2.
                JsonResponse<List<BrokerSourceListEntity>, Object> response = new Gson().fromJson(result,
                        new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {}.getType());
                if (response == null || response.StatsCode != 200) {
                    fragment.handler.sendEmptyMessage(2);
                    return;
                }
                page = response.Data;
            } catch (RuntimeException e) {
                e.printStackTrace();
                fragment.handler.sendEmptyMessage(2);
                return;
            }
            // The load flag rides in arg1, so the handler knows whether to replace or append. A
            // null Data still counts as success and adds nothing.
            fragment.handler.obtainMessage(1, flag, 0, page).sendToTarget();
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Network failures take the same path as bad replies.
            fragment.handler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
        }
    }

    static class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
        private final SellKnockHouseFragment fragment;

        DeleteDialogCancelListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Deletes the local draft and reloads the list. */
    static class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {
        private final SellKnockHouseFragment fragment;
        private final int databaseID;

        DeleteDialogConfirmListener(SellKnockHouseFragment fragment, int databaseID) {
            this.fragment = fragment;
            this.databaseID = databaseID;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The draft is removed from local storage. loadData(1) then rebuilds the drafts and
            // reloads server page 0.
            dialog.dismiss();
            LocalSourceDao dao = new LocalSourceDao(fragment.getActivity());
            dao.delete(databaseID);
            dao.close();
            fragment.loadData(1);
        }
    }

    /** A deleted server source reloads the list. */
    static class SourceDeleteListener implements RequestListener {
        private final SellKnockHouseFragment fragment;

        SourceDeleteListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            // Reloads only while attached.
            if (fragment.isAdded()) {
                fragment.loadData(1);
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

    /**
     * Task 415 tells whether the knock stock is full: then the notice shows, otherwise the draft
     * goes to the publish service again.
     */
    static class RetryUploadListener implements RequestListener {
        private final SellKnockHouseFragment fragment;
        private final int databaseID;

        RetryUploadListener(SellKnockHouseFragment fragment, int databaseID) {
            this.fragment = fragment;
            this.databaseID = databaseID;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            JsonResponse<SourceCountIsTopEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<SourceCountIsTopEntity, String>>() {}.getType());
            // A failed or empty reply shows its message as a toast, or empty text when there is no
            // reply at all.
            if (response == null || response.StatsCode != 200 || response.Data == null) {
                ToastUtil.show(fragment.getActivity(), response != null ? response.Message : "");
                return;
            }
            // Only a value of 1 blocks the upload. Any other value restarts the publish service
            // with argument 1.
            if (response.Data.KnockTopStatus == 1) {
                fragment.stockFullDialog.show();
            } else {
                LogUtil.e("SellKnockHouseFragment", "重新发布草稿 " + databaseID);
                ActivityNavigator.startPostHouseSourceService(fragment.getActivity(), 1);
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

    /**
     * Subclassing TypeToken fixes SourceDetailEntity as the type Gson decodes the draft content
     * into. The fragment argument is not kept.
     */
    static class SourceDetailTypeToken extends TypeToken<SourceDetailEntity> {
        SourceDetailTypeToken(SellKnockHouseFragment fragment) {
        }
    }

    /** Task 413: the stock still free to publish, shown in the header. */
    static class StockCountListener implements RequestListener {
        private final SellKnockHouseFragment fragment;

        StockCountListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            if (!fragment.isAdded()) {
                return;
            }
            JsonResponse<HouseStockEntity, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<HouseStockEntity, String>>() {}.getType());
            // Only a 200 reply with Data updates the count. Otherwise the header keeps the
            // previous number.
            if (response != null && response.StatsCode == 200 && response.Data != null) {
                fragment.stockCount = response.Data.CanSendCount;
                fragment.stockNumText.setText("可发库存" + fragment.stockCount + "条");
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
        }

        @Override
        public void onCancel() {
        }
    }

    /** The operate log is fire-and-forget: nothing waits on its answer. */
    static class KnockHouseOperateLogListener implements RequestListener {
        private final SellKnockHouseFragment fragment;

        KnockHouseOperateLogListener(SellKnockHouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            // Only the raw reply is logged.
            LogUtil.e("KnockHouseFragmentinsertOperatelog", result);
        }

        @Override
        public void onException(BaseException e, int taskId) {
        }

        @Override
        public void onCancel() {
        }
    }
}
