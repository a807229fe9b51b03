/*
 * Draws a month grid in code: one weekday header row and six rows of seven day cells, each colored
 * by the diary marks in MyUtils.maplist. The previous and next buttons shift month and redraw, and
 * a broadcast with action com.elribex.update.calendar redraws it too. Tapping a day stores it in
 * selectedDay and opens Diary with the date as an extra.
 */
package com.notbook.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elribex.test.R;
import com.elribex.ui.Diary;
import com.image.util.MyUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：标出写过日记的日子，点击某天打开当天的日记
 */
public class CalendarView extends Activity {
	public static String selectedDay = "";// 点击的日期 yyyy-MM-dd

	/**
	 * Starts on Sunday to match Calendar's DAY_OF_WEEK, where SUNDAY is 1.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private TextView topDate;
	private LinearLayout mainLayout;
	private Calendar month = Calendar.getInstance();// 显示的月份
	private UpdateReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		topDate = (TextView) findViewById(R.id.Top_Date);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Pinning the month to its 1st makes DAY_OF_WEEK give the first day's weekday, and keeps
		// month.add from clamping a day such as the 31st into a shorter month.
		month.set(Calendar.DAY_OF_MONTH, 1);

		findViewById(R.id.btn_pre_month).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						month.add(Calendar.MONTH, -1);
						showMonth();
					}
				});
		findViewById(R.id.btn_next_month).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						month.add(Calendar.MONTH, 1);
						showMonth();
					}
				});

		receiver = new UpdateReceiver();
		registerReceiver(receiver, new IntentFilter(
				"com.elribex.update.calendar"));
		showMonth();
	}

	/**
	 * 画出当前月份：星期一行，6行日期
	 */
	private void showMonth() {
		int year = month.get(Calendar.YEAR);
		int mon = month.get(Calendar.MONTH) + 1;
		topDate.setText(year + "年" + mon + "月");
		mainLayout.removeAllViews();

		LinearLayout row = newRow();
		for (String w : WEEK) {
			TextView tv = newCell(row);
			tv.setText(w);
			tv.setTextColor(getResources().getColor(R.color.Calendar_WeekFontColor));
			tv.setBackgroundColor(getResources().getColor(R.color.Calendar_WeekBgColor));
		}

		Calendar today = Calendar.getInstance();
		// If the 1st is a Wednesday, DAY_OF_WEEK is 4 and three leading cells stay empty.
		int blank = month.get(Calendar.DAY_OF_WEEK) - 1;// 1号前的空格
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 42 cells cover the worst case of six blanks plus 31 days (37 cells); out-of-month cells
		// are still added empty so every row keeps seven equal columns.
		for (int i = 0; i < 42; i++) {
			if (i % 7 == 0) {
				row = newRow();
			}
			TextView cell = newCell(row);
			// With blank 3, cell 3 shows day 1 and cell 33 shows day 31.
			int day = i - blank + 1;
			if (day < 1 || day > days) {
				continue;
			}
			cell.setText(String.valueOf(day));
			cell.setTextColor(getResources().getColor(R.color.isPresentMonth_FontColor));
			String pic = mark(year, mon, day);
			// A diary mark takes precedence over the today highlight.
			if (pic != null) {
				// 有日记：有图片和无图片颜色不同
				cell.setBackgroundColor(getResources().getColor(
						"1".equals(pic) ? R.color.specialReminder
								: R.color.commonReminder));
			} else if (year == today.get(Calendar.YEAR)
					&& mon == today.get(Calendar.MONTH) + 1
					&& day == today.get(Calendar.DAY_OF_MONTH)) {
				cell.setBackgroundColor(getResources().getColor(R.color.isToday_BgColor));
			} else {
				cell.setBackgroundColor(getResources().getColor(R.color.Calendar_DayBgColor));
			}
			// Locale.US keeps the digits ASCII, giving the zero-padded form that selectedDay and
			// the Diary extra receive.
			final String date = String.format(Locale.US, "%04d-%02d-%02d", year,
					mon, day);
			cell.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedDay = date;
					Intent intent = new Intent(CalendarView.this, Diary.class);
					intent.putExtra("day", date);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 某天的日记标记：pic "1"/"0"，没写日记为null
	 */
	private String mark(int year, int mon, int day) {
		for (Map<String, String> map : MyUtils.maplist) {
			// Every map must hold numeric year, month and day strings, or parseInt throws; the
			// first matching entry wins.
			if (Integer.parseInt(map.get("year")) == year
					&& Integer.parseInt(map.get("month")) == mon
					&& Integer.parseInt(map.get("day")) == day) {
				return map.get("pic");
			}
		}
		return null;
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(row, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		return row;
	}

	private TextView newCell(LinearLayout row) {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		params.setMargins(1, 1, 1, 1);
		row.addView(tv, params);
		return tv;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	// 日记保存或删除后重画标记
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			showMonth();
		}
	}
}
