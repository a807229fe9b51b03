package com.elribex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elribex.TestUtil;
import com.elribex.test.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Test users on the stub server: tests that change data register their own. */
final class Users {

	private Users() {
	}

	/** Registers a unique user (password "pw"); returns {id, username}. */
	static String[] register(String prefix) throws Exception {
		String name = prefix + System.nanoTime();
		String phone = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		get("http://app.registration.example/api/register.php?username=" + name + "&password=pw&phone=" + phone
				+ "&email=a@b.example&babyname=bb&birthday=2014/1/2&babysex=%E7%94%B7");
		String id = new JSONObject(get("http://app.example/api/login.php?username=" + name + "&password=pw"))
				.getJSONObject("user").getString("id");
		return new String[] { id, name };
	}

	/** Logs in through the login page, as a user does; returns the person centre's host it opens. */
	static Intent login(String name, String password) {
		Certer c = Robolectric.buildActivity(Certer.class).setup().get();
		((EditText) c.findViewById(R.id.username)).setText(name);
		((EditText) c.findViewById(R.id.userpassword)).setText(password);
		c.findViewById(R.id.login).performClick();
		TestUtil.waitFor(c::isFinishing);
		return shadowOf(c).getNextStartedActivity();
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
