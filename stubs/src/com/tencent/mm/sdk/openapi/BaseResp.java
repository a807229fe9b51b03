// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

/** WeChat's response to a request of the app. */
public class BaseResp {

	/** Result codes of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	/** The transaction of the request answered. */
	public String transaction;
}
