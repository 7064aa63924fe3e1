/*
 * Confirms a date picked on three picker wheels for either the start or the end time field of
 * EditGoodsActivity. The three selected strings are joined and parsed, and the pick is taken only
 * if it keeps the range ordered against the other stored date. Taking a pick dismisses the shared
 * date dialog, shows the joined text in the field and stores the parsed Date on the activity. A
 * rejected pick shows a toast and leaves the dialog open, so the user can choose again.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.TextView;

import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.Date;
import java.util.List;

class EditGoodsDatePickListener implements View.OnClickListener {
    private final List<String> firstList;
    private final PickerView firstPicker;
    private final List<String> secondList;
    private final PickerView secondPicker;
    private final List<String> thirdList;
    private final PickerView thirdPicker;
    private final TextView timeView;
    final EditGoodsActivity activity;

    EditGoodsDatePickListener(EditGoodsActivity activity, List<String> firstList, PickerView firstPicker, List<String> secondList, PickerView secondPicker, List<String> thirdList, PickerView thirdPicker, TextView timeView) {
        this.activity = activity;
        this.firstList = firstList;
        this.firstPicker = firstPicker;
        this.secondList = secondList;
        this.secondPicker = secondPicker;
        this.thirdList = thirdList;
        this.thirdPicker = thirdPicker;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        // The three parts are joined with no separator, so any separators parseDate needs must
        // already be inside the list items.
        String date = firstList.get(firstPicker.currentSelected) + secondList.get(secondPicker.currentSelected) + thirdList.get(thirdPicker.currentSelected);
        Date selectedDate = CommonUtils.parseDate(date);
        // Only the start field's id picks the start branch; any other TextView passed in is
        // handled as the end field.
        if (timeView.getId() == R.id.goods_detail_start_time_tv) {
            // Uses !after, so a start equal to the end date is accepted; a missing end date
            // accepts any start.
            if (activity.endDate == null || !selectedDate.after(activity.endDate)) {
                activity.dateDialog.dismiss();
                timeView.setText(date);
                activity.startDate = selectedDate;
            } else {
                activity.showToast("起始日期必须小于截止日期");
            }
        } else if (activity.startDate == null || !selectedDate.before(activity.startDate)) {
            activity.dateDialog.dismiss();
            timeView.setText(date);
            activity.endDate = selectedDate;
        } else {
            activity.showToast("截止日期必须大于起始日期");
        }
    }
}
