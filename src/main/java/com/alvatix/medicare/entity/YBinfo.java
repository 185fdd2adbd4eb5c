package com.alvatix.medicare.entity;

/**
 * 医保账户信息
 */
public class YBinfo {
}
