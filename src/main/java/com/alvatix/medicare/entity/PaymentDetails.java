/*
 * Read-only payment row whose eight string fields are filled by reflection, as with Gson, because
 * there are no setters or constructor; numeric text such as jfjs must be parsed by the caller.
 */
package com.alvatix.medicare.entity;

/**
 * 缴费记录（由服务器返回的JSON解析）；金额jfjs以分为单位
 */
public class PaymentDetails {
	private String cpname;
	private String dzbz;
	private String jfjs;
	private String fyear;
	private String fmouth;
	private String lyear;
	private String lmouth;
	private String jflx;

	public String getCpname() {
		return cpname;
	}

	public String getDzbz() {
		return dzbz;
	}

	public String getJfjs() {
		return jfjs;
	}

	public String getFyear() {
		return fyear;
	}

	public String getFmouth() {
		return fmouth;
	}

	public String getLyear() {
		return lyear;
	}

	public String getLmouth() {
		return lmouth;
	}

	public String getJflx() {
		return jflx;
	}
}
