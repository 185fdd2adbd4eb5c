/*
 * Serializable holder of seven string fields, exposed through plain getters and setters; no field
 * is parsed or validated.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class YdjyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String RECORDNO; // 档案
	private String BAJYD;
	/**
	 * Both time fields are plain strings with no enforced format, so comparing or ordering them
	 * depends on how the sender wrote them.
	 */
	private String LHTIME;
	private String HHTIME;
	private String DWNAME;
	/**
	 * Stored as given; no check on characters or length.
	 */
	private String TEL;
	private String NAME;
	public String getRECORDNO() {
		return RECORDNO;
	}
	public void setRECORDNO(String rECORDNO) {
		RECORDNO = rECORDNO;
	}
	public String getBAJYD() {
		return BAJYD;
	}
	public void setBAJYD(String bAJYD) {
		BAJYD = bAJYD;
	}
	public String getLHTIME() {
		return LHTIME;
	}
	public void setLHTIME(String lHTIME) {
		LHTIME = lHTIME;
	}
	public String getHHTIME() {
		return HHTIME;
	}
	public void setHHTIME(String hHTIME) {
		HHTIME = hHTIME;
	}
	public String getDWNAME() {
		return DWNAME;
	}
	public void setDWNAME(String dWNAME) {
		DWNAME = dWNAME;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}

}
