/*
 * Runs the change-password screen. It checks three password fields, sends the old and new
 * passwords in a GET query with Certer.ID as the userid, and acts on the JSON "responsecode" that
 * comes back: 0 means the current password was wrong, and any other value opens AccountControl1.
 * init wires five tab buttons that open MainActivity through MainActivity4.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elribex.test.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Changepwd extends BaseActivity {
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	private Button accountcontrol_back;
	private EditText password;
	private EditText newpassword;
	private EditText repassword;
	private Button finish;
	private ProgressDialog dia;
	/**
	 * Read from the "id" extra in onCreate; the request URL takes its userid from Certer.ID
	 * instead.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changpassword);

		Intent intent = getIntent();
		id = intent.getExtras().getString("id");

		accountcontrol_back = (Button) findViewById(R.id.personcenter_back);
		accountcontrol_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Changepwd.this.finish();
			}
		});
		password = (EditText) findViewById(R.id.password);
		newpassword = (EditText) findViewById(R.id.newpassword);
		repassword = (EditText) findViewById(R.id.repassword);

		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tpassword = password.getText().toString();
				String tnewpassword = newpassword.getText().toString();
				String trepassword = repassword.getText().toString();
				// The fields are checked in order (current, new, repeat, then match), and the
				// first failure shows its toast without sending anything. For example, "abc", "x",
				// "y" passes the empty checks and stops at the mismatch toast.
				if (tpassword.equals("") || tpassword == null) {
					Toast.makeText(Changepwd.this, "请输入密码！",
							Toast.LENGTH_SHORT).show();
				} else if (tnewpassword.equals("") || tnewpassword == null) {
					Toast.makeText(Changepwd.this, "请输入新密码！",
							Toast.LENGTH_SHORT).show();
				} else if (trepassword.equals("") || trepassword == null) {
					Toast.makeText(Changepwd.this, "请再一次输入新密码！",
							Toast.LENGTH_SHORT).show();
				} else if (!trepassword.equals(tnewpassword)) {
					Toast.makeText(Changepwd.this, "两次输入的密码不一样！",
							Toast.LENGTH_SHORT).show();
				} else {
					// An empty Certer.ID gives "userid=" with no value. The log line keeps only
					// the part before "&password=".
					String s = "http://app.example/api/repassword.php?userid=" + Certer.ID
							+ "&password=" + Uri.encode(tpassword) + "&newpassword="
							+ Uri.encode(tnewpassword) + "&repassword=" + Uri.encode(trepassword);
					// 日志中不输出密码
					Log.d("log", "-------------s=" + s.substring(0, s.indexOf("&password=")));
					new TextAsyncTask().execute(s);
				}
			}
		});
		// Wires the tab bar after the form listeners are set.
		init();
	}

	/**
	 * Each tab button starts a new instance of its main screen and leaves this activity on the
	 * stack.
	 */
	public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Changepwd.this, MainActivity.class);
				startActivity(intent);
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Changepwd.this, MainActivity1.class);
				startActivity(intent);
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Changepwd.this, MainActivity2.class);
				startActivity(intent);
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Changepwd.this, MainActivity3.class);
				startActivity(intent);
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Changepwd.this, MainActivity4.class);
				startActivity(intent);
			}
		});

	}

	// get方法
	private String getResultByPost(String str) {
		// Sends an HTTP GET and returns the response body. An IOException is printed and gives
		// null, which onPostExecute shows as "加载失败！".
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

	/**
	 * The dialog is shown before the worker thread starts and dismissed in onPostExecute on the
	 * main thread.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Changepwd.this);
			dia.setMessage("正在修改...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... parameters) {
			return getResultByPost(parameters[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Log.d("log", "-------------result" + result);

				try {
					// The result is encoded with the platform default charset and decoded as
					// UTF-8. Android's default charset is UTF-8, so the string comes back
					// unchanged.
					String st = new String(result.getBytes(), "utf-8");
					JSONObject jsonObject = new JSONObject(st);
					int code = jsonObject.getInt("responsecode");
					// A code of 0 means the current password was rejected, and any other value is
					// taken as success. A missing key throws JSONException.
					if (code == 0) {
						dia.dismiss();
						Toast.makeText(Changepwd.this, "密码不正确！",
								Toast.LENGTH_SHORT).show();
					} else {
						dia.dismiss();
						Intent intent = new Intent(Changepwd.this,
								AccountControl1.class);
						// This activity is not finished here, so AccountControl1 opens on top of
						// it.
						startActivity(intent);
						Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Changepwd.this, "加载失败！", Toast.LENGTH_SHORT)
							.show();
					dia.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(Changepwd.this, "加载失败！", Toast.LENGTH_SHORT)
						.show();
				dia.dismiss();
			}
			super.onPostExecute(result);
		}

	}

}
