/*
 * Routes each per-item action from the broker source list adapter to the owning fragment by
 * reading and writing its fields directly. Busy flags such as submitting, deleting, refreshing,
 * cancelRefreshing and selectAllMode make handlers return early while work is pending. The entity
 * fields pendingEntity, selectedEntity and lastEntity, plus three one-item lists, carry the tapped
 * item to the dialog or submit method that runs next. Some handlers call the presenter straight
 * away, and the two price keypad dialogs are built on first use and then reused.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.common.util.ActivityUtils;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.housesource.AllCheckViewStateEvent;
import com.dortavel.module.broker.BrokerSourceAdapter;
import com.dortavel.module.contract.housesource.BrokerSourceContract;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.dialog2.PriceKeypadDialog;

import org.greenrobot.eventbus.EventBus;

class SourceItemActionListener implements BrokerSourceAdapter.BrokerActionListener {
    final HouseSourceManagerSmallFragment fragment;

    SourceItemActionListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCancelRefreshClick(BrokerSourceListEntity entity) {
        boolean allChecked;
        // In select mode a tap toggles the item's selection instead of acting on it. The
        // all-checked state posted on the EventBus is recomputed only when the item became
        // selected, because unselecting any item makes it false.
        if(this.fragment.adapter.getSelectMode()) {
            entity.isSelected = !entity.isSelected;
            this.fragment.adapter.notifyDataSetChanged();
            if(entity.isSelected) {
                allChecked = this.fragment.isAllChecked();
            }
            else {
                allChecked = false;
            }

            EventBus.getDefault().post(new AllCheckViewStateEvent(allChecked));
        }
        else if(this.fragment.type == 1 && (this.fragment.houseSourceType == 1 && entity.getRStatusCode() == 2 || this.fragment.houseSourceType == 2 && entity.getRStatusCode() == 0)) {
            // Outside select mode, the URL opens only when type is 1 and the status code matches
            // the house source type: 2 for type 1, 0 for type 2. For example, houseSourceType 2
            // with status 0 opens the browser, and with status 2 nothing happens.
            ActivityNavigator.startBrowser(this.fragment.getActivity(), entity.getSourceUrl());

        }
    }

    @Override
    public void onCheckRefreshClick(BrokerSourceListEntity entity) {
        // Built once with mode 1 and reused on later taps. Both keypad dialogs share
        // refreshDialogListener.
        if(this.fragment.refreshDialog == null) {
            this.fragment.refreshDialog = new PriceKeypadDialog(this.fragment.getActivity(), 1);
            this.fragment.refreshDialog.setListener(this.fragment.refreshDialogListener);
        }

        this.fragment.refreshDialog.showPrice(entity);
    }

    @Override
    public void onDeleteClick(BrokerSourceListEntity entity) {
        // Same lazy creation as refreshDialog but with mode 0, kept in bookingDialog so the two
        // dialogs stay separate.
        if(this.fragment.bookingDialog == null) {
            this.fragment.bookingDialog = new PriceKeypadDialog(this.fragment.getActivity(), 0);
            this.fragment.bookingDialog.setListener(this.fragment.refreshDialogListener);
        }

        this.fragment.bookingDialog.showPrice(entity);
    }

    @Override
    public void onHasSellClick(BrokerSourceListEntity entity) {
        // Ignored while submitting is set; SourceUpdateDialogListener raises it when its confirm
        // starts the request.
        if(this.fragment.submitting) {
            return;
        }

        // The dialog's confirm handler reads pendingEntity instead of receiving the item, so it
        // must be stored before the dialog opens.
        this.fragment.pendingEntity = entity;
        this.fragment.showSetPromotionDialog();
    }

    @Override
    public void onItemClick(BrokerSourceListEntity entity) {
        // deleting is raised by PublishSourceDialogListener, so taps are dropped until the flag is
        // reset.
        if(this.fragment.deleting) {
            return;
        }

        this.fragment.selectedEntity = entity;
        this.fragment.showDeleteDialog();
    }

    @Override
    public void onModifyClick(BrokerSourceListEntity entity) {
        if(this.fragment.submitting) {
            return;
        }

        this.fragment.pendingEntity = entity;
        this.fragment.showCancelPromotionDialog();
    }

    /**
     * Goes straight to the presenter with no dialog and no busy check.
     */
    @Override
    public void onOrderRefreshClick(BrokerSourceListEntity entity) {
        ((BrokerSourceContract.BrokerSourcePresenter)this.fragment.getPresenter()).refreshBrokerSource(entity, this.fragment.houseSourceType);
    }

    /**
     * Passes both type and houseSourceType so the presenter can tell which list the item came
     * from.
     */
    @Override
    public void onPriceClick(BrokerSourceListEntity entity) {
        ((BrokerSourceContract.BrokerSourcePresenter)this.fragment.getPresenter()).loadBrokerSourcePaged(entity, this.fragment.type, this.fragment.houseSourceType);
    }

    @Override
    public void onRecommendClick(BrokerSourceListEntity entity) {
        // The checks run in this order: a refresh already in flight, then the VIP check (which
        // shows its own tip), then the quota in AppContext.refreshAllowCount. Only when all pass
        // does it mark refreshing and submit this single item.
        if(this.fragment.refreshing) {
            return;
        }

        if(!ActivityNavigator.checkVipWithTip(this.fragment.getActivity())) {
            return;
        }

        if(AppContext.refreshAllowCount <= 0) {
            this.fragment.showRefreshLimitDialog();
            return;
        }

        this.fragment.refreshing = true;
        // Cleared first so submitRefresh sends only the tapped item.
        this.fragment.refreshList.clear();
        this.fragment.refreshList.add(entity);
        this.fragment.submitRefresh();
    }

    @Override
    public void onRecommendIconClick(BrokerSourceListEntity entity) {
        // Same VIP and quota checks as onRecommendClick but with no busy flag; the single item
        // travels through yuYueRefreshList.
        if(!ActivityNavigator.checkVipWithTip(this.fragment.getActivity())) {
            return;
        }

        if(AppContext.refreshAllowCount <= 0) {
            this.fragment.showRefreshLimitDialog();
            return;
        }

        this.fragment.yuYueRefreshList.clear();
        this.fragment.yuYueRefreshList.add(entity);
        this.fragment.submitYuYueRefresh();
    }

    @Override
    public void onRefreshClick(BrokerSourceListEntity entity) {
        // cancelRefreshing is raised by ViewPagerSwitchDialogListener just before it submits
        // cancelRefreshList, so taps here cannot replace the list during that request.
        if(this.fragment.cancelRefreshing) {
            return;
        }

        this.fragment.cancelRefreshList.clear();
        this.fragment.cancelRefreshList.add(entity);
        this.fragment.showCancelBookingDialog();
    }

    @Override
    public void onRetryClick(BrokerSourceListEntity entity) {
        // Guards the body against re-entry and is reset at its end in both branches.
        if(this.fragment.selectAllMode) {
            return;
        }

        this.fragment.selectAllMode = true;
        HouseSourceService houseSourceService = new HouseSourceService();
        MessageRecord record = houseSourceService.findById(entity.getDatabaseId());
        // 发布服务未运行时重新发布，否则标记失败并提示稍后再试
        if(!ActivityUtils.isServiceRunning(this.fragment.getActivity(), "com.dortavel.service.housesource.PostHouseSourceService")) {
            // When the posting service is not running, the record gets kind 0 and the service
            // starts with 1 for houseSourceType 1 and with 2 for any other value. The item is
            // removed from the list at once.
            ActivityNavigator.showToast(this.fragment.getActivity(), "发布中");
            record.setAttachment("发布中……");
            record.setKind(0);
            houseSourceService.remove(record);
            if(this.fragment.houseSourceType == 1) {
                ActivityNavigator.startPostHouseSourceService(this.fragment.getActivity(), 1);
            }
            else {
                ActivityNavigator.startPostHouseSourceService(this.fragment.getActivity(), 2);
            }

            this.fragment.dataList.remove(entity);
            this.fragment.refreshAdapter(this.fragment.dataList);
        }
        else {
            // When the service is already running, the record gets kind -1 and one of two failure
            // texts, with state 3 choosing the draft text. The item stays in the list.
            String message = "发布失败，请重试(速配房源)";
            if(record.getState() == 3) {
                message = "发布失败，请重试(草稿)";
            }

            record.setAttachment(message);
            record.setKind(-1);
            houseSourceService.remove(record);
            ActivityNavigator.showToast(this.fragment.getActivity(), "房源正在发布，请稍后");
        }

        // Reset after either branch so the next retry tap is accepted.
        this.fragment.selectAllMode = false;
    }

    @Override
    public void onRetryDeleteClick(BrokerSourceListEntity entity) {
        // DeleteSourceDialogListener deletes lastEntity when the user confirms.
        this.fragment.lastEntity = entity;
        this.fragment.showDeleteUnpublishedDialog();
    }
}
