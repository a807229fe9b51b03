/*
 * Runs UpdateService against the stub server's files and checks what it leaves behind: the file on
 * external storage, the notification's title and percent, and either an install intent or a toast.
 * run starts the service with the extras TabMore passes and waits until the service stops itself,
 * so each assertion sees the final state.
 */
package com.elribex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elribex.TestUtil;
import com.elribex.test.R;
import com.elribex.ui.TabMore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update download: file to storage, progress notification, then the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private UpdateService run(String url) {
		// Set to 1 as TabMore does on accept; the service must reset it to 0 by the time it stops.
		Const.updatecancelflag = 1;
		Intent in = new Intent(app, UpdateService.class).putExtra("Key_App_Name", TabMore.appName)
				.putExtra("Key_Down_Url", url);
		// Calls create, then startCommand with flags 0 and start id 1.
		ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, in).create().startCommand(0, 1);
		// The service stops itself when the download ends, whether it succeeded or failed.
		TestUtil.waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
		assertEquals(0, Const.updatecancelflag);
		return c.get();
	}

	/** The notification's own layout, as the status bar shows it. */
	private String shown(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The RemoteViews are inflated into a throwaway parent so the texts can be read as shown.
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadsFileAndOffersInstaller() throws Exception {
		// Storage is marked mounted, since the removed case below gets only a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		run("http://api.example/files/app-android1.4.apk");
		File apk = new File(Environment.getExternalStorageDirectory(), TabMore.appName + ".apk");
		// Must match, byte for byte, the file the stub server serves from stubs/data.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/app-android1.4.apk")), Files.readAllBytes(apk.toPath()));
		assertEquals(TabMore.appName + "下载完成", shown(R.id.notificationTitle));
		assertEquals("100%", shown(R.id.notificationPercent));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failuresStopWithMessage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A missing file fails the download: the title reports the failure and no installer opens.
		run("http://api.example/files/missing.apk");
		assertEquals(TabMore.appName + "下载失败", shown(R.id.notificationTitle));
		assertNull(shadowOf(app).getNextStartedActivity());

		// With storage removed the service shows only a toast, and it still stops itself, as run
		// asserts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		run("http://api.example/files/app-android1.4.apk");
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
