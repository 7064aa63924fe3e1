/*
 * Handles the server reply to adding a goods item on AddGoodsActivity, and closes the screen with
 * RESULT_OK on success.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;
import android.text.TextUtils;

import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class AddGoodsCallback implements ResponseListener {
	
	final AddGoodsActivity activity;

	AddGoodsCallback(AddGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			// Echoes "500" and "100" are the only failure cases, so every other echo, including an
			// unknown one, is treated as success.
			if (activity.parseEcho(data).equals("500")) {
				// 添加失败
				activity.showToast("添加失败");
			} else if (activity.parseEcho(data).equals("100")) {
				// 添加失败
				activity.showToast("添加失败");
			} else {
				// 添加成功
				if (!TextUtils.isEmpty(activity.imageName)) {
					// The chosen image is stored locally under activity.imageName only after the
					// server accepts the goods, and only when a name is set.
					ImageLoader.store(activity.imageName, activity.image);
				}
				activity.showToast("添加成功");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else {
			// 网络错误
			activity.showToast("请求失败");
		}
	}
}
