package com.alvatix.medicare.entity;

/**
 * Plain data holder. Every field is a String, so times, codes and amounts are stored as text and
 * are never parsed or checked here.
 */
public class YbConsume {

	private String mdseno;
	private String xfsj;
	private String ddjg;
	private String ks;
	private String ysname;
	private String jzlx;
	private String jgcode;
	private String yscode;
	private String ybzf;
	/**
	 * Leaves every field null until its setter runs.
	 */
	public YbConsume() {
		super();
	}
	
	/**
	 * @return the mdseno
	 */
	public String getMdseno() {
		return mdseno;
	}

	/**
	 * @param mdseno the mdseno to set
	 */
	public void setMdseno(String mdseno) {
		this.mdseno = mdseno;
	}

	/**
	 * @return the xfsj
	 */
	public String getXfsj() {
		return xfsj;
	}
	/**
	 * @param xfsj the xfsj to set
	 */
	public void setXfsj(String xfsj) {
		this.xfsj = xfsj;
	}
	/**
	 * @return the ddjg
	 */
	public String getDdjg() {
		return ddjg;
	}
	/**
	 * @param ddjg the ddjg to set
	 */
	public void setDdjg(String ddjg) {
		this.ddjg = ddjg;
	}
	/**
	 * @return the ks
	 */
	public String getKs() {
		return ks;
	}
	/**
	 * @param ks the ks to set
	 */
	public void setKs(String ks) {
		this.ks = ks;
	}
	/**
	 * @return the ysname
	 */
	public String getYsname() {
		return ysname;
	}
	/**
	 * @param ysname the ysname to set
	 */
	public void setYsname(String ysname) {
		this.ysname = ysname;
	}
	/**
	 * @return the jzlx
	 */
	public String getJzlx() {
		return jzlx;
	}
	/**
	 * @param jzlx the jzlx to set
	 */
	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}
	/**
	 * @return the jgcode
	 */
	public String getJgcode() {
		return jgcode;
	}
	/**
	 * @param jgcode the jgcode to set
	 */
	public void setJgcode(String jgcode) {
		this.jgcode = jgcode;
	}
	/**
	 * @return the yscode
	 */
	public String getYscode() {
		return yscode;
	}
	/**
	 * @param yscode the yscode to set
	 */
	public void setYscode(String yscode) {
		this.yscode = yscode;
	}
	/**
	 * @return the ybzf
	 */
	public String getYbzf() {
		return ybzf;
	}
	/**
	 * @param ybzf the ybzf to set
	 */
	public void setYbzf(String ybzf) {
		this.ybzf = ybzf;
	}

	/**
	 * Arguments are assigned in declaration order. All nine are Strings, so two swapped arguments
	 * at a call site still compile and land in the wrong fields.
	 */
	public YbConsume(String mdseno, String xfsj, String ddjg, String ks,
			String ysname, String jzlx, String jgcode, String yscode,
			String ybzf) {
		super();
		this.mdseno = mdseno;
		this.xfsj = xfsj;
		this.ddjg = ddjg;
		this.ks = ks;
		this.ysname = ysname;
		this.jzlx = jzlx;
		this.jgcode = jgcode;
		this.yscode = yscode;
		this.ybzf = ybzf;
	}

}
