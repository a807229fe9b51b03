/*
 * Downloads an APK named after the app to external storage and shows progress in an ongoing
 * notification. onStartCommand reads the name and URL from the start intent, builds the
 * notification and starts a worker thread. The worker streams the file, refreshing the shared
 * RemoteViews as it goes, then posts one message to a handler on the main thread. That handler
 * finalises the notification, opens the installer on success, resets Const.updatecancelflag and
 * stops the service.
 */
package com.elribex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elribex.app.util.CommonUtil;
import com.elribex.test.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载新版本安装包，通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 1;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;

	private String appName;
	private String downUrl;
	private File updateFile;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews contentView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The name feeds both the saved file name and every notification title shown later.
		appName = intent.getStringExtra("Key_App_Name");
		downUrl = intent.getStringExtra("Key_Down_Url");
		// 没有SD卡
		if (!CommonUtil.hasSDCard()) {
			Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
			// The flag is reset on this early exit as well, matching the reset done when a
			// download ends.
			Const.updatecancelflag = 0;
			stopSelf();
			return START_NOT_STICKY;
		}
		// Saved at the storage root as <appName>.apk; FileOutputStream overwrites any existing
		// file with that name.
		updateFile = new File(Environment.getExternalStorageDirectory(), appName + ".apk");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, appName + getString(R.string.is_downing));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// The progress bar has a fixed maximum of 100, so every later value is a percentage.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon72)
				.setTicker(appName + getString(R.string.is_downing)).setContent(contentView)
				.setOngoing(true).build();
		notificationManager.notify(NOTIFY_ID, notification);

		// The network read runs off the main thread; its result comes back only through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadUpdateFile();
			}
		}).start();
		return START_NOT_STICKY;
	}

	// 下载到 updateFile，每增加5%刷新一次通知
	private void downloadUpdateFile() {
		// Starts as DOWN_ERROR, so an IOException or a non-200 status reports failure; only a
		// completed read with status 200 switches it to DOWN_OK.
		Message msg = handler.obtainMessage(DOWN_ERROR);
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(downUrl));
			HttpEntity entity = response.getEntity();
			long total = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fos = new FileOutputStream(updateFile);
			byte[] buffer = new byte[4096];
			long count = 0;
			int last = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				count += len;
				// Uses long arithmetic before the cast: 150,000 of 2,000,000 bytes gives 7. If the
				// server sends no length (negative or zero), percent stays 0 and the notification
				// is not refreshed until the end.
				int percent = total > 0 ? (int) (count * 100 / total) : 0;
				// Refreshing only in steps of at least 5 points limits notify calls: after showing
				// 5, the next refresh waits until percent reaches 10 or more.
				if (percent >= last + 5) {
					last = percent;
					contentView.setTextViewText(R.id.notificationPercent, percent + "%");
					contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
					notificationManager.notify(NOTIFY_ID, notification);
				}
			}
			fos.close();
			is.close();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				msg.what = DOWN_OK;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For both outcomes the notification stops being ongoing and is dismissed when tapped.
			notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			if (msg.what == DOWN_OK) {
				// 下载完成，点击通知或直接打开安装界面
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping the finished notification reopens the same installer intent.
				notification.contentIntent = PendingIntent.getActivity(UpdateService.this, 0, install, 0);
				contentView.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_sucess));
				contentView.setTextViewText(R.id.notificationPercent, "100%");
				contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
				notificationManager.notify(NOTIFY_ID, notification);
				// The installer also opens at once; FLAG_ACTIVITY_NEW_TASK is needed because the
				// activity starts from a service context.
				startActivity(install);
			} else {
				contentView.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_fail));
				notificationManager.notify(NOTIFY_ID, notification);
			}
			// Runs after either outcome, so the flag is back to 0 before the service stops.
			Const.updatecancelflag = 0;
			stopSelf();
		}
	};
}
