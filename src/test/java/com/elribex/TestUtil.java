package com.elribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.elribex.ui.Certer;

import java.util.function.BooleanSupplier;

/** Shared test helpers. App statics (Certer.ID ...) outlive a test: set them in each test. */
public final class TestUtil {

	private TestUtil() {
	}

	/** Runs the main looper until cond holds: AsyncTasks and image loads work on real threads. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Presses back on the window a screen is shown in, as a device delivers it: down, then up. */
	public static void pressBack(Activity host) {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Leaves the app logged in as the server's user "test" (id 1), as Certer does after a login. */
	public static void loginAsTestUser(Context context) {
		Certer.ID = "1";
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("UserName", "test").putString("UserPassword", "123456").commit();
	}

	/** Leaves the app logged out. */
	public static void logout(Context context) {
		Certer.ID = "";
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
