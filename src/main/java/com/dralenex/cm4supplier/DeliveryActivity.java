/*
 * Edits the seller's delivery settings: product categories, delivery range, delivery fee and
 * free-delivery threshold. The chosen categories live as text in prodsTextView. Opening the
 * category dialog turns that text into a set of indices into prodNames, which the grid adapter and
 * the select-all box then read and change. Confirm requires all four values, copies them into the
 * profile loaded from UserStore and sends them through SellerApi.modifyDistribution. The dialog is
 * built on first use and shown again after that.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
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
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

import java.util.HashSet;
import java.util.Set;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;
	TextView prodsTextView;
	private EditText deliveryRangeEditText; // 配送范围
	private EditText freightEditText; // 配送费
	private EditText freeFreightEditText; // 免费配送线
	private LinearLayout prodsLayout;
	private Button confirmButton;
	ProdAdapter prodAdapter;
	AlertDialog prodsDialog;
	/**
	 * Holds indices into prodNames (0 to 7). It is shared by syncSelection, the select-all handler
	 * and ProdAdapter, which draws each checkbox from it.
	 */
	Set<Integer> selectedProds;
	SellerProfile deliveryInfo;
	CheckBox selectAllCheck;
	/**
	 * The position of each name is its index in selectedProds and its cell position in the grid.
	 */
	String[] prodNames = { "粮油", "蔬菜", "调料干货", "肉禽蛋", "水产冻品", "餐具燃料", "酒水饮料", "水果" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery);
		setupStatusBar();
		initViews();
		selectedProds = new HashSet<Integer>();
		deliveryInfo =  UserStore.loadUser();
		
		titleTextView.setText("我的配送");
		confirmButton.setText("确定");
		
		prodsTextView.setText(deliveryInfo.goodsType);
		deliveryRangeEditText.setText(deliveryInfo.distributionRange);
		freightEditText.setText(deliveryInfo.distributionExpense);
		freeFreightEditText.setText(deliveryInfo.freeDelivery);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delivery_prods_layout:
			showProdDialog();
			break;

		case R.id.delivery_confirm_bt:
			String newProds = prodsTextView.getText().toString().trim();
			String newRange = deliveryRangeEditText.getText().toString().trim();
			String newFreight = freightEditText.getText().toString().trim();
			String newFreeLine = freeFreightEditText.getText().toString().trim();
			// All four fields must be non-empty; any blank one stops the request and leaves the
			// profile untouched.
			if (TextUtils.isEmpty(newProds) || TextUtils.isEmpty(newRange) || TextUtils.isEmpty(newFreight)
					|| TextUtils.isEmpty(newFreeLine)) {
				showToast("请将信息填写完整");
				return;
			}
			// The loaded profile is changed before the request is sent.
			deliveryInfo.goodsType = newProds;
			deliveryInfo.distributionRange = newRange;
			deliveryInfo.distributionExpense = newFreight;
			deliveryInfo.freeDelivery = newFreeLine;
			SellerApi api = new SellerApi(this);
			api.modifyDistribution(newProds, newRange, newFreight, newFreeLine, new DeliveryUpdateCallback(this));
			break;

		case R.id.dialog_select_prods_check:
			// Checking select-all adds every index from 0 to 7, and unchecking clears the set.
			// notifyDataSetChanged then redraws each cell's checkbox from the set.
			if(((CheckBox) v).isChecked()){
				for(int i = 0; i < prodNames.length; i++){
					selectedProds.add(i);
				}
			}else{
				selectedProds.clear();
			}
			prodAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	private void showProdDialog() {
		// Rebuilds the set from the current text each time the dialog opens, so the grid starts
		// from what prodsTextView shows.
		syncSelection();
		if (prodsDialog == null) {
			// show() comes before setContentView because AlertDialog installs its own layout when
			// it is first shown, and that would replace a layout set earlier.
			prodsDialog = new AlertDialog.Builder(this).create();
			prodsDialog.show();
			Window win = prodsDialog.getWindow();
			win.setContentView(R.layout.dialog_select_prods);
			selectAllCheck = (CheckBox) win.findViewById(R.id.dialog_select_prods_check);
			GridView prodsGridView = (GridView) win.findViewById(R.id.select_prods_gv);
			View cancelTextView = win.findViewById(R.id.dialog_select_prods_cancel_tv);
			View confirmTextView = win.findViewById(R.id.dialog_select_prods_confirm_tv);
			cancelTextView.setOnClickListener(new DeliveryDismissListener(DeliveryActivity.this));
			confirmTextView.setOnClickListener(new DeliveryConfirmListener(DeliveryActivity.this));
			selectAllCheck.setOnClickListener(this);
			prodAdapter = new ProdAdapter();
			prodsGridView.setAdapter(prodAdapter);
		} else {
			prodsDialog.show();
		}
	}
	
	/**
	 * Clears the set and then adds every index whose name appears as a substring of the text. For
	 * example, "蔬菜,水果" selects indices 1 and 7, and empty text selects nothing.
	 */
	private void syncSelection(){
		selectedProds.clear();
		String prods = prodsTextView.getText().toString().trim();
		for(int i = 0; i < prodNames.length; i++){
			if(prods.contains(prodNames[i])){
				selectedProds.add(i);
			}
		}
	}

	/**
	 * Gives one checkbox cell per entry in prodNames.
	 */
	class ProdAdapter extends BaseAdapter{
		final DeliveryActivity activity = DeliveryActivity.this;
		
		private ProdAdapter() {}

		@Override
		public int getCount() {
			return prodNames.length;
		}

		@Override
		public Object getItem(int position) {
			// Cells are identified by position alone. getItem has no object to return, and the id
			// is the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell is inflated only when there is no recycled view; a recycled view reuses
			// the holder stored in its tag.
			if(convertView == null){
				convertView = View.inflate(DeliveryActivity.this, R.layout.item_gridview_select_prods, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.gridview_select_prods_check);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.checkBox.setText(prodNames[position]);
			// The checked state is set in both branches because a recycled checkbox keeps whatever
			// state it had for its old position.
			if(selectedProds.contains(position)){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			// A new listener tied to this position replaces any listener left on a recycled
			// checkbox.
			holder.checkBox.setOnClickListener(new DeliveryCheckListener(this, position));
			
			return convertView;
		}
		
		private class ViewHolder{
			CheckBox checkBox;
		}
	}
	
	@Override
	protected void initViews() {
		titleTextView = (TextView) findViewById(R.id.delivery_title_tv);
		prodsTextView = (TextView) findViewById(R.id.delivery_prods_tv);
		deliveryRangeEditText = (EditText) findViewById(R.id.delivery_delivery_range_et);
		freightEditText = (EditText) findViewById(R.id.delivery_freight_et);
		freeFreightEditText = (EditText) findViewById(R.id.delivery_freight_free_et);
		prodsLayout = (LinearLayout) findViewById(R.id.delivery_prods_layout);
		confirmButton = (Button) findViewById(R.id.delivery_confirm_bt);
		
		prodsLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

}
