/*
 * Lists rows from the content provider at Meta.CONTENT_URI in a ListView, mapping the _num, _time
 * and _content columns onto three text views through a SimpleCursorAdapter. Tapping a row reads
 * that row's columns into extras and opens ShareList. init wires five bottom buttons to
 * MainActivity through MainActivity4, and the back image just finishes this screen.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.homework.db.Meta;
import com.elribex.test.R;

public class Share extends BaseActivity{
	private ImageView share_back;   //后退按钮
	private ListView findshare; 
	private Button iamgebutton1,iamgebutton2,iamgebutton3,iamgebutton4,iamgebutton5;
	/**
	 * Static, and replaced with this activity's resolver on each onCreate.
	 */
	static ContentResolver resolver;
	private ProgressDialog dia; 
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		share_back=(ImageView)findViewById(R.id.personcenter_back);
		share_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		resolver = this.getContentResolver();  //resolver为ContentResolver
		// init has to follow setContentView, since it looks up the five buttons in this layout.
		init();
		findshare = (ListView) findViewById(R.id.findshare);
		// A null projection returns every column; SimpleCursorAdapter also requires an "_id"
		// column in this cursor.
		Cursor c = resolver.query(Meta.CONTENT_URI, null, null, null, null);
		// The activity deactivates, requeries and closes this cursor along with its own lifecycle;
		// the call is deprecated, hence the suppression above.
		startManagingCursor(c);    //随界面停止、重新显示和关闭
		dia = new ProgressDialog(this);     //加载过程显示正在加载
		dia.setMessage("正在加载...");
		dia.show();
		SimpleCursorAdapter sca = new SimpleCursorAdapter(this,
				R.layout.share_list, c, 
				new String[] { "_num", "_time", "_content" },  //定义cursor中的数据源
				new int[] { R.id.title, R.id.time, R.id.sender }      //定义显示数据的view
				);
		findshare.setAdapter(sca);
		findshare.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //点击一条记录显示详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a cursor adapter, the item is the cursor itself, moved to the tapped row,
				// so the reads below come from that row.
				Cursor cur = (Cursor) parent.getItemAtPosition(position);
				Intent intent = new Intent(Share.this, ShareList.class);
				// The title and sender extras both carry the _num column.
				intent.putExtra("title", cur.getString(cur.getColumnIndex("_num")));
				intent.putExtra("sender", cur.getString(cur.getColumnIndex("_num")));
				intent.putExtra("time", cur.getString(cur.getColumnIndex("_time")));
				intent.putExtra("text", cur.getString(cur.getColumnIndex("_content")));
				startActivity(intent);
			}
		});
		dia.dismiss();
	}
	/**
	 * Each button opens its activity without finishing, so this screen stays in the back stack.
	 */
	public void init() {
		iamgebutton1=(Button)this.findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Share.this,MainActivity.class);
				startActivity(intent);		
			}		
		});
		iamgebutton2=(Button)this.findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Share.this,MainActivity1.class);
				startActivity(intent);		
			}		
		});
		iamgebutton3=(Button)this.findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Share.this,MainActivity2.class);
				startActivity(intent);		
			}		
		});
		iamgebutton4=(Button)this.findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Share.this,MainActivity3.class);
				startActivity(intent);		
			}		
		});
		iamgebutton5=(Button)this.findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Share.this,MainActivity4.class);
				startActivity(intent);		
			}		
		});
	}

}
