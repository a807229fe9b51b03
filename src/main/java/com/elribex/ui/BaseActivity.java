/*
 * Base for screens that register with AppManager: each instance is added in onCreate and handed to
 * AppManager.finishActivity in onDestroy, before the platform teardown.
 */
package com.elribex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elribex.app.AppManager;

/**
 * 所有界面的基类：登记到AppManager，退出时统一关闭
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}
