/*
 * Shows the signed-in seller's profile and lets each field be changed. loadUserInfo fills the
 * views from the seller stored by UserStore and starts the avatar load. Tapping a field row opens
 * an edit screen with request code 0, and tapping the avatar opens a picture picker with code 1;
 * onActivityResult reloads the profile after an edit, or shows and uploads a picked avatar. A
 * result with code 2 sends a new location through SellerApi.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.CommonUtils;

/**
 * 个人资料界面
 */
public class PersnlActivity extends BaseActivity implements OnClickListener {

	ImageView headImage;
	Bitmap avatarBitmap;
	private TextView shopNameText, userNameText, phoneText, mailText, introText, spareText;
	private LinearLayout headLayout, shopLayout, userNameLayout, mailLayout, introLayout, contentLayout;
	SellerProfile userInfo;
	
	private SellerApi userService;
	/**
	 * Name for a newly picked avatar; uploadHead stores it as userInfo.image and sends it to the
	 * server.
	 */
	String imageName = "";
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persnl);
		setupStatusBar();
		initViews();
		
		userService = new SellerApi(this);
		loadUserInfo();
	}

	/**
	 * Rereads the stored seller on every call, so after an edit the screen shows what UserStore
	 * now holds, not the old userInfo.
	 */
	private void loadUserInfo() {
		userInfo = UserStore.loadUser();
		phoneText.setText(userInfo.phone);
		shopNameText.setText(userInfo.name);
		mailText.setText(userInfo.email);
		userNameText.setText(userInfo.linkName);
		introText.setText(userInfo.introduction);
		
		// 头像
		ImageLoader.load(userInfo.image, new AvatarLoadCallback(this));
		// Kept to prefix avatar names.
		phoneNumber = userInfo.phone;
	}
	
	/**
	 * Code 0 is an edit, 1 a picked avatar and 2 a location; any result other than RESULT_OK is
	 * ignored for all three.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 修改信息
		if (requestCode == 0 && resultCode == RESULT_OK) {
			
			// 重新加载显示
			loadUserInfo();
			// Reports RESULT_OK to the activity that started this one after each successful edit.
			setResult(RESULT_OK);
			
		// 选取头像
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// With a content Uri the image is decoded through MediaStore; with no Uri, a Bitmap
			// parcelable under the "data" extra is used.
			Uri uri = data.getData();
			if (uri != null) {
				try {
					avatarBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
					if (avatarBitmap != null) {
						// The phone number followed by CommonUtils.getTimestamp(), so uploads at
						// different times get different names.
						imageName = phoneNumber + CommonUtils.getTimestamp();
						headImage.setImageBitmap(avatarBitmap);
						uploadHead();
					}
				} catch (Exception e) {
					// A decode failure is only logged; the old avatar stays and nothing is
					// uploaded.
					e.printStackTrace();
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					avatarBitmap = extras.getParcelable("data");
					if (avatarBitmap != null) {
						imageName = phoneNumber + CommonUtils.getTimestamp();
						headImage.setImageBitmap(avatarBitmap);
						uploadHead();
					}
				}
			}
			
		// 更改地址
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			String address = data.getStringExtra("name");
			// Missing coordinates default to 0; ProfileUpdateCallback gets the same values that
			// were sent.
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("lontitude", 0);

			userService.updateLocation(userInfo.phone, latitude, longitude,
					address, new ProfileUpdateCallback(this, latitude, longitude, address));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.persnl_head_layout:
			startActivityForResult(createIntent(SelectPicActivity.class), 1);
			break;

		case R.id.persnl_mail_layout:
			Intent mailIntent = createIntent(EditPersnlActivity.class);
			// Every field edit uses request code 0, passing a label (email, shop name, contact,
			// shop introduction) in "attribute" and the current value in "value".
			mailIntent.putExtra("attribute", "邮箱");
			mailIntent.putExtra("value", userInfo.email);
			startActivityForResult(mailIntent, 0);
			break;
			
		case R.id.persnl_shop_layout:
			Intent shopIntent = createIntent(EditPersnlActivity.class);
			shopIntent.putExtra("attribute", "店铺名");
			shopIntent.putExtra("value", userInfo.name);
			startActivityForResult(shopIntent, 0);
			break;
			
		case R.id.persnl_user_name_layout:
			Intent userIntent = createIntent(EditPersnlActivity.class);
			userIntent.putExtra("attribute", "联系人");
			userIntent.putExtra("value", userInfo.linkName);
			startActivityForResult(userIntent, 0);
			break;
			
		case R.id.persnl_intro_layout:
			Intent introIntent = createIntent(EditPersnlActivity.class);
			introIntent.putExtra("attribute", "店铺简介");
			introIntent.putExtra("value", userInfo.introduction);
			startActivityForResult(introIntent, 0);
			break;
			
		default:
			break;
		}
	}
	
	private void uploadHead() {
		// The old key is removed from ImageLoader and userInfo.image replaced before the server
		// call, so the local profile changes whatever modifyImage returns.
		ImageLoader.remove(userInfo.image);
		userInfo.image = imageName;
		userService.modifyImage(imageName, new ProfileSyncCallback(this));
	}

	@Override
	protected void initViews() {
		mailLayout = (LinearLayout) findViewById(R.id.persnl_mail_layout);
		shopLayout = (LinearLayout) findViewById(R.id.persnl_shop_layout);
		userNameLayout = (LinearLayout) findViewById(R.id.persnl_user_name_layout);
		headLayout = (LinearLayout) findViewById(R.id.persnl_head_layout);
		introLayout = (LinearLayout) findViewById(R.id.persnl_intro_layout);
		headImage = (ImageView) findViewById(R.id.persnl_head_iv);
		phoneText = (TextView) findViewById(R.id.persnl_phone_tv);
		mailText = (TextView) findViewById(R.id.persnl_mail_tv);
		shopNameText = (TextView) findViewById(R.id.persnl_shop_name_tv);
		userNameText = (TextView) findViewById(R.id.persnl_user_name_tv);
		introText = (TextView) findViewById(R.id.persnl_intro_tv);
		
		mailLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
	}

}
