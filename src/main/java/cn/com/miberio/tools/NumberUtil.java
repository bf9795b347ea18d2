/*
 * Lenient string-to-number parsing, plus rounding and multiplication done in BigDecimal.
 */
package cn.com.miberio.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字转换与计算，空串、null或格式错误时为0
 */
public class NumberUtil {

	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long strToLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// 逗号作小数点的地区格式也能解析
	public static double strToDouble(String str) {
		try {
			return Double.parseDouble(str.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	// 四舍五入保留scale位小数
	public static double round(double v, int scale) {
		// Double.toString gives the short decimal form, so 2.675 rounds to 2.68. new
		// BigDecimal(2.675) would hold 2.67499… and give 2.67.
		return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	// 精确乘法
	public static double mul(double v1, double v2) {
		// For example, 0.1 times 3 gives 0.3 rather than 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
