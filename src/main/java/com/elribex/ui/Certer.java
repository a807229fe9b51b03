/*
 * Runs the login screen. The username and password fields are filled from the "config"
 * preferences, and the login button checks the input, builds a query-string URL and hands it to
 * TextAsyncTask, which fetches the reply off the main thread and parses it as JSON. A nonzero
 * "responsecode" fills the static ID and baby fields that other screens read, writes the
 * credentials back to "config", opens MainActivity1 and finishes this activity. flag1 holds the
 * auto-login choice: when it is 1 at creation and a saved name or password exists, a request is
 * sent without a tap.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elribex.app.AppManager;
import com.elribex.app.util.Util;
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

public class Certer extends BaseActivity {
	private Button rigister;
	private Button login;
	private ImageButton forgetpassword;
	private TextView forgetpasswords;
	private Button autologin;
	private Intent it;
	private EditText username;
	private EditText userpassword;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private SharedPreferences.Editor editor;
	private Boolean flag = false;
	private Button personcenter_back;
	private TextView autologins;
	private ProgressDialog dia;
	public String UserName;
	private SharedPreferences push;
	public String UserPassword;
	/**
	 * Filled from the reply's user.id on a successful login and read by other screens such as
	 * Changepwd; the back button treats an empty value as not logged in.
	 */
	public static String ID = "";
	public static String babyname1 = "";
	public static String birthday1 = "";
	public static String babysex1 = "";
	public static String pwd = "";
	/**
	 * Auto-login choice. A value of 1 shows the xk2 image, triggers the request in onCreate and
	 * lets the password be saved under userpassword_1 after a success; 0 is the default.
	 */
	private int flag1 = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		editor = sp.edit();
		// "config" holds two sets of keys: username_1, userpassword_1 and login_flag1 prefill this
		// form, while UserName and UserPassword are written separately after each successful
		// login.
		flag1 = sp.getInt("login_flag1", 0);
		UserName = sp.getString("username_1", "");
		UserPassword = sp.getString("userpassword_1", "");
		// When PersonCerter.UserName is "1", the saved password is left out of the form and
		// auto-login is off for this visit; the saved username is still shown.
		if(PersonCerter.UserName.equals("1")) {
			UserPassword = "";
			flag1 = 0;
		}
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		// 跳转到注册页面
		rigister = (Button) findViewById(R.id.rigister);
		// 登录
		login = (Button) findViewById(R.id.login);
		personcenter_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving through this button is refused until a login has set ID.
				if(ID.equals("")||ID==null){
					Toast.makeText(Certer.this, "没有登录！", Toast.LENGTH_SHORT)
							.show();
				}else{
					Intent it = new Intent(Certer.this, MainActivity.class);
					startActivity(it);
				}
			}
		});
		rigister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到注册页面
				Intent intent = new Intent(Certer.this, Register.class);
				intent.putExtra("num", 7);
				startActivity(intent);
			}
		});
		/* username password */
		username = (EditText) findViewById(R.id.username);
		userpassword = (EditText) findViewById(R.id.userpassword);
		
		username.setText(UserName);
		userpassword.setText(UserPassword);
		// 登录
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked first, so no URL is built while offline.
				boolean connect = Util.checkNet(Certer.this);
				
				if(!connect) {
					Toast.makeText(Certer.this, "网络连接异常， "
							+ "在无网络时可查阅《育儿指南》、《宝宝口粮》模块",
							Toast.LENGTH_SHORT).show();
				}else{			
					// 在编辑框中获取用户输入信息
					UserName = username.getText().toString();
					UserPassword = userpassword.getText().toString();
					if (UserName.equals("")) {
						Toast.makeText(Certer.this, "用户名不能为空！",
								Toast.LENGTH_SHORT).show();
						Log.d("log", "-------------UserName" + UserName);

					} else if (UserPassword.equals("")) {
						Toast.makeText(Certer.this, "密码不能为空！",
								Toast.LENGTH_SHORT).show();
						Log.d("log", "-------------UserPassword" + UserPassword);
					} else {
						
						// Push identifiers are read from a separate "push" preferences file and
						// sent with the login.
						push = getApplicationContext().getSharedPreferences("push", MODE_PRIVATE);
						String appid = push.getString("appid", null);
						String user_id = push.getString("user_id", null);
						String channel_id = push.getString("channel_id", null);
	
						// The second argument of Uri.encode is a set of characters left unescaped,
						// so U, T, F, - and 8 pass through as is. The log line below keeps only
						// the text before "&password=", e.g. "...login.php?username=bob".
						String url = "http://app.example/api/login.php?username=" + Uri.encode(UserName, "UTF-8")
								+ "&password=" + Uri.encode(UserPassword, "UTF-8") + "&appid=" + Uri.encode(appid, "UTF-8") + "&user_id=" + Uri.encode(user_id, "UTF-8") + "&channel_id=" + Uri.encode(channel_id, "UTF-8");
						// 日志中不输出密码
						Log.d("log", "-------------str" + url.substring(0, url.indexOf("&password=")));
						new TextAsyncTask().execute(url);
					}
				}
			}
		});
		// 登录按钮变色
		login.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Button upStepBtn = (Button) v;
				// The listener returns false, so the click listener still runs after the
				// background swap.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下登录按钮
					upStepBtn
							.setBackgroundResource(R.drawable.button_one2);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upStepBtn
							.setBackgroundResource(R.drawable.button_one1);
				}
				return false;
			}
		});
		/* 自动登录显示文字和图片 */
		autologin = (Button) findViewById(R.id.autologin);
		autologins = (TextView) findViewById(R.id.autologins);
		autologins.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label and the checkbox button flip the same flag1 value. The value is
				// committed to preferences together with the login results after a successful
				// login.
				if (flag1 == 0) {
					autologin.setBackgroundResource(R.drawable.xk2);
					flag1 = 1;
				} else {
					autologin.setBackgroundResource(R.drawable.xk1);
					flag1 = 0;
				}
				sp.edit().putInt("login_flag1", flag1);
			}
		});
		autologin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag1 == 0) {
					autologin.setBackgroundResource(R.drawable.xk2);
					flag1 = 1;
				} else {
					autologin.setBackgroundResource(R.drawable.xk1);
					flag1 = 0;
				}
				sp.edit().putInt("login_flag1", flag1);
			}
		});
		// Runs at creation with the stored values when flag1 is 1 and either field is non-empty.
		// This request carries only the username and password, encoded without an allow set.
		if (flag1 == 1&&(!UserName.equals("")||!UserPassword.equals(""))) {
			autologin.setBackgroundResource(R.drawable.xk2);
			String url = "http://app.example/api/login.php?username=" + Uri.encode(UserName)
					+ "&password=" + Uri.encode(UserPassword);
			new TextAsyncTask().execute(url);
		}
		/* 忘记密码 */
		forgetpassword = (ImageButton) findViewById(R.id.forgetpassword);
		forgetpasswords = (TextView) findViewById(R.id.forgetpasswords);
		forgetpasswords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Certer.this, ForgetPassword.class);
				startActivity(intent);
			}
		});
		forgetpassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Certer.this, ForgetPassword.class);
				startActivity(intent);
			}
		});

	}

	// get方法
	private String getResultByPost(String str) {
		// Issues an HTTP GET for the whole URL on a new DefaultHttpClient and returns the body as
		// a string. An IOException is printed and yields null, which onPostExecute reports as a
		// load failure.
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
	 * Shows a progress dialog on the main thread, runs the network call on a worker thread, then
	 * handles the reply back on the main thread. Each run replaces the shared dia field, and every
	 * branch of onPostExecute dismisses it.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Certer.this);
			dia.setMessage("正在登录...");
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
					JSONObject jsonObject = new JSONObject(result);
					// A code of 0 means a wrong name or password, and any other value counts as
					// success. A missing key throws JSONException, which is reported as a load
					// failure.
					int code = jsonObject.getInt("responsecode");

					if (code == 0) {
						Toast.makeText(Certer.this, "用户名或密码不正确！",
								Toast.LENGTH_SHORT).show();
						dia.dismiss();
					} else {
						dia.dismiss();
						String user = jsonObject.getString("user");
						// The "user" member is read as a string and then parsed again as its own
						// object.
						JSONObject user1 = new JSONObject(user);
						ID = user1.getString("id");
						babyname1 = user1.getString("babyname");
						birthday1 = user1.getString("birthday");
						babysex1 = user1.getString("babysex");
						pwd = user1.getString("pwd");
						
						// This local editor hides the editor field of the same name.
						SharedPreferences.Editor editor = sp.edit();//获取编辑器
						editor.putString("UserName", UserName);
						editor.putString("UserPassword", UserPassword);
						editor.commit();

						Intent intent = new Intent(Certer.this,
										MainActivity1.class);
						intent.putExtra("username", UserName);
						intent.putExtra("userpassword", UserPassword);
						intent.putExtra("babyname", babyname1);
						intent.putExtra("birthday", birthday1);
						intent.putExtra("babysex", babysex1);
						intent.putExtra("id", ID);
						Log.d("log", "-------------" + UserName);
						Log.d("log", "-------------user=" + user
								+ "-------------id=" + code + "-------ID=" + ID);
						startActivity(intent);
						Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT)
						.show();
						
						// The username is always saved, but userpassword_1 is written only when
						// auto-login is on. With flag1 at 0, whatever userpassword_1 held before
						// stays in place.
						editor.putInt("login_flag1", flag1);
						editor.putString("username_1", UserName);
						if(flag1==1) {
							editor.putString("userpassword_1", UserPassword);
						}
						editor.commit();

						// Finishing here means that pressing back in MainActivity1 does not return
						// to this login form.
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Certer.this, "加载失败！", Toast.LENGTH_SHORT)
							.show();
					dia.dismiss();
				}
			} else {
				Toast.makeText(Certer.this, "加载失败！", Toast.LENGTH_SHORT)
						.show();
				dia.dismiss();
			}
		}

	}

	/**
	 * The back key is consumed (true) and only opens a dialog; other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("确认要退出吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									sp1 = getSharedPreferences(
											"config", MODE_PRIVATE);
									// Only "UserPassword" is cleared; "userpassword_1", which
									// prefills the form, stays as it was.
									sp1.edit().putString("UserPassword", "")
											.commit();// 清空保存的密码
									// Closes the tracked activities, brings up the home screen,
									// then ends the process.
									AppManager.getAppManager()
											.finishAllActivity();
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									System.exit(0);
								}
							}).show();
			return true; // 对话框决定是否退出
		}

		return super.onKeyDown(keyCode, event);
	}

}
