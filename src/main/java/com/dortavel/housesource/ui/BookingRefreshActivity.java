/*
 * Screen for building a list of booking refresh times: the user picks a day from a dialog and an
 * hour and minute from two wheels, and each action is forwarded to a BookingPresenter. The
 * presenter drives the screen back through the BookingContract.View callbacks, supplying the
 * chosen times, hint and empty text and deciding between the empty message and the time grid. The
 * presenter is attached in initViews before any click listener is registered, and the chosen day
 * index is kept here so the dialog reopens on it.
 */
package com.dortavel.housesource.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.housesource.adapter.TimeSlotAdapter;
import com.dortavel.housesource.contract.BookingContract;
import com.dortavel.housesource.presenter.BookingPresenter;
import com.dortavel.housesource.widget.DaySelectDialog;
import com.dortavel.housesource.widget.WheelPickerBuilder;
import com.dortavel.housesource.entity.SelectTimeEntity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.wheelview.WheelView;

import java.util.ArrayList;

/**
 * 增加刷新
 */
public class BookingRefreshActivity extends BaseMvpActivity
        implements View.OnClickListener, TimeSlotAdapter.OnTimeItemClickListener, BookingContract.View {

    /**
     * Hour and minute wheels built in initViews; both current values are read together when a time
     * is added.
     */
    private WheelPickerBuilder hourPicker;
    private WheelPickerBuilder minPicker;

    private TextView dayText;               // 日期
    private TextView timeHintText;
    private TextView emptyText;
    private View timeListRoot;

    private TimeSlotAdapter timeAdapter;

    /**
     * Created on first use by showDaySelector and reused on later openings.
     */
    private DaySelectDialog daySelectDialog;
    /**
     * Index of the last day picked in the dialog, 0 until one is chosen, which matches the initial
     * today label; it is passed back to the dialog each time it opens.
     */
    private int selectedDayIndex = 0;

    /**
     * The base class gets its presenter here; getPresenter() results are cast to
     * BookingContract.Presenter throughout this class, which relies on createPresenterImpl
     * returning that type.
     */
    @Override
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public MvpView createView() {
        return getViewContract();
    }

    public BookingContract.Presenter createPresenterImpl() {
        return new BookingPresenter();
    }

    public BookingContract.View getViewContract() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_refresh);

        initViews();
    }

    /**
     * Finishes directly instead of using the default handling; the back button and closePage both
     * route through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                onBackPressed();
                break;
            case R.id.but_add_time:
                ((BookingContract.Presenter) getPresenter()).addTime(this, hourPicker.getValue(), minPicker.getValue());
                break;
            case R.id.rllt_select_day:
                showDaySelector();
                break;
            case R.id.tv_action:
                // 完成
                ((BookingContract.Presenter) getPresenter()).onCompleteClick();
                break;
        }
    }

    /**
     * Only the adapter position is forwarded to the presenter, not the item itself.
     */
    @Override
    public void onTimeItemClick(View view, int position) {
        ((BookingContract.Presenter) getPresenter()).onTimeItemClick(this, position);
    }

    @Override
    public void showTimeList(ArrayList<SelectTimeEntity> timeList) {
        timeAdapter.setData(timeList);
    }

    @Override
    public void showEmptyState(boolean show) {
        // The two views are mutually exclusive: show true hides the time grid and shows the empty
        // text, false does the reverse.
        timeListRoot.setVisibility(!show ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeHint(SpannableStringBuilder hint) {
        timeHintText.setText(hint);
    }

    @Override
    public void setEmptyText(SpannableStringBuilder builder) {
        emptyText.setText(builder);
    }

    @Override
    public void closePage() {
        onBackPressed();
    }

    // 初始化视图
    private void initViews() {
        TextView pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText(R.string.booking_refresh);

        dayText = (TextView) findViewById(R.id.tv_day);
        dayText.setText(R.string.today);

        timeHintText = (TextView) findViewById(R.id.tv_time_hint);

        // Starts in the same state as showEmptyState(true) until the presenter reports times.
        timeListRoot = findViewById(R.id.rllt_time_list_root);
        timeListRoot.setVisibility(View.GONE);

        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setVisibility(View.VISIBLE);

        ((BookingContract.Presenter) getPresenter()).attachView(this);

        FontTextView actionView = (FontTextView) findViewById(R.id.tv_action);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(R.string.complete);
        actionView.setOnClickListener(this);

        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        findViewById(R.id.rllt_select_day).setOnClickListener(this);
        findViewById(R.id.but_add_time).setOnClickListener(this);

        // 已选时间立列表
        RecyclerView timeListView = (RecyclerView) findViewById(R.id.rv_time_list);
        // Five selected times per row; the adapter starts with no data and is filled later by
        // showTimeList.
        timeListView.setLayoutManager(new GridLayoutManager(this, 5));
        timeListView.setItemAnimator(new DefaultItemAnimator());
        timeListView.setAdapter(timeAdapter = new TimeSlotAdapter(this, null));
        timeAdapter.setOnTimeItemClickListener(this);

        WheelView hourWheelView = (WheelView) findViewById(R.id.wv_hour);
        // Hour wheel runs from 1 to 23, so hour 0 cannot be chosen.
        hourPicker = new WheelPickerBuilder
                .Builder(this, hourWheelView)
                .setSelectedColor(R.color.time_widget)
                .setCenterTextColor(R.color.center_text_gray)
                .setLabel(getString(R.string.hour))
                .setStart(1)
                .setEnd(23)
                .build();

        WheelView minWheelView = (WheelView) findViewById(R.id.wv_min);
        // Minute wheel ends at 59 and moves in steps of 5; its start is left to the builder's
        // default.
        minPicker = new WheelPickerBuilder
                .Builder(this, minWheelView)
                .setSelectedColor(R.color.time_widget)
                .setCenterTextColor(R.color.center_text_gray)
                .setLabel(getString(R.string.min))
                .setEnd(59)
                .setStep(5)
                .build();
    }

    // 显示日期选择器
    private void showDaySelector() {
        // The dialog and its listener are created once and kept for later openings.
        if (daySelectDialog == null) {
            daySelectDialog = new DaySelectDialog(this);
            daySelectDialog.setOnDaySelectListener(new DaySelectDialog.OnDaySelectListener() {
                @Override
                public void onDaySelected(int index, String selectedDay) {
                    ((BookingContract.Presenter) getPresenter()).selectDay(index);
                    // Stored after the presenter has been told, so the next opening preselects
                    // this day; the label takes the display text the dialog supplies.
                    selectedDayIndex = index;
                    dayText.setText(selectedDay);
                }
            });
        }
        // Each opening re-marks the last chosen index before showing.
        daySelectDialog.setSelectedIndex(selectedDayIndex).show();
    }

}
