/*
 * Click handler for one product row's checkbox: checking adds the row's position to the activity's
 * selectedProds and unchecking removes it, then the product list is redrawn so every checkbox
 * matches the shared selection.
 */
package com.dralenex.cm4supplier;

import android.view.View;
import android.widget.CheckBox;

class CheckedItemListener implements View.OnClickListener {

    final FinishRegisterActivity.ProductAdapter adapter;

    private final int position;

    CheckedItemListener(FinishRegisterActivity.ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;

        if (checkBox.isChecked()) {
            adapter.activity.selectedProds.add(position);
        } else {
            adapter.activity.selectedProds.remove(position);
        }

        adapter.activity.productAdapter.notifyDataSetChanged();
    }
}
