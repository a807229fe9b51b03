/*
 * Handles an alarm broadcast by posting a notification that shows the alarm's name and vibrating
 * once when vibration is enabled.
 */
package com.elribex.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.elribex.test.R;
import com.hulk.deskclock.Alarm;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 提醒到时：通知显示提醒名称，设置里开了震动就震动
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.stat_notify_alarm)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("name"))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id comes from the "id" extra, defaulting to 0; a later alarm with the
		// same id replaces the earlier notification.
		nm.notify(intent.getIntExtra("id", 0), notification);
		// 震动关闭记在设置的 flag33（2），进程重新启动后 Alarm.vibrate 又是默认值
		if (Alarm.vibrate && context.getSharedPreferences("config12", Context.MODE_PRIVATE).getInt("flag33", 0) != 2) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 100, 400, 100, 400 }, -1);
		}
	}
}
