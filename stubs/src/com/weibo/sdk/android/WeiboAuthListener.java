// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): only what app/util/AuthDialogListener uses.
package com.weibo.sdk.android;

import android.os.Bundle;

/** Result of a Weibo sign-in dialog. */
public interface WeiboAuthListener {

	/** Signed in: values holds access_token and expires_in. */
	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);
}
