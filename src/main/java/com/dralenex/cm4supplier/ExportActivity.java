/*
 * Lets the user pick a year and month and export that month's orders, either by the send action or
 * the save-to-SD-card action. Each action first asks for confirmation in a dialog that is built
 * once and then reused. onCreate binds the views, loads the cached seller profile, reads the order
 * status from the launching intent (default 1) and fills the two pickers. The selected picker
 * positions are turned into a year-month string such as 2016-03. startDownloadService passes that
 * string, with the year, month and status, to DownLoadService.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.OrderApi;
import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.service.DownLoadService;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 导出订单页
 */
public class ExportActivity extends BaseActivity implements View.OnClickListener {

	PickerView yearPicker, monthPicker;
	AlertDialog sendDialog, saveDialog;
	List<String> years, months;
	// 跳转进来的订单类型
	int status;
	private OrderApi orderApi;
	private Button sendBtn, saveBtn;
	// 订单集合
	LinkedList<Order> orders;
	private SellerProfile store;
	private String yearMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export);
		setupStatusBar();
		initViews();
		// 得到缓存用户对象
		store = UserStore.loadUser();
		orderApi = new OrderApi(this);
		// 订单信息对象
		orders = new LinkedList<>();
		// 获取跳转的参数
		status = getIntent().getIntExtra("status", 1);
		initPickers();
	}

	/**
	 * Year labels run from 2015 to 2025, because the loop stops before 2026, and each carries a
	 * trailing 年. Month labels are zero-padded to two digits, 01 to 12, and carry a trailing 月.
	 * Every label therefore ends in exactly one suffix character, which the later code strips off.
	 */
	private void initPickers() {
		years = new ArrayList<>();
		for (int i = 2015; i < 2026; i++)
			years.add(i + "年");
		months = new ArrayList<>();
		for (int i = 1; i < 13; i++)
			if (i < 10)
				months.add("0" + i + "月");
			else
				months.add(i + "月");
		yearPicker.setData(years, CommonUtils.getDatePart("year"));
		monthPicker.setData(months, CommonUtils.getDatePart("month"));
	}

	/**
	 * Cuts the last character off each selected label, so 2016年 and 03月 give yearMonth 2016-03. It
	 * then keeps the orders whose orderDate starts with that seven-character prefix. Every
	 * orderDate must be at least 7 characters long, or substring throws.
	 */
	private List<Order> filterOrdersByMonth() {
		List<Order> filteredOrders = new ArrayList<>();
		String rawYear = years.get(yearPicker.currentSelected);
		String rawMonth = months.get(monthPicker.currentSelected);
		String year = rawYear.substring(0, rawYear.length() - 1);
		String month = rawMonth.substring(0, rawMonth.length() - 1);
		yearMonth = year + "-" + month;
		for (Order o : orders)
			if (o.orderDate.substring(0, 7).equals(yearMonth))
				filteredOrders.add(o);
		return filteredOrders;
	}

	private void showSendDialog() {

		// Only the first call creates the dialog and attaches its listeners. show() runs before
		// getWindow().setContentView, so the custom layout is applied after the dialog has built
		// its own content.
		if (sendDialog == null) {
			sendDialog = new AlertDialog.Builder(this).create();
			sendDialog.show();
			Window window = sendDialog.getWindow();
			window.setContentView(R.layout.dialog_export);
			window.findViewById(R.id.dialog_export_cancel_tv)
					.setOnClickListener(new ExportDismissListener(this));
			window.findViewById(R.id.dialog_export_confirm_tv)
					.setOnClickListener(new ExportSendClickListener(this));
		} else {
			sendDialog.show();
		}
	}

	/**
	 * Derives year, month and yearMonth exactly as filterOrdersByMonth does, so the two must stay
	 * in step. For 2016年 and 03月 the file name becomes 2016-03已完成订单. status is forwarded unchanged
	 * from the launching intent.
	 */
	final void startDownloadService() {
		String rawYear = years.get(yearPicker.currentSelected);
		String rawMonth = months.get(monthPicker.currentSelected);
		String year = rawYear.substring(0, rawYear.length() - 1);
		String month = rawMonth.substring(0, rawMonth.length() - 1);
		yearMonth = year + "-" + month;
		Intent intent = new Intent(this, DownLoadService.class);
		intent.putExtra("fileName", yearMonth + "已完成订单");
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("status", status);
		startService(intent);
	}

	/**
	 * Reuses the send dialog's layout and replaces its text and picture on the first build. After
	 * that it only re-shows the same dialog.
	 */
	private void showSaveDialog() {
		if (saveDialog == null) {
			saveDialog = new AlertDialog.Builder(this).create();
			saveDialog.show();
			Window window = saveDialog.getWindow();
			window.setContentView(R.layout.dialog_export);
			((TextView) (window.findViewById(R.id.dialog_export_content_tv)))
					.setText("即将保存订单到您的SD卡，请注意查收哟~");
			((ImageView) (window.findViewById(R.id.dialog_export_iv)))
					.setImageResource(R.drawable.pic_send_sd);
			window.findViewById(R.id.dialog_export_cancel_tv)
					.setOnClickListener(new ExportCancelListener(this));
			window.findViewById(R.id.dialog_export_confirm_tv)
					.setOnClickListener(new ExportClickListener(this));
		} else {
			saveDialog.show();
		}
	}

	private void loadOrders() {

		// Always asks for orders with status "4", whatever value the status field holds.
		orderApi.listOrdersByStatus("4", new ExportOrderCallback(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.export_send_bt:// 接受邮件
			showSendDialog();
			break;
		case R.id.export_save_bt:// 保存到本地
			showSaveDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before initPickers, which calls setData on yearPicker and monthPicker.
	 */
	@Override
	protected void initViews() {
		yearPicker = (PickerView) findViewById(R.id.export_year_pickerview);
		monthPicker = (PickerView) findViewById(R.id.export_month_pickerview);
		sendBtn = (Button) findViewById(R.id.export_send_bt);
		saveBtn = (Button) findViewById(R.id.export_save_bt);
		sendBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

}
