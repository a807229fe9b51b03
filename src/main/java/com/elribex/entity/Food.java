/*
 * Food item with an id, a name and a picture address. It has an empty constructor and one that
 * sets all three fields; with no setters, values come only from construction or from the parser.
 */
package com.elribex.entity;

import java.io.Serializable;

/**
 * 商城食品：food.php 的 "food" 列表一项（id, name, pic）
 */
public class Food implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pic;

	public Food(){}
	public Food(String id,String name,String pic){
		this.id=id;
		this.name=name;
		this.pic=pic;
	}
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
