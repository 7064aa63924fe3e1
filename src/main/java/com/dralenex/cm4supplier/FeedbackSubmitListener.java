/*
 * Submit button of the feedback screen: it sends the trimmed text via SellerApi with a
 * FeedbackCallback that holds this listener. Empty or whitespace-only input only shows a prompt.
 */
package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;

import com.dralenex.cm4supplier.api.SellerApi;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.feedbackEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activity.showToast("请填写您要吐槽的内容");
        } else {
            SellerApi api = new SellerApi(activity);
            api.sendFeedback(content, new FeedbackCallback(this));
        }
    }
}
