// Stand-in for the Tencent Weibo sign-in and posting screen (a sign-in service this build cannot reach).
package com.weibo.tencent;

import com.weibo.sina.AuthorizeActivity;

/** The same stand-in screen as com.weibo.sina.AuthorizeActivity; the text comes in extra msg2. */
public class MainActivity extends AuthorizeActivity {

	@Override
	protected String textExtra() {
		return "msg2";
	}
}
