/*
 * Robolectric tests of the home tab, which runs as local activity tab0 inside the MainActivity
 * host, and of the screens it starts. The home helper waits for the server-loaded tip and experts.
 * Tests needing an account call user to register a fresh one, may post diaries straight to the
 * diary API, and read calendar cell colours from the nested CalendarView activity sub11. The click
 * helper idles the main looper and pops the next activity started through the application, so a
 * click that starts nothing yields null.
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
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.test.R;
import com.hulk.deskclock.DeskClockActivity;
import com.image.util.Rotate3dAnimation;
import com.notbook.calendar.CalendarView;
import com.weibo.sina.AuthorizeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The home tab in the tab host and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken when the test instance is made. The calendar test moves it back a month, which affects
	 * only that test because JUnit builds a new instance for each.
	 */
	private final Calendar now = Calendar.getInstance();
	/**
	 * Today's day of month, fixed at construction, picks the calendar cell that diaries mark.
	 */
	private final int today = now.get(Calendar.DAY_OF_MONTH);

	/** Opens the host; returns its home tab once the tip and the experts arrived. */
	private TabHome home() {
		// tab0 is the home tab's id in the host, and the cast fails if another activity is there.
		TabHome home = (TabHome) Robolectric.buildActivity(MainActivity.class).setup().get().getLocalActivityManager()
				.getActivity("tab0");
		// The home is returned only once both the third expert's name and some tip text are
		// present.
		TestUtil.waitFor(() -> "刘洋".equals(text(home, R.id.zhuanjiacontent3)) && text(home, R.id.sendcontent).length() > 0);
		return home;
	}

	/** A fresh server user, logged in. */
	private String user() throws Exception {
		// Logging in sets up the session, then the id is replaced by a newly registered user's so
		// each test works on an account of its own.
		TestUtil.loginAsTestUser(app);
		Certer.ID = Users.register("home")[0];
		return Certer.ID;
	}

	/** Stores a diary for today (with a picture or not); returns its id. */
	private String addDiary(String id, boolean pic) throws Exception {
		// Calendar.MONTH is zero-based, so January is sent as 0 + 1 = 1.
		MultipartEntityBuilder b = MultipartEntityBuilder.create().addTextBody("userid", id)
				.addTextBody("year", "" + now.get(Calendar.YEAR)).addTextBody("month", "" + (now.get(Calendar.MONTH) + 1))
				.addTextBody("day", "" + today).addTextBody("content", "c");
		if (pic) {
			// A three-byte body uploaded as p.png makes this a diary with a picture, which the
			// calendar colours differently from one without.
			b.addBinaryBody("pic", new byte[] { 1, 2, 3 }, ContentType.DEFAULT_BINARY, "p.png");
		}
		HttpPost post = new HttpPost("http://app.diaryservice.example/api/diaryedit.php");
		post.setEntity(b.build());
		// The server's JSON answer carries the new diary's id under id, and getString throws if it
		// is missing.
		return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getString("id");
	}

	private static String text(Object from, int id) {
		// Both dialogs and activities can find views, and any other object fails the cast.
		View v = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((android.app.Activity) from).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static TextView cell(TabHome home, int day) {
		ViewGroup rows = home.getLocalActivityManager().getActivity("sub11").findViewById(R.id.main_layout);
		// Row 0 is skipped. Each later row holds seven day cells, and the first cell in row order
		// whose text equals the day number is returned.
		for (int r = 1; r < rows.getChildCount(); r++) {
			for (int c = 0; c < 7; c++) {
				TextView tv = (TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(c);
				if (tv.getText().toString().equals("" + day)) {
					return tv;
				}
			}
		}
		// A day that is not found fails the test.
		throw new AssertionError("no day " + day);
	}

	private int bg(TabHome home, int day) {
		// Cell backgrounds must be plain ColorDrawables for their colour to be read.
		return ((ColorDrawable) cell(home, day).getBackground()).getColor();
	}

	private int color(int id) {
		return app.getResources().getColor(id);
	}

	private Intent click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs work posted by the click before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes what it returns, so each intent is seen once, and it
		// returns null when nothing started.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void homeShowsBannerCalendarTipAndExperts() throws Exception {
		// A diary without a picture marks today with commonReminder.
		addDiary(user(), false);
		TabHome home = home();
		TestUtil.waitFor(() -> ((ImageView) home.findViewById(R.id.zhuanjiaimg3)).getDrawable() != null
				&& bg(home, today) == color(R.color.commonReminder));
		assertEquals("王丽", text(home, R.id.zhuanjiacontent1));
		assertEquals("陈静", text(home, R.id.zhuanjiacontent2));
		assertTrue(text(home, R.id.sendcontent).startsWith("孕中期"));
		CalendarView cal = (CalendarView) home.getLocalActivityManager().getActivity("sub11");
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(cal, R.id.Top_Date));
		ViewPager vp = (ViewPager) home.findViewById(R.id.vPager);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.dot);
		// The banner has three pages with one dot each.
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		vp.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// On page 2 the selected dot uses img_dian00 and the others use img_dian.
		assertEquals(R.drawable.img_dian00, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.img_dian, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void tappingADayOpensThatDaysDiary() {
		TestUtil.loginAsTestUser(app);
		TabHome home = home();
		cell(home, 15).performClick();
		// The expected key is the current year and month in the yyyy-MM- pattern followed by 15.
		String day = new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + "15";
		assertEquals(day, CalendarView.selectedDay);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Diary.class.getName(), screen(i));
		assertEquals(day, i.getStringExtra("day"));
		CalendarView cal = (CalendarView) home.getLocalActivityManager().getActivity("sub11");
		cal.findViewById(R.id.btn_pre_month).performClick();
		// now moves back one month, so the title and the day-1 key below are built for the
		// previous month, with MM and the literal 01 giving zero-padded parts.
		now.add(Calendar.MONTH, -1);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(cal, R.id.Top_Date));
		cell(home, 1).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + "01", CalendarView.selectedDay);
	}

	@Test
	public void categoryOpensKnowledgeTabAndIsKept() {
		TabHome home = home();
		Intent i = click(home, R.id.text3);
		// The chosen category, 3, is stored under cattle11 in config11 and is also passed to
		// MainActivity3 as id.
		assertEquals(3, app.getSharedPreferences("config11", 0).getInt("cattle11", 0));
		assertTrue(home.isFinishing());
		assertEquals(MainActivity3.class.getName(), screen(i));
		assertEquals(3, i.getIntExtra("id", 0));
		// A newly opened home reads the stored category, so its tip now starts differently.
		assertTrue(text(home(), R.id.sendcontent).startsWith("产后"));
	}

	@Test
	public void signInNeedsLoginAndCountsOncePerDay() throws Exception {
		// Logging out first means the first tap must hit the login prompt.
		TestUtil.logout(app);
		TabHome home = home();
		home.findViewById(R.id.qiandao).performClick();
		assertEquals("请先到个人中心登录", dialogMessage());
		user();
		for (String answer : new String[] { "签到成功！", "已签到！" }) {
			// The dialog open before the tap is kept so the wait ends only when a different one
			// appears.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			home.findViewById(R.id.qiandao).performClick();
			TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			// The answer is the first child of the dialog's custom view, not its message.
			ViewGroup body = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
			assertEquals(answer, ((TextView) body.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void tipBarOpensRotatingDialog() {
		TabHome home = home();
		home.findViewById(R.id.xiaotixing).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MyDialog);
		assertEquals("孕中小贴士", text(d, R.id.titlebaby));
		assertEquals(text(home, R.id.sendcontent), text(d, R.id.imagezhuan));
		// The dialog's root view carries an AnimationSet whose first animation is the 3D rotation.
		AnimationSet set = (AnimationSet) d.findViewById(R.id.mydialog).getAnimation();
		assertTrue(set.getAnimations().get(0) instanceof Rotate3dAnimation);
	}

	@Test
	public void sharePanelAndWeiboShares() {
		TabHome home = home();
		View panel = home.findViewById(R.id.tanchu_act);
		home.findViewById(R.id.share).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// image003 closes the panel, and its intent is ignored.
		click(home, R.id.image003);
		assertEquals(View.GONE, panel.getVisibility());
		// Each row holds a share button, a channel label, the screen the confirm button starts,
		// and the extra key for the text.
		Object[][] ways = { { R.id.image001, "新浪微博", AuthorizeActivity.class, "msg1" },
				{ R.id.image002, "腾讯微博", com.weibo.tencent.MainActivity.class, "msg2" } };
		for (Object[] w : ways) {
			home.findViewById(R.id.share).performClick();
			Intent i = click(home, (Integer) w[0]);
			assertEquals(View.GONE, panel.getVisibility());
			assertEquals(w[1], i.getStringExtra("num"));
			XinLang x = Robolectric.buildActivity(XinLang.class, i).setup().get();
			assertEquals("分享到" + w[1], text(x, R.id.textone));
			// Confirming stores the channel in the static XinLang.idone and passes the typed text
			// on with an empty imageUrl.
			Intent s = click(x, R.id.xinlangconfirm);
			assertEquals(w[1], XinLang.idone);
			assertEquals(((Class<?>) w[2]).getName(), screen(s));
			assertEquals(text(x, R.id.textcontent), s.getStringExtra((String) w[3]));
			assertEquals("", s.getStringExtra("imageUrl"));
		}
		// WeChat: the stand-in takes the share, nothing opens
		home.findViewById(R.id.share).performClick();
		assertNull(click(home, R.id.image004));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		TestUtil.logout(app);
		TabHome home = home();
		// Logged out, the diary button starts nothing and shows the login prompt instead.
		assertNull(click(home, R.id.diary));
		assertEquals("请先到个人中心登录", dialogMessage());
		TestUtil.loginAsTestUser(app);
		assertEquals(Diary.class.getName(), screen(click(home, R.id.diary)));
		assertEquals(Instation_message.class.getName(), screen(click(home, R.id.instation_message)));
		for (int id : new int[] { R.id.expert1, R.id.expert2, R.id.expert3 }) {
			assertEquals(ExpertConsult.class.getName(), screen(click(home, id)));
		}
		Intent web = click(home, R.id.zaixianzhixun);
		WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		// The web screen must load the URL kept in TabHome.zaixianzixun.
		assertEquals(TabHome.zaixianzixun, shadowOf((WebView) w.findViewById(R.id.oauth_webView)).getLastLoadedUrl());
		Intent clock = click(home, R.id.clock);
		// Captured after the click. The clock must show this minute or the minute read just
		// afterwards, which allows for a rollover.
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		DeskClockActivity c = Robolectric.buildActivity(DeskClockActivity.class, clock).setup().get();
		String shown = text(c, R.id.digitalClock);
		assertTrue(shown.equals(before) || shown.equals(new SimpleDateFormat("HH:mm").format(new Date())));
		assertTrue(text(c, R.id.label).startsWith(new SimpleDateFormat("yyyy年M月d日").format(new Date())));
		((TextView) c.findViewById(R.id.digitalClock)).setText("");
		// The digital clock text was just emptied, so it must hold a five-character HH:mm time
		// again once this tick is handled, showing that the screen updates from the broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, text(c, R.id.digitalClock).length());
		assertEquals(MainActivity3.class.getName(), screen(click(home, R.id.yuer)));
		assertEquals(MainActivity2.class.getName(), screen(click(home, R.id.baby)));
	}

	@Test
	public void diaryBroadcastsReloadCalendarMarks() throws Exception {
		String id = user();
		TabHome home = home();
		// Before any diary exists, today shows the isToday colour.
		assertEquals(color(R.color.isToday_BgColor), bg(home, today));
		String diary = addDiary(id, true);
		// This action makes the home reload the month's marks, and a diary with a picture turns
		// today specialReminder.
		app.sendBroadcast(new Intent("com.elribex.editdiary.success"));
		TestUtil.waitFor(() -> bg(home, today) == color(R.color.specialReminder));
		// Deletes the diary directly on the server, after which the delete broadcast must bring
		// back the plain today colour.
		Users.get("http://app.diaryservice.example/api/diarydel.php?userid=" + id + "&diaryid=" + diary);
		app.sendBroadcast(new Intent("com.elribex.deletediary.success"));
		TestUtil.waitFor(() -> bg(home, today) == color(R.color.isToday_BgColor));
	}

	@Test
	public void backToTheHostAsksBeforeLeaving() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a device is after a tap
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHome home = (TabHome) host.getLocalActivityManager().getActivity("tab0");
		TestUtil.pressBack(host);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("确认要退出吗？", dialogMessage());
		// Cancelling the exit dialog closes it and keeps both activities running.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(home.isFinishing());
		assertFalse(host.isFinishing());
	}
}
