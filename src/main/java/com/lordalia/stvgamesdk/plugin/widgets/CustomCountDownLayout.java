/*
 * Displays a countdown given in remaining seconds as zero-padded fields: days, hours and minutes
 * when more than a day remains, and hours, minutes and seconds otherwise. setCountDownTime splits
 * the seconds in calculate, which also switches the visible fields through setCountDownMode. It
 * then writes each value into the view that the current mode assigns to it. The views are inflated
 * and given their gradient text colour by the two-argument constructor.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomCountDownLayout extends PercentRelativeLayout {

    private static final String TAG = "CustomCountDownLayout";
    private TextView tv_day;
    private TextView tv_day_unit;
    private TextView tv_hour;
    private TextView tv_hour_unit;
    private TextView tv_minute;
    private TextView tv_minute_unit;
    private TextView tv_second;
    private TextView tv_second_unit;
    private PercentLinearLayout root_View;
    private PercentLinearLayout tv_day_layout;
    private PercentLinearLayout tv_second_layout;
    private View root;
    /**
     * 0 means the day group is shown; any other value means seconds are shown instead.
     * setCountDownTime reads it to map list positions to views.
     */
    private int mode;
    /**
     * 86400 seconds in a day and 3600 in an hour, the divisors used by calculate.
     */
    private int daySeconds = 24 * 60 * 60;
    private int hourSeconds = 60 * 60;

    public CustomCountDownLayout(Context context) {
        super(context);
    }

    public CustomCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.layout_custom_count_down, this, false);
        addView(root);
        initView(root);
    }

    private void initView(View root) {
        tv_day_layout = (PercentLinearLayout) root.findViewById(R.id.tv_day_layout);
        tv_day = (TextView) root.findViewById(R.id.tv_day);
        tv_day_unit = (TextView) root.findViewById(R.id.tv_day_unit);
        tv_hour = (TextView) root.findViewById(R.id.tv_hour);
        tv_hour_unit = (TextView) root.findViewById(R.id.tv_hour_unit);
        tv_minute = (TextView) root.findViewById(R.id.tv_minute);
        tv_minute_unit = (TextView) root.findViewById(R.id.tv_minute_unit);
        tv_second_layout = (PercentLinearLayout) root.findViewById(R.id.tv_second_layout);
        tv_second = (TextView) root.findViewById(R.id.tv_second);
        tv_second_unit = (TextView) root.findViewById(R.id.tv_second_unit);
        root_View = (PercentLinearLayout) root.findViewById(R.id.root_view);

        //设置渐变色
        SelectorUtil.setTextViewGradientColor(tv_day, "#FE9600", "#FF2819");
        SelectorUtil.setTextViewGradientColor(tv_hour, "#FE9600", "#FF2819");
        SelectorUtil.setTextViewGradientColor(tv_minute, "#FE9600", "#FF2819");
        SelectorUtil.setTextViewGradientColor(tv_second, "#FE9600", "#FF2819");
    }

    /**
     * 设置倒计时样式
     *
     * @param mode 0是带天，1是不带天
     */
    public void setCountDownMode(int mode) {
        // Hours and minutes stay visible in both modes; only the day and seconds groups swap.
        this.mode = mode;
        if (mode == 0) {
            tv_day_layout.setVisibility(VISIBLE);
            tv_day_unit.setVisibility(VISIBLE);
            tv_second_layout.setVisibility(GONE);
            tv_second_unit.setVisibility(GONE);
        } else {
            tv_day_layout.setVisibility(GONE);
            tv_day_unit.setVisibility(GONE);
            tv_second_layout.setVisibility(VISIBLE);
            tv_second_unit.setVisibility(VISIBLE);
        }
    }

    /**
     * For 3725 seconds calculate returns ["1","2","5"] in mode 1, shown as 01, 02 and 05. For
     * 90061 it returns ["1","1","1","1"] in mode 0; only the first three fill day, hour and
     * minute, and the seconds value is not displayed.
     */
    public void setCountDownTime(int time) {
        List<String> strings = calculate(time);
        if (mode == 0) {
            tv_day.setText(addPrefix(strings.get(0)));
            tv_hour.setText(addPrefix(strings.get(1)));
            tv_minute.setText(addPrefix(strings.get(2)));
        } else {
            tv_hour.setText(addPrefix(strings.get(0)));
            tv_minute.setText(addPrefix(strings.get(1)));
            tv_second.setText(addPrefix(strings.get(2)));
        }

    }

    /**
     * 前缀补0
     */
    private String addPrefix(String time) {
        // Only single-character values are padded: "7" becomes "07", while "123" stays as it is.
        if (time.length() == 1) {
            return String.format("%s%s", "0", time);
        }
        return time;
    }

    /**
     * @param time 剩余秒数
     */
    private List<String> calculate(int time) {
        Date date = new Date(time);
        DateUtil.formatDate(date, "dd:HH:mm:ss");
        List<String> times = new ArrayList<>();
        // Strictly greater, so exactly 86400 seconds takes the hour branch and shows 24 hours, 0
        // minutes, 0 seconds.
        if (time > daySeconds) {
            times.add(String.valueOf(time / daySeconds));
            times.add(String.valueOf(time % daySeconds / hourSeconds));
            times.add(String.valueOf(time % daySeconds % hourSeconds / 60));
            times.add(String.valueOf(time % daySeconds % hourSeconds % 60));
            // The mode follows the time passed in, overriding any earlier setCountDownMode call.
            setCountDownMode(0);
        } else {
            times.add(String.valueOf(time / hourSeconds));
            times.add(String.valueOf(time % hourSeconds / 60));
            times.add(String.valueOf(time % hourSeconds % 60));
            setCountDownMode(1);
        }
        return times;
    }

}
