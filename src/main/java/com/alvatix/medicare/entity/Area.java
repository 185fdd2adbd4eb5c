/*
 * Alias of Cities for district rows; it adds no fields or behaviour.
 */
package com.alvatix.medicare.entity;

/**
 * 区县，cityid为行政区划代码，parentid为所在地级市；字段同Cities
 */
public class Area extends Cities {

	public Area(int cityid, String cityname, int parentid) {
		super(cityid, cityname, parentid);
	}
}
