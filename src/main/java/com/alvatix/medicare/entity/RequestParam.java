/*
 * Setter-only holder for one request parameter; with no getters, its values are read out by
 * reflection, as Gson does.
 */
package com.alvatix.medicare.entity;

/**
 * 请求参数，Gson按key、seq、value的顺序写出
 */
public class RequestParam {
	private String key;
	private String seq;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
