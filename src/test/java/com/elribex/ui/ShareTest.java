package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elribex.app.util.Util;
import com.elribex.test.R;
import com.elribex.test.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share log: a WeChat success adds a row, a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void wechatShareIsLoggedAndOpens() {
		Util.WxText = "今天宝宝会走路了";
		Intent wx = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERRCODE, 0);
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();

		Share share = Robolectric.buildActivity(Share.class).setup().get();
		ListView list = share.findViewById(R.id.findshare);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(share).getNextStartedActivity();
		ShareList detail = Robolectric.buildActivity(ShareList.class, next).setup().get();
		assertEquals("微信", PersonCerterTest.text(detail, R.id.title));
		assertEquals("内容为：今天宝宝会走路了", PersonCerterTest.text(detail, R.id.text));

		Class<?>[] tabs = { MainActivity1.class, MainActivity2.class, MainActivity3.class, MainActivity4.class };
		int[] buttons = { R.id.iamgebutton2, R.id.iamgebutton3, R.id.iamgebutton4, R.id.iamgebutton5 };
		for (int i = 0; i < 4; i++) {
			detail.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
