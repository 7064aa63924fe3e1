/*
 * Reports the result of an SMS code request as a toast. Success, error code 10010 and any other
 * error each get their own message, and the last one includes the exception's localized message.
 */
package com.dralenex.cm4supplier;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;

class SmsRequestListener extends RequestSMSCodeListener {
    final RegisterActivity activity;

    SmsRequestListener(RegisterActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void done(Integer smsId, BmobException e) {
        if (e == null) {
            activity.showToast("验证码发送成功");
        } else if (e.getErrorCode() == 10010) {
            activity.showToast("验证码发送失败，该手机号发送短信过于频繁");
        } else {
            activity.showToast("验证码发送失败 " + e.getLocalizedMessage());
        }
    }
}
