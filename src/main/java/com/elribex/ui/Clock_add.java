/*
 * Screen for creating, editing or deleting a reminder for user Certer.ID. The intent extras name,
 * time and id prefill the form, and a missing or empty id means a new reminder, so the delete
 * button is hidden. Save and delete each send one request through TextAsyncTask. When the reply's
 * responsecode is anything but 0, the local alarm is set or cancelled to match, and the screen
 * returns to the Clock list.
 */
package com.elribex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elribex.test.R;
import com.hulk.deskclock.Alarms;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改/删除提醒
 */
public class Clock_add extends BaseActivity {
	private TextView title;
	private EditText information;// 名称
	private TimePicker information1;// 时间
	private Button clock_save;
	private Button clock_exit;
	private Button clock_delete;
	/**
	 * Extras from the caller: time is expected as hour:minute, and id names the reminder being
	 * edited.
	 */
	private String name, time, id;
	/**
	 * Picker values captured when save is clicked; setAlarm reads them after the request returns.
	 */
	private int hour, minute;
	private boolean delete;// 当前请求是删除

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_add);
		name = getIntent().getStringExtra("name");
		time = getIntent().getStringExtra("time");
		id = getIntent().getStringExtra("id");

		title = (TextView) findViewById(R.id.title);
		information = (EditText) findViewById(R.id.information);
		information1 = (TimePicker) findViewById(R.id.information1);
		information1.setIs24HourView(true);
		information.setText(name);
		// 修改时显示原来的时间
		if (time != null && time.indexOf(":") > 0) {
			// The guard above needs a colon after at least one character; for "07:30" this gives
			// hour 7 and minute 30.
			information1.setCurrentHour(Integer.valueOf(time.substring(0, time.indexOf(":"))));
			information1.setCurrentMinute(Integer.valueOf(time.substring(time.indexOf(":") + 1)));
		}

		clock_delete = (Button) findViewById(R.id.clock_delete);
		if (id == null || id.equals("")) {
			title.setText("添加提醒");
			clock_delete.setVisibility(View.GONE);
		} else {
			title.setText("修改提醒");
		}

		clock_exit = (Button) findViewById(R.id.clock_exit);
		clock_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		clock_save = (Button) findViewById(R.id.clock_save);
		clock_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hour = information1.getCurrentHour();
				minute = information1.getCurrentMinute();
				// Time is sent zero padded, so 7 and 5 become 07:05; the name is URL encoded so
				// spaces and Chinese characters survive the query string.
				String str = "http://app.babycare.example/api/clockadd.php?userid=" + Certer.ID + "&name="
						+ Uri.encode(information.getText().toString()) + "&time=" + formatTime(hour) + ":" + formatTime(minute);
				// id is appended only when editing; a new reminder is sent without one, and its id
				// comes back in the reply.
				if (id != null && !id.equals("")) {
					str = str + "&id=" + id;
				}
				Log.d("log", "-------------str" + str);
				delete = false;
				new TextAsyncTask().execute(str);
			}
		});
		clock_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete = true;
				new TextAsyncTask().execute("http://app.babycare.example/api/clockdel.php?userid=" + Certer.ID + "&id=" + id);
			}
		});
	}

	private String formatTime(int t) {
		// Pads one-digit values: 5 gives "05", while 12 stays "12".
		return t >= 10 ? "" + t : "0" + t;
	}

	// 提醒 id 每天到时间发广播给 AlarmReceiver（Alarms.disableAlert 取消）
	private void setAlarm(String id) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time not later than now moves to the next day: at 08:00, picking 07:30 or 08:00
		// schedules tomorrow.
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		Alarms.enableAlert(this, id, information.getText().toString(), c.getTimeInMillis());
	}

	/**
	 * Fetches the body with an HTTP GET on the calling thread, so it is only called from
	 * doInBackground; returns null after an IOException.
	 */
	private String getResultByPost(String url) {
		String result = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(Clock_add.this, "加载失败！", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject object = new JSONObject(result);
					// responsecode 0 is failure; any other value counts as success.
					if (object.getInt("responsecode") == 0) {
						Toast.makeText(Clock_add.this, delete ? "删除失败！" : "保存失败！", Toast.LENGTH_SHORT).show();
					} else {
						if (delete) {
							// Cancels the alarm registered under the id this screen was opened
							// with.
							Alarms.disableAlert(Clock_add.this, id);
							Toast.makeText(Clock_add.this, "删除成功！", Toast.LENGTH_SHORT).show();
						} else {
							// The saved reminder is scheduled under the id from the reply, so a
							// new reminder gets the id the server assigned.
							setAlarm(object.getString("id"));
							Toast.makeText(Clock_add.this, "保存成功！", Toast.LENGTH_SHORT).show();
						}
						// 回到提醒列表并重新加载
						Intent it = new Intent(Clock_add.this, Clock.class);
						// With CLEAR_TOP, screens above an existing Clock in the task are closed.
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
						finish();
					}
				} catch (JSONException e) {
					// A malformed reply only logs; the screen stays open with no message.
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}
}
