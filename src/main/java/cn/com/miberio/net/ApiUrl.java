package cn.com.miberio.net;

/**
 * 服务端接口：mode 0 POST(5s)，1 GET(5s)，2 POST(60s，上传文件)；path 接在 URL_PREFIX 后面
 */
public class ApiUrl {

	public final int mode;

	public final String path;

	public ApiUrl(int mode, String path) {
		this.mode = mode;
		this.path = path;
	}

	// 账号
	public static final ApiUrl URL_USER_LOGIN = new ApiUrl(0, "/user/login");
	public static final ApiUrl URL_LOGIN_WITH_OTHER = new ApiUrl(0, "/user/login/other");
	public static final ApiUrl URL_USER_LOGOUT = new ApiUrl(0, "/user/logout");
	public static final ApiUrl URL_REGIST_GETCODE = new ApiUrl(0, "/user/register/code");
	public static final ApiUrl URL_REGIST_VERIFYCODE = new ApiUrl(0, "/user/register/verify");
	public static final ApiUrl URL_REGIST_FINISH = new ApiUrl(0, "/user/register/finish");
	public static final ApiUrl URL_COMPLETE_REGISTER = new ApiUrl(2, "/user/register/complete");
	public static final ApiUrl URL_FETCH_PWD = new ApiUrl(1, "/user/password/code");
	public static final ApiUrl URL_VERIFY_CODE = new ApiUrl(0, "/user/password/verify");
	public static final ApiUrl URL_RESET_PWD = new ApiUrl(0, "/user/password/reset");
	public static final ApiUrl URL_CHANGE_PASSWORD = new ApiUrl(0, "/user/password/change");
	public static final ApiUrl URL_MY_INFO = new ApiUrl(1, "/user/myinfo");
	public static final ApiUrl URL_MY_SCORE = new ApiUrl(1, "/user/coins");
	public static final ApiUrl URL_CHANGE_MY_INFO = new ApiUrl(0, "/user/myinfo/update");
	public static final ApiUrl URL_UPDATE_USER_PORTRAINT = new ApiUrl(2, "/user/portrait");
	public static final ApiUrl URL_URSER_INFO = new ApiUrl(1, "/user/info");
	public static final ApiUrl URL_UPDATE_USER_INFO = new ApiUrl(0, "/user/info/update");
	public static final ApiUrl URL_UPDATE_STUDIO = new ApiUrl(0, "/user/studio");
	public static final ApiUrl URL_EDIT_NAME = new ApiUrl(0, "/user/nickname");
	public static final ApiUrl URL_FOLLOW = new ApiUrl(0, "/user/follow");
	public static final ApiUrl URL_UNFOLLOW = new ApiUrl(0, "/user/unfollow");
	public static final ApiUrl URL_USER_REPORT = new ApiUrl(0, "/user/report");
	public static final ApiUrl URL_COUNTDOWN = new ApiUrl(0, "/user/countdown");
	public static final ApiUrl URL_ADD_UPDATE_COUNTDOWN = new ApiUrl(0, "/user/countdown/save");

	// 商城
	public static final ApiUrl URL_FIND_PRODUCT = new ApiUrl(1, "/product/feed");
	public static final ApiUrl URL_HOT_PRODUCT = new ApiUrl(1, "/product/hot");
	public static final ApiUrl URL_PRODUCT_DETAILS = new ApiUrl(1, "/product/details");
	public static final ApiUrl URL_IMGTXT_DETAILS = new ApiUrl(1, "/product/imgtxt");
	public static final ApiUrl URL_PRODUCT_PARAMS = new ApiUrl(1, "/product/params");
	public static final ApiUrl URL_SHOP_INFORMATION = new ApiUrl(1, "/shop/info");
	public static final ApiUrl URL_STORE_PRODUCT = new ApiUrl(1, "/shop/products");
	public static final ApiUrl URL_HOT_BANNER = new ApiUrl(1, "/home/banners");
	public static final ApiUrl URL_PRODUCT_BAR = new ApiUrl(1, "/home/menu");
	public static final ApiUrl URL_PRODUCT_BAR_ACTION = new ApiUrl(1, "/home/menu/products");
	public static final ApiUrl URL_PRODUCT_CATEGORY = new ApiUrl(1, "/category/list");
	public static final ApiUrl URL_PRODUCT_SUBCATEGORY = new ApiUrl(1, "/category/sub");
	public static final ApiUrl URL_PRODUCT_BY_CATEGORY = new ApiUrl(1, "/category/products");

	// 购物车、订单、地址
	public static final ApiUrl URL_CART_ADD = new ApiUrl(0, "/cart/add");
	public static final ApiUrl URL_CART_LIST = new ApiUrl(1, "/cart/list");
	public static final ApiUrl URL_CART_DELETE = new ApiUrl(0, "/cart/delete");
	public static final ApiUrl URL_CART_COUNT = new ApiUrl(0, "/cart/count");
	public static final ApiUrl URL_PRODUCT_SETTLECARTV30 = new ApiUrl(0, "/cart/settle");
	public static final ApiUrl URL_ORDER_ADD = new ApiUrl(0, "/order/add");
	public static final ApiUrl URL_ORDER_LIST = new ApiUrl(1, "/order/list");
	public static final ApiUrl URL_ORDER_LIST_BY_STATUSV30 = new ApiUrl(1, "/order/list/status");
	public static final ApiUrl URL_ORDER_DETAILS = new ApiUrl(1, "/order/details");
	public static final ApiUrl URL_ORDER_DELETE = new ApiUrl(0, "/order/delete");
	public static final ApiUrl URL_ORDER_DELETEV30 = new ApiUrl(0, "/order/delete/pay");
	public static final ApiUrl URL_ORDER_CONFIRM = new ApiUrl(0, "/order/confirm");
	public static final ApiUrl URL_ORDER_UPDATE_ADDRESS = new ApiUrl(0, "/order/address");
	public static final ApiUrl URL_LOGISTICS_GET = new ApiUrl(1, "/order/logistics");
	public static final ApiUrl URL_LOGISTICS_ENABLE = new ApiUrl(1, "/order/logistics/enable");
	public static final ApiUrl URL_ADDRESS_LIST = new ApiUrl(1, "/address/list");
	public static final ApiUrl URL_ADDRESS_ADD = new ApiUrl(0, "/address/add");
	public static final ApiUrl URL_ADDRESS_UPDATE = new ApiUrl(0, "/address/update");
	public static final ApiUrl URL_ADDRESS_DELETE = new ApiUrl(0, "/address/delete");
	public static final ApiUrl URL_ADDRESS_DEFAULT = new ApiUrl(0, "/address/default");
	public static final ApiUrl URL_PRODUCT_GET_DELIVERY_ADDRESS = new ApiUrl(1, "/address/get");
	public static final ApiUrl URL_ASSIST_AUTH = new ApiUrl(1, "/desk/assist");

	// 卖家
	public static final ApiUrl URL_SELLER_INCOMING = new ApiUrl(1, "/seller/income");
	public static final ApiUrl URL_SELLER_INCOMING_DETAILS = new ApiUrl(1, "/seller/income/details");
	public static final ApiUrl URL_SELLER_ORDER_LIST = new ApiUrl(1, "/seller/order/list");
	public static final ApiUrl URL_SELLER_DELIVERY = new ApiUrl(1, "/seller/order/ship");
	public static final ApiUrl URL_SELLER_PUSH = new ApiUrl(0, "/seller/push");
	public static final ApiUrl URL_MY_SUBSELLER_LIST = new ApiUrl(1, "/seller/subseller/list");
	public static final ApiUrl URL_MY_BIND_SUBSELLER = new ApiUrl(0, "/seller/subseller/bind");
	public static final ApiUrl URL_MY_UNBIND_SUBSELLER = new ApiUrl(0, "/seller/subseller/unbind");
	public static final ApiUrl URL_MY_SUBSELLER_RECORD = new ApiUrl(1, "/seller/subseller/record");

	// 系统
	public static final ApiUrl URL_VISION_UPDATE = new ApiUrl(1, "/system/version");
	public static final ApiUrl URL_SAVE_ERROR = new ApiUrl(0, "/system/errorlog");
	public static final ApiUrl URL_FEEDBACK = new ApiUrl(0, "/system/feedback");
	public static final ApiUrl URL_IDENTITIES = new ApiUrl(1, "/system/identities");
}
