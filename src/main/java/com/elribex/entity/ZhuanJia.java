/*
 * Read-only pair of a question's content and its anwer.
 */
package com.elribex.entity;

/**
 * 专家咨询：提问内容和专家回复
 */
public class ZhuanJia {
	private String content;
	private String anwer;

	public String getContent() {
		return content;
	}

	public String getAnwer() {
		return anwer;
	}
}
