/*
 * Save button of the profile field editor. It trims the input, rejects an empty value, and checks
 * format only when the field is the email. A valid value is written into the matching userInfo
 * field, then sent with modifyProfileField, and EditPersonalSaveCallback persists it and closes
 * the screen on success.
 */
package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;

import com.dralenex.cm4supplier.util.CommonUtils;

class EditPersonalSaveListener implements View.OnClickListener {
    final EditPersnlActivity activity;

    EditPersonalSaveListener(EditPersnlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, e.g. "   " shows the "请输入" prompt
        // followed by the field label.
        String value = activity.valueEditText.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            activity.showToast("请输入" + activity.attribute);
        } else if (activity.attribute.equals("邮箱") && !CommonUtils.isValidEmail(value)) {
            activity.showToast("邮箱格式错误");
        } else {
            // The attribute label picks both the server field name and the userInfo field to
            // update. Unmatched labels update no local field.
            String fieldName = "";
            if (activity.attribute.equals("邮箱")) {
                fieldName = "mail";
                activity.userInfo.email = value;
            } else if (activity.attribute.equals("店铺名")) {
                fieldName = "shopName";
                activity.userInfo.name = value;
            } else if (activity.attribute.equals("联系人")) {
                fieldName = "linkName";
                activity.userInfo.linkName = value;
            } else if (activity.attribute.equals("店铺简介")) {
                fieldName = "intro";
                activity.userInfo.introduction = value;
            } else if (activity.attribute.equals("我的地址")) {
                fieldName = "user_address";
                activity.userInfo.address = value;
            }
            // For a label matching no branch, fieldName is still "" when the request is sent.
            activity.shopApi.modifyProfileField(activity.attribute, fieldName, value, new EditPersonalSaveCallback(this));
        }
    }
}
