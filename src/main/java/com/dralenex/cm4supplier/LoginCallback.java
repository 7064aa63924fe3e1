/*
 * Handles the login response for LoginActivity. The progress dialog is dismissed first; a failed
 * request or a parsed echo of "100" shows a toast and keeps the screen, otherwise the body is read
 * as a SellerProfile. The trimmed password from passwordEdit is put into the profile before
 * UserStore.replaceUser stores it, and the activity then opens either AddAddressActivity or
 * MainActivity and finishes.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class LoginCallback implements AsyncHttpHelper.ResponseListener {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        activity.progressDialog.dismiss();

        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("请求失败");
        } else {
            // Only the echo "100" is treated as a rejection; any other echo falls through to
            // profile parsing.
            if (activity.parseEcho(data).equals("100")) {
                //用户名或密码错误
                activity.showToast("用户名或密码错误");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    SellerProfile profile = new SellerProfile(jsonObject);
                    // Overwrites whatever password the parsed profile holds with the typed text,
                    // so the stored profile carries what the user entered.
                    profile.password = activity.passwordEdit.getText().toString().trim();
                    activity.showToast("登录成功");

                    // Without coordinates and a location name, the user must add an address first;
                    // the profile is stored on both paths.
                    if (profile.location == null || profile.location.latitude == 0 || profile.location.longitude == 0 || profile.location.name.equals("") || profile.location.name.length() <= 0) {
                        UserStore.replaceUser(profile);
                        Intent intent = activity.createIntent(AddAddressActivity.class);
                        intent.putExtra("phone", profile.phone);
                        intent.putExtra("firstIn", true);
                        activity.startActivity(intent);
                        // Finishing takes the login screen off the back stack, so Back does not
                        // return to it.
                        activity.finish();
                    } else {
                        //登录成功且有地址信息
                        UserStore.replaceUser(profile);
                        activity.startActivity(activity.createIntent(MainActivity.class));
                        activity.finish();
                    }
                } catch (JSONException e) {
                    // A malformed profile is logged and reported, and the login screen stays open.
                    e.printStackTrace();
                    activity.showToast("请求失败");
                }
            }
        }
    }
}
