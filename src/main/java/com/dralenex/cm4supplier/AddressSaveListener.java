/*
 * Validates the edit-address form on click. If the form passes, it sends the change through the
 * activity's addressApi, with an AddressSaveCallback that applies the result.
 */
package com.dralenex.cm4supplier;

import android.text.TextUtils;
import android.view.View;

import com.dralenex.cm4supplier.util.CommonUtils;

class AddressSaveListener implements View.OnClickListener{
	final EditAddressActivity activity;

	AddressSaveListener(EditAddressActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		// 商家联系人
		String link = activity.nameEditText.getText().toString().trim();
		// 商家联系人电话
		String phone = activity.phoneEditText.getText().toString().trim();
		// 商店地址
		String address = activity.addressEditText.getText().toString().trim();
		// 商店地点
		activity.locationName = activity.locationTextView.getText().toString().trim();
		
		// Checks run in this order: an empty contact, phone or address first, then the phone
		// format, then a blank location; only the first failing check shows a toast.
		if(TextUtils.isEmpty(link) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)){
			activity.showToast("请将信息填写完整");
		}else if(!CommonUtils.isValidPhone(phone)){
			activity.showToast("手机号格式错误");
		}else if(activity.locationName.equals("")){
			activity.showToast("请选择地址");
		}else{
			// Coordinates become text by concatenation. locationName was already stored on the
			// activity, and the callback reads it from there after a success.
			activity.addressApi.modifyAddress(link, phone, activity.locationName, address, activity.latitude + "",
				activity.longitude + "", new AddressSaveCallback(this));
		}
		
	}

}
