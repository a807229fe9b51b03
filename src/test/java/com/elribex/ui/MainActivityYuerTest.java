/*
 * Drives the guides tab against the stub server: loading, the side menu and its swipe animation,
 * paging, pull and button refresh, the offline cache, search, and the detail screen. It also
 * checks the consult web page and the back dialog. Each test builds the screen through open, which
 * resets the static XListView.key and sets touch mode. Lists are read through titles, which keeps
 * only the Guide items, and waitTitles polls until a count is reached. footer, pullDown and swipe
 * simulate the clicks and drags the list reacts to, and the package-level helpers are shared with
 * MainActivityYuer1Test.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.app.view.XListView;
import com.elribex.entity.Guide;
import com.elribex.test.R;
import com.yashili.cache.dao.CacheYuerDataDAO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 育儿指南 tab (MainActivityYuer inside MainActivity3) against the stub server's guides. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityYuerTest {
	/**
	 * The three guides of menu entry 1, in the order the list shows them.
	 */
	private static final String[] SORT1 = { "备孕前要做哪些检查", "叶酸怎么补", "备孕期间的饮食" };

	@Test
	public void opensTabHomeCategoryAndMenuSwitchesIt() {
		MainActivityYuer yuer = open(2);
		List<String> titles = waitTitles(yuer, 10);
		assertEquals("孕早期注意事项", titles.get(0));
		View menu = yuer.findViewById(R.id.lv_menu);
		// The button toggles the side menu into view.
		yuer.findViewById(R.id.btn).performClick();
		assertTrue(menu.isShown());
		// XListView.key is false while the menu is open, and true again after a category is
		// picked.
		assertFalse(XListView.key);
		ListView lv = (ListView) menu;
		lv.performItemClick(null, 1, 1); // 备孕
		assertFalse(menu.isShown());
		assertEquals(Arrays.asList(SORT1), waitTitles(yuer, 3));
		assertTrue(XListView.key);
		// the first swipe slides the list to the right, then opens the menu
		View group = yuer.findViewById(R.id.viewgroup);
		// The first drag on the view group only starts the slide; the menu appears when the
		// animation ends.
		swipe(group);
		Animation slide = group.getAnimation();
		// Advancing the clock by 600 ms runs the slide to its end and any callback it posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(menu.isShown());
		Transformation half = new Transformation(); // the slide's frame half-way through
		// 250 ms after the start gives the slide's frame half-way through; a horizontal
		// translation over 100 pixels shows the list moved right.
		slide.getTransformation(slide.getStartTime() + 250, half);
		float[] m = new float[9];
		half.getMatrix().getValues(m);
		assertTrue(m[Matrix.MTRANS_X] > 100);
		assertFalse(XListView.key);
	}

	@Test
	public void refreshKeepsOneCopyInCacheAndCacheShowsWithoutNetwork() {
		MainActivityYuer yuer = open(2);
		waitTitles(yuer, 10);
		// A refresh after the first load must not store page one a second time.
		yuer.findViewById(R.id.btn_refresh).performClick();
		waitTitles(yuer, 10);
		CacheYuerDataDAO dao = new CacheYuerDataDAO(yuer);
		assertEquals(10, dao.getCache("2", 1).size());
		// Page 2 was never fetched, so nothing is cached under it.
		assertEquals(0, dao.getCache("2", 2).size());
		waitTitles(open(3), 3); // 产后 fetched too: 孕中 stays cached

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivityYuer offline = open(2);
		// Read without waiting: offline, the ten guides must come straight from the cache during
		// setup.
		assertEquals("孕早期注意事项", titles(offline).get(0)); // at once, from the cache
		assertEquals(10, titles(offline).size());
		((ListView) offline.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
		assertEquals("网络异常, 请连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullRefreshAfterAnOfflineStartLoadsTheList() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so the test can go back online later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivityYuer yuer = open(2); // nothing cached yet
		// Offline with an empty cache, the screen has nothing to show and shows the toast.
		assertEquals("网络异常, 请连接网络", ShadowToast.getTextOfLatestToast());
		((EditText) yuer.findViewById(R.id.search_content)).setText("胎动");
		shadowOf(cm).setActiveNetworkInfo(online); // back online
		pullDown(yuer);
		assertEquals("孕早期注意事项", waitTitles(yuer, 10).get(0));
	}

	@Test
	public void loadMoreToTheEndThenRefreshButtonAndPullRefreshFromPageOne() {
		MainActivityYuer yuer = open(2);
		waitTitles(yuer, 10);
		footer(yuer).performClick();
		// Index 11 is the last of the twelve guides on pages one and two.
		assertEquals("临产的信号", waitTitles(yuer, 12).get(11));
		yuer.findViewById(R.id.btn_refresh).performClick();
		// The refresh button goes back to page one.
		assertEquals("孕早期注意事项", waitTitles(yuer, 10).get(0));
		footer(yuer).performClick();
		waitTitles(yuer, 12);
		footer(yuer).performClick(); // page 3 is empty
		TestUtil.waitFor(() -> "没有数据！".equals(ShadowToast.getTextOfLatestToast()));
		// A pull refresh after the empty last page still reloads page one.
		pullDown(yuer);
		assertEquals("孕早期注意事项", waitTitles(yuer, 10).get(0));
	}

	@Test
	public void catalogueFromTheTabBarPagesAndRefreshesInTheCatalogue() {
		// Touch mode must be set before the host builds the embedded list.
		touchMode();
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get(); // home reads its stage: 孕中
		host.findViewById(R.id.ll_main_tab3).performClick();
		MainActivityYuer yuer = (MainActivityYuer) host.getLocalActivityManager().getCurrentActivity();
		assertEquals("备孕前要做哪些检查", waitTitles(yuer, 10).get(0));
		footer(yuer).performClick();
		assertEquals("备孕前要做哪些检查", waitTitles(yuer, 20).get(0)); // the catalogue's 11-20, not 孕中's
		pullDown(yuer);
		assertEquals("备孕前要做哪些检查", waitTitles(yuer, 10).get(0));
	}

	@Test
	public void categoryFromHomeAfterTheKnowledgeTabRefreshesThatCategory() {
		// The controller is kept so the old host can be destroyed after the new one shows.
		ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
		old.get().findViewById(R.id.ll_main_tab3).performClick(); // the knowledge tab opened earlier
		old.get().findViewById(R.id.ll_main_tab0).performClick();
		Activity home = old.get().getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.text3).performClick(); // 产后
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity3 host = Robolectric.buildActivity(MainActivity3.class, next).setup().get();
		old.destroy(); // the old host goes once the new one shows
		MainActivityYuer yuer = (MainActivityYuer) host.getLocalActivityManager().getCurrentActivity();
		waitTitles(yuer, 3);
		yuer.findViewById(R.id.btn_refresh).performClick();
		// Category 3 has three guides both before and after the refresh, so the title count alone
		// cannot show that it finished; the loading dialog closing does.
		TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 正在加载... ends
		assertEquals("月子里的饮食", waitTitles(yuer, 3).get(0));
	}

	@Test
	public void consultPageIsReadWhenTheTabOpens() {
		// Clearing the static makes the tab read the consult address again.
		MainActivityYuer.zaixianzixun = ""; // a fresh start
		MainActivityYuer yuer = open(2);
		// The consult button opens the web page only once the address is known.
		TestUtil.waitFor(() -> !"".equals(MainActivityYuer.zaixianzixun));
		yuer.findViewById(R.id.zaixianzhixun).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://vip.babyhome.example/", web.getStringExtra("url"));
	}

	@Test
	public void guidesOpenAfterTheExpertTeamCloses() {
		MainActivityYuer yuer = open(2);
		waitTitles(yuer, 10);
		// The team screen is opened, closed and destroyed while the guides screen stays alive,
		// then the guide list must still open its detail.
		ActivityController<Expert1> team = Robolectric.buildActivity(Expert1.class).setup();
		team.get().findViewById(R.id.back).performClick();
		team.destroy();
		((ListView) yuer.findViewById(R.id.findyuer)).performItemClick(null, 1, 0);
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivityYuer_detail.class.getName(), it.getComponent().getClassName());
	}

	@Test
	public void searchFiltersAndGuideOpensDetail() {
		MainActivityYuer yuer = open(2);
		waitTitles(yuer, 10);
		((EditText) yuer.findViewById(R.id.search_content)).setText("胎动");
		// Typing filters the loaded list to the single matching title.
		assertEquals(Arrays.asList("胎动怎么数"), titles(yuer));
		((EditText) yuer.findViewById(R.id.search_content)).setText("");
		// Clearing the text brings back all ten loaded guides.
		assertEquals(10, titles(yuer).size());

		ListView list = (ListView) yuer.findViewById(R.id.findyuer);
		list.performItemClick(null, 1, 0); // row 0, after the pull header
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The detail screen is built from the started intent, so it receives the guide's extras.
		MainActivityYuer_detail detail = Robolectric.buildActivity(MainActivityYuer_detail.class, it).setup().get();
		assertEquals("育儿指南", text(detail, R.id.xiaoxi));
		assertEquals("孕早期注意事项", text(detail, R.id.title));
		assertEquals("陈静", text(detail, R.id.sender));
		assertTrue(text(detail, R.id.text).startsWith("孕早期是胎儿器官形成的关键时期"));
		ImageView pic = (ImageView) detail.findViewById(R.id.pic);
		// The detail picture loads asynchronously, so it is polled for.
		TestUtil.waitFor(() -> pic.getDrawable() != null);
		detail.findViewById(R.id.message_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivityYuer yuer = open(2);
		waitTitles(yuer, 10);
		// The first back press only shows the confirmation dialog.
		back(yuer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(yuer.isFinishing());
		// The negative button closes the dialog and keeps the screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(yuer.isFinishing());
		back(yuer);
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the finish posted by the positive button run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(yuer.isFinishing());
	}

	// as MainActivity3 opens it with TabHome's "id"
	private static MainActivityYuer open(int id) {
		XListView.key = true; // a static another test may leave false
		// Touch mode must be set before the list is built so the pull header stays at position 0.
		touchMode();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityYuer.class).putExtra("id", id);
		return Robolectric.buildActivity(MainActivityYuer.class, intent).setup().get();
	}

	/**
	 * Collects titles only from Guide items, so the pull header and footer entries are skipped; a
	 * list with no adapter yet gives an empty list.
	 */
	static List<String> titles(android.app.Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.findyuer)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof Guide) {
				out.add(((Guide) ad.getItem(i)).getTitle());
			}
		}
		return out;
	}

	/**
	 * Polls until exactly n guides are listed, then reads them again; a count that never matches
	 * fails inside waitFor.
	 */
	static List<String> waitTitles(android.app.Activity a, int n) {
		TestUtil.waitFor(() -> titles(a).size() == n);
		return titles(a);
	}

	static View footer(android.app.Activity a) {
		// The footer content's parent is the view that takes the load-more click.
		return (View) a.findViewById(R.id.xlistview_footer_content).getParent();
	}

	// a finger on the screen, as on a phone: the list then keeps its pull header at position 0
	static void touchMode() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
	}

	/**
	 * A press at y 10, a move to y 400 and a release at the same time stamp form a 390-pixel pull
	 * from the top of the list.
	 */
	static void pullDown(android.app.Activity a) {
		ListView list = (ListView) a.findViewById(R.id.findyuer);
		list.setSelection(0); // scrolled to the top first
		// Idling applies the scroll to the top before the drag starts, so the list reads it as a
		// pull at the top.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the back press lets the confirmation dialog show before it is looked up.
	 */
	private static void back(android.app.Activity a) {
		TestUtil.pressBack(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a drag to the right over the view
	private static void swipe(View v) {
		long t = SystemClock.uptimeMillis();
		// The drag runs from x 10 through 80 to 200 at one height, 190 pixels to the right, and
		// ends with a release.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
	}
}
