package com.alvatix.medicare.entity;

/**
 * 缴费信息
 */
public class PaymetDetails {
}
