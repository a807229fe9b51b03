/*
 * Plays a WeChat share end to end. The more tab's button starts the share, and the SDK entry
 * activity is built with error code 0. The share log must then list one row whose cursor the
 * screen manages. Clicking that row opens the detail screen, whose channel, content and time are
 * checked, and each of its four bottom buttons must start one tab activity.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.elribex.test.R;
import com.elribex.test.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share log: a WeChat success adds a row, a row opens its details, the screen manages its cursor. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void wechatShareIsLoggedAndOpens() {
		// the more tab's 微信, then WeChat answers OK
		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		more.findViewById(R.id.weixin).performClick();
		// The minute is taken both before and after the callback, so a clock rollover between them
		// still passes.
		String before = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		Intent wx = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, 0);
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();

		Share share = Robolectric.buildActivity(Share.class).setup().get();
		ListView list = share.findViewById(R.id.findshare);
		// Exactly one row is expected, since Robolectric starts each test with empty app data.
		assertEquals(1, list.getCount());
		// the screen manages the log's cursor: it is closed when the screen is left
		assertTrue(shadowOf(share).getManagedCursors().contains(((CursorAdapter) list.getAdapter()).getCursor()));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(share).getNextStartedActivity();
		ShareList detail = Robolectric.buildActivity(ShareList.class, next).setup().get();
		assertEquals("微信", PersonCerterTest.text(detail, R.id.title));
		assertEquals("内容为：手机育儿APP【雅妈百宝箱】,让您轻松育儿,少烦恼!", PersonCerterTest.text(detail, R.id.text));
		// substring(0, 16) keeps the yyyy-MM-dd HH:mm part: 4+1+2+1+2+1+2+1+2 = 16 characters.
		String time = PersonCerterTest.text(detail, R.id.time).substring(0, 16);
		assertTrue(time.equals(before) || time.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));

		Class<?>[] tabs = { MainActivity1.class, MainActivity2.class, MainActivity3.class, MainActivity4.class };
		// Matched with tabs by index: button i must start tabs[i].
		int[] buttons = { R.id.iamgebutton2, R.id.iamgebutton3, R.id.iamgebutton4, R.id.iamgebutton5 };
		for (int i = 0; i < 4; i++) {
			detail.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
