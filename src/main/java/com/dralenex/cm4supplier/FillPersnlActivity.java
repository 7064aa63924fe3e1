/*
 * A registration screen that collects shop name, user name, mail, address, intro, an avatar image
 * and a map location. It forwards all of these, with the phone and password it received, to
 * FinishRegisterActivity. Picking the avatar starts a child activity for result with request code
 * 0, and picking the location uses request code 1. onActivityResult keeps what comes back in
 * fields for the confirm click. Confirm validates the form, starts the next screen, stores the
 * avatar bitmap under imgName if one was picked, and finishes this screen.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.util.CommonUtils;

/**
 * 填写个人信息页面
 */
public class FillPersnlActivity extends BaseActivity implements View.OnClickListener {

	private String phone, password, imgName, locationName, city;
	private EditText shopNameEt, userNameEt, mailEt, addressEt, introEt;
	private TextView locationTv;
	private LinearLayout locationLayout, headLayout;
	private Button confirmBtn;
	// 头像
	private ImageView headIv;
	private Bitmap headBitmap;
	private double latitude;
	private double longitude;
	/**
	 * Becomes true only after the map screen returns RESULT_OK. Confirm refuses to continue while
	 * it is false.
	 */
	private boolean locationSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_persnl);
		setupStatusBar();
		initViews();
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fill_persnl_head_layout:
			Intent intent = createIntent(SelectPicActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.fill_persnl_location_layout:
			Intent locationIntent = createIntent(MapActivity.class);
			// 让Activity返回地址信息
			startActivityForResult(locationIntent, 1);
			break;
		case R.id.fill_persnl_confirm_bt:
			// 获取输入框内容
			String shopName = shopNameEt.getText().toString().trim();
			String userName = userNameEt.getText().toString().trim();
			String mail = mailEt.getText().toString().trim();
			String address = addressEt.getText().toString().trim();
			String intro = introEt.getText().toString().trim();
			// 若输入不完整，toast
			if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(userName)
					|| TextUtils.isEmpty(mail) || TextUtils.isEmpty(address)) {
				showToast("请将信息填写完整");
				return;
			}
			// 若邮箱格式不合法，toast
			if (!CommonUtils.isValidEmail(mail)) {
				showToast("邮箱格式错误");
				return;
			}
			// 若位置未设定，toast
			if (!locationSet) {
				showToast("请选择商店所在位置");
				return;
			}
			// 跳转至下一页面
			Intent nIntent = createIntent(FinishRegisterActivity.class);
			nIntent.putExtra("phone", phone);
			nIntent.putExtra("password", password);
			nIntent.putExtra("shopName", shopName);
			nIntent.putExtra("userName", userName);
			nIntent.putExtra("mail", mail);
			nIntent.putExtra("address", address);
			nIntent.putExtra("imgName", imgName);
			nIntent.putExtra("intro", intro);
			nIntent.putExtra("locationName", locationName);
			// Coordinates travel as strings, so 31.2 becomes "31.2". The longitude key is spelled
			// lontitude, and FinishRegisterActivity reads it back with the same spelling.
			nIntent.putExtra("latitude", latitude + "");
			nIntent.putExtra("lontitude", longitude + "");
			nIntent.putExtra("city", city);
			startActivity(nIntent);
			// imgName stays null until an avatar bitmap is obtained, so nothing is stored when no
			// picture was chosen.
			if (!TextUtils.isEmpty(imgName))
				ImageLoader.store(imgName, headBitmap);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * 选择头像
		 */
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					// 获得图片
					headBitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					if (headBitmap != null) {
						// 头像命名为手机号加上当前时间戳
						imgName = phone + CommonUtils.getTimestamp();
						// 显示到该页面
						headIv.setImageBitmap(headBitmap);
					}
				} catch (Exception e) {
					// A failed decode is only logged, so the previous avatar and imgName stay in
					// place.
					e.printStackTrace();
				}
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					headBitmap = (Bitmap) bundle.getParcelable("data");
					if (headBitmap != null) {
						// 头像命名为手机号加上当前时间戳
						imgName = phone + CommonUtils.getTimestamp();
						// 显示到该页面
						headIv.setImageBitmap(headBitmap);
					}
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {

			// The location result supplies a name, coordinates that default to 0.0 when missing,
			// and a city. All of them are kept for the confirm step.
			locationName = data.getStringExtra("name");
			locationTv.setText(locationName);
			latitude = data.getDoubleExtra("latitude", 0.00);
			longitude = data.getDoubleExtra("lontitude", 0.00);
			city = data.getStringExtra("city");// 得到市名
			locationSet = true;
		}
	}

	@Override
	protected void initViews() {
		shopNameEt = (EditText) findViewById(R.id.fill_persnl_shop_name_et);
		userNameEt = (EditText) findViewById(R.id.fill_persnl_user_name_et);
		mailEt = (EditText) findViewById(R.id.fill_persnl_mail_et);
		addressEt = (EditText) findViewById(R.id.fill_persnl_address_et);
		introEt = (EditText) findViewById(R.id.fill_persnl_intro_et);
		locationTv = (TextView) findViewById(R.id.fill_persnl_location_tv);
		confirmBtn = (Button) findViewById(R.id.fill_persnl_confirm_bt);
		headIv = (ImageView) findViewById(R.id.fill_persnl_head_iv);
		locationLayout = (LinearLayout) findViewById(R.id.fill_persnl_location_layout);
		headLayout = (LinearLayout) findViewById(R.id.fill_persnl_head_layout);
		headLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
}
