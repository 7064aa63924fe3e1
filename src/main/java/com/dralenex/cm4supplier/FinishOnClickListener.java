/*
 * Click handler that finishes the goods search screen; it does nothing else.
 */
package com.dralenex.cm4supplier;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final SearchGoodsActivity activity;

    FinishOnClickListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
