package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

/**
 * Receives the device token upload result; failures give no message.
 */
class DeviceTokenCallback implements AsyncHttpHelper.ResponseListener {

    final PushRegisterListener parent;

    DeviceTokenCallback(PushRegisterListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, String data) {
        if (result == AsyncHttpHelper.CODE_SUCCESS) {
            // the response is parsed but its outcome is not acted on
            parent.activity.parseEcho(data).equals("200");
        }
    }
}
