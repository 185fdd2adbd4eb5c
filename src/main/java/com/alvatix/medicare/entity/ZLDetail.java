/*
 * Holds six string values, filled either all at once through the six-argument constructor or one
 * at a time through setters after the empty constructor; no field is checked or derived from
 * another.
 */
package com.alvatix.medicare.entity;

public class ZLDetail {
	private String ZZ_AKA057;
	private String TX_AKA057;
	private String AKA065;
	private String LX_AKA057;
	private String AAC003;
	private String AAC004;

	/**
	 * Arguments go to fields by position in declaration order, so swapping two of these String
	 * arguments still compiles but stores values in the wrong fields.
	 */
	public ZLDetail(String zZ_AKA057, String tX_AKA057, String aKA065,
			String lX_AKA057, String aAC003, String aAC004) {
		super();
		ZZ_AKA057 = zZ_AKA057;
		TX_AKA057 = tX_AKA057;
		AKA065 = aKA065;
		LX_AKA057 = lX_AKA057;
		AAC003 = aAC003;
		AAC004 = aAC004;
	}
	/**
	 * Leaves all six fields null until their setters run.
	 */
	public ZLDetail() {}
	public String getZZ_AKA057() {
		return ZZ_AKA057;
	}
	public void setZZ_AKA057(String zZ_AKA057) {
		ZZ_AKA057 = zZ_AKA057;
	}
	public String getTX_AKA057() {
		return TX_AKA057;
	}
	public void setTX_AKA057(String tX_AKA057) {
		TX_AKA057 = tX_AKA057;
	}
	public String getAKA065() {
		return AKA065;
	}
	public void setAKA065(String aKA065) {
		AKA065 = aKA065;
	}
	public String getLX_AKA057() {
		return LX_AKA057;
	}
	public void setLX_AKA057(String lX_AKA057) {
		LX_AKA057 = lX_AKA057;
	}
	public String getAAC003() {
		return AAC003;
	}
	public void setAAC003(String aAC003) {
		AAC003 = aAC003;
	}
	public String getAAC004() {
		return AAC004;
	}
	public void setAAC004(String aAC004) {
		AAC004 = aAC004;
	}
}
