package com.alvatix.medicare.entity;

/**
 * 药品详情，字段（AAC003名称、AKA065编码、AAC004规格等）同诊疗项目详情
 */
public class MedicalDetail extends ZLDetail {
}
