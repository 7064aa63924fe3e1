/*
 * Edits an existing goods record passed in as the Serializable "goods" extra. fillData copies the
 * record into the views and into the working fields goodsType, classification, imageName and the
 * two dates. The category and picture pickers come back through onActivityResult with request
 * codes 0 and 1. A new date dialog is built for each tap, while the delete confirmation dialog is
 * built once and reused. saveGoods checks the fields and sends them, with the record's goodsId and
 * goodsCategoryId, to GoodsApi.modifyGoodsV2.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.GoodsApi;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditGoodsActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout specialLayout; // 限时折扣组
	private LinearLayout imgLayout; // 商品图片
	private LinearLayout classLayout; // 商品分类
	private RadioGroup typeRadio; // 普通商品、限时折扣
	private TextView titleTextView; // 页面标题
	private TextView classTextView; // 商品分类
	private TextView startTimeTextView; // 开始时间
	private TextView endTimeTextView; // 结束时间
	private Button confirmButton; // 确定按钮
	private Button deleteButton; // 删除按钮
	ImageView goodsImage; // 商品图片
	private EditText nameEditText; // 商品名称
	private EditText descpEditText; // 商品描述
	private EditText unitEditText; // 商品单位
	private EditText nowPriceEditText; // 商品现价
	private EditText oldPriceEditText; // 商品原价
	Date startDate, endDate;
	GroupBuyGoods goods; //商品信息
	/**
	 * Taken from goods.saleId. fillData treats "0" as normal goods and any other value as special,
	 * and saveGoods asks for the extra special fields only when the value is "1".
	 */
	String goodsType; // 商品类别
	/**
	 * The category name. It starts from the record and is replaced by the value that
	 * SelectClassActivity returns.
	 */
	private String classification; // 商品属性
	/**
	 * Starts as the stored image name and is replaced with a generated name when a new picture is
	 * picked.
	 */
	String imageName; //商品图片文件名
	Bitmap imageBitmap; //商品图片
	boolean imageChanged = false;
	GoodsApi goodsApi;
	private SellerProfile userInfo;
	AlertDialog dateDialog;
	AlertDialog deleteDialog;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		setupStatusBar();
		initViews();
		
		titleTextView.setText("编辑商品");
		confirmButton.setText("确认修改");
		// fillData dereferences this record and its saleId, so the extra must be present.
		goods = (GroupBuyGoods) getIntent().getSerializableExtra("goods");
		userInfo = UserStore.loadUser();
		goodsApi = new GoodsApi(this);
		fillData();
	}
	
	private void fillData() {
		goodsType = goods.saleId;
		classification = goods.goodsCategory;
		imageName = goods.goodsImage;

		// For example, saleId "0" checks the normal button, and "1" or any other value checks the
		// special one.
		if (goodsType.equals("0")) {
			typeRadio.check(R.id.goods_detail_normal);
		} else {
			typeRadio.check(R.id.goods_detail_special);
		}

		classTextView.setText(classification);
		nameEditText.setText(goods.goodsName);
		descpEditText.setText(goods.goodsDescription);
		unitEditText.setText(goods.goodsUnit);
		nowPriceEditText.setText(goods.goodsPrice);
		oldPriceEditText.setText(goods.originalPrice);
		startTimeTextView.setText(CommonUtils.formatDateOnly(goods.startTime));
		endTimeTextView.setText(CommonUtils.formatDateOnly(goods.endTime));
		// The date pickers check a new date against these, so they start from the saved dates.
		startDate = CommonUtils.parseDate(goods.startTime);
		endDate = CommonUtils.parseDate(goods.endTime);
		
		ImageLoader.load(goods.goodsImage, new EditGoodsImageCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_classification_layout:
			Intent intent = createIntent(SelectClassActivity.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.goods_detail_img_layout:
			intent = createIntent(SelectPicActivity.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.goods_detail_start_time_tv:
			showDatePicker((TextView) v);
			break;

		case R.id.goods_detail_end_time_tv:
			showDatePicker((TextView) v);
			break;

		case R.id.goods_detail_delete_bt:
			showDeleteDialog();
			break;

		case R.id.goods_detail_confirm_bt:
			saveGoods();
			break;
		}
		
	}
	
	private void saveGoods() {
		String name = nameEditText.getText().toString().trim();
		String des = descpEditText.getText().toString().trim();
		String unit = unitEditText.getText().toString().trim();
		String nowPrice = nowPriceEditText.getText().toString().trim();
		String oldPrice = oldPriceEditText.getText().toString().trim();
		String start = startTimeTextView.getText().toString().trim();
		String end = endTimeTextView.getText().toString().trim();

		// Category, name, unit and current price are always required; the description may be
		// empty.
		if (TextUtils.isEmpty(classification) || TextUtils.isEmpty(name) || TextUtils.isEmpty(unit)
				|| TextUtils.isEmpty(nowPrice)) {
			showToast("请将信息填写完整");
			return;
		}
		// Special goods ("1") also need the original price and both dates. Normal goods pass with
		// those left blank.
		if (goodsType.equals("1")
				&& (TextUtils.isEmpty(oldPrice) || TextUtils.isEmpty(start) || TextUtils.isEmpty(end))) {
			showToast("请将信息填写完整");
			return;
		}
		
		// The dates are sent as the text shown in the two views. The original price is sent even
		// for normal goods.
		goodsApi.modifyGoodsV2(goods.goodsId, goods.goodsCategoryId, goodsType, classification, name, imageName, des, unit, nowPrice, oldPrice, start, end, new EditGoodsSaveCallback(EditGoodsActivity.this));

	}
	
	private void showDeleteDialog() {
		// Built and wired on the first request; later requests only show it again.
		if(deleteDialog == null){
			deleteDialog = new AlertDialog.Builder(this).create();
			deleteDialog.show();
			Window window = deleteDialog.getWindow();
			window.setContentView(R.layout.dialog_confirm);
			TextView contentTextView = (TextView) window.findViewById(R.id.dialog_confirm_content_tv);
			View cancelTextView = window.findViewById(R.id.dialog_confirm_cancel_tv);
			View confirmTextView = window.findViewById(R.id.dialog_confirm_confirm_tv);
			contentTextView.setText("确认删除该商品？");
			cancelTextView.setOnClickListener(new EditGoodsDismissListener(EditGoodsActivity.this));
			confirmTextView.setOnClickListener(new EditGoodsDeleteClickListener(EditGoodsActivity.this));
		}else{
			deleteDialog.show();
		}
	}
	
	private void showDatePicker(TextView dateTextView) {
		// A fresh dialog is made on each tap, and dateDialog keeps only the latest one.
		dateDialog = new AlertDialog.Builder(this).create();
		dateDialog.show();
		Window window = dateDialog.getWindow();
		window.setContentView(R.layout.dialog_select_date);
		PickerView yearPicker = (PickerView) window.findViewById(R.id.dialog_date_year_pickerview);
		PickerView monthPicker = (PickerView) window.findViewById(R.id.dialog_date_month_pickerview);
		PickerView dayPicker = (PickerView) window.findViewById(R.id.dialog_date_day_pickerview);

		List<String> yearList = new ArrayList<String>();
		// The years run from 2015 through 2025 (11 entries), each with a trailing dash, such as
		// "2015-".
		for (int i = 2015; i < 2026; i++) {
			yearList.add(i + "-");
		}
		
		yearPicker.setData(yearList, CommonUtils.getDatePart("year"));
		
		List<String> monthList = new ArrayList<String>();
		
		// Months are zero-padded with a trailing dash, giving "01-" through "12-".
		for (int j = 1; j < 13; j++) {
			if (j < 10) {
				monthList.add("0" + j + "-");
			} else {
				monthList.add(j + "-");
			}
		}
		
		monthPicker.setData(monthList, CommonUtils.getDatePart("month"));
		
		List<String> dayList = new ArrayList<String>();
		
		// Days are zero-padded with no dash, giving "01" through "31" (31 entries).
		for (int k = 1; k < 32; k++) {
			if (k < 10) {
				dayList.add("0" + k);
			} else {
				dayList.add(String.valueOf(k));
			}
		}
		
		dayPicker.setData(dayList, CommonUtils.getDatePart("day"));
		
		View dismissTextView = window.findViewById(R.id.dialog_date_cancel_tv);
		View confirmTextView = window.findViewById(R.id.dialog_date_confirm_tv);
		dismissTextView.setOnClickListener(new EditGoodsCancelListener(EditGoodsActivity.this));
		// The tapped TextView is passed along, so one dialog layout serves both the start date and
		// the end date.
		confirmTextView.setOnClickListener(new EditGoodsDatePickListener(EditGoodsActivity.this, yearList, yearPicker, monthList, monthPicker, dayList, dayPicker, dateTextView));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			classification = data.getStringExtra("classification");
			// The category id is written straight into the goods record, and saveGoods sends
			// goods.goodsCategoryId.
			goods.goodsCategoryId = data.getStringExtra("classificationId");
			// The label shows levelOne together with the category; the category and its id are
			// stored and sent.
			classTextView.setText(data.getStringExtra("levelOne") + " " + classification);
		}else if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					if (imageBitmap != null) {
						// The name joins "g", the user's phone and a timestamp with no separator,
						// the same as for the shop head image.
						imageName = "g" + userInfo.phone + CommonUtils.getTimestamp();
						goodsImage.setImageBitmap(imageBitmap);
						imageChanged = true;
					}
				} catch (Exception e) {
					// If decoding throws, the previous image, its name and imageChanged stay as
					// they were.
					e.printStackTrace();
				}
			} else { // 没有Uri时从extras中取图片
				Bundle extras = data.getExtras();
				if (extras != null) {
					imageBitmap = (Bitmap) extras.getParcelable("data");
					if (imageBitmap != null) {
						imageName = "g" + userInfo.phone + CommonUtils.getTimestamp();
						goodsImage.setImageBitmap(imageBitmap);
						imageChanged = true;
					}
				}
			}
		}
	}
	
	@Override
	protected void initViews() {
		// 初始化组件
		specialLayout = (LinearLayout) findViewById(R.id.goods_detail_special_layout);
		imgLayout = (LinearLayout) findViewById(R.id.goods_detail_img_layout);
		classLayout = (LinearLayout) findViewById(R.id.goods_detail_classification_layout);
		typeRadio = (RadioGroup) findViewById(R.id.goods_detail_radio);
		titleTextView = (TextView) findViewById(R.id.goods_detail_title_tv);
		confirmButton = (Button) findViewById(R.id.goods_detail_confirm_bt);
		deleteButton = (Button) findViewById(R.id.goods_detail_delete_bt);
		classTextView = (TextView) findViewById(R.id.goods_detail_classification_tv);
		goodsImage = (ImageView) findViewById(R.id.goods_detail_iv);
		nameEditText = (EditText) findViewById(R.id.goods_detail_name_et);
		descpEditText = (EditText) findViewById(R.id.goods_detail_descp_et);
		unitEditText = (EditText) findViewById(R.id.goods_detail_unit_et);
		nowPriceEditText = (EditText) findViewById(R.id.goods_detail_now_price_et);
		oldPriceEditText = (EditText) findViewById(R.id.goods_detail_old_price_et);
		startTimeTextView = (TextView) findViewById(R.id.goods_detail_start_time_tv);
		endTimeTextView = (TextView) findViewById(R.id.goods_detail_end_time_tv);

		// 设置单选监听
		typeRadio.setOnCheckedChangeListener(new EditGoodsTypeListener(EditGoodsActivity.this));

		// 设置点击监听
		confirmButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		imgLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		startTimeTextView.setOnClickListener(this);
		endTimeTextView.setOnClickListener(this);
	}

}
