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
		case 0: //下载成功
			service.showToast("订单己下载到sd卡");
			break;
		case 1: //下载失败
			service.showToast("下载失败，请重试");
			break;
		default:
			break;
		}
		service.stopSelf();
	}
}
