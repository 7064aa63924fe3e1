/*
 * Handles the registration response for FinishRegisterActivity. The confirm button is made
 * clickable again before anything else, so the user can retry after any outcome. A parsed echo of
 * "200" broadcasts "action_login" with the phone and password and then finishes; each other known
 * echo maps to its own toast naming the rejected field, and any unknown echo shows a general
 * failure.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class RegisterCallback implements AsyncHttpHelper.ResponseListener {

    final FinishRegisterActivity activity;

    RegisterCallback(FinishRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        activity.confirmBtn.setClickable(true);

        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败");
        } else {
            // parseEcho is called again for each branch, so a "202" echo is parsed ten times
            // before its toast appears.
            if (activity.parseEcho(data).equals("200")) {
                //注册成功
                activity.confirmBtn.setClickable(true);
                activity.showToast("注册成功");
                // setPackage limits the broadcast to this app, and it carries the credentials
                // PhonePasswordReceiver writes into the login form.
                Intent intent = new Intent("action_login");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("phone", activity.phone);
                intent.putExtra("password", activity.password);
                activity.sendBroadcast(intent);
                activity.finish();
            } else if (activity.parseEcho(data).equals("102")) {
                activity.showToast("邮箱格式不正确");
            } else if (activity.parseEcho(data).equals("103")) {
                activity.showToast("密码为空");
            } else if (activity.parseEcho(data).equals("104")) {
                activity.showToast("店铺名为空");
            } else if (activity.parseEcho(data).equals("105")) {
                activity.showToast("定位地址为空");
            } else if (activity.parseEcho(data).equals("106")) {
                activity.showToast("详细地址为空");
            } else if (activity.parseEcho(data).equals("107")) {
                activity.showToast("城市为空");
            } else if (activity.parseEcho(data).equals("108")) {
                activity.showToast("配送费为空");
            } else if (activity.parseEcho(data).equals("109")) {
                activity.showToast("免配送额度为空");
            } else if (activity.parseEcho(data).equals("202")) {
                activity.showToast("手机号己存在");
            } else {
                activity.showToast("注册失败");
            }

        }
    }
}
