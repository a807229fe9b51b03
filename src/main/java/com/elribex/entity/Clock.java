/*
 * Read-only reminder record with a name, a time string and an id; nothing here sets the fields.
 */
package com.elribex.entity;

/**
 * 提醒
 */
public class Clock {
	private String name;// 提醒名称
	private String time;// 时间 HH:mm
	private String id;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}
}
