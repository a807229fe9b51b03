package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

/** Person centre: the baby card from the server, the photo zoom, logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonCerterTest {

	@Test
	public void showsBabyAndZoomablePhoto() {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class).setup().get();
		TestUtil.waitFor(() -> "小宝".equals(text(p, R.id.babyname)));
		assertEquals("2013/5/7", text(p, R.id.brithday));
		assertEquals("男", text(p, R.id.babysex));
		ImageView img1 = p.findViewById(R.id.img1);
		TestUtil.waitFor(() -> img1.getDrawable() != null);

		img1.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DragImageView photo = dialog.findViewById(R.id.div_main);
		assertNotNull(photo.getDrawable());
		TestUtil.waitFor(() -> photo.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 50, 0));
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
		assertEquals(40f, m[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void logoutAsksThenOpensLoginTab() {
		Context app = RuntimeEnvironment.getApplication();
		TestUtil.loginAsTestUser(app);
		app.getSharedPreferences("config", 0).edit().putString("userpassword_1", "123456")
				.putInt("login_flag1", 1).commit();
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class).setup().get();
		p.findViewById(R.id.personcenter_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要注销吗？", String.valueOf(shadowOf(dialog).getMessage()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestUtil.waitFor(p::isFinishing);
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(MainActivity0.class.getName(), next.getComponent().getClassName());
		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		// the login page no longer logs in by itself
		Certer c = Robolectric.buildActivity(Certer.class).setup().get();
		assertEquals("", text(c, R.id.userpassword));
		PersonCerter.UserName = "";
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
