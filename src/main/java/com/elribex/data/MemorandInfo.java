/*
 * Holds one memo's time, date, title, content and two int flags as app-wide static state.
 */
package com.elribex.data;

import java.util.Date;

public class MemorandInfo {
	public static Date time;
	public static Date date;
	public static String title="\u03b4\ufffd\ufffd\ufffd\ufffd";
	public static String content="\ufffd\ufffd\ufffd\u0463\ufffd";
	public static int isAlarmed = 0;
	public static int isEnabled = 0;
}
