/*
 * Read-only pair of ID and name; with no setters or constructor, its fields are filled by
 * reflection, as Gson does.
 */
package com.alvatix.medicare.entity;

/**
 * 医药机构（由服务器返回的JSON解析）
 */
public class Hospital {
	private String ORGID;
	private String ORGNAME;

	public String getORGID() {
		return ORGID;
	}

	public String getORGNAME() {
		return ORGNAME;
	}
}
