/*
 * Main screen opened on tab 4, using TabMore from tabIntent.
 */
package com.elribex.ui;

/**
 * 主界面，打开更多
 */
public class MainActivity4 extends MainActivity {

	@Override
	protected int firstTab() {
		return 4;
	}
}
