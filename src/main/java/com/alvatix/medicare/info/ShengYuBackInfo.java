package com.alvatix.medicare.info;

/**
 * 生育备案应答
 */
public class ShengYuBackInfo extends BackInfo<ShengYuInfo> {
}
