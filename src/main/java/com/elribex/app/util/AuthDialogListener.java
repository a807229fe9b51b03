/*
 * Implements the Weibo authorization and request listener callbacks. When authorization completes
 * with a bundle, it reads the access token and expiry strings but keeps neither. Every other
 * callback has an empty body.
 */
package com.elribex.app.util;

import android.os.Bundle;
import android.os.Handler;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 微博授权监听
 */
public class AuthDialogListener implements WeiboAuthListener, RequestListener {
	
	/**
	 * Set only by the one-argument constructor. The no-argument constructor leaves it null.
	 */
	private Handler hand;
	
	public AuthDialogListener() {}
	
	public AuthDialogListener(Handler hand) {
		this.hand = hand;
	}

	@Override
	public void onComplete(Bundle values) {
		// The returned values are discarded, so nothing here stores the token.
		values.getString("access_token");
		values.getString("expires_in");
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(WeiboDialogError e) {

	}

	@Override
	public void onWeiboException(WeiboException e) {

	}

	@Override
	public void onComplete(String response) {
		
	}

	@Override
	public void onError(WeiboException e) {
	}

	@Override
	public void onIOException(IOException e) {
	}

}
