/*
 * Loads the in-site message list as the test user. It lays out the XListView by hand so its rows
 * exist as child views, pages once through the footer, then opens the first message. The test
 * checks that the detail screen shows the same title and sender, a body and a loaded picture, and
 * that its back button finishes it.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.app.view.XListView;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-site messages: the list from messages.php and a message's page. */
@RunWith(RobolectricTestRunner.class)
public class InstationMessageTest {

	@Test
	public void listPagesAndOpensMessage() {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		Instation_message im = Robolectric.buildActivity(Instation_message.class).setup().get();
		XListView lv = im.findViewById(R.id.findinstation);
		// The list adapter is set only when the first page arrives from the server.
		TestUtil.waitFor(() -> lv.getAdapter() != null);
		int first = lv.getAdapter().getCount();
		assertEquals(12, first); // header, 10 messages, footer
		// The layout helper must run before getChildAt, since the list makes child views only
		// during layout.
		layout(lv);
		// With a 4000-pixel-tall layout every row of the first page fits, so the last child is the
		// footer that loads the next page.
		lv.getChildAt(lv.getChildCount() - 1).performClick(); // "查看更多"
		TestUtil.waitFor(() -> lv.getAdapter().getCount() > first);

		// Laying out again after the adapter grew refreshes the child views, so row 1 is read from
		// the current list.
		layout(lv);
		// Child 0 is the pull header, so child 1 is the first message.
		View row = lv.getChildAt(1);
		String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
		// Position 1 is the first message after the header; its title and sender were read above
		// for comparison with the detail screen.
		lv.performItemClick(row, 1, 0);
		// The start is read from the list activity's own shadow, because that activity called
		// startActivity.
		Intent it = shadowOf(im).getNextStartedActivity();
		assertEquals(Instation_message_detail.class.getName(), it.getComponent().getClassName());
		// The detail screen is built from the captured intent, so it sees the extras the list put
		// there.
		Instation_message_detail d = Robolectric.buildActivity(Instation_message_detail.class, it).setup().get();
		assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals(((TextView) row.findViewById(R.id.sender)).getText().toString(),
				((TextView) d.findViewById(R.id.sender)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.text)).getText().length() > 0);
		ImageView pic = d.findViewById(R.id.pic);
		TestUtil.waitFor(() -> pic.getDrawable() != null);
		d.findViewById(R.id.message_back).performClick();
		assertTrue(d.isFinishing());
	}

	/**
	 * Exact 480 by 4000 specs make the list lay out every row of a loaded page, not only those a
	 * phone screen would show.
	 */
	private static void layout(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}
}
