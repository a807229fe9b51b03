/*
 * Shows the signed-in user's clock list. onCreate wires the header buttons and the shared bottom
 * navigation bar, prints the current hour and minute, then starts TextAsyncTask to fetch the
 * user's clocks and shows a progress dialog. The task fetches on a worker thread through
 * getResultByPost. Back on the main thread it parses the JSON reply, fills findclock through
 * ClockListAdapter and closes the dialog on every path. Tapping a row or the add button opens
 * Clock_add, with the chosen clock's fields or with empty ones.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elribex.adapter.ClockListAdapter;
import com.elribex.test.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Clock extends BaseActivity 
{
	 private Button clock_back; 
	 private Button clock_add; 
	 private ListView findclock;
	 private TextView nexttime;
	 private TextView remindtime;
	 /**
	  * Clocks parsed from the latest reply; each parsed reply replaces the list rather than adding
	  * to it.
	  */
	 private List<com.elribex.entity.Clock> l;
	 /**
	  * Created in onCreate after the task starts. onPostExecute still finds it set, because that
	  * callback runs on the main thread only after onCreate has returned.
	  */
	 private ProgressDialog dia;
	 private TextView time;
	 private Button iamgebutton1;
	 private Button iamgebutton2;
	 private Button iamgebutton3;
	 private Button iamgebutton4;
	 private Button iamgebutton5;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.clock);
	    clock_back =(Button) findViewById(R.id.clock_back);
	    clock_add=(Button) findViewById(R.id.clock_add);
	    clock_back.setOnClickListener(new View.OnClickListener() 
        {
       	@Override
           public void onClick(View v) 
           {
              finish();    
           }
        });
	    clock_add.setOnClickListener(new View.OnClickListener() 
        {
       	@Override
           public void onClick(View v) 
           {
       		// Empty name and time extras let Clock_add open blank, unlike the row click below,
       		// which also passes an id.
       		Intent it=new Intent(Clock.this,Clock_add.class);
       		it.putExtra("name", "");
       		it.putExtra("time","");
       		startActivity(it);
           }
        });
	    clock_add.setOnTouchListener(new View.OnTouchListener() 
	    {

              public boolean onTouch(View v, MotionEvent event) 
             {

                 Button upStepBtn = (Button)v;

                // Swaps the add button's background while it is pressed and restores it on
                // release.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                 {

                   upStepBtn.setBackgroundResource(R.drawable.resgiter_11);

                 } 
                else  if (event.getAction() == MotionEvent.ACTION_UP)
                 {

                   upStepBtn.setBackgroundResource(R.drawable.resgiter_1);

                 }

                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;

                }
	    });
	    init();
	    time = (TextView) findViewById(R.id.time);
	    Calendar c = Calendar.getInstance();  
	    // formatTime pads each part to two digits, so 9 hours 5 minutes reads "09:05".
	    String strtime=new StringBuilder().append(formatTime(c.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(formatTime(c.get(Calendar.MINUTE))).toString();
                time.setText(strtime);
	    findclock = (ListView) findViewById(R.id.findclock);
	    // The query carries Certer.ID as the user id; the reply is handled in
	    // TextAsyncTask.onPostExecute.
	    new TextAsyncTask().execute("http://app.babycare.example/api/clocks.php?userid="+Certer.ID);
	    dia = new ProgressDialog(this);
	    new Thread(){
			public void run(){
				try{
					sleep(3000);
				}catch(Exception e){}
			}
		}.start();
		dia.show();
	}
   /**
    * Zero-pads a value to two digits: 7 gives "07" and 12 gives "12"; values of 10 or more come
    * out unchanged.
    */
   private String formatTime(int t){
		
		return t>=10?""+t:"0"+t;
		
	}
	/**
	 * Binds the five bottom navigation buttons. Each one starts its own MainActivity screen and
	 * finishes this one, so the clock screen is not left on the back stack.
	 */
	public void init() 
	{
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Clock.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Clock.this,
						MainActivity1.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Clock.this,
						MainActivity2.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Clock.this,
						MainActivity3.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Clock.this,
						MainActivity4.class);
				startActivity(intent);
				finish();
			}
		});
    }
	/**
	 * Sends a GET, not a POST, and returns the whole response body as a string. It returns null
	 * when the request throws an IOException, and callers treat null as a failed load.
	 */
	private String getResultByPost(String url) 
	{
		String result = null;

		try 
		{
			
			HttpGet request = new HttpGet(url);
			
			HttpClient client = new DefaultHttpClient();
			
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();
			
			result = EntityUtils.toString(entity);

		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Runs the fetch off the main thread and turns its reply into the list on the main thread.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Null means getResultByPost failed, so only a message is shown and the dialog is
			// closed.
			if(result == null)
			{
				Toast.makeText(getApplicationContext(),"\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd",100).show();
				 dia.dismiss();
			}
			else
			{
			 Log.d("log", "---------------------result="+result);
			 try 
				{
			
				JSONObject object = new JSONObject(result);
			
				// A responsecode of 0 is handled as a reply with no list to show; any other value
				// is read as a list.
				int code = object.getInt("responsecode");
			
				if(code == 0)
				{
					 Toast.makeText(Clock.this,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd",Toast.LENGTH_SHORT).show();
					 dia.dismiss();
				}
				else
				{
		             dia.dismiss();
					Gson gson = new Gson();
					
					// The clocks value is read as a string and handed to Gson, which parses it
					// into a list of entity Clock objects through the TypeToken.
					String clocks = object.getString("clocks");
					
					Type type = new TypeToken<List<com.elribex.entity.Clock>>(){}.getType();
					
					l = gson.fromJson(clocks, type);
					
					Log.d("log", "---------------------l="+String.valueOf(l));
				
					ClockListAdapter hlada = new ClockListAdapter(Clock.this ,l);
					
					findclock.setAdapter(hlada);
					
					// Row clicks pass the stored clock's name, time and id to Clock_add, so that
					// clock opens with its values filled in.
					findclock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							com.elribex.entity.Clock clock=(com.elribex.entity.Clock)arg0.getItemAtPosition(arg2);
							Intent it=new Intent(Clock.this,Clock_add.class);
				       		it.putExtra("name", clock.getName());
				       		it.putExtra("time", clock.getTime());
				       		it.putExtra("id", clock.getId());
				       		startActivity(it);	
				       		
						}
					});
				}
			 } 
			catch (JSONException e)  
			{
				// A reply that is not the expected JSON gets the same message as a failed request,
				// and the dialog is closed.
				Toast.makeText(getApplicationContext(),"\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd",100).show();
				 dia.dismiss();
				e.printStackTrace();
			  }
			}
			
			super.onPostExecute(result);
		}
	}
}
