/*
 * Holds one insured person's profile as fourteen string fields, built through one of three
 * constructors or the setters. The two long constructors differ only in syRecordNum, which the
 * shorter one leaves null; the no-argument form leaves everything null. Nothing is parsed or
 * validated, so dates and numbers stay as the caller's text.
 */
package com.alvatix.medicare.entity;

public class BenefitRecordUserinfo {

	private String ybdyzt;//医保档案状态
	private String ryzt;//人员状态
	private String cbd;//参保地
	private String name;//姓名
	private String sex;//性别
	private String birthday;//出生日期
	private String cardId;//用户身份证号
	private String siCardId;//社会保障卡号，社保卡号
	private String workdate;//参加工作日期
	private String fgsdate;//公司日期
	private String phoneNum;//手机号码
	private String address;//联系地址
	private String certifiedMobileNum;//认证手机号
    /**
     * Held as a String like the rest, so it is not parsed as a count here.
     */
    private String syRecordNum;//使用记录数量

	public String getSyRecordNum() {
		return syRecordNum;
	}

	public void setSyRecordNum(String syRecordNum) {
		this.syRecordNum = syRecordNum;
	}


    /**
     * Arguments go in field order with syRecordNum last; all are Strings, so a swapped pair still
     * compiles.
     */
    public BenefitRecordUserinfo(String ybdyzt, String ryzt, String cbd,
                                 String name, String sex, String birthday, String cardId,
                                 String siCardId, String workdate, String fgsdate,
                                 String phoneNum, String address, String certifiedMobileNum, String syRecordNum) {
        this.ybdyzt = ybdyzt;
        this.ryzt = ryzt;
        this.cbd = cbd;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.cardId = cardId;
        this.siCardId = siCardId;
        this.workdate = workdate;
        this.fgsdate = fgsdate;
        this.phoneNum = phoneNum;
        this.address = address;
        this.certifiedMobileNum = certifiedMobileNum;
        this.syRecordNum = syRecordNum;
    }

	/**
	 * Same order minus the last argument; syRecordNum stays null until setSyRecordNum is called.
	 */
	public BenefitRecordUserinfo(String ybdyzt, String ryzt, String cbd,
								 String name, String sex, String birthday, String cardId,
								 String siCardId, String workdate, String fgsdate,
								 String phoneNum, String address, String certifiedMobileNum) {
		this.ybdyzt = ybdyzt;
		this.ryzt = ryzt;
		this.cbd = cbd;
		this.name = name;
		this.sex = sex;
		this.birthday = birthday;
		this.cardId = cardId;
		this.siCardId = siCardId;
		this.workdate = workdate;
		this.fgsdate = fgsdate;
		this.phoneNum = phoneNum;
		this.address = address;
		this.certifiedMobileNum = certifiedMobileNum;
	}

	public BenefitRecordUserinfo(){
		
	}
	
	public String getYbdyzt() {
		return ybdyzt;
	}
	public void setYbdyzt(String ybdyzt) {
		this.ybdyzt = ybdyzt;
	}
	public String getRyzt() {
		return ryzt;
	}
	public void setRyzt(String ryzt) {
		this.ryzt = ryzt;
	}
	public String getCbd() {
		return cbd;
	}
	public void setCbd(String cbd) {
		this.cbd = cbd;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getSiCardId() {
		return siCardId;
	}
	public void setSiCardId(String siCardId) {
		this.siCardId = siCardId;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getFgsdate() {
		return fgsdate;
	}
	public void setFgsdate(String fgsdate) {
		this.fgsdate = fgsdate;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCertifiedMobileNum() {
		return certifiedMobileNum;
	}
	public void setCertifiedMobileNum(String certifiedMobileNum) {
		this.certifiedMobileNum = certifiedMobileNum;
	}

}
