/*
 * Read-only name and ID number, filled by reflection because there are no setters; the identity
 * list adapter shows both.
 */
package com.alvatix.medicare.entity;

/**
 * 绑定的身份（由服务器返回的JSON解析）
 */
public class ManagerIdentity {
	private String name;
	private String idNum;

	public String getName() {
		return name;
	}

	public String getIdNum() {
		return idNum;
	}
}
