/*
 * Holds app-wide constants: integer result codes; string flags for login, remember-password and
 * both-empty states; the push device type; the pushPage codes that MessageReceiver compares with
 * incoming pushes; and names of the local message and reimbursement tables.
 */
package com.alvatix.medicare.common;

public class AppConfig {
    
    public static final int SUCCESS = 0;
    public static final int NO_NETWORK = 2457, NO_SERVICE = 2184, ERROR_JSON = 1911,
            NO_MUST = 1638;
    
    /** 图片路径 */
    public static String IMAGEPATH = "/Medicare/images/";
    
    /** 用户是否登录 */
    public static String LOGIN = "LOGIN";
    
    /** 是否记住密码 */
    public static String REMEMBER = "REMEMBER";
    
    /** 用户名与密码都为空 */
    public static String BOTH_NULL = "BOTH_NULL";
    
    /** 消息推送 */
    /** 设备类型 */
    public static String DEVICE_TYPE = "1";
    /** 消息推送页面 - 我的消息 */
    public static String PUSH_PAGE_MYMESSAGE = "1";
    /** 推送页面 - 费用记录 */
    public static String PUSH_PAGE_FEE = "2";
    
    /** 消息推送数据表 */
    public static final String MESSAGE_TABLE = "db_message";
    public static final String REIMBURSEMENT_TABLE = "db_reimbursement";
    
}
