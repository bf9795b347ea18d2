/*
 * Builds sequence numbers: a millisecond timestamp followed by a four-digit rolling counter.
 */
package cn.com.miberio.tools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成唯一序列号（时间戳+计数）
 */
public class GenerateSequenceUtil {

	private static final AtomicInteger counter = new AtomicInteger();

	public static String generateSequenceNo() {
		// The mask keeps the count non-negative after overflow; count 12345 gives "2345", and 7
		// gives "0007".
		return System.currentTimeMillis() + String.format("%04d", (counter.getAndIncrement() & 0x7fffffff) % 10000);
	}
}
