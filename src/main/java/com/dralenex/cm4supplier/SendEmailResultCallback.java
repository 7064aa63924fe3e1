/*
 * Reports whether the order email was sent: a 200 echo shows success, any other echo shows
 * failure, and a network failure shows nothing.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class SendEmailResultCallback implements ResponseListener {
    final SendEmailClickListener owner;

    SendEmailResultCallback(SendEmailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int state, String response) {
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            // The reply is compared through parseEcho, not as raw text.
            if (owner.activity.parseEcho(response).equals("200")) {
                owner.activity.showToast("发送邮件成功");
            } else {
                owner.activity.showToast("发送邮件失败");
            }
        }
    }
}
