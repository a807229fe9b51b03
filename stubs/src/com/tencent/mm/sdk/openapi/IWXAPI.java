// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** The app's handle on WeChat (made by WXAPIFactory). */
public interface IWXAPI {

	/** Registers the app id with WeChat. */
	boolean registerApp(String appId);

	/** Hands a request to WeChat; false when it was not sent. */
	boolean sendReq(BaseReq req);

	/** Passes the response an intent from WeChat carries to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
