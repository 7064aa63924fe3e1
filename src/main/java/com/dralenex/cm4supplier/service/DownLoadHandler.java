/*
 * Turns the export worker's result code into a toast on the main thread, then stops the owning
 * service for success, failure and any other code alike.
 */
package com.dralenex.cm4supplier.service;

import android.os.Handler;
import android.os.Message;

class DownLoadHandler extends Handler {

    final DownLoadService service;

    DownLoadHandler(DownLoadService service) {
        this.service = service;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownLoadService.MSG_SUCCESS: //下载成功
			service.showToast("订单己下载到sd卡");
			break;
		case DownLoadService.MSG_FAILURE: //下载失败
			service.showToast("下载失败，请重试");
			break;
		default:
			break;
		}
		service.stopSelf();
	}
}
