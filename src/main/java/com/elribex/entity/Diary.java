/*
 * Read-only diary entry with id, title, content, picture address and the date split into year,
 * month and day strings. Being Serializable with a fixed serialVersionUID, it can be put into a
 * Bundle.
 */
package com.elribex.entity;

import java.io.Serializable;

/**
 * 日记（diary.php返回的一项），字段都是字符串
 */
public class Diary implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String pic;
	private String year;
	private String month;
	private String day;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}
}
