/*
 * Opens tab 3 and copies this screen's launch extras onto the MainActivityYuer intent.
 */
package com.elribex.ui;

import android.content.Intent;

/**
 * 主界面，打开育儿指南，并转交首页传来的分类"id"
 */
public class MainActivity3 extends MainActivity {

	@Override
	protected int firstTab() {
		return 3;
	}

	@Override
	protected Intent firstIntent() {
		return tabIntent(3).putExtras(getIntent());
	}
}
