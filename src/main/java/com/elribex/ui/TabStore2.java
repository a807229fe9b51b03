/*
 * Shows a gallery of Food items, plus web and call buttons that use the first entry of a list of
 * Food1 links. On create, foods and links are each read from their own local cache. When a cache
 * is empty and the network check passes, TextAsyncTask fetches foods and TextAsyncTask1 fetches
 * links by HTTP GET. Each task parses the JSON "food" array with Gson and replaces its cache with
 * the result. Foods reach the screen through inflateData, and the refresh button and onLoadMore
 * rerun the food fetch. The back key asks for confirmation, clears the saved password, finishes
 * all activities and exits.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yashili.cache.dao.CacheFoodDataDAO;
import com.yashili.cache.dao.CacheLinkDataDAO;
import com.elribex.adapter.FoodListAdapter;
import com.elribex.app.AppManager;
import com.elribex.app.util.Util;
import com.elribex.app.view.XListView;
import com.elribex.entity.Food;
import com.elribex.entity.Food1;
import com.elribex.test.R;

import java.io.IOException;
import java.lang.reflect.Type;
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

public class TabStore2 extends BaseActivity implements XListView.IXListViewListener {

	private Button tianmao;
	private Button phone;
	private Button refresh;
	private Gallery gallery01;
	
	/**
	 * The progress dialog is created only by TextAsyncTask.onPreExecute, so it is null until the
	 * first food fetch starts.
	 */
	private ProgressDialog dia;
	/**
	 * Holds the last food list parsed from the server; it is null until a fetch succeeds.
	 */
	private List<Food> foods = null;
	/**
	 * Stays null until the cache or TextAsyncTask1 fills it; the two button handlers test for null
	 * to tell the user to connect.
	 */
	private List<Food1> links = null;

	/**
	 * The list bound to the gallery. inflateData appends to it, so every caller that replaces the
	 * contents clears it first.
	 */
	private List<Food> loadedFoods = new ArrayList<Food>();
	/**
	 * Page number sent in each food request; it starts at 1 and onLoadMore adds 1.
	 */
	private int PAG = 1;
	private int PER = 5;

	private CacheFoodDataDAO cacheDao;
	private CacheLinkDataDAO cacheLinkDAO;
	
	/**
	 * Gallery position selected after each rebind. It is 0 until onLoadMore stores the size of
	 * loadedFoods there before its fetch.
	 */
	private int l2_size = 0;
	private String e_phone = "";
	private String url = "";

	private SharedPreferences sp1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.baby2);
		
		tianmao = (Button) findViewById(R.id.tianmao);
		phone = (Button) findViewById(R.id.phone);
		refresh = (Button) findViewById(R.id.refresh);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh skips the network check and requests the current page with per=1000.
				new TextAsyncTask().execute("http://app.babyfood.example/api/food.php?userid=1&page="
						+ PAG + "&per=1000");
			}
		});

		tianmao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (links == null) {
					Toast.makeText(getApplicationContext(), "请连接网络！",
							100).show();
				} else {
					// Only the first link entry is used, for both the web address and the phone
					// number, so links must hold at least one entry here.
					url = links.get(0).getAddress();
					System.out.println("sdasdasdasd = " + url);
					Intent it = new Intent(getApplicationContext(),
							WebActivity.class);
					it.putExtra("url", url);
					startActivity(it);
				}
			}
		});

		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (links == null) {
					Toast.makeText(getApplicationContext(), "请连接网络！",
							100).show();
				} else {
					// The number comes from the first link entry, like the web address above.
					e_phone = links.get(0).getPhone();
					// 弹出AlertDialog提示用户拨出电话
					new AlertDialog.Builder(TabStore2.this)
							.setTitle("您要拨打的电话为：")// 标题
							.setMessage(e_phone)// 内容
							.setNegativeButton(
									"呼叫",
									new DialogInterface.OnClickListener() {// 添加确定按钮
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {// 确定按钮的响应事件
											// ACTION_CALL dials at once without a confirmation
											// screen, and Android requires the CALL_PHONE
											// permission for it. The call action sits on the
											// negative button and cancel on the positive one.
											Intent phone = new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ e_phone));
											startActivity(phone);
										}

									})
							.setPositiveButton(
									"取消",
									new DialogInterface.OnClickListener() {// 添加返回按钮
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {// 响应事件
										}
									}).show();// 在按键响应事件中显示此对话框
				}
			}
		});

		gallery01 = (Gallery) findViewById(R.id.gallery01);

		cacheDao = new CacheFoodDataDAO(this);
		cacheLinkDAO = new CacheLinkDataDAO(this);

		/* --------------- 此视图的数据从本地缓存中获取 --------------- */
		List<Food> list = cacheDao.getAllData();

		// Cached foods take priority: a non-empty cache is shown without any network request. The
		// list is cleared first because inflateData appends.
		if (null != list && list.size() > 0) {
			loadedFoods.clear();
			inflateData(list);
		} else {
			/* --------------- 检测网络，判断是否加载数据 --------------- */
			boolean checkNet = Util.checkNet(this);
			if (!checkNet) {
				Toast.makeText(this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show();
			} else {
				new TextAsyncTask().execute("http://app.babyfood.example/api/food.php?userid=1&page="
						+ PAG + "&per=1000");
			}
		}

		// Links are loaded separately from foods, so one may come from the cache while the other
		// is fetched.
		List<Food1> linkList = cacheLinkDAO.getAll();

		if (null != linkList && linkList.size() > 0) {
			// links is set only when the cache has at least one entry, so a non-null value here is
			// never an empty cached list.
			links = new ArrayList<Food1>();
			links.addAll(linkList);
		} else {
			/* --------------- 检测网络，判断是否加载数据 --------------- */
			boolean checkNet = Util.checkNet(this);
			if (!checkNet) {
				Toast.makeText(this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show();
			} else {
				new TextAsyncTask1().execute("http://app.babyfood.example/api/addconfig.php");
			}
		}
	}

	class TextAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; the result is null when the request throws an IOException.
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. Each run replaces dia with a new
			// dialog.
			dia = new ProgressDialog(TabStore2.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						100).show();
				dia.dismiss();
			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject object = new JSONObject(result);
					// Response code 0 means no data. Any other value is parsed as the "food" list.
					// A missing key throws JSONException, which is caught below and shown as a failure.
					int code = object.getInt("responsecode");
					if (code == 0) {
						Toast.makeText(TabStore2.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
						dia.dismiss();
					} else {
						// The dialog is dismissed before parsing, so a parse error is caught after
						// it is already closed; dismissing it again in the catch block then
						// repeats the call.
						dia.dismiss();
						String food = object.getString("food");
						Gson gson = new Gson();
						Type type = new TypeToken<List<Food>>() {
						}.getType();
						foods = gson.fromJson(food, type);

						// The server result replaces both the displayed list and the cache rather
						// than adding to them. For example, with 8 cached items and 12 returned,
						// the gallery shows 12.
						loadedFoods.clear();

						cacheDao.deleteAll();
						cacheDao.insertData(foods);

						/* --------------- 加载数据 --------------- */
						inflateData(foods);

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(getApplicationContext(), "加载失败！",
							100).show();
					dia.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}

	class TextAsyncTask1 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(getApplicationContext(), "加载失败！",
						100).show();
			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("responsecode");
					if (code == 0) {
						Toast.makeText(TabStore2.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
						// This task has no onPreExecute, so dia exists only if a food fetch has
						// created it; the null check covers that case.
						if (null != dia) {
							dia.dismiss();
						}
					} else {
						if (null != dia) {
							dia.dismiss();
						}
						String food = object.getString("food");
						Gson gson = new Gson();
						Type type = new TypeToken<List<Food1>>() {
						}.getType();
						// The whole link list and its cache are replaced with the server's list;
						// nothing is rebound on screen.
						links = gson.fromJson(food, type);
						
						cacheLinkDAO.deleteAll();
						cacheLinkDAO.insertData(links);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Sends an HTTP GET through a new DefaultHttpClient and reads the whole body as a string. It
	 * returns that body for any status code, or null when an IOException is thrown.
	 */
	private String getResultByPost(String url) {
		String result = null;
		HttpGet request = null;
		try {
			request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("确认要退出吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 点击“返回”后的操作,这里不设置没有任何操作
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Empties the value stored under UserPassword in the config
									// preferences before the app exits.
									sp1 = getSharedPreferences("config",
											Context.MODE_PRIVATE);
									sp1.edit().putString("UserPassword", "")
											.commit();
									// AppManager closes every activity it tracks, then the home
									// screen is launched and System.exit(0) ends the process.
									AppManager.getAppManager()
											.finishAllActivity();
									Intent startMain = new Intent(
											Intent.ACTION_MAIN);
									startMain
											.addCategory(Intent.CATEGORY_HOME);
									startMain
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									TabStore2.this.startActivity(startMain);
									System.exit(0);
								}
							}).show();

			// Returning true consumes the back key, so the superclass never sees it and only the
			// dialog's positive button leads to exit.
			return true; // 对话框决定是否退出
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

		Log.v("TAGG", "-----------onLoadMore");
		// PAG moves to the next page, and l2_size records the current item count before the new
		// fetch starts.
		PAG = PAG + 1;
		PER = PER + 5;
		l2_size = loadedFoods.size();

		new TextAsyncTask().execute("http://app.babyfood.example/api/food.php?userid=1&page=" + PAG
				+ "&per=1000");
	}

	/**
	 * 加载首屏的数据
	 * 
	 * @param foods
	 */
	private void inflateData(List<Food> foods) {
		// New items are appended to loadedFoods, and a new adapter over the full list is set on
		// each call.
		loadedFoods.addAll(foods);
		Log.d("log", "---------------------l=" + foods);
		FoodListAdapter hlada = new FoodListAdapter(this, loadedFoods);
		gallery01.setAdapter(hlada);

		// Selects position l2_size: 0 on first load, or the count recorded by onLoadMore.
		gallery01.setSelection(l2_size);

		// A null check is needed because data read from the cache reaches here before any dialog
		// has been created.
		if (null != dia) {
			dia.dismiss();
		}
	}

}
