/*
 * Launch screen. It starts Umeng push and reads the "settings" preferences. On the first run it
 * shows guide pages in a ViewPager and clears isFirst; on later runs it shows the app version and
 * starts the saved-profile login. Push registration with DeviceRegisterCallback happens once:
 * right away when no token is stored, otherwise on the first-run path. Swiping past the last guide
 * page opens the login screen.
 */
package com.dralenex.cm4supplier;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

public class WelcomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	/**
	 * One guide page; getCount and the page images follow this array's length.
	 */
	private int[] pageResIds = { R.drawable.welcome_page_one };

	private ImageView[] pageImages;

	/**
	 * The ViewPager's right overscroll effect, read by reflection; it stays null if reflection
	 * fails.
	 */
	private EdgeEffectCompat rightEdge;

	private Handler handler = new Handler();

	SharedPreferences prefs;
	SellerApi api;

	private PushAgent pushAgent;

	/**
	 * Set false once registration has been started for a missing token, so the first-run branch
	 * does not register a second time.
	 */
	private boolean pushEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatusBar();

		pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		api = new SellerApi(this);

		prefs = getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		String token = prefs.getString("token", "");
		// A token shorter than two characters counts as missing, e.g. the "" default gives length
		// 0 and starts registration now.
		if (token.length() < 2) {
			enablePush();
			pushEnabled = false;
		}

		if (prefs.getBoolean("isFirst", true)) {
			SharedPreferences.Editor editor = prefs.edit();
			// commit writes the flag at once, so the guide is shown only on the first launch.
			editor.putBoolean("isFirst", false).commit();
			initGuidePages();
			setContentView(viewPager);
			if (pushEnabled) {
				enablePush();
			}
		} else {
			try {
				setContentView(R.layout.activity_welcome);
				TextView versionTv = (TextView) findViewById(R.id.welcome_version_tv);
				// A NameNotFoundException skips setting the version text, but checkLogin still
				// runs after the catch.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				versionTv.setText("版本号 V" + packageInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			checkLogin();
		}
	}
	
	/**
	 * A saved profile triggers a login with its phone and password plus "0". Without one, the
	 * login screen opens and this screen closes.
	 */
	public void checkLogin() {
		SellerProfile profile = UserStore.loadUser();
		if (profile != null) {
			api.login(profile.phone, profile.password, "0", new WelcomeLoginCallback(this));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private void enablePush() {
		pushAgent.enable(new DeviceRegisterCallback(this));
	}

	private void initGuidePages() {
		// Page views are built once and reused by the adapter rather than created per page.
		pageImages = new ImageView[pageResIds.length];
		for (int i = 0; i < pageResIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(pageResIds[i]);
			pageImages[i] = imageView;
		}

		viewPager = new ViewPager(this);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(this);

		try {
			// Reads the private mRightEdge field of the support ViewPager; when the field is
			// missing, rightEdge stays null and the swipe-to-login exit never fires.
			Field rightEdgeField = viewPager.getClass().getDeclaredField(
					"mRightEdge");
			if (rightEdgeField != null) {
				rightEdgeField.setAccessible(true);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initStatusBar() {
		// Android4.4及以上使用透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// An unfinished right edge effect means the user pulled past the last page, which ends the
		// guide and opens the login screen.
		if (rightEdge != null && !rightEdge.isFinished()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageResIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = pageImages[position];
			ViewGroup parent = (ViewGroup) imageView.getParent();
			// A view can have only one parent, so a reused page image is removed from its old
			// parent before being added again.
			if (parent != null) {
				parent.removeView(imageView);
			}

			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}
	}
}
