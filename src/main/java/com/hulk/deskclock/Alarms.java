package com.hulk.deskclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elribex.ui.AlarmReceiver;

/**
 * 闹钟调度
 */
public class Alarms {

	// 取消已设置的提醒闹钟（Clock_add 设置的那个 PendingIntent）
	public static void disableAlert(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), 0);
		am.cancel(sender);
	}
}
