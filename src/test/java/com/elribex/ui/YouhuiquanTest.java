/*
 * Registers a fresh user on the stub server, so the claim starts from no coupons. It then opens
 * Youhuiquan with num 1 for the user's own coupons and num 2 for claimable ones, waiting on toasts
 * and list counts as each load finishes.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elribex.TestUtil;
import com.elribex.entity.Coupon;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coupons: "2" lists what can be claimed, a tap claims it, "1" then lists it. */
@RunWith(RobolectricTestRunner.class)
public class YouhuiquanTest {

	@Test
	public void claimedCouponMovesToMyCoupons() throws Exception {
		// A new user on each run, because the claim changes server data and a reused account could
		// already hold the coupon.
		Certer.ID = Users.register("cpn")[0];
		Youhuiquan mine = open("1");
		TestUtil.waitFor(() -> "暂无优惠券！".equals(ShadowToast.getTextOfLatestToast()));

		Youhuiquan claim = open("2");
		ListView list = claim.findViewById(R.id.lv_menu);
		TestUtil.waitFor(() -> list.getCount() == 4);
		Coupon first = (Coupon) list.getItemAtPosition(0);
		shadowOf(list).performItemClick(0);
		TestUtil.waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Once the success toast shows, the claimed coupon has left the claimable list, 4 down to
		// 3.
		assertEquals(3, list.getCount());

		ListView mylist = open("1").findViewById(R.id.lv_menu);
		TestUtil.waitFor(() -> mylist.getCount() == 1);
		// Compared by name, because the own list holds an object loaded anew.
		assertEquals(first.getName(), ((Coupon) mylist.getItemAtPosition(0)).getName());
	}

	/**
	 * The num extra selects which list the screen loads.
	 */
	private static Youhuiquan open(String num) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Youhuiquan.class).putExtra("num", num);
		return Robolectric.buildActivity(Youhuiquan.class, it).setup().get();
	}
}
