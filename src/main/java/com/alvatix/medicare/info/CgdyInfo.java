/*
 * Serializable holder of five string fields keyed by a record number, with a getter and setter for
 * each; no value is checked or converted.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class CgdyInfo implements Serializable{

	/**
	 * The explicit serialVersionUID keeps older serialized instances readable after compatible
	 * field changes, while a changed number makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6876082301444182031L;
	private String RECORDNO; //居民档号
	private String DWNAME;
	private String ORGNAME;
	private String RJTIME;
	private String CJTIME;
	
	public String getRECORDNO() {
		return RECORDNO;
	}
	public void setRECORDNO(String rECORDNO) {
		RECORDNO = rECORDNO;
	}
	public String getDWNAME() {
		return DWNAME;
	}
	public void setDWNAME(String dWNAME) {
		DWNAME = dWNAME;
	}
	public String getORGNAME() {
		return ORGNAME;
	}
	public void setORGNAME(String oRGNAME) {
		ORGNAME = oRGNAME;
	}
	public String getRJTIME() {
		return RJTIME;
	}
	public void setRJTIME(String rJTIME) {
		RJTIME = rJTIME;
	}
	public String getCJTIME() {
		return CJTIME;
	}
	public void setCJTIME(String cJTIME) {
		CJTIME = cJTIME;
	}
	
}
