package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each job against a fresh backend stand-in on 127.0.0.1:80. Replies come on background threads and are
 * handed to the main looper, which Robolectric keeps paused: waitFor idles it until the job has shown its result.
 */
@RunWith(JobTestBase.Runner.class)
public abstract class JobTestBase {

	/**
	 * android-all holds a few org.apache.http classes of the platform's own, older HttpClient (its TLS socket factory
	 * among them); Apache httpclient, which the app uses, is taken whole from the class path instead, so https works.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
	}

	/** Lets replies still on their way reach this test's screens, not the next test's looper. */
	@After
	public void stopServer() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		server.stop();
	}

	/** Makes the backend answer this path with the body as it stands (null: its own reply again). */
	protected void reply(String path, String body) {
		synchronized (server) {
			if (body == null) {
				server.replies.remove(path);
			} else {
				server.replies.put(path, body);
			}
		}
	}

	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity starts another screen and returns its intent. */
	protected Intent waitForStarted(Activity activity, Class<?> screen) {
		waitFor(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && next.getComponent() != null
					&& next.getComponent().getClassName().equals(screen.getName());
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertEquals("clickable " + id, true, view.performClick());
	}

	/** Logs in through the login screen as a seller would and returns the Main screen it opens. */
	protected MainActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone_et, phone);
		type(login, R.id.login_password_et, password);
		login.login(null);
		Intent main = waitForStarted(login, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}
}
