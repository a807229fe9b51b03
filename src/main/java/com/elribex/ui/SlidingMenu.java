/*
 * Lays out two children: the menu at index 0, so it draws first, and the content added after it.
 * showMenu toggles mOpen and requests a new layout. onLayout then shifts the content right by the
 * menu width, uncovering the menu on the left.
 */
package com.elribex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单：菜单在左，内容在上层；showMenu() 打开/关闭（内容右移露出菜单）
 */
public class SlidingMenu extends ViewGroup {
	private View mMenu;
	private View mContent;
	private boolean mOpen = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		mMenu = menu;
		mMenu.setVisibility(View.INVISIBLE);
		addView(mMenu, 0);
	}

	public void setContent(View content) {
		mContent = content;
		addView(mContent);
	}

	//打开或关闭菜单
	public void showMenu() {
		mOpen = !mOpen;
		if (mMenu != null) {
			mMenu.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		}
		requestLayout();
	}

	//菜单宽度为屏宽的 3/4
	private int menuWidth(int width) {
		// Integer math: a width of 1080 pixels gives an 810 pixel menu.
		return width * 3 / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their mode and gives both children exact sizes.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mMenu != null) {
			mMenu.layout(0, 0, menuWidth(width), height);
		}
		if (mContent != null) {
			// The content stays full width, so when the menu is open, the part of the content past
			// the menu width lies beyond the right edge.
			int left = mOpen ? menuWidth(width) : 0;
			mContent.layout(left, 0, left + width, height);
		}
	}
}
