/*
 * Edits a receiver address whose id, name, phone, detail address, location label and coordinates
 * come in as intent extras. Tapping the location row or label opens MapActivity with request code
 * 1. A successful result replaces the label and the latitude and longitude. Saving is handled by
 * AddressSaveListener, which receives this activity.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView; // 页面标题
	TextView locationTextView; // 店铺地址
	EditText nameEditText; // 收货人姓名
	EditText phoneEditText; // 收货人电话
	EditText addressEditText; // 详细地址
	private Button confirmButton; // 保存按钮
	private LinearLayout locationLayout; // 店铺地址
	SellerApi addressApi;
	SellerProfile addressInfo;
	private AlertDialog dialog;
	private String addressId;
	String locationName;
	double latitude;
	double longitude;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		setupStatusBar();
		initViews();
		addressInfo =  UserStore.loadUser();
		// The record id from the "id" extra is kept in addressId.
		addressId = getIntent().getStringExtra("id");
		nameEditText.setText(getIntent().getStringExtra("receiverName"));
		phoneEditText.setText(getIntent().getStringExtra("receiverPhone"));
		addressEditText.setText(getIntent().getStringExtra("receiverAddress"));
		locationTextView.setText(getIntent().getStringExtra("receiverLocation"));
		// Coordinates that are missing from the intent read as 0.0.
		latitude = getIntent().getDoubleExtra("receiverLat", 0.0);
		longitude = getIntent().getDoubleExtra("receiverLon", 0.0);
		addressApi = new SellerApi(EditAddressActivity.this);
		confirmButton.setOnClickListener(new AddressSaveListener(EditAddressActivity.this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_tx:
		// Both the label and its row open the map with the same request code.
		case R.id.fill_persnl_location_layout:
			Intent intent = createIntent(MapActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled map leaves the earlier label and coordinates as they were. locationName is
		// set only here, so it stays null until the map returns.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			locationName = data.getStringExtra("name");
			locationTextView.setText(locationName);
			latitude = data.getDoubleExtra("latitude", 0.0);
			// The key is read exactly as spelled, and a missing key gives 0.0.
			longitude = data.getDoubleExtra("lontitude", 0.0);
		}
	}
	
	
	@Override
	protected void initViews() {
		nameEditText = (EditText) findViewById(R.id.edit_address_name_et);
		phoneEditText = (EditText) findViewById(R.id.edit_address_phone_et);
		addressEditText = (EditText) findViewById(R.id.edit_address_address_et);
		
		locationTextView = (TextView) findViewById(R.id.add_address_tx);//店铺地址
		confirmButton = (Button) findViewById(R.id.edit_address_confirm_bt);
		locationLayout = (LinearLayout) findViewById(R.id.fill_persnl_location_layout);
		locationLayout.setOnClickListener(this);
		locationTextView.setOnClickListener(this);
	}

}
