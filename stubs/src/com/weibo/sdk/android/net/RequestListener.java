// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): only what app/util/AuthDialogListener uses.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/** Result of a Weibo API request. */
public interface RequestListener {

	void onComplete(String response);

	void onError(WeiboException e);

	void onIOException(IOException e);
}
