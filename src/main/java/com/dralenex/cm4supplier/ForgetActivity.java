/*
 * Resets a password through an SMS code. Get-code checks that the phone is present and well
 * formed, then calls SellerApi.checkPhone with a PhoneCheckCallback. Confirm requires all four
 * fields and matching passwords before BmobSMS.verifySmsCode hands the result to
 * SmsVerifyListener. startCountdown sets countdown to 60, greys out and disables the get-code
 * view, and schedules a task that messages CountdownHandler every second. It also requests the SMS
 * code. The timer is cancelled in onDestroy.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码界面
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEt, codeEt, passwordEt, passwordConfirmEt;
	private TextView titleTv;
	TextView getCodeTv;
	private Button confirmBtn;
	// 计时器
	private Timer timer;
	TimerTask countdownTask;
	/**
	 * Seconds left in the current countdown. startCountdown sets it to 60, and CountdownHandler
	 * receives the one-second ticks.
	 */
	int countdown = 0;
	// 主线程中的处理器
	private Handler handler;
	private int greyColor;
	int greenColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		setupStatusBar();
		initViews();
		titleTv.setText("重置密码");
		// 倒计时按钮的背景颜色
		greyColor = getResources().getColor(R.color.grey_font_2);
		greenColor = getResources().getColor(R.color.green);
		// 初始化定时器
		timer = new Timer();
		// 初始化用于倒计时的主线程中的处理器
		handler = new CountdownHandler(this);

	}

	@Override
	public void onClick(View v) {
		// 获取手机号
		String phone = phoneEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.verify_phone_get_code_tv:// 获取验证码
			if (TextUtils.isEmpty(phone)) {// 若手机号为空
				showToast("请输入手机号");
				return;
			}
			if (CommonUtils.isValidPhone(phone)) {
				SellerApi sellerApi = new SellerApi(this);
				sellerApi.checkPhone(phone, new PhoneCheckCallback(this, phone));
			} else
				showToast("手机号格式错误");
			return;
		case R.id.verify_phone_confirm_bt:// 忘记密码按钮
			String code = codeEt.getText().toString().trim();// 获取短信验证码
			String password = passwordEt.getText().toString().trim();// 获取密码
			String passwordConfirm = passwordConfirmEt.getText().toString()
					.trim();// 获取重复密码

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
					|| TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(passwordConfirm)) {
				showToast("请将信息填写完整");
				return;
			}
			// 若输入的密码不一致
			if (!password.equals(passwordConfirm)) {
				showToast("两次密码不一致");
				return;
			}

			// 验证短信验证码。
			BmobSMS.verifySmsCode(this,phone,code,new SmsVerifyListener(ForgetActivity.this, phone,password));
			break;
		default:
			return;
		}
	}

	/**
	 * A new CountdownTask is made on each call, because a Java TimerTask can be scheduled only
	 * once. The first tick runs at once (delay 0), then every 1000 ms. The disabled view blocks a
	 * second start while the count runs.
	 */
	final void startCountdown(String phone) {
		countdown = 60;
		getCodeTv.setBackgroundColor(greyColor);
		getCodeTv.setEnabled(false);
		// time定时器；task定时任务
		countdownTask = new CountdownTask();
		timer.schedule(countdownTask, 0, 1000);
		// 请求短信验证码
		BmobSMS.requestSMSCode(this, phone, "注册模板", new SendSmsCodeListener(
				ForgetActivity.this));
	}

	@Override
	protected void initViews() {
		phoneEt = (EditText) findViewById(R.id.verify_phone_phone_et);
		codeEt = (EditText) findViewById(R.id.verify_phone_code_et);
		passwordEt = (EditText) findViewById(R.id.verify_phone_password_et);
		passwordConfirmEt = (EditText) findViewById(R.id.verify_phone_password_confirm_et);
		getCodeTv = (TextView) findViewById(R.id.verify_phone_get_code_tv);
		titleTv = (TextView) findViewById(R.id.verify_phone_title_tv);
		confirmBtn = (Button) findViewById(R.id.verify_phone_confirm_bt);
		getCodeTv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// 离开界面时停止倒计时
		timer.cancel();
		super.onDestroy();
	}

	// 定时任务，每隔1s向主线程发送消息，修改倒计时界面
	private class CountdownTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
}
