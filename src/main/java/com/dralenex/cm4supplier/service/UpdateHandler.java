/*
 * Handles the APK worker's result on the main thread. On success it toasts and rebuilds
 * notification 0, the id of the progress notification, with sound and a tap action that opens the
 * downloaded file as an Android package for installation. On failure it only toasts. Either way
 * the service is then stopped.
 */
package com.dralenex.cm4supplier.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateService.MSG_SUCCESS: //下载成功
			service.showToast("下载已完成，请安装");
			//下载完成点击安装
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			PendingIntent pendingIntent  = PendingIntent.getActivity(service, 0, intent, 0);
			service.notificationBuilder.setContentText("下载已完成，点击安装");
			service.notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);//设置声音
			service.notificationBuilder.setContentIntent(pendingIntent);//点击跳转
			service.notificationManager.notify(0, service.notificationBuilder.build());
			break;
		case UpdateService.MSG_FAILURE: //下载失败
			service.showToast("下载失败，请重试");
			break;
		default:
			break;
		}
		//对于失败和成功都要处理
		service.stopSelf();
	}
}
