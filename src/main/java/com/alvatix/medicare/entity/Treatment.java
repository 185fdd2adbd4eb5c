package com.alvatix.medicare.entity;

/**
 * 诊疗目录条目
 */
public class Treatment {
	private String AAC003;
	private String AAC004;

	public String getAAC003() {
		return AAC003;
	}

	public void setAAC003(String AAC003) {
		this.AAC003 = AAC003;
	}

	public void setAAC004(String AAC004) {
		this.AAC004 = AAC004;
	}
}
