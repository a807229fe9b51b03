/*
 * Covers the reminder screens. Clock loads its list from the stub server, and either the add
 * button or a tapped row opens Clock_add, which saves or deletes and then returns to Clock with
 * FLAG_ACTIVITY_CLEAR_TOP. The helpers chain as follows: openList and listOf wait for the adapter,
 * row and timeOf build each row view and match its title, tapRow and openEditor tap and then build
 * the editor from the started intent, and submit taps, waits for the editor to finish and checks
 * the toast and the return intent. Names carry a System.nanoTime suffix so that a test finds its
 * own rows among reminders left by others. The AlarmManager shadow shows what got scheduled.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elribex.TestUtil;
import com.elribex.test.R;
import com.hulk.deskclock.Alarm;
import com.hulk.deskclock.DeskClockActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Reminders: the list from clocks.php; add and a row open Clock_add, which saves or deletes. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's AlarmManager, read after saves and fires to see which reminder
	 * alarms are pending.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void login() {
		// Certer.ID and the saved login outlive a test, so each test logs in as user 1 afresh.
		TestUtil.loginAsTestUser(app);
	}

	private static ListView openList() {
		return listOf(Robolectric.buildActivity(Clock.class).setup().get());
	}

	private static ListView listOf(Clock clock) {
		ListView list = (ListView) clock.findViewById(R.id.findclock);
		// The adapter appears only once the list has loaded, so waiting for it lets later row
		// lookups see the server's rows.
		TestUtil.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Position of the reminder named name, -1 if absent. */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh through getView with no recycled view, so rows off screen
			// are checked too; the first row whose title equals name wins.
			View v = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) v.findViewById(R.id.clocktitle)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static String timeOf(ListView list, String name) {
		// name must be listed, since its position comes from row.
		View v = list.getAdapter().getView(row(list, name), null, list);
		return ((TextView) v.findViewById(R.id.titletime)).getText().toString();
	}

	private static Runnable tapRow(ListView list, String name) {
		// The position is looked up when the Runnable is made, not when it runs, and it is passed
		// as both position and id.
		int r = row(list, name);
		return () -> list.performItemClick(list.getAdapter().getView(r, null, list), r, r);
	}

	private Clock_add openEditor(Runnable tap) {
		tap.run();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Clock_add.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Clock_add.class, i).setup().get();
	}

	/** Taps the button and waits until the editor has gone back to a fresh list. */
	private void submit(Clock_add add, int button, String toast) {
		add.findViewById(button).performClick();
		TestUtil.waitFor(add::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(Clock.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP returns to the Clock already on the stack instead of stacking another list
		// above the editor.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void addedReminderIsListedAndScheduled() {
		Clock clock = Robolectric.buildActivity(Clock.class).setup().get();
		listOf(clock);
		// The add button's performClick serves as the tap.
		Clock_add add = openEditor(clock.findViewById(R.id.clock_add)::performClick);
		assertEquals("添加提醒", ((TextView) add.findViewById(R.id.title)).getText().toString());
		// In add mode the delete button is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.clock_delete).getVisibility());
		// The nanoTime suffix keeps the name unique among user 1's reminders left by other tests.
		String name = "喂奶 " + System.nanoTime();
		((EditText) add.findViewById(R.id.information)).setText(name);
		TimePicker time = (TimePicker) add.findViewById(R.id.information1);
		time.setCurrentHour(8);
		time.setCurrentMinute(5);
		submit(add, R.id.clock_save, "保存成功！");

		// The next scheduled alarm must target AlarmReceiver, fire at 08:05 local time and lie
		// ahead of now.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("08:05", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

		// A freshly opened list must show the saved time.
		assertEquals("08:05", timeOf(openList(), name));
	}

	@Test
	public void homeClockButtonLeadsToTheReminders() {
		// The current child of the home tab host has the clock button, which leads to
		// DeskClockActivity, whose add button opens the reminders.
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get().getLocalActivityManager()
				.getCurrentActivity();
		home.findViewById(R.id.clock).performClick();
		Intent desk = shadowOf(app).getNextStartedActivity();
		DeskClockActivity c = Robolectric.buildActivity(DeskClockActivity.class, desk).setup().get();
		c.findViewById(R.id.add_alarm).performClick();
		assertEquals(Clock.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachReminderRingsWithItsNameUntilTheAlarmSwitchIsOff() {
		Clock clock = Robolectric.buildActivity(Clock.class).setup().get();
		listOf(clock);
		String[] names = { "喂奶 " + System.nanoTime(), "洗澡 " + System.nanoTime() };
		for (int i = 0; i < 2; i++) {
			Clock_add add = openEditor(clock.findViewById(R.id.clock_add)::performClick);
			((EditText) add.findViewById(R.id.information)).setText(names[i]);
			((TimePicker) add.findViewById(R.id.information1)).setCurrentHour(8 + 13 * i);
			submit(add, R.id.clock_save, "保存成功！");
		}
		// A copy is taken so that the loop walks a fixed list while alarms are fired.
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Set<String> shown = new HashSet<>();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each fired reminder must have posted a notification whose text is its name, so the set
		// of texts equals both names.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			shown.add(n.extras.getString(Notification.EXTRA_TEXT));
		}
		assertEquals(new HashSet<>(Arrays.asList(names)), shown);
		// Firing must also have started a vibration with a non-empty pattern.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length > 0);

		// settings: 闹钟 on, then off
		View alarmSwitch = Robolectric.buildActivity(Software_set.class).setup().get().findViewById(R.id.button1);
		alarmSwitch.performClick();
		// Two clicks turn the alarm switch on and then off, and off must leave no reminder alarm
		// pending.
		alarmSwitch.performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// on again: both ring again, at their next time
		alarmSwitch.performClick();
		// Turning the switch on again reschedules both reminders, each at a time still ahead of
		// now.
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		}
		// 震动 off (the switch starts off the saved 0: on, then off): no vibration, after a restart too
		View vibrate = Robolectric.buildActivity(Software_set.class).setup().get().findViewById(R.id.button3);
		vibrate.performClick();
		vibrate.performClick();
		Alarm.vibrate = true; // as a new process starts
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Cancelling clears the vibration from the earlier fires, so isVibrating reflects only the
		// next fire.
		vibrator.cancel();
		// With Alarm.vibrate reset, the off state can only come from the saved setting.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void eachUserHasTheirOwnReminders() throws Exception {
		String[] user = Users.register("clock");
		// Logs in as a newly registered user; the server's list for that user's id (element 0)
		// must then hold the new reminder.
		Users.login(user[1], "pw");
		Clock clock = Robolectric.buildActivity(Clock.class).setup().get();
		listOf(clock);
		Clock_add add = openEditor(clock.findViewById(R.id.clock_add)::performClick);
		String name = "walk" + System.nanoTime();
		((EditText) add.findViewById(R.id.information)).setText(name);
		submit(add, R.id.clock_save, "保存成功！");
		assertTrue(row(openList(), name) >= 0);
		assertTrue(Users.get("http://app.babycare.example/api/clocks.php?userid=" + user[0]).contains(name));
	}

	@Test
	public void rowOpensEditorThatChangesAndDeletes() throws Exception {
		String name = "吃药 " + System.nanoTime();
		// The reminder is created straight on the server for user 1 at 06:40, with the name
		// percent-encoded by Uri.encode. The body is read so the request completes before the list
		// opens.
		try (InputStream in = new URL("http://app.babycare.example/api/clockadd.php?userid=1&name="
				+ Uri.encode(name) + "&time=06:40").openStream()) {
			in.readAllBytes();
		}
		Clock_add edit = openEditor(tapRow(openList(), name));
		assertEquals("修改提醒", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		assertEquals(name, ((EditText) edit.findViewById(R.id.information)).getText().toString());
		TimePicker time = (TimePicker) edit.findViewById(R.id.information1);
		// Both sides are minutes since midnight: 6 * 60 + 40 = 400.
		assertEquals(6 * 60 + 40, time.getCurrentHour() * 60 + time.getCurrentMinute());
		// Only the hour changes, so the list must show 21:40.
		time.setCurrentHour(21);
		submit(edit, R.id.clock_save, "保存成功！");
		ListView list = openList();
		assertEquals("21:40", timeOf(list, name));
		// After saving the edit, exactly one reminder alarm is pending.
		assertEquals(1, alarms.getScheduledAlarms().size());

		Clock_add del = openEditor(tapRow(list, name));
		// Deleting must cancel that alarm and remove the row from a fresh list.
		submit(del, R.id.clock_delete, "删除成功！");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(-1, row(openList(), name));
	}
}
