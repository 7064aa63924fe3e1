/*
 * Form for adding a new goods item, reusing the goods-detail layout with the delete button hidden.
 * Category and picture come back from SelectClassActivity (request 0) and SelectPicActivity
 * (request 1) through onActivityResult. The start and end dates come from a year/month/day picker
 * dialog whose confirm listener gets the tapped text view. submit trims every input and checks the
 * required fields. It then hands everything to GoodsApi.saveGoodsV2 with AddGoodsCallback,
 * together with the seller's phone, name and image from UserStore. The radio group's listener
 * receives this activity; specialFlag starts as "0" and is not changed within this class.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;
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
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.CommonUtils;
import com.dralenex.cm4supplier.widget.PickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品添加界面
 */
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout imgLayout, classificationLayout;
	LinearLayout specialLayout;
	private RadioGroup radioGroup;
	private EditText nameEt, descriptionEt, unitEt, nowPriceEt, oldPriceEt;
	private TextView titleTv, classificationTv, startTimeTv, endTimeTv;
	private Button confirmButton, deleteButton;
	private ImageView goodsImage;

	AlertDialog dateDialog;

	String specialFlag = "0";
	private SellerProfile userInfo;

	private GoodsApi goodsService;

	/**
	 * Stays null until a picture is picked; submit passes it on as it is.
	 */
	String imageName;
	Bitmap image;
	Date startDate, endDate;

	private String classificationId, classification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);

		// 系统状态栏和标题栏
		setupStatusBar();
		initViews();
		titleTv.setText("添加商品");
		confirmButton.setText("确认添加");
		deleteButton.setVisibility(View.GONE);// 不能删除

		// Loaded once here and used both for picture names and for the seller fields in submit.
		userInfo = UserStore.loadUser();
		goodsService = new GoodsApi(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_classification_layout:
			startActivityForResult(createIntent(SelectClassActivity.class), 0);
			break;

		case R.id.goods_detail_img_layout:
			startActivityForResult(createIntent(SelectPicActivity.class), 1);
			break;

		case R.id.goods_detail_start_time_tv:
			showDatePicker((TextView) v);
			break;

		case R.id.goods_detail_end_time_tv:
			showDatePicker((TextView) v);
			break;

		case R.id.goods_detail_confirm_bt:
			submit();
			break;
		}
	}

	private void submit() {
		// Trimming means whitespace-only input counts as empty in the checks below.
		String name = nameEt.getText().toString().trim(), description = descriptionEt
				.getText().toString().trim(), unit = unitEt.getText()
				.toString().trim(), nowPrice = nowPriceEt.getText().toString()
				.trim(), oldPrice = oldPriceEt.getText().toString().trim(), startTime = startTimeTv
				.getText().toString().trim(), endTime = endTimeTv.getText()
				.toString().trim();

		// classification is not typed but set from the category picker result, so it stays null
		// until a category is chosen; TextUtils.isEmpty treats null as empty.
		if (TextUtils.isEmpty(classification) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(unit) || TextUtils.isEmpty(nowPrice)) {
			showToast("请将信息填写完整");
		} else if (specialFlag.equals("1")
				&& (TextUtils.isEmpty(oldPrice)
						|| TextUtils.isEmpty(startTime) || TextUtils
							.isEmpty(endTime))) {
			// Reached only when specialFlag is "1" and the old price, start time or end time is
			// missing.
			showToast("请将信息填写完整");
		} else {
			// Price and date strings are sent exactly as the form holds them.
			goodsService.saveGoodsV2("0", classificationId, specialFlag,
					classification, name, imageName, description, unit,
					nowPrice, oldPrice, startTime, endTime, userInfo.phone,
					userInfo.name, userInfo.image, new AddGoodsCallback(this));
		}
	}

	/**
	 * A new dialog is built on every call and replaces the dateDialog reference; which is the text
	 * view that the confirm listener receives.
	 */
	private void showDatePicker(final TextView which) {
		dateDialog = new AlertDialog.Builder(this).create();
		dateDialog.show();

		Window dialogWin = dateDialog.getWindow();

		dialogWin.setContentView(R.layout.dialog_select_date);
		PickerView year = (PickerView) dialogWin
				.findViewById(R.id.dialog_date_year_pickerview);
		PickerView month = (PickerView) dialogWin
				.findViewById(R.id.dialog_date_month_pickerview);
		PickerView day = (PickerView) dialogWin
				.findViewById(R.id.dialog_date_day_pickerview);
		// 初始化year年份pv数据
		List<String> yearList = new ArrayList<String>();
		// Years 2015 to 2025 inclusive; the separators are built into the labels, e.g. year
		// "2015-", month "03-", day "07".
		for (int i = 2015; i < 2026; i++) {
			yearList.add(i + "-");
		}
		year.setData(yearList,
				CommonUtils.getDatePart("year"));

		// 初始化month月pv数据
		List<String> monthList = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			if (i < 10)
				monthList.add("0" + i + "-");
			else
				monthList.add(i + "-");
		}
		month.setData(monthList,
				CommonUtils.getDatePart("month"));

		// 初始化day日pv数据
		List<String> dayList = new ArrayList<String>();
		// Days "01" through "31", zero-padded like the months but without a trailing separator.
		for (int i = 1; i < 32; i++) {
			if (i < 10)
				dayList.add("0" + i);
			else
				dayList.add(i + "");
		}
		day.setData(dayList,
				CommonUtils.getDatePart("day"));

		dialogWin.findViewById(R.id.dialog_date_cancel_tv).setOnClickListener(
				new AddGoodsDismissListener(this));

		// Receives the list and picker for each date part, plus the target text view.
		dialogWin.findViewById(R.id.dialog_date_confirm_tv)
				.setOnClickListener(
						new DatePickerConfirmListener(this, yearList, year, monthList, month, dayList,
								day, which));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			classification = data.getStringExtra("classification");
			classificationId = data.getStringExtra("classificationId");
			// The label joins the first-level name and the chosen classification with a space,
			// e.g. "Fruit Apple".
			classificationTv
					.setText(data.getStringExtra("levelOne") + " " + classification);
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Two result shapes are accepted: a content Uri, decoded with MediaStore, or, when
			// there is no Uri, a Bitmap parcelled under "data" in the extras.
			Uri uri = data.getData(); // 所选图片的 Uri
			if (uri != null) {
				try {
					image = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					if (image != null) {
						// Each new picture gets a fresh name made of "g", the seller phone and a
						// timestamp joined directly.
						imageName = "g" + userInfo.phone
								+ CommonUtils.getTimestamp();
						goodsImage.setImageBitmap(image);
					}
				} catch (Exception e) {
					// A failed decode is only logged, so the previous image and name stay in
					// place.
					e.printStackTrace();
				}

			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// 获取Intent中的Bundle对象
					image = (Bitmap) bundle.getParcelable("data");
					if (image != null) {
						imageName = "g" + userInfo.phone
								+ CommonUtils.getTimestamp();
						goodsImage.setImageBitmap(image);
					}
				}
			}
		}
	}

	@Override
	protected void initViews() {
		specialLayout = (LinearLayout) findViewById(R.id.goods_detail_special_layout);

		imgLayout = (LinearLayout) findViewById(R.id.goods_detail_img_layout);
		classificationLayout = (LinearLayout) findViewById(R.id.goods_detail_classification_layout);
		radioGroup = (RadioGroup) findViewById(R.id.goods_detail_radio);

		titleTv = (TextView) findViewById(R.id.goods_detail_title_tv);
		confirmButton = (Button) findViewById(R.id.goods_detail_confirm_bt);
		deleteButton = (Button) findViewById(R.id.goods_detail_delete_bt);

		classificationTv = (TextView) findViewById(R.id.goods_detail_classification_tv);
		goodsImage = (ImageView) findViewById(R.id.goods_detail_iv);
		nameEt = (EditText) findViewById(R.id.goods_detail_name_et);
		descriptionEt = (EditText) findViewById(R.id.goods_detail_descp_et);
		unitEt = (EditText) findViewById(R.id.goods_detail_unit_et);
		nowPriceEt = (EditText) findViewById(R.id.goods_detail_now_price_et);
		oldPriceEt = (EditText) findViewById(R.id.goods_detail_old_price_et);
		startTimeTv = (TextView) findViewById(R.id.goods_detail_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.goods_detail_end_time_tv);

		radioGroup
				.setOnCheckedChangeListener(new GoodsTypeCheckedListener(this));

		confirmButton.setOnClickListener(this);
		imgLayout.setOnClickListener(this);
		classificationLayout.setOnClickListener(this);

		// Both date views go through onClick, which passes the tapped view as the target of the
		// picker.
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
	}
}
