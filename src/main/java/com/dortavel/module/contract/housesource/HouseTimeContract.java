/*
 * Declares a date picker view and presenter. The presenter builds a list of SelectTimeEntity,
 * loads it by page, queries a start-to-end range of TimeValue and selects an item by position. The
 * view refreshes the list, shows or hides it, shows styled hints as SpannableStringBuilder and
 * closes its window.
 */
package com.dortavel.module.contract.housesource;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.housesource.SelectTimeEntity;

import java.util.ArrayList;

/**
 * 选择日期Contract
 */

public class HouseTimeContract {

    public interface HouseTimePresenter extends Presenter {
        void init();

        /**
         * 获取选择时间
         * @param mContext
         */
        void loadTimeList(Context mContext);

        /**
         * Paged form of loadTimeList, taking the page number beside the Context.
         */
        void loadTimeListPage(Context mContext,int page);

        /**
         * 查询选中的日期范围
         * @param mContext
         * @param selectStartCalendar
         * @param selectEndCalendar
         */
        void queryTimeRange(Context mContext, SelectTimeEntity.TimeValue selectStartCalendar, SelectTimeEntity.TimeValue selectEndCalendar);

        /**
         * 列表选中某项
         * @param pos
         */
        void selectTime(int pos);
    }

    public interface HouseTimeView extends ContextView {
        void refreshTimeListData(ArrayList<SelectTimeEntity> selectTimeEntities);

        void isShowTimeList(boolean isShow);

        void finishWindow();

        void showTimeHint(SpannableStringBuilder builder);

        void showTimeListEmptyHint(SpannableStringBuilder builder);
    }
}
