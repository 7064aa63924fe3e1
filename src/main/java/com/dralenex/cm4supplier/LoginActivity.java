/*
 * Login screen for sellers. onCreate enables the push agent, starts push registration and
 * registers a receiver for "action_login" broadcasts. It also sets the progress text and creates
 * the SellerApi used by login. login validates the trimmed phone and password locally before
 * sending the request with LoginCallback. The receiver is removed again in onDestroy.
 */
package com.dralenex.cm4supplier;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.util.CommonUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class LoginActivity extends BaseActivity {
    EditText phoneEdit;
    EditText passwordEdit;
    SellerApi accountApi;
    private BroadcastReceiver loginReceiver;
    private PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupStatusBar();
        initViews();
        // The push agent must exist before registerPush, which uses it.
        pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        registerPush();
        loginReceiver = new PhonePasswordReceiver(this);
        registerReceiver(loginReceiver, new IntentFilter("action_login"));
        // progressDialog comes from BaseActivity. Its message is set once here because login shows
        // it for every attempt.
        progressDialog.setMessage("正在登陆...");
        accountApi = new SellerApi(this);
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
    }

    public void login(View v) {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Both fields are trimmed before checking, so whitespace-only input counts as empty. The
        // empty check runs before the phone format check, and either failure returns before any
        // network call.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            showToast("请输入用户名和密码");
            return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            showToast("手机号格式错误");
            return;
        }
        // The dialog is shown just before the request, and only once both checks have passed.
        progressDialog.show();
        accountApi.login(phone, password, "0", new LoginCallback(this));
    }

    private void registerPush() {
        // Enabling again with PushRegisterListener attaches this activity to the registration
        // result.
        pushAgent.enable(new PushRegisterListener(this));
        UmengRegistrar.getRegistrationId(this);
    }

    public void register(View v) {
        startActivity(createIntent(RegisterActivity.class));
    }

    public void forget(View v) {
        startActivity(createIntent(ForgetActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the receiver was created, matching the registration in onCreate.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }
}
