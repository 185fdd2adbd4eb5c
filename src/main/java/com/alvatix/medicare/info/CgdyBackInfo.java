package com.alvatix.medicare.info;

/**
 * 出国带药备案应答
 */
public class CgdyBackInfo extends BackInfo<CgdyInfo> {
}
