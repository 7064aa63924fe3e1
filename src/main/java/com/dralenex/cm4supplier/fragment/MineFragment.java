/*
 * Builds the profile tab: it shows the saved seller's shop name, phone and avatar from UserStore
 * and routes taps to the profile, delivery, address and settings screens or to a share dialog that
 * is built once and reused. Profile and delivery are started through the host activity with
 * request codes 1 and 2, and any forwarded result makes onActivityResult reload the seller, so
 * edits show up.
 */
package com.dralenex.cm4supplier.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralenex.cm4supplier.AddressActivity;
import com.dralenex.cm4supplier.DeliveryActivity;
import com.dralenex.cm4supplier.PersnlActivity;
import com.dralenex.cm4supplier.R;
import com.dralenex.cm4supplier.SettingActivity;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 说明: 我的fragment，店铺信息和设置入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	ImageView headImage;
	private TextView shopNameText;
	private TextView phoneText;
	AlertDialog shareDialog;

	// Same descriptor as MainActivity's, so its SSO callback serves this service too.
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		bindViews(view);
		showUserInfo();
		return view;
	}

	@Override
	protected void bindViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.mine_head_iv);
		shopNameText = (TextView) view.findViewById(R.id.mine_shop_name_tv);
		phoneText = (TextView) view.findViewById(R.id.mine_phone_tv);
		// All four rows and the settings icon share this fragment as listener, and onClick tells
		// them apart by view id.
		view.findViewById(R.id.mine_persnl_layout).setOnClickListener(this);
		view.findViewById(R.id.mine_address_layout).setOnClickListener(this);
		view.findViewById(R.id.mine_delivery_layout).setOnClickListener(this);
		view.findViewById(R.id.mine_share_layout).setOnClickListener(this);
		view.findViewById(R.id.mine_setting_iv).setOnClickListener(this);
	}

	/**
	 * 店铺名保存在name
	 */
	private void showUserInfo() {
		// Assumes a saved seller: loadUser returns null when none is stored, and user.name would
		// then throw.
		SellerProfile user = UserStore.loadUser();
		shopNameText.setText(user.name);
		phoneText.setText(user.phone);
		ImageLoader.load(user.image, new MineAvatarCallback(this));
	}

	/**
	 * Results must go through the activity with their own request codes, since MainActivity
	 * forwards them unchanged to both this fragment and HomeFragment, whose decoration uses 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_persnl_layout:
				getActivity().startActivityForResult(newIntent(PersnlActivity.class), 1);
				break;
			case R.id.mine_delivery_layout:
				getActivity().startActivityForResult(newIntent(DeliveryActivity.class), 2);
				break;
			case R.id.mine_address_layout:
				// Address and settings are started from the fragment without a result, so
				// returning from them does not refresh this screen.
				startActivity(newIntent(AddressActivity.class));
				break;
			case R.id.mine_setting_iv:
				startActivity(newIntent(SettingActivity.class));
				break;
			case R.id.mine_share_layout:
				showShareDialog();
				break;
		}
	}

	/**
	 * 只创建一次，之后直接显示。show()要在setContentView之前调用
	 */
	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new AlertDialog.Builder(getActivity()).create();
			shareDialog.show();
			Window window = shareDialog.getWindow();
			window.setContentView(R.layout.dialog_share);
			// Each of the four share buttons gets its own listener instance tied to this fragment,
			// and they are attached only on this first build.
			window.findViewById(R.id.dialog_share_qq).setOnClickListener(new MineShareClickListener(this));
			window.findViewById(R.id.dialog_share_weixin).setOnClickListener(new MineShareClickListener(this));
			window.findViewById(R.id.dialog_share_pengyouquan).setOnClickListener(new MineShareClickListener(this));
			window.findViewById(R.id.dialog_share_weibo).setOnClickListener(new MineShareClickListener(this));
		} else {
			// Later taps show the same dialog again, still holding the listeners from its first
			// build.
			shareDialog.show();
		}
	}

	/**
	 * MainActivity只转发RESULT_OK的结果，个人信息、配送或店铺装修可能已修改
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so a result meant for HomeFragment also repaints this
		// tab.
		showUserInfo();
	}

}
