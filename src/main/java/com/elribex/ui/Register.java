/*
 * Registration screen that collects account, contact, location and optional baby or due-date
 * details, checks them in a fixed order and submits them as one GET request. Province and city
 * choices come from a local SQLite database through DBManager: choosing a province fills the city
 * spinner, and the two spinner listeners write usersheng and usershi, which the submit handler
 * later reads. The VIP button sets flag2, which decides whether the baby and mother sections are
 * shown and checked. A passing form starts TextAsyncTask, which fetches the reply with
 * getResultByPost off the UI thread and then reads its JSON responsecode on the UI thread to pick
 * the next screen or an error toast.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elribex.city.DBManager;
import com.elribex.city.MyAdapter;
import com.elribex.city.MyListItem;
import com.elribex.data.MemorandInfo;
import com.elribex.test.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注册类
 */
public class Register extends BaseActivity {
	private String UserXingming;
	private String userwangwang;
	private String UserEmail;
	private String UserName = null;
	private String UserPassword = null;
	private String Address = null;//地址
	private String userMobile;
	private String usersheng;
	private String usershi;
	/**
	 * Only written into preferences as login_flag1 by TextAsyncTask1; nothing in this class
	 * reassigns it, so 0 is what gets stored.
	 */
	private  int flag1=0;
	/**
	 * Form mode. 2 means the baby, mother and text sections are visible and VIP1 is "1"; 1 means
	 * they are hidden and VIP1 is "2". It starts at 2 to match the sections being made visible in
	 * onCreate.
	 */
	private  int flag2=2;
	private boolean flag;
	/**
	 * Sent unencoded as the vip query parameter, so it is only ever "1" or "2".
	 */
	private String  VIP1="1";
	private SharedPreferences sp;
	private Matcher matcher;
	private Button rigister;
	private EditText username;
	private EditText userpassword;
	private EditText useremail, address, userxingming, wangwang, Mobile;
	public static String ID = "";
	public static String babyname1 = null;
	public static String birthday1 =null;
	public static String babysex1 = "0";
	private Spinner sheng, shi;
	private Button men, women;
	private EditText babyname;
	public static SQLiteDatabase database;
	private DBManager dbm;
	private SQLiteDatabase db;
	private int shangchuansheng;
	private int shangchuanshi;
	private Button  babybrithday,yuchanqi,personcenter_back,VIP;
	private LinearLayout bayinfor,motherinfor,text;
	public static String pwd = null;
	/**
	 * Holds the last date confirmed in either date dialog; the due-date and birthday dialogs share
	 * it.
	 */
	private Date mDate;
	/**
	 * Shared by both AsyncTasks: each onPreExecute replaces it with a new dialog, and every branch
	 * of onPostExecute dismisses it.
	 */
	private ProgressDialog dia;
	private char[] email = null;//邮箱
	private boolean falge=false;
	/**
	 * Defaults to the male value so that a request sent before either sex button is pressed still
	 * carries a babysex value.
	 */
	private String  babysex = "男";
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//获取省spinner
		sheng = (Spinner) findViewById(R.id.addresssheng);
		// 获取市spinner
		shi = (Spinner) findViewById(R.id.addressshi);
		sheng.setPrompt("省");
		shi.setPrompt("城市");
		//旺旺
		 wangwang = (EditText) findViewById(R.id.userwangwang);
		//手机号
		 Mobile=(EditText) findViewById(R.id.usermobile);
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		motherinfor=(LinearLayout) findViewById(R.id.motherinfor);
		VIP=(Button) findViewById(R.id.VIP);
		bayinfor=(LinearLayout) findViewById(R.id.bayinfor11);
		text=(LinearLayout) findViewById(R.id.text);
		userxingming=(EditText) findViewById(R.id.userxingming);
		// Preference file that TextAsyncTask1 writes the user name and password into after a
		// successful login.
		sp = this.getSharedPreferences("config123", MODE_PRIVATE);
		//获取用户名
		username = (EditText) findViewById(R.id.username);
		//获取密码
		userpassword = (EditText) findViewById(R.id.userpassword);
		//获取地址
		address = (EditText) findViewById(R.id.address);
		//获取邮箱
		useremail = (EditText) findViewById(R.id.useremail);
		//注册按钮
		rigister = (Button) findViewById(R.id.rigister);
		//宝宝姓名
		babyname=(EditText) findViewById(R.id.babyname);
		//宝宝生日
		babybrithday=(Button) findViewById(R.id.babybrithday);
		//预产期
		yuchanqi=(Button) findViewById(R.id.yuchanqi);
		// Fills the province spinner and attaches its listener. The city spinner is filled only
		// from that listener, so usersheng and usershi stay null until a selection event arrives.
		initSpinner1();
		//返回
		personcenter_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		bayinfor.setVisibility(LinearLayout.VISIBLE);
		motherinfor.setVisibility(LinearLayout.VISIBLE);
		text.setVisibility(LinearLayout.VISIBLE);
		// Toggles between the two modes. From mode 2 a press hides the three sections, sets flag2
		// to 1 and VIP1 to "2"; the next press restores visibility, flag2 2 and VIP1 "1".
		VIP.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(flag2==1)
				{
					VIP.setBackgroundResource(R.drawable.xk2);
					flag2=2;
					bayinfor.setVisibility(LinearLayout.VISIBLE);
					motherinfor.setVisibility(LinearLayout.VISIBLE);
					text.setVisibility(LinearLayout.VISIBLE);
					VIP1="1";
				}else{
					VIP.setBackgroundResource(R.drawable.xk1);
					bayinfor.setVisibility(LinearLayout.GONE);
					motherinfor.setVisibility(LinearLayout.GONE);
					text.setVisibility(LinearLayout.GONE);
					flag2=1;
					VIP1="2";
				}
			}
		});
		//设置预产期时间
		new SetTimeListener();
		yuchanqi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				//实例化AlertDialog建造器
				LayoutInflater factory = LayoutInflater
						.from(getApplicationContext());
				// Inflated with a null parent because the AlertDialog supplies the container
				// through setView.
				final View view = factory.inflate(R.layout.memorandum_settime1, null);// 这里必须是final的
				//获得dataPicker,timePicker的引用
				final DatePicker date = (DatePicker) view
						.findViewById(R.id.dateSet);
				final TimePicker picker = (TimePicker) view
						.findViewById(R.id.timeSet);
				new AlertDialog.Builder(Register.this).setView(view)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("设置日期")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
						
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The deprecated Date constructor takes the year minus
										// 1900 and a zero-based month, which DatePicker also
										// returns, so the month needs no adjustment here. The time
										// of day is left at midnight, and the TimePicker reference
										// is never read.
										mDate = new Date(date.getYear() - 1900, date.getMonth(), date.getDayOfMonth());
										final StringBuilder temp = new StringBuilder();
										// Builds the shown text as year/month/day with the month
										// made one-based. For example, picker month index 4 and
										// day 9 show as ".../5/9".
										temp.append(date.getYear()).append("/").append(date.getMonth() + 1)
												.append("/").append(date.getDayOfMonth());
										yuchanqi.setText(temp.toString());
										// Both static MemorandInfo fields receive the same Date
										// object.
										MemorandInfo.date = mDate;
										MemorandInfo.time = mDate;
									}
								}).create().show();
			}
		});
		//设置宝宝生日时间
				new SetTimeListener();
				babybrithday.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
							//实例化AlertDialog建造器
							LayoutInflater factory = LayoutInflater
									.from(getApplicationContext());
							final View view = factory.inflate(R.layout.memorandum_settime1, null);// 这里必须是final的
							//获得dataPicker,timePicker的引用
							final DatePicker date = (DatePicker) view
									.findViewById(R.id.dateSet);
							final TimePicker picker = (TimePicker) view
									.findViewById(R.id.timeSet);
							new AlertDialog.Builder(Register.this).setView(view)
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setTitle("设置日期")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog,
														int whichButton) {
													// Same conversion as the due-date dialog, but the
													// text goes on the birthday button; mDate and
													// MemorandInfo are overwritten by whichever dialog
													// was confirmed last.
													mDate = new Date(date.getYear() - 1900, date.getMonth(), date.getDayOfMonth());
													final StringBuilder temp = new StringBuilder();
													temp.append(date.getYear()).append("/").append(date.getMonth() + 1)
															.append("/").append(date.getDayOfMonth());
													babybrithday.setText(temp.toString());
													MemorandInfo.date = mDate;
													MemorandInfo.time = mDate;
												}
											}).create().show();
					}
				});
		//宝宝性别
		men=(Button) findViewById(R.id.men);
		women=(Button) findViewById(R.id.women);
		// Highlights one sex button and dims the other; babysex is what reaches the request.
		men.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				men.setBackgroundResource(R.drawable.xk2);
				women.setBackgroundResource(R.drawable.xk1);
				flag=false;
				babysex="男";
			}
		});
		women.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				men.setBackgroundResource(R.drawable.xk1);
				women.setBackgroundResource(R.drawable.xk2);
				flag=true;
				babysex="女";
			}
		});
		
		rigister.setOnClickListener(new OnClickListener() {

			// Reads every field fresh on each press. Address prefixes the chosen province and city
			// names to the typed street text.
			public void onClick(View v) {
				//获取手机号
				userMobile = Mobile.getText().toString().trim();
				//获取姓名
				UserXingming= userxingming.getText().toString().trim();
				//获取旺旺号
				userwangwang=wangwang.getText().toString().trim();
				//获取用户名
				UserName = username.getText().toString().trim();
				// 获取密码
				UserPassword = userpassword.getText().toString().trim();
				// 获取邮箱
				UserEmail = useremail.getText().toString().trim();
				// 获取地址
				Address = usersheng + usershi+ address.getText().toString().trim();
				
				String babyName = babyname.getText().toString().trim();
				String babyBrith = babybrithday.getText().toString().trim();
				String yuchanqiS=yuchanqi.getText().toString().trim();
				// Joined only to test whether either baby field has content. For example, name "A"
				// with an empty birthday gives "A", which is non-empty, so the birthday check
				// below fires.
				String babyInfo=babyName+babyBrith;
				// Full mode checks, in order: user name, real name, password, a mobile of exactly
				// 11 characters (length only, digits are not checked), address, province and city.
				// Then at least one of the baby info or the due date is needed; if any baby field
				// is filled, both name and birthday are required. The email is checked last.
				if(flag2==2)
				{
					
					if(UserName.equals("")){
						Toast.makeText(Register.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
						Log.d("log","-------------UserName"+UserName);
					}else{
						if(UserXingming.equals("")){
							Toast.makeText(Register.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
							Log.d("log","-------------UserPassword");
						}else{

							if(UserPassword.equals("")){
								Toast.makeText(Register.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
								Log.d("log","-------------UserPassword"+UserPassword);
							}else{
								//表达式
								final Pattern pattern = Pattern.compile(
										"[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
										Pattern.CASE_INSENSITIVE);
								// 验证邮箱
								matcher = pattern.matcher(UserEmail);
								if(userMobile.length()!=11){
									Toast.makeText(Register.this, "您的电话号码输入有误！", Toast.LENGTH_SHORT).show();
								}else{
									if(Address.equals("")){
										Toast.makeText(Register.this, "所在地不能为空！", Toast.LENGTH_SHORT).show();
									}else{
										if(usersheng.equals("")){
											Toast.makeText(Register.this, "所在省不能为空！", Toast.LENGTH_SHORT).show();
										}else{
											if(usershi.equals("")){
												Toast.makeText(Register.this, "所在市不能为空！", Toast.LENGTH_SHORT).show();
											}else{
												//判断预产期和宝宝的生日
												if(("".equals(babyInfo))&&"".equals(yuchanqiS)){
													Toast.makeText(Register.this, "宝宝信息或者准妈妈信息必须选一项填写！", Toast.LENGTH_SHORT).show();
												}
												else{
													if(!"".equals(babyInfo)&&"".equals(babyName)){
														Toast.makeText(Register.this, "宝宝姓名不能为空！", Toast.LENGTH_SHORT).show();
													}
													else{
														if(!"".equals(babyInfo)&&"".equals(babyBrith)){
															Toast.makeText(Register.this, "宝宝生日不能为空！", Toast.LENGTH_SHORT).show();
														}
														else{
															// 判断邮箱格式是否正确
															if (matcher.matches()) {
																// Uri.encode always uses UTF-8. Its second argument
																// lists characters to leave unescaped, and "UTF-8"
																// contains only letters, a digit and a hyphen, which
																// are left unescaped anyway.
																String str="http://app.registration.example/api/register.php?username="+Uri.encode(UserName, "UTF-8")+"&password="+Uri.encode(UserPassword, "UTF-8")+
																						"&email="+Uri.encode(UserEmail, "UTF-8")+"&address="+Uri.encode(Address, "UTF-8")+"&vip="+VIP1+
																						"&phone="+Uri.encode(userMobile, "UTF-8")+"&wangwang="+Uri.encode(userwangwang, "UTF-8")+
																						"&realName="+Uri.encode(UserXingming, "UTF-8")+"&babyname="+Uri.encode(babyName, "UTF-8")+
																						"&birthday="+Uri.encode(babyBrith, "UTF-8")+"&babysex="+Uri.encode(babysex, "UTF-8")+
																						"&yuchanqi="+Uri.encode(yuchanqiS, "UTF-8");
																Log.d("log","-------------str");
																new TextAsyncTask().execute(str);
																falge=false;
															} else {
																// 邮箱格式不正确时，提示邮箱输入框中的内容错误
																Toast.makeText(Register.this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					
				} else
				{
					// Reduced mode: the same checks up to the city, each ending the handler with
					// return, and no baby or due-date checks. Whatever the hidden baby fields hold
					// is still sent.
					if(UserName.equals("")){
						Toast.makeText(Register.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
						Log.d("log","-------------UserName"+UserName);
						return;
					}
					else
					{
						if(UserXingming.equals("")){
							Toast.makeText(Register.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
							Log.d("log","-------------UserPassword");
							return;
						}
						else
						{
							if(UserPassword.equals("")){
								Toast.makeText(Register.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
								Log.d("log","-------------UserPassword"+UserPassword);
								return;
							}
							else
							{
								//表达式
								final Pattern pattern = Pattern.compile(
										"[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
										Pattern.CASE_INSENSITIVE);
								// 验证邮箱
								matcher = pattern.matcher(UserEmail);
								if(userMobile.length()!=11){
									Toast.makeText(Register.this, "您的电话号码输入有误！", Toast.LENGTH_SHORT).show();
									return;
								}
								else
								{
									if(Address.equals("")){
										Toast.makeText(Register.this, "所在地不能为空！", Toast.LENGTH_SHORT).show();
										return;
									}
									else
									{
										if(usersheng.equals("")){
											Toast.makeText(Register.this, "所在省不能为空！", Toast.LENGTH_SHORT).show();
											return;
										}
										else
										{
											if(usershi.equals("")){
												Toast.makeText(Register.this, "所在市不能为空！", Toast.LENGTH_SHORT).show();
												return;
											}
										}
									}
								}
							}
						}
					}
					
					// Reached only when every check above passed, because each failing check
					// returns first.
					if (matcher.matches()) {
						// str用来组合注册信息
						String str = "http://app.registration.example/api/register.php?username="+Uri.encode(UserName, "UTF-8")+"&password="+Uri.encode(UserPassword, "UTF-8")+"&email="+Uri.encode(UserEmail, "UTF-8")+"&address="+Uri.encode(Address, "UTF-8")+"&vip="+VIP1+"&phone="+Uri.encode(userMobile, "UTF-8")+"&wangwang="+Uri.encode(userwangwang, "UTF-8")+"&realName="+Uri.encode(UserXingming, "UTF-8")+"&babyname="+Uri.encode(babyName, "UTF-8")+"&birthday="+Uri.encode(babyBrith, "UTF-8")+"&babysex="+Uri.encode(babysex, "UTF-8")+"&yuchanqi="+Uri.encode(yuchanqiS, "UTF-8");
						Log.d("log","-------------str");
						new TextAsyncTask().execute(str);
						falge=false;
						
						} else {
						// 邮箱格式不正确时，提示邮箱输入框中的内容错误
						Toast.makeText(Register.this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
					}
					
				}
				

			}
		});

		//按下和抬起时切换注册按钮背景
		rigister.setOnTouchListener(new OnTouchListener() {

			// Swaps the pressed and released backgrounds. Returning false leaves the event
			// unconsumed, so the click listener still runs.
			public boolean onTouch(View v, MotionEvent event) {

				Button upStepBtn = (Button)v;

				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					upStepBtn.setBackgroundResource(R.drawable.button_one2);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					upStepBtn.setBackgroundResource(R.drawable.button_one1);
				}
				return false;
			}
		});
	}

	//加载选项再spinner于省
	public  void initSpinner1(){    
		//    	存放数据    		 
		dbm = new DBManager(Register.this);
		// Each call opens the database through DBManager and closes it again once the rows are
		// read.
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try{
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql,null);
			// The loop stops while the cursor sits on the final row, so that row is handled by the
			// block after the loop. With three rows, the loop adds rows 0 and 1 and the trailing
			// block adds row 2.
			cursor.moveToFirst(); 
			while(!cursor.isLast()){ 
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Column 2 holds the name as GBK bytes and is decoded explicitly, not read with
				// getString.
				byte[] tmp = cursor.getBlob(2); 
				String name = new String(tmp,"gbk"); 
				MyListItem temp = new MyListItem();
				// Adjusts two province display names before they are stored.
				name=name.replaceAll("台湾省", "台湾");
				name=name.replaceAll("广西", "广西省");
				temp.setName(name);
				temp.setPcode(code); 
				list.add(temp);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] tmp = cursor.getBlob(2); 
			String name = new String(tmp,"gbk"); 
			MyListItem temp = new MyListItem();
			name=name.replaceAll("台湾省", "台湾");
			name=name.replaceAll("广西", "广西省");
			temp.setName(name);
			temp.setPcode(code); 
			list.add(temp);
		}
		catch(Exception e){}

		dbm.closeDatabase();
		db.close();
		MyAdapter adapter = new MyAdapter(this,list);

		//绑定适配器到控件
		sheng.setAdapter(adapter);
		//设置控件监听器
		sheng.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
	}
	//市选框
	public void initSpinner2(String pcode){    
		// Rebuilt on every province selection: reopens the database, selects cities whose pcode
		// equals the chosen province's code, and replaces the city adapter and listener.
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();		    		    
		List<MyListItem> list = new ArrayList<MyListItem>();
		try{
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql,new String[]{pcode});
			cursor.moveToFirst(); 
			// Uses the same final-row handling as initSpinner1, with no name adjustments.
			while(!cursor.isLast()){ 
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] tmp = cursor.getBlob(2); 
				String name = new String(tmp,"gbk"); 
				MyListItem temp = new MyListItem();
				temp.setName(name);
				temp.setPcode(code); 
				list.add(temp);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] tmp = cursor.getBlob(2); 
			String name = new String(tmp,"gbk"); 
			MyListItem temp = new MyListItem();
			temp.setName(name);
			temp.setPcode(code); 
			list.add(temp);
		}
		catch(Exception e){}
		//把查询到的资料放到adapter集合里
		dbm.closeDatabase();
		db.close();
		MyAdapter adapter = new MyAdapter(this,list);
		//绑定适配器到控件
		shi.setAdapter(adapter);
		//设置控件监听器
		shi.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}
	/**
	 * Province listener: stores the displayed name for the address and passes the item's code as
	 * the pcode filter for the city query.
	 */
	class SpinnerOnSelectedListener1 implements OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			usersheng= ((MyListItem)parent.getItemAtPosition(position)).getName();//得到省点选或滑动点选后的值	
			String pcode = ((MyListItem)parent.getItemAtPosition(position)).getPcode();	
			initSpinner2(pcode);
		}
		public void onNothingSelected(AdapterView<?> parent) {             
		} 
	}
	//市选项选择框
	class SpinnerOnSelectedListener2 implements OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the city name that the submit handler checks and prefixes to Address.
			usershi= ((MyListItem)parent.getItemAtPosition(position)).getName();//得到市滑动选中后的值
			((MyListItem)parent.getItemAtPosition(position)).getPcode();	
		}
		public void onNothingSelected(AdapterView<?> parent) {             
		} 
	}
	//用GET请求获取服务器返回的内容
	private String getResultByPost(String str) {
		// Despite the name, sends an HTTP GET with a new DefaultHttpClient on each call and
		// returns the response body as text. It returns null when an IOException occurs, and
		// callers treat null as a failed load. It blocks, so it is called only from
		// doInBackground.
		String str1 = null;
		HttpResponse httpResponse;
		try {
			HttpGet request = new HttpGet(str);
			HttpClient client = new DefaultHttpClient();
			httpResponse = client.execute(request);
			HttpEntity httpEntity = httpResponse.getEntity();
			// 将从指定的http获取到的内容转域一个字符串。
			str1 = EntityUtils.toString(httpEntity);
			Log.d("log","----------------------------result="+str1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str1;
	}

	//登录请求
	class TextAsyncTask1 extends AsyncTask<String, Integer, String> {
		/**
		 * Login task: shows a progress dialog, fetches the URL in the background, then treats
		 * responsecode 0 as bad credentials and any other code as success.
		 */
		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Register.this);
			dia.setMessage("正在登录...");
			dia.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			//判断是否请求到URl
			if (result == null) {

				Toast.makeText(Register.this, "加载失败！", Toast.LENGTH_SHORT).show();
				dia.dismiss();
			} else {
				dia.dismiss();
				Log.d("log","-------------result"+result);
				try {
					JSONObject result1 = new JSONObject(result);
					int code = result1.getInt("responsecode");
					if(code==0){
						
						Toast.makeText(Register.this, "用户名或密码不正确！", Toast.LENGTH_SHORT).show();
						
					}else{
						// The "user" value is read as text and parsed again as its own JSON object
						// to get the id that fills the static ID.
						String user=result1.getString("user");
						ID=new JSONObject(user).getString("id");
						Editor editor = sp.edit();//获取编辑器  
						editor.putString("UserName", UserName);
						editor.putString("UserPassword", UserPassword);
						// This first commit stores the credentials before MainActivity1 starts;
						// the keys written after startActivity go out in a second commit.
						editor.commit();//提交修改
						Intent intent = new Intent(Register.this,MainActivity1.class);
						intent.putExtra("username", UserName);
						intent.putExtra("userpassword", UserPassword);
						intent.putExtra("babyname", babyname1);
						intent.putExtra("birthday", birthday1);
						intent.putExtra("babysex", babysex1);
						intent.putExtra("id", ID);
						Log.d("log","-------------"+UserName);
						Log.d("log","-------------user="+user+"-------------id="+code+"-------ID="+ID);
						startActivity(intent);
						Toast.makeText(getApplicationContext(), "登陆成功！", Toast.LENGTH_SHORT).show();
						editor.putInt("login_flag1", flag1);
						editor.putString("username_1", UserName);
						editor.putString("userpassword_1", UserPassword);
						editor.commit();//提交修改

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}
	//判断是否注册成功
	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Registration task started by the submit handler with the built URL; it shows a progress
		 * dialog while the request runs.
		 */
		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(Register.this);
			dia.setMessage("正在注册...");
			dia.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {

			return getResultByPost(params[0]);


		}

		@Override
		protected void onPostExecute(String result) {

			//判断是否请求到URl
			if (result == null) {
				
				Log.d("log","----------------------------result="+result);
				Toast.makeText(Register.this, "加载失败！", Toast.LENGTH_SHORT).show();
				dia.dismiss();
			} else {

				try {
					JSONObject result1 = new JSONObject(result);
					int code = result1.getInt("responsecode");
					// Response codes: 1 opens MainActivity0 with the user name and password as
					// extras; 100 reports the mobile number as already used; any other value
					// reports the user name as already registered.
					if(code==1){
						dia.dismiss();
						Intent it = new Intent(Register.this,MainActivity0.class);
						it.putExtra("username", UserName);
						it.putExtra("userpassword", UserPassword);
						Log.d("log","-------------"+UserName+"--------------"+Address);
						
						startActivity(it);
						Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
					}else if(code==100){
						Toast.makeText(Register.this, "手机号已使用！", Toast.LENGTH_SHORT).show();
						dia.dismiss();
					}else{
						Toast.makeText(Register.this, "用户名已注册！", Toast.LENGTH_SHORT).show();
						dia.dismiss();
					}

				} catch (JSONException e) {

					// A reply that is not JSON, or that lacks an integer responsecode, is reported
					// as a failed load, the same as a null reply.
					e.printStackTrace();
					Toast.makeText(Register.this, "加载失败！", Toast.LENGTH_SHORT).show();
					dia.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}
	//给按钮设置事件
	private class SetTimeListener implements OnClickListener {
		/**
		 * Shows the same date dialog as the birthday button and writes its result to the birthday
		 * button, mDate and MemorandInfo in the same way.
		 */
		public void onClick(View v) {
			//实例化AlertDialog建造器
			LayoutInflater factory = LayoutInflater
					.from(getApplicationContext());
			final View view = factory.inflate(R.layout.memorandum_settime1, null);// 这里必须是final的
			//获得dataPicker,timePicker的引用
			final DatePicker date = (DatePicker) view
					.findViewById(R.id.dateSet);
			final TimePicker picker = (TimePicker) view
					.findViewById(R.id.timeSet);
			new AlertDialog.Builder(Register.this).setView(view)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("设置日期")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									mDate = new Date(date.getYear() - 1900, date.getMonth(), date.getDayOfMonth());
									final StringBuilder temp = new StringBuilder();
									temp.append(date.getYear()).append("/").append(date.getMonth() + 1)
											.append("/").append(date.getDayOfMonth());
									babybrithday.setText(temp.toString());
									MemorandInfo.date = mDate;
									MemorandInfo.time = mDate;
								}
							}).create().show();
		}
	}
}
