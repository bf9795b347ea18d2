// 商城后台替身 (stand-in for the shop's backend) 的账号接口
package stub.server;

import static stub.server.ShopServer.ok;
import static stub.server.ShopServer.refuse;
import static stub.server.ShopServer.vo;

import cn.com.miberio.ui.entity.CountDownVO;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.ReturnResult;
import cn.com.miberio.ui.entity.UserDO;
import cn.com.miberio.ui.entity.UserInfo;
import cn.com.miberio.ui.entity.UserPortrait;
import cn.com.miberio.ui.entity.UserVO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import stub.server.ShopServer.Call;
import stub.server.Store.SmsCode;
import stub.server.Store.User;

/** 账号：注册、登录、密码、资料、头像、关注、举报、倒计时 */
final class Accounts {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final long CODE_LIFE = 30 * 60 * 1000L;
	private static final int CODES_PER_PHONE = 10;

	private Accounts() {
	}

	private static Object[] fields(Store s, User u) {
		Store.Shop shop = null;
		for (Store.Shop sh : s.shops) {
			if (sh.id.equals(u.shopId)) shop = sh;
		}
		return new Object[] {"id", u.id, "nickname", u.nickname, "telephoneNum", u.phone, "userStatus", u.status,
				"gender", u.gender, "userDesc", u.desc, "headImgUrlBig", u.avatar, "headImgUrlSmall", u.avatar,
				"regProvince", u.regProvince, "regCity", u.regCity, "regArea", u.regArea,
				"regStoreAddrId", shop == null ? null : shop.id, "regStoreSellerId", shop == null ? null : shop.sellerId,
				"province", u.province != null && u.province.matches("\\d+") ? u.province : null};
	}

	static JsonElement userVO(Store s, User u) {
		return vo(UserVO.class, fields(s, u));
	}

	static JsonElement userInfo(Store s, User u) {
		return vo(UserInfo.class, fields(s, u));
	}

	private static User newUser(Store s) {
		User u = new User();
		int max = 10000;
		for (User x : s.users) {
			max = Math.max(max, Integer.parseInt(x.id));
		}
		u.id = String.valueOf(max + 1);
		u.created = Store.now();
		s.users.add(u);
		return u;
	}

	private static boolean nameTaken(Store s, String name, User self) {
		for (User x : s.users) {
			if (x != self && name.equals(x.nickname)) return true;
		}
		return false;
	}

	private static SmsCode sendCode(Store s, String phone, String kind) {
		int sent = 0;
		for (SmsCode c : s.codes) {
			if (c.phone.equals(phone)) sent++;
		}
		if (sent >= CODES_PER_PHONE) throw refuse(ErrorCode.SENT_CODE_EXCEED_LIMIT, "今天发送验证码次数超限");
		SmsCode c = new SmsCode();
		c.id = "C" + s.nextId();
		c.phone = phone;
		c.kind = kind;
		c.code = String.format("%04d", RANDOM.nextInt(10000));
		c.time = System.currentTimeMillis();
		s.codes.add(c);
		return c;
	}

	/** 核对验证码，对了就标记为已验证 */
	private static SmsCode checkCode(Store s, String id, String input, String kind) {
		for (SmsCode c : s.codes) {
			if (c.id.equals(id) && c.kind.equals(kind)) {
				if (System.currentTimeMillis() - c.time > CODE_LIFE) throw refuse(ErrorCode.VERIFICATION_CODE_EXPIRY, "验证码已过期");
				if (!c.code.equals(input)) throw refuse(ErrorCode.VERIFICATION_CODE_WRONG, "验证码错误");
				c.verified = true;
				return c;
			}
		}
		throw refuse(ErrorCode.VERIFICATION_CODE_WRONG, "验证码错误");
	}

	/** 已验证、未用过的验证码，token 不为空时须一致 */
	private static SmsCode verifiedCode(Store s, String id, String token) {
		for (SmsCode c : s.codes) {
			if (c.id.equals(id) && c.verified && !c.used && (token == null || token.equals(c.token))) return c;
		}
		throw refuse(ErrorCode.SET_PASSWD_TOKEN_NOT_MATCHED, "验证信息不匹配，请重新获取验证码");
	}

	static JsonObject login(Call c) {
		String phone = c.need("telephone");
		String pwd = c.need("password");
		User u = c.s.userByPhone(phone);
		if (u == null) throw refuse(ErrorCode.PHONE_NUMBER_NOT_EXISTED, "该手机号码未注册");
		if (u.password == null) throw refuse(ErrorCode.USER_DID_NOT_FINISH_REGISTER, "用户没有完成注册");
		if (!u.password.equals(pwd)) throw refuse(ErrorCode.PASSWORD_NOT_CORRECT, "密码不正确");
		u.pushToken = c.header("pushToken");
		return ok("user", userVO(c.s, u));
	}

	/** 第三方登录(loginType 2 QQ，3 微博，4 微信)：第一次用时建号 */
	static JsonObject loginOther(Call c) {
		String token = c.need("n3thtoken");
		String type = c.need("loginType");
		User u = null;
		for (User x : c.s.users) {
			if (type.equals(x.loginType) && token.equals(x.thirdToken)) u = x;
		}
		if (u == null) {
			u = newUser(c.s);
			u.loginType = type;
			u.thirdToken = token;
			u.nickname = c.p("nickName");
			u.gender = "男".equals(c.p("gender")) ? 1 : "女".equals(c.p("gender")) ? 0 : -1;
			u.regCity = c.p("location");
			u.avatar = c.p("portraitUrl");
		}
		u.pushToken = c.header("pushToken");
		return ok("user", userVO(c.s, u));
	}

	static JsonObject logout(Call c) {
		c.user().pushToken = null;
		return ok();
	}

	static JsonObject registerCode(Call c) {
		String phone = c.need("phoneNum");
		if (!phone.matches("1\\d{10}")) throw refuse(ErrorCode.PHONE_NUM_IS_INVALID, "请输入正确的手机号码");
		User u = c.s.userByPhone(phone);
		if (u != null && u.password != null) throw refuse(ErrorCode.PHONE_NUMBER_EXISTED, "此电话已被注册");
		SmsCode code = sendCode(c.s, phone, "register");
		return ok("verify_code", code.code, "clientDeviceId", code.id);
	}

	static JsonObject registerVerify(Call c) {
		checkCode(c.s, c.need("clientDeviceId"), c.need("inputCode"), "register");
		return ok();
	}

	static JsonObject registerFinish(Call c) {
		String phone = c.need("telephoneNum");
		String pwd = c.need("password");
		SmsCode code = verifiedCode(c.s, c.need("clientDeviceInfoId"), null);
		if (!code.phone.equals(phone)) throw refuse(ErrorCode.SET_PASSWD_TOKEN_NOT_MATCHED, "验证信息不匹配，请重新获取验证码");
		if (c.s.userByPhone(phone) != null) throw refuse(ErrorCode.PHONE_NUMBER_EXISTED, "此电话已被注册");
		User u = newUser(c.s);
		u.phone = phone;
		u.password = pwd;
		u.regProvince = c.p("regProvince");
		u.regCity = c.p("regCity");
		u.regArea = c.p("regArea");
		Store.Shop near = Shop.nearest(c);
		u.shopId = near == null ? null : near.id;
		u.pushToken = c.header("pushToken");
		code.used = true;
		return ok("user", userVO(c.s, u));
	}

	/** 完成注册：用找回密码流程验证过的验证码(codeId + authToken)设昵称、密码、头像 */
	static JsonObject completeRegister(Call c) throws Exception {
		SmsCode code = verifiedCode(c.s, c.need("code.codeId"), c.need("code.authToken"));
		String name = c.need("user.logname");
		String pwd = c.need("user.password");
		User u = c.s.userByPhone(code.phone);
		if (u != null && u.password != null && u.nickname != null) throw refuse(ErrorCode.SAME_PHONE_NUMBER_ADDED, "此手机号码已被注册");
		if (u == null) {
			u = newUser(c.s);
			u.phone = code.phone;
		}
		if (nameTaken(c.s, name, u)) throw refuse(ErrorCode.LOGIN_NAME_EXISTED, "昵称已被占用");
		u.nickname = name;
		u.password = pwd;
		u.regCity = c.p("user.location");
		if (c.files.containsKey("userPortrait")) u.avatar = upload(c, u, c.files.get("userPortrait"));
		code.used = true;
		return ok("user", userVO(c.s, u));
	}

	static JsonObject passwordCode(Call c) {
		String phone = c.need("telephone");
		if (c.s.userByPhone(phone) == null) throw refuse(ErrorCode.PHONE_NUMBER_NOT_EXISTED, "该手机号码未注册");
		SmsCode code = sendCode(c.s, phone, "password");
		return ok("returnReuslt", vo(ReturnResult.class, "codeID", code.id, "smsGatewayNotice", "验证码已发送至" + phone));
	}

	static JsonObject passwordVerify(Call c) {
		SmsCode code = checkCode(c.s, c.need("codeId"), c.need("inputCode"), "password");
		code.token = UUID.randomUUID().toString();
		return ok("passwordToken", code.token);
	}

	static JsonObject passwordReset(Call c) {
		String pwd = c.need("newPassword");
		SmsCode code = verifiedCode(c.s, c.need("codeId"), c.need("authToken"));
		User u = c.s.userByPhone(code.phone);
		if (u == null) throw refuse(ErrorCode.PHONE_NUMBER_NOT_EXISTED, "该手机号码未注册");
		u.password = pwd;
		code.used = true;
		return ok("userInfo", userInfo(c.s, u));
	}

	static JsonObject passwordChange(Call c) {
		User u = c.user();
		String old = c.need("oldPassword");
		String pwd = c.need("newPassword");
		if (!old.equals(u.password)) throw refuse(ErrorCode.PASSWORD_NOT_CORRECT, "旧密码不正确");
		u.password = pwd;
		return ok();
	}

	static JsonObject myInfo(Call c) {
		return ok("userInfo", userInfo(c.s, c.user()));
	}

	static JsonObject myCoins(Call c) {
		return ok("hsScore", c.user().coins);
	}

	/** 改自己的资料：gender、user.description、nickname，只改收到的 */
	static JsonObject changeMyInfo(Call c) {
		User u = c.user();
		if (c.p("nickname") != null) {
			String name = c.need("nickname");
			if (nameTaken(c.s, name, u)) throw refuse(ErrorCode.LOGIN_NAME_EXISTED, "昵称已被占用");
			u.nickname = name;
		}
		if (c.p("gender") != null) u.gender = c.i("gender");
		if (c.p("user.description") != null) u.desc = c.p("user.description");
		return ok("user", userVO(c.s, u));
	}

	private static String upload(Call c, User u, byte[] data) {
		String name = "u" + u.id + "-" + c.s.nextId() + ".png";
		c.s.uploads.put(name, data);
		return Store.BASE + "/upload/" + name;
	}

	static JsonObject portrait(Call c) {
		User u = c.user();
		byte[] data = c.files.get("userPortrait");
		if (data == null || data.length == 0) throw refuse(ErrorCode.PASSED_PARAMETERS_ERROR, "没有收到头像");
		u.avatar = upload(c, u, data);
		return ok("userPortrait", vo(UserPortrait.class, "largePath", u.avatar, "midPath", u.avatar,
				"originalPath", u.avatar, "smallPath", u.avatar));
	}

	static JsonObject userInfo(Call c) {
		User u = c.s.user(c.need("viewUserId"));
		if (u == null) throw refuse(ErrorCode.THE_USER_IS_NOT_EXISTED, "用户不存在");
		return ok("user", userVO(c.s, u), "resultUsers", java.util.List.of(profile(c, u)));
	}

	/** 资料页(ProfileActivity)读的 UserDO：省份是编码，没有时为 "0"；手机号只给本人 */
	private static JsonElement profile(Call c, User u) {
		User me = c.userOrNull();
		int fans = 0;
		for (User x : c.s.users) {
			if (x.follows.contains(u.id)) fans++;
		}
		return vo(UserDO.class, "userID", Long.parseLong(u.id), "logname", u.nickname, "facePathLarge", u.avatar,
				"gender", u.gender, "identity", u.identity == null ? null : Long.parseLong(u.identity),
				"province", u.province == null ? "0" : u.province, "school", u.school, "email", u.email,
				"studio", u.studio, "description", u.desc, "telephone", me == u ? u.phone : null,
				"isFollow", me != null && me.follows.contains(u.id) ? 1 : 0, "fansCount", fans,
				"followCount", u.follows.size());
	}

	static JsonObject updateUserInfo(Call c) {
		User u = c.user();
		if (c.p("user.identity") != null) u.identity = c.p("user.identity");
		if (c.p("user.gender") != null) u.gender = c.i("user.gender");
		if (c.p("user.province") != null) u.province = c.p("user.province");
		if (c.p("user.description") != null) u.desc = c.p("user.description");
		if (c.p("user.email") != null) u.email = c.p("user.email");
		if (c.p("user.school") != null) u.school = c.p("user.school");
		return ok("user", userVO(c.s, u));
	}

	static JsonObject studio(Call c) {
		c.user().studio = c.need("studioName");
		return ok();
	}

	static JsonObject editName(Call c) {
		User u = c.user();
		String name = c.need("nickName");
		if (nameTaken(c.s, name, u)) throw refuse(ErrorCode.LOGIN_NAME_EXISTED, "昵称已被占用");
		u.nickname = name;
		return ok();
	}

	static JsonObject follow(Call c) {
		User u = c.user();
		String to = c.need("toUserID");
		if (c.s.user(to) == null) throw refuse(ErrorCode.THE_USER_IS_NOT_EXISTED, "用户不存在");
		if (u.follows.contains(to)) throw refuse(ErrorCode.ALREADY_FOLLOW_TARGET_UESR, "您已经关注此人，无需重复关注");
		u.follows.add(to);
		return ok();
	}

	static JsonObject unfollow(Call c) {
		User u = c.user();
		if (!u.follows.remove(c.need("toUserID"))) throw refuse(ErrorCode.USER_DID_NOT_FOLLOWED, "您没有关注此人，无需取消关注");
		return ok();
	}

	static JsonObject report(Call c) {
		User u = c.user();
		Store.Report r = new Store.Report();
		r.userId = u.id;
		r.objectId = c.need("report.objectID");
		r.objectType = c.p("report.objectType");
		r.type = c.p("report.type");
		if (r.objectId.equals(u.id)) throw refuse(ErrorCode.CAN_NOT_REPORT, "不能举报自己");
		if (c.s.user(r.objectId) == null) throw refuse(ErrorCode.THE_USER_IS_NOT_EXISTED, "用户不存在");
		c.s.reports.add(r);
		return ok();
	}

	private static CountDownVO countdownOf(Store s, User u) {
		for (CountDownVO cd : s.countdowns) {
			if (cd.getUserID() == Long.parseLong(u.id)) return cd;
		}
		return null;
	}

	static JsonObject countdown(Call c) {
		CountDownVO cd = countdownOf(c.s, c.user());
		if (cd == null) throw refuse(ErrorCode.NOT_HAVE_COUNT_DOWN, "没有倒计时");
		return ok("countDown", cd);
	}

	static JsonObject saveCountdown(Call c) {
		User u = c.user();
		String end = c.need("endDate");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setLenient(false);
		Date date;
		try {
			date = day.parse(end);
		} catch (Exception e) {
			throw refuse(ErrorCode.SET_COUNT_DOWN_PARAM_ERROR, "日期格式不正确");
		}
		if (date.before(Shop.today())) throw refuse(ErrorCode.CAN_NOT_CREATE_COUNT_DOWN, "时间已经过期");
		CountDownVO cd = countdownOf(c.s, u);
		if (cd == null) {
			cd = new CountDownVO();
			cd.setCountDownID(Long.parseLong(c.s.nextId()));
			cd.setUserID(Long.parseLong(u.id));
			cd.setCreateTime(Store.now());
			c.s.countdowns.add(cd);
		}
		cd.setCountDownName(c.p("countDownName"));
		cd.setEndTime(end + " 00:00:00");
		cd.setStatus(c.i("status"));
		cd.setUpdateTime(Store.now());
		return ok("countDown", cd);
	}
}
