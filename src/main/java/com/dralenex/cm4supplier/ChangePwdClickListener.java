/*
 * Checks the three password fields on click and, if they pass, sends the change request. The new
 * password goes to the result callback so it can be saved locally on success.
 */
package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;

import com.dralenex.cm4supplier.api.SellerApi;

class ChangePwdClickListener implements View.OnClickListener {
    final ModifyPwdActivity activity;

    ChangePwdClickListener(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPwd = activity.oldPwdEdit.getText().toString().trim();
        String newPwd = activity.newPwdEdit.getText().toString().trim();
        String checkPwd = activity.confirmPwdEdit.getText().toString().trim();
        // Trimmed text is checked, so a field holding only spaces counts as empty; emptiness is
        // tested before the fields are compared.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(checkPwd)) {
            activity.showToast("请将信息填写完整");
        } else if (!newPwd.equals(checkPwd)) {
            activity.showToast("两次输入新密码不一致");
        } else {
            SellerApi sellerApi = new SellerApi(activity);
            sellerApi.modifyPassword(oldPwd, newPwd, new ChangePwdResultCallback(this, newPwd));
        }
    }
}
