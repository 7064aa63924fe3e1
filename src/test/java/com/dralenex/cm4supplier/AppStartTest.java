/*
 * Starts the app the way a launcher does: it checks that the manifest's Application is MyApp,
 * resolves the launcher activity from the package's launch intent and builds it with that intent.
 * A recursive walk of the view tree prints what the first screen shows. The test launches twice.
 * The first launch shows the welcome guide pager, and the second shows the version text, starts
 * the login screen and finishes.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralenex.cm4supplier.app.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as a phone does it: the Application from the manifest first, then the launcher screen. Run alone
 * (README) it prints what the first screen shows.
 */
public class AppStartTest extends JobTestBase {

	private Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApp);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is looked up by the name in the launch intent, so the test follows
		// whatever activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("First screen (" + launcher.getSimpleName() + "): "
				+ describe(activity.getWindow().getDecorView()));
		return activity;
	}

	/**
	 * Walks the tree depth first: a view that is not VISIBLE yields "", together with all its
	 * children. A pager is summed up by its page count without descending into it. Text views,
	 * buttons included as TextView subclasses, are quoted, and images become "[picture] ". Other
	 * groups concatenate their children, and any other leaf gives "".
	 */
	private static String describe(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// This test must come before the generic ViewGroup case, or the pager's pages would be
		// walked one by one.
		if (view instanceof ViewPager) {
			return "[guide pages: " + ((ViewPager) view).getAdapter().getCount() + "] ";
		}
		if (view instanceof TextView) {
			return "\"" + ((TextView) view).getText() + "\" ";
		}
		if (view instanceof ImageView) {
			return "[picture] ";
		}
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += describe(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	@Test
	public void firstRunShowsGuideAndLaterRunsShowVersionThenLogin() throws Exception {
		Activity first = launch();
		assertEquals(WelcomeActivity.class, first.getClass());
		assertTrue(((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewPager);

		// The second launch in the same test no longer gets the guide; it shows the version and
		// hands over to login.
		Activity later = launch();
		assertEquals("版本号 V1.0", ((TextView) later.findViewById(R.id.welcome_version_tv)).getText().toString());
		Intent next = shadowOf(later).getNextStartedActivity();
		System.out.println("Then: " + next.getComponent().getShortClassName());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(later.isFinishing());
	}
}
