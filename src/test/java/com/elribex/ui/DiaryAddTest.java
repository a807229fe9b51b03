/*
 * Checks Diary_add on its own. Empty content is refused, and the share buttons hand the title,
 * content and picture to WeChat, to the com.weibo.tencent screen and to AuthorizeActivity.
 * recordWeChat replaces the screen's api field with an IWXAPI that keeps the last request, and the
 * test reads the returned one-element array after each share. Pictures come through
 * DiaryTest.pickPicture, which is why native graphics mode is on.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.adapter.DiaryListAdapter;
import com.elribex.test.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sina.AuthorizeActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Diary_add's checks and its shares (the diary list covers saving). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryAddTest {

	@Test
	public void sharesTextWithoutPictureAndImageWithPicture() throws Exception {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		// diarynum is static and outlives other tests, so it is reset here.
		DiaryListAdapter.diarynum = 0;
		// The editor shows the day passed in extra "day" exactly as given.
		Diary_add a = Robolectric.buildActivity(Diary_add.class,
				new Intent(RuntimeEnvironment.getApplication(), Diary_add.class).putExtra("day", "2013-07-01")).setup().get();
		assertEquals("2013-07-01", ((TextView) a.findViewById(R.id.diary_time)).getText().toString());
		// The api is replaced before any share button is clicked.
		SendMessageToWX.Req[] sent = recordWeChat(a);

		a.findViewById(R.id.savesuccess).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.xinlang).performClick();
		// With no content, the Weibo button starts no screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		((TextView) a.findViewById(R.id.addtitle)).setText("散步");
		((TextView) a.findViewById(R.id.addcontent)).setText("去公园");
		a.findViewById(R.id.weixin).performClick();
		assertTrue(sent[0].message.mediaObject instanceof WXTextObject);
		// Without a picture, WeChat gets a text object holding title, CR LF and content, with the
		// title as description, posted to the timeline scene.
		assertEquals("散步\r\n去公园", ((WXTextObject) sent[0].message.mediaObject).text);
		assertEquals("散步", sent[0].message.description);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].scene);

		DiaryTest.pickPicture(a, DiaryTest.BLUE);
		a.findViewById(R.id.weixin).performClick();
		// Once a picture is picked, the same button sends an image object with a thumbnail.
		assertTrue(sent[0].message.mediaObject instanceof WXImageObject);
		assertNotNull(sent[0].message.thumbData);

		a.findViewById(R.id.tengxun).performClick();
		Intent qq = shadowOf(a).getNextStartedActivity();
		assertEquals(com.weibo.tencent.MainActivity.class.getName(), qq.getComponent().getClassName());
		// The com.weibo.tencent screen gets the content behind a fixed prefix in msg2 and the
		// saved picture's path in imageUrl.
		assertEquals("//@示例乳业:去公园", qq.getStringExtra("msg2"));
		assertEquals(a.filepath, qq.getStringExtra("imageUrl"));
		assertTrue(a.filepath.endsWith("up_pic.jpg"));

		// Weibo's screen shows the text and the picture
		a.findViewById(R.id.xinlang).performClick();
		// AuthorizeActivity is built from the intent the Weibo button started.
		AuthorizeActivity sina = Robolectric.buildActivity(AuthorizeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("示例乳业-活动去公园---来自示例百宝箱", ((TextView) sina.findViewById(R.id.etEdit)).getText().toString());
		assertNotNull(((ImageView) sina.findViewById(R.id.ivImage)).getDrawable());
	}

	/** No WeChat app here: swaps owner's api for one that keeps what the screen hands to WeChat. */
	static SendMessageToWX.Req[] recordWeChat(Object owner) throws Exception {
		// A one-element array lets the anonymous IWXAPI store into it while the caller sees each
		// new request; a later send overwrites an earlier one.
		final SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
		// getDeclaredField looks only at owner's own class, so api must be declared there and not
		// inherited; setAccessible lets a private field be set.
		Field api = owner.getClass().getDeclaredField("api");
		api.setAccessible(true);
		api.set(owner, new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				// Every request is cast to SendMessageToWX.Req, so any other request type throws
				// ClassCastException here.
				sent[0] = (SendMessageToWX.Req) req;
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		});
		return sent;
	}
}
