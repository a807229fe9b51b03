/*
 * Form for editing personal details. Province and city spinners are filled from local tables
 * through DBManager, and choosing a province reloads the city list for its code. The next button
 * sends AccountControl, which does the saving, the trimmed fields, the combined address, the
 * gender flag, the baby fields held in Certer and the incoming id. The bottom buttons open the
 * main screen on each tab.
 */
package com.elribex.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.elribex.city.DBManager;
import com.elribex.city.MyAdapter;
import com.elribex.city.MyListItem;
import com.elribex.test.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 修改个人信息：填好后交给 AccountControl 确认保存
 */
public class UserInformation extends BaseActivity {
	private Button personcenter_back;
	private EditText username, userage, userphone, useremail, useraddress;
	private Spinner sheng, shi;
	private Button men, women;
	private Button finish;
	private Button iamgebutton1, iamgebutton2, iamgebutton3, iamgebutton4, iamgebutton5;
	/**
	 * Start empty so the address still concatenates when no province or city was chosen.
	 */
	private String usersheng = "";
	private String usershi = "";
	private boolean flag = false;   //false 男 true 女
	/**
	 * Passed in by the caller and forwarded unchanged to AccountControl.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinformation);
		id = getIntent().getStringExtra("id");
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		username = (EditText) findViewById(R.id.username);
		userage = (EditText) findViewById(R.id.userage);
		userphone = (EditText) findViewById(R.id.userphone);
		useremail = (EditText) findViewById(R.id.useremail);
		useraddress = (EditText) findViewById(R.id.useraddress);
		sheng = (Spinner) findViewById(R.id.useraddresssheng);
		shi = (Spinner) findViewById(R.id.useraddressshi);
		sheng.setPrompt("省");
		shi.setPrompt("城市");
		// Filling the province spinner also installs the listener that fills the city spinner.
		initSpinner1();
		//性别
		men = (Button) findViewById(R.id.men);
		women = (Button) findViewById(R.id.women);
		men.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the two backgrounds to mark the chosen gender.
				men.setBackgroundResource(R.drawable.xk2);
				women.setBackgroundResource(R.drawable.xk1);
				flag = false;
			}
		});
		women.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				men.setBackgroundResource(R.drawable.xk1);
				women.setBackgroundResource(R.drawable.xk2);
				flag = true;
			}
		});
		//下一步：到 AccountControl 确认并保存
		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformation.this, AccountControl.class);
				intent.putExtra("UserName", username.getText().toString().trim());
				intent.putExtra("UserAge", userage.getText().toString().trim());
				intent.putExtra("UserPhone", userphone.getText().toString().trim());
				intent.putExtra("UserEmail", useremail.getText().toString().trim());
				// The address is province, city and typed text joined with no separators: 广东省, 广州市
				// and a street become one string.
				intent.putExtra("UserAdress", usersheng + usershi + useraddress.getText().toString().trim());
				// The baby fields come from static values in Certer, not from this form.
				intent.putExtra("BabyName", Certer.babyname1);
				intent.putExtra("BabyBrithday", Certer.birthday1);
				intent.putExtra("flag", flag);
				intent.putExtra("id", id);
				// This screen stays open under AccountControl.
				startActivity(intent);
			}
		});
		init();
	}

	//省选框
	public void initSpinner1() {
		// Each call opens the database, reads all rows and closes it again before the adapter is
		// set.
		DBManager dbm = new DBManager(this);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			Cursor cursor = db.rawQuery("select * from province", null);
			while (cursor.moveToNext()) {
				// Column 2 holds the name as GBK encoded bytes; the replacements then turn 台湾省
				// into 台湾 and every 广西 into 广西省.
				String name = new String(cursor.getBlob(2), "gbk");
				name = name.replaceAll("台湾省", "台湾");
				name = name.replaceAll("广西", "广西省");
				MyListItem temp = new MyListItem();
				temp.setName(name);
				// The province code is kept as pcode and later used to look up its cities.
				temp.setPcode(cursor.getString(cursor.getColumnIndex("code")));
				list.add(temp);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbm.closeDatabase();
		sheng.setAdapter(new MyAdapter(this, list));
		sheng.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MyListItem item = (MyListItem) parent.getItemAtPosition(position);
				usersheng = item.getName();
				// Rebuilds the city spinner for this province; usersheng keeps the displayed name.
				initSpinner2(item.getPcode());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	//市选框
	public void initSpinner2(String pcode) {
		DBManager dbm = new DBManager(this);
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();
		try {
			// Rows are matched by the province code through a bound argument.
			Cursor cursor = db.rawQuery("select * from city where pcode=?", new String[] { pcode });
			while (cursor.moveToNext()) {
				MyListItem temp = new MyListItem();
				temp.setName(new String(cursor.getBlob(2), "gbk"));
				temp.setPcode(cursor.getString(cursor.getColumnIndex("code")));
				list.add(temp);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbm.closeDatabase();
		// A new adapter and listener replace the previous ones on every province change.
		shi.setAdapter(new MyAdapter(this, list));
		shi.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				usershi = ((MyListItem) parent.getItemAtPosition(position)).getName();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	//底部菜单
	public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bottom button starts a MainActivity variant on its tab: home, personal
				// center, store, guide and more, in button order. This screen is not finished.
				Intent intent = new Intent(UserInformation.this, MainActivity.class);
				startActivity(intent);
			}
		});
		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformation.this, MainActivity1.class);
				startActivity(intent);
			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformation.this, MainActivity2.class);
				startActivity(intent);
			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformation.this, MainActivity3.class);
				startActivity(intent);
			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformation.this, MainActivity4.class);
				startActivity(intent);
			}
		});
	}
}
