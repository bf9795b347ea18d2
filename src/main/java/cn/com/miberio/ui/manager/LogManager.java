/*
 * Provides static logging methods by level (d, e, i, v, w), some taking a Throwable, that ignore
 * every argument and write nothing. Each returns RETURN_DISABLE_LOG, and getStackTraceString
 * returns an empty string, so logging calls elsewhere run but produce no output.
 */
package cn.com.miberio.ui.manager;

public class LogManager{
	
	/**
	 * Value every logging method returns; it is not final, so reassigning it changes what all of
	 * them return.
	 */
	public static int RETURN_DISABLE_LOG = -10;

	public static int d(String tag, String msg) {
		return RETURN_DISABLE_LOG;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}

	public static int e(String tag, String msg) {
		return RETURN_DISABLE_LOG;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}

	public static String getStackTraceString(Throwable tr) {
		return "";
	}

	public static int i(String tag, String msg) {
		return RETURN_DISABLE_LOG;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}

	public static int v(String tag, String msg) {
		return RETURN_DISABLE_LOG;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}

	public static int w(String tag, String msg) {
		return RETURN_DISABLE_LOG;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}

	public static int w(String tag, Throwable tr) {
		return RETURN_DISABLE_LOG;
	}
}
