/*
 * Checks the SMS code for ForgetActivity and, only when no error is reported, resets the password
 * through a new SellerApi with the phone and password captured at construction;
 * ResetPasswordCallback reports the outcome, and a verification error shows the exception's
 * localized message.
 */
package com.dralenex.cm4supplier;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import com.dralenex.cm4supplier.api.SellerApi;

class SmsVerifyListener extends VerifySMSCodeListener {

    private final String phone;

    private final String password;

    final ForgetActivity activity;

    SmsVerifyListener(ForgetActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            //验证码验证成功
            new SellerApi(activity).resetPassword(phone, password, new ResetPasswordCallback(this));
        } else {
            //失败
            activity.showToast("验证失败" + e.getLocalizedMessage());
        }
    }
}
