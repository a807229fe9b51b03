/*
 * Sends a POST with an empty body to a URL that already carries its parameters and returns the
 * whole response body as a string. Both public methods build the request and pass it to one shared
 * executor, which returns null if the call throws an IOException.
 */
package com.elribex.update;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * POST 请求工具（参数已在 url 里）
 */
public class HttpUtil {

	// 返回文本
	public static String queryStringForPost(String url) {
		HttpPost request = new HttpPost(url);
		return getResult(request);
	}

	// 返回 JSON 文本
	public static String queryJsonForPost(String url) {
		HttpPost request = new HttpPost(url);
		request.setHeader("Accept", "application/json");
		return getResult(request);
	}

	private static String getResult(HttpPost request) {
		String result = null;
		try {
			HttpResponse response = new DefaultHttpClient().execute(request);
			result = EntityUtils.toString(response.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
