/*
 * Shows a grid of experts, taken from a local cache when it has rows and otherwise fetched as JSON
 * from the server on a background task. Each successful fetch, whether automatic or from the
 * refresh button, replaces the whole cache and rebuilds the grid through inflateData. A second
 * task, started only when online, stores a consultation address in the static
 * MainActivityYuer.zaixianzixun, which the consult button and every grid item open in WebActivity.
 * onCreate sets gridview and cacheDao before any load can finish, because the load's completion
 * uses both.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yashili.cache.dao.CacheExpertDataDAO;
import com.elribex.adapter.ExpertListAdapter;
import com.elribex.app.AppManager;
import com.elribex.app.util.Util;
import com.elribex.entity.Expert;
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

public class Expert1 extends BaseActivity{
	private Button zaixianzhifu,refresh;
	private Button iamgebutton1,iamgebutton2,iamgebutton3,iamgebutton4,iamgebutton5;
	private Button back;
	private GridView gridview;
	/**
	 * Progress dialog of the most recently started expert load; onPreExecute replaces it and
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog dia;
	private List<Expert> experts ;
	private CacheExpertDataDAO cacheDao ;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert1);
		back=(Button)findViewById(R.id.back);
		 zaixianzhifu=(Button)findViewById(R.id.zaixianzhifu);
		refresh = (Button)this.findViewById(R.id.btn_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, the refresh stops here: no dialog appears and the grid keeps its
				// current data.
				boolean checkNet = Util.checkNet(Expert1.this);
				if(!checkNet) {
					Toast.makeText(Expert1.this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				new TextAsyncTask().execute("http://app.company.example/api/experts.php");
			}
		});
		cacheDao = new CacheExpertDataDAO(this);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		zaixianzhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("log", "==============================zaixianzixun="+MainActivityYuer.zaixianzixun);
				Intent intent=new Intent(Expert1.this, WebActivity.class);
				// Passes whatever ConfigAsyncTask last stored in the shared static field; until
				// that task succeeds, the field keeps whatever value it already held.
				intent.putExtra("url", MainActivityYuer.zaixianzixun);
				startActivity(intent);
			}
		});
		
		init();
		
		gridview = (GridView)this.findViewById(R.id.gridview);
		// show cached experts if present, otherwise load them from the server
		List<Expert> list = cacheDao.getAllData();
		// A null list and an empty list both count as no cache; with cached rows the server is not
		// contacted until refresh is tapped.
		if(list!=null && list.size()>0) {
			inflateData(list);
		}else {
			new TextAsyncTask().execute("http://app.company.example/api/experts.php");
		}
		if(Util.checkNet(this)) {
			new ConfigAsyncTask().execute("http://app.babycare.example/api/addconfig.php");
		}
	}
	
	public void init(){
		iamgebutton1=(Button)this.findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.d("log", "------------------------Certer.ID1="+ Certer.ID);
				// MainActivity opens only when Certer.ID is non-empty; otherwise only a toast
				// appears.
				if(Certer.ID.equals("")||Certer.ID==null){
					Toast.makeText(Expert1.this, "没有登陆！", Toast.LENGTH_SHORT).show();
				}else{
				Intent intent=new Intent(Expert1.this, MainActivity.class);
				startActivity(intent);}
				
			}
		});
		
		iamgebutton2=(Button)this.findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.d("log", "------------------------Certer.ID2="+ Certer.ID);
				// The same login test chooses the target: MainActivity0 when Certer.ID is empty,
				// MainActivity1 otherwise.
				if(Certer.ID.equals("")||Certer.ID==null){
					Intent intent=new Intent(Expert1.this, MainActivity0.class);
					startActivity(intent);
				}else{
				Intent intent=new Intent(Expert1.this, MainActivity1.class);
				startActivity(intent);
				}
			}
		});
		
		iamgebutton3=(Button)this.findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(Expert1.this, MainActivity2.class);
				startActivity(intent);
				
			}
		});
		
		iamgebutton4=(Button)this.findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		iamgebutton5=(Button)this.findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(Expert1.this, MainActivity4.class);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Only the request runs on the worker thread; the dialog, parsing, cache writes and grid
	 * update all happen on the UI thread in onPreExecute and onPostExecute.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {

			return getResultByPost( params[0]);
		}

		@Override
		protected void onPreExecute() {
			
			dia = new ProgressDialog(Expert1.this);
			dia.setMessage("正在加载...");  
			dia.show(); 
			
			
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means getResultByPost caught an IOException.
			if(result==null){
				Toast.makeText(getApplicationContext(), "加载失败！", 100).show();
				dia.dismiss();
			}else{
				Log.d("log", "---------------------result="+result);
				try {
					JSONObject object = new JSONObject(result);
					
					int code = object.getInt("responsecode");
					// A responsecode of 0 means no data and leaves the cache and grid untouched;
					// any other code is taken as success.
					if(code == 0){
						Toast.makeText(getApplicationContext(), "没有专家团数据！", 100).show();
						dia.dismiss();
					}else {
						dia.dismiss();
						// getString yields the experts array as JSON text, and Gson maps it to
						// Expert objects; a body like {"responsecode":1,"experts":[{},{}]} gives a
						// two-element list.
						String guide =object.getString("experts");
						Gson gson=new Gson();
						Type type=new TypeToken<List<Expert>>(){}.getType();
						experts=gson.fromJson(guide,type);
						Log.d("log", "---------------------l="+experts);
						// Clearing first makes the cache hold exactly the latest list, instead of
						// accumulating rows across refreshes.
						cacheDao.deleteAll();
						cacheDao.insertData(experts);
						inflateData(experts);
			    		
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "加载失败！", 100).show();
					dia.dismiss();
				}
			}
			super.onPostExecute(result);
		}
		
	}
	
	//在线咨询地址，与育儿指南共用 MainActivityYuer.zaixianzixun
	class ConfigAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or unparsable body, or one without a food array, ends in the catch and leaves
			// the stored address unchanged.
			try {
				JSONObject object = new JSONObject(result);
				if(object.getInt("responsecode") != 0) {
					// Only the first food entry is read, and its lineask string becomes the shared
					// address.
					MainActivityYuer.zaixianzixun = object.getJSONArray("food").getJSONObject(0).getString("lineask");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Performs a blocking HTTP GET and returns the body as text, or null on IOException; both
	 * callers are doInBackground methods, which keeps it off the UI thread.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * A new adapter is built on each call, so the grid shows exactly the list passed in; every
	 * item, at any position, opens the same shared address rather than an item-specific page.
	 */
	private void inflateData(List<Expert> expertList) {
		ExpertListAdapter expert = new ExpertListAdapter(Expert1.this, expertList);
		gridview.setAdapter(expert);
    	Log.d("log", "---------------------expert="+expert);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			Intent intent=new Intent(Expert1.this, WebActivity.class);
				intent.putExtra("url", MainActivityYuer.zaixianzixun);
				startActivity(intent);
    	    }
    	});
	}

}
