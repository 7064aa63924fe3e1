/*
 * Lets the seller edit the shop name, introduction and head image. onCreate loads the saved
 * profile from UserStore, fills the two text fields and asks ImageLoader for the current image.
 * Tapping the head area opens SelectPicActivity, and onActivityResult swaps in the picked bitmap
 * and makes a new file name for it. Confirm writes the name and introduction into the loaded
 * profile and sends them, with headFileName, to SellerApi.modifyShop. initViews must run before
 * fillData because fillData writes into the views it finds.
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

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.CommonUtils;

public class DecorationActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout headLayout;
	ImageView headImage;
	private Button confirmButton;
	private EditText shopNameEditText;// 店铺名称
	private EditText introEditText;// 店铺介绍
	private SellerApi shopApi;
	SellerProfile shopInfo;
	/**
	 * Starts as the stored image name in fillData, so confirming without picking a picture sends
	 * the existing name unchanged.
	 */
	String headFileName;
	Bitmap headBitmap;
	/**
	 * Set to true only when a picked picture decodes to a non-null bitmap; a cancelled or failed
	 * pick leaves it as it was.
	 */
	boolean headChanged = false;  //标志头像是否被修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_decoration);
		setupStatusBar();
		initViews();
		// The profile has to be loaded before fillData, onClick and onActivityResult, since all
		// three read or write its fields.
		shopInfo =  UserStore.loadUser();
		shopApi = new SellerApi(DecorationActivity.this);
		fillData();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.decoration_confirm_bt:
			String newName = shopNameEditText.getText().toString().trim();
			String newIntro = introEditText.getText().toString().trim();
			// Only the name is required; an empty introduction passes and is sent as an empty
			// string.
			if (TextUtils.isEmpty(newName)) {
				showToast("请填写店铺名称");
				return;
			}
			// The in-memory profile is updated before the request goes out.
			shopInfo.name = newName;
			shopInfo.introduction = newIntro;
			shopApi.modifyShop(newName, headFileName, newIntro, new DecorationUpdateCallback(this));
			break;

		case R.id.decoration_head_layout:
			Intent intent = createIntent(SelectPicActivity.class);
			// Request code 0 is the one onActivityResult checks for the picture result.
			startActivityForResult(intent, 0);
			break;

		}
	}
	
	/*
	 * 填写当前信息
	 */
	private void fillData() {
		headFileName = shopInfo.image;
		shopNameEditText.setText(shopInfo.name);
		introEditText.setText(shopInfo.introduction);
		ImageLoader.load(shopInfo.image, new DecorationImageCallback(DecorationActivity.this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					headBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					if (headBitmap != null) {
						// The name joins "g", the profile phone and a timestamp with no separator;
						// for example, phone 123 and timestamp 456 give "g123456".
						headFileName = "g" + shopInfo.phone + CommonUtils.getTimestamp();
						headImage.setImageBitmap(headBitmap);
						headChanged = true;
					}
				} catch (Exception e) {
					// If decoding throws, the previous head image and file name stay as they were.
					e.printStackTrace();
				}
			} else { // 没有Uri时从extras中取图片
				// Used when the result carries the picture itself as a Bitmap under the "data"
				// extra rather than a content Uri.
				Bundle extras = data.getExtras();
				if (extras != null) {
					headBitmap = (Bitmap) extras.getParcelable("data");
					if (headBitmap != null) {
						headFileName = "g" + shopInfo.phone + CommonUtils.getTimestamp();
						headImage.setImageBitmap(headBitmap);
						headChanged = true;
						
					}
				}
			}
		}
	}
	
	@Override
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.decoration_confirm_bt);
		shopNameEditText = (EditText) findViewById(R.id.decoration_shop_name_et);
		introEditText = (EditText) findViewById(R.id.decoration_intro_et);
		headImage = (ImageView) findViewById(R.id.decoration_head_iv);
		headLayout = (LinearLayout) findViewById(R.id.decoration_head_layout);
		
		// Both views go to onClick, which tells them apart by view id.
		headLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

}
