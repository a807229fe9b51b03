/*
 * Shows the detail of one shared message. The title, sender, time and text arrive as string extras
 * of the launching intent and are copied into four text views. A bar of five buttons, wired in
 * init, each opens one of the MainActivity screens and closes this one. The back button only
 * closes it.
 */
package com.elribex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.test.R;

public class ShareList extends BaseActivity{
	private TextView title;
	private TextView sender;
	private TextView time;
	private TextView text;
	private ImageView pic;
	private Button message_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, because every lookup here and in
		// init searches this inflated view tree; a lookup made earlier would return null.
		setContentView(R.layout.instation_message_detail);
		message_back=(Button)findViewById(R.id.message_back);
		message_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishing only pops this screen off the back stack and opens nothing else.
				finish();
			}
		});
		// init also depends on the layout already being set, since its five buttons live in the
		// same view tree.
		init();
		title=(TextView)findViewById(R.id.title);
		sender=(TextView)findViewById(R.id.sender);
		time=(TextView)findViewById(R.id.time);
		text=(TextView)findViewById(R.id.text);
		pic=(ImageView)findViewById(R.id.pic);
		
		// The launching intent must carry extras, with string values under title, sender, time and
		// text. Each value has toString called on it before it is shown, so all four keys are
		// expected to be present.
		Bundle extras=getIntent().getExtras();
		extras.getString("id");
		String title1=extras.getString("title");
		String sender1=extras.getString("sender");
		String time1=extras.getString("time");
		extras.getString("pic");
		String text1=extras.getString("text");
		title.setText(title1.toString());
		sender.setText(sender1.toString());
		time.setText(time1.toString());
		text.setText(text1.toString());
	}
	 private Button iamgebutton1;
	    private Button iamgebutton2;
	    private Button iamgebutton3;
	    private Button iamgebutton4;
	    private Button iamgebutton5;

	    /**
	     * Wires the five navigation buttons. Each listener starts its target activity and then
	     * calls finish, so moving to another tab replaces this screen instead of leaving it
	     * underneath on the back stack.
	     */
	    public void init()
	    {
	        iamgebutton1 =(Button) findViewById(R.id.iamgebutton1);
	        iamgebutton1.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	
	                    Intent intent = new Intent(ShareList.this, MainActivity.class);
	                       startActivity(intent);
	                       finish();
	                }
	            });
	        iamgebutton2=(Button)findViewById(R.id.iamgebutton2);
	        iamgebutton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareList.this, MainActivity1.class);
                    startActivity(intent);
                    finish();
				}
			});
	        iamgebutton3=(Button)findViewById(R.id.iamgebutton3);
	        iamgebutton3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareList.this, MainActivity2.class);
                    startActivity(intent);
                    finish();
					
				}
			});
	        iamgebutton4=(Button)findViewById(R.id.iamgebutton4);
	        iamgebutton4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareList.this, MainActivity3.class);
                    startActivity(intent);
                    finish();
				}
			});
	        iamgebutton5=(Button)findViewById(R.id.iamgebutton5);
	        iamgebutton5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareList.this, MainActivity4.class);
                    startActivity(intent);
                    finish();

					
				}
			});
	        

	    
	    }
}
