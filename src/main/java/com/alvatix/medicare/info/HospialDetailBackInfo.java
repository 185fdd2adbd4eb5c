package com.alvatix.medicare.info;

/**
 * 医院详情应答
 */
public class HospialDetailBackInfo extends BackInfo<HospitalDetailInfo> {
}
