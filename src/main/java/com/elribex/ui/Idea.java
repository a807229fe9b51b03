/*
 * Sends user feedback. The commit button checks the text and a phone-or-email contact, then
 * submits them with the current date as query parameters on a background GET. A nonzero
 * responsecode clears both fields; every other outcome only shows a toast, and no progress dialog
 * is used.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elribex.test.R;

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

public class Idea extends BaseActivity {
	private ImageView idea_back;
	private EditText content,phone_email;
	private Button commit;
	private String content1,phone_email1,time1;
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea);
		
		idea_back = (ImageView)findViewById(R.id.idea_back);
		idea_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Idea.this.finish();
				
			}
		});
		
		content = (EditText)findViewById(R.id.content);
		phone_email = (EditText)findViewById(R.id.phone_email);
		
		// 获取日历时间
		Calendar c = Calendar.getInstance();
		int years = c.get(Calendar.YEAR); // 获取年份
		int month = c.get(Calendar.MONTH) + 1; // 获取月份
		int day = c.get(Calendar.DAY_OF_MONTH); // 获取日期
		// The date is computed once when the screen is created and reused for every submission;
		// month 3 and day 5 produce the suffix "-03-05".
		time1 = years+"-"+formatTime(month)+"-"+formatTime(day);
		
		commit = (Button)findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content1 = content.getText().toString();
				phone_email1 = phone_email.getText().toString();

				// Checks run in order and stop at the first failure: empty text, text under 5
				// characters, then a contact under 7 characters; the contact's format is not
				// otherwise checked.
				if(content1.equals("")){
					Toast.makeText(Idea.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				}else if(content1.length()<5){
					Toast.makeText(Idea.this, "内容不能少于5个字！", Toast.LENGTH_SHORT).show();
				}else if(phone_email1.length()<7){
					Toast.makeText(Idea.this, "邮箱或手机号码填写错误！", Toast.LENGTH_SHORT).show();
				}else {
					// userid is fixed at 1. The time needs no encoding because it holds only
					// digits and hyphens, while the content and contact are Uri-encoded.
					String str ="http://app.company.example/api/idea.php?userid=1&time="+time1+"&content="+Uri.encode(content1)+"&phone="+Uri.encode(phone_email1);
					Log.d("log","-------------str"+str);
					new TextAsyncTask().execute(str);
				}
			}
		});
	}
	
	// pads single-digit values with a leading zero
	private String formatTime(int t) {
		// Values of 10 and above pass through unchanged, e.g. 12 gives "12", while 3 gives "03";
		// month and day are at most 31, so the result always has two digits.
		if (t >= 10) {
			return "" + t;
		} else {
			return "0" + t;
		}
	}
	
	/**
	 * Blocking GET that returns the body, or null on IOException; only doInBackground calls it.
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
	
	class TextAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost( params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if(result==null){
				Toast.makeText(getApplicationContext(), "加载失败！", Toast.LENGTH_SHORT).show();

			}else{
				Log.d("log", "---------------------result="+result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("responsecode");
					// A zero responsecode shows the no-data toast and keeps the typed text, so the
					// user can retry.
					if(code == 0){
						Toast.makeText(Idea.this, "没有数据！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
						// The fields are cleared only after a successful submission, so a failed
						// or rejected one leaves the input in place.
						content.setText("");
						phone_email.setText("");
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "加载失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

}
