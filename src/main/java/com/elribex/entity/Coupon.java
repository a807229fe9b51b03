/*
 * Read-only coupon record with an id, a name and a picture address; renaming a field changes the
 * JSON key it is read from.
 */
package com.elribex.entity;

import java.io.Serializable;

/**
 * 优惠券，coupons.php 的 coupons 里的一项（Gson 按字段名解析）。
 */
public class Coupon implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pic;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
}
