/*
 * Screen that shows the installed version name and closes when its back image is tapped.
 */
package com.elribex.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elribex.test.R;

/**
 * 关于软件
 */
public class About extends BaseActivity {
	private ImageView about_back;
	private TextView tv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		about_back = (ImageView) findViewById(R.id.about_back);
		about_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 版本号取自安装包信息
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		try {
			// If the package lookup fails, the error is only logged and the version text stays as
			// the layout set it.
			tv_about_version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
