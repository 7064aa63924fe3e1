/*
 * Receives the result of an SMS code check during sign-up. On success it passes the phone and
 * password to the personal info form and closes registration; on failure it shows a toast with the
 * error text.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.VerifySMSCodeListener;

class RegisterSmsVerifyListener extends VerifySMSCodeListener {
    final RegisterActivity activity;

    private final String phone;

    private final String password;

    RegisterSmsVerifyListener(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            // 传递手机号和密码给个人信息设置活动
            Intent intent = activity.createIntent(FillPersnlActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);
            activity.startActivity(intent);
            // Finishing removes the registration screen from the back stack.
            activity.finish();
        } else {
            activity.showToast("验证失败" + e.getLocalizedMessage());
        }
    }
}
