/*
 * Shows the current time and a Chinese-format date, with buttons to leave and to open the reminder
 * list. The display is filled in onResume, then redrawn by a receiver that is registered only
 * between onResume and onPause.
 */
package com.hulk.deskclock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elribex.test.R;
import com.elribex.ui.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 桌面时钟：显示当前时间和日期，显示期间每分钟刷新
 */
public class DeskClockActivity extends Activity {
	private TextView timeView;
	private TextView dateView;

	// 时间每分钟、手动改时间或时区时刷新
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock);
		timeView = (TextView) findViewById(R.id.digitalClock);
		dateView = (TextView) findViewById(R.id.label);
		findViewById(R.id.clock_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提醒列表
		findViewById(R.id.add_alarm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeskClockActivity.this, Clock.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// TIME_TICK arrives only at minute boundaries and only to receivers registered in code, so
		// registering here and drawing at once keeps the display current on return.
		registerReceiver(timeReceiver, filter);
		updateTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(timeReceiver);
	}

	private void updateTime() {
		Date now = new Date();
		// 24-hour HH:mm; both formatters are rebuilt on each call.
		timeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
		dateView.setText(new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA)
				.format(now));
	}
}
