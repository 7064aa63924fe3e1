/*
 * Cancel button of the shipping confirmation. It dismisses whatever dialog confirmDialog currently
 * refers to and does nothing else.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;

class PagerCancelListener implements View.OnClickListener {

    final PagerFragment pagerFragment;

    PagerCancelListener(PagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onClick(View v) {
        pagerFragment.confirmDialog.dismiss();
    }

}
