/*
 * Handles the server's reply to an address change sent from the edit-address screen. On a success
 * code with an echo of "200", it copies the edited fields into the activity's addressInfo, stores
 * that record through UserStore, returns RESULT_OK and closes the screen. Every other outcome only
 * shows a toast.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

class AddressSaveCallback implements ResponseListener {
	
	final AddressSaveListener owner;
	
	AddressSaveCallback(AddressSaveListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onResult(int code, String response) {
		switch (code) {
		case AsyncHttpHelper.CODE_SUCCESS:
			// Only an echo of "200" counts as saved. Any other echo leaves addressInfo unchanged
			// and the screen open.
			if(owner.activity.parseEcho(response).equals("200")){
				owner.activity.showToast("修改成功");
				owner.activity.addressInfo.address = owner.activity.addressEditText.getText().toString().trim();
				owner.activity.addressInfo.location.name = owner.activity.locationName;
				owner.activity.addressInfo.location.latitude = owner.activity.latitude;
				owner.activity.addressInfo.location.longitude = owner.activity.longitude;
				owner.activity.addressInfo.linkName = owner.activity.nameEditText.getText().toString().trim();
				UserStore.replaceUser(owner.activity.addressInfo);
				// The result is set before finish() so the calling screen receives RESULT_OK.
				owner.activity.setResult(Activity.RESULT_OK);
				owner.activity.finish();
			}else{
				owner.activity.showToast("修改失败");
			}
			break;
		// CODE_FAILURE falls through to default, so every non-success code shows the same network
		// message.
		case AsyncHttpHelper.CODE_FAILURE:
		default:
			owner.activity.showToast("您的网络好像不太顺畅哦");
			break;
		}
	}
	
}
