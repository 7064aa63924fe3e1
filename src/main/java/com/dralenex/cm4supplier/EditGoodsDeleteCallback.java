/*
 * Handles the server reply to a goods delete request sent by EditGoodsDeleteClickListener,
 * reaching the edit screen through that listener's activity. A deletion closes the screen with
 * RESULT_OK; a refused delete or a failed request shows a toast and keeps the screen open.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class EditGoodsDeleteCallback implements AsyncHttpHelper.ResponseListener {
    final EditGoodsDeleteClickListener listener;

    EditGoodsDeleteCallback(EditGoodsDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        // Code 1 means the request completed, and "200" means the goods were deleted.
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            if (listener.activity.parseEcho(data).equals("200")) {
                listener.activity.showToast("删除成功");
                // RESULT_OK tells the caller a deletion happened.
                listener.activity.setResult(Activity.RESULT_OK);
                // setResult comes before finish so the result is in place when the screen closes.
                listener.activity.finish();
            } else {
                listener.activity.showToast("删除失败");
            }
        } else {
            listener.activity.showToast("请求失败");
        }
    }
}
