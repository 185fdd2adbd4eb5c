/*
 * Serializable holder of six string fields keyed by a record number; each has a plain getter and
 * setter, and nothing converts or validates the values.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class YdzyInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String RECORDNO; //居民档号
	private String RYD;
	private String ILLNESS;
	private String YYNAME;
	private String DWNAME;
	/**
	 * Kept as text, so any date comparison needs the caller to parse it with a known format.
	 */
	private String RYTIME;
	
	public String getRECORDNO() {
		return RECORDNO;
	}
	public void setRECORDNO(String rECORDNO) {
		RECORDNO = rECORDNO;
	}
	public String getRYD() {
		return RYD;
	}
	public void setRYD(String rYD) {
		RYD = rYD;
	}
	public String getILLNESS() {
		return ILLNESS;
	}
	public void setILLNESS(String iLLNESS) {
		ILLNESS = iLLNESS;
	}
	public String getYYNAME() {
		return YYNAME;
	}
	public void setYYNAME(String yYNAME) {
		YYNAME = yYNAME;
	}
	public String getDWNAME() {
		return DWNAME;
	}
	public void setDWNAME(String dWNAME) {
		DWNAME = dWNAME;
	}
	public String getRYTIME() {
		return RYTIME;
	}
	public void setRYTIME(String rYTIME) {
		RYTIME = rYTIME;
	}
	
}
