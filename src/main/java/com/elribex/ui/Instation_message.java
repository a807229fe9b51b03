/*
 * Shows the signed-in user's messages (for Certer.ID) as a paged list, ten per request, fetched as
 * JSON from the server. Each request runs on its own TextAsyncTask, which downloads the page in
 * the background, then parses it and appends it to l2 on the UI thread. The list is then rebound
 * to a MessageListAdapter over all of l2. A pull-down calls onRefresh, which empties l2 and asks
 * for page 1 again; a pull-up calls onLoadMore, which asks for the next page. The activity and the
 * task share PAG, l2, l2_size, task and dia, and tapping a row opens Instation_message_detail.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.MessageListAdapter;
import com.elribex.app.view.XListView;
import com.elribex.entity.Guide1;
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

public class Instation_message extends BaseActivity implements XListView.IXListViewListener{

	private XListView findinstation;
	private Button iamgebutton1,iamgebutton2,iamgebutton3,iamgebutton4,iamgebutton5;
	private ImageView iamge;
	/**
	 * Holds only the page parsed from the latest response and is replaced on every successful
	 * reply.
	 */
	private List<Guide1> l;
	/**
	 * Holds every message loaded so far, across all pages; only onRefresh empties it.
	 */
	private List<Guide1> l2 = new ArrayList<Guide1>();
	private Button message_back;
	private ProgressDialog dia;
	/**
	 * Page number sent in the next request; it starts at 1, onLoadMore raises it before sending,
	 * and onRefresh sets it back to 1.
	 */
	private int PAG = 1;
	/**
	 * Size of l2 just before a request, used after the reply to scroll to the first new row; for
	 * example, after a first page of 10, loading more stores 10, the new rows land at 10 to 19,
	 * and setSelection(10) shows the first of them.
	 */
	private int l2_size = 0;
	private MessageListAdapter hlada;
	/**
	 * Latest task started, set in onPreExecute so that refresh and onDestroy can cancel it.
	 */
	private TextAsyncTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XListView.key=true;
		setContentView(R.layout.instation_message);
		iamge = (ImageView) findViewById(R.id.iamge);
		message_back = (Button) findViewById(R.id.message_back);
		message_back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		
		findinstation = (XListView) findViewById(R.id.findinstation);
		//上拉加载
		findinstation.setPullLoadEnable(true);
		// The list listener is only set after a successful reply, so pull gestures reach onRefresh
		// and onLoadMore only once this first page has loaded.
		new TextAsyncTask().execute("http://app.shop.example/api/messages.php?userid="+Certer.ID+"&page="+PAG+"&per=10");
	}
	//底部菜单
	public void init(){
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message.this,
						MainActivity1.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message.this,
						MainActivity2.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message.this,
						MainActivity3.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message.this,
						MainActivity4.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	
	//网络请求connect
	private String getResultByPost(String URL) {
		Log.v("TAG", "-----------\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdurl==" + URL);
		String result = null;
		HttpResponse httpResponse;
		try {
			HttpGet request = new HttpGet(URL);
			HttpClient client = new DefaultHttpClient();
			httpResponse = client.execute(request);
			HttpEntity httpEntity = httpResponse.getEntity();
			result = EntityUtils.toString(httpEntity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Called first in every onPostExecute, whatever the outcome, so both the refresh and load-more
	 * indicators stop and the refresh time is stamped.
	 */
	private void onLoad() {
		findinstation.stopRefresh();
		findinstation.stopLoadMore();
		findinstation.setRefreshTime();
	}
	@Override
	public void onRefresh() {
		Log.v("TAGG", "-----------onRefresh");
		// Old rows are removed from the screen at once, before the first page comes back.
		l2.clear();
		if (hlada != null) {
			hlada.notifyDataSetChanged();
		}
		PAG = 1;
		// This is now 0, so after the reply the list scrolls to the top.
		l2_size = l2.size();
		// Load-more is switched back on, because a reply with no data turns it off.
		findinstation.setPullLoadEnable(true);
		// 正在加载的上一页不再接到清空后的列表后面
		if (task != null) {
			task.cancel(true);
		}
		new TextAsyncTask().execute("http://app.shop.example/api/messages.php?userid="+Certer.ID+"&page="+PAG+"&per=10");
		// AsyncTask.execute runs onPreExecute at once on this thread, so dia here is the dialog
		// the new task has just shown.
		dia.dismiss();
	}
	@Override
	public void onLoadMore() {
		Log.v("TAGG", "-----------onLoadMore");
		PAG++;
		// Keeps the old row count so the reply can scroll to the start of the new page.
		l2_size = l2.size();
		new TextAsyncTask().execute("http://app.shop.example/api/messages.php?userid="+Certer.ID+"&page="+PAG+"&per=10");
		dia.dismiss();
	}
	class TextAsyncTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		
		}

		@Override
		protected void onPreExecute() {
			// Every request shows its own loading dialog and records itself in task so that a
			// later refresh or onDestroy can cancel it.
			task = this;
			dia = new ProgressDialog(Instation_message.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}
		

		@Override
		protected void onPostExecute(String result) {
			// 停止刷新或者加载，并且更新时间
			onLoad();
			// A null result means the network call failed in getResultByPost.
			if(result==null){
				Toast.makeText(getApplicationContext(), "搜索失败！", Toast.LENGTH_SHORT).show();
				dia.dismiss();
			} else{
				Log.d("log", "---------------------result="+result);
				try {
					JSONObject obj = new JSONObject(result);
					int code = obj.getInt("responsecode");
					// A nonzero responsecode is treated as data present; 0 means no more data, and
					// pull-up loading is switched off.
					if (code != 0) {
						findinstation.setPullLoadEnable(true);
						dia.dismiss();
							String message = obj.getString("message");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<Guide1>>() {
							}.getType();
							// The message value is read as a string and parsed by Gson as a JSON
							// array of Guide1.
							l = gson.fromJson(message, listType);
				
							  //一页10条
							for(int i=0;i<l.size();i++){
								//把l中的要素遍历取出放入数组l2中
								l2.add(l.get(i));
							}
						    Log.d("log", "---------------------l="+String.valueOf(l));
							//把查询结果放入列表
							hlada = new MessageListAdapter(Instation_message.this,l2);
							findinstation.setAdapter(hlada);
							findinstation.setXListViewListener(Instation_message.this);
							//设置点击滚动到之前浏览的位置
							findinstation.setSelection(l2_size);
							
							//设置点击事件跳转到详情
							findinstation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								//AdapterView<?> arg0 表示ListView对象  arg2 表示列表项位置
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									//getItemAtPosition(position)返回点击对象
									Guide1 item = (Guide1) arg0.getItemAtPosition(arg2);
									//利用Intent对象传递数据
									Intent it = new Intent(Instation_message.this,Instation_message_detail.class);
									//把数据传递到详情页面
									it.putExtra("id",item.getId());
									// These extra keys must match those read by
									// Instation_message_detail.
									it.putExtra("title", item.getTitle());
									it.putExtra("uptime", item.getUptime());
									it.putExtra("pic", item.getPic());
									it.putExtra("txt", item.getTxt());
									it.putExtra("sendname", item.getSendname());
									startActivity(it);
									Log.d("log", "---------------------item.getId()="+item.getId());
								}
							});
					} else {
							Toast.makeText(Instation_message.this, "没有数据！", Toast.LENGTH_SHORT).show();
							dia.dismiss();
							findinstation.setPullLoadEnable(false);
						} 
				} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "搜索失败！", Toast.LENGTH_SHORT).show();
						dia.dismiss();
						} 
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task stops a late reply from updating this screen after it is closed.
		super.onDestroy();
		// 离开后加载结果不再回到已关闭的界面
		if (task != null) {
			task.cancel(true);
		}
	}
}
