/*
 * Immutable pair of region code and name, without a parent code.
 */
package com.alvatix.medicare.entity;

/**
 * 地级市，cityid为行政区划代码
 */
public class City {
	private int cityid;
	private String cityname;

	public City(int cityid, String cityname) {
		this.cityid = cityid;
		this.cityname = cityname;
	}

	public int getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}
}
