/*
 * Confirms a date chosen on three PickerView wheels in AddGoodsActivity's date dialog, checks it
 * against a stored bound, then shows it in dateView and stores it on the activity.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.Date;
import java.util.List;

/**
 * 确定选择时间
 */
class DatePickerConfirmListener implements OnClickListener {

	final AddGoodsActivity activity;
	
	/**
	 * Each list holds the entries shown by its picker, so currentSelected indexes the matching
	 * list.
	 */
	private final List<String> years;
	private final PickerView yearPicker;
	private final List<String> months;
	private final PickerView monthPicker;
	private final List<String> days;
	private final PickerView dayPicker;
	private final TextView dateView;
	
	DatePickerConfirmListener(AddGoodsActivity activity, List<String> years, PickerView yearPicker, List<String> months, PickerView monthPicker, List<String> days, PickerView dayPicker, TextView dateView) {
		this.activity = activity;
		this.years = years;
		this.yearPicker = yearPicker;
		this.months = months;
		this.monthPicker = monthPicker;
		this.days = days;
		this.dayPicker = dayPicker;
		this.dateView = dateView;
	}

	@Override
	public void onClick(View v) {
		// The three entries are joined into display text, and CommonUtils.parseChineseDate turns
		// that text into the Date used for the checks.
		String date = years.get(yearPicker.currentSelected) + months.get(monthPicker.currentSelected)
				+ days.get(dayPicker.currentSelected);
		Date selectedDate = CommonUtils.parseChineseDate(date);
		// start
		if (dateView.getId() == R.id.goods_detail_start_time_tv) {
			// 判断和end的大小
			if (activity.startDate == null || !selectedDate.after(activity.startDate)) {
				activity.dateDialog.dismiss();
				// 设置textview
				dateView.setText(date);
				activity.endDate = selectedDate;
			} else {
				activity.showToast("起始日期必须小于截止日期");
			}
		// end
		} else {
			// Only a date strictly before the stored one is rejected. On rejection the dialog
			// stays open with a toast, so the user can pick again.
			if (activity.endDate == null || !selectedDate.before(activity.endDate)) {
				activity.dateDialog.dismiss();
				// 设置textview
				dateView.setText(date);
				activity.startDate = selectedDate;
			} else {
				activity.showToast("截止日期必须大于起始日期");
			}
		}
	}
}
