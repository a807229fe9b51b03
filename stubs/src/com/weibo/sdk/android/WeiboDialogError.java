// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): only what app/util/AuthDialogListener uses.
package com.weibo.sdk.android;

/** The sign-in dialog failed (e.g. its page did not load). */
public class WeiboDialogError extends Exception {

	private static final long serialVersionUID = 1L;
}
