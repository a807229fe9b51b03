/*
 * Serializable holder for one guide entry: id, title, txt, uptime, pic, sendname and click, all
 * kept as strings. The seven-argument constructor or the individual setters fill it.
 */
package com.elribex.entity;

import java.io.Serializable;

public class Guide1 implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String txt;
	private String uptime;
	private String pic;
	private String sendname;
	private String click;
	
	/**
	 * Arguments bind to fields in declaration order; all are Strings, so swapping two of them
	 * still compiles without error.
	 */
	public Guide1(String id,String title,String txt,String uptime,String pic,String sendname,String click){
		this.id=id;
		this.title=title;
		this.txt=txt;
		this.uptime=uptime;
		this.pic=pic;
		this.sendname=sendname;
		this.click=click;
	}
	
	public Guide1(){}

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

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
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

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	
	/**
	 * click is a String, so callers must parse it before any numeric use.
	 */
	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints every field on a single line, including the full txt.
	 */
	@Override
	public String toString() {
		return "Guide1 [id=" + id + ", title=" + title + ", txt=" + txt
				+ ", uptime=" + uptime + ", pic=" + pic + ", sendname="
				+ sendname + ", click=" + click + "]";
	}

}
