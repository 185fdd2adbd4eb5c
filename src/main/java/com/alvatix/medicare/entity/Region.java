/*
 * Immutable district row with its code, name and parent code; GetRegion builds one for each
 * district line of the region file.
 */
package com.alvatix.medicare.entity;

/**
 * 区县，parentid为所在地级市
 */
public class Region {
	private int regionid;
	private String regionname;
	private int parentid;

	public Region(int regionid, String regionname, int parentid) {
		this.regionid = regionid;
		this.regionname = regionname;
		this.parentid = parentid;
	}

	public int getRegionid() {
		return regionid;
	}

	public String getRegionname() {
		return regionname;
	}

	public int getParentid() {
		return parentid;
	}
}
