/*
 * Exercises the login screen Certer against the stub server, whose user "test" has password 123456
 * and id 1. Empty fields are refused at once with a toast, while wrong and right passwords need a
 * server round trip, so those steps wait through TestUtil.waitFor. The first test then relies on
 * the preferences saved by its own login: a second Certer must fill in the password and finish
 * without any input. The back test runs Certer inside the MainActivity0 tab host and presses back
 * on the host's window.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Login page: checks, wrong and right password, auto-login, forgotten password, back key. */
@RunWith(RobolectricTestRunner.class)
public class CerterTest {

	@Test
	public void loginOpensPersonCentreAndAutoLoginIsRemembered() {
		// Logging out clears the saved name and password, so this first Certer does not log in by
		// itself.
		TestUtil.logout(RuntimeEnvironment.getApplication());
		PersonCerter.UserName = "";
		Certer c = Robolectric.buildActivity(Certer.class).setup().get();
		c.findViewById(R.id.login).performClick();
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.username)).setText("test");
		c.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.userpassword)).setText("654321");
		// Only the server can reject the password, so the test waits for the toast.
		c.findViewById(R.id.login).performClick();
		TestUtil.waitFor(() -> "用户名或密码不正确！".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) c.findViewById(R.id.userpassword)).setText("123456");
		// Auto-login is ticked before the successful login so that the name and password are kept
		// for the next start.
		c.findViewById(R.id.autologins).performClick();
		c.findViewById(R.id.login).performClick();
		TestUtil.waitFor(c::isFinishing);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
		assertEquals("1", Certer.ID);
		assertEquals("2013/5/7", next.getStringExtra("birthday"));

		// the next start logs in by itself with the saved name and password
		Certer.ID = "";
		Certer again = Robolectric.buildActivity(Certer.class).setup().get();
		// The saved password is already in the field before the automatic login finishes the
		// screen.
		assertEquals("123456", ((TextView) again.findViewById(R.id.userpassword)).getText().toString());
		TestUtil.waitFor(again::isFinishing);
		assertEquals("1", Certer.ID);
	}

	@Test
	public void forgottenPasswordShowsServerMessage() {
		Certer c = Robolectric.buildActivity(Certer.class).setup().get();
		c.findViewById(R.id.forgetpasswords).performClick();
		Intent next = shadowOf(c).getNextStartedActivity();
		ForgetPassword f = Robolectric.buildActivity(ForgetPassword.class, next).setup().get();
		((EditText) f.findViewById(R.id.username)).setText("test");
		((EditText) f.findViewById(R.id.useremail)).setText("other@mail.example");
		f.findViewById(R.id.submit).performClick();
		TestUtil.waitFor(() -> "用户名或Email不正确！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) f.findViewById(R.id.useremail)).setText("test@mail.example");
		f.findViewById(R.id.submit).performClick();
		// A successful reset answers with an alert whose message contains the address given, so
		// the test waits until such a dialog exists.
		TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
						.contains("test@mail.example"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a device is after a tap
		MainActivity0 host = Robolectric.buildActivity(MainActivity0.class).setup().get();
		// The host's current child is taken as the Certer, so the test can later check that it did
		// not finish.
		Certer c = (Certer) host.getLocalActivityManager().getCurrentActivity();
		TestUtil.pressBack(host);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认要退出吗？", String.valueOf(shadowOf(dialog).getMessage()));
		// The negative button closes the question without leaving, so neither the host nor its
		// Certer may be finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestUtil.waitFor(() -> !dialog.isShowing());
		assertFalse(c.isFinishing());
		assertFalse(host.isFinishing());
	}
}
