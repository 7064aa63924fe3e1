/*
 * Shows either an add-address row or the seller's saved receiving address, depending on whether
 * the stored address is empty. onResume reloads the user from UserStore each time, so changes made
 * in AddAddressActivity or EditAddressActivity appear when the user comes back. The add row opens
 * AddAddressActivity with the seller phone. The saved row opens EditAddressActivity with the
 * current name, phone, address and location.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.ReceiverInfo;
import com.dralenex.cm4supplier.model.SellerProfile;

import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameTv, phoneTv, addressTv, titleTv;
	private LinearLayout addLayout, editLayout;

	private String phone;

	private ListView listView;
	private ProgressBar progressBar;

	private List<ReceiverInfo> addresses;

	private SellerProfile userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		setupStatusBar();
		initViews();

		userInfo = UserStore.loadUser();
		// phone is taken once at creation, from a second load of the store.
		phone = UserStore.loadUser().phone;
	}

	private void updateAddressView() {
		// The add row shows only when address is exactly ""; any other text shows the saved row.
		if (userInfo.address.equals("") && userInfo.address.length() <= 0) {
			addLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		}else {
			addLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);

			// These text views are looked up on each refresh rather than in initViews.
			nameTv = (TextView) findViewById(R.id.listview_address_name_tv);
			addressTv = (TextView) findViewById(R.id.listview_address_address_tv);
			phoneTv = (TextView) findViewById(R.id.listview_address_phone_tv);

			nameTv.setText(userInfo.linkName);
			addressTv.setText(userInfo.address);
			phoneTv.setText(userInfo.phone);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The copy loaded in onCreate would be stale after returning from an add or edit screen.
		userInfo = UserStore.loadUser();
		updateAddressView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In this layout the ids setting_about_layout and setting_info_layout are the add and edit
		// rows.
		case R.id.setting_about_layout:
			Intent intent = createIntent(AddAddressActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			break;

		case R.id.setting_info_layout:
			intent = createIntent(EditAddressActivity.class);
			intent.putExtra("receiverName", userInfo.linkName);
			intent.putExtra("receiverPhone", userInfo.phone);
			intent.putExtra("receiverAddress", userInfo.address);
			// Assumes location is set whenever the saved row is showing, since it is dereferenced
			// here.
			intent.putExtra("receiverLocation", userInfo.location.name);
			intent.putExtra("receiverLat", userInfo.location.latitude);
			intent.putExtra("receiverLon", userInfo.location.longitude);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initViews() {
		addLayout = (LinearLayout) findViewById(R.id.setting_about_layout);
		editLayout = (LinearLayout) findViewById(R.id.setting_info_layout);
		addLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
	}

}
