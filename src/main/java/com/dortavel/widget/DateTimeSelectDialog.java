/*
 * Shows a three-wheel picker and reports the choice as a text timestamp. The wheels offer a date
 * from a 30-day list starting at a given day, an hour from 07 to 23, and a minute in five-minute
 * steps. Callers create the dialog, call initDate before it is first shown, and set an
 * OnDateSelectedListener. onCreate then inflates the layout, attaches the per-wheel change and
 * scroll listeners, and fills the wheels. The change listeners write the chosen texts into
 * selectedDate, hour and minute; both listener kinds call highlightSelected. On confirm, onClick
 * combines these with the start year and moves to the next year when the chosen day falls before
 * the start day.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.module.BaseWheelAdapter;
import com.dortavel.widget.wheelview.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间弹窗
 */
public class DateTimeSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Minute wheel text such as "35分". It stays null until that wheel changes, and in that case
     * onClick derives it from initialMinute.
     */
    String minute;
    WheelTextAdapter dateAdapter, hourAdapter, minuteAdapter;
    /**
     * selectedDate holds a date-wheel entry such as "03月05日" plus a weekday, and hour holds text
     * such as "09时". Both stay null until their wheel changes.
     */
    String selectedDate, hour;
    /**
     * Start day of the date list; month is Calendar's zero-based month. onClick reads these fields
     * and may raise year.
     */
    public int year, month, day;


    public interface OnDateSelectedListener {
        void onClick(String selectedTime);
    }

    private OnDateSelectedListener listener;
    /**
     * Created by initDate at the start day. fillDates then moves it forward one day per entry, so
     * it ends 30 days later.
     */
    private Calendar calendar;
    private WheelView dateWheel, hourWheel, minuteWheel;
    private View dateContainer, childContainer;//dateContainer为选择器外部的空白, childContainer表示选择器本身区域
    private TextView sureView, cancelView, titleView;
    private Context context;

    private ArrayList<String> dateList = new ArrayList<>();//存放日期的String
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();
    private String title;

    /**
     * The hour wheel spans minHour through maxHour inclusive, which is 17 entries, so an hour's
     * index is the hour minus minHour.
     */
    private int minHour = 7;
    private int maxHour = 23;
    private int maxMinute = 59;
    /**
     * Twelve slots; toMinuteIndex divides by 5 because slot i holds 5 × i.
     */
    private int[] minuteValues = new int[]{0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};//时间按固定间隔选择

    /**
     * 初始化用户选定日期时间
     */
    private int initialHour, initialMinute;
    /**
     * Formatted exactly like a dateList entry, so findDateIndex can match it.
     */
    private String initialDate;

    private int selectedTextSize = 20, normalTextSize = 14;

    public DateTimeSelectDialog(Context context, String title) {
        super(context, R.style.SelectDateDialog);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_date);
        // initViews must come before setupWheels, which configures the wheels that initViews looks
        // up.
        initViews();
        // initDate must already have run: fillDates reads calendar, which only initDate creates.
        setupWheels();
    }


    private void initViews() {
        dateWheel = (WheelView) findViewById(R.id.wv_date);
        hourWheel = (WheelView) findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_min);
        dateContainer = findViewById(R.id.ly_myinfo_changebirth);
        childContainer = findViewById(R.id.ly_myinfo_changebirth_child);
        sureView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        dateContainer.setOnClickListener(this);
        childContainer.setOnClickListener(this);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        dateWheel.addChangingListener(new DateChangedListener(this));
        dateWheel.addScrollingListener(new DateScrollListener(this));
        hourWheel.addChangingListener(new HourChangedListener(this));
        hourWheel.addScrollingListener(new HourScrollListener(this));
        minuteWheel.addChangingListener(new MinuteChangedListener(this));
        minuteWheel.addScrollingListener(new MinuteScrollListener(this));
    }

    private void setupWheels() {
        fillDates();
        // The same index goes to the adapter and to setCurrentItem. A start day that is not in the
        // list maps to 0, the first day.
        dateAdapter = new WheelTextAdapter(context, dateList, findDateIndex(initialDate), selectedTextSize, normalTextSize);
        dateAdapter.setSuffix("");
        dateWheel.setVisibleItems(5);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(findDateIndex(initialDate));
        // The date wheel stops at both ends; the hour and minute wheels wrap around.
        dateWheel.setCyclic(false);

        fillHours();
        hourAdapter = new WheelTextAdapter(context, hourList, findHourIndex(initialHour), selectedTextSize, normalTextSize);
        // getItemText appends this suffix, so the listeners store "09时"-style text and onClick
        // strips the suffix again.
        hourAdapter.setSuffix("时");
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(findHourIndex(initialHour));
        hourWheel.setCyclic(true);

        fillMinutes();
        minuteAdapter = new WheelTextAdapter(context, minuteList, toMinuteIndex(initialMinute), selectedTextSize, normalTextSize);
        minuteAdapter.setSuffix("分");
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(toMinuteIndex(initialMinute));
        minuteWheel.setCyclic(true);
    }

    public void fillDates() {
        // Each pass formats calendar's day and then adds one day. A start of 12月30日 therefore
        // yields 12月30日, 12月31日, 01月01日 and so on, crossing into the next month or year.
        String[] dates = new String[30];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = new SimpleDateFormat("MM月dd日").format(new Date(calendar.getTimeInMillis()));
            dateList.add(dates[i] + " " + getWeekName(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void fillHours() {
        hourList.clear();
        // Pads single digits, so hours 7 to 23 become "07" through "23".
        for (int i = minHour; i <= maxHour; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add("" + i);
            }
        }
    }

    public void fillMinutes() {
        minuteList.clear();
        for (int i = 0; i < minuteValues.length; i++) {
            if (minuteValues[i] < 10) {
                minuteList.add("0" + minuteValues[i]);
            } else {
                minuteList.add("" + minuteValues[i]);
            }
        }
    }

    /**
     * Returns the index of the entry equal to date, or 0 when nothing matches, including a null
     * date.
     */
    public int findDateIndex(String date) {
        int index = 0;
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).equals(date)) {
                return index;
            } else {
                index++;
            }
        }
        return 0;
    }

    /**
     * Maps an hour to its wheel position, so 9 → 2. An hour outside 7 to 23, such as 5, falls back
     * to 0, which shows 07.
     */
    public int findHourIndex(int hour) {
        int index = 0;
        for (int i = minHour; i <= maxHour; i++) {
            if (hour == i) {
                return index;
            } else {
                index++;
            }
        }
        return 0;
    }

    /**
     * Expects a minute from 0 to 59, giving slots 0 to 11. For example, 37 → 7, which shows "35".
     */
    public int toMinuteIndex(int minute) {
        return minute / 5;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays, which starts with
     * Sunday. month is zero-based here.
     */
    private String getWeekName(int year, int month, int day) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cd = Calendar.getInstance();
        cd.set(year, month, day);
        return weekDays[cd.get(Calendar.DAY_OF_WEEK) - 1];
    }


    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm builds "year-MM-dd H:m" and reports it, using the slots the initial values show on
     * untouched wheels.
     * Taps inside the picker area are ignored. Cancel or a tap outside closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == sureView) {
            if (listener != null) {
                // For an untouched wheel the value comes from the slot it opened on. initialHour 5
                // gives 7 + 0 = "7", and minute 37 below gives minuteValues[7] = "35".
                if (hour == null || hour.equals("")) {
                    hour = String.valueOf(minHour + findHourIndex(initialHour));
                }
                if (minute == null || minute.equals("")) {
                    minute = String.valueOf(minuteValues[toMinuteIndex(initialMinute)]);
                }
                hour = hour.replace("时", "");
                minute = minute.replace("分", "");
                String tmp = "";
                if (selectedDate != null && !selectedDate.equals("")) {
                    // In "03月05日 …", characters 0–1 are the month and 3–4 the day, giving
                    // "year-03-05 09:35".
                    tmp = year + "-" + selectedDate.substring(0, 2) + "-" + selectedDate.substring(3, 5) + " " + hour + ":" + minute;
                } else {
                    // Used when the date wheel never changed; month + 1 turns Calendar's
                    // zero-based month into the printed month number.
                    tmp = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
                }
                // With a start day in late December, a pick of "01月02日" parses as January of the
                // same year. That is earlier than the start, so year is raised by one and stays
                // raised in the field.
                if (isBefore(year + "-" + month + "-" + day, tmp)) {
                    year += 1;
                    //选择的日期属于第二年
                    if (selectedDate != null && !selectedDate.equals("")) {
                        tmp = year + "-" + selectedDate.substring(0, 2) + "-" + selectedDate.substring(3, 5) + " " + hour + ":" + minute;
                    } else {
                        tmp = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    }
                }
                listener.onClick(tmp);
            }
        } else if (view != sureView) {
            if (view == childContainer) {
                return;
            }
            dismiss();
        }
        dismiss();
    }

    /**
     * Restyles the adapter's item views: the one whose text equals selected gets the larger size
     * and highlight colour, and all others get the normal look. The match is exact, so selected
     * must carry the adapter's suffix.
     */
    public void highlightSelected(String selected, WheelTextAdapter adapter) {
        ArrayList<View> views = adapter.getTestViews();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) (views.get(i));
            String text = view.getText().toString();
            if (selected.equals(text)) {
                view.setTextSize(selectedTextSize);
                view.setTextColor(context.getResources().getColor(R.color.time_widget));
            } else {
                view.setTextSize(normalTextSize);
                view.setTextColor(context.getResources().getColor(R.color.center_text_gray));
            }
        }
    }

    /**
     * 初始化用户选择的时间
     */
    public void initDate(int currentYear, int currentMonth, int currentDay, int initialHour, int initialMinute,
                         int showYear, int showMonth, int showDay) {
        // Calendar.set keeps the current time of day; fillDates later moves this calendar forward.
        calendar = Calendar.getInstance();
        calendar.set(showYear, showMonth, showDay);
        this.year = showYear;
        this.month = showMonth;
        this.day = showDay;

        this.initialHour = initialHour;
        this.initialMinute = initialMinute;

        // The current day is formatted the way fillDates formats entries, so the date wheel can
        // open on it when it lies within the 30 days.
        Calendar tmp = Calendar.getInstance();
        tmp.set(currentYear, currentMonth, currentDay);
        this.initialDate = new SimpleDateFormat("MM月dd日").format(new Date(tmp.getTimeInMillis()));
        this.initialDate += " " + getWeekName(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 判断当前选择的时间是否早于创建时间，早于则将选择时间理解为第二年的时间
     */
    private static boolean isBefore(String createTime, String currentTime) {
        boolean isBefore = false;
        // parse reads only the leading date of "year-MM-dd H:m", so the time is ignored. A parse
        // failure prints the trace and returns false, leaving year unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date createDate = df.parse(createTime);
            Date currentDate = df.parse(currentTime);
            if (currentDate.getTime() < createDate.getTime()) {
                isBefore = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBefore;
    }

    /**
     * Wheel adapter over a string list; each item's text is the list entry plus a suffix.
     */
    class WheelTextAdapter extends BaseWheelAdapter {
        ArrayList<String> items;
        String suffix = "";


        protected WheelTextAdapter(Context context, ArrayList<String> source, int current, int selectedSize, int normalSize) {
            super(context, R.layout.listitem_select_date, 0, current, selectedSize, normalSize);
            this.items = source;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The wheel listeners read this text, so they get suffixed values such as "09时".
            return items.get(index) + suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }
}
