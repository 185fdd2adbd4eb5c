/*
 * Serializable bean for one medical visit; every value, amounts included, is held as a String, so
 * parsing and formatting are left to the reader. Two getters return fields under other names, and
 * several fields have setters only.
 */
package com.alvatix.medicare.entity;

import java.io.Serializable;

/**
 * 一次就医消费，从消费记录列表传给详情页；金额以分为单位
 */
public class CostRecordSerialize implements Serializable {
	/**
	 * Fixed so that an instance stays readable after the class is recompiled; changing it makes
	 * Java deserialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	private String YYNAME;// 医院名称
	private String OUTDATE;// 就诊时间
	private String SUMFY;// 总费用
	private String DCNAME;// 医生
	private String BZZF;// 大病保险支付
	private String YBBX;// 医保报销，即统筹基金支付
	private String LNZHZF;// 历年账户支付
	private String DNZHZF;// 当年账户支付
	private String GRZHZF;// 个人现金支付
	private String JZLX;// 就诊类型
	private String HZSEX;
	private String HZAGE;
	private String ORDERID;
	private String HZNAME;

	public String getYYNAME() {
		return YYNAME;
	}

	public void setYYNAME(String yYNAME) {
		YYNAME = yYNAME;
	}

	public String getOUTDATE() {
		return OUTDATE;
	}

	public void setOUTDATE(String oUTDATE) {
		OUTDATE = oUTDATE;
	}

	public String getSUMFY() {
		return SUMFY;
	}

	public void setSUMFY(String sUMFY) {
		SUMFY = sUMFY;
	}

	public void setDCNAME(String dCNAME) {
		DCNAME = dCNAME;
	}

	/** 大病保险支付，由setBZZF设置 */
	public String getBZZ() {
		return BZZF;
	}

	public void setBZZF(String bZZF) {
		BZZF = bZZF;
	}

	public void setYBBX(String yBBX) {
		YBBX = yBBX;
	}

	public String getLNZHZF() {
		return LNZHZF;
	}

	public void setLNZHZF(String lNZHZF) {
		LNZHZF = lNZHZF;
	}

	public String getDNZHZF() {
		return DNZHZF;
	}

	public void setDNZHZF(String dNZHZF) {
		DNZHZF = dNZHZF;
	}

	/** 统筹基金支付，由setYBBX设置 */
	public String getTCJJZ() {
		return YBBX;
	}

	public String getGRZHZF() {
		return GRZHZF;
	}

	public String getJZLX() {
		return JZLX;
	}

	public void setJZLX(String jZLX) {
		JZLX = jZLX;
	}

	public void setHZSEX(String hZSEX) {
		HZSEX = hZSEX;
	}

	public void setHZAGE(String hZAGE) {
		HZAGE = hZAGE;
	}

	public String getORDERID() {
		return ORDERID;
	}

	public void setORDERID(String oRDERID) {
		ORDERID = oRDERID;
	}

	public void setHZNAME(String hZNAME) {
		HZNAME = hZNAME;
	}
}
