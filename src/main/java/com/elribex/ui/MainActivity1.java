/*
 * Main screen opened on the personal tab, going straight to PersonCerter without the login check.
 */
package com.elribex.ui;

import android.content.Intent;

/**
 * 主界面，打开登录后的个人中心
 */
public class MainActivity1 extends MainActivity {

	@Override
	protected int firstTab() {
		return 1;
	}

	@Override
	protected Intent firstIntent() {
		return new Intent(this, PersonCerter.class);
	}
}
