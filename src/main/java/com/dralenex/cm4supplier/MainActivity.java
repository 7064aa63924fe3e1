/*
 * Main screen with three bottom tabs that host the home, order and mine fragments in
 * R.id.main_content. onCreate binds the tabs, opens the home tab and shows any "push" extra as a
 * toast. It then registers a receiver for "action_main", loads the stored seller and fetches that
 * seller's details. It also checks for a newer version and uploads the push registration id. Each
 * fragment is created the first time its tab is chosen and afterwards only hidden or shown, so it
 * keeps its state. Back must be pressed twice within 2 seconds to finish.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.api.VersionApi;
import com.dralenex.cm4supplier.fragment.HomeFragment;
import com.dralenex.cm4supplier.fragment.MineFragment;
import com.dralenex.cm4supplier.fragment.OrderFragment;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.AppConfig;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private MineFragment mineFragment;

    private LinearLayout homeTab;
    private LinearLayout orderTab;
    private LinearLayout mineTab;

    private ImageView homeIcon;
    private ImageView orderIcon;
    private ImageView mineIcon;

    AlertDialog updateDialog;
    private BroadcastReceiver mainReceiver;
    private SellerProfile userInfo;
    /**
     * Starting at 0 makes the first back press always show the toast, because the current time
     * minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;

    /**
     * Share service whose SSO handler receives authorization results in onActivityResult.
     */
    private final UMSocialService shareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews and the fragment manager must both be ready before switchTab(1), which sets
        // tab icons and begins a transaction.
        initViews();
        fragmentManager = getSupportFragmentManager();
        switchTab(1);
        if (getIntent().hasExtra("push")) {
            String msgInfo = getIntent().getStringExtra("push");
            showToast(msgInfo);
            Log.e("push_msgInfo", msgInfo);
        }
        mainReceiver = new FinishActivityReceiver(this);
        registerReceiver(mainReceiver, new IntentFilter("action_main"));
        // userInfo must be loaded before loadUserInfo, which reads its phone.
        userInfo = UserStore.loadUser();
        loadUserInfo();
        checkVersion();
        uploadPushToken(UmengRegistrar.getRegistrationId(this));
    }

    private void uploadPushToken(String deviceToken) {
        // Sends the registration id together with the fixed value "0", and the result goes to
        // DeviceCheckCallback.
        new SellerApi(this).updateDeviceToken(deviceToken, "0", new DeviceCheckCallback(this));
    }

    /**
     * Returns "" when the text is not valid JSON or has no "echo" key. For example, {"echo":"ok"}
     * gives "ok".
     */
    protected String parseEcho(String json) {
        String echo = "";
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("echo")) {
                echo = object.getString("echo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return echo;
    }

    private void loadUserInfo() {
        new SellerApi(this).getUserInformation(userInfo.phone, new UserInfoCallback(this));
    }

    private void checkVersion() {
        PackageManager manager = getPackageManager();
        try {
            // The installed versionCode is stored in AppConfig.installedVersion before the version
            // request starts. If the package lookup throws, no version request is made.
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            AppConfig.installedVersion = packageInfo.versionCode;
            new VersionApi(this).checkVersion(new MainVersionCallback(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog once and reuses it, so later calls only show it again.
     */
    final void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).create();
            updateDialog.show();
            // When AppConfig.updateType is 1, back and outside touches cannot dismiss the dialog.
            // Only its buttons close it.
            if (AppConfig.updateType == 1) {
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
            }
            Window window = updateDialog.getWindow();
            // The window content is replaced after show(), so the dialog_confirm layout takes the
            // place of the one AlertDialog installs when shown.
            window.setContentView(R.layout.dialog_confirm);
            TextView contentView = (TextView) window.findViewById(R.id.dialog_confirm_content_tv);
            // For example, a latestVersion of 2.1 reads "检测到新版本，版本号V2.1，是否下载更新？".
            contentView.setText("检测到新版本，版本号V" + AppConfig.latestVersion + "，是否下载更新？");
            window.findViewById(R.id.dialog_confirm_cancel_tv).setOnClickListener(new DialogDismissListener(this));
            window.findViewById(R.id.dialog_confirm_confirm_tv).setOnClickListener(new UpdateDialogClickListener(this));
        } else {
            updateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_layout:
                switchTab(1);
                break;
            case R.id.main_order_layout:
                switchTab(2);
                // switchTab(2) creates orderFragment if it is missing, so the field is non-null
                // here, and every tap on the order tab asks it to refresh.
                orderFragment.refreshCurrentPage();
                break;
            case R.id.main_mine_layout:
                switchTab(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed to the fragments that exist. The SSO handler lookup
        // below runs for every result code.
        if (resultCode == RESULT_OK) {
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mineFragment != null) {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // For example, presses at 10,000 ms and 11,500 ms differ by 1,500, so the activity
        // finishes. Presses at 10,000 ms and 12,500 ms show the toast again and reset the
        // timestamp.
        if (currentTime - lastBackPressTime > 2000L) {
            Toast.makeText(this, "再按一次返回到桌面", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * Tabs are numbered 1 to 3. Any other index hides every fragment and resets every icon,
     * leaving nothing shown.
     */
    private void switchTab(int tabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        resetTabIcons();
        switch (tabIndex) {
            case 1:
                homeIcon.setImageResource(R.drawable.tab_home_select);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 2:
                orderIcon.setImageResource(R.drawable.tab_order_select);
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.main_content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 3:
                mineIcon.setImageResource(R.drawable.tab_mine_select);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // One commit applies the hides and the single add or show together.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

    }

    private void resetTabIcons() {
        homeIcon.setImageResource(R.drawable.tab_home_unselect);
        orderIcon.setImageResource(R.drawable.tab_order_unselect);
        mineIcon.setImageResource(R.drawable.tab_mine_unselect);
    }

    private void initViews() {
        homeTab = (LinearLayout) findViewById(R.id.main_home_layout);
        orderTab = (LinearLayout) findViewById(R.id.main_order_layout);
        mineTab = (LinearLayout) findViewById(R.id.main_mine_layout);

        homeIcon = (ImageView) findViewById(R.id.main_home_iv);
        orderIcon = (ImageView) findViewById(R.id.main_order_iv);
        mineIcon = (ImageView) findViewById(R.id.main_mine_iv);

        homeTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters without a null check, relying on onCreate having registered mainReceiver.
        unregisterReceiver(mainReceiver);
    }
}
