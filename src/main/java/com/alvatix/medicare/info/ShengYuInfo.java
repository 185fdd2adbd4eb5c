/*
 * Serializable holder of three string fields, two of them record numbers, each with a plain getter
 * and setter and no checks.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class ShengYuInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String RECORDNO;
	private String SYRECORDNO;
	private String DWNAME;
	public String getRECORDNO() {
		return RECORDNO;
	}
	public void setRECORDNO(String rECORDNO) {
		RECORDNO = rECORDNO;
	}
	public String getSYRECORDNO() {
		return SYRECORDNO;
	}
	public void setSYRECORDNO(String sYRECORDNO) {
		SYRECORDNO = sYRECORDNO;
	}
	public String getDWNAME() {
		return DWNAME;
	}
	public void setDWNAME(String dWNAME) {
		DWNAME = dWNAME;
	}
}
