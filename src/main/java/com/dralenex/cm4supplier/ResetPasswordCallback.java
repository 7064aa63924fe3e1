/*
 * Handles the password reset response that SmsVerifyListener starts after the SMS code is
 * verified: a failed request or any echo other than "200" shows a toast, while "200" reports the
 * reset and finishes the ForgetActivity reached through the listener.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class ResetPasswordCallback implements AsyncHttpHelper.ResponseListener {

    final SmsVerifyListener verifyListener;

    ResetPasswordCallback(SmsVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            verifyListener.activity.showToast("请求失败");
        } else {
            if (verifyListener.activity.parseEcho(data).equals("200")) {
                verifyListener.activity.showToast("密码已重置");
                verifyListener.activity.finish();
            } else {
                verifyListener.activity.showToast("修改失败");
            }
        }
    }
}
