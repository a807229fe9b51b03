/*
 * Plain holder pairing an item's displayed name with its pcode, both settable and readable.
 */
package com.elribex.city;

/**
 * 省或市选择框里的一项：名称和编码。
 */
public class MyListItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPcode() {
		return pcode;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
