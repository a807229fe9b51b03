/*
 * Hosts the five bottom tabs in one ActivityGroup. Each tab view in TABS opens its screen through
 * tabIntent, and showTab runs that screen with the LocalActivityManager and puts its window into
 * the container. Subclasses choose the starting tab by overriding firstTab and firstIntent. The
 * group registers with AppManager in onCreate and hands itself to finishActivity in onDestroy.
 */
package com.elribex.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.elribex.app.AppManager;
import com.elribex.test.R;

/**
 * 主界面：底部五个标签（首页、个人中心、宝宝口粮、育儿指南、更多），打开时显示首页
 */
public class MainActivity extends ActivityGroup {

	private static final int[] TABS = { R.id.ll_main_tab0, R.id.ll_main_tab1,
			R.id.ll_main_tab2, R.id.ll_main_tab3, R.id.ll_main_tab4 };
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.tab_host);
		container = (LinearLayout) findViewById(R.id.Container);
		for (int i = 0; i < TABS.length; i++) {
			// Copied to a final local so each listener keeps its own tab index.
			final int index = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTab(index, tabIntent(index));
				}
			});
		}
		showTab(firstTab(), firstIntent());
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	//打开时显示的标签
	protected int firstTab() {
		return 0;
	}

	//打开时标签的内容
	protected Intent firstIntent() {
		return tabIntent(firstTab());
	}

	//标签对应的界面，个人中心未登录时为登录页
	protected Intent tabIntent(int index) {
		switch (index) {
		case 1:
			// Decided at click time, so the personal tab shows the login screen while Certer.ID is
			// empty.
			return new Intent(this, "".equals(Certer.ID) ? Certer.class : PersonCerter.class);
		case 2:
			return new Intent(this, TabStore2.class);
		case 3:
			return new Intent(this, MainActivityYuer.class);
		case 4:
			return new Intent(this, TabMore.class);
		// 0 and any unknown index fall back to the home tab.
		default:
			return new Intent(this, TabHome.class);
		}
	}

	//在容器中显示标签内容
	private void showTab(int index, Intent intent) {
		for (int i = 0; i < TABS.length; i++) {
			// Only the chosen tab gets the highlight color; the others are cleared.
			findViewById(TABS[i]).setBackgroundColor(i == index ? 0xFFA1887F : Color.TRANSPARENT);
		}
		// Each tab runs under its own id, "tab" plus the index, and the container holds only that
		// tab's window.
		Window window = getLocalActivityManager().startActivity("tab" + index, intent);
		container.removeAllViews();
		ViewGroup tab = (ViewGroup) window.getDecorView();
		//标签内容取得焦点，按键交给标签处理
		tab.setFocusableInTouchMode(true);
		tab.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		container.addView(tab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tab.requestFocus();
	}
}
