/*
 * Covers the start of the app. Choosing a stage on Select records it in a static field, finishes
 * Select and opens the tab host, which for a logged-out user shows the login tab. Each
 * MainActivityN host is also built and its embedded current activity checked, and the tab bar's
 * clicks switch that activity. The open helper builds whichever host an intent names and returns
 * the activity it embeds.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Select leads into the tab host, and each MainActivityN opens its tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void stageChoiceOpensLoginTab() {
		// Logged out, so the first tab is expected to show the login screen.
		TestUtil.logout(RuntimeEnvironment.getApplication());
		Select select = Robolectric.buildActivity(Select.class).setup().get();
		select.findViewById(R.id.iamgebutton2).performClick();
		// The stage choice is kept in a static on Select, where later screens read it.
		assertEquals(2, Select.cattle);
		assertTrue(select.isFinishing());
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(MainActivity0.class.getName(), next.getComponent().getClassName());
		assertTrue(open(next) instanceof Certer);
	}

	@Test
	public void eachHostShowsItsTab() {
		// With the test user logged in, each host is expected to show its logged-in tab.
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		assertTrue(open(intent(MainActivity.class)) instanceof TabHome);
		assertTrue(open(intent(MainActivity1.class)) instanceof PersonCerter);
		assertTrue(open(intent(MainActivity2.class)) instanceof TabStore2);
		assertTrue(open(intent(MainActivity4.class)) instanceof TabMore);
		// The "id" extra must reach the embedded guides activity, because open builds the host
		// from this same intent.
		Activity yuer = open(intent(MainActivity3.class).putExtra("id", 4));
		assertTrue(yuer instanceof MainActivityYuer);
		assertEquals(4, yuer.getIntent().getIntExtra("id", 0));
	}

	@Test
	public void tabBarSwitchesTabs() {
		// Logged out, so switching back to tab 1 is expected to land on the login screen.
		TestUtil.logout(RuntimeEnvironment.getApplication());
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.ll_main_tab4).performClick();
		// The tab's activity lives in the host's LocalActivityManager; the current one is the tab
		// now shown.
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof TabMore);
		host.findViewById(R.id.ll_main_tab1).performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof Certer);
	}

	private static Intent intent(Class<?> host) {
		return new Intent(RuntimeEnvironment.getApplication(), host);
	}

	/**
	 * Resolves the host class from the intent's component and builds it with that intent, so the
	 * extras are kept. asSubclass throws if the class does not extend MainActivity.
	 */
	private static Activity open(Intent intent) {
		try {
			Class<? extends MainActivity> host = Class.forName(intent.getComponent().getClassName())
					.asSubclass(MainActivity.class);
			return Robolectric.buildActivity(host, intent).setup().get().getLocalActivityManager().getCurrentActivity();
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so the test fails without a throws
			// clause.
			throw new AssertionError(e);
		}
	}
}
