/*
 * Main screen opened on the personal tab, always showing Certer.
 */
package com.elribex.ui;

import android.content.Intent;

/**
 * 主界面，打开个人中心的登录页
 */
public class MainActivity0 extends MainActivity {

	@Override
	protected int firstTab() {
		return 1;
	}

	@Override
	protected Intent firstIntent() {
		return new Intent(this, Certer.class);
	}
}
