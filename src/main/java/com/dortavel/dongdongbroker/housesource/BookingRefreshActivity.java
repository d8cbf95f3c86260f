/*
 * Screen for scheduling booked refreshes: it shows a five-column grid of chosen times, an hour
 * wheel, a minute wheel and a day picker dialog. All logic lives in the RefreshTimePresenter built
 * in createPresenter. The activity forwards clicks to it: add time, pick a day, tap a time cell,
 * and complete. The presenter calls back through the HouseTimeView methods to fill the grid, set
 * the hint texts, switch between the list and the empty text, and close the window. The chosen day
 * position is kept in mCurrentSelectDayItemId so the dialog reopens on it.
 */
package com.dortavel.dongdongbroker.housesource;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectTimeEntity;
import com.dortavel.module.broker.BookingTimeAdapter;
import com.dortavel.module.contract.housesource.HouseTimeContract;
import com.dortavel.booking.refresh.RefreshTimePresenter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.dialog2.DaySelectDialog;
import com.dortavel.widget.dialog2.TimeWheelPicker;
import com.dortavel.widget.wheelview.WheelView;

import java.util.ArrayList;

public class BookingRefreshActivity extends BaseMvpActivity<HouseTimeContract.HouseTimePresenter, HouseTimeContract.HouseTimeView> implements View.OnClickListener,
        HouseTimeContract.HouseTimeView, BookingTimeAdapter.OnItemClickListener {

    public static final String EXTRA_REFRESH_ALLOW_COUNT = "RefreshAllowCount";
    public static final String EXTRA_SOURCE_TYPE = "SourceType";
    public static final String EXTRA_SOURCE_ID = "SourceId";

    private BookingTimeAdapter mAdapter;
    TextView mTextViewDay;
    private TextView mTextViewTimeHint;
    private TextView mTextViewEmpty;
    private TimeWheelPicker mHourHelper;
    private TimeWheelPicker mMinHelper;
    private DaySelectDialog mDialog;
    private View mTimeListRoot;
    /**
     * Position of the day last chosen in the dialog. It starts at 0 while the day label starts as
     * the today string, and the dialog listener is the only place that changes the two, together.
     */
    int mCurrentSelectDayItemId = 0;

    @Override
    public HouseTimeContract.HouseTimePresenter createPresenter() {
        return new RefreshTimePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_refresh);
        initUI();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public HouseTimeContract.HouseTimeView getUiRealization() {
        return this;
    }

    /**
     * Overridden to finish directly, so the back button, the back key and finishWindow all close
     * the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                onBackPressed();
                break;
            case R.id.rllt_select_day:
                openSelectDayDialog();
                break;
            case R.id.but_add_time:
                // Sends the hour and minute currently centred on the two wheels; the presenter
                // decides what to do with that time.
                getPresenter().queryTimeRange(this, mHourHelper.getSelectedTime(), mMinHelper.getSelectedTime());
                break;
            case R.id.tv_action:
                // The complete action in the title bar only hands control to the presenter's init.
                getPresenter().init();
                break;
        }
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.booking_refresh);
        mTextViewDay = (TextView) findViewById(R.id.tv_day);
        mTextViewDay.setText(R.string.today);
        mTextViewTimeHint = (TextView) findViewById(R.id.tv_time_hint);
        mTimeListRoot = findViewById(R.id.rllt_time_list_root);
        // The list starts hidden with the empty text shown; only isShowTimeList swaps them.
        mTimeListRoot.setVisibility(View.GONE);
        mTextViewEmpty = (TextView) findViewById(R.id.tv_empty);
        mTextViewEmpty.setVisibility(View.VISIBLE);
        getPresenter().loadTimeList(this);
        FontTextView action = (FontTextView) findViewById(R.id.tv_action);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.complete);
        action.setOnClickListener(this);

        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        findViewById(R.id.rllt_select_day).setOnClickListener(this);
        findViewById(R.id.but_add_time).setOnClickListener(this);
        RecyclerView rvTimeList = (RecyclerView) findViewById(R.id.rv_time_list);
        // Five time cells per row; the adapter starts with no items and is filled later through
        // refreshTimeListData.
        rvTimeList.setLayoutManager(new GridLayoutManager(this, 5));
        rvTimeList.setItemAnimator(new DefaultItemAnimator());
        rvTimeList.setAdapter(mAdapter = new BookingTimeAdapter(this, null));
        mAdapter.setListener(this);

        WheelView wvHour = (WheelView) findViewById(R.id.wv_hour);
        mHourHelper = new TimeWheelPicker.Builder(this, wvHour).setCenterTextColor(R.color.time_widget)
                .setOtherTextColor(R.color.center_text_gray).setUnit(getString(R.string.hour))
                .setMinValue(1).setMaxValue(23).build();
        WheelView wvMin = (WheelView) findViewById(R.id.wv_min);
        mMinHelper = new TimeWheelPicker.Builder(this, wvMin).setCenterTextColor(R.color.time_widget)
                .setOtherTextColor(R.color.center_text_gray).setUnit(getString(R.string.min))
                .setMaxValue(59).setStep(5).build();
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        // The position of the tapped time cell goes to the presenter's loadTimeListPage.
        getPresenter().loadTimeListPage(this, position);
    }

    @Override
    public void refreshTimeListData(ArrayList<SelectTimeEntity> timeHour) {
        mAdapter.setItems(timeHour);
    }

    @Override
    public void isShowTimeList(boolean isShow) {
        // The list and the empty text are always in opposite states: true shows the list and hides
        // the empty text, and false does the reverse.
        mTimeListRoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTextViewEmpty.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTimeHint(SpannableStringBuilder spannableString) {
        mTextViewTimeHint.setText(spannableString);
    }

    @Override
    public void showTimeListEmptyHint(SpannableStringBuilder spannableString) {
        mTextViewEmpty.setText(spannableString);
    }

    @Override
    public void finishWindow() {
        onBackPressed();
    }

    private void openSelectDayDialog() {
        // The dialog is built once and reused, so its listener is attached only on the first open.
        if (mDialog == null) {
            mDialog = new DaySelectDialog(this);
            mDialog.setListener(new DaySelectDialog.DaySelectListener() {
                @Override
                public void selectDayItemClick(final int position, final String day) {
                    // Tells the presenter the new day position and stores it so the next open
                    // highlights the same entry. It then shows the chosen day text in the header.
                    BookingRefreshActivity.this.getPresenter().selectTime(position);
                    BookingRefreshActivity.this.mCurrentSelectDayItemId = position;
                    BookingRefreshActivity.this.mTextViewDay.setText(day);
                }
            });
        }
        // showSelected marks the stored position before the dialog is shown.
        mDialog.showSelected(mCurrentSelectDayItemId).show();
    }
}
