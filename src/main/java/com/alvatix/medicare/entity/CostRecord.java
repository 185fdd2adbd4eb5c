/*
 * Holds one medical visit's cost entry as eleven string fields set through a constructor or
 * setters, with no parsing of amounts or times.
 */
package com.alvatix.medicare.entity;

public class CostRecord {
    
	private String mdseno;//就诊号
	private String xfsj;//消费时间
	private String ddjg;//定点机构（医院名）
	private String yyname;//医院名字
	private String xffy;//消费费用
	private String ks;//科室
	private String ysname;//医生名字
	private String jzlx;//就诊类型
	private String jgcode;//机构编码
	private String yscode;//医生编码
	private String ybzf;//医保支付

    /**
     * Takes every field except yyname, which stays null unless setYyname is called afterwards;
     * arguments follow field order without yyname, and all are Strings, so a swapped pair
     * compiles.
     */
    public CostRecord(String mdseno, String xfsj,
                      String ddjg, String xffy, String ks, String ysname, String jzlx,
                      String jgcode, String yscode, String ybzf){
		this.mdseno = mdseno;
		this.xfsj = xfsj;
		this.ddjg = ddjg;
		this.xffy = xffy;
		this.ks = ks;
		this.ysname = ysname;
		this.jzlx = jzlx;
		this.jgcode = jgcode;
		this.yscode = yscode;
		this.ybzf = ybzf;
	}

	public String getYyname() {
		return yyname;
	}

	public void setYyname(String yyname) {
		this.yyname = yyname;
	}

	/**
	 * All fields start null.
	 */
	public CostRecord(){
		
	}
	
	public String getMdseno() {
		return mdseno;
	}
	public void setMdseno(String mdseno) {
		this.mdseno = mdseno;
	}
	public String getXfsj() {
		return xfsj;
	}
	public void setXfsj(String xfsj) {
		this.xfsj = xfsj;
	}
	public String getDdjg() {
		return ddjg;
	}
	public void setDdjg(String ddjg) {
		this.ddjg = ddjg;
	}
	public String getXffy() {
		return xffy;
	}
	public void setXffy(String xffy) {
		this.xffy = xffy;
	}
	public String getKs() {
		return ks;
	}
	public void setKs(String ks) {
		this.ks = ks;
	}
	public String getYsname() {
		return ysname;
	}
	public void setYsname(String ysname) {
		this.ysname = ysname;
	}
	public String getJzlx() {
		return jzlx;
	}
	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}
	public String getJgcode() {
		return jgcode;
	}
	public void setJgcode(String jgcode) {
		this.jgcode = jgcode;
	}
	public String getYscode() {
		return yscode;
	}
	public void setYscode(String yscode) {
		this.yscode = yscode;
	}
	public String getYbzf() {
		return ybzf;
	}
	public void setYbzf(String ybzf) {
		this.ybzf = ybzf;
	}
}
