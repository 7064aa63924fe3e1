package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class PhoneCheckCallback implements AsyncHttpHelper.ResponseListener {

    final ForgetActivity activity;

    private final String phone;

    PhoneCheckCallback(ForgetActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败");
        } else {
            // The parsed echo "200" (as checkPhone answers registration) reports an unregistered
            // phone, and anything else starts the SMS countdown.
            if (activity.parseEcho(data).equals("200")) {
                activity.showToast("该手机号未注册");
            } else {
                activity.startCountdown(phone);
            }
        }
    }
}
