/*
 * Serializable holder of six string fields keyed by a record number, with a getter and setter for
 * each and no validation.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class ZwjyInfo implements Serializable{

	/**
	 * Keeping this value fixed lets earlier serialized copies load after compatible edits;
	 * changing it breaks them.
	 */
	private static final long serialVersionUID = -7260341161414018626L;
	private String RECORDNO; //居民档号
	private String ZCYYNAME;
	private String ZRYYNAME;
	private String DWNAME;
	/**
	 * Both time values are strings in whatever form was received.
	 */
	private String ZRTIME;
	private String ZCTIME;
	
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
	public String getZCYYNAME() {
		return ZCYYNAME;
	}
	public void setZCYYNAME(String zCYYNAME) {
		ZCYYNAME = zCYYNAME;
	}
	public String getZRYYNAME() {
		return ZRYYNAME;
	}
	public void setZRYYNAME(String zRYYNAME) {
		ZRYYNAME = zRYYNAME;
	}
	public String getZRTIME() {
		return ZRTIME;
	}
	public void setZRTIME(String zRTIME) {
		ZRTIME = zRTIME;
	}
	public String getZCTIME() {
		return ZCTIME;
	}
	public void setZCTIME(String zCTIME) {
		ZCTIME = zCTIME;
	}
	
	
}
