/*
 * Lists result codes as Strings: "0000" for success and "E" plus four digits for each failure,
 * grouped by first digit, with 1 for accounts, phones, verification and countdowns, 2 for
 * drawings, 3 for following, 4 for logout, 5 for user lists and location, 6 for likes, 7 for input
 * and 8 for database writes. Compare codes with equals, not ==, since a code read from elsewhere
 * is a different String object. Fields without final, such as PROCESS_OK, E0001 and most codes
 * from E2001 on, are ordinary static variables that cannot be switch case labels and can be
 * reassigned.
 */
package cn.com.miberio.ui.entity;

/**
 * 可识别错误码
 * 
 */
public class ErrorCode {

	// 0表示处理成功
	public static String PROCESS_OK = "0000";
	// 该行暂未开通
		public static String NOT_OFFICE_ERROR = "E4444";

		// 内部处理错误
		public static String INTERNAL_ERROR = "E9999";

	// 传递参数错误
	public static String PASSED_PARAMETERS_ERROR = "E0001";

	// 您必须登录才能使用此功能
	public static String YOU_MUST_LOGIN = "E0002";

	// 电话号码已经添加过
	public static String PHONE_NUMBER_EXISTED = "E1001";

	// 发送短信失败
	public static String SEND_MSG_ERROR = "E1002";
	// 验证码过期
	public static final String VERIFICATION_CODE_EXPIRY = "E1003";
	// 验证码错误
	public static final String VERIFICATION_CODE_WRONG = "E1004";

	// 已经校验过
	public static final String CODE_ALREADY_VERIFIED = "E1005";

	// 设置密码时session中的验证信息与token值不匹配
	public static final String SET_PASSWD_TOKEN_NOT_MATCHED = "E1006";

	// 同一个电话号码不能同时被两个人添加
	public static final String SAME_PHONE_NUMBER_ADDED = "E1007";

	/**
	 * Codes in the E1xxx block run consecutively, except that no field here holds E1009.
	 */
	public static final String NO_THE_PHONE_NUM = "E1008";

	// 登陆名已经存在
	public static final String LOGIN_NAME_EXISTED = "E1010";

	// 不能更新登陆名，非本人操作
	public static final String CAN_NOT_UPDATE_LOGIN_NAME = "E1011";

	// 不能更新用户信息
	public static final String CAN_NOT_UPDATE_USER_INFO = "E1012";

	// 密码不正确
	public static final String PASSWORD_NOT_CORRECT = "E1013";

	// 电话号码输入不正确或改用户未注册
	public static final String PHONE_NUMBER_NOT_EXISTED = "E1014";

	// 用户不存在
	public static final String THE_USER_IS_NOT_EXISTED = "E1015";

	// 用户没有完成注册
	public static final String USER_DID_NOT_FINISH_REGISTER = "E1016";

	// 超过有效期,不能创建倒计时开始任务
	public static final String CAN_NOT_CREATE_COUNT_DOWN = "E1017";

	// 不能更新倒计时状态为开始
	public static final String CAN_NOT_UPDATE_STUDIO = "E1018";

	// 没有倒计时
	public static final String NOT_HAVE_COUNT_DOWN = "E1019";

	// 不能举报自己
	public static final String CAN_NOT_REPORT = "E1020";
	
	//设置倒计时参数错误
	public static final String SET_COUNT_DOWN_PARAM_ERROR = "E1021";
	
	//发送验证码超过限制
	public static final String SENT_CODE_EXCEED_LIMIT = "E1022";
	
	//调用短信网关失败
	public static final String INVOKE_SMS_API_ERROR = "E1023";
	
	//手机号格式不正确
	public static final String PHONE_NUM_IS_INVALID = "E1024";

	// 禁止发送空帖
	public static String CAN_NOT_POST_DRAWING_WITHOUT_IMG = "E2001";

	// 禁止删除他人帖子
	public static String CAN_NOT_DEL_DRAWING_BY_OTHER = "E2002";

	// 该帖已经被删除
	public static String THE_DRAWING_HAS_BEEN_DELETED = "E2003";

	// 您已经关注此人，无需重复关注
	public static String ALREADY_FOLLOW_TARGET_UESR = "E3001";
	// 您没有关注此人，无需取消关注
	public static final String USER_DID_NOT_FOLLOWED = "E3002";

	// 退出登录时发生异常
	public static String EXCEPTION_OCCURED_WHILE_LOGOUT = "E4001";

	// 没有新的用户
	public static String NO_NEW_USER = "E5001";

	// 没有可推荐用户
	public static String NO_RECOMEND_USER = "E5002";

	// 用户没有定位
	public static final String USER_DID_NOT_LOCATED = "E5003";

	// 已经赞过该帖
	public static String ALREADY_LIKED = "E6001";

	// 删除非本人赞过的帖子
	public static String DELETE_NOT_BY_OWNER = "E6002";

	// 要取消的赞一次都没有发生过
	public static String DELETE_NOT_EXISTED_LIKED = "E6003";

	// 非法输入
	public static String THE_INPUT_CONTENT_INVALID = "E7001";

	// 数据库插入错误
	public static String DB_INSERT_FAILED = "E8001";

	// 数据库更新错误
	public static String DB_UPDATE_FAILED = "E8002";
}
