/*
 * Registers a seller by phone number with an SMS code. Asking for a code first validates the phone
 * and checks it through SellerApi, whose callback gets this activity; requestCode then disables
 * the button, starts a one-second countdown and asks BmobSMS to send the code. Confirming checks
 * that all fields are filled and both passwords match, then verifies the code with BmobSMS,
 * passing the phone and password on to the listener. The Timer is cancelled when the screen is
 * destroyed.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
	
	private EditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
	private TextView titleText;
	TextView getCodeText;
	private Button confirmButton;
	
	private Handler handler;
	private Timer timer;
	
	private int disabledColor;
	int enabledColor;
	/**
	 * Set to 60 each time a code is requested; the ticks themselves are handled by the handler.
	 */
	int countdown = 0;
	
	TimerTask countdownTask;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		setupStatusBar();
		initViews();
		
		titleText.setText("注册账号");
		disabledColor = getResources().getColor(R.color.grey_font_2);
		enabledColor = getResources().getColor(R.color.green);
		
		timer = new Timer();
		// Timer ticks run off the main thread, so the task only sends a message and
		// RegisterCountdownHandler touches the views.
		handler = new RegisterCountdownHandler(this);
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Read and trimmed for both buttons.
		String phone = phoneEdit.getText().toString().trim();
		
		switch (v.getId()) {
		
		case R.id.verify_phone_get_code_tv:  // 获取验证码
			// A code is sought only for a non-empty phone that passes CommonUtils.isValidPhone,
			// and only through checkPhone, whose callback receives the phone.
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				
			} else if (!CommonUtils.isValidPhone(phone)) {
				showToast("手机号格式错误");
				
			} else {
				// 检查手机号信息
				new SellerApi(this).checkPhone(phone, new SendSmsCodeCallback(this, phone));
			}
			break;
			
		case R.id.verify_phone_confirm_bt:  // 提交验证
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			
			// Inputs are trimmed, so whitespace-only fields count as empty and edge spaces are
			// dropped from the password.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
					|| TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
				showToast("请将信息填写完整");
				
			} else if (!password.equals(confirmPassword)) {
				showToast("两次密码不一致");
				
			} else {  // 进行验证
				// RegisterSmsVerifyListener receives the phone and password; nothing is sent
				// unless every check above passed.
				BmobSMS.verifySmsCode(this, phone, code, new RegisterSmsVerifyListener(this, phone, password));
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 从服务器请求验证码
	 */
	final void requestCode(String phone) {
		
		// The button is greyed and disabled, and CountdownTask fires at once and then every 1000
		// ms.
		countdown = 60;
		getCodeText.setBackgroundColor(disabledColor);
		getCodeText.setEnabled(false);
		countdownTask = new CountdownTask();
		timer.schedule(countdownTask, 0, 1000);  // 计时器
		
		BmobSMS.requestSMSCode(this, phone, "注册模板", new SmsRequestListener(this));
	}

	@Override
	protected void initViews() {
		phoneEdit = (EditText) findViewById(R.id.verify_phone_phone_et);
		codeEdit = (EditText) findViewById(R.id.verify_phone_code_et);
		passwordEdit = (EditText) findViewById(R.id.verify_phone_password_et);
		confirmPasswordEdit = (EditText) findViewById(R.id.verify_phone_password_confirm_et);
		getCodeText = (TextView) findViewById(R.id.verify_phone_get_code_tv);
		titleText = (TextView) findViewById(R.id.verify_phone_title_tv);
		confirmButton = (Button) findViewById(R.id.verify_phone_confirm_bt);
		
		getCodeText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Cancelling the Timer stops every scheduled CountdownTask, so no further ticks are sent after
	 * the screen goes.
	 */
	@Override
	protected void onDestroy() {
		// 离开界面时停止倒计时
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Each run sends empty message 0, which carries no data.
	 */
	private class CountdownTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

}
