/*
 * Applies a location change once the server confirms it. The new coordinates and address reach the
 * user info and the local store only on a 200 reply; failures and network errors show a toast.
 */
package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;
import com.dralenex.cm4supplier.model.GeoLocation;
import com.dralenex.cm4supplier.dao.UserStore;

class ProfileUpdateCallback implements ResponseListener {
    final PersnlActivity activity;

    /**
     * The coordinates and address are held until the reply arrives, so the user info is unchanged
     * when the request fails.
     */
    private final double latitude;

    private final double longitude;

    private final String address;

    ProfileUpdateCallback(PersnlActivity activity, double latitude, double longitude, String address) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    public void onResult(int state, String response) {
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            if (response.equals("200")) {
                activity.showToast("修改成功");
                activity.userInfo.location = new GeoLocation(latitude, longitude, address);
                // 本地保存用户数据
                UserStore.replaceUser(activity.userInfo);
            } else {
                activity.showToast("修改失败");
            }
        } else {
            activity.showToast("请求失败");
        }
    }
}
