/*
 * Shows a dialog with date and time pickers, seeded from a "Y-M-D h:m" string or from the current
 * time, and writes the chosen value into a TextView. Each picker change calls onDateChanged, which
 * reads both pickers, formats them as "yyyy-MM-dd HH:mm" into dateTimeText and shows that as the
 * dialog title. ConfirmDateListener copies dateTimeText into the TextView, and ClearTextListener
 * empties it. showPicker must run before any change callback, since onDateChanged uses the dialog
 * and the pickers it sets.
 */
package com.fenvevio.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selrador.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;
	private String initialValue;
	String dateTimeText;
	
	private Activity activity;

	public DateTimePickerDialog(Activity activity, String initialValue) {
		this.activity = activity;
		this.initialValue = initialValue;
	}

	// Splits src at the first ("index") or last (any other value) segmentChar and returns the part
	// before it ("front") or after it (anything else); with no separator it returns "". For
	// example ("a-b-c", "-", "index", "back") gives "b-c".
	public static String extractPart(String src, String segmentChar, String fromPosition, String partPosition) {
		int segmentIndex = 0;
		if (fromPosition.equalsIgnoreCase("index")) {
			segmentIndex = src.indexOf(segmentChar);
		} else {
			segmentIndex = src.lastIndexOf(segmentChar);
		}

		if (partPosition.equalsIgnoreCase("front")) {
			if (segmentIndex != -1) {
				return src.substring(0, segmentIndex);
			}
		} else {
			if (segmentIndex != -1) {
				return src.substring(segmentIndex + 1, src.length());
			}
		}
		return "";
	}

	private Calendar parseDateTime(String sValue) {
		Calendar result = Calendar.getInstance();
		// For "12-3-4 5:6" the month comes from the front of "3-4", giving 3, and the day from its
		// back, giving 4.
		String datePart = extractPart(sValue, " ", "index", "front");
		String timePart = extractPart(sValue, " ", "index", "back");
		String cYear = extractPart(datePart, "-", "index", "front");
		String cMonth = extractPart(datePart, "-", "index", "back");
		cMonth = extractPart(cMonth, "-", "index", "front");
		String cDay = extractPart(datePart, "-", "index", "back");
		cDay = extractPart(cDay, "-", "index", "back");

		String cHour = extractPart(timePart, ":", "index", "front");
		String cMinute = extractPart(timePart, ":", "index", "back");

		// Calendar months are zero-based, so the parsed month is reduced by one; a missing or
		// non-numeric part throws NumberFormatException.
		result.set(Integer.valueOf(cYear.trim()), Integer.valueOf(cMonth.trim()) - 1, Integer.valueOf(cDay.trim()), Integer.valueOf(cHour.trim()),
				Integer.valueOf(cMinute.trim()));
		return result;
	}

	public AlertDialog showPicker(final TextView editText) {
		LayoutInflater inflater = activity.getLayoutInflater();
		LinearLayout dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.base_date_time_pick, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		initPickers(datePicker, timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);

		dialog = new AlertDialog.Builder(activity).setTitle(initialValue).setView(dateTimeLayout).setPositiveButton("设置", new ConfirmDateListener(this, editText))
				.setNegativeButton("取消", new ClearTextListener(this, editText)).show();
		// Runs once after show so the title at once shows the formatted picker value; the
		// arguments are ignored because onDateChanged reads the pickers.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	public void initPickers(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		if (initialValue == null || "".equals(initialValue)) {
			// Built from Calendar.MONTH, which is zero-based; this string is only the first dialog
			// title, since the pickers take the calendar directly and 589 replaces the title.
			initialValue = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		} else
			calendar = parseDateTime(initialValue);
		// Passing this registers the date-change callback.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateTimeText = sdf.format(calendar.getTime());
		dialog.setTitle(dateTimeText);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes go through the same formatting path as date changes.
		onDateChanged(null, 0, 0, 0);
	}

}
