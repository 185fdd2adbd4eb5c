/*
 * Mutable bean for one reimbursement progress entry keyed by user ID and fid; all nine fields are
 * Strings with plain getters and setters, so amounts and dates stay as text.
 */
package com.alvatix.medicare.entity;

/**
 * 报销进度，存于db_reimbursement
 */
public class Reimbursement {
	private String userid;
	private String fid;
	private String hzname;
	private String rylb;
	private String bxjd;
	private String bxze;
	private String bxje;
	/**
	 * Read state kept as text; callers decide which string means read.
	 */
	private String read;
	/**
	 * Named in upper case, unlike the other fields; any JSON or database mapping done by field
	 * name must use this exact spelling.
	 */
	private String SZRQ;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getHzname() {
		return hzname;
	}

	public void setHzname(String hzname) {
		this.hzname = hzname;
	}

	public String getRylb() {
		return rylb;
	}

	public void setRylb(String rylb) {
		this.rylb = rylb;
	}

	public String getBxjd() {
		return bxjd;
	}

	public void setBxjd(String bxjd) {
		this.bxjd = bxjd;
	}

	public String getBxze() {
		return bxze;
	}

	public void setBxze(String bxze) {
		this.bxze = bxze;
	}

	public String getBxje() {
		return bxje;
	}

	public void setBxje(String bxje) {
		this.bxje = bxje;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getSZRQ() {
		return SZRQ;
	}

	public void setSZRQ(String SZRQ) {
		this.SZRQ = SZRQ;
	}
}
