/*
 * Lets the user collect up to ten time points for a scheduled refresh of one or more house sources
 * and submits them. attach must run first: it reads the source ids, source type and allowed
 * refresh count from the launching Activity's intent. queryTimeRange adds an entry after several
 * checks, loadTimeListPage removes one, and both redraw the list and its count hint through
 * refreshTimeHint. selectTime sets the day, and day 0, today, turns on the count and past-time
 * limits. init re-checks those limits over the whole list and sends the comma-joined points, with
 * RefreshCommitCallback handling the reply.
 */
package com.dortavel.booking.refresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dortavel.api.DongSourceApi;
import com.dortavel.module.contract.housesource.HouseTimeContract;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectTimeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class RefreshTimePresenter extends PresenterBase<HouseTimeContract.HouseTimeView> implements HouseTimeContract.HouseTimePresenter {

    /**
     * Kept sorted by refreshTimeHint after each change; its size times sourceCount is what the
     * count limit weighs.
     */
    private ArrayList<SelectTimeEntity> timeList = new ArrayList<>();
    /**
     * Turns the current time into hour-minute digits, e.g. 09:05 becomes 0905, which
     * currentTimeValue reads as the number 905.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.CHINA);
    /**
     * Day picked by selectTime; 0 means today and is the only value that turns on the count and
     * past-time checks, and init sends it plus one as DayCount.
     */
    private int dayIndex = 0;
    private String sourceIds;
    /**
     * Package-visible so RefreshCommitCallback can put it in the BookingRefreshEvent.
     */
    int sourceType;
    private int refreshAllowCount;
    /**
     * Number of comma-separated ids in sourceIds; stays 1 when no ids were passed.
     */
    private int sourceCount = 1;


    @Override
    public void selectTime(int day) {

        // No check or redraw happens here; entries already listed are only weighed against the new
        // day when init runs.
        dayIndex = day;
    }

    @Override
    public void attach(HouseTimeContract.HouseTimeView houseTimeView) {
        super.attach(houseTimeView);

        // The view's context must be an Activity, or this cast throws.
        Intent intent = ((Activity) houseTimeView.getContext()).getIntent();

        // Defaults apply when the intent lacks the extra: 10 allowed refreshes and source type 1.
        refreshAllowCount = intent.getIntExtra("RefreshAllowCount", 10);
        sourceIds = intent.getStringExtra("SourceId");
        sourceType = intent.getIntExtra("SourceType", 1);

        if (sourceIds != null && !"".equals(sourceIds.trim())) {
            // Each time point is counted once per id in the limit checks, e.g. "12,15,20" gives 3,
            // so two time points weigh 6.
            sourceCount = sourceIds.split(",").length;
        }
    }

    /**
     * The checks run in this order: the ten-entry cap, the count limit, the past-time check for
     * today, then the duplicate check. The count limit counts this entry as already added.
     */
    @Override
    public void queryTimeRange(Context context, SelectTimeEntity.TimeValue start, SelectTimeEntity.TimeValue end) {

        if (timeList == null)
            timeList = new ArrayList<>();

        // The ten-entry cap applies on any day, not only today.
        if (timeList.size() >= 10) {
            ActivityNavigator.showToast(context, R.string.max_add_ten);
            return;
        }

        // Example: 10 allowed and 3 ids, with two entries listed, gives (2+1)*3 = 9 and the third
        // is accepted; a fourth would give 12 and is refused.
        if (isToday() && (timeList.size() + 1) * sourceCount > refreshAllowCount) {
            ActivityNavigator.showToast(context, R.string.refresh_time_give_out);
            return;
        }

        SelectTimeEntity entity = new SelectTimeEntity(
                start, end);

        // Read once here and used only by the past-time check that follows.
        long nowTime = currentTimeValue();

        if (checkTodayTimeOut(entity, nowTime))
            return;

        // Duplicate detection relies on SelectTimeEntity.equals.
        if (timeList.contains(entity)) {
            ActivityNavigator.showToast(context, R.string.cannot_add_redo_time);
            return;
        }

        timeList.add(entity);
        // Redraws the sorted list and the count hint.
        refreshTimeHint(context);
    }


    @Override
    public void loadTimeListPage(Context context, int index) {

        // index must be a valid position in timeList, or remove throws.
        timeList.remove(index);
        refreshTimeHint(context);
    }

    @Override
    public void loadTimeList(Context context) {
        String strStart = context.getString(R.string.select_time_empty);
        SpannableStringBuilder style = new SpannableStringBuilder(strStart);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(com.dortavel.nimim.R.color.color_2));
        ForegroundColorSpan colorSpanTips = new ForegroundColorSpan(context.getResources().getColor(com.dortavel.nimim.R.color.color_11));
        // The resource text must contain an opening parenthesis: indexOf returns -1 otherwise and
        // setSpan rejects a negative start. Text before it gets color_11 at 16 dip, the rest
        // color_2 at 12 dip.
        int index = strStart.indexOf("(");
        style.setSpan(colorSpanTips, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan, index, strStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // size, then a non-zero flag so the size is read as dip
        Parcel p = Parcel.obtain();
        p.writeInt(16);
        p.writeInt(8);
        p.setDataPosition(0);
        AbsoluteSizeSpan tipSize = new AbsoluteSizeSpan(p);
        style.setSpan(tipSize, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        Parcel p1 = Parcel.obtain();
        p1.writeInt(12);
        p1.writeInt(8);
        p1.setDataPosition(0);
        AbsoluteSizeSpan restSize = new AbsoluteSizeSpan(p1);
        style.setSpan(restSize, index, strStart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Recycled only after both spans have read their values from the parcels in their
        // constructors.
        p.recycle();
        p1.recycle();

        getView().showTimeListEmptyHint(style);
    }

    @Override
    public void init() {
        String time = buildTimePoints();

        // An empty list gives an empty string, so nothing is sent.
        if ("".equals(time)) {
            ActivityNavigator.showToast(getView().getContext(), R.string.add_time);
            return;
        }

        // Counts only the entries present, since nothing new is added; it still matters because
        // selectTime may have switched to today after entries were added on another day.
        if (checkCountLimit())
            return;

        if (checkTimeOut())
            return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceIdStr", sourceIds);
        params.put("SourceType", sourceType);
        // The server's day count is one-based: today, index 0, is sent as 1.
        params.put("DayCount", dayIndex + 1);
        params.put("TimePoint", time);
        DongSourceApi.yuYueShuaXin(params, new RefreshCommitCallback(this));
    }

    private void refreshTimeHint(Context context) {
        if (isViewGone()) {
            return;
        }
        // An empty list only hides the list view; showTimeHint is not called, so the last hint is
        // not replaced.
        if (timeList != null && !timeList.isEmpty()) {
            // Sorts in place with SelectTimeEntity's compareTo, so the view and buildTimePoints
            // both see the same order.
            Collections.sort(timeList);

            getView().refreshTimeListData(timeList);

            String str = String.format(context.getString(R.string.has_add_time_count), Integer.valueOf(timeList != null ? timeList.size() : 0));
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(com.dortavel.nimim.R.color.color_2));
            style.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // size, then a non-zero flag so the size is read as dip
            Parcel p1 = Parcel.obtain();
            p1.writeInt(12);
            p1.writeInt(8);
            p1.setDataPosition(0);
            AbsoluteSizeSpan hintSize = new AbsoluteSizeSpan(p1);
            style.setSpan(hintSize, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            ForegroundColorSpan selColorSpan = new ForegroundColorSpan(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
            // Offsets 4 and length minus 13 pick out the middle of the formatted text, which gets
            // color_1 at 15 dip; they depend on the resource text keeping exactly 4 characters
            // before the count and 13 after it.
            style.setSpan(selColorSpan, 4, str.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Parcel p = Parcel.obtain();
            p.writeInt(15);
            p.writeInt(8);
            p.setDataPosition(0);
            AbsoluteSizeSpan countSize = new AbsoluteSizeSpan(p);
            style.setSpan(countSize, 4, str.length() - 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            p1.recycle();
            p.recycle();
            getView().showTimeHint(style);
            getView().isShowTimeList(true);
        } else {
            getView().isShowTimeList(false);
        }
    }

    private String buildTimePoints() {
        StringBuilder timePoints = new StringBuilder("");
        for (SelectTimeEntity et : timeList) {
            timePoints.append(et.toString() + ",");
        }
        String time = timePoints.toString();

        if (!"".equals(time)) {
            // Drops the trailing comma, so entries a and b become "a,b".
            time = time.substring(0, time.length() - 1);
        }
        return time;
    }

    /**
     * Example: with 10 allowed and 3 ids, three entries today weigh 9 and pass, four weigh 12 and
     * block the submit.
     */
    private boolean checkCountLimit() {
        //剩余刷新次数
        if (isToday() && timeList.size() * sourceCount > refreshAllowCount) {
            ActivityNavigator.showToast(getView().getContext(), R.string.refresh_time_give_out);
            return true;
        }

        return false;
    }

    private boolean checkTimeOut() {
        // Only today's entries are tested against the clock; any entry at or before the current
        // minute blocks the submit.
        if (isToday()) {
            long nowTime = currentTimeValue();

            for (SelectTimeEntity et : timeList) {
                if (isExpired(et, nowTime)) {
                    ActivityNavigator.showToast(getView().getContext(), R.string.booking_time_out);
                    return true;
                }
            }
        }

        return false;
    }

    private long currentTimeValue() {
        // Formats now as HHmm and parses it, which drops leading zeros, e.g. 09:05 gives 905.
        return Long.valueOf(timeFormat.format(System.currentTimeMillis()));
    }

    private boolean isExpired(SelectTimeEntity et, long nowTime) {
        // The entry's text with colons removed must parse as a long, or Long.valueOf throws; a
        // text of 14:30 becomes 1430, so a now of 1430 or later, the same minute included, counts
        // as expired.
        return nowTime >= Long.valueOf(et.toString().replaceAll(":", ""));
    }

    private boolean isToday() {
        return dayIndex == 0;
    }

    private boolean checkTodayTimeOut(SelectTimeEntity et, long nowTime) {
        // Uses a different message from checkTimeOut, which tests the whole list at submit time.
        if (isToday() && isExpired(et, nowTime)) {
            ActivityNavigator.showToast(getView().getContext(), R.string.booking_time_out_today);
            return true;
        }
        return false;
    }

    final boolean isViewGone() {
        // Package-visible so RefreshCommitCallback can drop replies after the screen has gone.
        return LifecycleUtils.isViewInvalid(getView());
    }
}
