/*
 * A single wheel picker listing 72 month labels of the form year年month月: the 36 months ending with
 * the current one, then the 36 that follow. The labels live in static fields filled by
 * getDateAfter, which each new view calls again, so all instances share one array. The current
 * month comes from a Calendar read once when the class loads. Scrolling reports the chosen label
 * to the registered listener.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.haowu_assistant.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class ExtraTimerPicker extends LinearLayout {
    private NumberPicker valuepicker;   // 日期
    private String firstValue;


    /**
     * 定义回调函数
     */

    public interface onValueChangeListener {
        void Change(String time);
    }

    private onValueChangeListener onValueChangeListener;

    public String getFirstValue() {
        // Label at the wheel's current index; index 35 is the current month.
        return currentDateStrs[valuepicker.getValue()];
    }

    public void setOnValueChangeListener(onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    static Calendar newCalendar = Calendar.getInstance(Locale.CHINA);
    static int month = newCalendar.get(Calendar.MONTH) + 1;
    static int year = newCalendar.get(Calendar.YEAR);

    public ExtraTimerPicker(Context context) {
        super(context);
        initView();
    }

    public ExtraTimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    static List<String> arr;
    static String[] currentDateStrs;

    public NumberPicker getDateSpinner() {
        return valuepicker;
    }

    private void initView() {
        //导入布局并实例化控件
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.extra_timer_picker, this);
        //初始化数据源
        getDateAfter();
        valuepicker = (NumberPicker) view.findViewById(R.id.date);
        valuepicker.setDisplayedValues(currentDateStrs);//设置要显示的数据源
        valuepicker.setMinValue(0);
        valuepicker.setMaxValue(currentDateStrs.length - 1);
        //设置初始值为当前月
        valuepicker.setValue(35);
        valuepicker.setInputAble(false);//设置不能输入的性质
        //设置滚轮滑动的监听器
        valuepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                //做一个回调
                onValueChangeListener.Change(currentDateStrs[newVal]);
            }
        });

    }


    /**
     * 从当前月开始，往前推36个月，此处代码中没有写offset参数
     */
    public static void getDateUp() {
        arr = new ArrayList<String>();
        // Sized for both halves; getDateAfter fills indices 36 to 71.
        currentDateStrs = new String[72];
        int countTag = 0;
        int month = newCalendar.get(Calendar.MONTH) + 1;//需+1，否则月份为零
        int year = newCalendar.get(Calendar.YEAR);
        // Walks months downward from the current one, wrapping 0 to 12 and stepping the year back,
        // until 36 labels are added. With current month 2, the list starts with month 2, month 1,
        // then month 12 of the previous year.
        for (int i = month; i >= 0; i--) {
            if (i == 0) {
                i = 12;
                year--;
            }
            arr.add(year + "年" + i + "月");
            countTag++;
            if (countTag == 36) {
                break;
            }
        }
    }

    /***
     * 从当前月开始往后推36个月
     */
    public static void getDateAfter() {
        getDateUp();
        // Reversing puts the oldest month first, so index 35 becomes the current month.
        Collections.reverse(arr);//反转集合
        int month = newCalendar.get(Calendar.MONTH) + 1;//需+1，否则月份为零
        int year = newCalendar.get(Calendar.YEAR);
        //向前推的数据
        for (int i = 0; i < arr.size(); i++) {
            currentDateStrs[i] = arr.get(i) + "";
        }
        //处理往后的数据
        int countTag = 36;
        // Starts from the month after the current one. Reaching 13 wraps to month 1 of the next
        // year, which also covers a current month of 12 on the first pass.
        for (int i = month + 1; i >= 0; i++) {//从当前月的下个月开始
            if (i == 13) {
                year++;
                i = 1;
            }
            currentDateStrs[countTag] = year + "年" + i + "月";
            countTag++;
            if (countTag == 72) {
                break;
            }
        }
    }
}
