package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.TextView;

import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.Date;
import java.util.List;

/**
 * OK button of the date dialog. It joins the three picker selections and applies the result to the
 * start or the end field, depending on timeView.
 */
class EditGoodsDatePickListener implements View.OnClickListener {
    private final List firstList;
    private final PickerView firstPicker;
    private final List secondList;
    private final PickerView secondPicker;
    private final List thirdList;
    private final PickerView thirdPicker;
    private final TextView timeView;
    final EditGoodsActivity activity;

    EditGoodsDatePickListener(EditGoodsActivity p1, List p2, PickerView p3, List p4, PickerView p5, List p6, PickerView p7, TextView p8) {
        this.activity = p1;
        this.firstList = p2;
        this.firstPicker = p3;
        this.secondList = p4;
        this.secondPicker = p5;
        this.thirdList = p6;
        this.thirdPicker = p7;
        this.timeView = p8;
    }

    @Override
    public void onClick(View p1) {
        // The order first + second + third must match the format CommonUtils.parseDate expects.
        String s = (String) firstList.get(firstPicker.currentSelected) + secondList.get(secondPicker.currentSelected) + thirdList.get(thirdPicker.currentSelected);
        Date d = CommonUtils.parseDate(s);
        if (timeView.getId() == R.id.goods_detail_start_time_tv) {
            // A start date equal to the end date is allowed; only a later one is refused. A null
            // endDate means no limit. On refusal the dialog stays open.
            if (activity.endDate == null || !d.after(activity.endDate)) {
                activity.dateDialog.dismiss();
                timeView.setText(s);
                activity.startDate = d;
            } else {
                activity.showToast("起始日期必须小于截止日期");
            }
        } else if (activity.startDate == null || !d.before(activity.startDate)) {
            activity.dateDialog.dismiss();
            timeView.setText(s);
            activity.endDate = d;
        } else {
            activity.showToast("截止日期必须大于起始日期");
        }
    }
}
