/*
 * Name and avatar address of an expert, with getters and setters; the field names must match the
 * JSON keys.
 */
package com.elribex.entity;

/**
 * 专家，由 Gson 从 "experts" 解析
 */
public class Expert {
	private String name;
	private String pic;//头像地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
