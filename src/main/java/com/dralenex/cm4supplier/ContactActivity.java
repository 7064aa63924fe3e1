/*
 * Shows the installed version name and two phone rows. Tapping either row opens a confirm dialog
 * whose message names the kind of number. The confirm button's DialClickListener receives the
 * number, and the cancel button's ContactDismissListener receives this activity.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 联系我们
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionTv, lianxiTv, shangwuTv;

	private LinearLayout lianxiLayout, shangwuLayout;
	AlertDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);

		setupStatusBar();
		initViews();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// A failed package lookup is only logged and leaves the version text as the layout set
			// it.
			versionTv.setText("食汇 V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_lianxi:
			// The number is whatever text the row's view displays, so the layout text decides what
			// is passed on.
			showCallDialog(lianxiTv.getText().toString(), "联系电话");
			break;

		case R.id.contact_shangwu:
			showCallDialog(shangwuTv.getText().toString(), "商务合作电话");
			break;
		}
	}

	private void showCallDialog(String phone, String item) {
		// A fresh dialog is built per tap; it is shown before its window content is set, because
		// AlertDialog installs its own layout on first show.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.show();

		Window dialogWin = confirmDialog.getWindow();
		dialogWin.setContentView(R.layout.dialog_confirm);
		((TextView) dialogWin.findViewById(R.id.dialog_confirm_content_tv))
				.setText("拨打" + item + "？");
		dialogWin.findViewById(R.id.dialog_confirm_cancel_tv)
				.setOnClickListener(new ContactDismissListener(this));

		dialogWin.findViewById(R.id.dialog_confirm_confirm_tv)
				.setOnClickListener(new DialClickListener(this, phone));
	}

	@Override
	protected void initViews() {
		versionTv = (TextView) findViewById(R.id.contact_version_tv);
		lianxiTv = (TextView) findViewById(R.id.contact_lianxi_tv);
		shangwuTv = (TextView) findViewById(R.id.contact_shangwu_tv);
		lianxiLayout = (LinearLayout) findViewById(R.id.contact_lianxi);
		shangwuLayout = (LinearLayout) findViewById(R.id.contact_shangwu);
		lianxiLayout.setOnClickListener(this);
		shangwuLayout.setOnClickListener(this);
	}
}
