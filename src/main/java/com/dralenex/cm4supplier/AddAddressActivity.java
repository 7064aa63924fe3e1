/*
 * Form for a contact's name, phone and address plus a map location. Tapping the location text
 * opens MapActivity with request code 1. onActivityResult copies the returned name, latitude and
 * longitude into package-visible fields next to the text inputs. The confirm button's
 * AddAddressClickListener receives this activity. The phone extra and the "firstIn" intent
 * category are read once in onCreate.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;

/**
 * 填写地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
	EditText nameEt, phoneEt, addressEt;
	private TextView locationTv;

	private LinearLayout locationLayout;

	private Button confirmButton;
	SellerApi addressService;
	double latitude, longitude;
	String locationName;
	private boolean isFirstIn = false;

	/** 要添加的联系人的电话 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);

		setupStatusBar();
		initViews();

		// 获取要添加的联系人的电话
		phone = getIntent().getStringExtra("phone");
		// This tests an intent category, not an extra, so callers must add "firstIn" with
		// addCategory.
		if (getIntent().hasCategory("firstIn")) {
			isFirstIn = true;
		}

		addressService = new SellerApi(this);

		confirmButton.setOnClickListener(new AddAddressClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_tx:
			Intent intToMap = createIntent(MapActivity.class);
			startActivityForResult(intToMap, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code leaves the earlier location untouched; missing
		// coordinate extras fall back to 0.0.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			locationName = data.getStringExtra("name");
			locationTv.setText(locationName);
			latitude = data.getDoubleExtra("latitude", 0.0);
			longitude = data.getDoubleExtra("lontitude", 0.0);
		}
	}

	@Override
	protected void initViews() {
		nameEt = (EditText) findViewById(R.id.add_address_name_et);
		phoneEt = (EditText) findViewById(R.id.add_address_phone_et);
		addressEt = (EditText) findViewById(R.id.add_address_address_et);
		confirmButton = (Button) findViewById(R.id.add_address_confirm_bt);
		locationTv = (TextView) findViewById(R.id.add_address_tx);
		locationLayout = (LinearLayout) findViewById(R.id.fill_persnl_location_layout);
		locationTv.setOnClickListener(this);
	}
}
