/*
 * Click handler for one product checkbox in DeliveryActivity's product list. It keeps
 * activity.selectedProds in step with the box, then refreshes the list.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.dralenex.cm4supplier.DeliveryActivity.ProdAdapter;

/**
 * 设置checked
 */
class DeliveryCheckListener implements OnClickListener {
	
	final ProdAdapter adapter;

	/**
	 * The product's row index in prodNames, fixed when this listener is created for the row.
	 */
	private final int position;
	DeliveryCheckListener(ProdAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		if (cb.isChecked()) {
			adapter.activity.selectedProds.add(position);
		} else {
			adapter.activity.selectedProds.remove(position);
		}
		// Fewer than all products unchecks select-all; ticking them all does not check it here.
		if (adapter.activity.selectedProds.size() < adapter.activity.prodNames.length) {
			adapter.activity.selectAllCheck.setChecked(false);
		}
		adapter.activity.prodAdapter.notifyDataSetChanged();
	}
}
