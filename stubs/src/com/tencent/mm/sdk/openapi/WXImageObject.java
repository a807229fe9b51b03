// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi layout): only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A shared image: a local file (imageUrl) or the PNG bytes of a bitmap. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imageUrl;
	/** The bitmap's PNG bytes, taken at once (callers recycle the bitmap right after). */
	public byte[] imageData;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}
}
