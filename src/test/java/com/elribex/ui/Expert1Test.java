/*
 * Exercises the expert team grid and the static expert page under Robolectric. The long test
 * clears the shared consult-page field on MainActivityYuer and waits for four experts to load. It
 * lays the grid out so the row views exist, refreshes, and checks that the expert cache holds the
 * team and that a second screen shows it at once. It then clicks an expert and the pay button, and
 * checks through assertWeb that each click started the web screen. The second test only checks
 * that the static page's back button finishes it.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.entity.Expert;
import com.elribex.test.R;
import com.yashili.cache.dao.CacheExpertDataDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expert team grid (Expert1) and the static expert page. */
@RunWith(RobolectricTestRunner.class)
public class Expert1Test {

	@Test
	public void gridFromServerIsCachedRefreshedAndOpensConsult() {
		MainActivityYuer.zaixianzixun = ""; // a fresh start: the team reads the consult page itself
		Expert1 expert = Robolectric.buildActivity(Expert1.class).setup().get();
		GridView grid = (GridView) expert.findViewById(R.id.gridview);
		// The grid is filled by a background load, so the test polls until the adapter exists and
		// reports four experts.
		TestUtil.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals("王丽", ((Expert) grid.getAdapter().getItem(0)).getName());
		// A GridView creates its row views only during layout, so without measure and layout
		// getChildAt(0) would return null.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		assertEquals("王丽", ((TextView) grid.getChildAt(0).findViewById(R.id.content_1)).getText().toString());
		ImageView photo = (ImageView) grid.getChildAt(0).findViewById(R.id.hla_tv1);
		// The photo arrives by a separate asynchronous load after the row exists, so its drawable
		// is awaited on its own.
		TestUtil.waitFor(() -> photo.getDrawable() != null);

		expert.findViewById(R.id.btn_refresh).performClick();
		// A refresh must leave the screen open and the grid again at four entries.
		TestUtil.waitFor(() -> !expert.isFinishing() && grid.getAdapter().getCount() == 4);
		// Four cached rows after the first load and a refresh mean the refresh replaces the cached
		// team rather than appending to it, which would give eight.
		assertEquals(4, new CacheExpertDataDAO(expert).getAllData().size());
		// the next visit shows the cached team at once
		Expert1 again = Robolectric.buildActivity(Expert1.class).setup().get();
		// No wait here: the second screen must show the four cached experts during setup, before
		// any network reply.
		assertEquals(4, ((GridView) again.findViewById(R.id.gridview)).getAdapter().getCount());

		// The item and button clicks open the web page only once the consult address is known, so
		// the test waits for the static field to be filled.
		TestUtil.waitFor(() -> !"".equals(MainActivityYuer.zaixianzixun));
		// The third expert, at position 2, is clicked with no row view.
		grid.performItemClick(null, 2, 2);
		assertWeb();
		expert.findViewById(R.id.zaixianzhifu).performClick();
		assertWeb();
		// After the two web checks, back must finish the team screen.
		expert.findViewById(R.id.back).performClick();
		assertTrue(expert.isFinishing());
	}

	@Test
	public void expertPageBack() {
		com.elribex.ui.Expert page = Robolectric.buildActivity(com.elribex.ui.Expert.class).setup().get();
		page.findViewById(R.id.diary_back).performClick();
		assertTrue(page.isFinishing());
	}

	/**
	 * Takes and removes the next started activity from the application's queue, so each click
	 * needs exactly one call; if nothing was started, web is null and the test fails here.
	 */
	private static void assertWeb() {
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://vip.babyhome.example/", web.getStringExtra("url"));
	}
}
