package com.dortavel.dongdongbroker.housesource;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.HouseCheckEvent;
import com.dortavel.entity.housesource.RefreshEvent;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared click handler for every button and bar on the management screen.
 */
class HouseSourceManagerActivity$2 implements View.OnClickListener {
    final HouseSourceManagerActivity activity;

    HouseSourceManagerActivity$2(HouseSourceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_back ://返回
                this.activity.mContext.finish();
                break;
            case R.id.llyt_left:
            case R.id.bt_left://出售
                this.activity.vp_list.setCurrentItem(0);
                break;
            case R.id.llyt_right:
            case R.id.bt_right://出租
                this.activity.vp_list.setCurrentItem(1);
                break;
            case R.id.llyt_add://加号
                // The loading dialog opens first. isMark false makes the amount result lead to
                // publishing rather than the tip dialog.
                this.activity.creatLoadingDialog();
                this.activity.isMark = false;
                this.activity.getPresenter().loadAmount();
                break;
            case R.id.tv_check_all:
                // Toggles the box locally, then broadcasts the new state so the fragments check or
                // uncheck all.
                boolean selected = activity.tv_check_all.isSelected();
                activity.tv_check_all.setSelected(!selected);
                HouseCheckEvent event = new HouseCheckEvent(!selected);
                EventBus.getDefault().post(event);
                break;
            case R.id.tv_refresh_b://刷新
                // Refresh action codes: 0 refresh, 1 booked refresh, 2 cancel refresh.
                RefreshEvent refreshEvent = new RefreshEvent(0);
                EventBus.getDefault().post(refreshEvent);
                break;
            case R.id.tv_order_refresh_b://预约刷新
                RefreshEvent orderEvent = new RefreshEvent(1);
                EventBus.getDefault().post(orderEvent);
                break;
            case R.id.tv_cancle_refresh_b://撤销刷新
                RefreshEvent cancelEvent = new RefreshEvent(2);
                EventBus.getDefault().post(cancelEvent);
                break;
            case R.id.tv_batch://批处理
                // Both conditions must hold. When the shared flag is false, && skips the VIP check
                // and its tip entirely.
                if (AppContext.isMarkCanClick && ActivityNavigator.checkVipWithTip(activity.mContext)) {  //先判断是不是VIP
                    activity.switchPatch();
                }
                break;
            default:
                break;
        }
    }
}
