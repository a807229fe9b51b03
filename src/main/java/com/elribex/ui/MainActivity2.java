/*
 * Main screen opened on tab 2, using TabStore2 from tabIntent.
 */
package com.elribex.ui;

/**
 * 主界面，打开宝宝口粮
 */
public class MainActivity2 extends MainActivity {

	@Override
	protected int firstTab() {
		return 2;
	}
}
