/*
 * Coupon list for user Certer.ID. On create it requests coupons with the "num" extra and fills the
 * shared list behind YouhuiquanListAdapter. When num is "2", tapping a row sends a claim for that
 * coupon, and a successful claim removes the coupon from the list. Both requests run through
 * AsyncTasks that show a progress dialog while the GET runs, and the bottom buttons open the main
 * screen on each tab.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.YouhuiquanListAdapter;
import com.elribex.entity.Coupon;
import com.elribex.test.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 优惠券：num="1" 我的优惠券，num="2" 可领取的优惠券（点一项领取）
 */
public class Youhuiquan extends BaseActivity {
	private Button personcenter_back;
	private TextView textyouhuiquan;
	private ListView listView;
	private Button iamgebutton1, iamgebutton2, iamgebutton3, iamgebutton4, iamgebutton5;
	/**
	 * Backs the adapter; it is only changed on the UI thread, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Coupon> list = new ArrayList<Coupon>();
	private YouhuiquanListAdapter adapter;
	private Coupon coupon;      //正在领取的优惠券
	private String num;
	/**
	 * Shared by both tasks; each onPreExecute replaces it with a new dialog that its onPostExecute
	 * dismisses.
	 */
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuiquan);
		num = getIntent().getStringExtra("num");
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textyouhuiquan = (TextView) findViewById(R.id.textyouhuiquan);
		listView = (ListView) findViewById(R.id.lv_menu);
		adapter = new YouhuiquanListAdapter(this, list);
		listView.setAdapter(adapter);
		// Only num "2" makes rows clickable; any other value, null included, shows the owned list.
		if ("2".equals(num)) {
			textyouhuiquan.setText("领取优惠券（点击领取）");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Kept in the field so TextAsyncTask1 can remove this exact item when the
					// claim succeeds.
					coupon = list.get(position);
					// The coupon id from the tapped row identifies what to claim.
					new TextAsyncTask1().execute("http://app.example/api/couponget.php?userid="
							+ Certer.ID + "&id=" + coupon.getId());
				}
			});
		} else {
			textyouhuiquan.setText("我的优惠券");
		}
		init();
		// num is sent unchanged with the request.
		String url = "http://app.example/api/coupons.php?userid=" + Certer.ID + "&num=" + num;
		Log.d("log", "-------------url=" + url);
		new TextAsyncTask().execute(url);
	}

	//底部菜单
	public void init() {
		// The bottom buttons start MainActivity and its variants for tabs 0 to 4 without finishing
		// this screen.
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Youhuiquan.this, MainActivity.class);
				startActivity(intent);
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Youhuiquan.this, MainActivity1.class);
				startActivity(intent);
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Youhuiquan.this, MainActivity2.class);
				startActivity(intent);
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Youhuiquan.this, MainActivity3.class);
				startActivity(intent);
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Youhuiquan.this, MainActivity4.class);
				startActivity(intent);
			}
		});
	}

	// get方法
	private String getResultByPost(String str) {
		// Runs on the calling thread, so only doInBackground uses it; returns the body, or null
		// after an IOException.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(str);
		String s = null;
		try {
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			s = EntityUtils.toString(entity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	//加载优惠券列表
	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Youhuiquan.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... parameters) {
			// Takes the single URL passed to execute.
			return getResultByPost(parameters[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes on every outcome.
			dia.dismiss();
			if (result == null) {
				Toast.makeText(Youhuiquan.this, "加载失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			Log.d("log", "-------------result" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// responsecode 0 means no coupons; otherwise the coupons come as a JSON array
				// string under "coupons".
				if (jsonObject.getInt("responsecode") == 0) {
					Toast.makeText(Youhuiquan.this, "暂无优惠券！", Toast.LENGTH_SHORT).show();
				} else {
					List<Coupon> l = new Gson().fromJson(jsonObject.getString("coupons"),
							new TypeToken<List<Coupon>>() {
							}.getType());
					// Rows are appended to the list the adapter already holds, not replaced.
					list.addAll(l);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//领取优惠券
	class TextAsyncTask1 extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Youhuiquan.this);
			dia.setMessage("正在领取...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... parameters) {
			return getResultByPost(parameters[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			dia.dismiss();
			if (result == null) {
				Toast.makeText(Youhuiquan.this, "加载失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Code 0 leaves the list unchanged and reports failure.
				if (jsonObject.getInt("responsecode") == 0) {
					Toast.makeText(Youhuiquan.this, "领取失败！", Toast.LENGTH_SHORT).show();
				} else {
					list.remove(coupon);       //领过的不再显示
					adapter.notifyDataSetChanged();
					Toast.makeText(Youhuiquan.this, "领取成功！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
