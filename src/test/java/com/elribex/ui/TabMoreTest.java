/*
 * Drives the More tab under Robolectric. Each test builds a screen, clicks a view by id, then
 * reads what the click left behind from Robolectric's shadows: the next started activity or
 * service, the latest toast, or the latest alert dialog. The update check shows its dialog or
 * toast only after the main looper has run, so those tests poll with TestUtil.waitFor. Login state
 * is a static plus shared preferences that outlive a test, so each test that depends on it sets
 * that state itself through TestUtil.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.test.R;
import com.elribex.update.Const;
import com.elribex.update.UpdateService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The More tab, the About screen, the update check and MoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabMoreTest {
	/**
	 * The application the screens start from. shadowOf(app) records the activities and services
	 * they start, and each getNext call removes the oldest unread one.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Built through create, start and resume, so the tab's views and click listeners are in place
	 * before any click.
	 */
	private TabMore openTab() {
		return Robolectric.buildActivity(TabMore.class).setup().get();
	}

	/**
	 * Returns null when the click started nothing. Each call consumes the intent it returns, so a
	 * later click never sees an earlier one.
	 */
	private Intent click(TabMore more, int id) {
		more.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps a dialog button; the dialog runs the listener from the main looper. */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Also names the service of a service intent, as in newVersionStartsDownload.
	 */
	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreens() {
		// Logged out first, so the back entry below finds no user until loginAsTestUser runs.
		TestUtil.logout(app);
		TabMore more = openTab();
		// Both share entries open the same screen and differ only in the num extra.
		Intent i = click(more, R.id.xinlang);
		assertEquals(XinLang.class.getName(), screen(i));
		assertEquals("新浪微博", i.getStringExtra("num"));
		i = click(more, R.id.tengxun);
		assertEquals(XinLang.class.getName(), screen(i));
		assertEquals("腾讯微博", i.getStringExtra("num"));
		assertEquals(Idea.class.getName(), screen(click(more, R.id.idea)));
		assertEquals(Software_set.class.getName(), screen(click(more, R.id.software_set)));
		assertEquals(About.class.getName(), screen(click(more, R.id.about)));
		// WeChat is not on the device: the stand-in takes the share and nothing opens
		assertNull(click(more, R.id.weixin));
		// back to home only when logged in
		assertNull(click(more, R.id.more_back));
		// The refusal shows only as a toast; no activity is started.
		assertEquals("没有登陆！", ShadowToast.getTextOfLatestToast());
		TestUtil.loginAsTestUser(app);
		// The same entry, now with Certer.ID set, opens the home host.
		assertEquals(MainActivity.class.getName(), screen(click(more, R.id.more_back)));
	}

	@Test
	public void aboutShowsTextAndVersion() {
		// About is built from the intent the tab itself sent, so any extras the tab adds reach it.
		Intent i = click(openTab(), R.id.about);
		About about = Robolectric.buildActivity(About.class, i).setup().get();
		assertEquals("版本号：1.3", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
		// The intro is the first child of the intro layout and must match the about_intruduce
		// string resource.
		TextView intro = (TextView) ((android.view.ViewGroup) about.findViewById(R.id.layout_about_intr)).getChildAt(0);
		assertEquals(app.getString(R.string.about_intruduce), intro.getText().toString());
		about.findViewById(R.id.about_back).performClick();
		// The back view only finishes About; it starts no other screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void backToTheHostAsksBeforeLeaving() {
		TestUtil.loginAsTestUser(app);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a device is after a tap
		// MainActivity4 hosts the More tab under the id tab4. The embedded TabMore is kept so the
		// test can check whether it finishes.
		MainActivity host = Robolectric.buildActivity(MainActivity4.class).setup().get();
		TabMore more = (TabMore) host.getLocalActivityManager().getActivity("tab4");
		// Back goes to the host's window, not to the tab, and must raise the exit confirmation.
		TestUtil.pressBack(host);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("确认要退出吗？", shadowOf(d).getMessage().toString());
		// The negative button cancels, so neither the tab nor the host finishes.
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(more.isFinishing());
		assertFalse(host.isFinishing());
		TestUtil.pressBack(host);
		// The positive button leaves. The tab finishes, and the stored password is set to an empty
		// string rather than removed, so the null default still reads "".
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(more.isFinishing());
		assertEquals("", app.getSharedPreferences("config", 0).getString("UserPassword", null));
	}

	@Test
	public void newVersionStartsDownload() {
		// The flag is static and outlives tests, so it is reset here. Accepting the update must
		// set it to 1.
		Const.updatecancelflag = 0;
		TabMore more = openTab();
		more.findViewById(R.id.gengxin).performClick();
		// the update dialog, not the check's progress dialog
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否更新?", shadowOf(d).getMessage().toString());
		// Accepting starts UpdateService, not an activity. The intent carries the app name and the
		// download URL from the stub server.
		press(d, AlertDialog.BUTTON_POSITIVE);
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), screen(s));
		assertEquals(TabMore.appName, s.getStringExtra("Key_App_Name"));
		assertEquals("http://api.example/files/app-android1.4.apk", s.getStringExtra("Key_Down_Url"));
		assertEquals(1, Const.updatecancelflag);
	}

	@Test
	public void otherVersionAnswersShowTheirMessage() throws Exception {
		// banbenhao is a private static field. The test rewrites it to drive each answer of the
		// check.
		Field version = TabMore.class.getDeclaredField("banbenhao");
		version.setAccessible(true);
		// Each row pairs a version value with the toast it must produce: the current version,
		// another platform, and an empty value.
		String[][] cases = { { "android1.4", "该版本已为最新版本！" }, { "iphone", "没有数据！" }, { "", "该版本版本号为空！" } };
		TabMore more = openTab();
		try {
			for (String[] c : cases) {
				// The instance argument is null because the field is static.
				version.set(null, c[0]);
				more.findViewById(R.id.gengxin).performClick();
				// Each case waits for its own text, because the previous case leaves its toast as
				// the latest one.
				TestUtil.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			// Restored in finally, so a failing case does not leave the static changed for later
			// tests.
			version.set(null, "android1.3");
		}
		// no update offered: no dialog but the check's progress
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(d instanceof ProgressDialog);
		}
	}

	@Test
	public void moreActivityScreenOpens() {
		// MoreActivity is opened directly, not through the tab. Only its about entry is checked,
		// for visibility and label.
		MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
		TextView about = (TextView) m.findViewById(R.id.aboutUs);
		assertTrue(about.isShown());
		assertEquals("关于我们", about.getText().toString());
	}
}
