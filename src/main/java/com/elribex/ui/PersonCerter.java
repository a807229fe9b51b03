/*
 * Personal center screen that requires a logged-in user id in Certer.ID and loads that user's baby
 * profile from the server. onCreate starts TextAsyncTask1, which fetches the response off the UI
 * thread through getResultByPost. Back on the UI thread, the task parses the "message" field into
 * a list of User with Gson and fills the name, birthday, sex and avatar from the first record. The
 * photoUrl it stores is read later, when the avatar is tapped, to decode a screen-sized bitmap and
 * show it in an AlertDialog. The logout button and the Back key both clear stored credentials
 * before leaving, and onDestroy recycles the bitmaps.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.app.AppManager;
import com.elribex.app.cache.ImageLoader;
import com.elribex.app.util.BitmapUtil;
import com.elribex.app.util.DragImageView;
import com.elribex.entity.User;
import com.elribex.test.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCerter extends BaseActivity implements View.OnClickListener {

	private Button personcenter_back;    //返回按键
	private Button personcenter_exit;    //注销按键
	private RelativeLayout youhuiquan;   //优惠券页面
	private RelativeLayout share;
	private RelativeLayout account;      //宝宝小档案  显示信息
	private TextView babyname;           //小档案里面的宝宝姓名
	private ImageView img1;          //小档案里面的宝宝头像
	private TextView birthday;           //小档案里面的宝宝出生日期
	private TextView babysex;            //小档案里面的宝宝性别
	private TextView lingqu;
	private RelativeLayout zhuanjia;
	private List<User> l;                 //解析JSON中的MESSAGE后list
	private String babyname1 = null;      //宝宝小档案 　宝宝姓名
	private String birthday1 = null;      //宝宝小档案　 　宝宝出生日期
	/**
	 * Defaults to "0", which is also the value the result check treats as an empty field.
	 */
	private String babysex1 = "0";        //宝宝小档案　 　宝宝性别
	private String photoUrl = null;
	private int window_width, window_height;     //手机窗口的宽度和高度
	private DragImageView dragImageView;         //拖动／缩放后的图片
	private ImageLoader mImageLoader;
	private SharedPreferences sp1; // 获取保存在sharedPreference的信息
	Bitmap bmp;// 定义图片对象 
	Bitmap bmp2;// 定义图片对象
	/**
	 * The logout handler sets these three static fields to 0, "1" and "1".
	 */
	public static int login_flag1 = 1;
	public static String UserName = "";
	public static String UserPassword = "";
	private ProgressDialog dia; //加载的时候显示正在加载
	public AlertDialog.Builder builder;
	public AlertDialog dlg; // 图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter);
		personcenter_back=(Button) findViewById(R.id.personcenter_back);
		personcenter_exit=(Button) findViewById(R.id.personcenter_exit);
		youhuiquan=(RelativeLayout) findViewById(R.id.youhuiquan);
		share=(RelativeLayout) findViewById(R.id.share);
		account=(RelativeLayout) findViewById(R.id.account);	
		zhuanjia=(RelativeLayout) findViewById(R.id.zhuanjia);	

		lingqu=(TextView) findViewById(R.id.lingqu);

		img1 = (ImageView) findViewById(R.id.img1);
		img1.setOnClickListener(this);

		babyname=(TextView) findViewById(R.id.babyname);
		birthday=(TextView) findViewById(R.id.brithday);
		babysex=(TextView) findViewById(R.id.babysex);
		// With no user id there is nothing to load, so the screen hands over to MainActivity0,
		// closes itself and returns before any click listener is attached.
		if(Certer.ID==null||"".equals(Certer.ID)){
			Intent intent=new Intent(PersonCerter.this,MainActivity0.class);
			startActivity(intent);
			finish();
			return;
		}
		TextAsyncTask1 task1 = new TextAsyncTask1(); //登录后获取宝宝信息
		// The id is appended to the query string as it is; the result arrives later in
		// onPostExecute while the rest of onCreate continues.
		String urlStr1 = "http://app.example/api/informationsel.php?userid="+Certer.ID;
		task1.execute(urlStr1);
		// This copy of the URL only feeds the log line below.
		String urlStr01 = "http://app.example/api/informationsel.php?userid="+Certer.ID;
		Log.d("log", "-------------Certer.ID="+Certer.ID);
		Log.d("log", "-------------s="+urlStr01);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is not finished, so it stays in the back stack beneath
				// MainActivity.
				Intent intent = new Intent(PersonCerter.this,MainActivity.class);
				startActivity(intent);
			}
		});
		personcenter_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(PersonCerter.this)
				.setTitle("温馨提示")
				.setMessage("确认要注销吗？")
				.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
							}
						})
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// 退出
										sp1 = getSharedPreferences("config",
												MODE_PRIVATE);
										// Both stored password keys are blanked in one commit and
										// the login flag in a second one, so the next launch finds
										// no saved credentials.
										sp1.edit().putString("userpassword_1", "")
										.putString("UserPassword", "").commit();
										// With the shared id cleared, opening this screen again
										// sends the user to MainActivity0.
										Certer.ID = "";
										sp1.edit().putInt("login_flag1", 0)
										.commit();
										Intent intent = new Intent(
												PersonCerter.this,
												MainActivity0.class);
										UserName = "1";
										UserPassword = "1";
										login_flag1 = 0;
										startActivity(intent);
										finish();
										// The application context lets the toast outlive this
										// activity, which finish has just closed.
										Toast.makeText(
												getApplicationContext(),
												"注销成功！", Toast.LENGTH_SHORT)
												.show();
									}
								}).show();// 显示对话框
			}
		});
		personcenter_exit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
            //按钮闪烁
				Button upStepBtn = (Button) v;
				// Swaps the background while the button is pressed; returning false leaves the
				// event unconsumed, so the click listener above still receives the tap.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					upStepBtn.setBackgroundResource(R.drawable.resgiter_11);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					upStepBtn.setBackgroundResource(R.drawable.resgiter_1);
				}
				return false;
			}
		});
		youhuiquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCerter.this,Youhuiquan.class);
				// This entry sends "1" in the "num" extra, while the lingqu text opens the same
				// activity with "2".
				intent.putExtra("num", "1");
				startActivity(intent);
				finish();
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCerter.this,Share.class);
				startActivity(intent);
				finish();
			}
		});
		lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCerter.this,Youhuiquan.class);
				intent.putExtra("num", "2");
				startActivity(intent);
				finish();
			}
		});
		zhuanjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCerter.this,Diary.class);
				startActivity(intent);
				finish();
			}
		});
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other entries, this one keeps the screen open beneath
				// AccountControl1.
				Intent intent = new Intent(PersonCerter.this,AccountControl1.class);
				Log.d("log", "-----------------------id="+Certer.ID);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends an HTTP GET through a new DefaultHttpClient and returns the response body as a string.
	 * An IOException is printed and yields null, which onPostExecute reports as a failed load. The
	 * call blocks, and the shown code calls it only from doInBackground.
	 */
	private String getResultByPost(String url)
	{
		String result = null;
		try
		{
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回系统按钮，弹出提示是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, a confirmation is shown and true is returned so the key alone never closes the
		// activity. Confirming clears the saved password, finishes every activity tracked by
		// AppManager, brings up the home screen and ends the process with System.exit(0);
		// cancelling only closes the dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage("确认要退出吗？")
			.setNegativeButton(
					"取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					})
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									sp1 = getSharedPreferences("config",
											MODE_PRIVATE);
									sp1.edit().putString(
											"UserPassword", "").commit();
									AppManager.getAppManager()
									.finishAllActivity();
									Intent startMain = new Intent(
											Intent.ACTION_MAIN);
									startMain
									.addCategory(Intent.CATEGORY_HOME);
									startMain
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(startMain);
									System.exit(0);// 结束程序
								}
							}).show();// 显示对话框
			return true; // 对话框决定是否退出
		}

		// All other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {      //图片放大处理
		switch(v.getId()){
		// img1 is the only view that registers this activity as its click listener.
		case R.id.img1:
			fangdatupian();
			break;
		}
	}

	public void fangdatupian(){      //图片放大
		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wManager.getDefaultDisplay();
		// These deprecated Display getters still give the window size passed on to bound the
		// decoded image.
		window_width = display.getWidth();
		window_height = display.getHeight();
		dragImageView = (DragImageView) this
				.findViewById(R.id.div_main);
		System.out.println("------------dd----" + photoUrl);
		// photoUrl is set only by the info task, so nothing happens before the task finishes or
		// when the server sent a short value such as "0". The null-safe equals comes first and the
		// null test precedes length(), so a missing URL never throws.
		if (!"".equals(photoUrl) && photoUrl != null && photoUrl.length() > 5) {
			try {
				bmp = BitmapUtil.getBitmap(
						ImageLoader.getBitmap2(photoUrl),
						window_width, window_height);
				xianshitupian(bmp);
			} catch (Exception e) {
				Toast.makeText(PersonCerter.this, "加载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Each call inflates a fresh tupian layout and puts the bitmap into its DragImageView. It then
	 * builds and shows a new AlertDialog, overwriting builder and dlg.
	 */
	public void xianshitupian(Bitmap bmp) {        //显示图片
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tupian,
				(ViewGroup) findViewById(R.id.mytupiand));
		DragImageView imageitem = (DragImageView) layout
				.findViewById(R.id.div_main);          //获取需要导入的view，要一致
		imageitem.setImageBitmap(bmp);
		builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		dlg = builder.create();
		// Zero spacing on all four sides lets the image fill the dialog's content area.
		dlg.setView(layout, 0, 0, 0, 0);
		dlg.show();
	}
	/**
	 * Loads the user's profile in the background, with a progress dialog shown for the whole
	 * request.
	 */
	class TextAsyncTask1 extends AsyncTask<String, Integer, String>     //登录后获取宝宝信息
	{
		@Override
		protected String doInBackground( String... params )      //doInBackground(Params…params)，后台执行，比较耗时的操作都可以放在这里。
		{
			// params[0] is the single URL passed to execute in onCreate.
			return getResultByPost(params[0]);
		}
		@Override
		protected void onPreExecute() {               //onPreExecute()，执行前的初始化。
			// Kept in the field dia so onPostExecute can dismiss it on both the failure path and
			// the success path.
			dia = new ProgressDialog(PersonCerter.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {     //onPostExecute(Result)，相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
			String result1 = null;
			Log.d("log", "-------------result"+result);
			if (result == null) {
				Toast.makeText(PersonCerter.this, "加载失败！", Toast.LENGTH_SHORT).show();
				dia.dismiss();
			}else {
				try {
					dia.dismiss();
					// The response must be a JSON object whose "message" field is a string holding
					// a JSON array of User records; a missing field throws JSONException, which is
					// only printed.
					JSONObject personcenter = new JSONObject(result);
					result1 = personcenter.getString("message");
					if (result1 != null || !result1.equals("")) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<User>>() {
						}.getType();
						l = gson.fromJson(result1, type);
						// Only the first record is used; an empty array leaves the layout's own
						// texts in place.
						if (l != null && !l.isEmpty())
						{
							babyname1 = (l.get(0).getBabyname());
							birthday1 = (l.get(0).getBirthday());
							babysex1 = (l.get(0).getBabysex());
							photoUrl = (l.get(0).getPhoto());
							mImageLoader = new ImageLoader(PersonCerter.this);  //创建图片加载器
							Log.d("log", "-------------="+babyname1+"------"+birthday1+"-----------"+babysex1);
							// Real data is shown if at least one field is non-null and not "0".
							// For example, name, birthday, sex and photo all "0" give the
							// placeholder labels. The same values with a real photo URL write the
							// three "0" texts and load the picture.
							if ((babyname1 != null && !babyname1.equals("0")) || (birthday1 != null && !birthday1.equals("0"))
									|| (babysex1 != null && !babysex1.equals("0")) || (photoUrl != null && !photoUrl.equals("0"))) {
								babyname.setText(babyname1);  
								birthday.setText(birthday1);
								babysex.setText(babysex1);
								if(photoUrl!=null && !photoUrl.equals((""))){   //如果HTTP加载图片到ImageView，该方法为异步加载
									// Loads into img1 without blocking; photoUrl also stays set
									// for the enlarged view in fangdatupian.
									mImageLoader.DisplayImage(photoUrl, img1, false);
								}
							}else{
								babyname.setText("姓名");
								birthday.setText("出生日期");
								babysex.setText("性别");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}


	@Override
	protected void onDestroy() {		
		// Each bitmap is recycled at most once, guarded by isRecycled, and its field is cleared
		// before super.onDestroy.
		if (bmp2 != null && !bmp2.isRecycled()) {
			bmp2.recycle();
			bmp2 = null;
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}		
		super.onDestroy();
	}

}
