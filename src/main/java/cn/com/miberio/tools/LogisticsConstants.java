/*
 * Maps courier display names to company codes. LinkedHashMap keeps insertion order, so the name
 * list follows the order of the puts below.
 */
package cn.com.miberio.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递公司：名称 -> 公司代码
 */
public class LogisticsConstants {

	public static final Map<String, String> map = new LinkedHashMap<String, String>();

	static {
		map.put("顺丰速运", "shunfeng");
		map.put("圆通速递", "yuantong");
		map.put("中通快递", "zhongtong");
		map.put("申通快递", "shentong");
		map.put("韵达快递", "yunda");
		map.put("百世汇通", "huitongkuaidi");
		map.put("天天快递", "tiantian");
		map.put("EMS", "ems");
		map.put("邮政包裹", "youzhengguonei");
		map.put("宅急送", "zhaijisong");
		map.put("德邦物流", "debangwuliu");
		map.put("京东快递", "jd");
	}

	// 公司名称列表，顺序固定
	public static List<String> getKeys() {
		// Returns a fresh copy on each call, so callers can change it without touching the map.
		return new ArrayList<String>(map.keySet());
	}
}
