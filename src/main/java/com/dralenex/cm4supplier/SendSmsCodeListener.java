/*
 * Reports the result of an SMS code request on ForgetActivity: success shows a toast, error code
 * 10010 gets a too-frequent message, and other errors append the exception's localized message.
 */
package com.dralenex.cm4supplier;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;

class SendSmsCodeListener extends RequestSMSCodeListener {

    final ForgetActivity activity;

    SendSmsCodeListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Integer smsId, BmobException ex) {
        if (ex == null) {
            activity.showToast("验证码发送成功");
        } else {
            if (ex.getErrorCode() == 10010) {
                activity.showToast("验证码发送失败，该手机号发送短信过于频繁");
            } else {
                activity.showToast("验证码发送失败 " + ex.getLocalizedMessage());
            }
        }
    }
}
