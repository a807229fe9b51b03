/*
 * Builds the app's home screen and wires its controls to other screens. onCreate binds the views,
 * restores the saved selection from preferences, registers a broadcast receiver, starts background
 * HTTP requests and embeds the calendar activity's window. Four AsyncTask subclasses all fetch
 * through getResultByPost and fill the expert panel, the scrolling news text, the sign-in dialog
 * and the shared calendar list MyUtils.maplist. Static fields carry the news title, text and link
 * from the fetch task to the shuoming dialog, and the selection index to other screens. A
 * three-page banner ViewPager keeps its dot row in step through onPageSelected, and the back key
 * asks before logging out and exiting.
 */
package com.elribex.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hulk.deskclock.DeskClockActivity;
import com.image.util.AsyncImageLoader;
import com.image.util.MyUtils;
import com.notbook.calendar.CalendarView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.elribex.app.AppManager;
import com.elribex.app.cache.ImageLoader;
import com.elribex.app.util.Util;
import com.elribex.entity.Guide;
import com.elribex.test.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivityGroup so getLocalActivityManager can start the calendar activity inside this
 * screen. It is its own OnPageChangeListener so banner page changes can recolour the dots.
 */
public class TabHome extends ActivityGroup implements OnPageChangeListener {
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	/**
	 * Static, so the value outlives this instance; each of the six label handlers sets it to 1 and
	 * logs it.
	 */
	private static int PAG = 1;

	/**
	 * Public and static; each label handler textN writes its own index N, from 1 to 6, before
	 * opening the next screen.
	 */
	public static int cattle = 2;
	/**
	 * Passed to WXAPIFactory.createWXAPI and registerApp in onCreate; the share button's request
	 * goes through the API built from it.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Loaded in onCreate from preferences file "config11" under key "cattle11", defaulting to 2,
	 * and sent as the typeid of the news request. Every label handler overwrites and commits it.
	 */
	public static int cattle11;
	private static int num1 = 0;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	private ImageView zhuanjiaimg1, zhuanjiaimg2, zhuanjiaimg3;
	/**
	 * Created only after the expert list parses to a non-empty list; until then it stays null.
	 */
	private ImageLoader mImageLoader;// 异步加载图片

	private List<Guide> l2;
	private Button instation_message;// 站内信
	/**
	 * Filled by Gson in TextAsyncTask1; only its first three entries are shown.
	 */
	private List<com.elribex.entity.Expert> l;
	private Button image001, image002, image003, image004;
	/**
	 * Pop-up share panel that the share button slides in and out; looked up after the share
	 * listener is attached, but before any click can run.
	 */
	private LinearLayout tanchu_act;
	/**
	 * Public and non-final; the zaixianzhixun click reads it at click time and hands it to
	 * WebActivity as the "url" extra.
	 */
	public static String zaixianzixun = "http://vip.babyhome.example";
	private static Drawable drawable;
	private ImageView share;
	private Button diary;// 我的宝宝日记
	private Button clock;// 我的时钟
	private Button yuer;// 宝宝育儿
	private Button baby;// 宝宝资料
	private TextView sendcontent;// 同步页面滚动内容
	private static int sendNum = 0;
	/**
	 * The message button's click hides the sendnum badge only when this equals 1.
	 */
	private static int sendNum1 = 0;
	private Button sendnum;// 站内信中的数字
	private RelativeLayout content;// 日历的framelayout
	private ViewPager vp;
	private List<View> views;
	private LinearLayout lineardot;
	private ImageView[] dots;
	private Gallery gallery01;

	private RelativeLayout xiaotixing;

	/* 选牛的 */
	private ImageView cattle1, cattle2, cattle3, cattle4, cattle5, cattle6;
	private TextView text1, text2, text3, text4, text5, text6;

	/* 专家的 */
	private TextView zhuanjiacontent1, zhuanjiacontent2, zhuanjiacontent3;

	/* 专家的 */
	private LinearLayout expert1, expert2, expert3;
	private LinearLayout zaixianzhixun;
	/* 存储 */
	private SharedPreferences sp;
	/**
	 * Holds the "UserPassword" entry; an empty value makes the sign-in and diary buttons show the
	 * login prompt instead.
	 */
	private SharedPreferences sp1;// 创建SharedPreferences对象
	public AlertDialog.Builder builder;
	public AlertDialog dlg;

	/**
	 * Written by TextAsyncTask2 from the first element of the response's "result" array and read
	 * by shuoming. Static, so a later instance still sees the last fetched value.
	 */
	private static String sendContent;// 同步页面滚动内容
	private static String sendsic;// 同步点击新闻的链接
	private static String sendTitle;// 同步点击新闻的标题

	private Button qiandao;// 签到

	/**
	 * TextAsyncTask2 sets this to true after a successful parse and to false when parsing throws.
	 */
	private boolean xianshi = true;// 是否显示同步的新闻

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private EditSucessReceiver receiver;

	private IWXAPI api;

	/* 指引的小点 */
	private int[] color = new int[] { R.drawable.img_dian00,
			R.drawable.img_dian };
	/**
	 * One dot view per banner page, appended by getview in page order; onPageSelected relies on
	 * index i matching page i.
	 */
	private List<View> listviews = new ArrayList<View>();

	/* 轮播图的image */
	private int[] image = new int[] { R.drawable.banner3, R.drawable.banner2,
			R.drawable.banner1 };

	private int num = 0;

	/**
	 * Used as both title and description of the WeChat share and copied into Util.WxText just
	 * before the request is sent.
	 */
	private String text = "手机育儿APP【雅妈百宝箱】,让您轻松育儿,少烦恼!";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every findViewById below must run after setContentView. The listeners only capture
		// fields, so their order matters only where a method such as getview or getCale uses a
		// view during onCreate itself.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		zhuanjiaimg1 = (ImageView) findViewById(R.id.zhuanjiaimg1);
		zhuanjiaimg2 = (ImageView) findViewById(R.id.zhuanjiaimg2);
		zhuanjiaimg3 = (ImageView) findViewById(R.id.zhuanjiaimg3);

		sendnum = (Button) findViewById(R.id.sendnum);
		sendcontent = (TextView) findViewById(R.id.sendcontent);
		zhuanjiacontent1 = (TextView) findViewById(R.id.zhuanjiacontent1);
		zhuanjiacontent2 = (TextView) findViewById(R.id.zhuanjiacontent2);
		zhuanjiacontent3 = (TextView) findViewById(R.id.zhuanjiacontent3);

		expert1 = (LinearLayout) findViewById(R.id.expert1);
		expert2 = (LinearLayout) findViewById(R.id.expert2);
		expert3 = (LinearLayout) findViewById(R.id.expert3);

		cattle1 = (ImageView) findViewById(R.id.cattle1);
		cattle2 = (ImageView) findViewById(R.id.cattle2);
		cattle3 = (ImageView) findViewById(R.id.cattle3);
		cattle4 = (ImageView) findViewById(R.id.cattle4);
		cattle5 = (ImageView) findViewById(R.id.cattle5);
		cattle6 = (ImageView) findViewById(R.id.cattle6);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		qiandao = (Button) findViewById(R.id.qiandao);
		zaixianzhixun = (LinearLayout) findViewById(R.id.zaixianzhixun);

		// The value loaded here only feeds the news request's typeid; the marker shown below
		// follows Select.cattle instead.
		sp = getSharedPreferences("config11", MODE_PRIVATE);// 私有数据
		cattle11 = sp.getInt("cattle11", 2);

		sp1 = getSharedPreferences("config", MODE_PRIVATE);

		// Both diary actions make the receiver refetch calendar data, so the calendar updates
		// after edits made on other screens.
		receiver = new EditSucessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elribex.editdiary.success");
		filter.addAction("com.elribex.deletediary.success");
		registerReceiver(receiver, filter);
		new Select();
		Log.d("log", "s.Cattle()=" + Select.cattle);
		// Shows exactly one of the six markers for a Select.cattle value from 1 to 6; any other
		// value leaves each marker as the layout declares it.
		if (Select.cattle == 1) {
			cattle1.setVisibility(View.VISIBLE);
			cattle2.setVisibility(View.INVISIBLE);
			cattle3.setVisibility(View.INVISIBLE);
			cattle4.setVisibility(View.INVISIBLE);
			cattle5.setVisibility(View.INVISIBLE);
			cattle6.setVisibility(View.INVISIBLE);
		} else if (Select.cattle == 2) {
			cattle1.setVisibility(View.INVISIBLE);
			cattle2.setVisibility(View.VISIBLE);
			cattle3.setVisibility(View.INVISIBLE);
			cattle4.setVisibility(View.INVISIBLE);
			cattle5.setVisibility(View.INVISIBLE);
			cattle6.setVisibility(View.INVISIBLE);
		} else if (Select.cattle == 3) {
			cattle1.setVisibility(View.INVISIBLE);
			cattle2.setVisibility(View.INVISIBLE);
			cattle3.setVisibility(View.VISIBLE);
			cattle4.setVisibility(View.INVISIBLE);
			cattle5.setVisibility(View.INVISIBLE);
			cattle6.setVisibility(View.INVISIBLE);
		} else if (Select.cattle == 4) {
			cattle1.setVisibility(View.INVISIBLE);
			cattle2.setVisibility(View.INVISIBLE);
			cattle3.setVisibility(View.INVISIBLE);
			cattle4.setVisibility(View.VISIBLE);
			cattle5.setVisibility(View.INVISIBLE);
			cattle6.setVisibility(View.INVISIBLE);
		} else if (Select.cattle == 5) {
			cattle1.setVisibility(View.INVISIBLE);
			cattle2.setVisibility(View.INVISIBLE);
			cattle3.setVisibility(View.INVISIBLE);
			cattle4.setVisibility(View.INVISIBLE);
			cattle5.setVisibility(View.VISIBLE);
			cattle6.setVisibility(View.INVISIBLE);
		} else if (Select.cattle == 6) {
			cattle1.setVisibility(View.INVISIBLE);
			cattle2.setVisibility(View.INVISIBLE);
			cattle3.setVisibility(View.INVISIBLE);
			cattle4.setVisibility(View.INVISIBLE);
			cattle5.setVisibility(View.INVISIBLE);
			cattle6.setVisibility(View.VISIBLE);
		}

		// Each of the six label handlers follows the same sequence with its own index N: show only
		// marker N, commit cattle11 = N, set cattle = N, set MainActivityYuer.cattle to N minus 1,
		// then open MainActivity3 with extra "id" N and finish this screen.
		text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cattle1.setVisibility(View.VISIBLE);
				cattle2.setVisibility(View.INVISIBLE);
				cattle3.setVisibility(View.INVISIBLE);
				cattle4.setVisibility(View.INVISIBLE);
				cattle5.setVisibility(View.INVISIBLE);
				cattle6.setVisibility(View.INVISIBLE);
				cattle11 = 1;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				// commit writes synchronously, so the new value is on disk before finish and
				// before the next onCreate reads it.
				editor.commit();
				PAG = 1;
				cattle = 1;
				num = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				// MainActivityYuer.cattle uses a zero-based index, so label 1 writes 0 here.
				MainActivityYuer.cattle = 0;
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 1);
				startActivity(it);
				finish();
			}
		});

		// Index 2: cattle11 and cattle become 2, MainActivityYuer.cattle becomes 1 and the "id"
		// extra is 2.
		text2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cattle1.setVisibility(View.INVISIBLE);
				cattle2.setVisibility(View.VISIBLE);
				cattle3.setVisibility(View.INVISIBLE);
				cattle4.setVisibility(View.INVISIBLE);
				cattle5.setVisibility(View.INVISIBLE);
				cattle6.setVisibility(View.INVISIBLE);
				cattle11 = 2;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				editor.commit();
				PAG = 1;
				cattle = 2;
				num = 1;
				MainActivityYuer.cattle = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 2);
				startActivity(it);
				finish();
			}
		});

		// Index 3, traced: cattle11 = 3, MainActivityYuer.cattle = 2, cattle = 3, extra "id" = 3.
		text3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cattle1.setVisibility(View.INVISIBLE);
				cattle2.setVisibility(View.INVISIBLE);
				cattle3.setVisibility(View.VISIBLE);
				cattle4.setVisibility(View.INVISIBLE);
				cattle5.setVisibility(View.INVISIBLE);
				cattle6.setVisibility(View.INVISIBLE);
				cattle11 = 3;
				MainActivityYuer.cattle = 2;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				editor.commit();
				PAG = 1;
				cattle = 3;
				num = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 3);
				startActivity(it);
				finish();
			}
		});

		// Index 4; here MainActivityYuer.cattle is set to 3 before the markers change.
		text4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivityYuer.cattle = 3;
				cattle1.setVisibility(View.INVISIBLE);
				cattle2.setVisibility(View.INVISIBLE);
				cattle3.setVisibility(View.INVISIBLE);
				cattle4.setVisibility(View.VISIBLE);
				cattle5.setVisibility(View.INVISIBLE);
				cattle6.setVisibility(View.INVISIBLE);
				cattle11 = 4;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				editor.commit();
				PAG = 1;
				cattle = 4;
				num = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 4);
				startActivity(it);
				finish();
			}
		});

		// Index 5: MainActivityYuer.cattle = 4, extra "id" = 5.
		text5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivityYuer.cattle = 4;
				cattle1.setVisibility(View.INVISIBLE);
				cattle2.setVisibility(View.INVISIBLE);
				cattle3.setVisibility(View.INVISIBLE);
				cattle4.setVisibility(View.INVISIBLE);
				cattle5.setVisibility(View.VISIBLE);
				cattle6.setVisibility(View.INVISIBLE);
				cattle11 = 5;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				editor.commit();
				PAG = 1;
				cattle = 5;
				num = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 5);
				startActivity(it);
				finish();
			}
		});

		// Index 6, the last marker: MainActivityYuer.cattle = 5, extra "id" = 6.
		text6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivityYuer.cattle = 5;
				cattle1.setVisibility(View.INVISIBLE);
				cattle2.setVisibility(View.INVISIBLE);
				cattle3.setVisibility(View.INVISIBLE);
				cattle4.setVisibility(View.INVISIBLE);
				cattle5.setVisibility(View.INVISIBLE);
				cattle6.setVisibility(View.VISIBLE);
				cattle11 = 6;
				Editor editor = sp.edit();// 获取编辑器
				editor.putInt("cattle11", cattle11);
				editor.commit();
				PAG = 1;
				cattle = 6;
				num = 1;
				Log.d("log", "--------------PAG=" + PAG);
				Log.d("log", "--------------cattle=" + cattle);
				Intent it = new Intent(TabHome.this, MainActivity3.class);
				it.putExtra("id", 6);
				startActivity(it);
				finish();
			}
		});

		zaixianzhixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d("log", "==============================zaixianzixun="
						+ zaixianzixun);
				Intent intent11 = new Intent(TabHome.this, WebActivity.class);
				intent11.putExtra("url", zaixianzixun);
				startActivity(intent11);
			}
		});

		// With no stored password the login prompt opens; otherwise TextAsyncTask sends the
		// signinadd request for Certer.ID and shows the result in a dialog.
		qiandao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String userpwd = sp1.getString("UserPassword", "");

				if (userpwd == null || "".equals(userpwd)) {
					showDialog();
				} else {
					new TextAsyncTask()
							.execute("http://app.babyhome.example/api/signinadd.php?userid="
									+ Certer.ID);

					// Rebuilds the same URL only for the log line; the request above already has
					// its own copy.
					String str = "http://app.babyhome.example/api/signinadd.php?userid="
							+ Certer.ID;
					Log.d("log", "-------------str" + str);
				}
			}
		});

		// 同步新闻的显示
		boolean checkNet = Util.checkNet(this);
		// When offline, neither the calendar data nor the news text is requested here; the expert
		// request further down still starts either way.
		if (!checkNet) {
			Toast.makeText(this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			// Fills MyUtils.maplist and then broadcasts "com.elribex.update.calendar" so the
			// embedded calendar redraws.
			new TextAsyncTaskcalender()
					.execute("http://app.babyhome.example/api/GetDate.php?id="
							+ Certer.ID);

			// The stored selection picks which news item the server returns.
			new TextAsyncTask2()
					.execute("http://app.babyhome.example/api/PropellingAction.php?&typeid="
							+ cattle11);

		}

		// lineardot must be found before InitViewPager, because getview adds a dot to it for each
		// page.
		lineardot = (LinearLayout) findViewById(R.id.dot);
		// content must be found before getCale runs, because the calendar window is added to it.
		content = (RelativeLayout) findViewById(R.id.calendar);
		xiaotixing = (RelativeLayout) findViewById(R.id.xiaotixing);
		xiaotixing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shuoming();
			}
		});

		gallery01 = (Gallery) findViewById(R.id.gallery01);
		// Started even without a network; a null response just shows the failure toast.
		new TextAsyncTask1()
				.execute("http://app.babyhome.example/api/expertget.php");
		InitViewPager();

		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When hidden, the panel becomes visible and slides up from one full panel height
				// below into place over 400 ms; otherwise it slides down by its own height and is
				// set to GONE.
				if (tanchu_act.getVisibility() == View.GONE) {
					tanchu_act.setVisibility(1);
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
					translateAnimation.setDuration(400);
					animationSet.addAnimation(translateAnimation);
					tanchu_act.startAnimation(animationSet);
				} else {
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
					translateAnimation.setDuration(400);
					animationSet.addAnimation(translateAnimation);
					tanchu_act.startAnimation(animationSet);
					tanchu_act.setVisibility(View.GONE);
				}

			}
		});
		// Swaps the button background on press and release; returning false leaves the event
		// unconsumed so the click listener above still fires.
		share.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView upStepBtn = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upStepBtn.setBackgroundResource(R.drawable.share11);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upStepBtn.setBackgroundResource(R.drawable.share1);
				}
				return false;
			}
		});

		tanchu_act = (LinearLayout) findViewById(R.id.tanchu_act);
		image001 = (Button) findViewById(R.id.image001);
		image002 = (Button) findViewById(R.id.image002);
		image003 = (Button) findViewById(R.id.image003);
		image004 = (Button) findViewById(R.id.image004);

		// Closes the panel with the same 400 ms slide-down and opens nothing.
		image003.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);
			}
		});

		// 微信分享

		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);

		image004.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares a web page link to the WeChat timeline scene, with the app icon as its
				// thumbnail, then closes the panel.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://app.babyhome.example/";
				WXMediaMessage msg = new WXMediaMessage(webpage);

				msg.title = text;
				msg.description = text;
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon72);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction id that tags this
				// request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				Util.WxText = text;
				api.sendReq(req);
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);

			}
		});
		// 新浪微博
		image001.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);

				Intent intent = new Intent(TabHome.this, XinLang.class);
				intent.putExtra("num", "新浪微博");
				startActivity(intent);
			}
		});

		image002.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);
				Intent intent = new Intent(TabHome.this, XinLang.class);
				intent.putExtra("num", "腾讯微博");
				startActivity(intent);

			}
		});

		// Needs content, found earlier in onCreate; the returned view is not used here.
		getCale();

		diary = (Button) findViewById(R.id.diary);
		// Gated on the stored password like the sign-in button; the diary screen gets the integer
		// extra "num" = 5.
		diary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String userpwd = sp1.getString("UserPassword", "");

				if (userpwd == null || "".equals(userpwd)) {
					showDialog();
				} else {
					Intent intent_diary = new Intent(TabHome.this, Diary.class);
					intent_diary.putExtra("num", 5);
					startActivity(intent_diary);
				}
			}
		});
		clock = (Button) findViewById(R.id.clock);
		clock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_clock = new Intent(TabHome.this,
						DeskClockActivity.class);
				startActivity(intent_clock);
			}
		});
		// This and the baby button finish the home screen after starting their target, unlike the
		// clock button, which keeps it on the stack.
		yuer = (Button) findViewById(R.id.yuer);
		yuer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_expert = new Intent(TabHome.this,
						MainActivity3.class);
				startActivity(intent_expert);
				finish();
			}
		});
		baby = (Button) findViewById(R.id.baby);
		baby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_baby = new Intent(TabHome.this,
						MainActivity2.class);
				startActivity(intent_baby);
				finish();
			}
		});

		instation_message = (Button) findViewById(R.id.instation_message);
		instation_message.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Button upStepBtn = (Button) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upStepBtn.setBackgroundResource(R.drawable.xin1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upStepBtn.setBackgroundResource(R.drawable.xf);
				}
				return false;
			}
		});

		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Instation_message instance to the
		// front instead of stacking a new one.
		instation_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_expert = new Intent(TabHome.this,
						Instation_message.class);
				intent_expert.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent_expert);
				if (sendNum1 == 1) {
					sendnum.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	/**
	 * Issues an HTTP GET despite the name and returns the whole response body as a string, or null
	 * if an IOException occurs. Called only from the four tasks' doInBackground, so the blocking
	 * request stays off the UI thread. A null result drives each task's failure toast.
	 */
	private String getResultByPost(String str) {
		String result = null;
		try {
			// 第一步、建立请求、连接
			HttpGet request = new HttpGet(str);
			// 第二步、建立连接工具
			HttpClient client = new DefaultHttpClient();
			// 第三步、请求服务器
			HttpResponse response = client.execute(request);
			// 第四步、返回服务端信息
			HttpEntity entity = response.getEntity();
			// EntityUtils reads the full body into memory, using the response's charset when it
			// declares one.
			result = EntityUtils.toString(entity);
			client.getConnectionManager().shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Starts CalendarView under the id "sub11" through the local activity manager and places its
	 * decor view into content, filling it in both directions. Any exception is printed and the
	 * method returns null, leaving content untouched if the failure came before removeAllViews.
	 */
	private View getCale() {
		View windowview = null;
		try {
			Intent myIntent = new Intent(this, CalendarView.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window sub1 = getLocalActivityManager().startActivity("sub11",
					myIntent);
			windowview = sub1.getDecorView();
			content.removeAllViews();
			content.addView(windowview, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return windowview;

	}

	/**
	 * 指引页面数据初始化
	 */
	private void InitViewPager() {

		try {
			vp = (ViewPager) findViewById(R.id.vPager);
			try {
				// Sets the pager height to the pixel height of banner image[0]. If decoding runs
				// out of memory, it decodes again and uses a quarter of that height, so a 400 px
				// banner would give 100 px.
				vp.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						BitmapFactory.decodeResource(getResources(), image[0])
								.getHeight()));

			} catch (OutOfMemoryError e) {
				vp.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						BitmapFactory.decodeResource(getResources(), image[0])
								.getHeight() / 4));
			}
			// Three getview calls build the three pages and, as a side effect, three dots in
			// lineardot and listviews, in the same order.
			views = new ArrayList<View>();

			views.add(getview(0));
			views.add(getview(1));
			views.add(getview(2));

			// 填充ViewPager的数据适配器
			PagerAdapter mPagerAdapter = new ViewPagerAdapter(views);
			vp.setAdapter(mPagerAdapter);
			// Page 0 starts selected, which matches getview giving dot 0 the selected colour.
			vp.setCurrentItem(0);
			vp.setOnPageChangeListener(this);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the banner view for page id, which must be 0 to 2 to index image. It also appends
	 * one dot to lineardot and listviews, so each page must be built exactly once or the dots fall
	 * out of step with the pages.
	 */
	private View getview(int id) {

		ImageView img = new ImageView(this);
		img.setBackgroundResource(image[id]);

		int i = 0;
		// Only the first page's dot starts in the selected colour.
		if (id == 0) {
			i = 0;
		} else {
			i = 1;
		}

		ImageView dotimg = new ImageView(this);
		dotimg.setBackgroundResource(color[i]);
		// Each dot is 20 by 20 pixels with 10 pixels of margin on the left and right.
		LayoutParams params = new LayoutParams(20, 20);
		params.setMargins(10, 0, 10, 0);
		lineardot.addView(dotimg, params);

		listviews.add(dotimg);

		return img;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		// Recolours every dot: the dot at the selected index gets color[0] and the rest get
		// color[1]. For page 2, dots 0 and 1 turn unselected and dot 2 selected.
		for (int i = 0; i < listviews.size(); i++) {
			if (arg0 == i) {
				listviews.get(i).setBackgroundResource(color[0]);
			} else {
				listviews.get(i).setBackgroundResource(color[1]);
			}
		}
	}

	/**
	 * The back key opens a confirmation dialog and returns true, so the default back handling
	 * never runs; other keys go to the superclass.
	 */
	@Override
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
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Confirming clears the stored password, which logs the user
									// out. It then finishes every activity through AppManager,
									// brings up the launcher's home screen and ends the process
									// with System.exit(0).
									sp1 = getSharedPreferences("config",
											MODE_PRIVATE);
									sp1.edit().putString("UserPassword", "")
											.commit();
									AppManager.getAppManager()
											.finishAllActivity();
									Intent startMain = new Intent(
											Intent.ACTION_MAIN);
									startMain.addCategory(Intent.CATEGORY_HOME);
									startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(startMain);
									System.exit(0);

								}
							}).show();
			return true; // 对话框决定是否退出
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirming opens MainActivity0 and finishes this screen; cancelling passes a null listener,
	 * so the dialog just dismisses.
	 */
	public void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("请先到个人中心登录")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										MainActivity0.class);
								startActivity(intent);
								finish();
							}
						}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Appends the current millisecond time to type, or returns the time alone when type is null;
	 * "webpage" gives "webpage" followed by the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Handles the sign-in response: a responsecode of 0 shows the dialog with the text set first,
	 * and any other code replaces that text before showing it. A null result shows a failure
	 * toast, and malformed JSON only prints the stack trace, with no dialog.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			if (result == null) {
				Toast.makeText(TabHome.this, "加载失败！", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("log", "-------------result" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("responsecode");

					// The message and title are built once and shared by both branches; only the
					// message text differs.
					LinearLayout layout = new LinearLayout(TabHome.this);
					TextView tv = new TextView(TabHome.this);
					tv.setText("已签到！");
					tv.setTextColor(getResources().getColor(R.color.white));
					tv.setTextSize(18);
					LayoutParams pm = new LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.addView(tv, pm);
					layout.setGravity(Gravity.CENTER);

					TextView title = new TextView(TabHome.this);
					title.setText("提示");
					title.setGravity(Gravity.CENTER);
					title.setTextColor(getResources().getColor(R.color.white));
					title.setTextSize(22);

					if (code == 0) {
						new AlertDialog.Builder(TabHome.this)
								.setCustomTitle(title)
								.setView(layout)

								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create().show();
					} else {
						tv.setText("签到成功！");
						new AlertDialog.Builder(TabHome.this)
								.setCustomTitle(title)
								.setView(layout)

								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create().show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Both actions are handled the same way. When online, it refetches calendar data and
	 * broadcasts "com.elribex.update.calendar" at once, before that fetch finishes.
	 * TextAsyncTaskcalender broadcasts again once the new data arrives. Offline, only a toast is
	 * shown.
	 */
	class EditSucessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean checkNet = Util.checkNet(context);
			if ("com.elribex.editdiary.success".equals(action)) {
				if (!checkNet) {
					Toast.makeText(context, "网络异常, 请连接网络", Toast.LENGTH_SHORT)
							.show();
				} else {
					new TextAsyncTaskcalender()
							.execute("http://app.babyhome.example/api/GetDate.php?id="
									+ Certer.ID);
					context.sendBroadcast(new Intent(
							"com.elribex.update.calendar"));
				}
			} else if ("com.elribex.deletediary.success".equals(action)) {
				if (!checkNet) {
					Toast.makeText(context, "网络异常, 请连接网络", Toast.LENGTH_SHORT)
							.show();

				} else {

					new TextAsyncTaskcalender()
							.execute("http://app.babyhome.example/api/GetDate.php?id="
									+ Certer.ID);

					context.sendBroadcast(new Intent(
							"com.elribex.update.calendar"));
				}

			}

		}

	}

	/**
	 * Loads the expert list: a responsecode of 0 shows a no-data toast. Otherwise the "experts"
	 * value is parsed by Gson and its first three entries fill the three name and image slots. The
	 * click listeners are attached only after a non-empty list parses.
	 */
	class TextAsyncTask1 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			if (result == null) {
				if ("".equals(result)) {
					return;
				}

				Toast.makeText(getApplicationContext(), "加载失败！", 100).show();

			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("responsecode");
					if (code == 0) {
						Toast.makeText(getApplicationContext(), "没有专家团数据！",
								100).show();
					} else {
						// For an array value, getString returns its JSON text, which Gson parses
						// next; a missing key throws JSONException and is only printed.
						String guide = json.getString("experts");

						if ("".equals(guide) || guide == null) {
							return;
						}

						Gson gson = new Gson();
						Type type = new TypeToken<List<com.elribex.entity.Expert>>() {
						}.getType(); // 这个是将要转换的数据类型
						l = gson.fromJson(guide, type);
						Log.d("log", "---------------------l=" + l);

						mImageLoader = new ImageLoader(TabHome.this);
						// An empty list returns here, so the expert slots never get click
						// listeners.
						if (l == null || l.isEmpty()) {
							return;
						}

						if (l != null || !"".equals(l)) {
							String name0 = l.get(0).getName();
							// Size checks turn a missing entry into null: with two experts, name2
							// and img003 are null and the third slot keeps its layout content.
							String name1 = l.size() > 1 ? l.get(1).getName() : null;
							String name2 = l.size() > 2 ? l.get(2).getName() : null;

							if (name0 != null && !"".equals(name0)) {
								zhuanjiacontent1.setText(name0);
							}
							String img001 = l.get(0).getPic();
							if (img001 != null && !img001.equals("")) {
								// A null or empty picture URL skips loading, so the view keeps
								// whatever image the layout gives it.
								mImageLoader.DisplayImage(img001,
										zhuanjiaimg1, false);
							}

							if (name1 != null && !"".equals(name1)) {
								zhuanjiacontent2.setText(name1);
							}
							String img002 = l.size() > 1 ? l.get(1).getPic() : null;
							if (img002 != null && !img002.equals("")) {
								mImageLoader.DisplayImage(img002,
										zhuanjiaimg2, false);
							}
							
							if (name2 != null && !"".equals(name2)) {
								zhuanjiacontent3.setText(name2);
							}
							String img003 = l.size() > 2 ? l.get(2).getPic() : null;
							if (img003 != null && !img003.equals("")) {
								mImageLoader.DisplayImage(img003,
										zhuanjiaimg3, false);
							}
						}

						// All three slots open the same ExpertConsult screen without saying which
						// expert was tapped.
						expert1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent_expert = new Intent(TabHome.this,
										ExpertConsult.class);
								startActivity(intent_expert);
							}
						});
						expert2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent_expert = new Intent(TabHome.this,
										ExpertConsult.class);
								startActivity(intent_expert);
							}
						});
						expert3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent_expert = new Intent(TabHome.this,
										ExpertConsult.class);
								startActivity(intent_expert);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Reads the first element of the "result" array into the static content, title and link fields
	 * and shows the content in the scrolling text view. An empty array makes getJSONObject(0)
	 * throw, so the static fields keep their earlier values and xianshi becomes false.
	 */
	class TextAsyncTask2 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			if (result == null) {
				Toast.makeText(getApplicationContext(), "加载失败！", 100).show();
			} else {

				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject js = new JSONObject(result);
					JSONArray arrayMessage = js.getJSONArray("result");
					JSONObject asd = arrayMessage.getJSONObject(0);
					sendContent = asd.getString("cotent");
					sendTitle = asd.getString("title");
					sendsic = asd.getString("sic");

					if (sendcontent != null || !sendcontent.equals("")) {
						sendcontent.setText(sendContent);
					}

					if (sendcontent == null || sendcontent.equals("")) {
						xianshi = false;
					} else {

						xianshi = true;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					xianshi = false;
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Rebuilds the shared calendar list, then broadcasts so the calendar redraws. The list is
	 * cleared only after the "result" array is found, so a response without it leaves the old
	 * entries in place.
	 */
	class TextAsyncTaskcalender extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("log", "-------------result" + result);
			if (result == null) {
				Toast.makeText(TabHome.this, "日志加载失败！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jo = new JSONObject(result);
					JSONArray jsarr = jo.getJSONArray("result");
					MyUtils.maplist.clear();
					for (int i = 0; i < jsarr.length(); i++) {
						// One map per entry, with year, month and day as strings and "pic" as the
						// flag "1" or "0".
						Map<String, String> map = new HashMap<String, String>();
						JSONObject asd = jsarr.getJSONObject(i);
						map.put("year", asd.getString("year"));
						map.put("month", asd.getString("month"));
						map.put("day", asd.getString("day"));
						// A non-empty pic value gives "1", so {"pic":""} gives "0". A missing pic
						// key throws, leaving the list partly rebuilt and sending no broadcast.
						if (!asd.getString("pic").equals("")
								&& asd.getString("pic") != null) {
							map.put("pic", "1");
						} else {
							map.put("pic", "0");
						}
						MyUtils.maplist.add(map);
					}
					sendBroadcast(new Intent("com.elribex.update.calendar"));// 数据到达后刷新日历

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 显示同步新闻的标题和内容
	 */
	private void shuoming() {

		if (sendTitle == null) {
			sendTitle = "";
		}
		if (sendContent == null || sendContent.equals("")) {
			sendContent = "水可以增加机体细胞代谢，促进体内毒素排出，有利于出汗和降低体温。";
		}

		// String.replace swaps every occurrence at the first hit, and swapping one char for
		// another keeps the length, so the loop bound stays valid. For example, "a\rb" becomes
		// "a\nb".
		for (int i = 0; i < sendContent.length(); i++) {
			char c = sendContent.charAt(i);
			if (c == '\u301c') {
				sendContent = sendContent.replace('\u301c', '~');
			}
			if (c == '\r') {
				sendContent = sendContent.replace('\r', '\n');
			}
		}
		for (int i = 0; i < sendTitle.length(); i++) {
			char c = sendTitle.charAt(i);
			if (c == '\u301c') {
				sendTitle = sendTitle.replace('\u301c', '~');
			}
		}
		MyDialog dialog = new MyDialog(this, sendTitle, sendContent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate, so the receiver stops refetching after
		// the screen is gone.
		unregisterReceiver(receiver);
	}

}
