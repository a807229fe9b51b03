/*
 * Runs the guides screen with a bottom bar through the shared helpers of MainActivityYuerTest. The
 * category is chosen by setting the static TabHome.cattle11 before the screen is built. The first
 * test pages forward, pull-refreshes back to page one, switches category from the side menu, opens
 * a guide, and opens the expert team. The second test checks that a category switch after paging
 * shows the new list from its top.
 */
package com.elribex.ui;

import static com.elribex.ui.MainActivityYuerTest.footer;
import static com.elribex.ui.MainActivityYuerTest.pullDown;
import static com.elribex.ui.MainActivityYuerTest.waitTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elribex.test.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guides variant with a bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityYuer1Test {

	@Test
	public void loadMoreKeepsEarlierPagesRefreshAndMenu() {
		// The screen reads this static category during setup, so it must be set before
		// buildActivity.
		TabHome.cattle11 = 2;
		// Touch mode keeps the pull header at position 0, which the item positions below rely on.
		MainActivityYuerTest.touchMode();
		MainActivityYuer1 yuer = Robolectric.buildActivity(MainActivityYuer1.class).setup().get();
		waitTitles(yuer, 10);
		footer(yuer).performClick();
		// Ten from page one plus the two guides of page two make twelve, in order.
		List<String> all = waitTitles(yuer, 12);
		assertEquals("孕早期注意事项", all.get(0));
		assertEquals("临产的信号", all.get(11));
		pullDown(yuer);
		// A pull refresh goes back to page one, so the count returns to ten.
		waitTitles(yuer, 10);

		ListView menu = (ListView) yuer.findViewById(R.id.lv_menu);
		menu.performItemClick(null, 1, 1); // 备孕
		// Category 1 holds three guides.
		assertEquals("备孕前要做哪些检查", waitTitles(yuer, 3).get(0));
		((ListView) yuer.findViewById(R.id.findyuer)).performItemClick(null, 2, 1);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivityYuer_detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("叶酸怎么补", detail.getStringExtra("title"));

		// Menu position 7 opens the expert team, not a category.
		menu.performItemClick(null, 7, 7); // the expert team entry
		Intent experts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Expert1.class.getName(), experts.getComponent().getClassName());
	}

	@Test
	public void anotherCategoryAfterLoadMoreShowsItsTop() {
		TabHome.cattle11 = 0; // the catalogue
		MainActivityYuerTest.touchMode();
		MainActivityYuer1 yuer = Robolectric.buildActivity(MainActivityYuer1.class).setup().get();
		waitTitles(yuer, 10);
		footer(yuer).performClick();
		// Two full pages of the catalogue give twenty titles.
		waitTitles(yuer, 20);
		((ListView) yuer.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2); // 孕中
		assertEquals("孕早期注意事项", waitTitles(yuer, 10).get(0));
		// Pending scroll work is run first, so the first visible position reflects the switch.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) yuer.findViewById(R.id.findyuer)).getFirstVisiblePosition());
	}
}
