/*
 * Receives the reply to the device-token upload started by DeviceRegisterCallback, and reaches the
 * activity through that callback's activity field. Non-success codes are ignored.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 上传token
 */
class TokenUploadCallback implements ResponseListener {

	final DeviceRegisterCallback registerCallback;

	TokenUploadCallback(DeviceRegisterCallback registerCallback) {
		this.registerCallback = registerCallback;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			registerCallback.activity.parseEcho(data).equals("200");
		}
	}
}
