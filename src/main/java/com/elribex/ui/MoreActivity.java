/*
 * Shows the "more" menu layout and registers this activity as the click listener of the about-us
 * entry.
 */
package com.elribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elribex.test.R;

/**
 * 
 * 描述：更多
 * 
 */
public class MoreActivity extends Activity implements View.OnClickListener {
	private TextView aboutUs;// 关于我们

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_more);
		
		aboutUs = (TextView) findViewById(R.id.aboutUs);
		aboutUs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No case is listed, so every id, aboutUs included, reaches default and returns without
		// doing anything.
		switch (v.getId()) {
		default:
			return;
		}

	}
}
