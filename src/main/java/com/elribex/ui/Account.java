/*
 * Lets the user edit the baby's name, birthday and sex and save them to the server. onCreate fills
 * the form from the static Certer fields and wires a date dialog for the birthday and two buttons
 * that toggle the sex code. On save it checks for empty values and builds a GET address.
 * TextAsyncTask sends the request in the background behind a progress dialog; on a success code it
 * writes the new values back into Certer, opens PersonCerter and finishes. init wires a
 * five-button bottom bar to the main screens.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.elribex.test.R;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 修改宝宝档案：姓名、生日、性别
 */
public class Account extends BaseActivity {
	private Button personcenter_back;
	private EditText babyname;
	private Button babybrithday;
	private Button men, women;
	private Button finish;
	private Button iamgebutton1, iamgebutton2, iamgebutton3, iamgebutton4, iamgebutton5;
	private String id;
	private String babysex = "1";   //1 男 2 女
	/**
	 * Values captured when save is clicked; onPostExecute copies these, not the current input
	 * text, into Certer.
	 */
	private String BabyName, BabyBrithday;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		// The user id sent with the save; it is added to the address without encoding.
		id = getIntent().getStringExtra("id");
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		babyname = (EditText) findViewById(R.id.babyname);
		babybrithday = (Button) findViewById(R.id.babybrithday);
		men = (Button) findViewById(R.id.men);
		women = (Button) findViewById(R.id.women);
		//显示登录时取得的宝宝信息，"0" 表示未填写
		if (!"0".equals(Certer.babyname1)) {
			babyname.setText(Certer.babyname1);
		}
		if (!"0".equals(Certer.birthday1)) {
			babybrithday.setText(Certer.birthday1);
		}
		// Only this exact sex text selects the second button; anything else keeps the default code
		// "1".
		if ("女".equals(Certer.babysex1)) {
			men.setBackgroundResource(R.drawable.xk1);
			women.setBackgroundResource(R.drawable.xk2);
			babysex = "2";
		}
		//宝宝生日
		babybrithday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.memorandum_settime1, null);
				final DatePicker date = (DatePicker) view.findViewById(R.id.dateSet);
				new AlertDialog.Builder(Account.this).setView(view)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("设置日期")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// DatePicker months count from 0, hence the +1; the parts
										// are not zero-padded, so the first month shows as 1.
										babybrithday.setText(date.getYear() + "/"
												+ (date.getMonth() + 1) + "/" + date.getDayOfMonth());
									}
								}).create().show();
			}
		});
		//宝宝性别
		men.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen button gets xk2 and the other gets xk1, and babysex changes with
				// them, so the highlight and the value sent always match.
				men.setBackgroundResource(R.drawable.xk2);
				women.setBackgroundResource(R.drawable.xk1);
				babysex = "1";
			}
		});
		women.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				men.setBackgroundResource(R.drawable.xk1);
				women.setBackgroundResource(R.drawable.xk2);
				babysex = "2";
			}
		});
		//保存
		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BabyName = babyname.getText().toString().trim();
				BabyBrithday = babybrithday.getText().toString().trim();
				// Both values are trimmed first, so input made only of spaces counts as empty.
				if ("".equals(BabyName)) {
					Toast.makeText(Account.this, "宝宝姓名不能为空！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(BabyBrithday)) {
					Toast.makeText(Account.this, "宝宝生日不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					// Name and birthday go through Uri.encode, so spaces, slashes and non-ASCII
					// text survive in the query; id and babysex are appended as they are.
					String s = "http://app.example/api/information.php?userid=" + id
							+ "&b_name=" + Uri.encode(BabyName) + "&b_birthday=" + Uri.encode(BabyBrithday)
							+ "&b_sex=" + babysex;
					Log.d("log", "-------------s=" + s);
					// The request runs in TextAsyncTask, off the main thread, where network calls
					// are not allowed.
					new TextAsyncTask().execute(s);
				}
			}
		});
		init();
	}

	//底部菜单
	public void init() {
		// Each of the five buttons starts its own screen and leaves this one open underneath.
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Account.this, MainActivity.class);
				startActivity(intent);
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Account.this, MainActivity1.class);
				startActivity(intent);
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Account.this, MainActivity2.class);
				startActivity(intent);
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Account.this, MainActivity3.class);
				startActivity(intent);
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Account.this, MainActivity4.class);
				startActivity(intent);
			}
		});
	}

	// get方法
	private String getResultByPost(String str) {
		// Sends a GET to the full address and returns the body text whatever the status, or null
		// when the request fails with an IOException.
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

	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is shown on the main thread before the background request starts.
			dia = new ProgressDialog(Account.this);
			dia.setMessage("正在保存...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... parameters) {
			return getResultByPost(parameters[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so every outcome below, including a parse failure, closes it.
			dia.dismiss();
			Log.d("log", "-------------result" + result);
			// Null means the request itself failed.
			if (result == null) {
				Toast.makeText(Account.this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A responsecode of 0 means failure and any other number means success; a missing
				// key or a non-JSON body throws JSONException, which is only logged, with no
				// message shown.
				if (jsonObject.getInt("responsecode") == 0) {
					Toast.makeText(Account.this, "保存失败！", Toast.LENGTH_SHORT).show();
				} else {
					//登录时保存的宝宝信息也改成新的
					Certer.babyname1 = BabyName;
					Certer.birthday1 = BabyBrithday;
					// Stores the sex back in the text form that onCreate compares against.
					Certer.babysex1 = "1".equals(babysex) ? "男" : "女";
					// Opens PersonCerter and finishes this screen, so it leaves the back stack.
					Intent it = new Intent(Account.this, PersonCerter.class);
					startActivity(it);
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
