/*
 * Shows the expert layout, whose back image just finishes the activity and returns to the screen
 * below it.
 */
package com.elribex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elribex.test.R;

public class Expert extends BaseActivity {
	private ImageView diary_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert);
		diary_back = (ImageView) findViewById(R.id.diary_back);
		diary_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

}
