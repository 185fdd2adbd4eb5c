package com.alvatix.medicare.entity;

/**
 * 医疗消费，字段同YbConsume
 */
public class MedicalConsume extends YbConsume {
}
