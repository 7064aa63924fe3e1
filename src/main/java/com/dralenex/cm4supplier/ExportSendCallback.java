package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class ExportSendCallback implements AsyncHttpHelper.ResponseListener {

    final ExportSendClickListener listener;

    ExportSendCallback(ExportSendClickListener p1) {
        this.listener = p1;
    }

    @Override
    public void onResult(int p1, String s) {
        // Only completed requests get a toast; a network failure shows nothing. "200" means the
        // mail was sent.
        if (p1 == 1) {
            if (listener.activity.parseEcho(s).equals("200")) {
                listener.activity.showToast("发送邮件成功");
            } else {
                listener.activity.showToast("发送邮件失败");
            }
        }
    }
}
