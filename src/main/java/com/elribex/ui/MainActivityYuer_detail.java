/*
 * Shows one guide whose title, sender, time, text and image address arrive as intent extras, under
 * a back button and a row of bottom buttons that switch screens.
 */
package com.elribex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.app.cache.ImageLoader;
import com.elribex.test.R;

/**
 * Expects to be started with extras, as the guide list does on an item tap; fields that are
 * missing or empty keep the layout's own content.
 */
public class MainActivityYuer_detail extends BaseActivity {
	private Button message_back;
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	private TextView xiaoxi;
	private TextView title;
	private TextView sender;
	private TextView time;
	private TextView text;
	private ImageLoader mImageLoader = new ImageLoader(this);
	private ImageView sic;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instation_message_detail);
		message_back = (Button) findViewById(R.id.message_back);
		xiaoxi = (TextView) findViewById(R.id.xiaoxi);
		message_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivityYuer_detail.this.finish();
			}
		});
		init();
		xiaoxi.setText("育儿指南");
		title=(TextView) findViewById(R.id.title);
		sender=(TextView) findViewById(R.id.sender);
		time=(TextView) findViewById(R.id.time);
		text=(TextView) findViewById(R.id.text);
		sic=(ImageView) findViewById(R.id.pic);
		// getExtras is used without a null check, so this screen must be started with at least one
		// extra.
		Bundle extras = getIntent().getExtras();
		extras.getString("id");
		String title=extras.getString("title");
		String sender=extras.getString("sender");	
		String time=extras.getString("time");
		String sic=extras.getString("sic");
		String text=extras.getString("text");
		// A null or empty title leaves the title view with its layout text; the same rule holds
		// for sender, time and text below.
		if (title != null && !"".equals(title)){
		this.title.setText(title.toString());
		}
		if(sender !=null && ! "".equals(sender)){
		this.sender.setText(sender.toString());
		}
		if(time !=null && ! "".equals(time)){
		this.time.setText(time.toString());
		}
		if(text !=null && ! "".equals(text)){
			// 全角波浪号换成 '~'，回车换成换行
			for(int i=0;i<text.length();i++){
				if(text.charAt(i)=='〜'){
					text=text.replace('〜', '~');
				}
				if(text.charAt(i)=='\r'){
					text=text.replace('\r', '\n');
				}
			}
			
		this.text.setText(text.toString());
		}
		// The image is loaded only when the sic extra is a non-empty string, and it is shown in
		// the view with id pic.
		if(sic!=null&&!sic.equals("")){
		mImageLoader.DisplayImage (sic, this.sic, false);
		}
	}
	/**
	 * Each bottom button except the fourth starts its screen and then finishes this one, so going
	 * back does not return to the detail page.
	 */
	public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer_detail.this,
						MainActivity.class);
				startActivity(intent);
				MainActivityYuer_detail.this.finish();
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer_detail.this,
						MainActivity1.class);
				startActivity(intent);
				MainActivityYuer_detail.this.finish();

			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer_detail.this,
						MainActivity2.class);
				startActivity(intent);
				MainActivityYuer_detail.this.finish();

			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivityYuer_detail.this,
						MainActivity4.class);
				startActivity(intent);
				MainActivityYuer_detail.this.finish();

			}
		});
	}

}
