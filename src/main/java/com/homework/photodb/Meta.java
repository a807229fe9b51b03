/*
 * Constants for the diary-date provider: its authority, the photo table, the content URI, and the
 * two column names that MetaProvider's schema uses.
 */
package com.homework.photodb;

import android.net.Uri;

/**
 * 日记日期记录（日历标记用）：_date 为 yyyy-MM-dd 加 "1"（文字）或 "2"（有图片）
 */
public class Meta {

	public static final String AUTHORITY = "com.homework.photodb";

	public static final String TABLE = "photo";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	public static final String _ID = "_id";

	public static final String DATE = "_date";
}
