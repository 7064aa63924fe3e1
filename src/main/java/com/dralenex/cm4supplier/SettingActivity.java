/*
 * Settings screen: three rows open the About, Contact and Modify Password screens, and the logout
 * button asks for confirmation first. The confirmation dialog is built the first time it is needed
 * and reused after that. Its confirm button goes to SettingClickListener, its cancel button to
 * SettingDismissClickListener. logout needs that dialog to exist, so it has to run after
 * showLogoutDialog.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.umeng.message.UmengRegistrar;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout aboutLayout;
    private LinearLayout contactLayout;
    private LinearLayout modifyPwdLayout;

    private Button logoutButton;

    AlertDialog logoutDialog;

    /**
     * Opened in onCreate from the "settings" preferences file in private mode.
     */
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initStatusBar();
        settings = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_about_layout:
                startActivity(createIntent(AboutActivity.class));
                break;
            case R.id.setting_contact_layout:
                startActivity(createIntent(ContactActivity.class));
                break;
            case R.id.setting_modify_pwd_layout:
                startActivity(createIntent(ModifyPwdActivity.class));
                break;
            case R.id.setting_logout_bt:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AlertDialog.Builder(this).create();
            // show() comes before setContentView so that the dialog's own layout is already
            // installed and the custom layout replaces it, instead of being replaced when the
            // dialog is shown.
            logoutDialog.show();
            Window window = logoutDialog.getWindow();
            window.setContentView(R.layout.dialog_confirm);
            ((TextView) window.findViewById(R.id.dialog_confirm_content_tv))
                    .setText("退出当前账号？");
            window.findViewById(R.id.dialog_confirm_cancel_tv)
                    .setOnClickListener(new SettingDismissClickListener(this));
            window.findViewById(R.id.dialog_confirm_confirm_tv)
                    .setOnClickListener(new SettingClickListener(this));
        } else {
            logoutDialog.show();
        }
    }

    public void uploadPushId() {
        // Sends the Umeng registration id with the flag "1"; the reply goes to LogoutCallback.
        String pushId = UmengRegistrar.getRegistrationId(this);
        SellerApi api = new SellerApi(this);
        api.updateDeviceToken(pushId, "1", new LogoutCallback(this));
    }

    public void logout() {
        // Dismisses the dialog, then clears the stored user before the logout request, so local
        // sign-out does not wait on the server.
        logoutDialog.dismiss();
        UserStore.clearUser();
        SellerApi api = new SellerApi(this);
        api.logout(new LoginRedirectCallback(this));
    }

    @Override
    protected void initViews() {
        aboutLayout = (LinearLayout) findViewById(R.id.setting_about_layout);
        contactLayout = (LinearLayout) findViewById(R.id.setting_contact_layout);
        modifyPwdLayout = (LinearLayout) findViewById(R.id.setting_modify_pwd_layout);

        logoutButton = (Button) findViewById(R.id.setting_logout_bt);

        aboutLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);

        logoutButton.setOnClickListener(this);
    }
}
