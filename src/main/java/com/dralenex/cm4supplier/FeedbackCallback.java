/*
 * Handles the feedback submission response: a failed request shows a network toast, a parsed echo
 * of "200" thanks the user and closes the activity, and any other echo reports failure while the
 * screen stays open.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class FeedbackCallback implements AsyncHttpHelper.ResponseListener {

    final FeedbackSubmitListener listener;

    FeedbackCallback(FeedbackSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            listener.activity.showToast("您的网络好像不太顺畅哦");
        } else {
            if (listener.activity.parseEcho(data).equals("200")) {
                listener.activity.showToast("反馈成功，谢谢您的反馈");
                listener.activity.finish();
            } else {
                listener.activity.showToast("反馈失败");
            }
        }
    }
}
