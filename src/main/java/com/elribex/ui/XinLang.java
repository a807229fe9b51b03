/*
 * Share screen: shows the share text and the platform name from the "num" extra. On confirm it
 * hands the text to the matching weibo screen and closes.
 */
package com.elribex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elribex.test.R;
import com.weibo.sina.AuthorizeActivity;

/**
 * 分享本应用到微博，"num"为平台：新浪微博 或 腾讯微博
 */
public class XinLang extends BaseActivity {
	/**
	 * Static and public, so the value set on confirm remains after this screen finishes.
	 */
	public static String idone;// 正在分享的平台
	private String num;
	private String text;// 分享的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinlang);
		num = getIntent().getStringExtra("num");
		text = "手机育儿APP【" + getString(R.string.app_name) + "】,让您轻松育儿,少烦恼!";
		((TextView) findViewById(R.id.textone)).setText("分享到" + num);
		((TextView) findViewById(R.id.textcontent)).setText(text);
		findViewById(R.id.xinlangconfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						idone = num;
						Bundle bundle = new Bundle();
						Intent intent;
						// Only an exact 腾讯微博 goes to the Tencent screen with key msg2; any other
						// value, null included, goes to AuthorizeActivity with msg1.
						if ("腾讯微博".equals(num)) {
							bundle.putString("msg2", text);
							intent = new Intent(XinLang.this,
									com.weibo.tencent.MainActivity.class);
						} else {
							bundle.putString("msg1", text);
							intent = new Intent(XinLang.this,
									AuthorizeActivity.class);
						}
						bundle.putString("imageUrl", "");
						intent.putExtras(bundle);
						startActivity(intent);
						// Finished after starting the share screen, so back skips this one.
						finish();
					}
				});
	}
}
