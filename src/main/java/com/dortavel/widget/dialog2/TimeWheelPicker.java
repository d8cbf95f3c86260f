/*
 * Builds a number-wheel picker. Builder collects the range, step, unit and colour resources, and
 * build() makes a NumberAdapter from them, installs it on the given WheelView and starts the wheel
 * at index 0. A changing listener on the wheel copies each new current index into the adapter,
 * which uses it to pick the centre colour when item views are made. getSelectedTime maps the
 * wheel's current index back to a number with the same index-to-value arithmetic the adapter uses
 * for its labels.
 */
package com.dortavel.widget.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.entity.housesource.SelectTimeEntity;
import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.WheelView;
import com.dortavel.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.Locale;

/**
 * Drives a WheelView that picks one number of a range (min to max in steps), shown two-digit with
 * a unit; the centred item has its own text colour. getSelectedTime() gives the number as a
 * TimeValue (id = the number, value = the two-digit text).
 */
public class TimeWheelPicker {

    private final WheelView wheelView;
    private final NumberAdapter adapter;

    private TimeWheelPicker(Builder builder) {
        this.wheelView = builder.wheelView;
        this.adapter = new NumberAdapter(builder);
        // The adapter is set before setCurrentItem because WheelView.setCurrentItem ignores any
        // index while the wheel has no items.
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps the adapter's colour index in step with the wheel. Drags, flings and
                // direct selections all reach this listener, since each of them ends in the
                // non-animated branch of WheelView.setCurrentItem.
                adapter.setCurrentIndex(newValue);
            }
        });
    }

    public SelectTimeEntity.TimeValue getSelectedTime() {
        // Maps the wheel index to a number: with min 0 and step 5, current item 3 gives 15 and the
        // text "15", while a value of 7 would give "07".
        int value = adapter.valueAt(wheelView.getCurrentItem());
        return new SelectTimeEntity.TimeValue(value, String.format(Locale.CHINA, "%02d", value));
    }

    static class NumberAdapter extends AbstractWheelTextAdapter {
        private final int minValue;
        private final int maxValue;
        private final int step;
        private final String unit;
        private final int centerTextColor;
        private final int otherTextColor;
        private int currentIndex;

        NumberAdapter(Builder builder) {
            super(builder.context);
            minValue = builder.minValue;
            maxValue = builder.maxValue;
            // A step of zero or less falls back to 1, which keeps getItemsCount from dividing by
            // zero.
            step = builder.step > 0 ? builder.step : 1;
            // A null unit becomes an empty suffix, so the labels show only the digits.
            unit = builder.unit == null ? "" : builder.unit;
            // Colour resources are resolved once here, so later Builder changes do not reach an
            // adapter that already exists.
            centerTextColor = builder.context.getResources().getColor(builder.centerTextColorRes);
            otherTextColor = builder.context.getResources().getColor(builder.otherTextColorRes);
        }

        int valueAt(int index) {
            // The mapping is linear and unchecked; the result lies inside the range only for
            // indexes below getItemsCount().
            return minValue + index * step;
        }

        void setCurrentIndex(int index) {
            // Stores the index that getItem paints in centerTextColor, then calls the inherited
            // notifyDataChangedEvent. WheelView rebuilds every item view through getItem on each
            // draw, which is where the new colour gets applied.
            currentIndex = index;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            // Counts the values from min that do not pass max. For example, min 0, max 59 and step
            // 5 give 59 / 5 + 1 = 12 items (0 to 55), so max itself appears only when max - min is
            // a multiple of step. A max below min gives no items.
            return maxValue < minValue ? 0 : (maxValue - minValue) / step + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Pads to two digits, then appends the unit: value 5 with unit "min" gives "05min".
            // Values of 100 or more keep all their digits.
            return String.format(Locale.CHINA, "%02d", valueAt(index)) + unit;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            // The colour is set on every call, so a recycled view that used to be the centre item
            // loses that colour. Views that are not TextViews are returned uncoloured.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(index == currentIndex ? centerTextColor : otherTextColor);
            }
            return view;
        }
    }

    /**
     * Holds the settings that build() reads. If min and max are never set, both stay 0 and the
     * wheel has a single "00" item.
     */
    public static class Builder {
        final Context context;
        final WheelView wheelView;
        int centerTextColorRes = android.R.color.black;
        int otherTextColorRes = android.R.color.darker_gray;
        String unit;
        int minValue;
        int maxValue;
        int step = 1;

        public Builder(Context context, WheelView wheelView) {
            this.context = context;
            this.wheelView = wheelView;
        }

        public Builder setCenterTextColor(int colorRes) {
            this.centerTextColorRes = colorRes;
            return this;
        }

        public Builder setOtherTextColor(int colorRes) {
            this.otherTextColorRes = colorRes;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setStep(int step) {
            this.step = step;
            return this;
        }

        public TimeWheelPicker build() {
            return new TimeWheelPicker(this);
        }
    }
}
