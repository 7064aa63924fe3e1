/*
 * Handles the reply to a monthly order mail request and shows whether the mail was sent; a request
 * that did not complete shows no message.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class ExportSendCallback implements AsyncHttpHelper.ResponseListener {

    final ExportSendClickListener listener;

    ExportSendCallback(ExportSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            if (listener.activity.parseEcho(data).equals("200")) {
                listener.activity.showToast("发送邮件成功");
            } else {
                listener.activity.showToast("发送邮件失败");
            }
        }
    }
}
