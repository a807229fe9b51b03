/*
 * Shows one message in full, using the title, sender, time, text and image link passed as extras
 * by Instation_message when a row is tapped. The text fields come only from those extras, and the
 * image is loaded through ImageLoader. The bottom menu works the same way as on the list screen.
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

public class Instation_message_detail extends BaseActivity {

	private Button message_back;
	private TextView title,sendname,uptime,txt;
	private ImageView pic;
	private ImageLoader mImageLoader;
	private Button iamgebutton1,iamgebutton2,iamgebutton3,iamgebutton4,iamgebutton5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instation_message_detail);
		message_back = (Button) findViewById(R.id.message_back);
		message_back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		title = (TextView) findViewById(R.id.title);
		sendname = (TextView) findViewById(R.id.sender);
		uptime = (TextView) findViewById(R.id.time);
		txt = (TextView) findViewById(R.id.text);
		pic = (ImageView) findViewById(R.id.pic);
		//实例化图片加载类
		mImageLoader = new ImageLoader(this);
		// The keys read here must match the putExtra names used by the list screen.
		Intent it = this.getIntent();
		Bundle b = it.getExtras();
		String id = b.getString("id");
		String ti = b.getString("title");
		String up = b.getString("uptime");
		String pics= b.getString("pic");
		String text = b.getString("txt");
		String sen = b.getString("sendname");
		// Each field is set only when its extra is present and not empty, so otherwise the
		// layout's own text stays in place.
		if(ti!=null&&!"".equals(ti)){
			title.setText(ti.toString());
		}
		if(sen!=null&&!"".equals(sen)){
			sendname.setText(sen.toString());
		}
		if(up!=null&&!"".equals(up)){
			uptime.setText(up.toString());
		}
		if(text!=null&&!"".equals(text)){
			txt.setText(text.toString());
		}
		//判断图片不为空时加载
	    if (pics != null && !pics.equals("")) {
	    	//异步加载图片显示
		    	mImageLoader.DisplayImage(pics, pic, false);
	      }
	}
	
	//底部菜单
	public void init(){
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message_detail.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message_detail.this,
						MainActivity1.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message_detail.this,
						MainActivity2.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message_detail.this,
						MainActivity3.class);
				startActivity(intent);
				finish();
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Instation_message_detail.this,
						MainActivity4.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
