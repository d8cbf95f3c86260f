/*
 * Lists the signed-in broker's non-sale house sources, with locally stored drafts shown above the
 * server pages. loadSourceList reads drafts for a first-page load, then sends request 18 with a
 * NonSaleListRequestListener that keeps its own load type. A first-page answer rebuilds entityList
 * from the drafts in sourceList plus the server rows; later pages are appended. Tapping a draft
 * opens the sale form. refresh(997) opens the resubmit dialog for a list position and refresh(998)
 * reloads.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavel.base.BaseFragment;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.bean.DraftEntity;
import com.dortavel.module.NonSaleSourceAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.HouseSourceAddActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 快约带看 非售房源
 */
public class NonSaleFragment extends BaseFragment {

    /**
     * Kept after the first inflate so later onCreateView calls return the same view and its list
     * state.
     */
    private View rootView;


    FontTextView emptyText;
    PullToRefreshListView listView;// 房源ListView
    ImageView timeLine;

    NonSaleSourceAdapter adapter;
    Handler handler;
    List<BrokerSourceListEntity> entityList;
    /**
     * Incremented by onLoadMore before each next-page request and rolled back by the listener when
     * that request fails.
     */
    int pageIndex = 0;// 页码
    int pageSize = 20; // 页大小
    /**
     * 是否是首次加载.初次请求数据
     */
    private boolean firstLoad = true;
    CommonDialog dialog;
    /**
     * Set by refresh(997) before the dialog opens and read by ReSubmitDialogListener.clickSure.
     */
    int selectedPosition = 0;

    /**
     * Reused for every draft read; a first-page answer copies its elements back to the top of
     * entityList.
     */
    ArrayList<BrokerSourceListEntity> sourceList = new ArrayList<>();
    private View.OnClickListener clickListener = new NonSaleClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Fragment 可能重复走 onCreateView 方法,已创建的视图直接复用
         */
        if (rootView != null) {
            // A view can only have one parent, so the reused root is detached from the old
            // container before it is returned again.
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
        emptyText= (FontTextView)rootView.findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);

        listView.setPullRefreshEnable(false);// 禁止下拉刷新;

        // Message 0 reloads the first page; the handler is passed to the adapter, which can send
        // it.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:// 准备从服务器中取数据
                        /**
                         * 加载数据并且填充至 listview
                         */
                        loadSourceList(1);
                        break;

                }
            }
        };


        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moved up before the request; onException moves it back if the page fails.
                pageIndex = pageIndex + 1;
                loadSourceList(2);
            }
        });
        listView.setOnItemClickListener(new NonSaleItemClickListener(this));


        entityList = new ArrayList<>();
        adapter = new NonSaleSourceAdapter(this, entityList, handler);
        listView.setAdapter(adapter);

        dialog = new CommonDialog(getActivity(), R.style.notitle_dialog, "是否确认使用一条库存重新提交本房源?", "确定", "取消", "重新提交无需再次审核");
        dialog.setListener(new ReSubmitDialogListener(this));
    }

    /**
     * 加载房源数据
     */
    public void loadSourceList(final int loadType) {
        // Drafts are shown at once, before the network answer, and load-more stays off until the
        // answer decides it.
        if(loadType==1&&entityList!=null){
            ArrayList<BrokerSourceListEntity> tmpSourceList = loadLocalSources();
            if(tmpSourceList.size()>0){
                entityList.clear();
                entityList.addAll(0,tmpSourceList);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }
        if(loadType==1){
            pageIndex = 0;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 4);//非售
        // A new listener per request keeps this call's loadType, so the answer branches on the
        // type it was sent with.
        ApiClient.request(getActivity(), 18, params, new NonSaleListRequestListener(this, loadType), true);
    }

    /**
     * Turns each saved draft into a list row; drafts with empty content or content Gson reads as
     * null are skipped.
     */
    final ArrayList<BrokerSourceListEntity> loadLocalSources(){
        LocalSourceDao draftDao = new LocalSourceDao(getActivity());
        // Drafts are read for the current user id; the second argument is passed as it stands.
        ArrayList<DraftEntity> sourceDraftRecords = draftDao.queryDrafts(String.valueOf(user.getUserId()),1);
        sourceList.clear();
        if (sourceDraftRecords != null&&sourceDraftRecords.size()>0) {
            for (int i = 0; i < sourceDraftRecords.size(); i++) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (!StringUtil.isEmpty(sourceDraftRecords.get(i).getContent())) {
                    Type resultType = new SourceDetailType(this).getType();
                    SourceDetailEntity detailEntity = (SourceDetailEntity) gson.fromJson(sourceDraftRecords.get(i).getContent(), resultType);
                    if(detailEntity!=null){
                        BrokerSourceListEntity tmpEntity=new BrokerSourceListEntity();
                        tmpEntity.setProjectName(detailEntity.getProjectName());
                        tmpEntity.setProjectId(detailEntity.getProjectId());
                        tmpEntity.setDistrct(detailEntity.getAreaName());
                        tmpEntity.setRoomNum(detailEntity.getRoomNum());
                        // Unit types 1 to 5 map to room labels; any other value gives an empty
                        // label.
                        if (detailEntity.getUnitType() == 1) {
                            tmpEntity.setUnitType("一房");
                        } else if (detailEntity.getUnitType() == 2) {
                            tmpEntity.setUnitType("二房");
                        } else if (detailEntity.getUnitType() == 3) {
                            tmpEntity.setUnitType("三房");
                        } else if (detailEntity.getUnitType() == 4) {
                            tmpEntity.setUnitType("四房");
                        } else if (detailEntity.getUnitType() == 5) {
                            tmpEntity.setUnitType("四房以上");
                        } else {
                            tmpEntity.setUnitType("");
                        }
                        tmpEntity.setSubDistrict("");
                        tmpEntity.setPrice(String.valueOf(detailEntity.getPrice()));
                        // -1 marks the row as a local draft, which NonSaleItemClickListener checks
                        // before opening the form.
                        tmpEntity.setRStatusCode(-1);//自定义状态
                        tmpEntity.setRStatus(sourceDraftRecords.get(i).getRStatus());
                        tmpEntity.setStatus(sourceDraftRecords.get(i).getStatus());
                        // The draft's database id travels with the row so the form can open that
                        // stored draft.
                        tmpEntity.setDatabaseId(sourceDraftRecords.get(i).getId());
                        sourceList.add(tmpEntity);
                    }
                }

            }
        }
        return sourceList;
    }


    /**
     * 当fragment 可见时会走到这个方法,传递 true; 首次可见时加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first time the fragment becomes visible; later reloads come through
        // refresh(998).
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            loadSourceList(1);
        }
    }

    /**
     * index 997 弹出重新提交确认框, index 998 重新加载数据
     *
     * @param params
     */
    @Override
    public void refresh(Object... params) {
        switch (Integer.parseInt(params[0].toString())) {
            case 997:
                // An open dialog is left alone, so the position it was opened for is not replaced
                // by a second request.
                if (!dialog.isShowing()) {
                    selectedPosition = Integer.parseInt(params[1].toString());
                    dialog.show();
                }
                break;
            case 998:
                loadSourceList(1);
                break;
            default:
                break;
        }
    }

    /** Reloads the list from the first page. */
    static class NonSaleClickListener implements View.OnClickListener {
        private final NonSaleFragment fragment;

        NonSaleClickListener(NonSaleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.loadSourceList(1);
        }
    }

    /** A local draft (status code -1) opens in the sale form. */
    static class NonSaleItemClickListener implements AdapterView.OnItemClickListener {
        private final NonSaleFragment fragment;

        NonSaleItemClickListener(NonSaleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition resolves the list position through the adapter, so header or
            // footer rows give a non-entity and are ignored.
            Object item = parent.getItemAtPosition(position);
            if (!(item instanceof BrokerSourceListEntity)) {
                return;
            }
            BrokerSourceListEntity entity = (BrokerSourceListEntity) item;
            // Server rows do nothing on tap; only drafts with status code -1 open the form.
            if (entity.getRStatusCode() != -1) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), HouseSourceAddActivity.class);
            intent.putExtra("SourceId", entity.getId());
            intent.putExtra("HouseSourceType", 1);
            intent.putExtra("databaseId", entity.getDatabaseId());
            fragment.startActivity(intent);
        }
    }

    /**
     * Confirmed: the source at the selected position opens in the sale form, whose submit sends it
     * again.
     */
    static class ReSubmitDialogListener implements CommonDialog.DialogListener {
        private final NonSaleFragment fragment;

        ReSubmitDialogListener(NonSaleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void clickSure() {
            fragment.dialog.dismiss();
            // Checked against the current list, which may have been reloaded since the dialog
            // opened.
            if (fragment.selectedPosition < 0 || fragment.selectedPosition >= fragment.entityList.size()) {
                return;
            }
            BrokerSourceListEntity entity = fragment.entityList.get(fragment.selectedPosition);
            Intent intent = new Intent(fragment.getActivity(), HouseSourceAddActivity.class);
            intent.putExtra("SourceId", entity.getId());
            intent.putExtra("HouseSourceType", 1);
            fragment.startActivity(intent);
        }

        @Override
        public void clickCancel() {
            fragment.dialog.dismiss();
        }
    }

    /** Answer of task 18: a first page (load type 1) replaces the list, a later one is appended. */
    static class NonSaleListRequestListener implements RequestListener {
        private final NonSaleFragment fragment;
        private final int loadType;

        NonSaleListRequestListener(NonSaleFragment fragment, int loadType) {
            this.fragment = fragment;
            this.loadType = loadType;
        }

        @Override
        public void onComplete(String result, int taskId) {
            // An answer that arrives after the fragment is detached is dropped before it touches
            // any view.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
            // Parsed with a TypeToken so Data comes out as a typed list; a null answer shows an
            // empty toast.
            JsonResponse<List<BrokerSourceListEntity>, Object> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {}.getType());
            if (response == null || response.StatsCode != 200) {
                ToastUtil.show(fragment.getActivity(), response != null ? response.Message : "");
                return;
            }
            // A first page starts again from the drafts last read into sourceList, so drafts stay
            // above the server rows.
            if (loadType == 1) {
                fragment.entityList.clear();
                fragment.entityList.addAll(fragment.sourceList);
            }
            if (response.Data != null) {
                fragment.entityList.addAll(response.Data);
            }
            // Load-more stays on only after a full page: 20 rows keep it on, 13 rows or no Data
            // turn it off.
            fragment.listView.setPullLoadEnable(response.Data != null && response.Data.size() >= fragment.pageSize);
            fragment.adapter.notifyDataSetChanged();
            // With no drafts and no server rows, the time line is hidden and the empty text is
            // shown.
            if (fragment.entityList.isEmpty()) {
                fragment.timeLine.setVisibility(View.GONE);
                fragment.emptyText.setText("暂无数据");
            } else {
                fragment.timeLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Undoes the increment from onLoadMore. When page 2 fails it goes back to 1, so the
            // next load-more asks for page 2 again.
            if (loadType == 2 && fragment.pageIndex > 0) {
                fragment.pageIndex = fragment.pageIndex - 1;
            }
            if (fragment.isAdded()) {
                fragment.listView.stopRefresh();
                fragment.listView.stopLoadMore();
                NetworkUtil.showNetworkError(fragment.getActivity());
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Gson reads SourceDetailEntity as the type argument of this subclass's generic superclass.
     */
    static class SourceDetailType extends TypeToken<SourceDetailEntity> {
        SourceDetailType(NonSaleFragment fragment) {
        }
    }
}
