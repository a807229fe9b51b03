/*
 * Names the share-record provider: its authority, its table, and the content URI under which
 * MetaProvider builds row URIs.
 */
package com.homework.db;

import android.net.Uri;

/**
 * 分享记录表：_num 分享到哪里，_time 时间，_content 内容。
 */
public class Meta {
	public static final String AUTHORITY = "com.homework.db";
	public static final String TABLE = "share";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
}
