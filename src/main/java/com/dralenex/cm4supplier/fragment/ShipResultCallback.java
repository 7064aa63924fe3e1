/*
 * Handles the delivery confirmation response. A failed request gives a network toast; otherwise
 * the echoed status decides between success and failure toasts. On success it sends an
 * action_order broadcast instead of reloading the list itself.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.Intent;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class ShipResultCallback implements AsyncHttpHelper.ResponseListener {

    final PagerConfirmListener confirmListener;

    ShipResultCallback(final PagerConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(int code, String data) {
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            // parseEcho is inherited from the fragment's base class. Only the exact string "200"
            // counts as success.
            String status = confirmListener.pagerFragment.parseEcho(data);
            if (status.equals("200")) {
                confirmListener.pagerFragment.showToast("发货成功");
                confirmListener.pagerFragment.getActivity().sendBroadcast(new Intent("action_order"));
            } else {
                confirmListener.pagerFragment.showToast("发货失败");
            }
        } else {
            confirmListener.pagerFragment.showToast("您的网络好像不太顺畅哦");
        }
    }

}
