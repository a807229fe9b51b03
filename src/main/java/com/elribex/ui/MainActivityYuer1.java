/*
 * Shows a paged list of parenting guides fetched as JSON from a guides endpoint, beside a sliding
 * side menu whose entries switch the guide category. Every fetch runs through TextAsyncTask:
 * doInBackground downloads the body with getResultByPost, and onPostExecute parses it, appends it
 * to loadedGuides and rebuilds the list adapter. The fields page, cattle and l2_size are shared
 * state: menu taps, pull-to-refresh and load-more set them before starting a task, and
 * onPostExecute reads them when the reply arrives. Tapping a guide opens MainActivityYuer_detail
 * with that guide's fields as extras.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.YuerListAdapter;
import com.elribex.app.AppManager;
import com.elribex.app.view.XListView;
import com.elribex.entity.Guide;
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

public class MainActivityYuer1 extends FragmentActivity implements GestureDetector.OnGestureListener, XListView.IXListViewListener{
	SlidingMenu mSlidingMenu;
	Button btn;
	private View menu;
	private XListView findyuer;
	private GestureDetector mGestureDetector;
	Handler mHandler = new Handler();
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	private Button yuer_back;
	private List<Guide> guideList;
	private ProgressDialog progressDialog;
	/**
	 * Menu labels in display order; entries 0 to 6 match the sort values 0 to 6 sent in the
	 * request, and the last entry opens the expert screen instead of loading guides.
	 */
	private String title[] = new String[] { "目录", "备孕", "孕中", "宝宝1-3个月",
			"宝宝3-6个月", "宝宝1岁-3岁", "其他", "禾朵国家级育儿专家团" };
	/**
	 * Guides from every page fetched so far for the current category; it is emptied when page 1
	 * arrives or a refresh starts.
	 */
	private List<Guide> loadedGuides = new ArrayList<Guide>(); 
	/**
	 * Page number of the newest request, starting at 1; it is raised before a load-more request
	 * and lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * Category value sent as the sort parameter; it is read again by refresh and load-more, so
	 * they stay in the category last chosen.
	 */
	private int cattle;
	/**
	 * Position selected after a page arrives. It is set to the number of guides loaded before the
	 * request, and to 0 when page 1 arrives.
	 */
	private int l2_size = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mGestureDetector = new GestureDetector(this);
		AppManager.getAppManager().addActivity(this);
		mSlidingMenu = new SlidingMenu(this);
		setContentView(mSlidingMenu);
		menu = getLayoutInflater().inflate(R.layout.menu, null);
		View content = getLayoutInflater().inflate(R.layout.yuer1, null);
		btn = (Button) content.findViewById(R.id.btn);
		ListView menuList = (ListView) menu.findViewById(R.id.lv_menu);
		menuList.setAdapter(new ArrayAdapter<String>(this, R.layout.item, R.id.tv_item,
				title));
		// 设置menuList高度
		setListViewHeightBaseOnChildren(menuList);
		mSlidingMenu.setMenu(menu);
		mSlidingMenu.setContent(content);
		// init() runs after the content layout is handed to the sliding menu, because it looks up
		// the bottom buttons by id through the activity's view tree.
		init();
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.showMenu();
			}
		});
		yuer_back = (Button) findViewById(R.id.yuer_back);
		yuer_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer1.this,MainActivity.class);
				startActivity(intent);

			}
		});
		// Each category entry resets page to 1 and sets cattle before the request, so
		// onPostExecute treats the reply as a fresh first page and clears the old list.
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (title[position].equals("目录")) {
					page = 1;
					cattle = 0;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					// Example request for "孕中": sort=2&page=1&per=10, that is ten guides per page.
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				if (title[position].equals("备孕")) {
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					page = 1;
					cattle = 1;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog.show();
				}
				if (title[position].equals("孕中")) {
					page = 1;
					cattle = 2;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				if (title[position].equals("宝宝1-3个月")) {
					page = 1;
					cattle = 3;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				if (title[position].equals("宝宝3-6个月")) {

					page = 1;
					cattle = 4;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				if (title[position].equals("宝宝1岁-3岁")) {
					page = 1;
					cattle = 5;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				if (title[position].equals("其他")) {
					page = 1;
					cattle = 6;
					Log.d("log", "--------------PAG=" + page);
					Log.d("log", "--------------cattle=" + cattle);
					new TextAsyncTask()
							.execute("http://app.guides.example/api/guides.php?sort="
									+ cattle + "&page=" + page + "&per=10");
					progressDialog = new ProgressDialog(MainActivityYuer1.this);
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
				}
				// The expert entry starts another screen and leaves page, cattle and the list
				// unchanged.
				if (title[position].equals("禾朵国家级育儿专家团")) {
					Intent it = new Intent(MainActivityYuer1.this,
							Expert1.class);
					startActivity(it);

				}
			}

		});
		
		findyuer = (XListView) findViewById(R.id.findyuer);
		// Touches on the list are also fed to the gesture detector; returning false lets the list
		// handle the same event for scrolling and item clicks.
		findyuer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		findyuer.setPullRefreshEnable(true);
		// The starting category comes from TabHome.cattle11, so this screen opens on the category
		// chosen there.
		cattle = TabHome.cattle11;
		Log.d("log", "cattle=" + cattle);
		// First load, with page still at its starting value of 1.
		new TextAsyncTask()
				.execute("http://app.guides.example/api/guides.php?sort=" + cattle
						+ "&page=" + page + "&per=10");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");

		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				}
			};
		}.start();
		progressDialog.show();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		
			}
		});
		
	}

	/**
	 * The height is not measured from the children: it becomes the screen height plus 50 pixels,
	 * for example 1280 gives 1330.
	 */
	public void setListViewHeightBaseOnChildren(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// 获取屏幕的高度

		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		params.height = screenHeight + 50;

		listView.setLayoutParams(params);

	}

	/**
	 * Sends a GET to the URL and returns the body as a string, or null when an IOException is
	 * caught; onPostExecute reads null as a failed load.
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

	/**
	 * Each instance performs one request; its result is handled on the UI thread in onPostExecute,
	 * which alone writes loadedGuides and the adapter.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// Example: a load-more for page 3 fails, page goes back to 2, and the next
				// onLoadMore asks for page 3 again.
				if (page > 1) page--;// 没取到的下一页，下次再取
				Toast.makeText(MainActivityYuer1.this.getApplicationContext(),
						"加载失败！", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			} else {
				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("responsecode");
					// A non-zero responsecode means guides came back; zero means there is no data
					// for this category and page.
					if (code != 0) {
						findyuer.setPullLoadEnable(true);
						if (page == 1) {
							loadedGuides.clear();// 换分类时从第一页重新累计
							l2_size = 0;// 停在列表顶部
						}
						String guide = object.getString("guides");
						Gson gson = new Gson();
						Type type = new TypeToken<List<Guide>>() {
						}.getType();
						// The guides field holds a JSON array string that Gson maps to a list of
						// Guide objects.
						guideList = gson.fromJson(guide, type);
						for (int i = 0; i < guideList.size(); i++) {
							loadedGuides.add(guideList.get(i));
						}
						Log.d("log", "---------------------l=" + guideList);
						// The adapter is built from all pages loaded so far and replaces the
						// previous adapter.
						YuerListAdapter yuer = new YuerListAdapter(MainActivityYuer1.this, loadedGuides,findyuer);
						// A new adapter is set on each reply, so the list redraws from the top
						// unless setSelection moves it.
						findyuer.setAdapter(yuer);
						findyuer.setXListViewListener(MainActivityYuer1.this);
						// After load-more, l2_size is the count before the request; with 20 loaded
						// and 10 new, row 20, the first new guide, becomes selected.
						findyuer.setSelection(l2_size);
						Log.d("log", "---------------------yuer=" + yuer);
						// getItemAtPosition goes through the list's own adapter view, so the
						// position reaching this listener is used as it stands.
						findyuer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Guide guide = (Guide) arg0
										.getItemAtPosition(arg2);
								Intent it = new Intent(MainActivityYuer1.this,MainActivityYuer_detail.class);
								it.putExtra("id", guide.getId());
								it.putExtra("title", guide.getTitle());
								it.putExtra("sender", guide.getSender());
								it.putExtra("time", guide.getUptime());
								it.putExtra("pic", guide.getPic());
								it.putExtra("sic", guide.getSic());
								it.putExtra("text", guide.getCotent());
								startActivity(it);
							}

						});
					} else {
						// With no data, pulling up to load more is switched off until a refresh or
						// a new category turns it back on.
						Toast.makeText(MainActivityYuer1.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						findyuer.setPullLoadEnable(false);
					}
					progressDialog.dismiss();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs on every path, including a JSON parse error, so the loading dialog is always
			// closed when a reply is handled.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself also go to the gesture detector; every gesture
		// callback below returns false or does nothing.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * Wires the five bottom buttons; four of them start another screen without finishing this one,
	 * and the fourth button's listener does nothing.
	 */
	public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer1.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer1.this,
						MainActivity1.class);
				startActivity(intent);
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer1.this,
						MainActivity2.class);
				startActivity(intent);
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer1.this,
						MainActivity4.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Pairs with addActivity in onCreate, so AppManager stops tracking this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("log", "nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onRefresh() {
		Log.v("TAGG", "-----------onRefresh");
		// The list is cleared before the reply, and page 1 is requested so onPostExecute starts
		// the list afresh.
		loadedGuides.clear();
		page=1;
		// The list was just cleared, so this sets l2_size to 0 and the refreshed list stays at its
		// top.
		l2_size = loadedGuides.size();
		findyuer.setPullLoadEnable(true);
		new TextAsyncTask()
				.execute("http://app.guides.example/api/guides.php?sort=" + cattle
						+ "&page=" + page + "&per=10");

		onLoad();
	}

	@Override
	public void onLoadMore() {
		Log.v("TAGG", "-----------onLoadMore");
		// The next page is requested, while l2_size keeps the current count so the view can jump
		// to the first new row.
		page++;
		l2_size = loadedGuides.size();
		new TextAsyncTask()
				.execute("http://app.guides.example/api/guides.php?sort=" + cattle
						+ "&page=" + page + "&per=10");

		// The indicators are stopped right after the task is started, without waiting for its
		// reply.
		onLoad();
	}

	/**
	 * Sleeps for one second on the calling thread, then hides the refresh and load-more indicators
	 * and updates the shown refresh time.
	 */
	private void onLoad() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		findyuer.stopRefresh();
		findyuer.stopLoadMore();
		findyuer.setRefreshTime();
	}

}
