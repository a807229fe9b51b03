/*
 * Lets a user submit a consultation text. The confirm button rejects empty input, then sends
 * Certer.ID and the URL-encoded text as query parameters on a background GET. On a nonzero
 * responsecode the task reports success and opens Expert1. A zero code or a null body only shows a
 * toast and closes the progress dialog; bad JSON only closes the dialog. The five bottom buttons
 * each open their screen and finish this one.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elribex.test.R;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertConsult extends BaseActivity {
	private Button diary_back;
	private EditText content;
	private Button confirm;
	private String mContent;
	private Button iamgebutton1, iamgebutton2, iamgebutton3, iamgebutton4,iamgebutton5;
	private ProgressDialog dia;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertconsult);
		
		diary_back = (Button)findViewById(R.id.diary_back);
		diary_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExpertConsult.this.finish();
				
			}
		});
		
		content = (EditText)findViewById(R.id.content);
		confirm = (Button)findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mContent =  content.getText().toString();
				
				// Only a completely empty field is rejected; whitespace-only text passes and is
				// sent.
				if(mContent.equals("")){
					
					Toast.makeText(getApplicationContext(), "内容不能为空！", 100).show();
					
					
				}else{
					Log.d("log", "====================mContent="+mContent);
					// Uri.encode escapes the free text so spaces, ampersands or non-ASCII
					// characters cannot split the query; Certer.ID is appended as is.
					String url="http://app.company.example/api/eileradd.php?userid="+Certer.ID+"&content="+Uri.encode(mContent);
					Log.d("log", "====================url="+url);
					new TextAsyncTask().execute(url);

				}
				
			}
		});
		init();
	}
	
	
			/**
			 * Each handler finishes this activity after starting the target, so pressing back from
			 * the target does not return to the consult form.
			 */
			public void init() {
		    	iamgebutton1=(Button)ExpertConsult.this.findViewById(R.id.iamgebutton1);
				iamgebutton1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ExpertConsult.this, MainActivity.class);
						startActivity(intent);
						ExpertConsult.this.finish();
					}
				});
				iamgebutton2=(Button)ExpertConsult.this.findViewById(R.id.iamgebutton2);
				iamgebutton2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ExpertConsult.this, MainActivity1.class);
						startActivity(intent);
						ExpertConsult.this.finish();
					}
				});
				iamgebutton3=(Button)ExpertConsult.this.findViewById(R.id.iamgebutton3);
				iamgebutton3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ExpertConsult.this, MainActivity2.class);
						startActivity(intent);
						ExpertConsult.this.finish();
					}
				});
				
				iamgebutton4=(Button)ExpertConsult.this.findViewById(R.id.iamgebutton4);
				iamgebutton4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ExpertConsult.this, MainActivity3.class);
						startActivity(intent);
						ExpertConsult.this.finish();
					}
				});
				
				iamgebutton5=(Button)ExpertConsult.this.findViewById(R.id.iamgebutton5);
				iamgebutton5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ExpertConsult.this, MainActivity4.class);
						startActivity(intent);
						ExpertConsult.this.finish();
					}
				});
			
	}
			
			/**
			 * Blocking GET that returns the response body, or null if an IOException is thrown; it
			 * is called only from doInBackground, so it stays off the UI thread.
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
			
			class TextAsyncTask extends AsyncTask<String, Integer, String>{

				@Override
				protected String doInBackground(String... params) {

					return getResultByPost( params[0]);
				}

				@Override
				protected void onPreExecute() {
					
					// A new dialog is created for each submission and stored in the shared field
					// that onPostExecute dismisses.
					dia = new ProgressDialog(ExpertConsult.this);
					dia.setMessage("正在加载...");  
					dia.show(); 
					
					
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					if(result==null){
						Toast.makeText(getApplicationContext(), "加载失败！", 100).show();
						dia.dismiss();
					  
					}else{
						Log.d("log", "---------------------result="+result);
						try {
							JSONObject object = new JSONObject(result);
							int code = object.getInt("responsecode");
							// A responsecode of 0 is reported as no data and the form stays open
							// with its text; any other value counts as a successful submission.
							if(code == 0){
								dia.dismiss();
								Toast.makeText(ExpertConsult.this, "没有数据！", Toast.LENGTH_SHORT).show();
							}else {
								dia.dismiss();
								Toast.makeText(ExpertConsult.this, "提交成功！", Toast.LENGTH_SHORT).show();
								// Expert1 is started on top without finishing this screen.
								Intent intent=new Intent(ExpertConsult.this, Expert1.class);
								startActivity(intent);
							
							}
						} catch (JSONException e) {
							// A malformed body shows no toast; only the dismiss below closes the
							// dialog.
							e.printStackTrace();
						}
						// Runs for every non-null result, including after the branches above have
						// already dismissed the dialog, so a parse failure still clears it.
						dia.dismiss();
					}
					super.onPostExecute(result);
				}
				
			}

}
