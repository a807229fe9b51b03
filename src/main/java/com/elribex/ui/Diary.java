/*
 * Lists the user's diary entries page by page in an XListView, optionally limited to one day held
 * in seday. Every load goes through TextAsyncTask: onPreExecute records the task and shows a
 * dialog, doInBackground calls getResultByPost, and onPostExecute appends the parsed page to l2
 * and rebuilds the adapter. onRefresh clears l2 and restarts at page 1, while onLoadMore asks for
 * the next page. The list triggers both of these; onRefresh is also triggered by the edit-success
 * broadcast and by a 201 activity result. onDestroy unregisters the receiver and cancels the last
 * task.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.DiaryListAdapter;
import com.elribex.app.view.XListView;
import com.elribex.test.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Diary extends BaseActivity implements XListView.IXListViewListener{
	private Button diary_back, diary_add;
	private XListView finddiary;
	private List<com.elribex.entity.Diary> l;
	private ProgressDialog dia;
	private String seday;
	private TextView numone;
	private EditSucessReceiver receiver;
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	/**
	 * Static handle to the live screen, set in onCreate. onDestroy clears it only while it still
	 * points to this instance, so a newer screen's handle survives an older screen's destruction.
	 */
	public static Diary instance = null;
	private String time;
	/**
	 * Every page loaded since the last refresh, in arrival order; each adapter is built over this
	 * list.
	 */
	public List<com.elribex.entity.Diary> l2 = new ArrayList<com.elribex.entity.Diary>();
	private int n = 0;
	/**
	 * Page number sent with each request, starting at 1; onLoadMore raises it and onRefresh resets
	 * it.
	 */
	private int PAG = 1;
	/**
	 * Size of l2 before the current load, used afterwards to scroll to the first new row.
	 */
	private int l2_size = 0;
	private DiaryListAdapter hlada;
	/**
	 * The most recently started task, kept so that onRefresh and onDestroy can cancel it.
	 */
	private TextAsyncTask task;
	Calendar c = Calendar.getInstance();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary);
		diary_back = (Button) findViewById(R.id.diary_back);
		diary_add = (Button) findViewById(R.id.diary_add);
		numone = (TextView) findViewById(R.id.numone);
		instance = this;
        // Today's date as year-month-day. Calendar months start at 0, hence the +1, so January
        // becomes "01".
        time = new StringBuilder().append(c.get(Calendar.YEAR)).append("-").append(formatTime(c.get(Calendar.MONTH)+1)).append("-").append(formatTime(c.get(Calendar.DAY_OF_MONTH))).toString();
        Bundle extras = getIntent().getExtras();
        receiver = new EditSucessReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(receiver, new IntentFilter("com.elribex.editdiary.success"));
        if(extras!=null){
        seday=extras.getString("day");
        
       
         }
		diary_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_diary = new Intent(Diary.this,
						MainActivity.class);
				startActivity(intent_diary);
				finish();

			}
		});
		init();
		finddiary = (XListView) findViewById(R.id.finddiary);
		finddiary.setPullLoadEnable(true);
		diary_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_diary = new Intent(Diary.this,
						Diary_add.class);
				// Resets the adapter's static diarynum to 0 before opening Diary_add.
				DiaryListAdapter.diarynum = 0;
				// The new entry gets the viewed day when one was chosen, otherwise today's date.
				if(seday!=null&&!seday.equals("")){
					intent_diary.putExtra("day", seday);
				}else{
					intent_diary.putExtra("day", time);
				}
				
				startActivity(intent_diary);
			}
		});
		// Without a user id, no fetch is started and the Certer screen is opened instead.
		if(Certer.ID==null||"".equals(Certer.ID)){
			Intent intent_diary = new Intent(Diary.this, Certer.class);
			startActivity(intent_diary);
		}else{
			// With a chosen day, the request adds it URL-encoded as the data parameter; both forms
			// ask for 10 entries per page.
			if(seday!=null){
				new TextAsyncTask().execute("http://app.babycare.example/api/diary.php?userid="
						+ Certer.ID +"&data="+encodeParam(seday)+"&page="+PAG+"&per=10");
			}else{
				new TextAsyncTask()
				.execute("http://app.babycare.example/api/diary.php?userid="
						+ Certer.ID+"&page="+PAG+"&per=10");
			}
			
		}
	}
	public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diary.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diary.this,
						MainActivity1.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diary.this,
						MainActivity2.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diary.this,
						MainActivity3.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Diary.this,
						MainActivity4.class);
				startActivity(intent);
				finish();
			}
		});
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	public String getResultByPost(String url) {
		String result = null;

		try {
			// 创建一个请求对象
			HttpGet request = new HttpGet(url);
			
			// 创建一个HttpClient客户端.
			HttpClient client = new DefaultHttpClient();
			
			// 获取服务器端的响应
			HttpResponse response = client.execute(request);
			
			// 获取响应的实体内容
			HttpEntity entity = response.getEntity();
			
			result = EntityUtils.toString(entity);
			// Shuts down the client's connection manager once the body has been read.
			client.getConnectionManager().shutdown();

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
		protected void onPreExecute() {
			// Set here because execute runs onPreExecute on the calling thread before it returns,
			// so task already points at the new task when execute returns.
			task = this;
			dia = new ProgressDialog(Diary.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			// Stops the list's refresh and load-more indicators whatever the outcome.
			onLoad();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "加载失败！", Toast.LENGTH_SHORT).show();
				dia.dismiss();
			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					dia.dismiss();
					JSONObject object = new JSONObject(result);
					int code = object.getInt("responsecode");
					if (code == 0) {
						Toast.makeText(Diary.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
						// A responsecode of 0 turns off loading more pages.
						finddiary.setPullLoadEnable(false);
					} else {
				
						finddiary.setPullLoadEnable(true);
						String diary = object.getString("diary");
						Gson gson = new Gson();
						Type type = new TypeToken<List<com.elribex.entity.Diary>>() {
						}.getType();

						l = gson.fromJson(diary, type);
                        // Pages are appended, so after a refresh l2 must already be empty.
                        l2.addAll(l);
						
						// numone shows the total count of entries loaded so far, not the size of
						// this page.
						numone.setText(String.valueOf(l2.size()));
						hlada = new DiaryListAdapter(
								Diary.this, l2);
						finddiary.setAdapter(hlada);
						finddiary.setXListViewListener(Diary.this);
						// Example: page 1 brings 10 rows. onLoadMore then sets l2_size to 10 and
						// page 2 adds 10 more, so the list scrolls to row 10, the first row of
						// page 2.
						finddiary.setSelection(l2_size);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "加载失败！", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}
	@Override
	public void onRefresh() {
		Log.v("TAGG", "-----------onRefresh");
		// Clearing and notifying first keeps the adapter from showing rows that are no longer in
		// l2.
		l2.clear();
		if (hlada != null) {
			hlada.notifyDataSetChanged();
		}
		PAG = 1;
		l2_size = l2.size();
		finddiary.setPullLoadEnable(true);
		// 正在加载的上一页不再接到清空后的列表后面
		if (task != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute.
			task.cancel(true);
		}
		if(seday==null){
			new TextAsyncTask()
			.execute("http://app.babycare.example/api/diary.php?userid="
					+ Certer.ID+"&page="+PAG+"&per=10");
		}else{
			new TextAsyncTask().execute("http://app.babycare.example/api/diary.php?userid="
					+ Certer.ID +"&data="+encodeParam(seday)+"&page="+PAG+"&per=10");
		}
		
		// Because execute has just run onPreExecute, dia is the dialog the new task showed, so it
		// is closed at once while the request keeps running.
		if(dia != null){
		dia.dismiss();
		}
	}

	@Override
	public void onLoadMore() {
		Log.v("TAGG", "-----------onLoadMore");
		// Only the page number moves forward. l2 is kept, so the reply is appended after the rows
		// already shown.
		PAG = PAG + 1 ;
		l2_size = l2.size();
		if(seday==null){
			new TextAsyncTask()
			.execute("http://app.babycare.example/api/diary.php?userid="
					+ Certer.ID+"&page="+PAG+"&per=10");
		}else{
			new TextAsyncTask().execute("http://app.babycare.example/api/diary.php?userid="
					+ Certer.ID +"&data="+encodeParam(seday)+"&page="+PAG+"&per=10");
		}
		// As in onRefresh, this closes the dialog that the new task has just shown.
		dia.dismiss();
	}
	private void onLoad() {
		finddiary.stopRefresh();
		finddiary.stopLoadMore();
		finddiary.setRefreshTime();
		
	}

	private String formatTime(int t) {

		// Pads to two digits: 5 gives "05" and 11 gives "11".
		return t >= 10 ? "" + t : "0" + t;

	}

	/**
	 * URL-encodes the day as UTF-8 for the query string; a space, for example, becomes "+".
	 */
	private String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 201 with data changes the filter: the returned day replaces seday
		// and the list reloads from page 1.
		if (resultCode == 201) {
			if (data != null) {
				Bundle bundle = data.getExtras();

				seday = bundle.getString("day");
				
				onRefresh();

			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// 离开后加载结果不再回到已关闭的界面
		if (task != null) {
			task.cancel(true);
		}
		if (instance == this) {
			instance = null;
		}
	}

	class EditSucessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.elribex.editdiary.success".equals(action)) {
				// A missing day extra sets seday to null, so onRefresh falls back to the
				// unfiltered query, since it checks only for seday being null.
				seday = intent.getStringExtra("day");
				onRefresh();

			}
		}
	}
}
