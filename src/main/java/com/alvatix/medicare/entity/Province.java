/*
 * Immutable province code and name; only the name has a getter.
 */
package com.alvatix.medicare.entity;

/**
 * 省份
 */
public class Province {
	private int provinceid;
	private String provincename;

	public Province(int provinceid, String provincename) {
		this.provinceid = provinceid;
		this.provincename = provincename;
	}

	public String getProvincename() {
		return provincename;
	}
}
