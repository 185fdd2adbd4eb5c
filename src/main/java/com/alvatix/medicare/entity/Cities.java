/*
 * Immutable region row holding its own code, its name and the code of its parent region, all set
 * once in the constructor.
 */
package com.alvatix.medicare.entity;

/**
 * 地级市，parentid为所在省份
 */
public class Cities {
	private int cityid;
	private String cityname;
	private int parentid;

	public Cities(int cityid, String cityname, int parentid) {
		this.cityid = cityid;
		this.cityname = cityname;
		this.parentid = parentid;
	}

	public int getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public int getParentid() {
		return parentid;
	}
}
