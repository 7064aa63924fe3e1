package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

/**
 * Silent callback: neither failures nor echo codes have any visible effect.
 */
class DeviceCheckCallback implements AsyncHttpHelper.ResponseListener {

    final MainActivity activity;

    DeviceCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result == AsyncHttpHelper.CODE_SUCCESS) {
            // the response is parsed but its outcome is not acted on
            activity.parseEcho(data).equals("200");
        }
    }
}
