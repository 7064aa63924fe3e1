/*
 * Cancels an export when the notification-delete broadcast arrives: clearing the service's
 * isDownloading flag makes the copy loop discard further chunks and suppresses the result message,
 * then the service toasts and stops.
 */
package com.dralenex.cm4supplier.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownLoadReceiver extends BroadcastReceiver {

    final DownLoadService service;

    DownLoadReceiver(DownLoadService service) {
        this.service = service;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && context != null) {
			//停止写入下载内容并将服务停止
			service.isDownloading = false;
			service.showToast("下载被取消");
			service.stopSelf();
		}
	}
}
