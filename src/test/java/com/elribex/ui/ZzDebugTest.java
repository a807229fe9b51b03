package com.elribex.ui;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import com.elribex.test.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
	@Test
	public void dbg() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityYuer.class).putExtra("id", 2);
		MainActivityYuer yuer = Robolectric.buildActivity(MainActivityYuer.class, intent).setup().get();
		MainActivityYuerTest.waitTitles(yuer, 10);
		ListView list = (ListView) yuer.findViewById(R.id.findyuer);
		System.out.println("DBG first=" + list.getFirstVisiblePosition() + " h=" + list.getHeight() + " shown=" + list.isShown());
		java.lang.reflect.Field f = com.elribex.app.view.XListView.class.getDeclaredField("mHeaderViewHeight");
		f.setAccessible(true);
		System.out.println("DBG hvh=" + f.get(list));
		long t = SystemClock.uptimeMillis();
		System.out.println("DBG r=" + list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0)));
		System.out.println("DBG r=" + list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0)));
		java.lang.reflect.Field hv = com.elribex.app.view.XListView.class.getDeclaredField("mHeaderView");
		hv.setAccessible(true);
		System.out.println("DBG hh=" + ((android.view.View) hv.get(list)).getLayoutParams().height);
		System.out.println("DBG r=" + list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0)));
		java.lang.reflect.Field pr = com.elribex.app.view.XListView.class.getDeclaredField("mPullRefreshing");
		pr.setAccessible(true);
		System.out.println("DBG pr=" + pr.get(list));
	}
}
