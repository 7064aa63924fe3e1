/*
 * Handles the server reply to the add-address request sent by AddAddressClickListener, and reaches
 * the activity through that listener's activity field.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 添加地址
 */
class AddAddressCallback implements ResponseListener {
	
	final AddAddressClickListener listener;

	AddAddressCallback(AddAddressClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResult(int code, String data) {

		if (code == AsyncHttpHelper.CODE_SUCCESS) {

			// Only an echo of "200" counts as saved. Any other echo shows the failure toast and
			// keeps the form open for another try.
			if (listener.activity.parseEcho(data).equals("200")) {

				listener.activity.showToast("添加成功");
				// 跳转到首页
				listener.activity.startActivity(listener.activity.createIntent(MainActivity.class));
				listener.activity.finish();
			} else {
				listener.activity.showToast("添加失败");
			}
		} else {
			listener.activity.showToast("您的网络好像不太顺畅哦");
		}
	}
}
