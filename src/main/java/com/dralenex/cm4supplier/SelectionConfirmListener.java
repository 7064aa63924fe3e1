/*
 * Confirm handler for the product dialog: it closes prodsDialog and writes the names at the
 * selected positions, comma-joined, into prodsTv.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class SelectionConfirmListener implements View.OnClickListener {

    final FinishRegisterActivity activity;

    SelectionConfirmListener(FinishRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prodsDialog.dismiss();
        StringBuilder stringBuilder = new StringBuilder();

        for (int pos : activity.selectedProds) {
            stringBuilder.append(activity.prodNames[pos] + ",");
        }

        // Drops the trailing comma, so names A and C become "A,C," and then "A,C"; with nothing
        // selected the builder is empty and prodsTv is cleared.
        if (stringBuilder.length() != 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        activity.prodsTv.setText(stringBuilder.toString());
    }
}
