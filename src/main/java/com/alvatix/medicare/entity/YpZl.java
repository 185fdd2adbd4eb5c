/*
 * Six text fields with one getter and setter each; setters take the field name with its first
 * letter lower-cased so names like getNAME still line up.
 */
package com.alvatix.medicare.entity;

public class YpZl {
	private String NAME;// --名称
	private String NUM;// --数量
	private String TYPE;// --型号
	/**
	 * Price and ratio are kept as strings, so the caller must parse and check them before any
	 * arithmetic.
	 */
	private String MONEY;// --单价
	private String SELF;// --类别
	private String SELFPART;// --自付比例
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getNUM() {
		return NUM;
	}
	public void setNUM(String nUM) {
		NUM = nUM;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getMONEY() {
		return MONEY;
	}
	public void setMONEY(String mONEY) {
		MONEY = mONEY;
	}
	public String getSELF() {
		return SELF;
	}
	public void setSELF(String sELF) {
		SELF = sELF;
	}
	public String getSELFPART() {
		return SELFPART;
	}
	public void setSELFPART(String sELFPART) {
		SELFPART = sELFPART;
	}
		
}
