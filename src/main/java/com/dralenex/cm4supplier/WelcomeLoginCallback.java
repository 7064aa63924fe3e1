/*
 * Routes WelcomeActivity after automatic login. Echo "100", a network failure or an unparsable
 * reply go to LoginActivity. A seller without a usable shop location goes to AddAddressActivity,
 * and every other seller goes to MainActivity.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.util.Log;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录回调
 */
class WelcomeLoginCallback implements ResponseListener {

	final WelcomeActivity activity;

	WelcomeLoginCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		try {
			// The echo is parsed before the result code is checked, so parsing runs on failure
			// replies too.
			String echo = activity.parseEcho(data);
			if (code == AsyncHttpHelper.CODE_SUCCESS) {
				if (echo.equals("100")) {
					// 用户名或密码错误，跳转至登录页
					activity.showToast("用户名或密码错误");
					activity.startActivity(new Intent(activity, LoginActivity.class));
					activity.finish();
				} else {
					Log.i("Login_Info", data);
					// 加载账户信息
					SellerProfile seller = new SellerProfile(new JSONObject(data));
					// 密码沿用本地存储的值
					seller.password = UserStore.loadUser().password;
					// 检测是否存在店铺地址
					if (seller.location == null || seller.location.latitude == 0.0 || seller.location.longitude == 0.0 || seller.location.name.equals("") || seller.location.name.length() <= 0) {
						// 跳转至收货地址页面
						UserStore.replaceUser(seller);
						// Reached when location is null, either coordinate is exactly 0.0, or the
						// name is empty. The seller's phone and firstIn=true are passed along.
						Intent intent = activity.createIntent(AddAddressActivity.class);
						intent.putExtra("phone", seller.phone);
						intent.putExtra("firstIn", true);
						activity.startActivity(intent);
						activity.finish();
					} else {
						// 登录成功，进入主页
						activity.startActivity(activity.createIntent(MainActivity.class));
						// finish does not end this method, so the user is still saved after the
						// screen starts closing.
						activity.finish();

						// 存储用户信息
						UserStore.replaceUser(seller);
					}
				}
			} else {
				// 网络错误
				activity.showToast("请检查网络");
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
			}
		} catch (JSONException e) {
			// A JSONException from building the seller profile lands here, and the user is sent to
			// LoginActivity, the same as after a failed login.
			e.printStackTrace();
			// 返回内容无法解析，跳转至登录页
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}
}
