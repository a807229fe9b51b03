/*
 * Loads bitmaps by URL into a process-wide map and delivers them to the caller on the main thread.
 * loadDrawable checks the map first. On a miss, a new thread downloads and decodes the image,
 * stores it and posts the callback.
 */
package com.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步加载图片：后台线程下载，在主线程回调（带原始 url），内存缓存为静态，各实例共用
 */
public class AsyncImageLoader {
	private static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback) {
		Bitmap cached;
		// The map is shared with download threads, so every read and write locks on it.
		synchronized (imageCache) {
			cached = imageCache.get(imageUrl);
		}
		if (cached != null) {
			// 缓存命中也在主线程稍后回调，此时行已加入列表
			final Drawable drawable = new BitmapDrawable(imageView.getResources(), cached);
			handler.post(new Runnable() {
				public void run() {
					imageCallback.imageLoaded(drawable, imageView, imageUrl);
				}
			});
			// On a hit the drawable is returned now and also passed to the callback. On a miss
			// null is returned and the callback comes later, or never if the download or decode
			// fails.
			return drawable;
		}
		// Two calls for the same uncached URL each start a download; the later put replaces the
		// earlier bitmap.
		new Thread() {
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(new BitmapDrawable(imageView.getResources(), bitmap), imageView, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	//下载图片，失败返回 null
	private static Bitmap loadImageFromUrl(String url) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			byte[] data = EntityUtils.toByteArray(entity);
			// decodeByteArray returns null for data it cannot decode, and the caller treats that
			// like a failed download.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
