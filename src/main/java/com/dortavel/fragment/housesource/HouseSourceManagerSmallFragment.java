/*
 * Shows one paged list of broker house sources inside a parent fragment, driven by a
 * BookingRefreshPresenter and by EventBus events. Pull-to-refresh and load-more go through
 * SmallRecyclerListener to the presenter, whose answers reach showHouseSource, which keeps
 * dataList and hands it to the adapter; lists of type 3 also get saved local drafts prepended. A
 * PatchEvent switches to batch mode, where only the selectable subset in checkedList is shown, and
 * a RefreshEvent then submits the selected entries as comma-joined ids. Helper listener classes
 * keep a back reference to this fragment and read or write its package-private fields and its
 * shared dialog.
 */
package com.dortavel.fragment.housesource;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.housesource.BookingRefreshEvent;
import com.dortavel.entity.housesource.GetYuYueShuaXinDetailEntity;
import com.dortavel.entity.housesource.HouseCheckEvent;
import com.dortavel.entity.housesource.HouseSourceData;
import com.dortavel.entity.housesource.PatchEvent;
import com.dortavel.entity.housesource.PostHouseourceEvent;
import com.dortavel.entity.housesource.RefreshEvent;
import com.dortavel.entity.housesource.SourceDetailEntity;
import com.dortavel.entity.housesource.ViewPagerChangeEvent;
import com.dortavel.module.broker.BrokerSourceAdapter;
import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.booking.refresh.BookingRefreshPresenter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.InputUtil;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.dialog2.BookingRefreshDialog;
import com.dortavel.widget.dialog2.PriceKeypadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HouseSourceManagerSmallFragment extends BaseMvpFragment implements BrokerSourceContract.BrokerSourceView {
    private View rootView;
    XRecyclerView recyclerView;
    TextView allowCountText;
    private LoadingView loadingView;
    TranslateAnimation hideAnimation;
    TranslateAnimation showAnimation;
    private LoadingDialog loadingDialog;
    CommonDialog dialog;
    BrokerSourceAdapter adapter;
    BrokerSourceListEntity lastEntity;
    /**
     * Entry that showRetry removes from dataList.
     */
    BrokerSourceListEntity selectedEntity;
    /**
     * Holds every loaded entry: replaced on refresh, appended to on load-more, and shown again
     * when batch mode ends.
     */
    List<BrokerSourceListEntity> dataList;
    private List<BrokerSourceListEntity> emptyList = new ArrayList<>();
    /**
     * Holds the entries of dataList (the same objects) that can be selected in batch mode; their
     * isSelected flags feed getCheckedEntities and isAllChecked.
     */
    private List<BrokerSourceListEntity> checkedList = new ArrayList<>();
    /**
     * Read from the arguments in onCreate, then passed to the adapter and the presenter and
     * compared against incoming events.
     */
    int houseSourceType;
    int type;
    /**
     * Snapshot of the selected entries, taken when a type 0 RefreshEvent is dispatched and read by
     * submitRefresh; the next two lists do the same for booked refresh and cancel.
     */
    List<BrokerSourceListEntity> refreshList = new ArrayList<>();
    List<BrokerSourceListEntity> yuYueRefreshList = new ArrayList<>();
    List<BrokerSourceListEntity> cancelRefreshList = new ArrayList<>();
    private BookingRefreshDialog yuYueDetailDialog;
    /**
     * Stays true until the first showHouseSource call, so onResume keeps triggering the initial
     * refresh while the page is visible.
     */
    private boolean firstLoad = true;
    PriceKeypadDialog refreshDialog;
    PriceKeypadDialog bookingDialog;
    BrokerSourceListEntity pendingEntity;
    /**
     * Set when a plain refresh is submitted and cleared by showNoNetwork or showWarning; while it
     * is set, further type 0 RefreshEvents are ignored.
     */
    boolean refreshing;
    boolean cancelRefreshing;
    /**
     * Load-more state saved by setPullEnabled before batch mode turns load-more off, and restored
     * when batch mode ends.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Starts at -1 so that the first updateAllowCountText call sees a change unless SpAllowCount
     * is also -1.
     */
    private int lastAllowCount = -1;
    /**
     * Cleared by showRetry and showMessage.
     */
    boolean deleting;
    boolean selectAllMode;
    /**
     * Set by SmallDialogListener and cleared by showPage or showSuccess.
     */
    boolean submitting;

    /**
     * Each listener is built with a back reference to this fragment and is attached in initViews.
     */
    PriceKeypadDialog.OnPriceActionListener refreshDialogListener = new StatusChangeListener(this);

    private XRecyclerView.LoadingListener pullListener = new SmallRecyclerListener(this);

    private BrokerSourceAdapter.BrokerActionListener adapterListener = new SourceItemActionListener(this);


    public HouseSourceManagerSmallFragment() {
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public MvpView getUiRealization() {
        return getUiView();
    }

    /**
     * The two values travel through the arguments Bundle so they survive re-creation, and onCreate
     * reads them back.
     */
    public static HouseSourceManagerSmallFragment newInstance(int houseSourceType, int type) {

        Bundle args = new Bundle();
        args.putInt("houseSourceType", houseSourceType);
        args.putInt("type", type);
        HouseSourceManagerSmallFragment fragment = new HouseSourceManagerSmallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so subscribers can fire while no view is
        // attached; the view is cached in rootView, so its fields stay set.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            houseSourceType = getArguments().getInt("houseSourceType", 0);
            // Missing keys default to 0.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once and then cached, so later calls reuse the same list
        // and adapter state; a cached view must be detached from its old parent before it is
        // returned, because a view cannot have two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_housesourcemanagersmall, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // This removes only rootView from the old parent.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        allowCountText = (TextView) rootView.findViewById(R.id.tv_allowcount);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.load_view);
        recyclerView.setLoadingListener(pullListener);                                               // 列表刷新控件回调
        adapter = new BrokerSourceAdapter(getActivity(), houseSourceType, type);    // 列表适配器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());       // layout管理
        recyclerView.setLayoutManager(manager);                                                    // XR控件添加layout
        adapter.setListener(adapterListener);                                // 适配器监听
        recyclerView.setAdapter(adapter);
        // The animations must exist before anything calls updateAllowCountText.
        initAnimations();
        // Only type 1 loads right away; other types wait until onResume finds the page visible.
        if( !isNotPublishType() ) {
            recyclerView.refresh();
        }
    }

    private void initAnimations() {
        // hideAnimation slides the view down by its own full height and showAnimation slides it
        // back up; fillAfter keeps each end position. After hideAnimation ends,
        // SmallAnimationListener schedules showAnimation.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setDuration(300);
        showAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new SmallAnimationListener(this));
    }

    /**
     * Starts showAnimation; SmallAnimationListener posts it with a delay.
     */
    Runnable hideTipRunnable = new SmallRefreshRunnable(this);


    /**
     * Reloads from the top when the event's types match this list, when a houseType 3 event with
     * AddType 0 and the same houseSourceType reaches the type 1 list, or whenever AddType is 1,
     * whatever the types. This handler has no visibility check, so every instance reacts.
     */
    @Subscribe
    public void addHouseSuccess(PostHouseourceEvent event) {
        if (event.houseSourceType == houseSourceType && event.houseType == type) {
            recyclerView.scrollToPosition(0);
            recyclerView.refresh();
        } else if ((event.houseSourceType == houseSourceType && event.houseType == 3 && event.AddType == 0) && type == 1) {
            recyclerView.scrollToPosition(0);
            recyclerView.refresh();
        } else {
            if (event.AddType == 1) {
                recyclerView.scrollToPosition(0);
                recyclerView.refresh();
            }
        }
    }

    @Subscribe
    public void bookingRefreshSuccess(BookingRefreshEvent event) {
        // Only type 1 lists whose houseSourceType equals the event's housetType reload.
        if (type == 1 && event.housetType == houseSourceType) {
            recyclerView.refresh();
        }
    }

    @Subscribe
    public void patch(PatchEvent event) {
        // Only the list that is visible inside a visible parent reacts, so sibling pages ignore
        // the event; this requires a parent fragment.
        if (!getUserVisibleHint() || !getParentFragment().getUserVisibleHint()) {
            return;
        }
        adapter.setSelectMode(event.isInPatch);
        if( event.isInPatch ) {
            // Entering batch mode rebuilds checkedList with every flag cleared and shows only
            // those entries; leaving it shows the full dataList again.
            collectSelectable();
            refreshAdapter(checkedList);
        } else {
            refreshAdapter(dataList);
        }
        // Passing true turns off both pull-to-refresh and load-more while batch mode is on.
        setPullEnabled(event.isInPatch);
    }

    @Subscribe
    public void checkAll(HouseCheckEvent event) {
        if (!getUserVisibleHint() || !getParentFragment().getUserVisibleHint()) {
            return;
        }
        if( checkedList == null ) return;
        for( BrokerSourceListEntity entity : checkedList ) {
            // Sets every selectable entry to the same checked state and redraws the list.
            entity.isSelected = event.isCheckAll();
        }
        refreshAdapter(checkedList);
    }

    @Subscribe
    public void dispatchRefreshEvent(RefreshEvent event) {
        if (!getUserVisibleHint() || !getParentFragment().getUserVisibleHint()) {
            return;
        }
        // 0 刷新, 1 预约刷新, 2 取消刷新
        switch (event.type) {
            case 0:
                if (refreshing) return;
                // Stops here when checkVipWithTip returns false.
                if (!ActivityNavigator.checkVipWithTip(getActivity())) return;
                // When AppContext.refreshAllowCount is 0 or less, only the limit dialog is shown
                // and nothing is submitted.
                if (AppContext.refreshAllowCount <= 0) {
                    showRefreshLimitDialog();
                } else {
                    refreshList = getCheckedEntities();
                    if( refreshList == null || refreshList.isEmpty() ) {
                        ActivityNavigator.showToast(getHostActivity(), "请选择要刷新的房源");
                    } else {
                        refreshing = true;
                        submitRefresh();
                        // The ViewPagerChangeEvent is posted right after the request is sent, not
                        // when its result arrives.
                        EventBus.getDefault().post(new ViewPagerChangeEvent());
                    }
                }
                break;
            case 1:
                if (!ActivityNavigator.checkVipWithTip(getActivity())) return;
                if (AppContext.refreshAllowCount <= 0) {
                    showRefreshLimitDialog();
                } else {
                    yuYueRefreshList = getCheckedEntities();
                    if (yuYueRefreshList == null || yuYueRefreshList.isEmpty()) {
                        ActivityNavigator.showToast(getHostActivity(), "请选择要预约刷新的房源");
                    } else {
                        // Rejects the whole selection if any entry is already booked; for example,
                        // three selected with one booked gives the toast and submits nothing.
                        // Unlike case 0, no refreshing guard applies here.
                        if( containsBooked(yuYueRefreshList) ) {
                            ActivityNavigator.showToast(getHostActivity(), "您选择了已经被预约过的房源,请重新选择");
                        } else {
                            submitYuYueRefresh();
                            EventBus.getDefault().post(new ViewPagerChangeEvent());
                        }
                    }
                }
                break;
            case 2:
                // Cancel skips the VIP and count checks, but every selected entry must already be
                // booked before the confirmation dialog appears.
                cancelRefreshList = getCheckedEntities();
                if (cancelRefreshList == null || cancelRefreshList.isEmpty()) {
                    ActivityNavigator.showToast(getHostActivity(), "请选择要取消刷新的房源");
                } else {
                    if( containsUnbooked(cancelRefreshList) ) {
                        ActivityNavigator.showToast(getHostActivity(), "您选择了未被预约过的房源,请重新选择");
                    } else {
                        showCancelBookingDialog();
                    }
                }
                break;
        }
    }



    final void showCancelPromotionDialog() {
        // Each show method replaces the shared dialog field, so the listener classes dismiss
        // whichever dialog was opened last.
        dialog = new CommonDialog(getActivity()).setContent("确定取消该房源为推广房源？");
        dialog.setListener(new SmallDialogListener(this));
        dialog.show();
    }

    final void showSetPromotionDialog() {
        dialog = new CommonDialog(getActivity()).setContent("确定设置该房源为推广房源？");
        dialog.setListener(new SourceUpdateDialogListener(this));
        dialog.show();
    }

    final void showRefreshLimitDialog() {
        // The cancel button is hidden, so only the confirm action can close this dialog.
        dialog = new CommonDialog(getActivity()).setContent("您今日的刷新次数已用完").setHideCancel(true);
        dialog.setListener(new DismissOnlyDialogListener(this));
        dialog.show();
    }

    final void showCancelBookingDialog() {
        // The extra phrase appears only when cancelRefreshList is empty; when called from
        // dispatchRefreshEvent the list is non-empty, so the shorter text is shown.
        dialog = new CommonDialog(getActivity()).setContent("确定取消" + (cancelRefreshList.size() > 0 ? "" : "该房源") + "所有已预约的时间点？");
        dialog.setListener(new ViewPagerSwitchDialogListener(this));
        dialog.show();
    }

    final void showDeleteUnpublishedDialog() {
        dialog = new CommonDialog(getActivity()).setContent("确定删除该条未发布成功的房源？");
        dialog.setListener(new DeleteSourceDialogListener(this));
        dialog.show();
    }

    final void showDeleteDialog() {
        dialog = new CommonDialog(getActivity()).setContent("确定删除该条房源？删除后不可恢复");
        dialog.setListener(new PublishSourceDialogListener(this));
        dialog.show();
    }

    /**
     * Returns true as soon as one entry isYuYue; an empty list returns false.
     */
    private boolean containsBooked(List<BrokerSourceListEntity> entities) {
        for( BrokerSourceListEntity entity : entities ) {
            if( entity.isYuYue() ) return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one entry is not booked; an empty list returns false.
     */
    private boolean containsUnbooked(List<BrokerSourceListEntity> entities) {
        for( BrokerSourceListEntity entity : entities ) {
            if( !entity.isYuYue() ) return true;
        }
        return false;
    }

    /**
     * Builds a new list of the selected entries of checkedList, in order; it is empty if batch
     * mode was never entered.
     */
    private List<BrokerSourceListEntity> getCheckedEntities() {
        List<BrokerSourceListEntity> entities = new ArrayList<>();
        for( BrokerSourceListEntity entity : checkedList ) {
            if( entity.isSelected ) entities.add(entity);
        }
        return entities;
    }

    private void setPullEnabled(boolean isInPatch) {
        if( isInPatch ) {
            // Saving the current value keeps load-more off after batch mode if the last page had
            // already been reached.
            loadMoreEnabled = recyclerView.isLoadingMoreEnabled();
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(loadMoreEnabled);
            recyclerView.setPullRefreshEnabled(true);
        }
    }

    /**
     * For houseSourceType 1 it keeps entries whose status code is 2, and for any other
     * houseSourceType those with status code 0, and it clears their selection. Local drafts built
     * with status -1 are therefore never selectable.
     */
    private List<BrokerSourceListEntity> collectSelectable() {
        checkedList.clear();
        if( dataList != null ) {
            for (BrokerSourceListEntity entity : dataList) {
                if( houseSourceType == 1 ) {
                    if( entity.getRStatusCode() == 2 )
                    {
                        entity.isSelected = false;
                        checkedList.add(entity);
                    }
                } else {
                    if( entity.getRStatusCode() == 0 )
                    {
                        entity.isSelected = false;
                        checkedList.add(entity);
                    }
                }
            }
        }
        return checkedList;
    }

    public BrokerSourceContract.BrokerSourcePresenter newPresenter() {
        // The submit methods and listeners cast getPresenter() to BrokerSourcePresenter, which
        // relies on this return type.
        return new BookingRefreshPresenter();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * This callback opens the loading dialog, and showEmpty is the callback that closes it.
     */
    @Override
    public void hideLoading() {
        this.showLoadingDialog(getHostActivity(), "正在加载...");
    }

    @Override
    public void showEmpty() {
        dismissLoadingDialog();
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so dismissLoadingDialog can
     * only close the most recent one; any exception while creating or showing it is printed and
     * then ignored.
     */
    public void showLoadingDialog(Context context, String title) {
        try {
            loadingDialog = new LoadingDialog(context, title);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    /**
     * The refreshing flag set by the caller stays true until the presenter reports back through
     * showNoNetwork or showWarning.
     */
    final void submitRefresh() {
        if( refreshList == null ) return;
        String ids = joinIds(refreshList);
        ((BrokerSourceContract.BrokerSourcePresenter) getPresenter()).loadBrokerSourceByName(String.valueOf(ids), houseSourceType);
    }

    final void submitYuYueRefresh() {
        if( yuYueRefreshList == null ) return;
        ((BrokerSourceContract.BrokerSourcePresenter) getPresenter()).loadBrokerSourcePage(houseSourceType, joinIds(yuYueRefreshList), AppContext.refreshAllowCount);
    }

    final void submitCancelRefresh() {
        if( cancelRefreshList == null ) return;
        ((BrokerSourceContract.BrokerSourcePresenter) getPresenter()).searchBrokerSource(joinIds(cancelRefreshList), houseSourceType);
    }

    /**
     * For ids 12 and 15 the loop builds "12,15," and the trailing comma is then cut, giving
     * "12,15"; an empty list gives "".
     */
    private String joinIds(List<BrokerSourceListEntity> entities) {
        String ids = "";
        for (BrokerSourceListEntity entity : entities) {
            ids += entity.getId() + ",";
        }
        if( ids.endsWith(",") ) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }



    /**
     * An empty checkedList counts as all checked.
     */
    final boolean isAllChecked() {
        if( checkedList == null ) return false;
        for( BrokerSourceListEntity entity : checkedList ) {
            if( !entity.isSelected ) return false;
        }
        return true;
    }

    @Override
    public void showResult(boolean success, String msg) {
        ActivityNavigator.showToast(getActivity(), msg);
        recyclerView.setVisibility(View.VISIBLE);
        // Uses the adapter's current item count to choose between showing the list and showing
        // loadingView in state -1.
        if (adapter.getItemCount() == 0) {
            loadingView.setState(-1);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        if (success) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    /**
     *  房源列表
     *
     * @param isRefresh 刷新还是加载更多
     * @param sourceData 列表内容
     */
    @Override
    public void showHouseSource(boolean isRefresh, HouseSourceData sourceData) {
        // Any answer clears firstLoad, so onResume and visibility changes stop triggering loads.
        firstLoad = false;
        if (isRefresh) {
            // A refresh replaces dataList; a null page becomes an empty list.
            dataList = sourceData.DataList != null ? sourceData.DataList : new ArrayList<BrokerSourceListEntity>();
            if( type == 3 ) {
                List<BrokerSourceListEntity> localEntities = buildLocalEntities();
                if( localEntities != null && !localEntities.isEmpty() ) {
                    // Drafts are inserted at index 0, so they appear above the server entries.
                    dataList.addAll(0, localEntities);
                }
            }
            // The allowance text is refreshed only on a pull-to-refresh, not on load-more.
            updateAllowCountText();
            recyclerView.refreshComplete();
        } else {
            if( dataList == null ) {
                dataList = new ArrayList<>();
            }
            if( dataList != null && sourceData.DataList != null ) {
                dataList.addAll(sourceData.DataList);
            }
            recyclerView.loadMoreComplete();
        }
        // 刷新页面
        refreshAdapter(dataList);
        // 设置列表是否可以加载更多
        recyclerView.setLoadingMoreEnabled(sourceData != null && sourceData.DataList != null && !sourceData.DataList.isEmpty() && sourceData.DataList.size() >= sourceData.PageSize);
    }

    private List<MessageRecord> loadLocalDrafts() {
        // Returns null when the fragment is not attached or no broker info is stored; otherwise
        // returns this user's records for houseSourceType whose kind is -1.
        if (!isAdded()) return null;
        HouseSourceService houseSourceService = new HouseSourceService();
        List<MessageRecord> localList = new ArrayList<MessageRecord>();
        if( BrokerHelper.getBrokerInfo(getActivity()) == null ) {
            return null;
        }
        List<MessageRecord> list = houseSourceService.findHouses(String.valueOf(BrokerHelper.getBrokerInfo(getActivity()).getUserId()), houseSourceType);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKind() == -1) {
                localList.add(list.get(i));
            }
        }
        return localList;
    }

    private List<BrokerSourceListEntity> buildLocalEntities() {
        List<MessageRecord> localDrafts = loadLocalDrafts();
        // Records with a blank receiver are skipped; the rest are parsed by Gson into
        // SourceDetailEntity using the Type from SourceDetailCallback.
        if( localDrafts == null || localDrafts.size() == 0 ) return null;
        List<BrokerSourceListEntity> localEntities = new ArrayList<>();
        for( int i = 0 ; i < localDrafts.size(); i++ ) {
            if( InputUtil.isBlank(localDrafts.get(i).getReceiver()) ) continue;
            // Inside this loop, the local type shadows the fragment field of the same name.
            Type type = new SourceDetailCallback(this).getType();
            SourceDetailEntity detailEntity = (SourceDetailEntity) new com.google.gson.Gson().fromJson(localDrafts.get(i).getReceiver(), type);

            if( detailEntity != null ) {
                BrokerSourceListEntity localEntity = new BrokerSourceListEntity();
                // Status -1 marks the entry as a local draft, and databaseId links it back to its
                // database record.
                localEntity.setRStatusCode(-1);
                localEntity.setDatabaseId(localDrafts.get(i).getId().intValue());
                localEntity.remark = localDrafts.get(i).getAttachment();
                localEntity.setProjectName(detailEntity.getProjectName());
                // Price and area are cut to whole numbers, so 89.6 becomes "89㎡".
                localEntity.setPrice(String.valueOf((int) detailEntity.getPrice()));
                localEntity.setDistrct(detailEntity.getAreaName());
                localEntity.setSubDistrict(detailEntity.getPqName());
                // The creation date is the time this list is built, not when the draft was saved.
                localEntity.setCreateDate(String.valueOf(System.currentTimeMillis()));
                localEntity.setBuildingArea(String.valueOf((int) detailEntity.getBuildingArea()) + "㎡");
                String unitType = "";
                // Unit types 1 to 3 map to their own labels; 4 and any other value, including 0,
                // map to the four-or-more label.
                switch (detailEntity.getUnitType()) {
                    case 1:
                        unitType = "一房";
                        break;
                    case 2:
                        unitType = "二房";
                        break;
                    case 3:
                        unitType = "三房";
                        break;
                    case 4:
                        unitType = "四房以上";
                        break;
                    default:
                        unitType = "四房以上";
                        break;
                }
                localEntity.setUnitType(unitType);
                localEntities.add(localEntity);
            }
        }
        return localEntities;
    }

    private void updateAllowCountText() {
        // The text and animation run only for type 1 and only when SpAllowCount differs from the
        // last value shown; VIP users also see the refresh allowance, and for others a negative
        // count is shown as 0.
        if( lastAllowCount != AppContext.SpAllowCount ) {
            if( type == 1 ) {
                allowCountText.setText(AppContext.IsVip ? "可发房源" + AppContext.SpAllowCount + "条,可刷新次数" + AppContext.refreshAllowCount + "次,已过期房源已移至草稿箱" : "可发房源" + ((AppContext.SpAllowCount < 0 ? 0 : AppContext.SpAllowCount)) + "条，已过期房源移至草稿箱");
                lastAllowCount = AppContext.SpAllowCount;
                // Starting the animation begins the hide, wait and show cycle described at
                // initAnimations.
                allowCountText.startAnimation(hideAnimation);
            }
        }
    }

    void refreshAdapter(List<BrokerSourceListEntity> list) {
        // A null or empty list shows loadingView in state 6 over the list.
        adapter.setItems(list);
        recyclerView.setVisibility(View.VISIBLE);
        if (list != null && !list.isEmpty()) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(6);
        }
    }

    public void finishRefresh() {
        recyclerView.refreshComplete();
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    // 从列表中移除选中的房源
    @Override
    public void showRetry() {
        // Removal goes by equals on selectedEntity; if that entry is not in dataList, the list is
        // unchanged.
        deleting = false;
        dataList.remove(selectedEntity);
        refreshAdapter(dataList);
    }

    @Override
    public void showMessage(String msg) {
        // Clears deleting without changing the list.
        deleting = false;
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    @Override
    public void showNoNetwork() {
        // Success path for a plain refresh: it clears the guard and reloads from the top so the
        // refreshed entries are shown.
        refreshing = false;
        recyclerView.smoothScrollToPosition(0);
        recyclerView.refresh();
        ActivityNavigator.showToast(getHostActivity(), "刷新成功");
    }

    @Override
    public void showWarning(String msg) {
        // Failure path for a plain refresh: it clears the guard so the user can try again.
        this.refreshing = false;
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    @Override
    public void showTimeout() {
        // Success path for a cancel, which reloads the list from the top.
        cancelRefreshing = false;
        recyclerView.smoothScrollToPosition(0);
        recyclerView.refresh();
        ActivityNavigator.showToast(getHostActivity(), "取消刷新成功");
    }

    @Override
    public void showInfo(String info) {
        cancelRefreshing = false;
        ActivityNavigator.showToast(getHostActivity(), info);
    }


    @Override
    public void showAppointmentDetail(GetYuYueShuaXinDetailEntity data) {
        // The detail dialog is created once and reused for later bookings.
        if( yuYueDetailDialog == null ) {
            yuYueDetailDialog = new BookingRefreshDialog(getHostActivity());
        }
        yuYueDetailDialog.updateBooking(data).show();
    }

    @Override
    public void showError(String msg) {
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    @Override
    public void showPage(int count) {
        // The count is ignored; the list simply reloads from the top.
        submitting = false;
        recyclerView.smoothScrollToPosition(0);
        recyclerView.refresh();
    }

    @Override
    public void showSuccess(String msg) {
        submitting = false;
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    private boolean isNotPublishType() {
        // Returns true for every type except 1.
        return type != 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // rootView is null when a visibility change arrives before the view exists; while
        // firstLoad is true, every visible resume starts another load.
        if( rootView != null && getUserVisibleHint() && firstLoad ) {
            recyclerView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calling onResume here also lets a page that becomes visible in the ViewPager start its
        // first load.
        onResume();
    }

    public BrokerSourceContract.BrokerSourceView getUiView() {
        return this;
    }
}
