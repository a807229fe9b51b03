/*
 * Opens TabStore3 on its own, without a tab host. It checks the first page of foods, then where
 * each bar button leads, reading the started activity after each click.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Store screen with its own bottom bar: first page of foods, back and the bar. */
@RunWith(RobolectricTestRunner.class)
public class TabStore3Test {

	@Test
	public void showsFirstPageOfFoods() {
		TabStore3 s = Robolectric.buildActivity(TabStore3.class).setup().get();
		Gallery g = (Gallery) s.findViewById(R.id.gallery01);
		// The gallery fills only after the load finishes, so the test waits for any item before
		// counting.
		TestUtil.waitFor(() -> g.getCount() > 0);
		assertEquals(10, g.getCount()); // per=10 of the server's 12
		assertEquals("婴儿配方奶粉 1段",
				((TextView) g.getSelectedView().findViewById(R.id.content_1)).getText().toString());
		// The latest dialog must be closed once the foods are shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAndBottomBarOpenTheTabs() {
		TabStore3 s = Robolectric.buildActivity(TabStore3.class).setup().get();
		// views and opened are parallel arrays. The back view and the first bar button both lead
		// to MainActivity; the others lead to their tab's host.
		int[] views = { R.id.diary_back, R.id.iamgebutton1, R.id.iamgebutton2, R.id.iamgebutton4, R.id.iamgebutton5 };
		Class<?>[] opened = { MainActivity.class, MainActivity.class, MainActivity1.class, MainActivity3.class,
				MainActivity4.class };
		for (int i = 0; i < views.length; i++) {
			s.findViewById(views[i]).performClick();
			Intent next = shadowOf(s).getNextStartedActivity();
			assertEquals(opened[i].getName(), next.getComponent().getClassName());
		}
		s.findViewById(R.id.iamgebutton3).performClick(); // this screen's own tab
		// The screen's own tab starts nothing.
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
