/*
 * Shows a gallery of Food items fetched from the server 10 per page, plus a back button and five
 * image buttons, four of which open other screens. onCreate wires the buttons, starts
 * TextAsyncTask for page 1 and shows a progress dialog. onPostExecute dismisses that dialog on
 * every outcome. Each parsed page is appended to loadedFoods and the gallery is rebound with a new
 * FoodListAdapter. onLoadMore raises the page number and runs the same task again.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.FoodListAdapter;
import com.elribex.app.view.XListView;
import com.elribex.entity.Food;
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

public class TabStore3 extends BaseActivity implements XListView.IXListViewListener{

private Button iamgebutton1;
private Button iamgebutton2;
private Button iamgebutton3;
private Button iamgebutton4;
private Button iamgebutton5;
private Button diary_back;

private List<Food> foods;
/**
 * Collects every page received and is never cleared, so each successful fetch adds to what is
 * already shown.
 */
private List<Food> loadedFoods = new ArrayList<Food>();
/**
 * Page number used in each request; it starts at 1 and only onLoadMore changes it.
 */
private int PAG = 1;
/**
 * Never changed from 0, so each rebind selects the first gallery item.
 */
private int l2_size = 0;
private Gallery gallery01;
private ProgressDialog dia;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.baby3);
	
	// The back button starts MainActivity rather than finishing this screen.
	diary_back = (Button) findViewById(R.id.diary_back);
	
	diary_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TabStore3.this, MainActivity.class);
			startActivity(intent);
		}
	});
	

	init();
	
	gallery01 = (Gallery) findViewById(R.id.gallery01);
	// The task starts before dia is assigned on the lines below. This still works because
	// onPostExecute is posted to the UI thread and cannot run until onCreate has returned and dia
	// exists.
	new TextAsyncTask().execute("http://app.babyfood.example/api/food.php?userid=1&page=" + PAG + "&per=10");
	
	dia = new ProgressDialog(this);
	dia.setMessage("正在加载...");
	
	// The thread only sleeps for 3000 ms on its own. dia.show() below runs right away, without
	// waiting for it.
	new Thread() {
		public void run() {
			try {
				sleep(3000);
			} catch (Exception e) {
			}
		}
	}.start();
	dia.show();
}

/**
 * Looks up and wires the five image buttons; buttons 1, 2, 4 and 5 each start a different
 * activity.
 */
public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabStore3.this, MainActivity.class);
				startActivity(intent);
			}
		});

		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabStore3.this, MainActivity1.class);
				startActivity(intent);
			}
		});

		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		// The listener on button 3 has an empty body, so tapping it does nothing.
		iamgebutton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabStore3.this, MainActivity3.class);
				startActivity(intent);
			}
		});

		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabStore3.this, MainActivity4.class);
				startActivity(intent);
			}
		});
}

class TextAsyncTask extends AsyncTask<String, Integer, String> {

	@Override
	protected String doInBackground(String... params) {
		// Runs off the UI thread; getResultByPost returns null on an IOException, which leads to
		// the failure branch below.
		return getResultByPost(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "加载失败！",
					100).show();
			// Every outcome dismisses the dialog.
			dia.dismiss();
		} else {
			Log.d("log", "---------------------result=" + result);
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("responsecode");
				if (code == 0) {
					Toast.makeText(TabStore3.this, "没有数据！", Toast.LENGTH_SHORT)
							.show();
					dia.dismiss();
				} else {
					dia.dismiss();
					String food = object.getString("food");
					Gson gson = new Gson();
					Type type = new TypeToken<List<Food>>() {
					}.getType();
					foods = gson.fromJson(food, type);
					// Each item of the page is appended. For example, after pages 1 and 2 succeed,
					// loadedFoods holds up to 20 items.
					for (int i = 0; i < foods.size(); i++) {
						loadedFoods.add(foods.get(i));
					}
					/* --------------- 加载数据 --------------- */
					Log.d("log", "---------------------l=" + foods);
					// A new adapter over the full accumulated list replaces the old one on every
					// page.
					FoodListAdapter hlada = new FoodListAdapter(TabStore3.this, loadedFoods);
					gallery01.setAdapter(hlada);

					gallery01.setSelection(l2_size);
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
protected void onDestroy() {
	super.onDestroy();
}

@Override
public void onRefresh() {
}

@Override
public void onLoadMore() {
	// Requests the next page of 10. onPostExecute appends it to loadedFoods.
	PAG = PAG + 1;
	new TextAsyncTask().execute("http://app.babyfood.example/api/food.php?userid=1&page=" + PAG + "&per=10");
}
}
