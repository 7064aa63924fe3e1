package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;

import com.dralenex.cm4supplier.api.SellerApi;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onClick(View p1) {
        // Trimmed first, so whitespace-only feedback is refused. Otherwise it is sent and
        // FeedbackCallback handles the reply.
        String s = activity.feedbackEt.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            activity.showToast("请填写您要吐槽的内容");
        } else {
            SellerApi api = new SellerApi(activity);
            api.sendFeedback(s, new FeedbackCallback(this));
        }
    }
}
