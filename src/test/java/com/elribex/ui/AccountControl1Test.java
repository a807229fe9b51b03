/*
 * Drives the account menu AccountControl1 and the screens its rows start, under Robolectric and
 * against the stub server. The helper open builds a fresh menu, taps one row and checks that the
 * started intent names the expected screen and carries Certer.ID as extra "id". Each test then
 * builds that screen from the intent, so Certer.ID must already hold the intended id when open is
 * called. From there the tests follow the intents each screen starts and read the person centre
 * through PersonCerterTest.text.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account menu: baby profile, personal information, password; each gets the logged-in id. */
@RunWith(RobolectricTestRunner.class)
public class AccountControl1Test {

	@Test
	public void babyProfileSavedAndShownInPersonCentre() throws Exception {
		// Element 0 of the registration result becomes the id that the account screens receive.
		Certer.ID = Users.register("acc")[0];
		Account a = Robolectric.buildActivity(Account.class, open(R.id.changebaby, Account.class)).setup().get();
		((EditText) a.findViewById(R.id.babyname)).setText("乐乐 Li");
		a.findViewById(R.id.babybrithday).performClick();
		DatePicker date = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dateSet);
		// updateDate takes a zero-based month, so (2015, 0, 20) is January 20, which the person
		// centre later shows as 2015/1/20.
		date.updateDate(2015, 0, 20);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's positive click reach the screen before the next
		// taps.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.women).performClick();
		a.findViewById(R.id.finish).performClick();
		// Saving finishes the screen only after the server answers, so the test waits for
		// isFinishing before it reads the toast.
		TestUtil.waitFor(a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class, next).setup().get();
		// The centre fills its fields from the server, so waiting on the name makes the birthday
		// and sex checks below read loaded values.
		TestUtil.waitFor(() -> "乐乐 Li".equals(PersonCerterTest.text(p, R.id.babyname)));
		assertEquals("2015/1/20", PersonCerterTest.text(p, R.id.brithday));
		assertEquals("女", PersonCerterTest.text(p, R.id.babysex));
	}

	@Test
	public void personalInformationGoesThroughAccountControlAndKeepsTheBaby() throws Exception {
		// PersonCerter.UserName is static and outlives earlier tests, so it is cleared first.
		PersonCerter.UserName = "";
		Users.login(Users.register("inf")[1], "pw");
		UserInformation u = Robolectric.buildActivity(UserInformation.class,
				open(R.id.changeperson, UserInformation.class)).setup().get();
		((Spinner) u.findViewById(R.id.useraddresssheng)).setSelection(1);
		// Choosing province 1 fills the city spinner asynchronously, so the test waits for its
		// three entries before it chooses city 1.
		TestUtil.waitFor(() -> ((Spinner) u.findViewById(R.id.useraddressshi)).getCount() == 3);
		((Spinner) u.findViewById(R.id.useraddressshi)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) u.findViewById(R.id.username)).setText("赵敏");
		((EditText) u.findViewById(R.id.userage)).setText("28");
		((EditText) u.findViewById(R.id.useraddress)).setText("中山路 8号");
		u.findViewById(R.id.women).performClick();
		u.findViewById(R.id.finish).performClick();
		Intent next = shadowOf(u).getNextStartedActivity();
		// Finishing personal information leads to AccountControl rather than saving at once; the
		// save happens there.
		assertEquals(AccountControl.class.getName(), next.getComponent().getClassName());
		AccountControl c = Robolectric.buildActivity(AccountControl.class, next).setup().get();
		// The address shown joins the chosen province, the chosen city and the typed street into
		// one string.
		assertEquals("广东深圳中山路 8号", PersonCerterTest.text(c, R.id.useradress));
		c.findViewById(R.id.personcenter_save).performClick();
		TestUtil.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent centre = shadowOf(c).getNextStartedActivity();
		assertEquals(PersonCerter.class.getName(), centre.getComponent().getClassName());
		// the parent's sex is not the baby's
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class, centre).setup().get();
		// Waiting on the baby's name makes sure the centre has loaded before birthday and sex are
		// compared.
		TestUtil.waitFor(() -> "bb".equals(PersonCerterTest.text(p, R.id.babyname)));
		assertEquals("2014/1/2", PersonCerterTest.text(p, R.id.brithday));
		assertEquals("男", PersonCerterTest.text(p, R.id.babysex));
	}

	@Test
	public void changePasswordNeedsTheOldOne() throws Exception {
		String[] user = Users.register("pwd");
		Certer.ID = user[0];
		Changepwd c = Robolectric.buildActivity(Changepwd.class, open(R.id.changepwd, Changepwd.class)).setup().get();
		((EditText) c.findViewById(R.id.password)).setText("wrong");
		((EditText) c.findViewById(R.id.newpassword)).setText("pw2");
		((EditText) c.findViewById(R.id.repassword)).setText("pw2");
		c.findViewById(R.id.finish).performClick();
		// A wrong old password is refused with a toast and the screen stays open, so the retry
		// below uses the same screen.
		TestUtil.waitFor(() -> "密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) c.findViewById(R.id.password)).setText("pw");
		c.findViewById(R.id.finish).performClick();
		TestUtil.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(AccountControl1.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// Logging in through the server's login URL with pw2 must return responsecode 1, which
		// shows that the new password was stored.
		assertEquals(1, new JSONObject(Users.get("http://app.example/api/login.php?username=" + user[1]
				+ "&password=pw2")).getInt("responsecode"));
		// The image button leaves for MainActivity1.
		c.findViewById(R.id.iamgebutton2).performClick();
		assertEquals(MainActivity1.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the account menu and taps a row: the screen it starts must get Certer.ID. */
	private static Intent open(int row, Class<? extends Activity> screen) {
		// Each call builds a new menu, so every row is tapped on a freshly set up screen.
		AccountControl1 menu = Robolectric.buildActivity(AccountControl1.class).setup().get();
		menu.findViewById(row).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Extra "id" must equal Certer.ID as it stands at the time of the call.
		assertEquals(Certer.ID, next.getStringExtra("id"));
		return next;
	}
}
