/*
 * Handles the reply to a single profile field edit. The new value is already in the activity's
 * userInfo; on success it is persisted with UserStore.replaceUser, and the screen returns
 * RESULT_OK and closes. A refused save or a failed request only shows a toast.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class EditPersonalSaveCallback implements AsyncHttpHelper.ResponseListener {
    final EditPersonalSaveListener listener;

    EditPersonalSaveCallback(EditPersonalSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        // Code 1 means the request completed, and "200" means the field was saved.
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            if (listener.activity.parseEcho(data).equals("200")) {
                listener.activity.showToast("修改成功");
                // Persisting happens only here, after the server has accepted the value, so the
                // stored profile only takes values the server accepted.
                UserStore.replaceUser(listener.activity.userInfo);
                listener.activity.setResult(Activity.RESULT_OK);
                listener.activity.finish();
            } else {
                listener.activity.showToast("修改失败");
            }
        } else {
            listener.activity.showToast("请求失败");
        }
    }
}
