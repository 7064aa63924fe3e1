/*
 * Closes the product dialog and writes the selected product names into prodsTextView, separated by
 * commas.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 确认选择，关闭对话框并显示所选项
 */
class DeliveryConfirmListener implements OnClickListener {
	
	final DeliveryActivity activity;

	DeliveryConfirmListener(DeliveryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 显示到输入框中
		activity.prodsDialog.dismiss();
		
		StringBuilder builder = new StringBuilder();
		for (int i : activity.selectedProds) {
			builder.append(activity.prodNames[i])
				   .append(",");
		}
		// Drops the trailing comma. With nothing selected the builder is empty, so the text view
		// is cleared. For example, names A and C give "A,C".
		if (builder.length() != 0) {			
			builder.deleteCharAt(builder.length()-1);
		}
		activity.prodsTextView.setText(builder.toString());
	}
}
