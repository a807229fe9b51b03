/*
 * Walks the feedback screen through each input check in turn: empty content, content under five
 * characters, then a malformed phone or email. Each refusal shows its own toast. A valid pair is
 * then sent, and both fields must be empty after the success toast.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elribex.TestUtil;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the input checks, then idea.php takes it and both fields clear. */
@RunWith(RobolectricTestRunner.class)
public class IdeaTest {

	@Test
	public void checksInputThenSendsAndClears() {
		Idea idea = Robolectric.buildActivity(Idea.class).setup().get();
		EditText content = (EditText) idea.findViewById(R.id.content);
		EditText phone = (EditText) idea.findViewById(R.id.phone_email);
		idea.findViewById(R.id.commit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// Three characters, so the empty check passes but the five-character minimum fails.
		content.setText("很好用");
		idea.findViewById(R.id.commit).performClick();
		assertEquals("内容不能少于5个字！", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加夜间模式，谢谢");
		// Six digits is neither a full phone number nor an email, so the contact check refuses it.
		phone.setText("138000");
		idea.findViewById(R.id.commit).performClick();
		assertEquals("邮箱或手机号码填写错误！", ShadowToast.getTextOfLatestToast());
		// Eleven digits passes the contact check, so this click really sends the feedback.
		phone.setText("13800000000");
		idea.findViewById(R.id.commit).performClick();
		// The success toast comes after the network reply, so it is polled for.
		TestUtil.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", content.getText().toString());
		assertEquals("", phone.getText().toString());
	}
}
