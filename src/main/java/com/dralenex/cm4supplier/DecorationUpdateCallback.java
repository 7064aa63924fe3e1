/*
 * Handles the reply to saving the shop decoration. On echo "200" it updates the local image cache
 * and the stored user, then closes with RESULT_OK.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 更新回调
 */
class DecorationUpdateCallback implements ResponseListener {
	
	final DecorationActivity activity;

	DecorationUpdateCallback(DecorationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int code, String data) {

		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			if (activity.parseEcho(data).equals("200")) {
				// 修改成功
				if (activity.headChanged) {
					// 图像改变时，更新后将图像名称改为新的
					ImageLoader.remove(activity.shopInfo.image);
					// The old cached image is removed before the new one is stored, and
					// shopInfo.image switches to the new name only after both steps.
					ImageLoader.store(activity.headFileName, activity.headBitmap);
					activity.shopInfo.image = activity.headFileName;
				}
				// The user is replaced even when the head image did not change, so the stored copy
				// matches shopInfo either way.
				UserStore.replaceUser(activity.shopInfo);
				activity.showToast("修改成功");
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
