/*
 * Year, month and day wheels that always form a real date. Year and month changes, whether from
 * the wheels or from setYear and setMonth, recompute how many days the day wheel allows. Confirm
 * formats the three values and passes them to the listener before closing. Callers that preset a
 * date should set year and month before day, since the day range depends on them.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday picker with year, month and day wheels for remote control use. Confirm hands the date
 * to the OnDateClickListener as "yyyy-MM-dd" and closes.
 */
public class CustomDatePickerDialog extends BaseDialog {
    /**
     * Lower bound of the year wheel; the upper bound is the current year when the dialog is built.
     */
    private static final int MIN_YEAR = 1900;
    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private OnDateClickListener onDateClickListener;

    public CustomDatePickerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_input_birthday;
    }

    @Override
    public void initView(View view) {
        npYear = (NumberPicker) view.findViewById(R.id.np_year);
        npMonth = (NumberPicker) view.findViewById(R.id.np_month);
        npDay = (NumberPicker) view.findViewById(R.id.np_day);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Calendar today = Calendar.getInstance();
        npYear.setMinValue(MIN_YEAR);
        npYear.setMaxValue(today.get(Calendar.YEAR));
        // Starts at 2000-01-01 until the setters change it.
        npYear.setValue(2000);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setValue(1);
        // The minimum is set before updateDayRange fixes the maximum from the current year and
        // month.
        npDay.setMinValue(1);
        updateDayRange();
        npDay.setValue(1);
        // Fires only on user scrolling; NumberPicker.setValue does not notify, which is why the
        // setters call updateDayRange themselves.
        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        npYear.setOnValueChangedListener(rangeListener);
        npMonth.setOnValueChangedListener(rangeListener);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateClickListener != null) {
                    // Zero-padded, e.g. year 2000, month 1, day 5 becomes "2000-01-05".
                    onDateClickListener.setOnDate(String.format(Locale.getDefault(), "%04d-%02d-%02d",
                            npYear.getValue(), npMonth.getValue(), npDay.getValue()));
                }
                dismiss();
            }
        });
        npYear.requestFocus();
    }

    /**
     * Keeps the day wheel within the days of the chosen month, e.g. 28 or 29 for February.
     */
    private void updateDayRange() {
        // clear() drops the current time fields, and the month index is zero-based, hence the -1.
        // February 2000 gives 29, February 2001 gives 28, March gives 31.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        // Lowering the maximum below the current day makes NumberPicker pull the day down, e.g. 31
        // becomes 30 when April is chosen.
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setYear(String year) {
        npYear.setValue(parse(year, npYear.getValue()));
        updateDayRange();
    }

    public void setMonth(String month) {
        npMonth.setValue(parse(month, npMonth.getValue()));
        updateDayRange();
    }

    public void setDay(String day) {
        // The day range is not recomputed here, since the day does not affect it.
        npDay.setValue(parse(day, npDay.getValue()));
    }

    /**
     * Used by all three setters: " 7 " gives 7, while null or non-numeric text keeps the wheel's
     * current value.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public interface OnDateClickListener {
        void setOnDate(String setDate);
    }
}
