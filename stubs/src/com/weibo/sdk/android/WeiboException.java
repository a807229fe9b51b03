// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): only what app/util/AuthDialogListener uses.
package com.weibo.sdk.android;

/** Weibo answered a request with an error. */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;
}
