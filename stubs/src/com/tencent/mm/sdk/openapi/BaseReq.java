// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

/** A request exchanged with WeChat. */
public abstract class BaseReq {

	/** Ties the response to this request. */
	public String transaction;

	/** The kind of request. */
	public abstract int getType();
}
