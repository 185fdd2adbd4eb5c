/*
 * Mutable bean for one settlement message tied to a user ID and a card number; every field,
 * amounts and time included, is a String with a plain getter and setter.
 */
package com.alvatix.medicare.entity;

/**
 * 我的消息（结算信息），存于db_message
 */
public class MyMessage {
	private String userid;
	private String jid;
	private String xm;
	private String zfy;
	private String ybbx;
	private String zf;
	private String jssj;
	/**
	 * Read state kept as text rather than a boolean, so callers compare its exact string values.
	 */
	private String read;
	private String cardnum;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getZfy() {
		return zfy;
	}

	public void setZfy(String zfy) {
		this.zfy = zfy;
	}

	public String getYbbx() {
		return ybbx;
	}

	public void setYbbx(String ybbx) {
		this.ybbx = ybbx;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}
}
