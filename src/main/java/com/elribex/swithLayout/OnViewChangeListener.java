/*
 * Single-method callback that receives an int view value on change.
 */
package com.elribex.swithLayout;

public  interface OnViewChangeListener {
	public void onViewChange(int view);
}
