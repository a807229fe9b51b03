/*
 * Loads pictures into ImageViews from a process-wide memory cache, then a file cache, then the
 * network. DisplayImage records which address each view should show and serves a memory hit at
 * once. Otherwise it clears the view and starts a LoadTask on the shared thread pool. The task
 * downloads into the file cache when needed, decodes from that file, puts the result in the memory
 * cache, and shows it only if the view still wants that address. Every load that misses memory is
 * decoded from the file through getBitmap2.
 */
package com.elribex.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.elribex.app.util.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步加载图片：内存缓存 -> 文件缓存(SD卡) -> 网络
 */
public class ImageLoader {

	// 内存缓存，按字节计，占最大内存的1/8
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Size is counted in bytes to match the budget of one eighth of the heap limit: a 100×100
		// bitmap with 4 bytes per pixel weighs 400 × 100 = 40000, and a 64 MB limit gives an 8 MB
		// budget.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	// 每个ImageView最后要显示的地址（列表项复用时旧的加载结果不再显示）
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private Context context;

	public ImageLoader(Context context) {
		// 只保存context：Activity字段初始化时调用，此时还不能取其它资源
		this.context = context;
	}

	/**
	 * 显示图片
	 * @param flag 为true时只从缓存读取，不访问网络
	 */
	public void DisplayImage(String url, ImageView iv, boolean flag) {
		// Recorded before any early return, so a load still running for an older address on this
		// view is rejected in onPostExecute.
		imageViews.put(iv, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		// Clearing the view keeps a reused row from showing the previous item's picture while the
		// new one loads.
		iv.setImageDrawable(null);
		// Running on the thread pool lets several pictures load at once instead of queuing on the
		// serial default executor.
		new LoadTask(url, iv, flag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 从文件缓存解码一张新图片，没有缓存时返回null
	 */
	public static Bitmap getBitmap2(String url) {
		try {
			// A missing file throws FileNotFoundException, an IOException, which is how the
			// no-cache case returns null; a file that is not an image also decodes to null.
			FileInputStream in = new FileInputStream(getCacheFile(url));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// 缓存文件以地址的hashCode命名
	private static File getCacheFile(String url) {
		// The same address always maps to the same file name under the save directory; a negative
		// hash keeps its minus sign in the name.
		return new File(FileManager.getSaveFilePath(), String.valueOf(url.hashCode()));
	}

	// 下载图片写入文件缓存
	private static void download(String url, File f) throws IOException {
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		// A non-OK status writes nothing, so the decode that follows finds no file and returns
		// null.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return;
		}
		HttpEntity entity = response.getEntity();
		byte[] bytes = EntityUtils.toByteArray(entity);
		// Parent directories are created first, because FileOutputStream fails when they are
		// missing.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
	}

	class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView iv;
		private boolean flag;

		LoadTask(String url, ImageView iv, boolean flag) {
			this.url = url;
			this.iv = iv;
			this.flag = flag;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File f = getCacheFile(url);
			try {
				// With flag true the network is skipped and only an existing file is used; an
				// existing file is never downloaded again.
				if (!f.exists() && !flag) {
					download(url, f);
				}
			} catch (Exception e) {
				// 地址为空或无效、网络错误：不显示
				e.printStackTrace();
			}
			// Decoding runs even after a failed download; a missing file simply yields null.
			Bitmap bitmap = getBitmap2(url);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
			return bitmap;
		}

		/**
		 * Runs on the main thread, so the view can be updated here.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 该ImageView已被复用去显示别的图片
			if (bitmap != null && url.equals(imageViews.get(iv))) {
				iv.setImageBitmap(bitmap);
			}
		}
	}
}
