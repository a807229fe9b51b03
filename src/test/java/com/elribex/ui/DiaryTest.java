/*
 * Tests the diary list Diary and its rows (DiaryListAdapter) end to end against the stub server,
 * together with the Diary_add editor it starts. Each test logs in as user 1 and draws a random day
 * of its own in setUp. post writes diaries for that day straight to the server, and open builds a
 * Diary for the same day, so the list shows what the test wrote. Rows are reached by laying the
 * XListView out in a tall box and counting past its header; text, find and get read views and
 * server answers. pickPicture supplies the album and crop results and is shared with DiaryAddTest.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.StubServerListener;
import com.elribex.TestUtil;
import com.elribex.adapter.DiaryListAdapter;
import com.elribex.app.util.DragImageView;
import com.elribex.app.util.Util;
import com.elribex.app.view.XListView;
import com.elribex.test.R;
import com.homework.photodb.Meta;
import com.notbook.calendar.CalendarView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diary list and its rows (Diary, DiaryListAdapter) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** A day of this test's own: user 1's diaries are shared by all tests of the run. */
	private String day;
	/**
	 * Fill colour of picked pictures; the restart test reads it back with getPixel.
	 */
	static final int BLUE = 0xFF3366CC;

	@Before
	public void setUp() {
		TestUtil.loginAsTestUser(app);
		// These statics outlive a test, so the diary count and the calendar's selected day are
		// reset to keep each test's start the same.
		DiaryListAdapter.diarynum = 0;
		CalendarView.selectedDay = "";
		Random r = new Random();
		// Gives years 2040 to 2099, months 1 to 12 and days 1 to 28, and day 28 exists in every
		// month. For example, draws of 5, 2 and 9 give 2045-03-10.
		day = String.format("20%02d-%02d-%02d", 40 + r.nextInt(60), 1 + r.nextInt(12), 1 + r.nextInt(28));
	}

	@Test
	public void loggedOutUserIsSentToLogin() {
		// A logged-out user gets Certer started instead of a loaded list.
		TestUtil.logout(app);
		Diary d = Robolectric.buildActivity(Diary.class).setup().get();
		assertEquals(Certer.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addWithPictureShowsInListAndMarksDay() throws Exception {
		Diary d = open();
		// The test's new day has no diaries yet, so the list first reports no data.
		TestUtil.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.diary_add).performClick();
		Intent add = shadowOf(d).getNextStartedActivity();
		// The add intent carries the list's day.
		assertEquals(day, add.getStringExtra("day"));
		CalendarView.selectedDay = day; // as when the day was picked on the calendar
		Diary_add a = Robolectric.buildActivity(Diary_add.class, add).setup().get();
		((TextView) a.findViewById(R.id.addtitle)).setText("晴天");
		((TextView) a.findViewById(R.id.addcontent)).setText("宝宝会翻身了");
		pickPicture(a, BLUE);
		a.findViewById(R.id.savesuccess).performClick();
		TestUtil.waitFor(a::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		// the broadcast reloads the list for that day
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		View row = row(d, 0);
		assertEquals("宝宝会翻身了", text(row, R.id.content));
		ImageView pic = row.findViewById(R.id.iamge01);
		TestUtil.waitFor(() -> pic.getDrawable() != null);
		// The picture is also recorded in the Meta content provider, with _date set to the day
		// followed by 2, and exactly one row must match.
		Cursor c = app.getContentResolver().query(Meta.CONTENT_URI, null, "_date=?", new String[] { day + "2" }, null);
		assertEquals(1, c.getCount());
		c.close();
		// The server's dates for user 1 must include the day of month; for 2045-03-10,
		// substring(8) is 10.
		assertTrue(get("http://app.babyhome.example/api/GetDate.php?id=1").contains("\"day\":\"" + day.substring(8) + "\""));
	}

	@Test
	public void editReplacesTextAndPictureAndPictureZooms() throws Exception {
		post("旧标题", "旧内容");
		Diary d = open();
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		row(d, 0).findViewById(R.id.edit).performClick();
		Diary_add a = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// In edit mode the editor shows a different heading and loads the old content.
		assertEquals("编辑日记", text(a, R.id.diaryedit));
		assertEquals("旧内容", text(a, R.id.addcontent));
		((TextView) a.findViewById(R.id.addcontent)).setText("新内容");
		pickPicture(a, BLUE);
		a.findViewById(R.id.savesuccess).performClick();
		TestUtil.waitFor(a::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// The wrapped count includes the header and the footer, so more than 2 means at least one
		// row; row 0 must also show the new content.
		TestUtil.waitFor(() -> list(d).getAdapter().getCount() > 2 && "新内容".equals(text(row(d, 0), R.id.content)));
		ImageView pic = row(d, 0).findViewById(R.id.iamge01);
		TestUtil.waitFor(() -> pic.getDrawable() != null);
		pic.performClick();
		// Tapping the picture opens a dialog that holds a DragImageView, found by searching the
		// dialog's decor view.
		AlertDialog zoom = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		assertNotNull(find(zoom.getWindow().getDecorView(), DragImageView.class));
		zoom.dismiss();
		// WeChat gets the picture; the list keeps showing its own copy
		row(d, 0).findViewById(R.id.share).performClick();
		// The share dialog is already open, and the api of the list's own adapter is replaced
		// before item 2 is clicked, so that click is recorded.
		SendMessageToWX.Req[] sent = DiaryAddTest.recordWeChat(((HeaderViewListAdapter) list(d).getAdapter()).getWrappedAdapter());
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertNotNull(((WXImageObject) sent[0].message.mediaObject).imageData);
		// Util.WxText holds the row's content after the share.
		assertEquals("新内容", Util.WxText);
		// Sharing must not recycle the bitmap that the row shows.
		assertTrue(!((BitmapDrawable) pic.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void addAfterATextOnlyEditIsAnAdd() throws Exception {
		post("旧标题", "旧内容");
		Diary d = open();
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		row(d, 0).findViewById(R.id.edit).performClick();
		// save fills the editor that the edit button started; the later add must still count as an
		// add.
		save(d, "改过的内容");
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.diary_add).performClick();
		save(d, "新的一篇");
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		// Both entries exist afterwards, the edited one and the added one.
		TestUtil.waitFor(() -> "2".equals(text(d, R.id.numone)));
	}

	@Test
	public void textWithPercentShowsAsTyped() throws Exception {
		// A percent sign and a plus must survive the trip to the server and back unchanged, both
		// in the list and in the editor.
		String typed = "奶量比上周多了20%，体重+0.3kg";
		Diary d = open();
		d.findViewById(R.id.diary_add).performClick();
		save(d, typed);
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		assertEquals(typed, text(row(d, 0), R.id.content));
		row(d, 0).findViewById(R.id.edit).performClick();
		Diary_add edit = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals(typed, text(edit, R.id.addcontent));
	}

	@Test
	public void pictureAddedAfterAServerRestartIsItsOwn() throws Exception {
		// Each colour comes after a fresh server, so the check on the second round fails if the
		// first round's cached image were shown again.
		for (int color : new int[] { 0xFFCC3333, BLUE }) {
			StubServerListener.restart(); // the app's image cache outlives it
			Diary d = open();
			d.findViewById(R.id.diary_add).performClick();
			Diary_add a = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
			((TextView) a.findViewById(R.id.addcontent)).setText("照片");
			pickPicture(a, color);
			a.findViewById(R.id.savesuccess).performClick();
			TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
			ImageView pic = row(d, 0).findViewById(R.id.iamge01);
			TestUtil.waitFor(() -> pic.getDrawable() != null);
			// Pixel (0, 0) of the shown bitmap must be the colour picked in this round.
			assertEquals(color, ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	/** Opens the editor that d started, types the content and saves; returns once it closed. */
	private static void save(Diary d, String content) {
		Diary_add a = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
		((TextView) a.findViewById(R.id.addcontent)).setText(content);
		a.findViewById(R.id.savesuccess).performClick();
		TestUtil.waitFor(a::isFinishing);
	}

	@Test
	public void deleteAsksThenRemovesRow() throws Exception {
		post("删", "要删除的日记");
		Diary d = open();
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		row(d, 0).findViewById(R.id.delete).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The delete button only asks; the row goes once the positive button is clicked.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestUtil.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Only the header and the footer remain, so the count minus 2 is 0.
		assertEquals(0, list(d).getAdapter().getCount() - 2);
		// The server must report no diary left for that day (responsecode 0).
		assertTrue(get("http://app.babycare.example/api/diary.php?userid=1&data=" + day).contains("\"responsecode\":0"));
	}

	@Test
	public void shareRowToWeibo() throws Exception {
		post("标题", "分享的日记");
		Diary d = open();
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		row(d, 0).findViewById(R.id.share).performClick();
		// Item 0 of the share dialog starts AuthorizeActivity with msg1, and item 1 starts the
		// com.weibo.tencent screen with msg2; both carry the content behind a fixed prefix.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent sina = shadowOf(d).getNextStartedActivity();
		assertEquals(com.weibo.sina.AuthorizeActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("//@育儿日记:分享的日记", sina.getStringExtra("msg1"));
		row(d, 0).findViewById(R.id.share).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent qq = shadowOf(d).getNextStartedActivity();
		assertEquals(com.weibo.tencent.MainActivity.class.getName(), qq.getComponent().getClassName());
		assertEquals("//@育儿日记:分享的日记", qq.getStringExtra("msg2"));
	}

	@Test
	public void loadMoreThenPullToRefresh() throws Exception {
		// Eleven diaries: the first page shows 10, one load-more shows the 11th, and a second
		// load-more finds nothing and hides the footer content.
		for (int i = 0; i < 11; i++) {
			post("第" + i + "篇", "内容" + i);
		}
		Diary d = open();
		TestUtil.waitFor(() -> "10".equals(text(d, R.id.numone)));
		XListView lv = list(d);
		footer(lv).performClick();
		TestUtil.waitFor(() -> "11".equals(text(d, R.id.numone)));
		footer(lv).performClick();
		TestUtil.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		TestUtil.waitFor(() -> footer(lv).findViewById(R.id.xlistview_footer_content).getVisibility() == View.GONE);
		// pull the header down past its height and let go
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 100);
		touch(lv, MotionEvent.ACTION_MOVE, 400);
		// An already-true condition makes waitFor idle the main looper once before the release.
		TestUtil.waitFor(() -> true);
		touch(lv, MotionEvent.ACTION_UP, 400);
		touch(lv, MotionEvent.ACTION_DOWN, 300); // a touch on the list while it refreshes
		touch(lv, MotionEvent.ACTION_UP, 300);
		// The refresh reloads only the first page, so the count drops back to 10.
		TestUtil.waitFor(() -> "10".equals(text(d, R.id.numone)));
	}

	@Test
	public void addWhileTheServerIsDownSaysSoAndSavesLater() throws Exception {
		Diary d = open();
		TestUtil.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.diary_add).performClick();
		Diary_add a = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
		((TextView) a.findViewById(R.id.addcontent)).setText("断网时写的");
		// With the server stopped, the save fails with a toast. restart in finally brings the
		// server back with its seed data even if the wait fails.
		StubServerListener.stop();
		try {
			a.findViewById(R.id.savesuccess).performClick();
			TestUtil.waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServerListener.restart();
		}
		// The editor stays open with its text, so the second click saves once the server is back.
		assertFalse(a.isFinishing());
		a.findViewById(R.id.savesuccess).performClick();
		TestUtil.waitFor(a::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editOfADiaryGoneFromTheServerIsNotSavedAndCanBeTriedAgain() throws Exception {
		post("标题", "旧内容");
		Diary d = open();
		TestUtil.waitFor(() -> "1".equals(text(d, R.id.numone)));
		row(d, 0).findViewById(R.id.edit).performClick();
		Diary_add a = Robolectric.buildActivity(Diary_add.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// deleted meanwhile, e.g. on another phone
		get("http://app.diary.example/api/diarydel.php?userid=1&diaryid=" + DiaryListAdapter.diaryId);
		((TextView) a.findViewById(R.id.addcontent)).setText("新内容");
		a.findViewById(R.id.savesuccess).performClick();
		// A text-only save of the deleted diary ends in the no-data toast, and with a picture the
		// save fails with another toast; either way the editor stays open for another try.
		TestUtil.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		pickPicture(a, BLUE);
		a.findViewById(R.id.savesuccess).performClick();
		TestUtil.waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void turningThePhoneWhileLoadingLeavesTheOldScreenAlone() throws Exception {
		post("标题", "内容");
		CountDownLatch slowNetwork = new CountDownLatch(1); // the load waits until the phone is turned
		// The blocker is queued on AsyncTask's serial executor before Diary is built, so an
		// AsyncTask the screen starts with execute() waits behind it until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slowNetwork.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<Diary> c = Robolectric.buildActivity(Diary.class, new Intent(app, Diary.class).putExtra("day", day)).setup();
		Diary first = c.get();
		Configuration turned = new Configuration(first.getResources().getConfiguration());
		// Flips the orientation: landscape becomes portrait, and anything else becomes landscape.
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		// The change recreates the activity, as the next assertion checks, and the load is
		// released only after that.
		c.configurationChange(turned);
		slowNetwork.countDown();
		assertTrue(first != c.get());
		TestUtil.waitFor(() -> "1".equals(text(c.get(), R.id.numone)));
		// The first instance's list never gets an adapter, so the late result reaches only the new
		// screen.
		assertEquals(null, list(first).getAdapter());
	}

	private Diary open() {
		return Robolectric.buildActivity(Diary.class, new Intent(app, Diary.class).putExtra("day", day)).setup().get();
	}

	/** The crop hand-off: album → crop → the 200×200 picture of one colour in extra "data". */
	static void pickPicture(Diary_add a, int color) {
		a.findViewById(R.id.localphoto).performClick();
		// The view tanchu_act must be visible after the local photo button before the album button
		// is tapped.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tanchu_act).getVisibility());
		a.findViewById(R.id.image01).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The album answers with a content URI, after which the editor starts the crop.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Returns once the editor has written the cropped picture and recorded a path ending in
		// up_pic.jpg.
		TestUtil.waitFor(() -> a.filepath.endsWith("up_pic.jpg"));
	}

	private static XListView list(Diary d) {
		return d.findViewById(R.id.finddiary);
	}

	/** Row i of the list as laid out on screen. */
	private static View row(Diary d, int i) {
		XListView lv = list(d);
		layout(lv);
		// Child index is headers + i − first visible position; for example, one header, i = 0 and
		// nothing scrolled give child 1.
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	private static View footer(XListView lv) {
		layout(lv);
		// The footer is the last laid-out child.
		return lv.getChildAt(lv.getChildCount() - 1);
	}

	private static void layout(View v) {
		// A 480×4000 box lays out enough rows as children for getChildAt to reach them.
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
	}

	private static void touch(View v, int action, float y) {
		// Down time and event time are 0 and x is fixed at 100, so only y varies; the event is
		// recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that returns the first view of the given type in pre-order, or null.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Adds a diary for this test's day as Diary_add does (multipart, percent-encoded text). */
	private void post(String title, String content) throws Exception {
		// Fields as Diary_add sends them; for 2045-03-10 the year is 2045, the month 03 and the
		// day 10.
		MultipartEntity e = new MultipartEntity();
		e.addPart("userid", new StringBody("1"));
		e.addPart("year", new StringBody(day.substring(0, 4)));
		e.addPart("month", new StringBody(day.substring(5, 7)));
		e.addPart("day", new StringBody(day.substring(8)));
		// Title and content are percent-encoded with Uri.encode before sending.
		e.addPart("title", new StringBody(Uri.encode(title)));
		e.addPart("content", new StringBody(Uri.encode(content)));
		HttpPost p = new HttpPost("http://app.diaryservice.example/api/diaryedit.php");
		p.setEntity(e);
		// The response is read to the end so the diary exists before the test goes on.
		EntityUtils.toString(new DefaultHttpClient().execute(p).getEntity());
	}

	static String get(String url) throws Exception {
		// The body is decoded as UTF-8 so that non-ASCII text in answers compares correctly.
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8");
	}
}
