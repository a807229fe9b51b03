/*
 * Robolectric tests of the settings screen's three toggles, each showing its state through the
 * drawable resource its background was made from. The alarm test checks that a newly built screen
 * shows the stored choice. The other test walks do-not-disturb and vibrate through their
 * combinations, reading ringer mode, ring volume and music mute from AudioManager plus the static
 * Alarm.vibrate flag. Each step starts from the state the previous one left, so their order
 * matters.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.elribex.test.R;
import com.hulk.deskclock.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: alarm, do-not-disturb and vibrate switches. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareSetTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static void assertShows(int drawable, View v) {
		// Compares the resource id the view's background drawable was created from.
		assertEquals(drawable, shadowOf(v.getBackground()).getCreatedFromResId());
	}

	@Test
	public void alarmSwitchIsKept() { // that it stops the reminders: ClockTest
		Software_set set = Robolectric.buildActivity(Software_set.class).setup().get();
		View alarm = set.findViewById(R.id.button1);
		// The first click shows on, so the switch starts off in a fresh test.
		alarm.performClick();
		assertShows(R.drawable.on, alarm);
		alarm.performClick();
		assertShows(R.drawable.off, alarm);
		// the choice is kept
		Software_set again = Robolectric.buildActivity(Software_set.class).setup().get();
		assertShows(R.drawable.off, again.findViewById(R.id.button1));
	}

	@Test
	public void doNotDisturbAndVibrateSwitches() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Software_set set = Robolectric.buildActivity(Software_set.class).setup().get();
		AudioManager music = (AudioManager) set.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(music.isStreamMute(AudioManager.STREAM_MUSIC)); // opening settings leaves the music alone
		View dnd = set.findViewById(R.id.button2);
		View vibrate = set.findViewById(R.id.button3);
		// The first click shows on but leaves the ringer normal at ring volume 7. The second shows
		// off and applies vibrate mode, ring volume 0 and a muted music stream.
		dnd.performClick();
		assertShows(R.drawable.on, dnd);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertFalse(music.isStreamMute(AudioManager.STREAM_MUSIC));
		dnd.performClick();
		assertShows(R.drawable.off, dnd);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(music.isStreamMute(AudioManager.STREAM_MUSIC));

		vibrate.performClick();
		assertShows(R.drawable.on, vibrate);
		assertTrue(Alarm.vibrate);
		// With do-not-disturb still applied, turning vibration off drops the ringer to silent, and
		// turning it back on restores vibrate.
		vibrate.performClick();
		assertShows(R.drawable.off, vibrate);
		assertFalse(Alarm.vibrate);
		// do-not-disturb without vibration: silent
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		vibrate.performClick();
		assertTrue(Alarm.vibrate);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// do-not-disturb off unmutes; vibration off, then do-not-disturb: silent too
		dnd.performClick();
		assertFalse(music.isStreamMute(AudioManager.STREAM_MUSIC));
		// Vibration was on, so this click turns it off before do-not-disturb is applied again.
		vibrate.performClick();
		dnd.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// do-not-disturb off: vibration on keeps the ringer ringing
		dnd.performClick();
		vibrate.performClick();
		assertTrue(Alarm.vibrate);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
