package com.alvatix.medicare.info;

/**
 * 异地就医备案应答
 */
public class YdjyBackInfo extends BackInfo<YdjyInfo> {
}
