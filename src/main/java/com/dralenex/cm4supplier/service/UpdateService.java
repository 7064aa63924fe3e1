/*
 * Downloads an update APK into the app's external cache on a worker thread while showing a
 * progress notification, and checks that the file is signed like the installed app before offering
 * it. onStartCommand checks network and SD card, registers the cancel receiver, posts notification
 * 0 and starts UpdateTask. UpdateTask runs downloadApk, verifies the signature and posts
 * MSG_SUCCESS or MSG_FAILURE to UpdateHandler, which turns notification 0 into an install prompt
 * or shows a toast, then stops the service. The package-private fields are shared with
 * UpdateHandler (file and notification) and with UpdateReceiver (the isDownloading flag).
 */
package com.dralenex.cm4supplier.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.app.Notification;
import android.widget.Toast;

import com.dralenex.cm4supplier.R;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service {
	static final int MSG_SUCCESS = 0;
	static final int MSG_FAILURE = 1;
	
	private static final String NOTIFICATION_DELETE_ACTION = "noti_delete";
	private static final String APK_URL = "http://www.tradepost.example/tradepostSale.apk";
	
	File apkFile;
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;
	/**
	 * The last percentage shown; it starts at 0 and is raised only in steps of 5 by downloadApk,
	 * so it is always a multiple of 5.
	 */
	private int progress = 0;
	boolean isDownloading = true;
	private Handler handler = new UpdateHandler(this);
	private BroadcastReceiver cancelReceiver = new UpdateReceiver(this);
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//检测网络和sd卡是否可用
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast("无网络，请检查网络状态");
		} else if(!CommonUtils.isSdCardAvailable()) {
			showToast("SD卡不可用");
		} else {
			// The name is fixed, so each run overwrites the previous update file.
			apkFile = new File(getExternalCacheDir().getPath() + "/update.apk");
			IntentFilter filter = new IntentFilter(NOTIFICATION_DELETE_ACTION);
			registerReceiver(cancelReceiver, filter);
			//初始化通知
			notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new Notification.Builder(UpdateService.this);
			notificationBuilder.setSmallIcon(R.drawable.icon_supplier);
			notificationBuilder.setContentTitle("正在下载更新");
			notificationBuilder.setContentText("已下载" + 0 + "%");
			notificationBuilder.setProgress(100, progress, false);
			notificationBuilder.setOnlyAlertOnce(true);
			// Swiping the notification away broadcasts NOTIFICATION_DELETE_ACTION, which reaches
			// the receiver registered above and cancels the download.
			notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(UpdateService.this, 0, new Intent(NOTIFICATION_DELETE_ACTION), 0));
			notificationManager.notify(0, notificationBuilder.build());
			new Thread(new UpdateTask()).start(); //启动另一条线程处理apk下载
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private long downloadApk() throws Exception {
		HttpURLConnection urlConnection = null;
		long fileSize = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(APK_URL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(20000);
			long fileLength = urlConnection.getContentLength();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("not found");
			}
			inputStream = urlConnection.getInputStream();
			fileOutputStream = new FileOutputStream(apkFile, false);
			byte[] b = new byte[1024*4];
			int temp;
			while ((temp = inputStream.read(b)) > 0) {
				if(isDownloading) {
					fileOutputStream.write(b, 0, temp);
					fileSize += temp;
					// For example, with fileLength 1,000,000 and 60,000 bytes written, p is 6, so
					// progress moves from 0 to 5 and the notification shows 5%. Progress rises by
					// at most 5 per chunk, so after a large jump it catches up over later chunks.
					// If the server gives no length (-1), p is negative and the bar stays at 0.
					int p = (int) (fileSize * 100 / fileLength);
					if (p - progress >= 5) {
						progress = progress + 5;
						notificationBuilder.setProgress(100, progress, false);
						notificationBuilder.setContentText("已下载" + progress + "%");
						notificationManager.notify(0, notificationBuilder.build());
					}
				}
			}
		} catch (Throwable e) {
			throw e;
		} finally {
			try {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileSize;
	}
	
	/**
	 * Returns true only when the archive's signature array equals the installed app's array
	 * element by element and in order; an unreadable archive, an archive with no signatures or a
	 * missing installed package gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(cancelReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 显示短时提示
	 * 
	 * @param msg
	 */
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	private class UpdateTask implements Runnable{
		@Override
		public void run() {
			try {
				long size = downloadApk();
				// Only a non-empty download that was not cancelled is verified. A mismatched
				// signature deletes the file and reports failure, and any exception from the
				// download also reports failure.
				if(size > 0 && isDownloading) {
					if (isSignedLikeThisApp(apkFile)) {
						handler.sendEmptyMessage(MSG_SUCCESS);
					} else {
						apkFile.delete();
						handler.sendEmptyMessage(MSG_FAILURE);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(MSG_FAILURE);
				e.printStackTrace();
				return;
			}
		}
	}
}
