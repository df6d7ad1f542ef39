/*
 * Inflates time_picker and sets up four wheels. The day wheel shows a fixed table of 361 formatted
 * day texts centred on today. The other three are am/pm, a 12-hour hour and a minute, all starting
 * at the current time. Every wheel reports changes to this view, which passes the day text and a
 * 24-hour hour to one listener. The day table is built once, in the constructor, so it stays
 * centred on the day the picker was made.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.haowu_assistant.R;

import net.simonvt.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day, 上午/下午, hour (12-hour) and minute wheels. The day wheel runs 180 days either side of
 * today and shows days as "2015年03月05日 周四".
 */
public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private static final int DAYS = 180;
	/**
	 * 180 days before today, today, and 180 days after make 361 entries, and index 180 is today.
	 */
	private final String[] days = new String[DAYS * 2 + 1];
	private final NumberPicker dateSpinner;
	private final NumberPicker amPmSpinner;
	private final NumberPicker hourSpinner;
	private final NumberPicker minuteSpinner;
	private OnTimeChangedListener onTimeChangedListener;

	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, String day, int hourOfDay, int minute);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.time_picker, this);
		Calendar now = Calendar.getInstance(Locale.CHINA);
		Calendar day = (Calendar) now.clone();
		// Starting 180 days back and stepping one day per entry makes days[i] equal to today plus
		// (i − 180) days.
		day.add(Calendar.DAY_OF_MONTH, -DAYS);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEE", Locale.CHINA);
		for (int i = 0; i < days.length; i++) {
			days[i] = format.format(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// A maximum index of 360 and a starting value of 180 select today.
		dateSpinner = wheel(R.id.tp_date, days.length - 1, DAYS);
		dateSpinner.setDisplayedValues(days);
		amPmSpinner = wheel(R.id.tp_ampm, 1, now.get(Calendar.AM_PM));
		amPmSpinner.setDisplayedValues(new String[] { "上午", "下午" });
		// Calendar.HOUR runs 0 to 11, which matches the maximum of 11, so noon and midnight show
		// as 0.
		hourSpinner = wheel(R.id.tp_hour, 11, now.get(Calendar.HOUR));
		minuteSpinner = wheel(R.id.tp_minute, 59, now.get(Calendar.MINUTE));
	}

	private NumberPicker wheel(int id, int max, int value) {
		NumberPicker wheel = (NumberPicker) findViewById(id);
		wheel.setMinValue(0);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setInputAble(false);
		wheel.setOnValueChangedListener(this);
		return wheel;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (onTimeChangedListener != null) {
			// Any wheel change, including the minute, reports the whole time. 下午 with hour 3 gives
			// 15, and 上午 with hour 0 gives 0.
			onTimeChangedListener.onTimeChanged(this, getCurrentDay(),
					getCurrentHour() + (getCurrentIsAM() ? 0 : 12), getCurrentMinute());
		}
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		onTimeChangedListener = listener;
	}

	public NumberPicker getDateSpinner() {
		return dateSpinner;
	}

	public NumberPicker getMinuteSpinner() {
		return minuteSpinner;
	}

	/**
	 * Returns the display text, such as "2015年03月05日 周四", not a date, so a caller that needs a
	 * date must parse it.
	 */
	public String getCurrentDay() {
		return days[dateSpinner.getValue()];
	}

	/** The hour on the 12-hour dial, 0 to 11. */
	public int getCurrentHour() {
		return hourSpinner.getValue();
	}

	public Integer getCurrentMinute() {
		return minuteSpinner.getValue();
	}

	public boolean getCurrentIsAM() {
		return amPmSpinner.getValue() == 0;
	}
}
