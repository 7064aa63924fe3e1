/*
 * The last registration screen. It reads the profile fields passed in by the previous screen and
 * collects the delivery range, the freight and the free-freight threshold. It also takes a product
 * category selection, then sends everything in one SellerApi.register call. Categories are chosen
 * in a reusable dialog whose grid is backed by ProductAdapter. selectedProds holds the chosen
 * positions in prodNames, and the check-all box fills or empties that set. The activity itself
 * handles clicks on the category row, the confirm button and the check-all box, while the dialog
 * buttons and each grid checkbox use separate listener classes.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;

import java.util.HashSet;
import java.util.Set;

/**
 * 注册：完善配送相关信息
 */
public class FinishRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	String phone, password;
	private String shopName, userName, mail, address, imgName, intro,
			locationName, latitude, longitude, city;
	TextView prodsTv;
	private EditText rangeEt, freightEt, freightFreeEt;
	private LinearLayout prodsLayout;
	Button confirmBtn;
	/**
	 * Stores positions in prodNames, not names. Because it is a HashSet, adding the same position
	 * twice leaves a single entry.
	 */
	Set<Integer> selectedProds;
	AlertDialog prodsDialog;
	ProductAdapter productAdapter;
	/**
	 * Positions in this array are the values kept in selectedProds and the cells drawn by
	 * ProductAdapter. Reordering it changes what each stored position means.
	 */
	String[] prodNames = { "粮油", "蔬菜", "调料干货", "肉禽蛋", "水产冻品", "餐具燃料", "酒水饮料", "水果" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery);
		setupStatusBar();
		initViews();
		confirmBtn.setClickable(true);
		selectedProds = new HashSet<Integer>();
		readIntentExtras();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("password");
		shopName = intent.getStringExtra("shopName");
		userName = intent.getStringExtra("userName");
		imgName = intent.getStringExtra("imgName");
		mail = intent.getStringExtra("mail");
		address = intent.getStringExtra("address");
		intro = intent.getStringExtra("intro");
		locationName = intent.getStringExtra("locationName");
		city = intent.getStringExtra("city");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("lontitude");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delivery_prods_layout:
			showProdsDialog();
			break;
		case R.id.delivery_confirm_bt:
			// prods is whatever text prodsTv currently shows. If it is empty, the form is rejected
			// like any other missing field.
			String prods = prodsTv.getText().toString().trim();
			String range = rangeEt.getText().toString().trim();
			String freight = freightEt.getText().toString().trim();
			String freightFree = freightFreeEt.getText().toString().trim();
			if (!TextUtils.isEmpty(prods) && !TextUtils.isEmpty(range)
					&& !TextUtils.isEmpty(freight)
					&& !TextUtils.isEmpty(freightFree)) {
				// Disabling the button before the request stops further taps from sending another
				// register call.
				confirmBtn.setClickable(false);
				// 上传所有注册信息，包括个人信息与配送信息
				SellerApi sellerApi = new SellerApi(this);
				sellerApi
						.register(phone, password, shopName, userName, mail,
								imgName, address, latitude, longitude,
								locationName, intro, prods, range, freight,
								freightFree, city,
								new RegisterCallback(FinishRegisterActivity.this));
				/**
				 * @parameter phone
				 * @parameter password
				 * @parameter shopName
				 * @parameter userName
				 * @parameter mail
				 * @parameter imgName
				 * @parameter address
				 * @parameter latitude
				 * @parameter longtitude
				 * @parameter locationName
				 * @parameter intro
				 * @parameter prods
				 * @parameter range
				 * @parameter freight
				 * @parameter freightFree
				 * @parameter city
				 * @parameter callback
				 */

			} else {
				showToast("请将信息填写完整");
			}
			break;
		case R.id.dialog_select_prods_check:
			// Checking the box adds every position from 0 to 7 and unchecking clears the set.
			// notifyDataSetChanged then redraws each grid checkbox from the set.
			if (((CheckBox) v).isChecked()) {
				for (int i = 0; i < prodNames.length; i++)
					selectedProds.add(i);
			} else {
				selectedProds.clear();
			}
			productAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void showProdsDialog() {
		// The check-all box, the adapter and the listeners are created only on the first call.
		// Later calls re-show the same dialog, which keeps the earlier choices.
		if (prodsDialog == null) {
			prodsDialog = new AlertDialog.Builder(this).create();
			prodsDialog.show();
			Window window = prodsDialog.getWindow();
			window.setContentView(R.layout.dialog_select_prods);
			CheckBox checkAllBox = (CheckBox) window
					.findViewById(R.id.dialog_select_prods_check);
			GridView prodsGv = (GridView) window
					.findViewById(R.id.select_prods_gv);
			window.findViewById(R.id.dialog_select_prods_cancel_tv)
					.setOnClickListener(new DismissDialogClickListener(this));
			window.findViewById(R.id.dialog_select_prods_confirm_tv)
					.setOnClickListener(new SelectionConfirmListener(this));

			checkAllBox.setOnClickListener(this);
			productAdapter = new ProductAdapter();
			prodsGv.setAdapter(productAdapter);
		} else {
			prodsDialog.show();
		}
	}

	@Override
	protected void initViews() {
		prodsTv = (TextView) findViewById(R.id.delivery_prods_tv);
		rangeEt = (EditText) findViewById(R.id.delivery_delivery_range_et);
		freightEt = (EditText) findViewById(R.id.delivery_freight_et);
		freightFreeEt = (EditText) findViewById(R.id.delivery_freight_free_et);
		prodsLayout = (LinearLayout) findViewById(R.id.delivery_prods_layout);
		confirmBtn = (Button) findViewById(R.id.delivery_confirm_bt);
		prodsLayout.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * Builds one checkbox cell per product name. getItem returns null and the item id is just the
	 * position.
	 */
	class ProductAdapter extends BaseAdapter {
		final FinishRegisterActivity activity = FinishRegisterActivity.this;

		@Override
		public int getCount() {
			return prodNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled view keeps its ViewHolder in its tag. Each bind resets the checked state from
		 * selectedProds and replaces the click listener with one that carries the new position, so
		 * a reused cell never acts for its old position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(FinishRegisterActivity.this,
						R.layout.item_gridview_select_prods, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.gridview_select_prods_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checkBox.setText(prodNames[position]);
			if (selectedProds.contains(position))
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
			holder.checkBox.setOnClickListener(new CheckedItemListener(this,position));
			return convertView;
		}

		private class ViewHolder {
			CheckBox checkBox;
		}

	}

}
