/*
 * Shows a paged list of parenting guides inside a sliding menu, where seven category labels pick
 * the sort value sent to a guides endpoint. getdata reads the local cache first and falls back to
 * TextAsyncTask when the cache is empty and the network is up. Further pages come through
 * LoadMoreAsyncTask. Both tasks parse a JSON body with a responsecode and a guides array through
 * Gson, write the guides to the cache and pass them to inflateListData, which rebuilds the adapter
 * over loadedGuides. The static fields cattle, PAG and num carry the current category and page
 * between these calls, and TextAsyncTask1 separately fetches the address opened by the consult
 * button.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yashili.cache.dao.CacheYuerDataDAO;
import com.elribex.adapter.ListViewAdapter;
import com.elribex.adapter.YuerListAdapter;
import com.elribex.app.AppManager;
import com.elribex.app.util.Util;
import com.elribex.app.view.XListView;
import com.elribex.entity.Food1;
import com.elribex.entity.Guide;
import com.elribex.swithLayout.SlideViewGroup;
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

/**
 * Implements XListView's pull callbacks (onRefresh, onLoadMore) and SlideViewGroup's item-change
 * callback (onItemChange), so both list gestures and menu swipes come back into this activity.
 */
public class MainActivityYuer extends FragmentActivity implements XListView.IXListViewListener,SlideViewGroup.onItemChangeListener {  
	private Button mRefresh;
	/**
	 * Rebuilt by inflateListData on every page; onLoadMore calls notifyDataSetChanged on it
	 * directly, while onRefresh checks it for null first.
	 */
	public YuerListAdapter yuer ;
	private View content;
	private View menu;
    SlidingMenu mSlidingMenu;
    /**
     * Each TextAsyncTask or LoadMoreAsyncTask replaces this in onPreExecute, so every dismiss
     * elsewhere acts on the most recently created dialog.
     */
    private ProgressDialog dia;
    private XListView findyuer;
	private SlideViewGroup mSlideViewGroup;
	private GestureDetector mGestureDetector;
        Button btn;
	/**
	 * Holds only the last page parsed from the server; the full displayed list lives in
	 * loadedGuides.
	 */
	private List<Guide> guideList ;
	private List<Food1> foodList;
	private CacheYuerDataDAO cacheDao;
	private ImageButton search;
	private EditText search_content;
	private static String searchStr ;
	private Button zaixianzhixun;
	/**
	 * cattle is the sort value sent to the server, 0 to 6, the index of the matching title. PAG is
	 * the 1-based page. num is 0 for the catalog and 1 for a single category. Being static, these
	 * outlive this activity: each new screen sets them in onCreate (tiaozhuan).
	 */
	public static int cattle=2;
    private static int PAG = 1;
	public static int num =0;
	/**
	 * Static and empty until TextAsyncTask1 fills it from the first food entry, so a press before
	 * that request finishes passes whatever value it already holds.
	 */
	public static String  zaixianzixun = "";
	private XListView.IXListViewListener mListViewListener ;
	/**
	 * Every guide currently shown: pages are appended by inflateListData and it is cleared on a
	 * cache hit, in deleteCache and in onDestroy. The search watcher filters this list without
	 * changing it.
	 */
	private List<Guide> loadedGuides = new ArrayList<Guide>();  
	private int l2_size = 0;
	private int mumewith = 0;
	private long rTime = 0;
	/**
	 * Counts menu toggles; changeMenu and onItemChange share it, and its parity decides whether
	 * list taps are switched off (even) or back on (odd).
	 */
	private int dianji=0;
	/**
	 * The index of each label is the cattle value sent as sort. The "id" extra is also an index
	 * into this array, so values outside 0–6 would throw ArrayIndexOutOfBoundsException in
	 * tiaozhuan.
	 */
	private String[] title={"目录","备孕","孕中","产后","宝宝1-6个月","宝宝7-12个月","宝宝1-3周岁"};
	private int ink=0;
	/**
	 * Message 2 dismisses the progress dialog; deleteCache posts it, and since that Runnable runs
	 * on the calling thread the message is handled on the main looper after the current callback
	 * returns.
	 */
	private Handler mHandler = new Handler() {   
	public void handleMessage(Message msg) {   
		super.handleMessage(msg);   
		switch (msg.what) {   
		case 2:   
			if (dia != null)   
			dia.dismiss();   
			break;   
		   
		default:   
			break;   
		}  
	}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registers with AppManager so the back-key confirmation can finish every tracked
		// activity; onDestroy removes this one again.
		AppManager.getAppManager().addActivity(this);
		// The sliding menu is the root view; the content and menu layouts are inflated detached
		// and handed to it.
		mSlidingMenu = new SlidingMenu(MainActivityYuer.this);
	    setContentView(mSlidingMenu);
	    content = getLayoutInflater().inflate(R.layout.yuer, null);
	    menu=getLayoutInflater().inflate(R.layout.menu, null);
	    btn=(Button)content.findViewById(R.id.btn);
	    ListView menuList=(ListView)menu.findViewById(R.id.lv_menu);

	    //创建适配器
	    menuList.setAdapter(new ListViewAdapter(MainActivityYuer.this,title));
	    setListViewHeightBaseOnChildren(menuList);
	    cacheDao = new CacheYuerDataDAO(this);
	    mSlidingMenu.setMenu(menu);
	    mumewith=mSlidingMenu.getWidth();
	    mSlidingMenu.setContent(content);
	    // These lookups search the activity's view tree, so they rely on setMenu and setContent
	    // having already added the inflated layouts to mSlidingMenu.
	    zaixianzhixun = (Button)findViewById(R.id.zaixianzhixun);
	    mSlideViewGroup=(SlideViewGroup)findViewById(R.id.viewgroup);
	    mRefresh=(Button)findViewById(R.id.btn_refresh);
	    // Refresh skips the cache: it resets to page 1 and fetches from the server. The catalog
	    // (num 0) forces sort 0, and a category keeps its cattle.
	    mRefresh.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v) {
				boolean checkNet = Util.checkNet(MainActivityYuer.this) ;
				if (checkNet == false) {
					Toast.makeText(MainActivityYuer.this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show() ;
				} else {
					PAG=1;
					if(num==0){
						cattle=0;
						Log.d("log","cattle="+cattle);
						new TextAsyncTask().execute("http://app.babycare.example/api/guides.php?sort=0&page="+PAG+"&per=10");
					}
					if(num==1){
						new TextAsyncTask().execute("http://app.babycare.example/api/guides.php?sort="+cattle+"&page="+PAG+"&per=10");
					}
				}
        	}
        });
	    mSlideViewGroup.setOnItemChangeListener(this);
	    // Two items with the current one set to 2; changeMenu later moves between 0 (menu showing)
	    // and 2 (content).
	    mSlideViewGroup.setItemCount(2);// 设置总数目
	    mSlideViewGroup.setCurItem(2);
		mSlideViewGroup.setItemwith(mumewith);
		btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeMenu();
						}
					});
	     //在线问答实现
		zaixianzhixun.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.d("log","==============================zaixianzixun="+zaixianzixun);
				// Opens WebActivity with zaixianzixun, which TextAsyncTask1 loads when the screen opens.
				Intent intent = new Intent(MainActivityYuer.this, WebActivity.class);
				intent.putExtra("url", zaixianzixun);
				startActivity(intent);
			}
		});
		search_content = (EditText)findViewById(R.id.search_content);
		search = (ImageButton)findViewById(R.id.search);
		
		searchStr =search_content.getText().toString();
		//搜索输入监听
		search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String input_str = s.toString() ;
				System.out.println("input_str::" + input_str);
				// A non-empty query keeps only the guides whose content, not title, contains it,
				// e.g. typing one character lists every loaded guide with that character in its
				// text. Clearing the box shows the whole of loadedGuides again.
				if (input_str != null && !"".equals(input_str) && input_str.length() > 0) {
					ArrayList<Guide> input_check_list = new ArrayList<Guide>() ;
					for (int i = 0 ; i < loadedGuides.size() ; i++) {
						Guide guide = loadedGuides.get(i);
						String content = guide.getCotent() ;
						System.out.println("title::" + title);
						int index = content.indexOf(input_str);
						System.out.println("index::" + index);
						if (index >= 0) {
							input_check_list.add(guide);
						}
					}
					// The filtered list is a new ArrayList, so the next inflateListData call
					// replaces this view with the full loadedGuides.
					YuerListAdapter yuer = new YuerListAdapter(MainActivityYuer.this, input_check_list,findyuer);
					findyuer.setAdapter(yuer);
					findyuer.setXListViewListener(MainActivityYuer.this);
					yuer.notifyDataSetChanged();
				} else {
					YuerListAdapter yuer = new YuerListAdapter(MainActivityYuer.this, loadedGuides,findyuer);
					findyuer.setAdapter(yuer);
					findyuer.setXListViewListener(MainActivityYuer.this);
					yuer.notifyDataSetChanged();
				}
			}
		});
		// Each category label resets PAG to 1, sets cattle to its index and num to 0 for the
		// catalog or 1 otherwise, then closes the menu and loads. Tapping "产后", for example, gives
		// cattle 3 and num 1, so getdata reads cache ("3", 1).
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(title[position].equals("目录")){
					PAG=1;
					cattle=0;
					num=0;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("备孕")){
					PAG=1;
					cattle=1;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("孕中")){
					PAG=1;
					cattle=2;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("产后")){
					PAG=1;
					cattle=3;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("宝宝1-6个月")){
					PAG=1;
					cattle=4;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("宝宝7-12个月")){
					PAG=1;
					cattle=5;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				if(title[position].equals("宝宝1-3周岁")){
					PAG=1;
					cattle=6;
					num=1;
					Log.d("log","--------------PAG="+PAG);
					Log.d("log","--------------cattle="+cattle);
					changeMenu();
					getdata();
				}
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Expert1 forward instead of
				// stacking a new one.
				if(title[position].equals("示例国家级育儿专家团")){
					Intent it=new Intent(MainActivityYuer.this,Expert1.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	startActivity(it);
				}
				
			}
		});
	    // The earlier listeners only read findyuer when they fire, so it just has to be assigned
	    // before tiaozhuan triggers the first load.
	    findyuer = (XListView)findViewById(R.id.findyuer);  
	    findyuer.setPullRefreshEnable(true);//允许下拉刷新  
	    // An "id" extra selects the opening category by title index; without extras the catalog is
	    // shown.
	    Bundle extras = getIntent().getExtras();
        if(extras != null){
		ink = extras.getInt("id");
		tiaozhuan( ink);}else{
			tiaozhuan(0);
		}
		// Offline, no request is made and the static consult address keeps its previous value.
		if(Util.checkNet(this)){
			new TextAsyncTask1().execute("http://app.babycare.example/api/addconfig.php");//在线咨询地址
		}

	}
	//删除缓存
	protected void deleteCache() {
		// Clearing here means the page inserted right after replaces the list instead of being
		// appended to the old one.
		loadedGuides.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				cacheDao.deleteCache() ;
				mHandler.sendEmptyMessage(2); 
			}
		}).run();// 同步执行：删除完成后才插入新缓存
	}
	
	//通过缓存获取数据
	private void getdata() {
		// The catalog reads the whole cache, while a category reads the entry for its sort and
		// page. A cache hit clears the list and shows the cached guides. On a miss with no network
		// only a toast appears and the list is left as it was; otherwise TextAsyncTask fetches the
		// page and replaces the cache.
		if(num==0){
			cattle=0;//目录：翻页和下拉刷新也用 sort=0
			Log.d("log","cattle="+cattle);
			List<Guide> list = cacheDao.getCache() ;
			if (list != null && list.size() > 0) {
				loadedGuides.clear() ;
				inflateListData(list);
			} else {
				boolean checkNet = Util.checkNet(MainActivityYuer.this) ;
				if (checkNet == false) {
					Toast.makeText(MainActivityYuer.this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show() ;
				} else {
					  new TextAsyncTask().execute("http://app.babycare.example/api/guides.php?sort=0&page="+PAG+"&per=10");
				}
			}
		}
		if(num==1){
			  List<Guide> list = cacheDao.getCache(String.valueOf(cattle),PAG) ;
			  if (list != null && list.size() > 0) {
				  loadedGuides.clear() ;
				  inflateListData(list);
		       } else {
					boolean checkNet = Util.checkNet(MainActivityYuer.this) ;
					if (checkNet == false) {
						Toast.makeText(MainActivityYuer.this, "网络异常, 请连接网络", Toast.LENGTH_SHORT).show() ;
					} else {
						  new TextAsyncTask().execute("http://app.babycare.example/api/guides.php?sort="+cattle+"&page="+PAG+"&per=10");
					}
		        }
		}
	}

	//左右滑动
	private void changeMenu(){
		// Trace: the first call (dianji 0) moves to item 0 and disables list taps, and dianji
		// becomes 1. The second call moves to item 2, enables taps and makes dianji 2.
		mSlidingMenu.showMenu();
		if(dianji%2==0){
			mSlideViewGroup.setCurItem(0);
			XListView.key=false;
		}else{
			mSlideViewGroup.setCurItem(2);
			XListView.key=true;
		}
		dianji++;
	}
	//适配menu高度
	public void setListViewHeightBaseOnChildren(ListView listView) {
		// The height comes from the display height plus 50 px, not from the list's items.
		ViewGroup.LayoutParams layoutParams=listView.getLayoutParams();
		layoutParams.height=getWindowManager().getDefaultDisplay().getHeight()+50;
		listView.setLayoutParams(layoutParams);
	}
   //List适配
	private void inflateListData(List<Guide> guides) {
		// Turns load-more back on, undoing the false set when a request reports no data.
		findyuer.setPullLoadEnable(true);
		if(dia!=null){
		dia.dismiss();
		}
		loadedGuides.addAll(guides);
		Log.d("log","---------------------l="+guides);
		yuer = new YuerListAdapter(MainActivityYuer.this,loadedGuides, findyuer);
	    findyuer.setAdapter(yuer);
	    yuer.notifyDataSetChanged();
	    findyuer.setXListViewListener(this);
		Log.d("log","---------------------yuer="+yuer);
		findyuer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Taps open the detail screen only while the menu is closed; each guide field goes
				// into the intent as an extra.
				if(XListView.key){
					Guide guide = (Guide) arg0.getItemAtPosition(arg2);
					Intent it = new Intent(MainActivityYuer.this, MainActivityYuer_detail.class);
					it.putExtra("id", guide.getId());
					it.putExtra("title", guide.getTitle());
					it.putExtra("sender", guide.getSender());
					it.putExtra("time", guide.getUptime());
					it.putExtra("pic", guide.getPic());
					it.putExtra("sic", guide.getSic());
					it.putExtra("text", guide.getCotent());
					startActivity(it);
				}
			}
		});
	}

	/**
	 * Sends a GET. It returns the response body, or null after an IOException, which callers turn
	 * into an error toast. The status code is not checked, so a non-success body is still parsed
	 * as JSON.
	 */
	private String getResultByPost(String URL){
		HttpClient httpClient = null;  
        String result = null  ;
        HttpResponse response = null ;  
        HttpEntity httpEntity = null ;  
		try {
			httpClient = new DefaultHttpClient() ;
	        HttpGet request = new HttpGet(URL);//创建HttpGet对象  
            response = httpClient.execute(request) ;  
            httpEntity = response.getEntity() ;  
            result = EntityUtils.toString(httpEntity) ;
        } catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Confirming finishes every activity tracked by AppManager; cancelling does nothing.
		case KeyEvent.KEYCODE_BACK:
		new AlertDialog.Builder(this)  
	    .setTitle("温馨提示")  
	    .setMessage("确认要退出吗？")  
	    .setNegativeButton("取消",   
	        new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int which){
	         }  
	     })
	    .setPositiveButton("确定",   
	         new DialogInterface.OnClickListener() {  
	         public void onClick(DialogInterface dialog, int whichButton){
	        	 AppManager.getAppManager().finishAllActivity();
	         }  
	     })
	     .show();
		return true;// 不再交给 super，否则对话框还在就退出了
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  Log.d("log","nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
	  AppManager.getAppManager().finishActivity(this);
	  // XListView.key survives the activity, so list clicks are put back on for the next screen;
	  // num is left to the next screen, which may already have set it.
	  XListView.key=true;
	  loadedGuides.clear() ; 
	}
	//List刷新加载
	@Override
	public void onRefresh() {
		Log.v("TAGG","-----------onRefresh");
		// Restarts from page 1 with the current sort. For the catalog, getdata has already set
		// cattle to 0, so a pull refresh there requests sort=0.
		this.PAG=1;
		findyuer.setPullLoadEnable(true);
		findyuer.startRefresh();
		new TextAsyncTask().execute("http://app.babycare.example/api/guides.php?sort="+cattle+"&page="+PAG+"&per=10");
		if(yuer!=null) yuer.notifyDataSetChanged();// 还没加载过列表时为空
		dia.dismiss();
	}
	@Override
	public void onLoadMore() {
		Log.v("TAGG","-----------onLoadMore");
		// The page advances before the request: with page 1 shown this asks for page 2, and a null
		// result in LoadMoreAsyncTask moves PAG back so the same page is retried.
		this.PAG++;
		l2_size = loadedGuides.size() ;
		new LoadMoreAsyncTask().execute("http://app.babycare.example/api/guides.php?sort="+cattle+"&page="+PAG+"&per=10");
		yuer.notifyDataSetChanged();
		if(dia!=null){
		dia.dismiss();
		}
	}
	/**
	 * Stops both the header and footer animations whichever one started, so a single completion
	 * path serves refresh and load-more.
	 */
	private void onLoad() {
		findyuer.stopRefresh();
		findyuer.stopLoadMore();
		findyuer.setRefreshTime();
	}
	
	@Override
	public void onItemChange(int curItem) {
		mSlidingMenu.showMenu();
		if(dianji%2==0){
			XListView.key=false;
		}else{
			XListView.key=true;
		}
		dianji++;
	}
	
	/**
	 * Appends a page: unlike TextAsyncTask it does not call deleteCache, so cached pages
	 * accumulate and the new guides are added after the existing ones.
	 */
	class LoadMoreAsyncTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}
		@Override
		protected void onPreExecute() {
			dia=new ProgressDialog(MainActivityYuer.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			onLoad();
			if(result==null){
				PAG--;// 这一页没取到，下次再取
				Toast.makeText(getApplicationContext(), "搜索失败！", 100).show();
				dia.dismiss();
			}else{
				Log.d("log","---------------------result="+result);
				try {
					JSONObject object=new JSONObject(result);
					int code = object.getInt("responsecode");
					if(code==0){
						// A responsecode of 0 means no more data: the page resets to 1, load-more
						// is switched off and the consult address is requested again.
						PAG=1;
						new TextAsyncTask1().execute("http://app.babycare.example/api/addconfig.php");
						Toast.makeText(MainActivityYuer.this,"没有数据！", Toast.LENGTH_SHORT).show();
						if(dia!=null){
							dia.dismiss();
							}
						findyuer.setPullLoadEnable(false);
					}else {
		                String guide=object.getString("guides");
		                Gson gson = new Gson() ;
		                Type type = new TypeToken<List<Guide>>(){}.getType() ;
		                guideList = gson.fromJson(guide, type) ;
		    			cacheDao.insertCache(guideList) ;
		                inflateListData(guideList);
		                
					}
				} catch (JSONException e) {
					e.printStackTrace(); 
					Toast.makeText(getApplicationContext(), "搜索失败！", 100).show();
					dia.dismiss();
				}
			}
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Replaces the list: deleteCache runs synchronously before the insert, so the cache and
	 * loadedGuides end up holding only this page.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}
		@Override
		protected void onPreExecute() {
			dia=new ProgressDialog(MainActivityYuer.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			onLoad();
			if(result==null){
				Toast.makeText(getApplicationContext(), "搜索失败！", 100).show();
				dia.dismiss();
			}else{
				Log.d("log","---------------------result="+result);
				try {
					JSONObject object=new JSONObject(result);
					int code = object.getInt("responsecode");
					if(code==0){
						PAG=1;
						new TextAsyncTask1().execute("http://app.babycare.example/api/addconfig.php");
						Toast.makeText(MainActivityYuer.this,"没有数据！", Toast.LENGTH_SHORT).show();
						if(dia!=null){
						dia.dismiss();
						}
						findyuer.setPullLoadEnable(false);
					}else {
		                String guide=object.getString("guides");
		                Gson gson = new Gson() ;
		                Type type = new TypeToken<List<Guide>>(){}.getType() ;
		                guideList = gson.fromJson(guide, type) ;
		                deleteCache(); // 清空上次缓存
		    			cacheDao.insertCache(guideList) ;
		                inflateListData(guideList);
					}
				} catch (JSONException e) {
					e.printStackTrace(); 
					Toast.makeText(getApplicationContext(), "搜索失败！", 100).show();
					dia.dismiss();
				}
			}
			
			super.onPostExecute(result);
		}
	}
	
    /**
     * Runs without a progress dialog of its own but dismisses whichever one is open. It expects at
     * least one entry in the food array and takes its lineask as the consult address.
     */
    class TextAsyncTask1 extends AsyncTask<String, Integer, String> {
		
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if(result==null){
				Toast.makeText(getApplicationContext(), "加载失败！", 100).show();
			}else{
				Log.d("log","---------------------网址："+result);
				try {
					JSONObject object=new JSONObject(result);
					int code = object.getInt("responsecode");
					if(code==0){
					Toast.makeText(MainActivityYuer.this,"没有数据！", Toast.LENGTH_SHORT).show();
						if(dia!=null){
						dia.dismiss();
						}
					}else {
						if(dia!=null){
						dia.dismiss();
						}
						 String food=object.getString("food");
			             Gson gson = new Gson() ;
			             Type type = new TypeToken<List<Food1>>(){}.getType() ;
			             foodList = gson.fromJson(food, type) ;
			                //------------------------------获取在线咨询地址
			                zaixianzixun=foodList.get(0).getLineask();
			                Log.d("log","==============================zaixianzixun111111111111111="+zaixianzixun);
					}
				} catch (JSONException e) {
					e.printStackTrace(); 
				}
			}
			
			super.onPostExecute(result);
		}
	}
    /**
     * Uses the same label-to-sort mapping as the menu handler, for when the activity is opened
     * (with an "id" extra, or without one for the catalog). It does not toggle the menu.
     */
    private void tiaozhuan(int position) {
    	// Only the branch whose label matches runs, e.g. id 4 sets cattle 4 and num 1, so getdata
    	// reads cache ("4", 1) or requests sort=4&page=1.
    	if(title[position].equals("目录")){
			PAG=1;
			cattle=0;
			num=0;
			getdata();
		}
		if(title[position].equals("备孕")){
			PAG=1;
			cattle=1;
			num=1;
			Log.d("log","--------------PAG="+PAG);
			Log.d("log","--------------cattle="+cattle);
			getdata();
		}
		if(title[position].equals("孕中")){
			PAG=1;
			cattle=2;
			num=1;
			Log.d("log","--------------PAG="+PAG);
			Log.d("log","--------------cattle="+cattle);
			getdata();
		}
		if(title[position].equals("产后")){
			PAG=1;
			cattle=3;
			num=1;
			Log.d("log","--------------PAG="+PAG);
			Log.d("log","--------------cattle="+cattle);
			getdata();
		}
		if(title[position].equals("宝宝1-6个月")){
			PAG=1;
			cattle=4;
			num=1;
			Log.d("log","--------------PAG="+PAG);
			Log.d("log","--------------cattle="+cattle);
			getdata();
		}
		if(title[position].equals("宝宝7-12个月")){
			PAG=1;
			cattle=5;
			num=1;
			Log.d("log","--------------PAG="+PAG);
			Log.d("log","--------------cattle="+cattle);
			getdata();
		}
		if(title[position].equals("宝宝1-3周岁")){
			PAG=1;
			cattle=6;
			num=1;
			getdata();
		}
	}
	
}
