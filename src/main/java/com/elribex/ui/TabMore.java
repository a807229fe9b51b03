/*
 * Settings and sharing menu. Its rows open other screens, share a link to the WeChat timeline, or
 * ask the server whether a newer version exists. The version check runs TextAsyncTaskup, which
 * fetches the URL with getResultByPost off the main thread and reads responsecode from the JSON
 * reply. Code 49 stores the download address in url and calls showUpdateDialog, whose yes button
 * passes the app name and url to UpdateService. Pressing back asks for confirmation, then clears
 * the saved password and finishes every activity through AppManager.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.elribex.app.AppManager;
import com.elribex.app.util.Util;
import com.elribex.test.R;
import com.elribex.update.Const;
import com.elribex.update.UpdateService;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TabMore extends BaseActivity {
	private LinearLayout xinlang;
	private LinearLayout tengxun;
	private LinearLayout idea;
	private LinearLayout weixin;
	private LinearLayout about;
	private LinearLayout software_set;
	private LinearLayout gengxin;
	private Button more_back;
	private Button keyone;
	private ProgressDialog dia;
	/**
	 * Download address from the latest version check. It is set just before showUpdateDialog and
	 * read when the user accepts the update.
	 */
	public String url;

	private IWXAPI api;
	private static final String appId="YOUR_WECHAT_APP_ID";
	
	//版本号
	private static String banbenhao="android1.3";
	//应用名
		public static final String appName = "雅妈百宝箱";

	/**
	 * Called at the start of each WeChat share click, which runs after onCreate has created api.
	 */
	private void regToWx(){
		
		api.registerApp(appId);//注册到微信
	}
	
	private void sendReq(){
		
		WXTextObject textObj = new WXTextObject();
		textObj.text = "手机育儿APP【雅妈百宝箱】,让您轻松育儿,少烦恼!";
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = "雅妈百宝箱";
		
			
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		api.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		more_back = (Button) findViewById(R.id.more_back);
		more_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A null or empty Certer.ID counts as not logged in and only shows a toast.
				// Otherwise MainActivity opens on top, and this screen is not finished.
				if (Certer.ID == null || Certer.ID.equals("")) {
					Toast.makeText(TabMore.this, "没有登陆！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(TabMore.this, MainActivity.class);
					startActivity(intent);
				}

			}
		});

		// 调用新浪微博
		xinlang = (LinearLayout) findViewById(R.id.xinlang);
		xinlang.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The two microblog rows open the same XinLang screen and differ only in the num
				// extra, which carries the platform name.
				Intent intent = new Intent(TabMore.this, XinLang.class);
				intent.putExtra("num", "新浪微博");
				startActivity(intent);

			}
		});
		// 调用腾讯微博
		tengxun = (LinearLayout) findViewById(R.id.tengxun);
		tengxun.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TabMore.this, XinLang.class);
				intent.putExtra("num", "腾讯微博");
				startActivity(intent);
				
			}
		});
		// 分享到微信
		weixin = (LinearLayout) findViewById(R.id.weixin);
		// Created in onCreate, before any click can reach the share listener that uses it.
		api=WXAPIFactory.createWXAPI(this, appId, false);
		weixin.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				
				regToWx();	
				
				// Builds a webpage share for the timeline scene. The title and description hold
				// the same slogan, and the thumbnail is the icon72 drawable turned into bytes by
				// Util.bmpToByteArray.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://app.example/";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title="手机育儿APP【雅妈百宝箱】,让您轻松育儿,少烦恼!";  
				msg.description ="手机育儿APP【雅妈百宝箱】,让您轻松育儿,少烦恼!";  
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon72);
				msg.thumbData = Util.bmpToByteArray(thumb, true);  
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();  
				req.transaction=buildTransaction("text");  
				req.message = msg;  
				req.scene=SendMessageToWX.Req.WXSceneTimeline; 
				// The shared title is also kept in the static Util.WxText before the request goes
				// out.
				Util.WxText = msg.title;
				api.sendReq(req);
				
			}
		});

		idea = (LinearLayout) findViewById(R.id.idea);
		idea.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TabMore.this, Idea.class);
				startActivity(intent);

			}
		});
		// 软件设置
		software_set = (LinearLayout) findViewById(R.id.software_set);
		software_set.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TabMore.this, Software_set.class);
				startActivity(intent);

			}
		});
		// 关于软件
		about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TabMore.this, About.class);
				startActivity(intent);
				

			}
		});
		
		// 更新
		gengxin = (LinearLayout) findViewById(R.id.gengxin);
		gengxin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The version name is appended as the iname query value, ending in
				// iname=android1.3. The task reports back on the main thread when the request
				// finishes.
				new TextAsyncTaskup().execute("http://api.example/api/AdversioncontrolAction.php?iname="+banbenhao);
				

			}
		});

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK: {
		        	
								new AlertDialog.Builder(this)  
	                .setTitle("温馨提示").setMessage("确认要退出吗？")  
	                .setNegativeButton("取消",  
	                        new DialogInterface.OnClickListener() {  
	                            public void onClick(DialogInterface dialog, int which) {  
	                            	
	                            }  
	                        })  
	                .setPositiveButton("确定",  
	                        new DialogInterface.OnClickListener() {  
	                            public void onClick(DialogInterface dialog,  
	                            		int whichButton) {  
	             
	                 // Confirming blanks UserPassword in the config preferences before every
	                 // activity is finished.
	                 sp1=getSharedPreferences("config",MODE_PRIVATE);
     	             sp1.edit().putString("UserPassword","").commit();
     	             AppManager.getAppManager().finishAllActivity();
	                
	            }  
         }).show();
 
		        }
		            // Returning true consumes the back press, so the screen stays open until the
		            // dialog's positive button is pressed.
		            return true; // 对话框决定是否退出
		        default:
		            break;
	        
	        }
		 // Every key other than back gets the default handling.
		 return super.onKeyDown(keyCode, event); 

	}

	class TextAsyncTaskup extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread. A null result means the request failed with an IOException.
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPreExecute() {

			// The dialog is kept in the dia field so onPostExecute can dismiss it; that happens on
			// the null path and before parsing on the other path.
			dia = new ProgressDialog(TabMore.this);
			dia.setMessage("正在加载...");
			dia.show();
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("log",  "-------------result"+result);
			if (result == null) {
				
					Toast.makeText(TabMore.this, "加载失败！", Toast.LENGTH_SHORT)
				.show();
				dia.dismiss();
				
			} else {
				dia.dismiss();
				try {
					
					JSONObject jsonObject = new JSONObject(result);
					// Only codes 49, 50, 15 and 60 are handled. 49 leads to the update dialog and
					// the other three show toasts; any other code does nothing.
					String num=jsonObject.getString("responsecode");
					if(num.equals("49")){
						JSONObject share = jsonObject
								.getJSONObject("result");
						if (share == null || share.equals("")) {

						} else {
							// isrc from the result object becomes the download address. It must be
							// stored before showUpdateDialog, because the dialog's yes handler
							// reads url.
							url=share.getString("isrc");
						showUpdateDialog();	// 提示更新
						}
					}else if(num.equals("50")){
						Toast.makeText(TabMore.this, "该版本已为最新版本！", 2000).show();
						
					}else if(num.equals("15")){
						Toast.makeText(TabMore.this, "没有数据！", 2000).show();
						
					}else if(num.equals("60")){
						Toast.makeText(TabMore.this, "该版本版本号为空！", 2000).show();
						
					}
											
				} catch (Exception e) {
					// Any parsing failure, such as a missing responsecode or result key, ends here
					// with the load-failed toast.
					Toast.makeText(TabMore.this, "加载失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}

	}
	/**
	 * Kept in a static field, so the latest update dialog can be reached without this activity
	 * instance.
	 */
	public static AlertDialog alert;
	public void showUpdateDialog() {
		 alert=new AlertDialog.Builder(this).setTitle("找到新版本").setMessage("是否更新?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(TabMore.this,
								UpdateService.class);

						intent.putExtra("Key_App_Name", appName);
						// UpdateService receives the app name and download address as extras under
						// Key_App_Name and Key_Down_Url.
						intent.putExtra("Key_Down_Url", url);
						startService(intent);
						Const.updatecancelflag=1;
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				}).show();

	}
	private SharedPreferences sp1;

	// GET请求
	private String getResultByPost(final String url) {
		// Sends a GET with a new DefaultHttpClient and returns the whole response body as a
		// string. An IOException is printed and leaves result null, which onPostExecute reports as
		// a load failure.
		String result = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}
	
	private String buildTransaction(final String type){  
	        // A null type gives only the millisecond count; otherwise the type is prefixed, so
	        // text at 12345 ms gives text12345. Two shares in the same millisecond would get the
	        // same id.
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}  
}
