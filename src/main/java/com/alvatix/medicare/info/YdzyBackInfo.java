package com.alvatix.medicare.info;

/**
 * 异地住院备案应答
 */
public class YdzyBackInfo extends BackInfo<YdzyInfo> {
}
