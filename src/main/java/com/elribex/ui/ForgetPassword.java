/*
 * Requests a password reset. The submit button reads the user name and email, requires both to be
 * non-empty, and sends them URL-encoded as query parameters on a background GET. A nonzero
 * responsecode shows the server's msg text in an alert; a zero code, a null body or unparsable
 * JSON each show a toast. Unlike the other screens here, it extends Activity directly.
 */
package com.elribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class ForgetPassword extends Activity {
	private EditText username,useremail;
	private String UserName,UserEmeil;
	private Button personcenter_back,submit;
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		
		personcenter_back = (Button)findViewById(R.id.personcenter_back);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The views are looked up again on every click; findViewById returns the same
				// views from the loaded layout each time.
				username = (EditText)ForgetPassword.this.findViewById(R.id.username);
				useremail = (EditText)ForgetPassword.this.findViewById(R.id.useremail);
				UserName = username.getText().toString();
				UserEmeil = useremail.getText().toString();

				// The name is checked first, so when both fields are empty only the name toast
				// appears.
				if(UserName.equals("")){
					Toast.makeText(ForgetPassword.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
					Log.d("log","-------------UserName"+UserName);
				}else if(UserEmeil.equals("")){
					Toast.makeText(ForgetPassword.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					Log.d("log","-------------UserEmeil"+UserEmeil);
				}else {
					Log.d("log","-------------"+UserName+"-------------"+UserEmeil);
					// Both values are Uri-encoded, so characters such as '+', '&' or spaces in the
					// name or email reach the server intact rather than altering the query.
					String url="http://app.company.example/api/quanfaysend.php?name="+Uri.encode(UserName)
							+ "&email=" +Uri.encode(UserEmeil);
					Log.d("log","-------------srl"+url);
					new TextAsyncTask().execute(url);

				}}
		});
	}
	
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
	 * Runs the reset request; the dialog is created before the request and dismissed on every path
	 * through onPostExecute.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
			dia = new ProgressDialog(ForgetPassword.this);
			dia.setMessage("正在提交...");  
			dia.show(); 
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return getResultByPost( params[0]);
		}	

		@Override
		protected void onPostExecute(String result) {
			if(result==null){
				dia.dismiss();
				System.out.println("77777777777777777777777777777");
				Toast.makeText(ForgetPassword.this, "加载失败！", Toast.LENGTH_SHORT).show();

			}else{
				Log.d("log","-------------result"+result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("responsecode");
					// A responsecode of 0 means the name and email were not accepted; any other
					// code is treated as success.
					if(code == 0){
						dia.dismiss();
						Toast.makeText(ForgetPassword.this, "用户名或Email不正确！", Toast.LENGTH_SHORT).show();
					}else {
						dia.dismiss();
						
						// The alert text comes from the server; if msg is absent, getString throws
						// JSONException, which falls into the catch and shows the load-failed
						// toast.
						String msg = object.getString("msg");
						new AlertDialog.Builder(ForgetPassword.this) .setMessage(msg)  
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {    
						  @Override
						  public void onClick(DialogInterface dialog, int whichButton) {}})  
						.show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dia.dismiss();
					Toast.makeText(ForgetPassword.this, "加载失败！", Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}

}
