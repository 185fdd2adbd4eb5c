package com.alvatix.medicare.info;

import com.alvatix.medicare.entity.YpZl;

/**
 * 消费明细（药品、诊疗项目）应答
 */
public class CostRecordBackInfo extends BackInfo<YpZl> {
}
