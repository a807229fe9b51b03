/*
 * Baby profile with name, birthday, sex and photo address, readable but not settable; Serializable
 * with a fixed serialVersionUID.
 */
package com.elribex.entity;

import java.io.Serializable;

/**
 * 宝宝小档案，informationsel.php 的 message 里的一项（Gson 按字段名解析）。
 */
public class User implements Serializable{

	private static final long serialVersionUID = 1L;
	private String babyname;
	private String birthday;
	private String babysex;
	private String photo;

	public String getBabyname() {
		return babyname;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getBabysex() {
		return babysex;
	}
	public String getPhoto() {
		return photo;
	}
}
