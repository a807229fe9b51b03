/*
 * Serializable data holder that pairs an id with address, phone and lineask strings. The
 * four-argument constructor or the setters fill it, and toString prints it.
 */
package com.elribex.entity;

import java.io.Serializable;

public class Food1 implements Serializable{

	/**
	 * An explicit version id, so serialization does not depend on a hash computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String address;
	private String phone;
	private String lineask;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public Food1(){}
	public Food1(String id,String address,String phone,String lineask){
		this.id=id;
		this.address=address;
		this.phone=phone;
		this.lineask=lineask;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLineask() {
		return lineask;
	}
	public void setLineask(String lineask) {
		this.lineask = lineask;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "Food1 [id=" + id + ", address=" + address + ", phone=" + phone
				+ ", lineask=" + lineask + "]";
	}
	
}
