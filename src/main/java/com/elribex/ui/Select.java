/*
 * Offers three image buttons. Each one stores 1, 2 or 3 in the public static cattle field, then
 * opens MainActivity0 and closes this screen.
 */
package com.elribex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.elribex.test.R;

public class Select extends BaseActivity {

	ImageButton iamgeButton1;
	ImageButton iamgeButton2;
	ImageButton iamgeButton3;
	/**
	 * Set before startActivity, so the value is already in place when MainActivity0 is created; it
	 * stays 0 until a button is tapped.
	 */
	public static int cattle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select);
		iamgeButton1 = (ImageButton) findViewById(R.id.iamgebutton1);
		iamgeButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(Select.this, MainActivity0.class);
				cattle=1;
				Log.d("log", "cattle="+cattle);
				startActivity(it);
				finish();
			}
		});
		iamgeButton2 = (ImageButton) findViewById(R.id.iamgebutton2);
		iamgeButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(Select.this, MainActivity0.class);
				cattle=2;
				Log.d("log", "cattle="+cattle);
				startActivity(it);
				finish();
			}
		});
		iamgeButton3 = (ImageButton) findViewById(R.id.iamgebutton3);
		iamgeButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(Select.this, MainActivity0.class);
				cattle=3;
				Log.d("log", "cattle="+cattle);
				startActivity(it);
				finish();
			}
		});
	}
}
