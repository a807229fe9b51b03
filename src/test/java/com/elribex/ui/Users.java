package com.elribex.ui;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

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

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
