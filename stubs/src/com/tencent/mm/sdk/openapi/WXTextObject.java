// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

/** Shared text. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
