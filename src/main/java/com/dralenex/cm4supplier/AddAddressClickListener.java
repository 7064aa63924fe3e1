/*
 * Validates the add-address form and, if every check passes, posts it through
 * activity.addressService with an AddAddressCallback that handles the reply.
 */
package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.dralenex.cm4supplier.util.CommonUtils;

class AddAddressClickListener implements OnClickListener {

	final AddAddressActivity activity;

	AddAddressClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断是否完整
		String name = activity.nameEt.getText().toString().trim();
		String phone = activity.phoneEt.getText().toString().trim();
		String address = activity.addressEt.getText().toString().trim();
		// Each field is trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
			// 请填写完整
			activity.showToast("请将信息填写完整");
			return;
		}
		// 判断手机号
		if (!CommonUtils.isValidPhone(phone)) {
			activity.showToast("手机号格式错误");
			return;
		}
		// This check runs after phone validation, so its toast appears only once the typed fields
		// pass.
		if (TextUtils.isEmpty(activity.locationName)) {
			// 请选择地址
			activity.showToast("请选择地址");
			return;
		}

		// The coordinates are sent as text built with String.valueOf, so a latitude of 30.5 goes
		// out as "30.5".
		activity.addressService.addAddress(name, phone, activity.locationName, address,
				String.valueOf(activity.latitude),
				String.valueOf(activity.longitude),
				new AddAddressCallback(this));
	}
}
