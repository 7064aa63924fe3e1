/*
 * Handles the server's check of a phone number before sign-up. A 200 echo goes on to request an
 * SMS code for that phone; 100, 204 and any other echo each show their own toast.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class SendSmsCodeCallback implements ResponseListener {
    final RegisterActivity activity;

    private final String phone;

    SendSmsCodeCallback(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResult(int state, String response) {
        // A network failure shows nothing.
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            if (activity.parseEcho(response).equals("200")) {
                activity.requestCode(phone);
            } else if (activity.parseEcho(response).equals("100")) {
                activity.showToast("手机号为空");
            } else if (activity.parseEcho(response).equals("204")) {
                activity.showToast("手机号己存在");
            } else {
                activity.showToast("请求失败");
            }
        }
    }
}
