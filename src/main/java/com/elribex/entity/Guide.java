/*
 * Guide record with id, title, sender, upload time, two picture fields and body text, each with a
 * getter and a setter. Because the field names are the JSON keys, sic and cotent must keep their
 * spelling, or parsing leaves those fields null.
 */
package com.elribex.entity;

/**
 * 育儿指南，由 Gson 从 guides.php 的 "guides" 解析，字段名即 JSON 键
 */
public class Guide {
	private String id;
	private String title;
	private String sender;
	private String uptime;
	private String pic;
	private String sic;//显示的图片
	private String cotent;//正文

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSic() {
		return sic;
	}

	public void setSic(String sic) {
		this.sic = sic;
	}

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}
}
