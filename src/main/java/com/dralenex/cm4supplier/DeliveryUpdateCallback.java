/*
 * Handles the reply to saving delivery settings. Only echo "200" stores activity.deliveryInfo as
 * the user and finishes with RESULT_OK.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 更新回调
 */
class DeliveryUpdateCallback implements ResponseListener {
	
	final DeliveryActivity activity;

	DeliveryUpdateCallback(DeliveryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {

		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			if (activity.parseEcho(data).equals("200")) {
				// 修改成功
				activity.showToast("修改成功");
				// The toast is shown before finishing, and it stays visible over the previous
				// screen.
				UserStore.replaceUser(activity.deliveryInfo);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				// 修改失败
				activity.showToast("修改失败");
			}
		} else {
			// 网络错误
			activity.showToast("请求失败");
		}
	}
}
