/*
 * Shows one tab of a broker's house-source list, loads it page by page through the presenter, and
 * acts on single rows or on a multi-row selection. A pull-to-refresh or load-more runs the
 * loadListener, which calls the presenter's loadList, and the presenter answers through
 * onListLoaded or onListLoadFailed; both feed showEntities, which hands a list to the adapter. Row
 * taps come in through itemListener, and events from the EventBus (patch mode, check-all, batch
 * refresh, new or refreshed houses) come in through the @Subscribe methods. Each server action
 * sets a busy flag, and the matching success or failure callback clears it. For the draft tab
 * (type 3), a refreshed list also gets the posts that failed and were saved in the local database.
 */
package com.dortavel.housesource.fragment;

import com.google.gson.Gson;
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
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dao.local.dao.HouseSourceDao;
import com.dortavel.dao.local.entity.PostHouseSourceRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.housesource.adapter.HouseSourceAdapter;
import com.dortavel.housesource.contract.HouseSourceContract;
import com.dortavel.housesource.presenter.HouseSourcePresenter;
import com.dortavel.housesource.widget.HouseSourcePopup;
import com.dortavel.housesource.widget.YuYueDetailDialog;
import com.dortavel.housesource.entity.AllCheckViewStateEvent;
import com.dortavel.housesource.entity.BookingRefreshEvent;
import com.dortavel.housesource.entity.GetYuYueShuaXinDetailEntity;
import com.dortavel.housesource.entity.HouseCheckEvent;
import com.dortavel.housesource.entity.HouseSourceData;
import com.dortavel.housesource.entity.PatchEvent;
import com.dortavel.housesource.entity.PostHouseourceEvent;
import com.dortavel.housesource.entity.RefreshEvent;
import com.dortavel.housesource.entity.SourceDetailEntity;
import com.dortavel.housesource.entity.ViewPagerChangeEvent;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HouseSourceManagerSmallFragment extends BaseMvpFragment implements HouseSourceContract.View2 {
    /**
     * Busy flag for an immediate refresh. It is set before refreshHouseSource is called and
     * cleared in onRefreshSuccess or onRefreshFailed, so a second tap in the meantime is ignored.
     */
    private boolean isRefreshing;
    private TranslateAnimation showAnimation, hideAnimation;
    private LoadingDialog loadingDialog;
    private HouseSourceAdapter adapter;
    private LoadingView loadingView;
    private CommonDialog confirmDialog;
    private XRecyclerView recyclerView;
    private BrokerSourceListEntity deleteTarget;
    /**
     * Guards onRepost against running itself again, but it is set and cleared inside the same
     * synchronous call.
     */
    private boolean isPublishing;
    /**
     * Starts true so that the first time the fragment becomes visible, onResume triggers a load.
     * It turns false after the first onListLoaded and is never set back to true.
     */
    private boolean needsReload = true;

    /**
     * selectedEntity is the row waiting for a promote or cancel-promote confirmation.
     * deleteUnpublishedEntity is the local draft row waiting for its delete confirmation.
     */
    private BrokerSourceListEntity selectedEntity, deleteUnpublishedEntity;
    /**
     * wasLoadingMore keeps the load-more setting from before patch mode so updateLoadMoreState can
     * put it back. The other three flags block repeated promote, delete and cancel requests while
     * one is still pending with the server.
     */
    private boolean isProcessing, isDeleting, isCancelling, wasLoadingMore = true;
    private YuYueDetailDialog yuYueDetailDialog;
    /**
     * houseSourceType and type both come from the arguments. They go with every presenter call and
     * decide which rows can be checked, opened or refreshed.
     */
    private int houseSourceType;
    private int type;
    /**
     * Holds the last AppContext.SpAllowCount shown in the banner. It starts at -1 so the first
     * refresh of a type 1 list shows the banner whatever the count is, unless the count itself is
     * -1.
     */
    private int lastAllowCount = -1;
    /**
     * The full list the adapter shows outside patch mode. It is null until the first load answers,
     * and after that it is replaced on refresh and extended on load-more.
     */
    private List<BrokerSourceListEntity> entities;
    private List<BrokerSourceListEntity> allEntities = new ArrayList<>();
    /**
     * The subset of entities that can be checked in patch mode. The batch actions and
     * getSelectedEntities read it, and each time patch mode is entered it is rebuilt with every
     * row unchecked.
     */
    private List<BrokerSourceListEntity> checkedEntities = new ArrayList<>();
    /**
     * Each of these three lists holds the rows for one kind of request (immediate refresh,
     * scheduled refresh, cancel scheduled). A single-row action fills it with one row, and a batch
     * RefreshEvent replaces it with the current selection.
     */
    private List<BrokerSourceListEntity> promoteEntities = new ArrayList<>();
    private List<BrokerSourceListEntity> yuYueEntities = new ArrayList<>();
    private List<BrokerSourceListEntity> cancelYuYueEntities = new ArrayList<>();
    private HouseSourcePopup draftPopup, yuYuePopup;
    private TextView allowCountText;
    private View rootView;

    /**
     * Creates the fragment with both keys stored in its argument Bundle. onCreate reads them back,
     * and if they are missing it defaults each one to 0.
     */
    public static HouseSourceManagerSmallFragment newInstance(int houseSourceType, int type) {
        HouseSourceManagerSmallFragment fragment = new HouseSourceManagerSmallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("houseSourceType", houseSourceType);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public HouseSourceContract.Presenter newPresenter() {
        return new HouseSourcePresenter();
    }

    public HouseSourceContract.View2 getViewContract() {
        return this;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getHostActivity(), "正在加载...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Every call creates a new LoadingDialog and overwrites the field. Any exception thrown while
     * showing it, for example when the context is no longer valid, is only printed, so the call
     * never throws.
     */
    public void showLoadingDialog(Context context, String msg) {
        try {
            loadingDialog = new LoadingDialog(context, msg);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here and unregisters in onDestroy, so events reach the fragment for as long as
        // it exists, including while its view is being re-created.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            houseSourceType = getArguments().getInt("houseSourceType", 0);
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps its inflated view across view re-creation, so scroll position and
        // loaded rows survive. A view can have only one parent, so the old container must release
        // it before it is returned again; only rootView is removed from that old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_housesourcemanagersmall, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Finds the banner, the list and the loading view, and connects the adapter and both
     * listeners. When shouldRefreshOnStart returns false (type 1), the list refreshes right away.
     * Other types wait until onResume sees the fragment visible with needsReload still set.
     */
    private void initViews() {
        allowCountText = (TextView) rootView.findViewById(R.id.tv_allowcount);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.load_view);
        recyclerView.setLoadingListener(loadListener);
        adapter = new HouseSourceAdapter(getActivity(), houseSourceType, type);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayout);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);

        initAnimations();
        if (!shouldRefreshOnStart()) {
            recyclerView.refresh();
        }
    }

    /**
     * Opens a confirmation dialog. On confirm, it marks the fragment busy and asks the presenter
     * to set promotion mode 2 for selectedEntity. onOperateSuccess or onOperateFailed then clears
     * the flag.
     */
    private void showCancelPromoteDialog() {
        confirmDialog = new CommonDialog(getActivity())
                .setMessage("确定取消该房源为推广房源？");

        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                isProcessing = true;
                ((HouseSourceContract.Presenter) getPresenter()).setPromote(selectedEntity, 2);
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    /**
     * Works the same way as showCancelPromoteDialog but sends mode 1. selectedEntity has to be set
     * beforehand, which onSetPromote does.
     */
    private void showPromoteDialog() {
        confirmDialog = new CommonDialog(getActivity())
                .setMessage("确定设置该房源为推广房源？");

        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                isProcessing = true;
                ((HouseSourceContract.Presenter) getPresenter()).setPromote(selectedEntity, 1);
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    /**
     * An information dialog with a single button, shown when AppContext.refreshAllowCount has
     * reached zero or below. Both buttons only dismiss it.
     */
    private void showRefreshLimitDialog() {
        confirmDialog = new CommonDialog(getActivity())
                .setMessage("您今日的刷新次数已用完")
                .setSingleButton(true);
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Shared by the draft popup and the scheduled-refresh popup. After a price change it marks the
     * row locally with status code 7 and its status text without reloading. Any other change
     * scrolls to the top and reloads the whole list.
     */
    private HouseSourcePopup.OnPopupListener draftListener = new HouseSourcePopup.OnPopupListener() {
        @Override
        public void onPriceAdjusted(BrokerSourceListEntity entity) {
            entity.setRStatusCode(7);
            entity.setRStatus("调价待审核");
            adapter.notifyChanged();
        }

        @Override
        public void onRefreshList(BrokerSourceListEntity entity) {
            recyclerView.scrollToItem(0);
            recyclerView.refresh();
        }
    };

    private HouseSourceAdapter.ItemListener itemListener = new HouseSourceAdapter.ItemListener() {
        @Override
        public void onShowYuYuePopup(BrokerSourceListEntity entity) {
            if (yuYuePopup == null) {
                yuYuePopup = new HouseSourcePopup(getActivity(), 1);
                yuYuePopup.setListener(draftListener);
            }
            yuYuePopup.show(entity);
        }

        @Override
        public void onDeleteUnpublished(BrokerSourceListEntity entity) {
            deleteUnpublishedEntity = entity;
            showDeleteUnpublishedDialog();
        }

        @Override
        public void onOpenDetail(BrokerSourceListEntity entity) {
            ((HouseSourceContract.Presenter) getPresenter()).loadSourceDetail(entity, type, houseSourceType);
        }

        @Override
        public void onShowYuYueDetail(BrokerSourceListEntity entity) {
            ((HouseSourceContract.Presenter) getPresenter()).loadYuYueDetail(entity, houseSourceType);
        }

        @Override
        public void onCancelYuYue(BrokerSourceListEntity entity) {
            // The single row replaces anything left in cancelYuYueEntities, and the cancel request
            // goes out with no confirmation dialog. This path checks isCancelling but does not set
            // it.
            if (!isCancelling) {
                cancelYuYueEntities.clear();
                cancelYuYueEntities.add(entity);
                requestCancelYuYue();
            }
        }

        @Override
        public void onYuYueRefresh(BrokerSourceListEntity entity) {
            // Before a single-row scheduled refresh there are two checks: ToastUtil.canRefresh
            // must allow it, and AppContext.refreshAllowCount must be above zero, otherwise the
            // limit dialog opens. The current count is also passed on in requestYuYueRefresh.
            if (!ToastUtil.canRefresh(getActivity())) return;
            if (AppContext.refreshAllowCount <= 0) {
                showRefreshLimitDialog();
                return;
            }
            yuYueEntities.clear();
            yuYueEntities.add(entity);
            requestYuYueRefresh();
        }

        @Override
        public void onRepost(BrokerSourceListEntity entity) {
            // Re-posts a draft whose earlier post failed, using its local database record. When
            // the posting service is not running, the record is set to status 0, the service is
            // started with 1 or 2 depending on houseSourceType, and the row disappears from the
            // list. When the service is already running, the record is set to status -1 with a
            // retry message chosen by its house type, and a toast asks the user to wait.
            if (isPublishing) return;
            isPublishing = true;
            HouseSourceDao dao = new HouseSourceDao();
            PostHouseSourceRecord record = dao.queryById(entity.getDatabaseId());
            if (!ServiceUtils.isServiceRunning(getActivity(), "com.dortavel.housesource.service.PostHouseSourceService")) {
                ToastUtil.showToast(getActivity(), "发布中");
                record.setStatusText("发布中……");
                record.setStatus(0);
                dao.update(record);
                if (houseSourceType == 1) {
                    ToastUtil.startPostService(getActivity(), 1);
                } else {
                    ToastUtil.startPostService(getActivity(), 2);
                }
                entities.remove(entity);
                showEntities(entities);
            } else {
                record.setStatusText(record.getHouseType() == 3 ? "发布失败，请重试(草稿)" : "发布失败，请重试(速配房源)");
                record.setStatus(-1);
                dao.update(record);
                ToastUtil.showToast(getActivity(), "房源正在发布，请稍后");
            }
            isPublishing = false;
        }

        @Override
        public void onShowDraftPopup(BrokerSourceListEntity entity) {
            if (draftPopup == null) {
                draftPopup = new HouseSourcePopup(getActivity(), 0);
                draftPopup.setListener(draftListener);
            }
            draftPopup.show(entity);
        }

        @Override
        public void onItemClick(BrokerSourceListEntity entity) {
            // In patch mode a tap toggles the row's selection, and the header's check-all state is
            // then updated. Unchecking a row always sends false. Checking a row sends true only if
            // every checkable row is now selected.
            if (adapter.isInPatch()) {
                entity.isSelected = !entity.isSelected;
                adapter.notifyChanged();
                boolean allChecked = entity.isSelected ? areAllSelected() : false;
                EventBus.getDefault().post(new AllCheckViewStateEvent(allChecked));
            } else if (type == 1) {
                // Outside patch mode, only type 1 lists open the row's URL, and only for the
                // status code that patch mode also treats as checkable: 2 when houseSourceType is
                // 1, 0 otherwise.
                if ((houseSourceType == 1 && entity.getRStatusCode() == 2) || (houseSourceType == 2 && entity.getRStatusCode() == 0))
                    ToastUtil.openUrl(getActivity(), entity.getSourceUrl());
            }
        }

        @Override
        public void onRefresh(BrokerSourceListEntity entity) {
            // Makes the same checks as the batch case 0x00 in dispatchRefreshEvent, but for one
            // row. isRefreshing stays set until the presenter reports success or failure.
            if (isRefreshing || !ToastUtil.canRefresh(getActivity()))
                return;
            if (AppContext.refreshAllowCount <= 0) {
                showRefreshLimitDialog();
                return;
            }
            isRefreshing = true;
            promoteEntities.clear();
            promoteEntities.add(entity);
            requestPromoteRefresh();
        }

        @Override
        public void onDelete(BrokerSourceListEntity entity) {
            // While a delete is pending, other delete taps are ignored. deleteTarget stays set
            // after the dialog closes because onDeleteSuccess removes that same object from
            // entities.
            if (!isDeleting) {
                deleteTarget = entity;
                showDeleteDialog();
            }
        }

        @Override
        public void onSetPromote(BrokerSourceListEntity entity) {
            if (isProcessing) return;
            selectedEntity = entity;
            showPromoteDialog();
        }

        @Override
        public void onCancelPromote(BrokerSourceListEntity entity) {
            if (isProcessing)
                return;
            selectedEntity = entity;
            showCancelPromoteDialog();
        }
    };
    /**
     * Posted 5 seconds after showAnimation ends, it slides the allowance banner back to where it
     * started.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            allowCountText.startAnimation(hideAnimation);
        }
    };

    @Subscribe
    public void addHouseSuccess(PostHouseourceEvent event) {
        // Reloads from the top in three cases: the new house matches both houseSourceType and
        // type; a draft (houseType 3, AddType 0) was added and this is a type 1 list of the same
        // source type; or AddType is 1, whatever the types are.
        if (event.houseSourceType == houseSourceType && event.houseType == type) {
            recyclerView.smoothScrollToItem(0);
            recyclerView.refresh();
        } else if (event.houseSourceType == houseSourceType && event.houseType == 3 && event.AddType == 0 && type == 1) {
            recyclerView.smoothScrollToItem(0);
            recyclerView.refresh();
        } else if (event.AddType == 1) {
            recyclerView.smoothScrollToItem(0);
            recyclerView.refresh();
        }
    }

    @Subscribe
    public void bookingRefreshSuccess(BookingRefreshEvent event) {
        // Only type 1 lists of the matching source type reload, because a scheduled refresh
        // changes only those rows.
        if (type == 1)
            if (event.housetType == houseSourceType) {
                recyclerView.refresh();
            }
    }


    @Subscribe
    public void patch(PatchEvent event) {
        // All instances of this fragment receive every event. The visibility check makes sure only
        // the fragment currently shown, inside a visible parent, reacts. getParentFragment() is
        // expected to be non-null, so this fragment has to be nested.
        if (getUserVisibleHint() && getParentFragment().getUserVisibleHint()) {
            // Entering patch mode shows only the checkable subset and blocks loading. Leaving it
            // shows the full list again, and selection flags stay on those objects until patch
            // mode is entered again.
            adapter.setInPatch(event.isInPatch);
            if (event.isInPatch) {
                collectCheckableEntities();
                showEntities(checkedEntities);
            } else {
                showEntities(entities);
            }
            updateLoadMoreState(event.isInPatch);
        }
    }

    @Subscribe
    public void checkAll(HouseCheckEvent event) {
        // Sets every checkable row to the event's state, then passes the subset to the adapter
        // again so the checkboxes redraw.
        if (getUserVisibleHint() && getParentFragment().getUserVisibleHint() && checkedEntities != null) {
            for (BrokerSourceListEntity entity : checkedEntities)
                entity.isSelected = event.isCheckAll();
            showEntities(checkedEntities);
        }
    }

    @Subscribe
    public void dispatchRefreshEvent(RefreshEvent event) {
        // Batch actions from the parent: 0x00 refreshes the selected rows now, 0x01 schedules
        // refreshes for them, and 0x02 cancels their schedules. Case 0x01 refuses the selection if
        // any row already has a schedule, and case 0x02 refuses it if any row has none. Cases 0x00
        // and 0x01 post ViewPagerChangeEvent once the request is sent, and case 0x02 posts it from
        // the dialog's confirm button.
        if (!getUserVisibleHint() || !getParentFragment().getUserVisibleHint())
            return;
        switch (event.type) {
            case 0x00:
                if (isRefreshing || !ToastUtil.canRefresh(getActivity()))
                    return;
                if (AppContext.refreshAllowCount <= 0) {
                    showRefreshLimitDialog();
                    return;
                }
                // Replaces the field with a new list, so a single-row refresh started earlier no
                // longer shares this list.
                promoteEntities = getSelectedEntities();
                if (promoteEntities == null || promoteEntities.isEmpty()) {
                    ToastUtil.showToast(getHostActivity(), "请选择要刷新的房源");
                    return;
                }
                isRefreshing = true;
                requestPromoteRefresh();
                EventBus.getDefault().post(new ViewPagerChangeEvent());
                break;
            case 0x01:
                if (!ToastUtil.canRefresh(getActivity())) return;
                    if (AppContext.refreshAllowCount <= 0) {
                        showRefreshLimitDialog();
                        return;
                    }
                    yuYueEntities = getSelectedEntities();
                    if (yuYueEntities == null || yuYueEntities.isEmpty()) {
                        ToastUtil.showToast(getHostActivity(), "请选择要预约刷新的房源");
                        return;
                    }
                    if (containsYuYue(yuYueEntities)) {
                        ToastUtil.showToast(getHostActivity(), "您选择了已经被预约过的房源,请重新选择");
                        return;
                    }
                    requestYuYueRefresh();
                    EventBus.getDefault().post(new ViewPagerChangeEvent());
                break;
            case 0x02:
                cancelYuYueEntities = getSelectedEntities();
                if (cancelYuYueEntities == null || cancelYuYueEntities.isEmpty()) {
                    ToastUtil.showToast(getHostActivity(), "请选择要取消刷新的房源");
                    return;
                }
                if (containsNonYuYue(cancelYuYueEntities)) {
                    ToastUtil.showToast(getHostActivity(), "您选择了未被预约过的房源,请重新选择");
                    return;
                }
                showCancelYuYueDialog();
                break;
        }
    }

    private void showCancelYuYueDialog() {
        // cancelYuYueEntities always has at least one row by the time this runs, because case 0x02
        // refuses an empty selection.
        confirmDialog = new CommonDialog(getActivity()).setMessage("确定取消" + (cancelYuYueEntities.size() > 0 ? "" : "该房源") + "所有已预约的时间点？");

        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                isCancelling = true;
                requestCancelYuYue();
                EventBus.getDefault().post(new ViewPagerChangeEvent());
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showDeleteUnpublishedDialog() {
        confirmDialog = new CommonDialog(getActivity()).setMessage("确定删除该条未发布成功的房源？");

        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                // Removes the record from the local database and from the shown list. Nothing is
                // sent to the server, since these rows only exist locally.
                HouseSourceDao dao = new HouseSourceDao();
                if (deleteUnpublishedEntity != null) {
                    dao.deleteById(deleteUnpublishedEntity.getDatabaseId());
                    entities.remove(deleteUnpublishedEntity);
                    showEntities(entities);
                }
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showDeleteDialog() {
        confirmDialog = new CommonDialog(getActivity()).setMessage("确定删除该条房源？删除后不可恢复");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                isDeleting = true;
                ((HouseSourceContract.Presenter) getPresenter()).deleteHouseSource(deleteTarget, houseSourceType);
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    /**
     * Returns true when at least one row already has a scheduled refresh. An empty list returns
     * false.
     */
    private boolean containsYuYue(List<BrokerSourceListEntity> entities) {
        for (BrokerSourceListEntity e : entities) {
            if (e.isYuYue())
                return true;
        }
        return false;
    }

    /**
     * Returns true when at least one row has no scheduled refresh. An empty list returns false.
     */
    private boolean containsNonYuYue(List<BrokerSourceListEntity> entities) {
        for (BrokerSourceListEntity e : entities) {
            if (!e.isYuYue())
                return true;
        }
        return false;
    }

    /**
     * Reads only checkedEntities, so the result is the rows ticked in patch mode. It is always a
     * new list, which may be empty but is never null.
     */
    private List<BrokerSourceListEntity> getSelectedEntities() {
        List<BrokerSourceListEntity> result = new ArrayList<>();
        for (BrokerSourceListEntity entity : checkedEntities)
            if (entity.isSelected)
                result.add(entity);
        return result;
    }

    /**
     * Entering patch mode turns off both load-more and pull-to-refresh, so the list under
     * selection cannot be replaced or extended. Leaving it turns pull-to-refresh back on and
     * restores load-more as it was.
     */
    private void updateLoadMoreState(boolean isInPatch) {
        if (isInPatch) {
            wasLoadingMore = recyclerView.isLoadingMoreEnabled();
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(wasLoadingMore);
            recyclerView.setPullRefreshEnabled(true);
        }
    }

    /**
     * Resets selection on every row it keeps. A row is kept when its status code is 2
     * (houseSourceType 1) or 0 (any other source type). Rows loaded from local drafts, which have
     * code -1, are never kept.
     */
    private List<BrokerSourceListEntity> collectCheckableEntities() {
        checkedEntities.clear();
        if (entities != null) {
            for (BrokerSourceListEntity entity : entities) {
                if (houseSourceType == 1) {
                    if (entity.getRStatusCode() == 2) {
                        entity.isSelected = false;
                        checkedEntities.add(entity);
                    }
                } else {
                    if (entity.getRStatusCode() == 0) {
                        entity.isSelected = false;
                        checkedEntities.add(entity);
                    }
                }

            }
        }
        return checkedEntities;
    }

    /**
     * Sends one comma-joined request for all rows. The presenter answers with onRefreshSuccess or
     * onRefreshFailed, and both clear isRefreshing.
     */
    private void requestPromoteRefresh() {
        if (promoteEntities != null) {
            String houseIds = joinEntityIds(promoteEntities);
            ((HouseSourceContract.Presenter) getPresenter()).refreshHouseSource(houseIds, houseSourceType);
        }
    }

    private void requestYuYueRefresh() {
        if (yuYueEntities != null) {
            ((HouseSourceContract.Presenter) getPresenter()).yuYueRefresh(houseSourceType, joinEntityIds(yuYueEntities), AppContext.refreshAllowCount);
        }
    }

    /**
     * The result comes back through onCancelRefreshSuccess or onCancelRefreshFailed.
     */
    private void requestCancelYuYue() {
        if (cancelYuYueEntities != null) {
            ((HouseSourceContract.Presenter) getPresenter()).cancelYuYueRefresh(joinEntityIds(cancelYuYueEntities), houseSourceType);
        }
    }

    /**
     * Joins the row ids with commas and cuts the last comma. For example, ids 12 and 34 give
     * "12,34", and an empty list gives "".
     */
    private String joinEntityIds(List<BrokerSourceListEntity> entities) {
        String houseIds = "";
        for (BrokerSourceListEntity entity : entities)
            houseIds += entity.getId() + ",";
        if (houseIds.endsWith(","))
            houseIds = houseIds.substring(0, houseIds.length() - 1);
        return houseIds;
    }

    /**
     * Returns true for an empty list, because no row is unchecked.
     */
    private boolean areAllSelected() {
        if (checkedEntities != null) {
            for (BrokerSourceListEntity entity : checkedEntities)
                if (!entity.isSelected)
                    return false;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onListLoadFailed(boolean isRefresh, String msg) {
        ToastUtil.showToast(getActivity(), msg);
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter.getDataCount() == 0) {
            loadingView.setState(-1);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        if (isRefresh)
            finishRefresh();
        else
            finishLoadMore();
    }

    @Override
    public void onListLoaded(boolean isRefresh, HouseSourceData data) {
        // needsReload is cleared only on success, so a failed first load is tried again the next
        // time onResume sees the fragment visible.
        needsReload = false;
        if (isRefresh) {
            // 刷新重设List
            entities = data.DataList != null ? data.DataList : new ArrayList<BrokerSourceListEntity>();
            // Local failed drafts go in front of the server rows, so they come first in the draft
            // tab.
            if (type == 3) {
                //若为草稿则还要加上本地未发布成功的草稿
                List<BrokerSourceListEntity> failedPostEntities = convertDraftsToEntities();
                if (failedPostEntities != null && !failedPostEntities.isEmpty())
                    entities.addAll(0, failedPostEntities);
            }
            updateAllowCountText();
            recyclerView.refreshComplete();
        } else {
            // On load-more the new page is appended to entities, and the list object stays the
            // same one.
            if (entities == null)
                entities = new ArrayList<>();
            if (entities != null && data.DataList != null)
                entities.addAll(data.DataList);
            recyclerView.loadMoreComplete();
        }
        showEntities(entities);
        // Load-more stays enabled only when the last page was full. For example, with PageSize 20,
        // a page of 20 rows enables it and a page of 13 disables it.
        recyclerView.setLoadingMoreEnabled(data != null && data.DataList != null && !data.DataList.isEmpty() && data.DataList.size() >= data.PageSize);
    }

    /**
     * Returns null when the fragment is not attached to an activity, and an empty list when there
     * is no logged-in user. Otherwise it returns the current user's records for this
     * houseSourceType whose status is -1.
     */
    private List<PostHouseSourceRecord> getFailedPostDrafts() {
        List<PostHouseSourceRecord> resultEntities = null;
        if (!isAdded()) return null;
        HouseSourceDao dao = new HouseSourceDao();
        resultEntities = new ArrayList<>();
        if (UserManager.getUser(getActivity()) != null) {
            List<PostHouseSourceRecord> records = dao.queryByUser(String.valueOf(UserManager.getUser(getActivity()).getUserId()), houseSourceType);
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).getStatus() == -1) {
                    resultEntities.add(records.get(i));
                }
            }
        }
        return resultEntities;
    }

    /**
     * Turns each failed record into a list row by parsing its saved JSON. Records with empty or
     * unparsable JSON are skipped. The result is null when there are no records at all, and it can
     * be empty when every record is skipped.
     */
    private List<BrokerSourceListEntity> convertDraftsToEntities() {
        List<PostHouseSourceRecord> postEntities = getFailedPostDrafts();
        if (null == postEntities || postEntities.size() == 0)
            return null;
        List<BrokerSourceListEntity> resultEntities = new ArrayList<>();
        for (int i = 0; i < postEntities.size(); i++) {
            if (!StringUtils.isEmpty(postEntities.get(i).getSourceJson())) {
                java.lang.reflect.Type sourceDetailType = new com.google.gson.reflect.TypeToken<SourceDetailEntity>() {
                }.getType();
                SourceDetailEntity sourceDetailEntity = new Gson().fromJson(postEntities.get(i).getSourceJson(), sourceDetailType);
                if (null != sourceDetailEntity) {
                    BrokerSourceListEntity entity = new BrokerSourceListEntity();
                    entity.setRStatusCode(-1);//自定义状态码
                    entity.setDatabaseId(postEntities.get(i).getId());
                    entity.remark = postEntities.get(i).getRemark();
                    entity.setProjectName(sourceDetailEntity.getProjectName());
                    // The price and area are cut to whole numbers, not rounded. For example, a
                    // price of 1234.9 gives "1234", and an area of 88.6 gives "88㎡".
                    entity.setPrice(String.valueOf((int) sourceDetailEntity.getPrice()));
                    entity.setDistrct(sourceDetailEntity.getAreaName());
                    entity.setSubDistrict(sourceDetailEntity.getPqName());
                    // The local record has no server date, so the time of this load is used as the
                    // creation date.
                    entity.setCreateDate(String.valueOf(System.currentTimeMillis()));
                    entity.setBuildingArea(String.valueOf((int) sourceDetailEntity.getBuildingArea()) + "㎡");
                    String unitType;
                    // Unit types 1 to 3 each get their own label. Type 4 and every other value,
                    // including 0 or a negative number, get the four-or-more label.
                    switch (sourceDetailEntity.getUnitType()) {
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
                    entity.setUnitType(unitType);
                    resultEntities.add(entity);
                }
            }
        }
        return resultEntities;
    }

    private void updateAllowCountText() {
        // Only type 1 lists have the banner. It updates and slides in only when the allowed post
        // count has changed since it was last shown, so refreshing again with the same count shows
        // nothing.
        if (lastAllowCount != AppContext.SpAllowCount && type == 1) {
            allowCountText.setText(AppContext.IsVip ? "可发房源" + AppContext.SpAllowCount + "条,可刷新次数"
                    + AppContext.refreshAllowCount + "次,已过期房源已移至草稿箱" : "淘房会会员才可发布房源");
            lastAllowCount = AppContext.SpAllowCount;
            allowCountText.startAnimation(showAnimation);
        }
    }

    private void initAnimations() {
        // With RELATIVE_TO_SELF, show moves the banner down by its own height and hide moves it
        // back up. Because of setFillAfter each one stays at its end position.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                allowCountText.postDelayed(hideRunnable, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Any list can be passed here, including the patch subset. A null or empty list also brings up
     * the loading view in state 6 over the list.
     */
    private void showEntities(List<BrokerSourceListEntity> entities) {
        adapter.setData(entities);
        recyclerView.setVisibility(View.VISIBLE);
        if (entities == null || entities.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(6);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void finishRefresh() {
        recyclerView.refreshComplete();
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Removes by object identity, so deleteTarget must be the same instance that is still in
     * entities.
     */
    @Override
    public void onDeleteSuccess() {
        isDeleting = false;
        entities.remove(deleteTarget);
        showEntities(entities);
    }

    @Override
    public void onOperationFailed(String errMsg) {
        isDeleting = false;
        ToastUtil.showToast(getHostActivity(), errMsg);
    }

    @Override
    public void onRefreshSuccess() {
        // A successful refresh changes the order on the server, so the list scrolls to the top and
        // reloads so the rows show their new positions.
        isRefreshing = false;
        recyclerView.scrollToItem(0);
        recyclerView.refresh();
        ToastUtil.showToast(getHostActivity(), "刷新成功");
    }

    @Override
    public void onRefreshFailed(String errMsg) {
        isRefreshing = false;
        ToastUtil.showToast(getHostActivity(), errMsg);
    }

    @Override
    public void onCancelRefreshSuccess() {
        isCancelling = false;
        recyclerView.scrollToItem(0);
        recyclerView.refresh();
        ToastUtil.showToast(getHostActivity(), "取消刷新成功");
    }

    @Override
    public void onCancelRefreshFailed(String errMsg) {
        isCancelling = false;
        ToastUtil.showToast(getHostActivity(), errMsg);
    }

    @Override
    public void showYuYueDetail(GetYuYueShuaXinDetailEntity result) {
        // The dialog is created once and reused, and each new result replaces its content.
        if (yuYueDetailDialog == null)
            yuYueDetailDialog = new YuYueDetailDialog(getHostActivity());
        yuYueDetailDialog.setData(result).show();
    }

    @Override
    public void showToast(String errMsg) {
        ToastUtil.showToast(getHostActivity(), errMsg);
    }

    @Override
    public void onOperateSuccess(int s) {
        isProcessing = false;
        recyclerView.scrollToItem(0);
        recyclerView.refresh();
    }

    @Override
    public void onOperateFailed(String errMsg) {
        isProcessing = false;
        ToastUtil.showToast(getHostActivity(), errMsg);
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public MvpView createMvpView() {
        return getViewContract();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns false only for type 1, and in that case initViews starts loading right away.
     */
    private boolean shouldRefreshOnStart() {
        return type == 1 ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while needsReload is still true, so after the first successful load, coming
        // back to the fragment does not fetch again. rootView must exist first because
        // recyclerView is assigned in initViews.
        if (rootView != null && getUserVisibleHint() && needsReload) {
            recyclerView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing a tab goes through the same check as onResume, so a tab that has never been
        // opened loads the first time it becomes visible.
        onResume();
    }

    private XRecyclerView.LoadingListener loadListener = new XRecyclerView.LoadingListener() {
        // Pull-to-refresh asks for the first page (true), and load-more asks for the next page
        // (false). The answer goes to onListLoaded or onListLoadFailed with that same flag.
        @Override
        public void onRefresh() {
            ((HouseSourceContract.Presenter) getPresenter()).loadList(true, type, houseSourceType);
        }

        @Override
        public void onLoadMore() {
            ((HouseSourceContract.Presenter) getPresenter()).loadList(false, type, houseSourceType);
        }
    };
}
