/*
 * Checks the question screen: an empty question gives a toast and opens nothing. A real question,
 * sent as the logged-in test user, gives the success toast and then opens the expert team screen.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Asking the experts a question (ExpertConsult → eileradd.php → Expert1). */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultTest {

	@Test
	public void emptyQuestionIsRefusedAndQuestionIsSent() {
		// The screen sends the question as the current user, so a test user is logged in before it
		// is built.
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		ExpertConsult ask = Robolectric.buildActivity(ExpertConsult.class).setup().get();
		ask.findViewById(R.id.confirm).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// A null next activity shows that the refused question led nowhere.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) ask.findViewById(R.id.content)).setText("宝宝发烧 38度 怎么办？");
		ask.findViewById(R.id.confirm).performClick();
		// Sending goes over the network, so the success toast is awaited rather than read at once.
		TestUtil.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// After a successful send, the next screen is the expert team.
		assertEquals(Expert1.class.getName(), next.getComponent().getClassName());
	}
}
