/*
 * Shows a profile-editing screen filled from the starting intent's extras and saves the user and
 * baby values as query parameters of a GET request. onCreate copies the extras into fields and
 * views, picks the sex value from flag, and wires the save button to TextAsyncTask. TextAsyncTask
 * fetches the reply off the UI thread through getResultByPost. onPostExecute reads responsecode
 * from the JSON reply and either shows a failure toast or opens PersonCerter with the same id.
 * init wires the bottom row of navigation buttons.
 */
package com.elribex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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

public class AccountControl extends BaseActivity {
    private Button accountcontrol_back;
    private Button accountcontrol_save;
    private TextView username;
    private TextView userage;
    private TextView userphone;
    private TextView useremail;
    private TextView useradress;
    private TextView babyname;
    private TextView babybrithday;
    private Button men;
    private Button women;
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	private String BabyName;
	private String BabyBrithday;
	private Boolean flag;
	private String UserName;
	private String UserAge;
	private String UserPhone;
	private String UserEmail;
	private String UserAddress;
	private String id;
	
	/**
	 * sex becomes 1 when flag is false and 2 when it is true; onCreate replaces the starting 0
	 * before any save can run.
	 */
	private int sex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.accountcontrol);
    	accountcontrol_back=(Button)findViewById(R.id.personcenter_back);
    	accountcontrol_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountControl.this.finish();
			}
		});
    	// getExtras() returns null when the intent carries no extras, so the caller must supply
    	// them; getString yields null for each absent key.
    	Bundle extras = getIntent().getExtras();
        BabyName=extras.getString("BabyName");
        BabyBrithday=extras.getString("BabyBrithday");
        // getBoolean yields false for a missing key, so flag is never null here and the comparison
        // below cannot fail on unboxing.
        flag=extras.getBoolean("flag");
        UserName=extras.getString("UserName");
        UserAge=extras.getString("UserAge");
        UserPhone=extras.getString("UserPhone");
        UserEmail=extras.getString("UserEmail");
        UserAddress=extras.getString("UserAdress");
        id=extras.getString("id");
        Log.d("log", BabyName+"---"+BabyBrithday+"---"+flag+"---"+UserName+"---"+UserAge+"---"+UserPhone+"---"+UserEmail+"---"+UserAddress);
        Log.d("log", "-----------------------id="+id);
        Log.d("log", "-----------------------id="+UserAge);
        username=(TextView)findViewById(R.id.username);
        userage=(TextView)findViewById(R.id.userage);
        userphone=(TextView)findViewById(R.id.userphone);
        useremail=(TextView)findViewById(R.id.useremail);
        useradress=(TextView)findViewById(R.id.useradress);
        babyname=(TextView)findViewById(R.id.babyname);
        babybrithday=(TextView)findViewById(R.id.babybrithday);
        men=(Button)findViewById(R.id.men);
        women=(Button)findViewById(R.id.women);
        username.setText(UserName);
        userage.setText(UserAge);
        userphone.setText(UserPhone);
        useremail.setText(UserEmail);
        useradress.setText(UserAddress);
        babyname.setText(BabyName);
        babybrithday.setText(BabyBrithday);
        // The xk2 drawable marks the chosen sex: flag false puts it on men, flag true puts it on
        // women.
        if(flag==false){
        	
        	men.setBackgroundResource(R.drawable.xk2);
            women.setBackgroundResource(R.drawable.xk1);
            sex=1;
        }
        else{
        	men.setBackgroundResource(R.drawable.xk1);
            women.setBackgroundResource(R.drawable.xk2);
            sex=2;
        }
      
        accountcontrol_save=(Button)findViewById(R.id.personcenter_save);
        accountcontrol_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each free-text value goes through Uri.encode so spaces, ampersands and non-ASCII
				// text keep the query intact; id and sex are appended unchanged. For example, a
				// name of "A&B" is sent as "A%26B", so it is not split into a second parameter.
				new TextAsyncTask().execute("http://app.example/api/information.php?userid="+id+"&name="+Uri.encode(UserName)+"&age="+Uri.encode(UserAge)+"&sex="+sex+"&address="+Uri.encode(UserAddress)+"&phone="+Uri.encode(UserPhone)+"&b_name="+Uri.encode(BabyName)+"&b_birthday="+Uri.encode(BabyBrithday));
				// The same URL without encoding is only logged; the request uses the encoded form
				// built above.
				String s="http://app.example/api/information.php?userid="+id+"&name="+UserName+"&age="+UserAge+"&sex="+sex+"&address="+UserAddress+"&phone="+UserPhone+"&b_name="+BabyName+"&b_birthday="+BabyBrithday;
				
				Log.d("log", "-------------s="+s);
			}
		});
        accountcontrol_save.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Button upStepBtn=(Button) v;
				// Swaps the save button's drawable while it is pressed; returning false leaves the
				// event unconsumed, so the click listener above still fires.
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					upStepBtn.setBackgroundResource(R.drawable.resgiter_11);
				}else if (event.getAction()==MotionEvent.ACTION_UP){
					 upStepBtn.setBackgroundResource(R.drawable.resgiter_1);
				}


                return false;
			}
		}); 
        
        init();
    }
     /**
      * Called at the end of onCreate, after setContentView, so findViewById can resolve the five
      * bottom buttons.
      */
     public void init(){
 		iamgebutton1=(Button)findViewById(R.id.iamgebutton1);
 		 iamgebutton1.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v){
 				Intent intent=new Intent(AccountControl.this,MainActivity.class);
 				startActivity(intent);
 				
 			}
 		});
 		
 		 iamgebutton2=(Button)findViewById(R.id.iamgebutton2);
 		 iamgebutton2.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v){
 			}
 		});
 		 iamgebutton3=(Button)findViewById(R.id.iamgebutton3);
 		 iamgebutton3.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v){
 				Intent intent=new Intent(AccountControl.this,MainActivity2.class);
 				startActivity(intent);
 				
 			}
 		});
 		 iamgebutton4=(Button)findViewById(R.id.iamgebutton4);
 		 iamgebutton4.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v){
 				Intent intent=new Intent(AccountControl.this,MainActivity3.class);
 				startActivity(intent);
 				
 			}
 		});
 		 iamgebutton5=(Button)findViewById(R.id.iamgebutton5);
 		 iamgebutton5.setOnClickListener(new View.OnClickListener()
 		{
 			@Override
 			public void onClick(View v){
 				Intent intent=new Intent(AccountControl.this,MainActivity4.class);
 				startActivity(intent);
 				
 			}
 		});
 	
 	}
     /**
      * Issues an HTTP GET, not a POST, with a new DefaultHttpClient. It returns the response body
      * as a string, or null when an IOException occurs.
      */
     private String getResultByPost(String url) {
         String result = null;
         try {
             HttpGet request = new HttpGet(url);
             HttpClient client = new DefaultHttpClient();
             HttpResponse response = client.execute(request);
             HttpEntity entity = response.getEntity();
             result = EntityUtils.toString(entity);
             // Runs after toString has read the whole body, and releases the client's connections.
             client.getConnectionManager().shutdown();
         } catch (IOException e) {
             e.printStackTrace();
         }
         return result;


     }
     /**
      * Only the save button starts this task, passing the full request URL as params[0].
      */
     class TextAsyncTask extends AsyncTask<String, Integer, String>{

         @Override
         protected String doInBackground(String... params) {
             // Runs on a worker thread, so the blocking request stays off the UI thread.
             return getResultByPost(params[0]);
         }

         @Override
         protected void onPostExecute(String result) {


             Log.d("log", "-------------result"+result);
             // A null result means the request threw, and it is reported as a failed save.
             if (result==null){
            	 Toast.makeText(AccountControl.this, "保存失败",Toast.LENGTH_SHORT).show();
             }else{
                 try {
                     JSONObject jsonObject = new JSONObject(result);
                     // Any code other than 0 counts as success. For example, {"responsecode":1}
                     // opens PersonCerter, while {"responsecode":0} shows the failure toast. A
                     // missing key or a non-JSON body throws JSONException and is handled in the
                     // catch below.
                     int code=jsonObject.getInt("responsecode");
                     if(code==0){
                    	 Toast.makeText(AccountControl.this, "保存失败！",Toast.LENGTH_SHORT).show();
                     }else {	
                    
                    	 	// The id is read again from the starting intent's extras, which is the
                    	 	// same value already held in the id field.
                    	 	String id1=getIntent().getExtras().getString("id");
        					 Intent it=new Intent(AccountControl.this,PersonCerter.class);
        					 it.putExtra("id", id1);
        					 Log.d("log", "-----------------------id1="+id1);
        					 startActivity(it);
        					 Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                     }

                 } catch (JSONException e) {
                     e.printStackTrace();
                     Toast.makeText(AccountControl.this, "保存失败！",Toast.LENGTH_SHORT).show();
                 }

             }

             super.onPostExecute(result);
         }
     }
    
}
