package com.elribex.app.cache;

import android.content.Context;

/**
 * 与 ImageLoader 相同的图片加载器（内存 + 文件缓存）
 */
public class ImageLoader2 extends ImageLoader {

	public ImageLoader2(Context context) {
		super(context);
	}
}
