package com.alvatix.medicare.info;

/**
 * 转外就医备案应答
 */
public class ZwjyBackInfo extends BackInfo<ZwjyInfo> {
}
