/*
 * Serializable holder of four string fields with a getter and setter each; nothing checks or
 * formats the values.
 */
package com.alvatix.medicare.info;

import java.io.Serializable;

public class HospitalDetailInfo implements Serializable {
	/**
	 * Changing this number makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String ORGNAME;
	/**
	 * Held as a String despite the INT suffix, so numeric use needs parsing and a format check
	 * first.
	 */
	private String ORGHOSPITALGRADEINT;
	private String ORGADDRESS;
	private String ORGCONTACTNUMBER;//电话
	
	public String getORGNAME() {
		return ORGNAME;
	}
	public void setORGNAME(String oRGNAME) {
		ORGNAME = oRGNAME;
	}
	public String getORGHOSPITALGRADEINT() {
		return ORGHOSPITALGRADEINT;
	}
	public void setORGHOSPITALGRADEINT(String oRGHOSPITALGRADEINT) {
		ORGHOSPITALGRADEINT = oRGHOSPITALGRADEINT;
	}
	public String getORGADDRESS() {
		return ORGADDRESS;
	}
	public void setORGADDRESS(String oRGADDRESS) {
		ORGADDRESS = oRGADDRESS;
	}
	public String getORGCONTACTNUMBER() {
		return ORGCONTACTNUMBER;
	}
	public void setORGCONTACTNUMBER(String oRGCONTACTNUMBER) {
		ORGCONTACTNUMBER = oRGCONTACTNUMBER;
	}
	
	
}
