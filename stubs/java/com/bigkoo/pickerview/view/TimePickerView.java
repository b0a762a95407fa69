/*
 * Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview, not served): a date/time
 * picker with one wheel for each field switched on by setType, limited to the range from
 * setRangDate. returnData() gives the wheels' date to OnTimeSelectListener.onTimeSelect.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        updateWheels();
    }

    private void clampToRange() {
        if (mPickerOptions.startDate != null && current.before(mPickerOptions.startDate)) {
            current.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && current.after(mPickerOptions.endDate)) {
            current.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    @Override
    protected void initWheels() {
        for (int i = 0; i < 6; i++) {
            if (mPickerOptions.type == null || i >= mPickerOptions.type.length || !mPickerOptions.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            wheels[i] = addWheel(mPickerOptions.labels[i]);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int value = field == Calendar.MONTH ? newVal - 1 : newVal;
                    if (field == Calendar.YEAR || field == Calendar.MONTH) {
                        // keep the day inside the new month
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(field, value);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        current.set(field, value);
                    }
                    clampToRange();
                    updateWheels();
                }
            });
        }
        updateWheels();
    }

    private void updateWheels() {
        if (wheels[0] != null) {
            int minYear = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
            int maxYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
            setRange(wheels[0], minYear, maxYear, current.get(Calendar.YEAR));
        }
        setRange(wheels[1], 1, 12, current.get(Calendar.MONTH) + 1);
        setRange(wheels[2], 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23, current.get(Calendar.HOUR_OF_DAY));
        setRange(wheels[4], 0, 59, current.get(Calendar.MINUTE));
        setRange(wheels[5], 0, 59, current.get(Calendar.SECOND));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    /** The date the wheels show now. */
    public Date getDate() {
        return current.getTime();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), getContentView());
        }
    }
}
