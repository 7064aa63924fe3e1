package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

/**
 * Handles the feedback response; any result other than 1 is reported as a network problem.
 */
class FeedbackCallback implements AsyncHttpHelper.ResponseListener {

    final FeedbackSubmitListener activity;

    FeedbackCallback(FeedbackSubmitListener activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != 1) {
            activity.activity.showToast("您的网络好像不太顺畅哦");
        } else {
            // Only echo "200" closes the screen; any other echo keeps it open.
            if (activity.activity.parseEcho(data).equals("200")) {
                activity.activity.showToast("反馈成功，谢谢您的反馈");
                activity.activity.finish();
            } else {
                activity.activity.showToast("反馈失败");
            }
        }
    }
}
