/*
 * Exercises TabStore2 as MainActivity2 hosts it. The store's foods fill a Gallery, and a shop link
 * feeds the shop and phone buttons. Both come from the stub server and are kept through
 * CacheFoodDataDAO and CacheLinkDataDAO. Tests wait until the gallery count and the cache sizes
 * reach the server's numbers. They then reopen the store offline, or with a seeded cache, to see
 * which source is shown. openStore sets host, so back presses can go to the host's window.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.entity.Food;
import com.elribex.test.R;
import com.yashili.cache.dao.CacheFoodDataDAO;
import com.yashili.cache.dao.CacheLinkDataDAO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Store tab inside the tab host: foods and shop links from the server and from the cache. */
@RunWith(RobolectricTestRunner.class)
public class TabStore2Test {

	// the store tab as the user opens it: MainActivity2 hosting TabStore2
	private MainActivity2 host;

	/**
	 * Builds a new host on each call. The current activity of its LocalActivityManager is the
	 * store tab it opened.
	 */
	private TabStore2 openStore() {
		host = Robolectric.buildActivity(MainActivity2.class).setup().get();
		return (TabStore2) host.getLocalActivityManager().getCurrentActivity();
	}

	private static Gallery gallery(TabStore2 s) {
		return (Gallery) s.findViewById(R.id.gallery01);
	}

	/**
	 * The name shown by the selected gallery item, read from its content_1 view.
	 */
	private static String shownName(TabStore2 s) {
		return ((TextView) gallery(s).getSelectedView().findViewById(R.id.content_1)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void foodsAndLinksAreCachedAndShownWithoutNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		TabStore2 s = openStore();
		// The 12 foods and the single link must both be cached before the offline part can rely on
		// them.
		TestUtil.waitFor(() -> gallery(s).getCount() == 12 && new CacheLinkDataDAO(app).getAll().size() == 1);
		assertEquals("婴儿配方奶粉 1段", shownName(s));
		assertEquals(12, new CacheFoodDataDAO(app).getAllData().size());

		// offline: the next opening shows the cached foods and the shop button still works
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next opening takes the offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		TabStore2 off = openStore();
		// One idle is enough here: the offline opening shows the cache without waiting for the
		// server.
		idle();
		assertEquals(12, gallery(off).getCount());
		assertEquals("婴儿配方奶粉 1段", shownName(off));
		off.findViewById(R.id.tianmao).performClick();
		Intent web = shadowOf(off).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// With the network off, the shop URL can only come from the cached link.
		assertEquals("http://app.shop.example/shop.html", web.getStringExtra("url"));
	}

	@Test
	public void refreshReplacesCachedFoods() {
		Context app = RuntimeEnvironment.getApplication();
		// The seeded single food is shown at once, before any refresh.
		new CacheFoodDataDAO(app).insertData(Arrays.asList(new Food("99", "旧商品", "")));
		TabStore2 s = openStore();
		assertEquals(1, gallery(s).getCount());
		assertEquals("旧商品", shownName(s));
		// Refresh replaces the cache rather than appending to it. The count goes from 1 to 12, and
		// the first cached id is the server's 1, not 99.
		s.findViewById(R.id.refresh).performClick();
		TestUtil.waitFor(() -> gallery(s).getCount() == 12);
		assertEquals("婴儿配方奶粉 1段", shownName(s));
		assertEquals("1", new CacheFoodDataDAO(app).getAllData().get(0).getId());
		assertEquals(12, new CacheFoodDataDAO(app).getAllData().size());
	}

	@Test
	public void phoneAsksThenDials() {
		TabStore2 s = openStore();
		// The number comes from the link, so the test waits until the link is cached.
		TestUtil.waitFor(() -> new CacheLinkDataDAO(RuntimeEnvironment.getApplication()).getAll().size() == 1);
		s.findViewById(R.id.phone).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("400-000-0000", shadowOf(d).getMessage().toString());
		// Showing the dialog alone starts nothing.
		assertNull(shadowOf(s).getNextStartedActivity());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		idle();
		// In this dialog the positive button cancels and the negative button dials.
		assertNull(shadowOf(s).getNextStartedActivity());

		s.findViewById(R.id.phone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 呼叫
		idle();
		// Dialing uses ACTION_CALL with a tel: URI of the same number.
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a device is after a tap
		TabStore2 s = openStore();
		// Back is dispatched to the host's window, the way a device delivers it, not to the tab.
		TestUtil.pressBack(host);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("确认要退出吗？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消
		idle();
		// Cancelling dismisses the dialog and leaves both the tab and its host running.
		assertFalse(d.isShowing());
		assertFalse(s.isFinishing());
		assertFalse(host.isFinishing());
	}
}
