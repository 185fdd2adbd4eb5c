/*
 * Builds every server endpoint as a static string by appending a fixed path to one of two base
 * addresses. Each base is read once from a system property that has a built-in fallback. The first
 * base serves login, ID-card binding, catalogs, records, filings and reimbursement endpoints,
 * whose paths fall into an /m group and a /w group. The second base serves the news list, news
 * detail and client update check. NEWS_DETAIL_URL ends in "id=" so a news id can be appended,
 * while UPDATE_URL fixes its version and publish parameters.
 */
package com.alvatix.medicare.common;

public class HttpUrlAddress {
    
    /** 服务器地址，可由系统属性medicare.server、medicare.news设定 */
    private static final String SERVER = System.getProperty("medicare.server", "https://medicare.example");
    /**
     * Both properties are read only when the class is initialised, so setting either property
     * later changes no URL, because every constant below was concatenated at that moment. The two
     * bases must stay declared above their users, since Java rejects a static initializer that
     * names a later static field by its simple name.
     */
    private static final String NEWS = System.getProperty("medicare.news", "http://203.0.113.10:8030");
    
    /** 常用请求地址 */
    
	//登录
    public static final String LOGIN = SERVER + "/fhl/shengyb/m/login.json";
    //注册
    public static final String REGISTER = SERVER + "/fhl/shengyb/m/register.json";
    // 获取短信验证码
    public static final String GET_SMS_CODE = SERVER + "/fhl/shengyb/m/checkcode.json";
    // 个人信息
    public static final String GET_PERSON_INFO = SERVER + "/fhl/shengyb/m/personalInfo.json";
    // 修改密码
    public static final String REMIND_PASSWD = SERVER + "/fhl/shengyb/m/update_passwd.json";
    // 找回密码
    public static final String PUT_NEW_PASSWD = SERVER + "/fhl/shengyb/m/put_newpassword.json";
    // 返回默认身份证
    public static final String GET_DEFAULT_ID_CARD = SERVER + "/fhl/shengyb/m/default_idnum.json";
    // 返回绑定的身份证
    public static final String GET_BIND_ID_CARDS = SERVER + "/fhl/shengyb/m/query_idnums.json";
    //添加绑定身份证
    public static final String ADD_ID_CARD = SERVER + "/fhl/shengyb/m/append_idnum.json";
    //删除绑定身份证
    public static final String DELETE_ID_CARD = SERVER + "/fhl/shengyb/m/remove_idnum.json";
    //获取医药机构信息
    public static final String GET_HOSPITAL_AND_PHARMACY = SERVER + "/fhl/shengyb/m/genericCall/P_FHL_CHARTERED_ORG.json";
    //获取医药机构详细信息
    public static final String GET_HOSPITAL_PHARMACY_DETAIL = SERVER + "/fhl/shengyb/w/genericCall/p_fhl_chartered_org_mx.json";
    //获取包含GPS的医药机构信息
    public static final String GET_HOSPITAL_PHARMACY_GPS = SERVER + "/fhl/shengyb/m/org.json";
    //获取就医记录
    public static final String GET_MEDICAL_CONSUME_DETAILS = SERVER + "/fhl/shengyb/m/get_medicalconsumedetails.json";
    //医保缴费支付记录
    public static final String GET_PAYMENT_DETAILS = SERVER + "/fhl/shengyb/m/get_paymentdetails.json";
    //获取药品目录
    public static final String GET_MEDICINE_CATALOG = SERVER + "/fhl/shengyb/w/genericCall/GETYP.json";
    //获取诊疗目录
    public static final String GET_TREATMENT_CATALOG = SERVER + "/fhl/shengyb/w/genericCall/GETZL.json";
    //诊疗项目详情
    public static final String GET_TREATMENT_DETAIL = SERVER + "/fhl/shengyb/w/genericCall/getzlxq.json";
    // 登出
    public static final String LOGOUT = SERVER + "/fhl/shengyb/m/logout.json";
    // 登录校验
    public static final String LOGIN_CHECK = SERVER + "/fhl/shengyb/m/logincheck.json";
    // 我的消息
    public static final String MY_MESSAGE = SERVER + "/fhl/shengyb/m/genericCall/jsjl.json";
    // 权益记录
    public static final String BENEFIT_RECORD = SERVER + "/fhl/shengyb/w/genericCall/QYJL.json";
    // 当地异地安置地
    public static final String QYD_ADDRESS = SERVER + "/fhl/shengyb/w/genericCall/QYDADDRESS.json";
    // 当地异地安置地变更
    public static final String QYD_ADDRESS_CHANGE = SERVER + "/fhl/shengyb/w/genericCall/QYDADDRESSCHANGE.json";
    // 医疗关系转移
    public static final String MEDC_RELATION_TRANSFER = SERVER + "/fhl/shengyb/m/genericCall/p_zyjxsq.json";
    /**
     * The update call sits under /w while the transfer query above sits under /m, so the two
     * addresses differ in more than their last segment.
     */
    public static final String MEDC_RELATION_TRANSFER_UPDATE = SERVER + "/fhl/shengyb/w/genericCall/p_zyjxsq_update.json";
    
    // 费用记录详单信息
    public static final String BILL_DETAIL = SERVER + "/fhl/shengyb/m/genericCall/jiesuanxq.json";
    // 报销进度
    public static final String REIMBURSEMENT_PROGRESS = SERVER + "/fhl/shengyb/m/genericCall/bxjd.json";
    // 报销进度明细
    public static final String REIMBURSEMENT_PROGRESS_DETAIL = SERVER + "/fhl/shengyb/m/genericCall/bxjdxq.json";
    // 个人账户信息
    public static final String PERSONAL_ACCOUNT = SERVER + "/fhl/shengyb/w/genericCall/grzhxx.json";
    // 个人生育备案
    public static final String SHENGYU_BEIAN = SERVER + "/fhl/shengyb/m/genericCall/syinfo.json";
    // 个人异地就医备案
    public static final String YIDIJIUYI_BEIAN = SERVER + "/fhl/shengyb/m/genericCall/ydjy.json";
    // 个人异地住院备案
    public static final String YIDIZHUYUAN_BEIAN = SERVER + "/fhl/shengyb/m/genericCall/ydzy.json";
    // 个人转外就医备案
    public static final String ZHUANWAIJIUYI_BEIAN = SERVER + "/fhl/shengyb/m/genericCall/zwjy.json";
    // 个人出国带药备案
    public static final String CHUGUODAIYAO_BEIAN = SERVER + "/fhl/shengyb/m/genericCall/cgdy.json";
    // 药品详情
	public static final String MEDICINE_DETAILS = SERVER + "/fhl/shengyb/w/genericCall/getYpxq.json";
	//就医详情
	public static final String MEDC_CONSUME_DETAILS = SERVER + "/fhl/shengyb/w/genericCall/costsdetails_latest.json";
	//挂失医保卡
	public static final String REPORT_THE_LOSS = SERVER + "/fhl/shengyb/w/genericCall/reportloss.json";
	//药品消费详情
	public static final String MEDICINE_CONSUME_DETAIL = SERVER + "/fhl/shengyb/m/genericCall/getypbyid.json";
    
    /** 接口请求地址 */
    public static final String URL = SERVER + "/fhl/shengyb/m";
    
    /**
     * Matches the prefix of every /w/genericCall constant above. Appending "/" plus a name plus
     * ".json" gives the same form as those constants, e.g. "/GETYP.json" reproduces
     * GET_MEDICINE_CATALOG.
     */
    public static final String QUERY_URL = SERVER + "/fhl/shengyb/w/genericCall";
    
    /** 资讯 */
    public static final String NEWS_URL = NEWS + "/API/interface.aspx?op=GetIndexNews";
    
    /** 资讯详情页 */
    public static final String NEWS_DETAIL_URL = NEWS + "/wap/newsdetail.aspx?id=";
    
    /** 客户端更新 */
    public static final String UPDATE_URL = NEWS + "/API/interface.aspx?op=CheckVersionForAndroid&appversion=1.0.0&ispublish=0";
}
