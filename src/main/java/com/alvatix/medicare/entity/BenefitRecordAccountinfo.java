/*
 * Holds one person's insurance account summary as sixteen string fields, filled either through the
 * all-fields constructor or through the no-argument constructor and setters. No field is parsed,
 * checked or derived, so amounts and identifiers keep whatever text the caller supplies.
 */
package com.alvatix.medicare.entity;

public class BenefitRecordAccountinfo {
    private String idNum;//身份id
    private String name;//姓名
    private String cpname;//参保地
    private String sacodename;//参保单位
    private String rylb;//人员类别
    private String mdtypedlname;//就诊登记类型
    private String bnzhe;//本年账户
    private String lnzhye;//历年账户
    private String lnzhyebnffe;//历年账户额本年支付
    private String bnjzzczhe;//本年基金支出
    private String xzhye;//新增账户

    /**
     * The five fields from here on carry the same note but hold separate values, each with its own
     * getter and setter.
     */
    private String bnmzybjelj;//累计
    private String tcjjjf;//累计
    private String dbbx;//累计
    private String xzjf;//累计
    private String dnlxzje;//累计

    /**
     * Every argument is a String, so the compiler cannot catch two swapped arguments; the order
     * matches the field declarations above, idNum first and dnlxzje last.
     */
    public BenefitRecordAccountinfo(String idNum, String name, String cpname,
                                    String sacodename, String rylb, String mdtypedlname,
                                    String bnzhe, String lnzhye, String lnzhyebnffe, String bnjzzczhe,
                                    String xzhye, String bnmzybjelj,
                                    String tcjjjf, String dbbx, String xzjf, String dnlxzje) {
        this.idNum = idNum;
        this.name = name;
        this.cpname = cpname;
        this.sacodename = sacodename;
        this.rylb = rylb;
        this.mdtypedlname = mdtypedlname;
        this.bnzhe = bnzhe;
        this.lnzhye = lnzhye;
        this.lnzhyebnffe = lnzhyebnffe;
        this.bnjzzczhe = bnjzzczhe;
        this.xzhye = xzhye;
        this.bnmzybjelj = bnmzybjelj;
        this.tcjjjf = tcjjjf;
        this.dbbx = dbbx;
        this.xzjf = xzjf;
        this.dnlxzje = dnlxzje;
    }

    public String getTcjjjf() {
        return tcjjjf;
    }

    public void setTcjjjf(String tcjjjf) {
        this.tcjjjf = tcjjjf;
    }

    public String getDbbx() {
        return dbbx;
    }

    public void setDbbx(String dbbx) {
        this.dbbx = dbbx;
    }

    public String getXzjf() {
        return xzjf;
    }

    public void setXzjf(String xzjf) {
        this.xzjf = xzjf;
    }

    public String getDnlxzje() {
        return dnlxzje;
    }

    public void setDnlxzje(String dnlxzje) {
        this.dnlxzje = dnlxzje;
    }

    /**
     * Leaves every field null until set; use with the setters when only some values are known.
     */
    public BenefitRecordAccountinfo() {

    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getSacodename() {
        return sacodename;
    }

    public void setSacodename(String sacodename) {
        this.sacodename = sacodename;
    }

    public String getRylb() {
        return rylb;
    }

    public void setRylb(String rylb) {
        this.rylb = rylb;
    }

    public String getMdtypedlname() {
        return mdtypedlname;
    }

    public void setMdtypedlname(String mdtypedlname) {
        this.mdtypedlname = mdtypedlname;
    }

    public String getBnzhe() {
        return bnzhe;
    }

    public void setBnzhe(String bnzhe) {
        this.bnzhe = bnzhe;
    }

    public String getLnzhye() {
        return lnzhye;
    }

    public void setLnzhye(String lnzhye) {
        this.lnzhye = lnzhye;
    }

    public String getLnzhyebnffe() {
        return lnzhyebnffe;
    }

    public void setLnzhyebnffe(String lnzhyebnffe) {
        this.lnzhyebnffe = lnzhyebnffe;
    }

    public String getBnjzzczhe() {
        return bnjzzczhe;
    }

    public void setBnjzzczhe(String bnjzzczhe) {
        this.bnjzzczhe = bnjzzczhe;
    }

    public String getXzhye() {
        return xzhye;
    }

    public void setXzhye(String xzhye) {
        this.xzhye = xzhye;
    }

    public String getBnmzybjelj() {
        return bnmzybjelj;
    }

    public void setBnmzybjelj(String bnmzybjelj) {
        this.bnmzybjelj = bnmzybjelj;
    }
}
