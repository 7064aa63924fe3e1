/*
 * Downloads an order export as an .xls file to external storage on a background thread.
 * onStartCommand reads either an orderId or a year, month and status from the intent, checks
 * network and SD card, names the target file, registers the cancel receiver and starts
 * DownloadTask. DownloadTask runs downloadWithHttpClient and posts MSG_SUCCESS or MSG_FAILURE to
 * DownLoadHandler, which toasts and stops the service. The isDownloading flag is shared with
 * DownLoadReceiver: once it is cleared, incoming bytes are dropped and no result message is sent.
 */
package com.dralenex.cm4supplier.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dralenex.cm4supplier.app.MyApp;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class DownLoadService extends Service {
	static final int MSG_SUCCESS = 0;
	static final int MSG_FAILURE = 1;
	
	private static final String NOTIFICATION_DELETE_ACTION = "noti_delete";
	private static final String EXPORT_URL = "https://www.tradepost.example/cm/order/exportToLocal.action";
	
	private File saveDir;
	private File exportFile;
	private String fileName;
	private String year;
	private String month;
	private int status;
	private int progress = 0;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * DownLoadReceiver writes this on cancel, and the worker reads it for every chunk and again
	 * before reporting.
	 */
	boolean isDownloading = true;
	/**
	 * Stays empty unless the intent carries orderId; the download methods then fall back to the
	 * year/month/status query.
	 */
	private String orderId = "";
	/**
	 * Created while the service is constructed, so it is bound to the main thread's looper, and
	 * its toasts and stopSelf run there.
	 */
	private Handler handler = new DownLoadHandler(this);
	private BroadcastReceiver cancelReceiver = new DownLoadReceiver(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//根据不同的意图确定是通过关键字查询还是月份查询
		fileName = intent.getStringExtra("fileName");
		if (intent.hasExtra("orderId")) {
			orderId = intent.getStringExtra("orderId");
		} else {
			year = intent.getStringExtra("year");
			month = intent.getStringExtra("month");
			status = intent.getIntExtra("status", 1);
		}
		//检测网络和sd卡是否可用
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast("无网络，请检查网络状态");
		} else if(!CommonUtils.isSdCardAvailable()) {
			showToast("SD卡不可用");
		} else {
			saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/tradepost");
			// Colons become hyphens in the given name and the timestamp, so a name such as "A:B"
			// yields "A-B" followed by the time and ".xls"; exports started in different seconds
			// get different files.
			exportFile = new File(saveDir, fileName.replace(':', '-') + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + ".xls");
			if (!saveDir.exists()) {
				try {
					saveDir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			IntentFilter filter = new IntentFilter(NOTIFICATION_DELETE_ACTION);
			// Registered before the worker starts so that a cancel broadcast can arrive
			// mid-download; onDestroy unregisters it.
			registerReceiver(cancelReceiver, filter);
			new Thread(new DownloadTask()).start(); //启动另一条线程下载订单文件
		}
		// 被系统杀死后不重启: 重启时没有 intent, 也就没有要下载的订单
		return START_NOT_STICKY;
	}
	
	private class DownloadTask implements Runnable{
		@Override
		public void run() {
			try {
				long size = downloadWithHttpClient();
				// A cancelled run sends nothing here, because the receiver has already toasted and
				// stopped the service; a zero-byte or failed download counts as failure.
				if(size > 0 && isDownloading) {
					handler.sendEmptyMessage(MSG_SUCCESS);
				} else if (isDownloading) {
					handler.sendEmptyMessage(MSG_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	public long downloadWithHttpClient(){
		long fileSize = 0;
		String url = "";
		if (orderId.equals("")) {
			url = EXPORT_URL + "?year=" + year + "&month=" + month + "&status=" + status;
		} else {
			url = EXPORT_URL + "?orderId=" + orderId;
		}
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.101 Safari/537.36");
		HttpPost post = new HttpPost(url);
		//设置请求头
 		post.addHeader("Cookie", MyApp.currentUserPhone);
		try {
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only a 200 response is streamed to disk; any other status aborts the request and
			// throws, and the catch below turns that into a size of 0.
			if(statusCode == HttpStatus.SC_OK){
				//取网络上读 取下的字节流
				InputStream inputStream = response.getEntity().getContent();
				if(!exportFile.exists()){
					//创建文件
					exportFile.createNewFile();
				}
				FileOutputStream os = new FileOutputStream(exportFile);
				int temp = 0;
				byte[] b = new byte[4096];
				// Reads go on in 4096-byte chunks to the end of the body even after cancellation,
				// but only chunks read while isDownloading holds are written and counted, so
				// fileSize equals the bytes on disk.
				while((temp = inputStream.read(b)) > 0){
					if (isDownloading) {
						os.write(b,0,temp);//写到本地文件
						fileSize += temp;
					}
				}
				os.close();
				inputStream.close();
			}else{
				post.abort();
				throw new RuntimeException("HttpClient,error status code :" + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载中断的文件不完整, 按失败处理
			fileSize = 0;
		}
		return fileSize;
	}
	
	/**
	 * A GET-based download over HttpURLConnection with a 10 s connect and a 20 s read timeout; a
	 * 404 throws, other errors propagate, and the finally block releases the connection and both
	 * streams.
	 */
	private long downloadWithUrlConnection() throws Exception{
		HttpURLConnection urlConnection = null;
		long fileSize = 0;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		String url = "";
		if (orderId.equals("")) {
			url = EXPORT_URL + "?year=" + year + "&month=" + month + "&status=" + status;
		} else {
			url = EXPORT_URL + "?orderId=" + orderId;
		}
		try {
			URL mURL = new URL(url);
			urlConnection = (HttpURLConnection) mURL.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(20000);
			long fileLength = urlConnection.getContentLength();
			//设置请求头
			urlConnection.setRequestProperty("Cookie", MyApp.currentUserPhone);
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("not found");
			}
			inputStream = urlConnection.getInputStream();
			// Passing false truncates any existing file instead of appending to it.
			fileOutputStream = new FileOutputStream(exportFile, false);
			byte[] b = new byte[1024*4];
			int temp;
			while ((temp = inputStream.read(b)) > 0) {
				if(isDownloading) {
					fileOutputStream.write(b, 0, temp);
					fileSize += temp;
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
}
