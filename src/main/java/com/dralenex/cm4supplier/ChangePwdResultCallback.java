/*
 * Handles the server reply to a password change. On a 200 echo it stores the new password in the
 * user info, saves that user locally and closes the screen; other replies and network failures
 * only show a toast.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;
import com.dralenex.cm4supplier.dao.UserStore;

class ChangePwdResultCallback implements ResponseListener {
    final ChangePwdClickListener owner;
    private final String newPassword;
    ChangePwdResultCallback(ChangePwdClickListener owner, String newPassword) {
        this.owner = owner;
        // Kept so the local record gets the password that was actually sent, not whatever the
        // fields hold later.
        this.newPassword = newPassword;
    }

    @Override
    public void onResult(int state, String response) {
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            if (owner.activity.parseEcho(response).equals("200")) {
                // 更新用户信息
                owner.activity.userInfo.password = newPassword;
                // 本地保存用户数据
                UserStore.replaceUser(owner.activity.userInfo);
                owner.activity.showToast("密码修改成功");
                owner.activity.finish();
            } else if (response.equals("300")){
                owner.activity.showToast("旧密码错误"); // 原密码错误
            } else {
                owner.activity.showToast("密码修改失败");
            }
        } else {
            owner.activity.showToast("您的网络好像不太顺畅哦");
        }
    }
}
