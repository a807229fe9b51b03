/*
 * Schedules one daily repeating broadcast to AlarmReceiver per reminder id and keeps two
 * preference files in step: "alarms" maps active ids to names, and "alarmtimes" keeps each id's
 * start time. Per-id enable and disable add and remove entries. The global pair cancels every
 * listed alarm and later re-arms each one from its saved time.
 */
package com.hulk.deskclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elribex.ui.AlarmReceiver;

import java.util.Map;

/**
 * 闹钟调度：每个提醒按 id 各有一个每天的闹钟，已设置的记在 "alarms" 中（id → 名称），时间记在 "alarmtimes" 中
 */
public class Alarms {

	// 设置提醒 id 从 time 起每天的闹钟，到时 AlarmReceiver 显示 name
	public static void enableAlert(Context context, String id, String name, long time) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, sender(context, id, name));
		alarms(context).edit().putString(id, name).commit();
		times(context).edit().putLong(id, time).commit();
	}

	// 取消提醒 id 的闹钟
	public static void disableAlert(Context context, String id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancel matches on request code and target, not extras, so a null name still finds the
		// alarm set with a name; the saved time in alarmtimes stays.
		am.cancel(sender(context, id, null));
		alarms(context).edit().remove(id).commit();
	}

	// 取消所有提醒的闹钟（设置里关闭闹钟），记录留着，重新打开时再设置
	public static void disableAlert(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (String id : alarms(context).getAll().keySet()) {
			am.cancel(sender(context, id, null));
		}
	}

	// 重新设置所有提醒的闹钟（设置里打开闹钟），从下一次到点起
	public static void enableAlert(Context context) {
		for (Map.Entry<String, ?> e : alarms(context).getAll().entrySet()) {
			// A missing time falls back to now, which the loop then moves a day ahead. A saved
			// 08:00 from several days back is advanced whole days until it lies after now, keeping
			// its time of day.
			long time = times(context).getLong(e.getKey(), System.currentTimeMillis());
			while (time <= System.currentTimeMillis()) {
				time += AlarmManager.INTERVAL_DAY;
			}
			enableAlert(context, e.getKey(), (String) e.getValue(), time);
		}
	}

	private static SharedPreferences alarms(Context context) {
		return context.getSharedPreferences("alarms", Context.MODE_PRIVATE);
	}

	private static SharedPreferences times(Context context) {
		return context.getSharedPreferences("alarmtimes", Context.MODE_PRIVATE);
	}

	// 请求码为提醒 id，每个提醒一个 PendingIntent
	private static PendingIntent sender(Context context, String id, String name) {
		// The id must be a decimal integer string; anything else throws NumberFormatException.
		int code = Integer.parseInt(id);
		Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", code).putExtra("name", name);
		// FLAG_UPDATE_CURRENT lets a later call with the same id replace the name extra in the
		// existing PendingIntent.
		return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
