/*
 * Robolectric tests run the person-centre screen against the server's test account, using
 * TestUtil.waitFor wherever data arrives asynchronously. One test checks the baby fields and drags
 * the enlarged photo in its dialog. One confirms logout inside the MainActivity1 tab host, then
 * checks that the login screen and the home tab act logged out. The third presses back in the
 * host. PersonCerter.UserName is static login state that the logout test clears, and the
 * package-visible text helper is reused by ShareTest.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.app.util.DragImageView;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Person centre: the baby card from the server, the photo zoom, logout, back key. */
@RunWith(RobolectricTestRunner.class)
public class PersonCerterTest {

	@Test
	public void showsBabyAndZoomablePhoto() {
		// Logging in before the activity is built means its setup already sees a signed-in user.
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class).setup().get();
		// The name is filled in asynchronously; once it shows, birthday and sex are read without
		// further waiting.
		TestUtil.waitFor(() -> "小宝".equals(text(p, R.id.babyname)));
		assertEquals("2013/5/7", text(p, R.id.brithday));
		assertEquals("男", text(p, R.id.babysex));
		ImageView img1 = p.findViewById(R.id.img1);
		// The photo loads on its own, so it needs a separate wait before it can be tapped.
		TestUtil.waitFor(() -> img1.getDrawable() != null);

		img1.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DragImageView photo = dialog.findViewById(R.id.div_main);
		assertNotNull(photo.getDrawable());
		// Touches are only sent once the dialog's image view has a laid-out width.
		TestUtil.waitFor(() -> photo.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A down at (10,10) and a move to (40,50) should translate the image by 40-10=30 in x and
		// 50-10=40 in y, which the asserts below check to within 0.01.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 50, 0));
		float[] m = new float[9];
		// getValues fills the nine matrix entries in row order, and MTRANS_X and MTRANS_Y index
		// the translation.
		photo.getImageMatrix().getValues(m);
		assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
		assertEquals(40f, m[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void logoutAsksThenLogsOutEverywhere() {
		// Clears the static user name so the login starts from a logged-out state.
		PersonCerter.UserName = "";
		Intent centre = Users.login("test", "123456");
		// MainActivity1 hosts the centre as a local activity, so the screen is taken from its
		// LocalActivityManager rather than built directly.
		PersonCerter p = (PersonCerter) Robolectric.buildActivity(MainActivity1.class, centre).setup().get()
				.getLocalActivityManager().getCurrentActivity();
		p.findViewById(R.id.personcenter_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing message into the text null, so the assert fails instead
		// of throwing.
		assertEquals("确认要注销吗？", String.valueOf(shadowOf(dialog).getMessage()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes only after the confirmation has been handled, so the test polls for
		// it.
		TestUtil.waitFor(p::isFinishing);
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(MainActivity0.class.getName(), next.getComponent().getClassName());
		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		// the login page no longer logs in by itself
		Certer c = Robolectric.buildActivity(Certer.class).setup().get();
		assertEquals("", text(c, R.id.userpassword));
		// Cleared again so the prompts below depend only on the logged-out state, whatever
		// building the login screen did to it.
		PersonCerter.UserName = "";
		// the person-centre tab asks to log in, and so do the home tab's sign-in and diary
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		// Both buttons must raise the same prompt, and the latest dialog is read after each click.
		for (int button : new int[] { R.id.qiandao, R.id.diary }) {
			home.findViewById(button).performClick();
			assertEquals("请先到个人中心登录", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		}
		host.findViewById(R.id.ll_main_tab1).performClick();
		// When logged out, the person-centre tab puts the login screen in the host instead of the
		// centre.
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof Certer);
	}

	@Test
	public void backAsksBeforeLeaving() {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a device is after a tap
		MainActivity1 host = Robolectric.buildActivity(MainActivity1.class).setup().get();
		PersonCerter p = (PersonCerter) host.getLocalActivityManager().getCurrentActivity();
		TestUtil.waitFor(() -> "小宝".equals(text(p, R.id.babyname)));
		TestUtil.pressBack(host);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认要退出吗？", String.valueOf(shadowOf(dialog).getMessage()));
		// Back only asks: neither the centre nor its host may be finishing while the dialog is
		// open.
		assertFalse(p.isFinishing());
		assertFalse(host.isFinishing());
	}

	/**
	 * Casts to TextView, so an id that is missing or names another kind of view fails the test
	 * with an exception.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
